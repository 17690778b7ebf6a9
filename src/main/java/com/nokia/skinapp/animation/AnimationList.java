/*
 * Builds the animation strip panel: a rewind arrow, a scrolling ImageContainer, a forward arrow
 * and a new-frame button, placed by hand in a null layout from left to right with equal gaps. The
 * constructor gives the container whatever width is left after the buttons and wires the ScrollGUI
 * helpers to the container and buttons. setModel and updateModel load frame SBDs and images into
 * the container's ImageModel, restore a selection and refresh the arrows' visibility.
 * setSelectedIndex and setImage push the chosen frame to the SkinEditingArea, and updateLocation
 * re-flows the row when the panel width changes.
 */
package com.nokia.skinapp.animation;

import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.jaiscrolls.ScrollButton;
import com.nokia.skinapp.model.SkinBasicData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class AnimationList extends JPanel {
    private Button rewindButton = null;
    private ImageContainer imageContainer = null;
    private Button forwardButton = null;
    private static int displayArea = 250;
    /**
     * Static, so every AnimationList shares it; each constructor overwrites it with 90% of its own
     * bounds height (40 gives 36), which sets the height of both arrows, the container and the new
     * button.
     */
    private  static int PREFERRED_CONTAINER_SIZE = 30;
    private static int imageContainerYMargin = 6;
    private static int newButtonImageadjustment = 2;
    private Image img = null;
    private SkinEditingArea mySkinEditingArea =null ;
    private ScrollGUIForIContainer scrollGUIForIC = null;
    private ScrollGUIForForwardRewind scrollGUIForRevFor = null;
    private JButton newButton = null;
    private ScrollGUIForNew scrollGUIForNewButton = null;

    public AnimationList(SkinEditingArea mySkinEditingArea,Rectangle bounds,JFrame mainFrame,Rectangle tab) throws HeadlessException {
        super();
        this.mySkinEditingArea = mySkinEditingArea ;
        PREFERRED_CONTAINER_SIZE = (int)(.9*bounds.height);
        this.setBounds(bounds.x,bounds.y,bounds.width,bounds.height );
        
        this.setBorder(FontAndColorChooser.getBorderForAnimate(bounds.width));
        this.setBackground(FontAndColorChooser.getBackgroundColor()); 
        this.setLayout(null);

        // The gap between neighbours scales with screen width: a 1024-pixel-wide screen gives
        // round(4.997) = 5.
        int gap =(int)Math.round(ScrnDim.getScreenSize().getWidth()*0.00488);
        PlanarImage ArrowImagePlanar = SkinappJaiUtil.loadImage( SkinAppBundle.getPropBundle().getString(ScrollButton.LEFT_SCROLL)); 
        rewindButton = new Button(ArrowImagePlanar,new Dimension(tab.width,PREFERRED_CONTAINER_SIZE));
        rewindButton.setLocation(gap,imageContainerYMargin);	
        ArrowImagePlanar = null;
        int display = tab.width *2;
        PlanarImage buttonImage = null;
        try{
            buttonImage = SkinappJaiUtil.loadImage( SkinAppBundle.getPropBundle().getString("NEW_IMAGE"));
        }catch(Exception ex){
            // If the configured image cannot be loaded, a blank green square twice the tab width
            // is used, so the layout below still has dimensions to measure.
            buttonImage =  SkinappJaiUtil.getBlankImage(tab.width*2,tab.width*2,Color.GREEN);	
        }
        buttonImage = SkinappJaiUtil.scaleImages(buttonImage);
        int buttonImageWidth = buttonImage.getWidth();
        int buttonImageHeight = buttonImage.getHeight();
        ImageIcon buttonImageIcon = new ImageIcon(buttonImage.getAsBufferedImage());
        buttonImage = null;
        // The container gets what remains after five gaps, two arrows and the new button: bounds
        // 600, gap 5, tab 20 and image 32 give 600 - (25 + 40 + 30) = 505.
        displayArea = bounds.width -(gap*5+tab.width*2+(buttonImageWidth-newButtonImageadjustment));

        imageContainer = new ImageContainer(this, new Dimension(displayArea ,PREFERRED_CONTAINER_SIZE));
        imageContainer.setLocation(rewindButton.getBounds().x+rewindButton.getSize().width+gap, imageContainerYMargin);
        mySkinEditingArea.setAnimationImageConainer(imageContainer);	
        ArrowImagePlanar = SkinappJaiUtil.loadImage(  SkinAppBundle.getPropBundle().getString(ScrollButton.RIGHT_SCROLL)); 
        forwardButton = new Button(ArrowImagePlanar,new Dimension(tab.width,PREFERRED_CONTAINER_SIZE));
        forwardButton.setLocation(imageContainer.getBounds().x+imageContainer.getSize().width+gap, imageContainerYMargin);
        ArrowImagePlanar = null;
        newButton =  new JButton(buttonImageIcon);
        newButton.setSize (new Dimension (buttonImageWidth+newButtonImageadjustment,PREFERRED_CONTAINER_SIZE-newButtonImageadjustment));
        newButton.setToolTipText(SkinAppBundle.getLocale().getString("ANIMATIONLIST_NEW_TOOLTIP"));
        newButton.setBackground(FontAndColorChooser.getBackgroundColor()); 
        newButton.setLocation(forwardButton.getBounds().x+forwardButton.getSize().width+gap, imageContainerYMargin);
        
        // The helpers are built only after all four components are sized and placed; the container
        // also gets the forward/rewind helper so deleteSelectedImages can refresh arrow
        // visibility.
        scrollGUIForIC = new ScrollGUIForIContainer(mySkinEditingArea,imageContainer,mainFrame);
        scrollGUIForRevFor = new ScrollGUIForForwardRewind(forwardButton,imageContainer,rewindButton);
        scrollGUIForNewButton = new ScrollGUIForNew(newButton,imageContainer,scrollGUIForRevFor);
        imageContainer.setScrollGUIForREVFOR(scrollGUIForRevFor);
        
        this.add(rewindButton);
        this.add(imageContainer);
        this.add(forwardButton);
        this.add(newButton);
    }
    /**
     * sbdVector and imageVector are paired by index. When they are non-empty, the first frame is
     * marked selected and sent to the editing area.
     */
    public void setModel(SkinBasicData parentSBD,Vector sbdVector,Vector imageVector){
        Debug.out("call from set parentSBD:"+parentSBD+
        		"vector (list of sbds)size: "+sbdVector.size()+
        		"images size"+imageVector.size() );
        
        imageContainer.getImageMod().setImage(sbdVector,  imageVector);
        scrollGUIForNewButton.setMyParentSBD(parentSBD);
        imageContainer.setMyParentSBD(parentSBD);
        //////////////////Setting the first image selected////////////////////////
        if (sbdVector.size()!=0){
        	ImageObject imgObj = (ImageObject)imageContainer.getImageMod().getImages().get(0);
        	imgObj.setSlected(true);
            SkinBasicData selectedSbd  =(SkinBasicData) sbdVector.get(0);
            PlanarImage selectedImage =(PlanarImage) imageVector.get(0);
        	mySkinEditingArea.setImage(selectedSbd , selectedImage);
        }
        	
        ///////////////////////////////////////////////////////////////////////////
        Vector selectedVector  = imageContainer.getSelectedIndices();
        // This is the container's own Vector, so clearing and refilling it here changes the
        // container's selection directly, leaving the single string index "0".
        if(selectedVector !=null){
            selectedVector.removeAllElements();
            selectedVector.add("0");
            imageContainer.setImageIndicesToBeDeleted(selectedVector);
        }
        scrollGUIForRevFor.makeVisibleOrInvisibleScrollButtons ();
        imageContainer.repaint ();
    }
    /**
     * Reloads the frames but keeps the selection: the stored string indices are re-applied to the
     * rebuilt ImageObjects, with "0" used when nothing is selected. Each index must still be in
     * range for the new list, or the get call throws.
     */
    public void  updateModel(SkinBasicData parentSBD,Vector sbd,Vector image){
        Vector selectedVector  = imageContainer.getSelectedIndices();
        if(selectedVector == null ||selectedVector.isEmpty()){
            selectedVector = new Vector();
            selectedVector.add(new Integer(0).toString());
        }
        // Natural String order, so "10" sorts before "2"; this affects only the order in which
        // frames are marked.
        Collections.sort(selectedVector);
        imageContainer.getImageMod().setImage(sbd,  image);
        ImageObject  tempIm;
        for(int i =0;i<selectedVector.size();i++){
            int intValue = Integer.parseInt((String)selectedVector.get(i));
            tempIm =  (ImageObject)imageContainer.getImageMod().getImages().get(intValue);
            tempIm.setSlected(true);
        }
        scrollGUIForNewButton.setMyParentSBD(parentSBD);
        imageContainer.setMyParentSBD(parentSBD);
        scrollGUIForRevFor.makeVisibleOrInvisibleScrollButtons ();
        imageContainer.repaint ();
    }

    /**
     * Re-flows the row for a new width without reloading images. The gap is recovered from the
     * current rewind-to-container distance, and the container takes the width left after five gaps
     * and three buttons. For example, newWidth 700, gap 5 and buttons 20, 20 and 34 give 601. The
     * model width and scroll limit are updated so scrolling clamps to the new size.
     */
    public void updateLocation(int newWidth) {
        int x     = imageContainer.getBounds().x;
        int xx    = rewindButton.getBounds().x;
        int xWidth = rewindButton.getSize().width;
        int gap = x - (xx+xWidth);
        int imageContainer1 = newWidth - (gap*5+ newButton.getSize().width + forwardButton.getSize().width+rewindButton.getSize().width );   
        this.setSize(newWidth ,this.getSize().height);
        this.imageContainer.setSize(imageContainer1, rewindButton.getBounds().height);
        imageContainer.getImageMod().setContainerWidth(imageContainer1);
        imageContainer.getImageMod().setStop();
        this.forwardButton.setLocation(imageContainer.getLocation().x+imageContainer.getSize().width+gap, forwardButton.getLocation().y );
        this.newButton.setLocation(forwardButton.getLocation().x+forwardButton.getSize().width+gap-newButtonImageadjustment, newButton.getLocation().y);
        this.setBorder(FontAndColorChooser.getBorderForAnimate(newWidth));
    }

    public void setDragLine(boolean flag) {
        imageContainer.getImageMod().setDrawLine(flag);
        imageContainer.repaint();
    }
    /**
     * Makes index the only selected frame: every flag is cleared first and the drop line is turned
     * off. index must be a valid position in the model's list.
     */
    public void setSelectedIndex(int index){
       Vector vec =  imageContainer.getImageMod().getImages();
       ImageObject imgObj; 
       for(int j=0;j<vec.size(); j++){
       	imgObj = (ImageObject)vec.get(j);
       	imgObj.setSlected(false);
       }
       imgObj = (ImageObject)imageContainer.getImageMod().getImages().get(index);
       imgObj.setSlected(true);
       imageContainer.getImageMod().setDrawLine(false);
       mySkinEditingArea.setImage(imgObj.getMySBD(),imgObj.getImage());
       
       imageContainer.repaint();
    }
    /**
     * Called by ImageContainer after a deletion; it takes the image first and forwards it after
     * the SBD.
     */
    public void setImage(PlanarImage selectedImage , SkinBasicData selectedSbd){
    	mySkinEditingArea.setImage(selectedSbd , selectedImage);
    }
}
