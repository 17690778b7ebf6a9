/*
 * Draws its ImageModel's frames side by side at their model x positions, outlines the selected
 * ones and can draw a vertical drop-position line. The selection is kept as a Vector of index
 * strings, which AnimationList reads and refills in place. deleteSelectedImages removes those
 * frames from both the model list and the parent SBD. Deletion calls the objects stored by
 * setMyParentSBD and setScrollGUIForREVFOR, so both must have been called first.
 */
package com.nokia.skinapp.animation;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.model.SkinBasicData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JComponent;

public class ImageContainer extends JComponent{
    private  ImageModel imageMod = null;
    private Vector myImages=null;
    private Vector imageIndicesToBeDeleted = null;
    private SkinBasicData myParentSBD = null;
    private AnimationList animationList = null;
    /**
     * One-shot flag set by setPoint: when true, the next paint draws the drop line after the last
     * frame, then clears it.
     */
    private boolean outSideOutCode = false;
    private ScrollGUIForForwardRewind  revFor = null;
    
    public ImageContainer(AnimationList animationList,Dimension d){
        super();
        this.animationList = animationList;
        setSize(d);
        imageMod = new ImageModel(d);
        myImages = imageMod.getImages();
        repaint();
    }
    public void paintComponent(Graphics g){
        Graphics2D g2D = (Graphics2D)g;
        int x = 0;
        g2D.setColor(Color.GREEN );
        // Re-read on each paint because ImageModel.setImage replaces its Vector.
        myImages = imageMod.getImages();
        if(myImages == null) return;
        for(int i = 0;i<myImages.size();i++){
            ImageObject imageCon = (ImageObject)myImages.get(i);
            // Images are drawn at y 0; only the outline uses the stored y.
            g2D.drawRenderedImage(imageCon.getImage(),AffineTransform.getTranslateInstance(imageCon.getImage_x_pos(), 0));
            if(imageCon.isSlected()){
                g2D.setColor(FontAndColorChooser.getColorForHighlights());
                g2D.drawRect(imageCon.getImage_x_pos()+1, imageCon.getImage_y_pos()+1, imageCon.getImage_Width()-2,imageCon.getImage().getHeight()-2);
                g2D.drawRect(imageCon.getImage_x_pos(), imageCon.getImage_y_pos(), imageCon.getImage_Width(),imageCon.getImage().getHeight());
            }
        }
        // The line uses whatever colour is current after the loop: green unless a selected frame
        // switched it to the highlight colour.
        if(imageMod.isDrawLine()){
            ImageObject imageCon = (ImageObject)myImages.get(imageMod.getIndexForLine());
            ImageObject lastImage = (ImageObject)myImages.get(myImages.size()-1);
            // The line normally sits 8 pixels left of the indexed frame, in the middle of the
            // 16-pixel gap. If that falls left of the container, it is drawn on the frame's own
            // left edge instead.
            if(imageCon.getImage_x_pos()-8<0){
                g2D.drawLine(imageCon.getImage_x_pos(),imageCon.getImage_y_pos(),imageCon.getImage_x_pos(),imageCon.getImage_y_pos()+imageCon.getImage().getHeight());
            }else{
                if(outSideOutCode == true){
                    g2D.drawLine(lastImage.getImage_x_pos()+lastImage.getImage_Width(),lastImage.getImage_y_pos(),lastImage.getImage_x_pos()+lastImage.getImage_Width(),lastImage.getImage_y_pos()+lastImage.getImage().getHeight());
                    outSideOutCode = false;
                }else{
                    g2D.drawLine(imageCon.getImage_x_pos()-8,imageCon.getImage_y_pos(),imageCon.getImage_x_pos()-8,imageCon.getImage_y_pos()+imageCon.getImage().getHeight());
                }
            }
        }
    }
    public ImageModel getImageMod() {
        return imageMod;
    }
    public void setImageMod(ImageModel imageMod) {
        this.imageMod = imageMod;
    }
    public void setImageIndicesToBeDeleted(Vector ImageIndex){
        imageIndicesToBeDeleted = ImageIndex;
    }
    public Vector getSelectedIndices(){
        return imageIndicesToBeDeleted;
    }
    /**
     * Does nothing while the panel is hidden or when one frame or fewer exists.
     */
    public void deleteSelectedImages(){
	if(!animationList.isVisible())return;
	Vector temp	= imageMod.getImages();
	if(temp.size()<=1 ){
		return;
	}
        // Numeric ascending sort, which the offset removal below depends on.
        Collections.sort(imageIndicesToBeDeleted, new Comparator(){
            public int compare(Object a, Object b){
                return Integer.parseInt((String)a) - Integer.parseInt((String)b);
            }
        });
	// Identifiers are collected before any removal, while the indices still point at the right
	// objects.
	Vector tobeDeletedIDs = new Vector();
	for(int i = 0;i<imageIndicesToBeDeleted.size();i++){
		tobeDeletedIDs.add(((ImageObject)temp.get(Integer.parseInt((String)imageIndicesToBeDeleted.get(i)))).getMySBD().getIdentifier());
	}
        for(int i = 0;i<imageIndicesToBeDeleted.size();i++ ){
            String indexToBeDeleted = 
                (String)imageIndicesToBeDeleted.get(i);
            try{
                // Each earlier removal shifts later frames left by one, hence minus i: indices 1
                // and 3 remove position 1, then position 2. Removal errors are ignored.
                temp.remove(Integer.parseInt(indexToBeDeleted)-i);
            }catch(Exception e){
            }
        }
        int selectedImageIdx = 0;
        selectedImageIdx = Integer.parseInt((String)imageIndicesToBeDeleted.get(0));
        imageIndicesToBeDeleted.removeAllElements();
        imageIndicesToBeDeleted.add(Integer.toString(selectedImageIdx));
        // New selection: with 5 frames and "3","4" removed, tempSize is 2 and 3 ≥ 2, so the last
        // frame (2) is selected and shown.
        int tempSize = temp.size()-1;ImageObject tempIMG;
        if(tempSize<0){
        	imageIndicesToBeDeleted.removeAllElements();
        }else if(selectedImageIdx >=tempSize){
        	imageIndicesToBeDeleted.removeAllElements();
        	imageIndicesToBeDeleted.add(Integer.toString(tempSize));
        	tempIMG=(ImageObject)temp.get(tempSize);
            tempIMG.setSlected(true);
            animationList.setImage(tempIMG.getImage(),tempIMG.getMySBD());
        }else{
        	tempIMG = (ImageObject)temp.get(selectedImageIdx);
        	tempIMG.setSlected(true);
        	animationList.setImage(tempIMG.getImage(),tempIMG.getMySBD());
        }
        myParentSBD.deleteAnimatedSkinnableEntity(tobeDeletedIDs);
        imageMod.setStop();
        revFor.makeVisibleOrInvisibleScrollButtons ();
        // Re-lays x positions and renumbers the remaining frames' animateseqno.
        imageMod.resetAllXValues();
        repaint();
    }
    public void setMyParentSBD(SkinBasicData parentSBD){
        myParentSBD = parentSBD;
        if(imageMod!=null){
            imageMod.setParentSBD(parentSBD);
        }
    }
    public void setPoint(boolean inSideOutCode){
        this.outSideOutCode = inSideOutCode;
    }
    public void setScrollGUIForREVFOR(ScrollGUIForForwardRewind  revFor){
    	this.revFor = revFor;
    }
}
