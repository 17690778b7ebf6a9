package com.nokia.skinapp.creationpreview;

import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.help.HelpMediator;
import com.nokia.skinapp.jaiscrolls.ScrollButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class handles the Preview Panel used in creation Mode for Phones
 *
 */
public class CreationScrollViewer extends JPanel implements MouseListener, MouseMotionListener, ActionListener{

	/**The inter-component space.*/
	private int iSpace = 5;

	/**The scroll-button width.*/
	private int iScrollBtnWidth = 10;

	/**The scroll-button height.*/
	private int iScrollBtnHt = 10;

	/**The border offset.*/
	private int borderOffset = 5;

	/**The screen width.*/
	private int screenWidth = (int) ScrnDim.srnWdth();

	/**The screen height.*/
	private int screenHeight = (int) ScrnDim.srnHght();

	/** The access point for help messages */
	private HelpMediator help;
	
	/** The button that closes the preview */
	private JButton closeButton;
	

	/**
	 * The default constructor.
	 * @param creationcanvas The canvas shown inside this panel.
	 * @param rect    Not used.
	 * @param h       The y-location of this component.
	 */
	public CreationScrollViewer( CreationCanvas creationcanvas , Rectangle rect , int h){


		// With no layout manager every child is placed only by its own setBounds call; a child
		// without bounds has zero size and does not appear.
		setLayout( null);
		title = locBundle.getString("PREVIEW");
		// Must run before the close button is placed further down, because that button's
		// x-position is derived from titleX.
		setTitleLoc();
		this.canvas = creationcanvas;		
		int x = (int)ScrnDim.getPreviewPanelViewDim().getX();
		int y = h;
		int iWid = 0;
		int iHt = 0;

		help = GalleryView.getHelpMediator();
		help.registerComponent(this, "CREATION_VIEW_PREVIEW");
		
		// Escape reaches this listener only while the panel has keyboard focus, which mouseEntered
		// requests by calling grabFocus.
		addKeyListener( new KeyListener(){
			public void keyPressed( KeyEvent e){	
				if( e.getKeyCode() == KeyEvent.VK_ESCAPE ){
					
					closeDialog(); 
						
				}
			}
			public void keyReleased( KeyEvent e){}
			public void keyTyped( KeyEvent e){}
		} //end of keyListener
		);
		
		addMouseListener( this);
		addMouseMotionListener( this);
		//Now get the canvas dimension.
		Dimension d = ScrnDim.getPreviewPanelCanvasDim(); 
		iWid = (int)d.getWidth();
		iHt = (int)d.getHeight();

		//set the scroll bar y-location now
		int iScrollBtnY = 0;
		// The buttons' top edge sits at half the view height rather than being centred on it; for
		// a view 200 high, y is 100.
		iScrollBtnY = (int)( ScrnDim.getPreviewPanelViewDim().getHeight())/2;

		//Now let us initialize the components. Let us start with the buttons.
		scrollFront = new ScrollButton( creationcanvas, ScrollButton.LEFT_SCROLL,
				iScrollBtnWidth, iScrollBtnHt, true);
		scrollBack = new ScrollButton( creationcanvas, ScrollButton.RIGHT_SCROLL,
				iScrollBtnWidth, iScrollBtnHt, false);
		// The left margin is a fixed fraction of screen width; on a 1280-wide screen it is 13
		// pixels.
		scrollFront.setBounds( (int)(((double)screenWidth) * 0.0101562500), iScrollBtnY,
				iScrollBtnWidth, iScrollBtnWidth);

		// The right button mirrors the left one: view width minus the same margin minus the button
		// width. For a 600-wide view on a 1280-wide screen that is 600 - 13 - 10 = 577.
		int iX = (int)(0.0 + ( (int)((ScrnDim.getPreviewPanelViewDim().getWidth())) -
				(int)(((double)screenWidth) * 0.0101562500))) - iScrollBtnWidth;
		scrollBack.setBounds( iX, iScrollBtnY, iScrollBtnWidth, iScrollBtnWidth);
		

        // The canvas offset scales with the screen; on 1280x1024 it sits at (26, 40).
        creationcanvas.setBounds( (int)(((double)screenWidth) * 0.0203125), (int)(((double)screenHeight) * 0.0390625),
                                          iWid, iHt);
        // Must come before canvas.setViewerBounds, which reads getBounds() and would otherwise
        // receive an empty rectangle.
        setBounds( x, y,(int)ScrnDim.getPreviewPanelViewDim().getWidth(),
        		(int)ScrnDim.getPreviewPanelViewDim().getHeight());
        setBackground(FontAndColorChooser.getBackgroundColor());
        //Inform the canvas about the viewer dimension
        canvas.setViewerBounds( getBounds());
         
        
        
        String closeImagePath = SkinAppBundle.getPropBundle().getString("IMAGE_CLOSE");
        closeButton = new JButton();
        closeButton.setIcon(new ImageIcon(closeImagePath));
        // Depends on titleX, which setTitleLoc set above. The button is drawn 10 pixels narrower
        // than its preferred width.
        closeButton.setBounds((int)(getPreferredSize().getWidth() - titleX + 5),5, (int)(closeButton.getPreferredSize().getWidth()-10),  (int)(closeButton.getPreferredSize().getHeight()));
        closeButton.addActionListener(this);
        
		
		// Swing paints the component added first on top, so scrollFront draws above the canvas
		// wherever they overlap.
		add( scrollFront);
		add( canvas);
		add( scrollBack);
		add(closeButton);
	}

	
	public void closeDialog(){
		canvas.closeDialog();
	}
	
	

	/**
	 * It is used to set the location of title.
	 *
	 */
	public void setTitleLoc(){
		//Initialize the variables
		titleX = 4 + (int)(((double)screenWidth) * 0.0203125);
		// On 1280x1024 the title is drawn at (30, 19), measured from the panel's top-left corner.
		titleY = 4 + (int)(((double)screenHeight) * 0.0146484375);
	}

	/**
	 * It is used to set the title of the preview panel
	 */
	public void setTitle( String title){
		// The new title shows only at the next repaint; this method does not request one.
		this.title = title;
	}


	/**
	 * This method is called to either show or hide the state of the scroll
	 * buttons. If the contents are in such that the scrolling is not possible
	 * in one direction, the corresponding button is hidden; otherwise it is
	 * shown.
	 */
	public void updateScroll( boolean toShow, boolean back){

		//Let us control the visibility of the scroll-buttons
		scrollFront.showScroll( toShow);
		scrollBack.showScroll( back);
	}

	/**
	 * Makes the panel opaque with a red background.
	 */
	public void setBgColor(){
		// setOpaque(true) is needed for paintComponent to fill the background colour.
		setOpaque( true);
		setBackground( Color.red);
		this.repaint();
	}

	/**
	 * These are the standard methods of MouseListener.
	 */
	public void mouseClicked(MouseEvent e){}	
	public void mouseReleased(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	/**
	 * Entering the panel closes the preview dialog and takes focus so that the Escape key works.
	 */
	public void mouseEntered(MouseEvent e){
		canvas.closePreviewDialog();
		grabFocus();
		
	}
	/**
	 * The press point is in panel coordinates and serves as the drag anchor.
	 */
	public void mousePressed( MouseEvent me){
		mousex = me.getX();
		mousey = me.getY();		
		
	}
	/**
	 * The panel moves with the pointer, so the pointer stays at the same local point and each
	 * event's offset is one step. A press at (10,10) followed by a drag event at (14,8) moves the
	 * panel by (4,-2).
	 */
	public void mouseDragged(MouseEvent me){
		//Move the panel by the distance dragged
		int xdiff = me.getX() - mousex;
		int ydiff = me.getY() - mousey;
		Rectangle r = getBounds();
		setBounds(r.x + xdiff, r.y + ydiff, r.width, r.height);	
		// The preview dialog is shifted by the same step and then closed.
		canvas.shiftPDialog(xdiff, ydiff);
		canvas.forceClosePDialog();
		
		
		
	}
	public void mouseMoved(MouseEvent me){}

	/**
	 * This is to render the creation canvas browser.
	 */
	public void paintComponent( Graphics gr){
		

		super.paintComponent( gr);
		Graphics2D gr2d = (Graphics2D) gr;
		
		//Now let us manipulate the Graphics object
		gr.setFont( FontAndColorChooser.getFontForToolBoxTitles());
		
		//Let us now print the new title
		gr.drawString( title, titleX, titleY);
	}

	/**
	 * This method handles all the task performed by the event listeners which have been registered to various buttons
	 * 
	 * @param evt The ActionEvent which has occured.
	 */
	public void actionPerformed( ActionEvent evt){
		
			// pl is set only by addPreviewListener; before that call it is null.
			if (evt.getSource() == closeButton){
				
				pl.closePreview();
				
		}
	}
	
	/**
	 * Preview Listener
	 * @param pl Registers an Action listener for the preview panel.
	 */
	public void addPreviewListener( PreviewListener pl){
		
		// Only one listener is kept, and a later call replaces the earlier one.
		this.pl = pl;
	}

	
	/** The <code>CreationCanvas</code> object.*/
	private CreationCanvas canvas = null;

	/** The scroll-button in left direction.*/
	private ScrollButton scrollFront = null;

	/** The scroll-button in right direction.*/
	private ScrollButton scrollBack = null;

	/** The current x-mouse position when any mouse-event occurs.*/
	private int mousex;

	/** The current y-mouse position when any mouse-event occurs.*/
	private int mousey;

	/**  The current x-location of the title.*/
	private int titleX = 0;

	/** The current y-location of the title.*/
	private int titleY = 0;

	/** The resource bundle.*/
	private ResourceBundle locBundle = SkinAppBundle.getLocale();

	/** The title of this component.*/
	private String title = null;

	/** The height.*/
	private int height = 0;

	/** The width.*/
	private int width = 0;
	
	
	/** Preview Listener */
	private PreviewListener pl = null;
}
