/*
 * Holds one image placed on a canvas at a movable offset (x, y), together with a half-size display
 * copy and the bounds cached from it. The constructor builds img as a half-scale of the given
 * image. When the class-wide scaleOn flag is set, it also replaces simg with a same-scale copy
 * shifted to centre the requested selection size. It then copies img's bounds into the
 * min/max/width/height fields and rect. setSelected swaps those bounds for simg's when scaleOn is
 * set, and contains, computeX/Y and setX/Y read whichever bounds were stored last.
 */
package com.nokia.skinapp.creationpreview;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class ImageObject {
	private PlanarImage img,simg, imgori;
	private int minX, maxX, minY, maxY,  width, sWidth ,height, sHeight;   
	private Rectangle rect; 
	/**
	 * Placement offset added to minX/minY to get the on-canvas position; starts at 100,100.
	 */
	private int x=100, y=100;
	private float srcScaleFactor=1.0f;
	private boolean selected=false;
    /**
     * Static, so one value is shared by every instance; setScaleOn writes this shared flag too.
     */
    public static  boolean scaleOn = false;

	private boolean activeStatus= false;
	private boolean isEnabled=false;
	private boolean scaling=false;

	private String name=null;
	private String soundName=null;


	public ImageObject(PlanarImage img, int width, int height) {
		this.simg = img;
		this.sWidth = width;
		this.sHeight = height;

		// The displayed image is always half the size of the source, e.g. 200x100 becomes 100x50.
		this.img = scale(simg, .5f,.5f, 0, 0);		

        // Example: source 200x100 with a requested 60x40 gives img 100x50, so the clamp keeps
        // 60x40, the offsets are x=(100-60)/2=20 and y=(50-40)/2=5, and simg is rescaled and
        // shifted by -20,-5.
        if(scaleOn){
            sWidth = (sWidth > img.getWidth()? img.getWidth():sWidth) ;
            sHeight = (sHeight > img.getHeight()? img.getHeight():sHeight);

            // These local x and y exist only inside this block, so the rectangle built after it
            // uses the x and y fields (100,100 by default).
            int y = (img.getHeight()-sHeight);  /* height - image selection */
            y = y/2;
            int x = (img.getWidth()-sWidth);    /* width - image selection */
            x = x/2;
            // The factor img width / simg width brings simg to img's size, close to 0.5.
            this.simg = scale(simg, (float) (img.getWidth()*1.0/simg.getWidth()), (float)(img.getHeight()*1.0/simg.getHeight()) ,-x,-y);
        }

		setMinX(this.img.getMinX());
		setMaxX(this.img.getMaxX());
		setMinY(this.img.getMinY());
		setMaxY(this.img.getMaxY());
		setWidth(this.img.getWidth());
		setHeight(this.img.getHeight());
		setRectangle(new Rectangle(x+getMinX(), y+getMinY(), getWidth(), getHeight()));

	}

    /**
     * Changes the static flag, so every ImageObject sees the new value, including those already
     * built.
     */
    public void setScaleOn(boolean onN) {
        this.scaleOn = onN;
    }

	/**
	 * Selecting with scaleOn switches the cached bounds to simg's, whose minX/minY can be negative
	 * after the shift; deselecting leaves whichever bounds were last set.
	 */
	public void setSelected(boolean sel) {
		this.selected = sel;
		if(sel){
		    if(scaleOn){
	    	  	setMinX(this.simg.getMinX());
	    	  	setMaxX(this.simg.getMaxX());
	    	  	setMinY(this.simg.getMinY());
	    	  	setMaxY(this.simg.getMaxY());
	    	  	setWidth(this.simg.getWidth());
	    	  	setHeight(this.simg.getHeight());
	    	  	setRectangle(new Rectangle(x+getMinX(), y+getMinY(), getWidth(), getHeight()));
		    }
		}
	}
	public boolean getSelected() {return selected;}
	public void setMinX(int mx) {this.minX=mx;}
	public int getMinX() {return minX;}
	public void setMaxX(int mx) {this.maxX=mx;}
	public int getMaxX() {return maxX;}
	public void setMinY(int my) {this.minY=my;}
	public int getMinY() {return minY;}
	public void setMaxY(int my) {this.maxY=my;}
	public int getMaxY() {return maxY;}
	public void setWidth(int w) {this.width=w;}
	public int getWidth() {return width;}
	public void setHeight(int h) {this.height=h;}
	public int getHeight() {return height;}
	public void setRectangle(Rectangle rect) {this.rect = rect;}
	public Rectangle getRectangle() {return rect;}
	/**
	 * Returns the x that keeps the grab offset under position w: d is how far px lies from the
	 * image's left edge, and the result satisfies result+minX+d = w. Example: x=100, minX=0,
	 * px=130, w=200 gives d=30 and 170.
	 */
	public int computeX(int w, int px) {
		int x1 = x + minX;
		int d = px -   x1;
		int xm = w - minX - d;
		return xm;
	}
	/**
	 * Same formula as computeX, but stores the result as the new x.
	 */
	public void setX(int w, int px) {
		int x1 = x + minX;
		int d = px -   x1;
		x = w - minX - d;
	}
	public int getX() {return x;}

	/**
	 * Vertical twin of setX(w, px): stores the y that places the same grab offset at w.
	 */
	public void setY(int w, int px) {
		int y1 = y + minY;
		int d = px -   y1;
		y = w - minY - d;
	}
	public int computeY(int w, int py) {
		int y1 = y + minY;
		int d = py -   y1;
		int ym = w - minY - d;
		
		return ym;
	}
	public void setY(int y) {this.y=y;}

	public void setX(int x) {this.x=x;}
	
	public int getY() {return y;}
	/**
	 * rect is refreshed from the current x, y and bounds first, because the setters change x and y
	 * without updating it.
	 */
	public boolean contains(int px,int py) {
		rect.setRect(x+getMinX(), y+getMinY(), getWidth(), getHeight());
		return rect.contains(px, py);
	}
	/**
	 * JAI "scale" takes its parameters in the order x factor, y factor, x translation, y
	 * translation, interpolation; nearest-neighbour keeps pixel edges hard.
	 */
	public static RenderedOp scale(RenderedImage img, float scaleXFactor, float scaleYFactor,
			float dX, float dY) {
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		pb.add(scaleXFactor); //xscale factor
		pb.add(scaleYFactor); //yscale factor
		pb.add(dX); //xtrans
		pb.add(dY); //ytrans
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		RenderedImage op = JAI.create("scale", pb);
		return (RenderedOp) op;
	}
	/**
	 * JAI "translate" shifts the image by dX, dY with nearest-neighbour interpolation.
	 */
	public static RenderedOp translate(RenderedImage img, float dX, float dY) {
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(img);
		pb.add(dX); //xtrans
		pb.add(dY); //ytrans
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		RenderedImage op = JAI.create("translate", pb);
		return (RenderedOp) op;
	}
	
	public boolean getActiveStatus() {return activeStatus;}

	public void setActiveStatus(boolean activeStatus) {this.activeStatus = activeStatus;}

	public boolean getEnabled() {return isEnabled;}

	public void setEnabled(boolean isEnabled) {this.isEnabled = isEnabled;}
	
	public PlanarImage getImage(){return img;}
	/**
	 * Reads the shared scaleOn flag at call time, so the same object can return different images
	 * as the flag changes.
	 */
	public PlanarImage getScaledImage(){

	    if(this.scaleOn){
	       return simg;      
        }else{ 
        	return img;  
        }
	}

	public void setScaling(boolean scaleEnabled) {this.scaling = scaleEnabled;}

	public boolean getScaling() {return scaling;}
	
	public void setName(String name) {this.name=name;}
	public String getName() {return name;}
	public void setSoundName(String soundName) {this.soundName=soundName;}
	public String getSoundName() {return soundName;}

}
