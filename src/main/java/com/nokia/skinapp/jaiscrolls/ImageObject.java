/*
 * Wraps one JAI image as a selectable, draggable element. Each object keeps a shown-size image
 * (img) and a second image (simg), and which one is current depends on the selected flag together
 * with the class-wide scaleOn switch. Constructors build both images with the static scale helper,
 * then copy the current image's bounds into the minX/maxX/minY/maxY/width/height fields and a hit
 * rectangle placed at (x+minX, y+minY). getImage, setImage and setSelected all branch on the same
 * selected-and-scaleOn test, so setScaleOn should run before setSelected for the cached bounds to
 * match what getImage returns.
 */
package com.nokia.skinapp.jaiscrolls;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Provides Image Operations
 */
public class ImageObject{
    private PlanarImage img;//the original image
    /**
     * When scaleOn is set at construction, simg is scaled to the preview size and shifted so the
     * shown-size area starts at 0,0; otherwise it is the image as passed in.
     */
    private PlanarImage simg;//the scaled image
    private PlanarImage imgori;
    
    /**
     * Bounds copied from whichever image is current; maxX and maxY are the PlanarImage values,
     * that is min plus size, one past the last pixel.
     */
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    
    /**
     * The width and height of the original image
     */
    private int width;
    /**
     * Shown size that img is scaled to; the main constructor may lower it to the preview size when
     * scaleOn is set, and setImage scales new images to it.
     */
    private int sWidth;
    private int height;
    private int sHeight;
    
    
    private Rectangle rect;/*rectangle object for the image*/
    /**
     * Top-left position of the element; the hit rectangle starts at x+minX, y+minY, so an image
     * with minX -40 at x 100 is hit from 60 onward.
     */
    private int x = 100;
    private int y = 100;
    private String name;
    
    private float srcScaleFactor=1.0f;
    private boolean selected=false;
    /**
     * Static, so setScaleOn on any instance changes the mode for every ImageObject at once; the
     * main constructor reads it once while building simg.
     */
    public static boolean scaleOn = false;
    private boolean activeStatus=false;
    private boolean isEnabled=false;
    
    /**
     * Original Rectangle in case the image has alpha values but from color picker
     */
    private Rectangle elementsRect = null;
    
    /**
     * Constructs a new ImageObject
     * @param scaledImg - the source image
     */    
    public ImageObject(PlanarImage scaledImg,int sWidth,int sHeight,boolean activeStatus,boolean isEnabled,String name,int inWidth,int inHt){
        this.simg=scaledImg;
        this.sWidth=sWidth;
        this.sHeight=sHeight;
        this.activeStatus=activeStatus;
        this.isEnabled=isEnabled;
        // img is scaledImg resized to exactly sWidth x sHeight; a 50x40 source with sWidth 100 and
        // sHeight 80 gets factors 2.0 and 2.0. These factors use the unclamped sizes, because
        // clamping happens later.
        img = (PlanarImage)scale(this.simg,(float)((sWidth*1.0)/this.simg.getWidth()),(float)((sHeight*1.0)/this.simg.getHeight()),0,0);
        this.name=name;
        Debug.out(this, "SIMG:" + this.simg.getBounds());
        Debug.out(this, "S Width:" + this.simg.getWidth() + " SHt:" + this.simg.getHeight());
        // A disabled element gets img replaced by the result of SkinappJaiUtil.maskImages over its
        // own bounds with the values 0,0,0,127; simg is left untouched.
        if(!isEnabled){
            Debug.out(this, "Rectangle IMG:" + img.getBounds());
            Debug.out(this, "Width:" + img.getWidth() + " Ht:" + img.getHeight());
            img = SkinappJaiUtil.maskImages(img.getBounds(),img,0,0,0,127);
        }
        // Builds simg at the full preview size inWidth x inHt and shifts it so the centred
        // shown-size region lands at the origin. With inWidth 200 and sWidth 120, xDiff is 40, so
        // simg spans x -40 to 160 and its 0..120 part is the middle of the preview; odd
        // differences round down.
        if(scaleOn){
               // Clamping keeps the shown size within the preview size, which also keeps xDiff and
               // yDiff from going negative.
               this.sWidth =  (this.sWidth > inWidth)?inWidth:this.sWidth;            
               this.sHeight =  (this.sHeight > inHt)?inHt:this.sHeight;              
               Debug.out(this, "Swidth = " + this.sWidth + "SHeight =" +this.sHeight);
               int yDiff = (inHt-this.sHeight)/2;
               int xDiff = (inWidth-this.sWidth)/2;
               this.simg = (PlanarImage)scale(this.simg,(float)((inWidth*1.0)/this.simg.getWidth()),(float)((inHt*1.0)/this.simg.getHeight()),-xDiff,-yDiff);
               Debug.out(this, "Swidth = " + this.simg.getWidth() + "SHeight =" +this.simg.getHeight());
        }
	// Bounds and rectangle come from img, since selected is still false at this point.
	setMinX(img.getMinX());
	setMaxX(img.getMaxX());
	setMinY(img.getMinY());
	setMaxY(img.getMaxY());                	
	setWidth(img.getWidth());                	
	setHeight(img.getHeight());
	setRectangle(new Rectangle((x+getMinX()),(y+getMinY()),getWidth(),getHeight()));	
		
               
        
    }
    
    /**
     * Constructs a new ImageObject whose preview size is its shown size sWidth x sHeight
     * @param scaledImg - the source image
     */
    public ImageObject(PlanarImage scaledImg,int sWidth,int sHeight,boolean activeStatus,boolean isEnabled,String name){
        // Passing the shown size as the preview size makes xDiff and yDiff zero, so with scaleOn
        // simg is just resized to sWidth x sHeight.
        this(scaledImg,sWidth,sHeight,activeStatus,isEnabled,name,sWidth,sHeight);
    }

    /**
     * Constructs a new ImageObject without a name
     */
    public ImageObject(PlanarImage scaledImg,int sWidth,int sHeight,boolean activeStatus,boolean isEnabled){
        this(scaledImg,sWidth,sHeight,activeStatus,isEnabled,null);
    }

    /**
     * Constructs a new enabled ImageObject without a name
     */
    public ImageObject(PlanarImage scaledImg,int sWidth,int sHeight,boolean activeStatus){
        this(scaledImg,sWidth,sHeight,activeStatus,true);
    }

    /**
     * Constructs a new enabled, inactive ImageObject without a name
     */
    public ImageObject(PlanarImage scaledImg,int sWidth,int sHeight){
        this(scaledImg,sWidth,sHeight,false);
    }

    /**
     * Constructs a new ImageObject again for background images.
     * @param img - the original image
     */
    public ImageObject(PlanarImage img,Rectangle rectangle,int fixedWidth,int fixedHeight,boolean activeStatus,boolean isEnabled, String name){
        // No scaling here: img and simg are the same object, so getImage returns the same image in
        // either mode and the shown size equals the image size.
        this.img = img;
        this.simg = img;
	this.elementsRect = rectangle;
	this.sWidth = img.getWidth();
        this.sHeight = img.getHeight();  
        this.activeStatus=activeStatus;
        this.isEnabled=isEnabled;
        this.name=name;
	this.setMinX(this.img.getMinX());
	this.setMaxX(this.img.getMaxX());
	this.setMinY(this.img.getMinY());
	this.setMaxY(this.img.getMaxY());		
	this.setWidth(this.img.getWidth());		
	this.setHeight(this.img.getHeight());
	this.setRectangle(new Rectangle((x+getMinX()),(y+getMinY()),getWidth(),getHeight()));
    }
    
    /*Returns the image set */
    public PlanarImage getImage(){
       // Returns simg only while this object is selected and scaleOn is set; otherwise it returns
       // the shown-size img.
       if((selected) && (scaleOn)){        
           Debug.out(this, "Sscling turned On. Returning Original image");
           return simg;
       }
       else{
        return img;
       }
    }
    
    /*Sets the image */
    public void setImage(PlanarImage img){
       // In preview mode the image is stored as given, without scaling; otherwise it is resized to
       // the current sWidth x sHeight, which the constructor may already have clamped. Neither
       // branch refreshes the cached bounds or rectangle; setSelected does that.
       if((selected)&&(scaleOn)){
         this.simg= img;          
        }
       else{
         this.img = (PlanarImage)scale(img,(float)((sWidth*1.0)/img.getWidth()),(float)((sHeight*1.0)/img.getHeight()),0,0);
       }
    }
    
    /**
     * Writes the static field, so every instance switches mode, while each object's cached bounds
     * stay unchanged until its setSelected runs.
     */
    public void setScaleOn(boolean scalingOn){
        this.scaleOn = scalingOn;
    }
    
    /**
     * Re-reads the bounds from the image getImage would now return and builds a new rectangle at
     * the current x and y, so size queries and hit testing follow the switch between img and simg.
     */
    public void setSelected(boolean selected){
       this.selected=selected;
       if((this.selected)&&(this.scaleOn)){	    
	    this.setMinX(this.simg.getMinX());
	    this.setMaxX(this.simg.getMaxX());
	    this.setMinY(this.simg.getMinY());
	    this.setMaxY(this.simg.getMaxY());		
	    this.setWidth(this.simg.getWidth());		
	    this.setHeight(this.simg.getHeight());
	    this.setRectangle(new Rectangle((x+getMinX()),(y+getMinY()),getWidth(),getHeight()));
       }
       else{
	    this.setMinX(this.img.getMinX());
	    this.setMaxX(this.img.getMaxX());
	    this.setMinY(this.img.getMinY());
	    this.setMaxY(this.img.getMaxY());
	    this.setWidth(this.img.getWidth());
	    this.setHeight(this.img.getHeight());
	    this.setRectangle(new Rectangle((x+getMinX()),(y+getMinY()),getWidth(),getHeight()));
       }
    }
    public boolean getSelected(){
       return this.selected ;
    }
    public void setMinX(int minX) {
	this.minX =  minX;
    }
    public int getMinX() {
	return minX;
    }
    public void setMaxX(int maxX) {
	this.maxX = maxX;
    }
    public int getMaxX() {
	return maxX;
    }
    public void setMinY(int minY) {
	this.minY = minY;
    }
    public int getMinY() {
	return minY;
    }
    public void setMaxY(int maxY) {
	this.maxY = maxY;
    }
    public int getMaxY() {
	return maxY;
    }
    public void setWidth(int width) {
	this.width = width;
    }
    public int getWidth() {
	return width;
    }
    public void setHeight(int height) {
	this.height = height;
    }
    public int getHeight() {
	return height;
    }
    public void setRectangle(Rectangle rect) {
	this.rect = rect;
    }
    public Rectangle getRectangle() {
	return rect;
    }
    /**
     * minX cancels out, so the result is x plus how far mouseLocX is from offX; with x 100, offX
     * 130 and mouseLocX 150 it returns 120. The element itself is not moved.
     */
    public int computeX(int mouseLocX, int offX) {
        int newOffX =  offX -  (x + minX);
        return ( mouseLocX - minX  - newOffX) ;
    }
    /**
     * Same arithmetic as computeX, but the result is stored in x; rect is not moved until contains
     * or setSelected rebuilds it.
     */
    public void setX(int mouseLocX, int offX) {
        int newOffX =  offX -  (x + minX);
  	this.x=  ( mouseLocX - minX  - newOffX) ;
    }
    public int getX() {
        return  x ;
    }
    /**
     * Vertical counterpart of setX: y becomes y + (mouseLocY - offY).
     */
    public void setY(int mouseLocY, int offY) {
	int newOffY =  offY -  (y+ minY);
        this.y = ( mouseLocY - minY - newOffY) ;
    }
    /**
     * Returns y + (mouseLocY - offY) without changing y.
     */
    public int computeY(int mouseLocY, int offY) {
	int newOffY =  offY -  (y+ minY);
        return (  mouseLocY - minY - newOffY) ;
    }
    /**
     * Like the drag setters, these plain setters leave rect in place until contains or setSelected
     * runs.
     */
    public void setY(int y) {
        this.y =y ;
    }
    public void setX(int x) {
        this.x =x ;
    }
    public int getY() {
        return  y ;
    }
    public String getName(){
        return this.name;
    }
    public void setName(String name){
        this.name=name;
    }
    
    public boolean contains(int x,int y){
       // Moves the existing rectangle in place to the current x, y and cached bounds before
       // testing, so a Rectangle obtained earlier from getRectangle changes too.
       rect.setRect((this.x+this.getMinX()),(this.y+this.getMinY()),getWidth(),getHeight());
       return rect.contains(x,y);
    }
    
    /**
     * Wraps the JAI scale operation: each destination position is the source position times the
     * factor plus the translation, with nearest-neighbour sampling, so no new colours are blended
     * in. Callers cast the returned RenderedOp to PlanarImage.
     */
    public static RenderedOp scale(RenderedImage src, float scaleX,float scaleY,float transX,float transY){
         ParameterBlock pb = new ParameterBlock();
         pb.addSource(src);
         pb.add(scaleX);
         pb.add(scaleY);
         pb.add(transX);
         pb.add(transY);
         pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
         return JAI.create("scale", pb);        
    }
    
    /**
     * Same pattern for the JAI translate operation, shifting the image by transX and transY with
     * nearest-neighbour sampling.
     */
    public static RenderedOp translate(RenderedImage src,float transX,float transY){
         ParameterBlock pb = new ParameterBlock();
         pb.addSource(src);
         pb.add(transX);
         pb.add(transY);
         pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
         return JAI.create("translate", pb);        
    }
    
    public boolean getActiveStatus(){
        return activeStatus;
    }
    
    public void setActiveStatus(boolean status){
        activeStatus = status;
    }
    
    public boolean getEnabled(){
        return isEnabled;
    }
    
    /**
     * Only the flag changes; img is not re-masked, because the mask is applied once in the main
     * constructor.
     */
    public void setEnabled(boolean status){
        isEnabled = status;
    }
    
    /**
     * Only stored and returned; the background constructor sets it from its rectangle argument,
     * and the other constructors leave it null.
     */
    public void setElementsRect(Rectangle rectangle){
    	this.elementsRect = rectangle;
    }
    
    public Rectangle getElementsRect(){
    	return this.elementsRect;
    }
}
