package com.nokia.skinapp.jaiscrolls;

import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;

/**
 * This class represents a component list. It is wrapped in
 * ComponentListScrollViewer.
 *
 */
public class ComponentList extends JComponent implements ScrollController{		

	/**
	 * Loader for getting renderedImages
	 */
	/* Holder of the loaded image		*/
	public ImageLoader loader = new ImageLoader();		
	protected AffineTransform atx = new AffineTransform();
	/* X offset for pan				*/
	protected int panX = 0;
	/* Y offset for pan				*/
	protected int panY = 0;
	/* Holds the pan offset			*/
	protected Point panOffset = new Point(0,0);
	/* Controls scrolling			*/
	protected boolean scrollOn = true;
	/* Reference screen x,y for pan	*/
	protected Point scrollAnchor = new Point(0,0);	
	/* Mouse adapter to track events*/
	public ScrollGUI scroll = new ScrollGUI(this);	
		
	/* Image model taking care of images loaded in this list	*/
	public ImageDataModel planarImages	= null;
	/* true - LTOR orientation, 
	 * false - TTOB orientation 	*/
	boolean orientationX = false;
	
	/* Image width						*/
	private int imageWidth = 176;
	/* Image height						*/
	private int imageHeight = 208;
	/* Default scaling factor			*/
	private float factor = 0.30f;
	
	/* Widget width 					*/
	private int width;
	/* Widget height					*/
	private int height;
	/* Flag checking if function to 
	 * scale component is ON or OFF 	*/
	boolean scalingOn = false;
	
	/* UI communication with model 		*/
	MouseAction mouseAction	= null; 
	/* minSize of the component */
	private static final int minSize = 25;
	/* Name of the component list			*/
	private String name = null;		
	
	/* Index that's selected */
	private int iSelectedIndex = -1;		
	/* Image boundaries when scrolled*/
	private int minY = 0, minX = 0;
	private int maxX = 0, maxY = 0;
	/* Tick mark to indicate that active icon(indexed from zero)	*/
	private Image imgTick = null;
	/* Center of the image			*/
	private int centerX, centerY; 
	/* Step size for  scrolling*/ 
	private int iStepSize = 5;
	
	/* Scroll image states 			*/
	private boolean scrollLeft  = false;
	private boolean scrollRight = false;
	private boolean scrollDown = false;
	private boolean scrollUp = false;
	/* Highlight color for text and border */
	private Color colorHighlight = null;
	/* Flag indicating if border to which component is to be drawn */
	private boolean border = false;
	
	private Cursor moveCursor = null;
		
	private int selectBorderSize   = 1;
	private double tickPos = 0.85;
	private int space = 20;
	private boolean updateCompLines = false;
	
	private int pressedIndex = -1;
	
	/**
	 * Constructor of the class
	 * @param name Name of the component
	 * @param orientationX True for LTOR, false for TTOB
	 * @param width Width of the parent panel
	 * @param height Height of the parent panel
	 */
	public ComponentList(String name_, boolean orientationX_, int width_, int height_, double sd){				
		 
		// The list is transparent, so the parent shows through around and between the images.
		setOpaque(false);
		// sd is capped at 1.0, so images can shrink but never exceed the 176x208 base size. For
		// example, sd 0.5 gives 88x104, truncated by the int cast.
		if( sd>1.0 ){
			sd = 1.0 ;
		}
		imageWidth = (int)(imageWidth*sd);
		imageHeight = (int)(imageHeight*sd);
		setSize(width_, height_);
		name = name_;
		width = width_;
		height = height_;
		/* Flag checking the layout orientation,
		 * true for LTOR, false for TTOB	*/
		orientationX = orientationX_;						
		String strPath = null;		
		
		IsInitializeScroll(true);
		strPath = SkinAppBundle.getPropBundle().getString( "TICK_MARK_IMAGE" );	
		imgTick = Toolkit.getDefaultToolkit().getImage( strPath );
		strPath = SkinAppBundle.getPropBundle().getString( "MOVE_CURSOR_IMAGE" );
		Image img = Toolkit.getDefaultToolkit().getImage( strPath );
		// The cursor hotspot is pixel (7,0) of the move cursor image.
		moveCursor = Toolkit.getDefaultToolkit().createCustomCursor( img,( new Point( 7,0 ) ),"MOVE" );
		colorHighlight = FontAndColorChooser.getColorForHighlights();				
	}	
	
	/**
	 * This method is used to set the scrolling step size
	 * @param iStepSize
	 */
	public void setStepSize( int iStepSize ){
		this.iStepSize = iStepSize;
	}
	
	/**
	 * Gets the scrolling step size
	 * @return
	 */
	public int getStepSize(){
		return iStepSize;
	}
	
	/**
	 * This method is used to set the model Images
	 * @param vImages			Vector containing the planar images of icons
	 * @param layerOptions		Options to be considered for adjusting background sizes
	 * @param labels			Labels to be assigned for the layouts
	 * @param iSelectedIndex_	First index to be selected
	 */
	public void setModelImages( Vector vImages, boolean[][] layerOptions, String[] labels, int iSelectedIndex_ ){				
		// The wait cursor is cleared by the next paint in paintComponent, also when the model is
		// empty.
		setCursor( FontAndColorChooser.getWaitCursor() );		
		// Clears the transform and any pending pan, so an offset left from the old model is not
		// applied to the new one.
		reset();
		planarImages = new ImageDataModel( imageWidth, imageHeight, width, height, orientationX, scalingOn, space);
		planarImages.removeAllElements();
		PlanarImage image = null;
		iSelectedIndex = iSelectedIndex_;
				
		// Each vImages entry must be an ArrayList holding a PlanarImage at 0 and its Rectangle at
		// 1. layerOptions and labels need at least as many entries as vImages.
		for( int i = 0 ; i < vImages.size() ; i ++) {
			ArrayList alist = (ArrayList)vImages.elementAt( i );
			image = (PlanarImage)alist.get(0);
			planarImages.addElement( image , (Rectangle)alist.get(1), layerOptions[i][0], layerOptions[i][1], labels[i]);
		}		
		repaint();		
	}	
	
	/**
	 * This method is used to set the model Images
	 * @param vImages			Vector containing the planar images of icons
	 * @param layerOptions		Options to be considered for adjusting background sizes
	 * @param labels			Labels to be assigned for the layouts
	 * @param iSelectedIndex_	First index to be selected
	 */
	public void setModelImages( Vector vImages, boolean[][] layerOptions, String[] labels, int iSelectedIndex_ , boolean isComponentLines ){				
		setCursor( FontAndColorChooser.getWaitCursor() );		
		reset();
		planarImages = new ImageDataModel( imageWidth, imageHeight, width, height, orientationX, scalingOn, space, isComponentLines);
		planarImages.removeAllElements();
		PlanarImage image = null;
		iSelectedIndex = iSelectedIndex_;
		
		for( int i = 0 ; i < vImages.size() ; i ++) {
			ArrayList alist = (ArrayList)vImages.elementAt( i );
			image = (PlanarImage)alist.get(0);
			planarImages.addElement( image , (Rectangle)alist.get(1), layerOptions[i][0], layerOptions[i][1], labels[i]);
		}		
		repaint();		
	}
	
	/**
	 * This method is used to set the mouse listener
	 * @param mouseAction
	 */
	public void setMouseListener( MouseAction mouseAction )
	{
		this.mouseAction = mouseAction;
	}
	
	/**
	 * This method is used to load the model images
	 * @param vImages	Vector containing the image data
	 */
	public synchronized void loadImages( Vector vImages ) {
		// Requires setModelImages to have created the model first, otherwise planarImages is null.
		setCursor( FontAndColorChooser.getWaitCursor() );
		planarImages.removeAllElements();
		for( int i = 0 ; i < vImages.size() ; i ++) {					
			loader.load( (String) vImages.get( i ) );
			planarImages.addElement( loader.getLoadedImage() );
		}
		repaint();
		setCursor( Cursor.getPredefinedCursor  ( Cursor.DEFAULT_CURSOR ) );
	}	
	
	/**
	 * Returns the reference to the model used by the view
	 * @return the reference of the model to the view
	 */
	public ImageDataModel getModel(){			
		return planarImages;		
	}	
	
	/**
	 * This method is used to reset the zoom of the component list,
	 * along with the panOffset
	 */
	public void reset(){
		atx = new AffineTransform();
		panX = 0;
		panY = 0;
	}
	
	/**
	 * This method is used to set the scaling option
	 * @param scalingOn_
	 */
	private void setScalingOn(boolean scalingOn_){			
		scalingOn = scalingOn_;			
	}		
	
	/**
	 * This methos is used to fire the image clicked event
	 * @param index
	 */
	public void fireImageEvent(int index){
		if(mouseAction != null ){
			mouseAction.singleClick( name, index );
		}
	}
	
	/**
	 * This method is used to scroll the list Pass true for forward scroll, and
	 * false for backward
	 * @param forward	 Direction of scrolling
	 * @param scrollCount Count used for step scrolling
	 */
	public void scroll(boolean forward, int scrollCount){									
		// panX/panY hold a delta that paintComponent adds once to every stored position and then
		// zeroes. So each call moves the list by one step from where it is.
		panX = 0;
		panY = 0;
		if ( scrollOn && !orientationX ){
			if(forward) {
				// Forward moves only while the first image starts above the view, as measured by
				// the last paint.
				if(minY < 0){
					panY += iStepSize * scrollCount;
				}
			}
			else{
				// Backward moves only while the last paint found content past the bottom edge.
				if(scrollDown){
					panY -= iStepSize	* scrollCount;
				}								
			}
			// Only vertical scrolling asks the editor panel to redraw its component lines after
			// the paint.
			updateCompLines = true;
			repaint();
		}
		else if (scrollOn && orientationX) {
			if(forward) {
				if(minX < 0){
					panX += iStepSize	* scrollCount;
				}
			}
			else{
				if(scrollRight){
					panX -= iStepSize	* scrollCount;
				}								
			}
			repaint();
		}		
	}
	
	/**
	 * This method is used to scroll the list Pass true for forward scroll, and
	 * false for backward
	 * @param forward	 Direction of scrolling
	 */
	public void scroll(boolean forward){									
		panX = 0;
		panY = 0;
		if ( scrollOn && !orientationX ){
			if(forward) {
				if(minY < 0){
					panY += iStepSize;
				}
			}
			else{
				if(scrollDown){
					panY -= iStepSize	;
				}								
			}
			updateCompLines = true;
			repaint();
		}
		else if (scrollOn && orientationX) {
			if(forward) {
				if(minX < 0){
					panX += iStepSize	;
				}
			}
			else{
				if(scrollRight){
					panX -= iStepSize	;
				}								
			}
			repaint();
		}		
	}
	
	/**
	 * This method is used to handle mouse click event in the list
	 * @param x			Component pointers for the event
	 * @param y
	 * @param clickCount Event click count for detecting doubleClicks
	 */
	public void mouseClick(int x, int y, int clickCount) {		
	}
	
	/**
	 * This method is used to handle mouse click event in the list
	 * @param x			Component pointers for the event
	 * @param y
	 * @param clickCount Event click count for detecting doubleClicks
	 */
	public void select( int x, int y, int clickCount ){
		
		// The first image containing the point wins. A miss leaves the selection unchanged and
		// fires no event.
		int i = 0;
		/* Event checks	*/
		for( i=0 ; i < planarImages.size() ; i++ )
		{
			ImageObject image = (ImageObject)planarImages.elementAt( i );			
			if( image.contains(x,y))
			{
				break;
			}
		}
		if( i >= planarImages.size()){
			return;
		}	
			
		iSelectedIndex = i;
		
		// A double click acts as one only when scaling is on. Otherwise it is handled as a single
		// click.
		if(clickCount == 2 && scalingOn ) {				
			planarImages.setScaledIndex( i );
			if(mouseAction != null ){
				mouseAction.doubleClick( name, i );				
			}
			repaint();
		}
		else {				
			// Repaints before notifying, so the highlight moves before the listener reacts.
			repaint();
			if(mouseAction != null ){
				mouseAction.singleClick( name, i);
			}
		}
	}
	
	/**
	 * Sets the Transform Object Created Earlier
	 * @param atx_
	 */
	public void setTransform(AffineTransform atx_) {
		atx = atx_;
	}
	
	/**
	 * Gets the Transform Object Created Earlier
	 * @return atx
	 */
	public AffineTransform getTransform() {
		return atx;
	}
	
	/**
	 * This method is used to paint the components of the list::public
	 */
	public void paintComponent(Graphics g) {		 		  
		Graphics2D g2d = (Graphics2D) g;
		PlanarImage image = null;
		int selectedIndex = -1;
		// With no images there is nothing to measure, so the scroll flags keep their previous
		// values.
		if( planarImages == null || planarImages.size() == 0 ){
			setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
			return;
		}
		if(scalingOn){
			selectedIndex = planarImages.getScaledIndex();
		}		
		// Content bounds come from the first and last elements, with the pending pan included.
		// This assumes the images are stored in order along the scroll axis.
		ImageObject planarImageObj = (ImageObject)planarImages.elementAt(0);		
		
		minX = planarImageObj.getX() + planarImageObj.getMinX() + panX;
		minY = planarImageObj.getY() + planarImageObj.getMinY() + panY;
		planarImageObj = (ImageObject)planarImages.lastElement();
		maxY = planarImageObj.getY() + planarImageObj.getMinY() + panY + planarImageObj.getHeight();
		maxX = planarImageObj.getX() + planarImageObj.getMinX() + panX + planarImageObj.getWidth();
		
		if (scrollOn) {
			if(orientationX){ 
				if (minX < 0) {
					scrollLeft = true;
					}
					else {
						scrollLeft = false;
					}
					// An exact fit (maxX equal to the width) still counts as scrollable to the
					// right.
					if (maxX >= this.getWidth()){
						scrollRight = true;
					}
					else {
						scrollRight = false;
					}						
			}else {
				if (minY < 0) {
					scrollUp = true;					
				}
				else {
					scrollUp = false;
				}
				if (maxY >= this.getHeight()) {
					scrollDown = true;
				}
				else {
					scrollDown = false;
				}																				
			}
		}		
		/**
		 * For each image in the vector read the image and draw to swing comp
		 */
		for(int i=0; i < planarImages.size(); i++ ){
			ImageObject planarImage = (ImageObject)planarImages.elementAt( i );			
			/* Update scroll coordinates 	*/
			planarImage.setX( planarImage.getX() + panX );				
			planarImage.setY( planarImage.getY() + panY );				
							
			// The scaled image is drawn after the loop so it lies on top of its neighbours.
			if (i==selectedIndex){
				/* Leave the scaled image to be drawn later	*/					
				continue;
			}
			
			atx = AffineTransform.getTranslateInstance ( 
					planarImage.getX() ,
					planarImage.getY() );			
			// This reduces to skipping images that end above the top (y + h < 0) or start below
			// the bottom (y > component height). Only Y is tested, in either orientation.
			// Positions are updated before this skip, so off-screen images still move.
			if( ( (planarImage.getY() + planarImage.getHeight() < 0 ) || (planarImage.getY() + planarImage.getHeight() >  ( planarImage.getHeight() + this.getHeight() )) )   ){
				continue;
			}
			g2d.drawRenderedImage( planarImage.getImage() , atx );										
			if( planarImage.getActiveStatus() ){						
				// The tick sits at 85% of the image width, 2 px below its bottom edge.
				g2d.drawImage( imgTick, planarImage.getX() + (int)( tickPos * planarImage.getWidth() ), planarImage.getY() + planarImage.getHeight() + 2, this );
			}
			
			if( i == iSelectedIndex ) {
				g2d.setColor( colorHighlight );
				// Two nested rectangles give a 2 px highlight border.
				g2d.drawRect(planarImage.getX() + planarImage.getMinX(), planarImage.getY() + planarImage.getMinY(), planarImage.getWidth(), planarImage.getHeight());
				g2d.drawRect(planarImage.getX() + planarImage.getMinX() - 1, planarImage.getY() + planarImage.getMinY() - 1, planarImage.getWidth()+2, planarImage.getHeight()+2);
			}
			// Requires the grandparent to be an ImageEditorPanel, otherwise the cast throws.
			if( ( (ImageEditorPanel)this.getParent().getParent() ).isComponentLines()) {
				g2d.setColor( colorHighlight );
				// When all images have the same components, every image gets lines; otherwise only
				// the selected one. Lines run at the vertical centre of the elements rect. For
				// example, y 40, minY 0, r.y 10, r.height 20 gives a line at 60.
				if( planarImages.isSameComponents()){
					Rectangle r = planarImage.getElementsRect();
					int y = planarImage.getY() + planarImage.getMinY() + (int)(r.getY()+r.getHeight()/2) ;
					g2d.drawLine( 0 , y , (int)(planarImage.getX() + planarImage.getMinX() + r.getX() ), y);
					g2d.drawLine( (int)(planarImage.getX() + planarImage.getMinX() + r.getX() + r.getWidth()), y , getWidth(), y);
				}else if( i == iSelectedIndex ){
					Rectangle r = planarImage.getElementsRect();
					int y = planarImage.getY() + planarImage.getMinY() + (int)(r.getY()+r.getHeight()/2) ;
					g2d.drawLine( 0 , y , (int)(planarImage.getX() + planarImage.getMinX() + r.getX() ), y);
					g2d.drawLine( (int)(planarImage.getX() + planarImage.getMinX() + r.getX() + r.getWidth()), y , getWidth(), y);
				}
			}
		}				
			
		// The scaled image is skipped in the loop and drawn here, after the others.
		if(selectedIndex >= 0 && selectedIndex < planarImages.size()){
			ImageObject planarImage = (ImageObject)planarImages.elementAt( selectedIndex );
			atx = AffineTransform.getTranslateInstance ( 
					planarImage.getX() ,
					planarImage.getY() );
			g2d.drawRenderedImage( planarImage.getImage() , atx );
			if( planarImage.getActiveStatus() ){ 
				g2d.drawImage( imgTick, planarImage.getX() + (int)( tickPos * planarImage.getWidth() ), planarImage.getY() + planarImage.getHeight() + 2, this );
			}
		}				
					
		panX = 0;
		panY = 0;
		
		/* Inform scrollbar for enable/disable */
		ComponentListScrollViewer csv = (ComponentListScrollViewer)getParent();
		if( csv != null ){
			if( scrollOn && orientationX ){
				csv.updateScroll( scrollLeft, scrollRight );
			}else if( scrollOn && !orientationX ){
				csv.updateScroll( scrollUp, scrollDown );
			}			
		}
		setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
		// Runs after the paint so the panel reads the image positions just moved.
		if( updateCompLines ) {
			ImageEditorPanel panel = (( ImageEditorPanel )this.getParent().getParent() );
			panel.updateComponentLines();
			updateCompLines = false;
		}
	}
	
	/**
	 * This method is used to set the pan offset for the list
	 * @param panOffset The pan offset
	 */
	public void setPanOffset(Point panOffset) {
		// The offset is consumed and cleared by the next paint.
		this.panOffset = panOffset;
		this.panX = panOffset.x;
		this.panY = panOffset.y;
	}
	
	/**
	 * This method is used to get the pan offset of view io the pane
	 * @return The pan offset
	 */
	public Point getPanOffset() {
		return panOffset;
	}
	
	/**
	 * Sets the Scroll Property
	 * @param scrollOn
	 */
	public void setScrollOn(boolean scrollOn){
		this.scrollOn = scrollOn;				
		// Discards any pending pan so switching scrolling on or off does not cause a jump.
		panX = 0;
		panY = 0;
	}
	
	/**
	 * This method is used to start the scroll at the given x, y
	 * @param x	 The viewport X - coordinate
	 * @param y	 The viewport Y - coordinate
	 */
	public void startScroll(int x, int y)	{
		if ( scrollOn ) {
			// The anchor is kept relative to the pending pan, which is normally 0 after a paint.
			scrollAnchor.x = x - panX;
			scrollAnchor.y = y - panY;
			if(orientationX){
				if(scrollLeft || scrollRight){
					setCursor( moveCursor );
				}
			}
			else {
				if(scrollUp || scrollDown){
					setCursor( moveCursor );
				}
			}
		}
	}
	
	/**
	 * This method is used to scroll at the given coordinate
	 * @param x		The viewport X - coordinate
	 * @param y		The viewport Y - coordinate 
	 */
	public void scroll(int x, int y) {
		// Drags that leave the component to the left or top are ignored.
		if( ( x < 0 || y < 0	) ) {
			return;
		}
		
		Rectangle rect = this.getBounds();
		double csize;
		if( orientationX ){
			csize = rect.getWidth();
		}else{
			csize = rect.getHeight();
		}
		// When the component is at least as large as the content, everything fits and dragging
		// does nothing.
		if( ( int )csize >= planarImages.getDisplaySize() ){
			return;
		}

		int pX = 0;
		int pY = 0;
		if( scrollOn ) {			
			if( orientationX ) {
				// Each event pans by the distance since the previous event, then moves the anchor.
				// For example, anchor 100 and x 112 give a pan of 12 and a new anchor of 112.
				pX = x - scrollAnchor.x;
				scrollAnchor.x = x;
			}
			else {						 
				pY = y - scrollAnchor.y;
				scrollAnchor.y = y;
			}		
			setPanOffset( new Point(pX, pY) );		 
			repaint();
		}
	}
	
	/**
	 * This method is used to stop the scroll at the given coordinate
	 * @param x		The viewport X - coordinate
	 * @param y		The viewport Y - coordinate 
	 */
	public void stopScroll(int x, int y) {
		int i;
		ImageObject planarImage;
		boolean resetAll = false;
		
		if( !scrollOn )
			return;

		Rectangle rect = this.getBounds();
		double csize;
		if( orientationX ){
			csize = rect.getWidth();
		}else{
			csize = rect.getHeight();
		}
		if( ( int )csize >= planarImages.getDisplaySize() ){
			return;
		}
		
		if( orientationX ) {
			// If the drag would leave a gap before the first image, it snaps to the hint. If the
			// end would come inside the right edge, the last image is aligned to that edge.
			int x1 = ((ImageObject)planarImages.elementAt( 0 )).computeX( x, scrollAnchor.x );
			if( x1 > planarImages.getAdjHint() ){
				x = planarImages.getAdjHint();
				y = ( height/(imageHeight) )/2; 
				resetAll = true;
			}else if( ( x1 + planarImages.getDisplaySize() ) <= rect.getWidth() ){
				x = ( int )(rect.getWidth() - planarImages.getDisplaySize());
				y = ( height/(imageHeight) )/2;
				resetAll = true;
			} 
		}else {
			// The vertical check uses "<", so unlike the horizontal one an exact fit does not
			// snap.
			int y1 = ((ImageObject)planarImages.elementAt( 0 )).computeY( y, scrollAnchor.y );
			if( y1 > planarImages.getAdjHint() ){
				y = planarImages.getAdjHint();
				x = ( width/(imageWidth) )/2;
				resetAll = true;
			}else if( ( y1 + planarImages.getDisplaySize() ) < rect.getHeight() ){
				y = ( int )(rect.getHeight() - planarImages.getDisplaySize());
				x = ( width/(imageWidth) )/2;
				resetAll = true; 
			} 
		}
		
		for( i=0 ; i < planarImages.size() ; i++ ) {
			planarImage = ( ImageObject ) planarImages.elementAt(i);			
			if( resetAll ) {
				if( orientationX ) {
					// Positions are rebuilt from the index. For example, x 5, imageWidth 88 and
					// spacing 20 put image 2 at 5 + 2*108 = 221.
					planarImage.setX( x + i*( imageWidth  + planarImages.getSpacing() ) );
				}else{
					planarImage.setY( y + i*( imageHeight + planarImages.getSpacing() ) );
				}
			}
			else{
				if( orientationX ) {
					planarImage.setX( x, scrollAnchor.x );
					Debug.out(this,"Adj x = " + x + "Real x: "+planarImage.getX());
				}else{
					planarImage.setY( y, scrollAnchor.y );
				}								
			}			
		}
		setCursor( Cursor.getDefaultCursor() );
		// Zeroes the pan so the finished drag is not applied again on the next paint.
		reset();
		repaint();
	}
	
	/**
	 * This method is used to initialize scrolling utilities
	 * @param is
	 */
	public void IsInitializeScroll( boolean is ) {
		// Called once with true by the constructor. Each further true call registers the listener
		// again.
		if (is) {			
			addMouseListener( scroll );
			addMouseMotionListener(scroll);
		}
	}
	
	/**
	 * This method is used to get the layer orientaion
	 * @return	true indicates LTOR orientation, and false TTOB
	 */
	public boolean getOrientationX() {
		return orientationX;
	}

	/**
	 * This method is used to update the active status of the
	 * given index in planar image model
	 * @param	index	Index of the image to be updated
	 * @param	value	Active status of the image state::public
	 */
	public void updateModel(int index, boolean value){
		// Indexes past the end are ignored. The index must not be negative.
		if(planarImages == null || planarImages.size() <= index){
			return;
		}
		((ImageObject)planarImages.elementAt(index)).setActiveStatus(value);
		repaint();
	}
	
	/**
	 * Sets the selected index
	 * @param index
	 */
	public void setSelectedIndex( int index ){
		iSelectedIndex = index;
	}
	
	/**
	 * This method is used to update the images being rendered
	 * @param 	alist 	List containing the Image, and it's bounds
	 * @param	index	Index of the image to be updated
	 */
	public void updateImage( ArrayList alist, int index ) {
		if(planarImages == null || planarImages.size() <= index){
			return;
		}
		PlanarImage image = (PlanarImage)alist.get(0);
		ImageObject planarImage = (ImageObject)planarImages.elementAt(index);
		// Disabled entries store the masked result instead of the image passed in.
		if(!planarImage.getEnabled()){
			image = SkinappJaiUtil.maskImages( image.getBounds(),
    				image,						       				
    				0, 0, 0, 127);
		}
		planarImage.setImage(image);
		planarImage.setElementsRect( (Rectangle)alist.get(1) );
		repaint();	
	}
	
	/**
	 * This method is used to update the plaint tooltip
	 * @param x		Mouse event pointers
	 * @param y		
	 */	
	public void updateTooltip( int x, int y ){
		int i;
		ImageObject planarImage = null;
		/* Event checks	*/
		for( i=0 ; i < planarImages.size() ; i++ ) {
			planarImage = (ImageObject)planarImages.elementAt( i );
			if( planarImage.contains( x, y ) ) {
				setToolTipText( planarImage.getName() );
				break;								
			}				
		}				
		if( i >= planarImages.size() ){
			setToolTipText( null );
		}
	}
	
	public Point getComponentPoint() {
		// Requires a valid selection, since the initial -1 makes elementAt throw. x is 0 because
		// the lines start at the left edge.
		ImageObject iObj = (ImageObject)planarImages.elementAt( iSelectedIndex );
		Rectangle r = iObj.getElementsRect();
		
		int y = iObj.getY() + iObj.getMinY() + (int)(r.getY()+r.getHeight()/2) ;
		int x = 0;
		
		return new Point( x, y );
	}
	
	public ArrayList getComponentPoints() {
		PlanarImage image = null;
		ArrayList pointList = new ArrayList();
		ImageObject iObj;
		Rectangle r; int y;
		
		if(planarImages.isSameComponents()) {
			for( int i = 0 ; i < planarImages.size() ; i ++) {
				iObj = (ImageObject)planarImages.elementAt(i);
				r = iObj.getElementsRect();
				y = iObj.getY() + iObj.getMinY() + (int)(r.getY()+r.getHeight()/2) ;
				// Only points inside the visible height are returned. The selected-only branch
				// below also drops y below 2.
				if( y<0 || y>=getHeight() ) {
					continue;
				}
				pointList.add( new Point( 0, y ) );
			}
		}else {
			iObj = (ImageObject)planarImages.elementAt( iSelectedIndex );
			r = iObj.getElementsRect();
			
			y = iObj.getY() + iObj.getMinY() + (int)(r.getY()+r.getHeight()/2) ;
			if( y>=2 && y<getHeight() ) {
				pointList.add( new Point( 0, y ) );
			}			
		}
		
		return pointList;
	}

	/**
	 * This method is used to notify the release of mouse which was pressed on any one
	 * of the subscenes
	 * @param x		X-coordinate of subscene plane which notifies the release of mouse
	 * @param y		Y-coordinate of subscene plane which notifies the release of mouse
	 */
	public void updateReleasedIndex(int x, int y)	{
		int index = -1;
		PlanarImage image = null;
		ImageObject planarImage = null;
		
		// Get the released index
		for(int i = 0; i < planarImages.size(); i++) {
			planarImage = (ImageObject)planarImages.elementAt(i);
			if(planarImage.contains(x, y)) {				
				index = i;
				break;
			}
		}

		// Check whether pressed was on same window
		if(index != -1 && index == pressedIndex)
			select(x, y, 1);
	}
	
	/**
	 * This method is used to notify the pressing of mouse on any of the subscene
	 * @param x		X-coordinate of subscene plane which notifies the pressing of mouse
	 * @param y		Y-coordinate of subscene plane which notifies the pressing of mouse
	 */
	public void updatePressedIndex(int x, int y) {
		PlanarImage image = null;
		ImageObject planarImage = null;
		
		// Get the pressed index
		for(int i = 0; i < planarImages.size(); i++) {
			planarImage = (ImageObject)planarImages.elementAt(i);
			if(planarImage.contains(x, y)) {				
				pressedIndex = i;				
				return;
			}
		}

		// A press that misses every image stores -1, so the following release selects nothing.
		pressedIndex = -1;
	}
}
