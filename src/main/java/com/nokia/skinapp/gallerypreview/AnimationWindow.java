package com.nokia.skinapp.gallerypreview;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.help.HelpMediator;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This class makes the Animations done Globally. Add the Animation Screens as a Slider.Also the panels which contains the close,play,stop,pause buttons 
 * are set here.Animation is run globally on a JDialog 
 *
 */

public class AnimationWindow extends JDialog implements ActionListener,MouseListener, MouseMotionListener, FocusListener
{
    
    private JButton closeButton1;	//to close the AnimationWindow 
    public PreviewAnimation previewAnimation; 
    public AnimationSkinsReader animationSkinsReader; //Reads AnimationScreens
    private ResourceBundle bundle = SkinAppBundle.getPropBundle();
    
    private JButton startButton; //Play 
    private JButton stopButton; //Stop
    private JButton closeButton; //Close
    private JButton resumeButton; //Pause
   
    private static AnimationWindow animationInstance = null;
    
    //Panels Used to Carry Button and Editorpanels

    private JPanel animationPane;   
    private JPanel buttonPanelTop;
    private JPanel buttonPanelBottom;  
    private JPanel buttonPanel;
    private JPanel animationMainPane;
    
    private static JFrame frame;
    final boolean shouldFill = true;
    final boolean shouldWeightX = true;
    
    private boolean DEBUG = true;
    private int XDifference;
    private int YDifference;
    private int width;
    private int xpos; //Current X position
    private int ypos; //Current Y Position
    private int currentX; //Starts dialog x position 
    private int currentY; //Starts dialog Y position
    private int pressX;
    private int pressY;
    private boolean dragging;
    private boolean play = false; //Starts when Play button is pressed. Initially set to false
    private boolean pause; //Starts when Pause button is pressed.Initially set to false


    //Localization
    private ResourceBundle localeBundles = null;

    //Get from the constructor for the Images and Animation Screens respectively.
    private SkinnableEntity entity = null;
    private PreviewSkinsReader skinsReader = null;
    //Vector of Animation Screens acquired from AnimationSkinsReader
    
    private Vector animationScreens = null; 
    
    //Specified in the constructor.Used to get the dimension of the Screen
    private int widthofinner;
    private int heightofinner;
    //Used to get the dimension of the Image.Set in the invokeTestButton()method
    private int heightofImage;
    private int widthofImage;
    
    public static HelpMediator help;

    /*
     * Constructor includes super of JDialog and entity variable and skinwriter class is accssed to get the handle
     * of the Preview Screens through this class.PlanarImage is used for operation on images.And 
     * Parent is the frame that creates this dialog.Force true creates it as a Modal Dialog.
     */	 
    private AnimationWindow( JFrame parent, boolean force, S60Skin skin, String sdir, SkinnableEntity entity,PlanarImage selectImage,PlanarImage kernalImage,Color mask,PreviewSkinsReader skinsWriter )
    {
        super(parent, force);
        this.entity = entity;
        localeBundles = SkinAppBundle.getLocale();
        this.skinsReader = skinsWriter;
        //Dimension of the Animation Window
        this.setBounds(ScrnDim.getSkinAnimationAreaDim());
        //Get the Height and Width
        widthofinner = getBounds().width;
        // The animation area gets 70% of the dialog height; the rest holds the close row, the
        // slider and the buttons. For example, a 400 pixel high dialog gives 280.
        heightofinner =  (int)((getBounds().height)*0.7);
        invokeTestButton(skin,sdir,entity,selectImage,kernalImage,mask,skinsWriter);
    }

    public void invokeTestButton(S60Skin skin, String sdir, SkinnableEntity entity, PlanarImage image,PlanarImage kernalImage,Color mask, PreviewSkinsReader skinsWriter)
    {
        try
        {
          
            skin.setSkinDir(skin.getSkinDir());
             
        //get the details of entity
        animationSkinsReader = new AnimationSkinsReader(skin, sdir.trim(),entity, image, kernalImage,mask,skinsWriter);
        //get the Vector of the Animation Screens
        animationScreens = animationSkinsReader.getAnimationScreens((int)(widthofinner - 32.0 * ScrnDim.wdthFtr()),
                  (int)(heightofinner - 20.0 * ScrnDim.hghtFtr()));
        //Calls the PreviewAnimation Class
        previewAnimation = new PreviewAnimation(skin);
        
         //Checks whether the vector size is greater than zero.If so builds the components
        if (animationScreens.size() > 0 )
        {
        	    //This planarimage is the PlanarImageOb set in the PreviewSkins reader	
        	    PlanarImage currentFrame = ((PlanarImageOb)animationScreens.get(0)).getOriginalImage();
                //Get the dimension of the Image
        	    heightofImage = currentFrame.getHeight();
                widthofImage = currentFrame.getWidth();  
                //Passes the vector to setAnimationCanvas() for the setting of Animation Screens.
                previewAnimation.setAnimationCanvas(animationScreens);                
                //Set the AnimationBackgroundImage for the Screen
                previewAnimation.setAnimationBackgroundImage(skin);
                // buildUiComponents must run before componentActions, because the listeners are
                // attached to buttons created there.
                buildUiComponents();
                componentActions(); //Actions performed on the components.               
        }
        else
        {
        	//else make the vector null.
            animationScreens = null;
        }
        }

        catch(Exception exceptions)
        {
            // Failures are only logged. If one happens before the screens are read,
            // animationScreens stays null and getInstance discards the window.
            log(exceptions);
        }
    }
     /**
      * 
      * @return vector containing he PlanarImageOb.
      */
    public Vector getAnimationScreens()
    {
        return animationScreens;
    }
    
    //Returns the single instance, or null if no animation screens were found
    public static AnimationWindow getInstance( JFrame parent, boolean bopt, S60Skin skin, String sdir, SkinnableEntity entity,  PlanarImage selectImage,PlanarImage kernalImage,Color mask, PreviewSkinsReader skinsWriter)
    {
        // A window that already exists is returned as it is, and the new arguments are ignored, so
        // only one animation window exists at a time.
        if(animationInstance == null)
            animationInstance = new AnimationWindow(parent, bopt, skin, sdir, entity ,selectImage,kernalImage,mask, skinsWriter);
            // This check runs on every call, not only after construction. A window built without
            // animation screens is dropped, so the caller gets null and the next call builds a
            // fresh one.
            if(animationInstance.getAnimationScreens() == null)
            {
            	animationInstance = null;
            }
         return animationInstance;
    }
    
    /**
     * Listener class has to add action
     */

    public void actionPerformed(ActionEvent actionevent)
    {
        log("action is performed");
    }

    public void log(Object obj)
    {
        if(DEBUG)
            Debug.out(this, obj.toString());
    }
    
    public void focusGained(FocusEvent focusevent)
    {
    }

    public void focusLost(FocusEvent focusevent)
    {
    }

    public void mouseMoved(MouseEvent mouseevent)
    {
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }
    /**
     * To move the Animation Window 
     */


    public synchronized void mouseDragged(MouseEvent mouseevent)
    {
    	
        // Event coordinates are relative to the dialog, so the pointer's offset from the press
        // point is the move for this event. For example, a press at (40,10) and a drag event at
        // (45,12) move the dialog by (5,2).
        setLocation(currentX + (mouseevent.getX() - XDifference), currentY + (mouseevent.getY() - YDifference));
        currentX = currentX + (mouseevent.getX() - XDifference);
        currentY = currentY + (mouseevent.getY() - YDifference);
        validate();
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        if(mouseevent.getX() < width - 5 && mouseevent.getX() > width - 18 && mouseevent.getY() < 19 && mouseevent.getY() > 4)
        {
        }
        // Remember the press point in dialog coordinates; mouseDragged measures each move against
        // it.
        XDifference = mouseevent.getX();
        YDifference = mouseevent.getY();
    }
    
    /**
     *  Builds the Ui Components.To design the whole Animation.
     */

    private void buildUiComponents()
    {  
    	   Dimension dim = this.getToolkit().getScreenSize();
    	   // These values become the base position that mouseDragged adds pointer offsets to.
    	   currentX = dim.width / 4;
    	   currentY = dim.height / 4;
           // The dialog has no title bar, so it can only be moved by dragging and closed through
           // closeButton1. This call must come before the dialog is shown.
           setUndecorated(true);
        
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addFocusListener(this);

        int  x,y;
        
        int width = 176;
        int height = 208;
        // Centres the image horizontally, less a 10 unit margin. For example, (300 - 176 - 10) / 2
        // = 57.
        x = (int)((widthofinner - widthofImage - 10.0 * ScrnDim.wdthFtr())/2);
        if(ScrnDim.srnHght() > 1000) 
        {
        	y=(heightofinner -  heightofImage)/2;
        } else
        { 
        	// Centres the image vertically. For example, (280 - 208) / 2 = 36.
        	y=(heightofinner - heightofImage)/2;
        }

        // Create a panel for the animation related components
        animationMainPane = new JPanel();
        animationPane = new JPanel();
        buttonPanelTop = new JPanel();
        buttonPanelBottom = new JPanel();
        buttonPanel = new JPanel();

        animationPane.addFocusListener(this);

        // Set the layout for the top conatiner
        
        animationPane.setLayout(null);
        //add "preview" in the top container and make sure it is larger than other components
        previewAnimation.setBounds(x, y, widthofImage, heightofImage);
        // Preferred, minimum and maximum sizes are all fixed so BoxLayout neither stretches nor
        // shrinks this pane. Its null layout places previewAnimation at the absolute x and y
        // computed above.
        animationPane.setPreferredSize(new Dimension(widthofinner,heightofinner));
        animationPane.setMaximumSize(new Dimension(widthofinner,heightofinner));
        animationPane.setMinimumSize(new Dimension(widthofinner,heightofinner));
       
       previewAnimation.setBorder(BorderFactory.createMatteBorder(1,1,1,1, Color.black));
       animationPane.add(previewAnimation);
       
       
        // initialisation of buttons and related activities
        
        startButton  = new JButton(new ImageIcon(bundle.getString("ANIMATION_PAUSE_ICON")));
        stopButton  = new JButton(new ImageIcon(bundle.getString("ANIMATION_STOP_ICON")));
        closeButton = new JButton(new ImageIcon(bundle.getString("ANIMATION_CLOSE_ICON")));
        resumeButton = new JButton(new ImageIcon(bundle.getString("ANIMATION_PAUSE_ICON")));
        
        startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PAUSE"));
        stopButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_STOP"));
        closeButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_CLOSE"));
        startButton.addFocusListener(this);
        stopButton.addFocusListener(this);
        resumeButton.addFocusListener(this);
        closeButton.addFocusListener(this);
        //Add a panel containing a slider bar terminal
        buttonPanelTop.add(previewAnimation.sliderBarControl());
        
        
        //Add the play button to the bottom panel and add this to the panel meant for buttons.
        startButton.setBorder(new CompoundBorder(new EmptyBorder( (int)(10.0 * ScrnDim.hghtFtr()), (int)(10.0 * ScrnDim.wdthFtr()) , (int)(10.0 * ScrnDim.hghtFtr()), (int)(10.0 * ScrnDim.wdthFtr())), new LineBorder(Color.black,1)));
         buttonPanelBottom.add(startButton);
        
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(buttonPanelTop);
        buttonPanel.add(buttonPanelBottom);

      //-------------------to make a close button on the outer containter

        JPanel myToolTip   = new JPanel();
        
        String imgPath = SkinAppBundle.getPropBundle().getString("IMAGE_CLOSE");
        closeButton1 = new JButton();
        closeButton1.setIcon(new ImageIcon(imgPath));
        closeButton1.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_CLOSE"));

        myToolTip.setLayout(new BoxLayout(myToolTip,BoxLayout.Y_AXIS));

        JPanel panelCloseButton = new JPanel();
        panelCloseButton.setLayout(new BoxLayout(panelCloseButton,BoxLayout.Y_AXIS));
        Dimension box1 = new Dimension(100,10);

        JPanel panelPosition = new JPanel();
        panelPosition.setLayout(new BoxLayout(panelPosition,BoxLayout.X_AXIS));
        // The rigid area is the dialog width minus 30, which pushes closeButton1 to the right edge
        // of the top row.
        panelPosition.add(Box.createRigidArea(new Dimension(getBounds().width - 30,(int)(5.0 * ScrnDim.hghtFtr()))));
        panelPosition.add(closeButton1);

        
        //------------------adding the border to component

        animationPane.setBorder(new CompoundBorder(new EmptyBorder( (int)(10.0 * ScrnDim.hghtFtr()), (int)(10.0 * ScrnDim.wdthFtr()) , (int)(10.0 * ScrnDim.hghtFtr()), (int)(10.0 * ScrnDim.wdthFtr())), new LineBorder(Color.black, 1)));
        panelPosition.setAlignmentX(CENTER_ALIGNMENT);//To align the x position to center from left
        animationPane.setAlignmentX(CENTER_ALIGNMENT);
        buttonPanel.setAlignmentX(CENTER_ALIGNMENT);
        myToolTip.add(panelPosition);     
        myToolTip.add(animationPane);
        myToolTip.add(buttonPanel);
        myToolTip.setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        getContentPane().add(myToolTip);
        
    }

    private void componentActions()
    {
    	
    	
    	
        /*
         * This is added to the bottom button
         */
        
        startButton.addActionListener(new ActionListener()
        {
    		
    		//Play / pause toggle button  
            public void actionPerformed(ActionEvent ae)
            {            	
            	// play is only set to true by the stop button, so this branch restarts from the
            	// first frame after a stop. A running timer is paused instead, and a paused
            	// animation resumes from its current frame.
            	if(play){//to start the animation
            		startButton.setIcon(new ImageIcon(bundle.getString("ANIMATION_PAUSE_ICON")));//Any animation is being run		
                    startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PAUSE"));
                    // Reset the shared frame index so playback begins at the first screen.
                    PreviewAnimation.currentImage = 0 ;//To indicate the current ImageNo No 
                    previewAnimation.startAnimation();
                    play=false;
                    	}
                else if(!play && previewAnimation.animationTimer.isRunning()){
               	previewAnimation.stopAnimation();
                startButton.setIcon(new ImageIcon(bundle.getString("ANIMATION_PLAY_ICON")));
                startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PLAY"));
                pause=true;
                }  
                else if(pause )
                {
                	previewAnimation.startAnimation();
                	startButton.setIcon(new ImageIcon(bundle.getString("ANIMATION_PAUSE_ICON")));
                	startButton.setToolTipText(localeBundles.getString("TEST_BUTTON_TOOL_TIP_PAUSE"));
                	play=false;
                }
            	
            }
        });
        
  
        stopButton.addActionListener(new ActionListener()
        {
        	
        	//stop button for stopping the animation
        	public void actionPerformed(ActionEvent actionevent)
        	{
        		try
                {
        				// Stop rewinds the slider and sets play, so the next press of the start
        				// button restarts from frame 0. play is set even when nothing is running.
        				if(previewAnimation.animationTimer.isRunning())
        				{
        					previewAnimation.stopAnimation();
        					previewAnimation.sliderBar.setValue(0);
        					startButton.setIcon(new ImageIcon(bundle.getString("ANIMATION_PLAY_ICON")));
        					play=true;
                            
        				}
        				else
        				{
        					play=true;
        				}
        		   		
        				
                }
                catch(Exception e) { }
        	}
        });

        resumeButton.addActionListener(new ActionListener()
        {

        	public void actionPerformed(ActionEvent actionevent)
        	{
        		try
                {
                previewAnimation.startAnimation();
                }
                catch(Exception exception) { };
        	}
        });

        
        /*
         * This is added to the close button
         */
        closeButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {         	
                // Closing restores the entity's default preview, clears the skin's edit list,
                // stops the timer, then releases this window.
                AnimationWindow.this.setCursor(FontAndColorChooser.getWaitCursor());
                previewAnimation.sliderBar.setValue(1);//points to  the toggled view
                String locId;
                try
                {
                    locId = entity.getDefaultLocId();
                    PlanarImage ele = SkinappJaiUtil.getElementImage(entity,locId);
                    skinsReader.getDefaultScreen(entity, ele,null,null, true);
                    S60Skin skin1 = (S60Skin)(entity.getRoot());
                    if(skin1 != null)
                        skin1.clearEditList();
                }
                catch(Exception exception) {
                    // A failure while restoring the preview only resets the cursor; the window
                    // still closes.
                    AnimationWindow.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                if(previewAnimation.animationTimer.isRunning())
                {
                	previewAnimation.stopAnimation();
                	previewAnimation.sliderBar.setValue(1);//points to the toggled view
                }
                
            	// currentImage is static, so this value carries over to the next animation window.
            	PreviewAnimation.currentImage = 1 ;//To indicate the no of images
                // Clearing the singleton lets getInstance build a new window instead of returning
                // this disposed one.
                animationInstance = null;
                previewAnimation = null;
                animationSkinsReader = null;//make the animation skins reader null           
                AnimationWindow.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                System.gc();//garbage collection
                AnimationWindow.this.dispose();//close the instance         
                
            }
        });

    }

}
