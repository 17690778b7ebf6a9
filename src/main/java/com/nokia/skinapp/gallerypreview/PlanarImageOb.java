package com.nokia.skinapp.gallerypreview;

import com.nokia.skinapp.general.Debug;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * This is the main class which maintains image Object and its behaviour.It accepts the 
 * planar image  into its object and keeps track of  size, location, name etc. From an
 * abstract view it stores a planar image as a image object
 */
public class PlanarImageOb 
{
    private PlanarImage img;
    private PlanarImage simg;
    private PlanarImage img50;
    private PlanarImage img100;
    private PlanarImage img200;
    private PlanarImage backgroundImage;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int width;
    private int height;
    private Rectangle rect;
    /**
     * Objects start at (100,100), and the bounding rectangle is offset from here by minX and minY.
     */
    private int x = 100;
    private int y = 100;
    private String name;
    private String ID;
    /**
     * Sound file played while this screen is previewed; null for none.
     */
    private String soundName;
    /**
     * This is the target size setInitScale fits the image to.
     */
    private static final int PREVIEWWIDTH  = 176;
    private static final int PREVIEWHEIGHT = 208;
    private int scale = 50; 

    /**
     * constructor which builds the object and sets the properties
     * to initial value
     */
    public PlanarImageOb()
    {
        
    }
   
    /**
     * The constructor which all the properties of the image like height, width, scale
     * etc and fill in the values accordingly  
     * @param image is the Planar image that is to be displayed 
     */
    public PlanarImageOb(PlanarImage image)
    {
        // The unscaled image is kept as the background and as the 100% level. The 200% and 50%
        // levels are derived from it once, here.
        simg = image;
        backgroundImage=simg;

        img100= simg;
        // JAI scale returns a RenderedOp, which is only computed when its pixels are needed.
        img200= previewCanvasScale(img100,2.0f,2.0f,0.0f,0.0f);
        img50= previewCanvasScale(img100,0.5f,0.5f,0.0f,0.0f);
        
        setMinX(simg.getMinX());
        setMaxX(simg.getMaxX());
        setMinY(simg.getMinY());
        setMaxY(simg.getMaxY());
       

        setWidth(simg.getWidth());
        setHeight(simg.getHeight());
        setRectangle(new Rectangle(x + getMinX(), y + getMinY(), getWidth(), getHeight()));
    }

    /**
     * This method returns the original Planar Image
     * @return The Planar Image this object was created with
     */
    public final PlanarImage getOriginalImage()
    {
        
        // backgroundImage is set only in the constructor, so this stays the unscaled image even
        // after setInitScale.
        return backgroundImage;
    }

    /**
     * Initialising images for display later
     */
    private void initImages()
    {
        img100= simg;
        img200= previewCanvasScale(img100,2.0f,2.0f,0.0f,0.0f);
        img50= previewCanvasScale(img100,0.5f,0.5f,0.0f,0.0f);
        
    } 
    
    /**
     * Returns the Planar image at the current zoom level
     * @return The Planar Image this object is holding
     */

    public PlanarImage getImage()
    {
        PlanarImage displayImage;
        // Only 50, 100 and 200 select a zoom level; any other scale shows the 100% image.
        switch(scale)
        {
                    case 100: 
                        displayImage = img100;
                        break;
                    case 200:
                        displayImage = img200; 
                        break;
                    case 50:
                        displayImage = img50;
                        break;
                    default:
                        displayImage = img100;
        }
        // Fetching the image also updates the stored bounds and rectangle. After this call,
        // getWidth, getHeight and contains reflect this zoom level rather than the one last passed
        // to setScale.
        setMinX(displayImage.getMinX());
        setMaxX(displayImage.getMaxX());
        setMinY(displayImage.getMinY());
        setMaxY(displayImage.getMaxY());

        setWidth(displayImage.getWidth());
        setHeight(displayImage.getHeight());
        setRectangle(new Rectangle(x + getMinX(), y + getMinY(), getWidth(), getHeight()));
        return displayImage;
    }

    /**
     * Sets the minimum X Cordinate
     * @param mix An integer holding the min X value
     */
    private void setMinX(int mix)
    {
        minX = mix;
    }

    /**
     * returns the minimum X value it has taken up
     * @return The min X cordinate
     */
    public final int getMinX()
    {
        return minX;
    }

    /**
     * Sets the maximum X Cordinate
     * @param max An int containig the max X value
     */
    private void setMaxX(int max)
    {
        maxX = max;
    }
    
    /**
     * Set the min Y coordinate
     * @param miy An int containig the nimum Y value
     */

    private void setMinY(int miy)
    {
        minY = miy;
    }

    /**
     * Returns the min Y coordinate of the object
     * @return The min Y cord value of ths object 
     */
    public final int getMinY()
    {
        return minY;
    }

    /**
     * Set the Max Y coordinate of the object
     * @param may contain the max Y value
     * for ths object 
     */
    private void setMaxY(int may)
    {
        maxY = may;
    }

    /**
     * returns the max Y value of the object
     * @return The max Y cord value of ths object
     */
    public int getMaxY()
    {
        return maxY;
    }

    /**
     * sets the width of the object as an int
     * @param mywidth An int holding the width dim
     */
    private void setWidth(int mywidth)
    {
        width = mywidth;
    }

    /**
     * returns the actual width
     * @return the width of this object
     */
    public final int getWidth()
    {
        return width;
    }
    /**
     * sets the height of this object as an int
     * @param myheight An int holding the height dim 
     */

    private void setHeight(int myheight)
    {
        height = myheight;
    }
    
    /**
     * gets the height of object
     * @return The hieght of the object
     */
    public final int getHeight()
    {
        return height;
    }
    /**
     * sets the rectangular area avilable for the object 
     * @param m contains the bounding rectangular area
     */
    private void setRectangle(Rectangle m)
    {
        rect = m;
    }

    /**
     * Sets the X cordinate of the object
     * @param mx An integer which decides the X cord
     * @param px An integer which decides the size of the Panel
     */
    public void setX(int mx, int px)
    {
        //to offset the position of object and to obtain scroll pane size independancy. 
        int warp = px -(x + minX);
        // The net effect is x += mx - px. For example, x=100, mx=150 and px=120 give x=130,
        // whatever minX is.
        x = (mx - minX) - warp;
    }

    /**
     * returns the current X value of the picture
     * @return The x coordinate of the picture
     */
    public final int getX()
    {
        return x;
    }

    /**
     * Sets the y coordinate of the picture
     * @param py An int to decide the Y cordinate
     * @param my An int to decide the panel size
     */
    public void setY(int py, int my)
    {
        //to offset the position of object and to obtain scroll pane size independancy
        int warp = my -(y + minY);
        // The net effect is y += py - my, the first argument minus the second.
        y = (py - minY ) - warp;
    }

    public final void setY(int mz)
    {
        y = mz;
    }

    public final void setX(int mxx)
    {
        x = mxx;
    }

    /**
     * returns the Y cord
     * @return the y cordinate of the picture
     */

    public final int getY()
    {
        return y;
    }

    /**
     * returns the name of the picture that this object
     * holds
     * @return A string containing the name of the 
     * picture
     */
    public final String getName()
    {
        return name;
    }

    /**
     * sets the name of the picture
     * @param myname A string holding the name of the picture
     * it deals with
     */
    public final void setName(String myname)
    {
        name =  myname;
    }

    /**
     * returns the sound file of the picture, null if it has none
     * @return the sound file name
     */
    public final String getSoundName()
    {
        return soundName;
    }

    /**
     * sets the sound file of the picture
     * @param soundName the sound file name
     */
    public final void setSoundName(String soundName)
    {
        this.soundName = soundName;
    }

    /**
     * returns the ID of object with which it is known by
     * @return The ID of the picture as a string 
     */
    public final String getID()
    {
        return ID;
    }
    /**
     * sets the ID of object with which it is known by
     * @param m An ID of picture the object takes in through
     * a string 
     */
    public final void setID(String m)
    {
        ID =  m;
    }

    /**
     * allows the user to know if a given 2D coordinate is within
     * the area occupied by the object
     * @param x An int cord value to decide the x axis
     * @param y An int cord value tp decide the y axis
     * @return true if cord is within the known area of dide,
     * and false if it is not. 
     */
    public boolean contains(int x, int y)
    {
        // The rectangle is rebuilt from the current position so that moves made since getImage
        // count. Only objects built from an image have a rectangle.
        rect.setRect(this.x + getMinX(), this.y + getMinY(), getWidth(), getHeight());
        return rect.contains(x,y);
    }

    public void setInitScale(int i)
    {
        //resize the image for initial load size

    scale = i;


    // sWidth holds the height and sHeight the width, so the factors are 176/width and 208/height.
    // For example, a 352x416 image is scaled by 0.5 on both axes.
    float sWidth = simg.getHeight();
    float sHeight = simg.getWidth();

    // simg is replaced by the fitted image and the zoom levels are rebuilt from it, while the
    // original stays untouched.
    simg = previewCanvasScale(simg,PREVIEWWIDTH/sHeight,PREVIEWHEIGHT/sWidth,0.0f,0.0f);

    Debug.out(this,"height = "+sWidth+"     width = "+sHeight);
    Debug.out(this,"source height = "+simg.getHeight()+"source width =  "+simg.getWidth());
    Debug.out(this,"adjusted height= "+(PREVIEWWIDTH/sHeight)+"adjustde width = "+(PREVIEWHEIGHT/sWidth));

    initImages();
    }
 
    /**
     * sets the required scale, i.e. the zoom level in percent used by getImage()
     * @param i an int cntaing tghe value of thescale i.e zoom level required.
     */
    public void setScale(int i)
    {
    	

	// This does not rescale anything; the new level takes effect at the next getImage.
	scale = i;
        Debug.out(this,"planarimageob scale = "+scale);
    }
    
    /**
	 * JAI Canvas scalling
	 * scalling operation on the canvas
	 * @param image an renderedImage containing the image to be scale
	 * @param horizontalScale the amount of scale in the horizontal direction
	 * @param verticalScale the amount of scale in the vertical direction
	 * @param horizontalTranslate the translation in the horizontal direction
	 * @param verticalTranslate the translation in the vertical direction
	 * @return ScaleRenderedOp An RenderedOp object which contains the data for rendering the Image 
	 */
	
    public static RenderedOp previewCanvasScale(RenderedImage image, float horizontalScale, float verticalScale, float horizontalTranslate, float verticalTranslate){
			
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(image); 
		pb.add(horizontalScale);
		pb.add(verticalScale);
		pb.add(horizontalTranslate);
		pb.add(verticalTranslate);
		// Nearest-neighbour copies source pixels without smoothing.
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		return(JAI.create("scale",pb));
	}


	/**
	 * JAI Canvas Translate
	 * Translation operation on the canvas
	 * @param image an renderedImage containing the image to be Translate
	 * @param horizontalTranslate the translation in the horizontal direction
	 * @param verticalTranslate the translation in the vertical direction
	 * @return TranslateRenderedOp An RenderedOp object which contains the data for rendering the Image 
	 */
	public static RenderedOp previewCanvasTranslate(RenderedImage image, float horizontalTranslate, float verticalTranslate){
		
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(image); 
		pb.add(horizontalTranslate);
		pb.add(verticalTranslate);
		pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
		return(JAI.create("translate",pb));		
	}
    
    
}
