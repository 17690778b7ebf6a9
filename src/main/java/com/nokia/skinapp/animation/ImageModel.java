/*
 * Holds the strip's frames as ImageObjects laid left to right with a 16-pixel gap and handles
 * horizontal scrolling. incrDcre is the scroll offset, clamped between 0 and stop, and stop is the
 * amount by which the frames overflow the container width. resetAllXValues turns that offset into
 * x positions and writes each frame's list position into its SBD's animateseqno attribute.
 * ImageContainer paints from these positions.
 */
package com.nokia.skinapp.animation;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

import javax.media.jai.PlanarImage;

public class ImageModel {
    public final static int IMAGE_GAP = 16;
    private Vector myImages = null;
    /**
     * Static, so the layout cursor x is shared by every ImageModel; y stays 0 and is given to each
     * frame.
     */
    public static int x = 0,y=0;
    private boolean drawLine = false;
    private int index = 0;
    public static int preferredImageHeight = 0;
    /**
     * The scroll offset in pixels, subtracted from every x only while the frames overflow.
     */
    private int incrDcre = 0;
    private int containerWidth = 0;
    private int stop = 0;
    private boolean leftShift = true;
    private boolean rightShift = true;
    private SkinBasicData parentSBD = null;
    /**
     * Spans from 0 to the last frame's right edge and is updated only when more than one frame is
     * loaded.
     */
    private Rectangle checkBoundRect = new Rectangle();
    public ImageModel(Dimension d){
    	this.containerWidth = d.width;
    	preferredImageHeight = d.height - 2;
    }
    /**
     * Pairs sbds.get(i) with images.get(i), so sbds must be at least as long as images. Frames
     * start at x 0 regardless of the scroll offset.
     */
    public void setImage(Vector sbds ,Vector images ){
        myImages = null;
        myImages = new  Vector();
        x = 0;
        ImageObject imageCon;
        for(int i = 0;i<images.size();i++){
            imageCon = new ImageObject((SkinBasicData)sbds.get(i), (PlanarImage)images.get(i));
            imageCon.setImage_x_pos(x);
            imageCon.setImage_y_pos(y);
            myImages.add(imageCon);
            x = x+imageCon.getImage_Width()+IMAGE_GAP;//IMAGE_GAP the gap between two images
        }
        if(myImages.size()>1){//to show the area of the image...when a part of the image is not visible
            ImageObject lastImage = (ImageObject)myImages.get(myImages.size()-1);
            checkBoundRect.setBounds(0,0,lastImage.getImage_x_pos()+lastImage.getImage_Width(),lastImage.getImage().getHeight());
        }
        setStop();
    }
    /**
     * parentSBD must be set and castable to SkinnableEntity.
     */
    public void debugSBD()
    {
        List l = parentSBD.getAnimatedSkinnableEntityList((SkinnableEntity) parentSBD);
        int s = l.size();
        for (int i = 0; i < s; i++)
        {
            SkinBasicData sbd = (SkinBasicData) l.get(i);
            String seqNo = sbd.getAttributeValue("animateseqno");
            Debug.out("****************** SBD " + i + " = " + sbd.getIdentifier() + " seqno = " + seqNo);
        }
    }
    public Vector getImages() {
        return myImages;
    }
    public void setImages(Vector images1) {
        this.myImages = images1;
    }
    /**
     * Returns the first frame whose widened hit area contains the click. If none matches, it
     * returns the last index when Rectangle.outcode is exactly OUT_RIGHT (right of the last frame,
     * within its height), and -1 otherwise.
     */
    public int getIndexAtLocation(Point click){
        ImageObject imageTemp = null;
        for(int i = 0;i<myImages.size();i++){
            imageTemp = (ImageObject)myImages.get(i);
            if(imageTemp.contains(click)){
                return i;
            }
        }
        if(4 ==checkBoundRect.outcode(click) || (4 ==checkBoundRect.outcode(click) && 2 ==checkBoundRect.outcode(click))
									|| (4 ==checkBoundRect.outcode(click) && 8 ==checkBoundRect.outcode(click))){
            Debug.out("gfdgdfgfdgfdgdfgdfgdgfdgdfgdfgdgfdg");
            return (getImages().size() -1);
        }else{
        
            return -1;
        }
    }
  
    /**
     * Steps back by the width plus gap of the first frame whose left edge is visible: offset 50
     * and a 40-wide frame give -6, which is clamped to 0 with leftShift false. It also moves the
     * drop-line index.
     */
    public void scrollLeft(){ 
        int indexToFirst =  getIndexWhenXYZero();
        if(indexToFirst ==  -1 )return;
        leftShift = true;
        rightShift = true;
        ImageObject firstImageOjb = (ImageObject)myImages.get(indexToFirst);
        int m = firstImageOjb.getImage_Width()+IMAGE_GAP;
        index = indexToFirst;
        if(incrDcre>=0){
            incrDcre = incrDcre-m;
        }if(incrDcre<0){
            leftShift = false;
            incrDcre = 0;
        }
        resetAllXValues();
    }
    /**
     * Steps forward the same way, clamped to stop: offset 80, step 56 and stop 100 give 136, which
     * is clamped to 100 with rightShift false.
     */
    public void scrollRight(){//Right Arrow
        int indexToFirst =  getIndexWhenXYZero();
        if(indexToFirst ==  -1 )return;
        leftShift = true;
        rightShift = true;
        ImageObject firstImageOjb = (ImageObject)myImages.get(indexToFirst);
        int m = firstImageOjb.getImage_Width()+IMAGE_GAP;
        index = indexToFirst;
        if(incrDcre < stop ){
            incrDcre = incrDcre+m;
            if(incrDcre>stop){
                rightShift = false;
                incrDcre = stop;
            }
        }
        resetAllXValues();
    }
    public void resetAllXValues(){
        ImageObject imageCon;
        x = 0;
        // When everything fits, the offset is ignored and frames are laid out from 0.
        if(getDiffArea() > 0){
            for(int i = 0;i<myImages.size();i++){
                Object im = myImages.get(i);
                if(im instanceof ImageObject){
                    imageCon = (ImageObject)im;
                    imageCon.setImage_x_pos(x-(incrDcre));
                    x = x+imageCon.getImage_Width()+IMAGE_GAP;//IMAGE_GAP the Gap between two images
                    imageCon.getMySBD().setAttribute("animateseqno", String.valueOf(i));
                }
            }
        }else{
            for(int i = 0;i<myImages.size();i++){
                Object im = myImages.get(i);
                if(im instanceof ImageObject){
                    imageCon = (ImageObject)im;
                    imageCon.setImage_x_pos(x);
                    x = x+imageCon.getImage_Width()+IMAGE_GAP;//IMAGE_GAP the Gap between two images
                    imageCon.getMySBD().setAttribute("animateseqno", String.valueOf(i));
                }
            }
        }
        this.debugSBD();
    }
    public boolean isLeftShift() {
        return leftShift;
    }
    public boolean isRightShift() {
        return rightShift;
    }
    /**
     * Total frame widths plus the inner gaps, minus the container width: two 40-wide frames in an
     * 80-wide container give 112 - 16 - 80 = 16. A value of zero or less means the frames fit.
     */
    public int getDiffArea(){
        int width = 0;
        ImageObject imageTemp = null;
        if(myImages!= null){
            for(int i =0;i<myImages.size();i++){
                imageTemp = (ImageObject)myImages.get(i);
                width = width+imageTemp.getImage_Width()+IMAGE_GAP;
            }
        }
        return (width-IMAGE_GAP-containerWidth);
    }
    public boolean isDrawLine() {
        return drawLine;
    }
    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }
    public int getIndexForLine() {
        return index;
    }
    public void setIndexForLine(int index) {
        this.index = index;
    }
    /**
     * Returns -1 when the list is empty or every frame has scrolled off to the left.
     */
    public int getIndexWhenXYZero(){
        ImageObject imageTemp = null;
        for(int i = 0;i<myImages.size();i++){
            imageTemp = (ImageObject)myImages.get(i);
            if(imageTemp.getImage_x_pos()>=0){
                return i;
            }
        }
        return -1;
    }
    /**
     * Must be re-run when the frames or the container width change, since scroll clamping reads
     * the stored value.
     */
    public void setStop(){
        this.stop =getDiffArea();
    }
    public int getStop(){
        return this.stop    ;
    }
    public int getContainerWidth() {
        return containerWidth;
    }
    public void setIncrDcre(int incrDcre) {
        this.incrDcre = incrDcre;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }
    public void setParentSBD(SkinBasicData sbd){
        parentSBD = sbd;
        debugSBD();
    }
    public Rectangle getCheckBoundRect() {
        return checkBoundRect;
    }
    
}
