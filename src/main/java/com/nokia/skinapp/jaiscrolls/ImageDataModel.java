package com.nokia.skinapp.jaiscrolls;

import com.nokia.skinapp.general.ScrnDim;

import java.awt.Rectangle;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * The data model of an image list, an image list consists of a vector of ImageObject objects
 */
class ImageDataModel extends Vector  {
    /**
     * defaultSize and displayEnd both hold the far edge of the last element along the list axis.
     * displayEnd can grow past it when an end element is selected.
     */
    private int defaultSize = 0;
    private int displayEnd = 0;
    private int scaledIndex;
    private int imageWidth;
    private int imageHeight;
    private int width;      //Width of the component
    private int height;     //Height of the component

    /*default distance between two elements*/
    public int spacing = 16;

    /*Orientation of the image list - horizontal or vertical*/
    boolean orientation = true; //true for horizontal, false for vertical

    /*Scaling on/off flag*/
    boolean scaling = false;
    /**
     * Preview size used by setScaledIndex to lengthen the list when the first or last element is
     * selected.
     */
    private static final int previewWidth = 176;
    private static final int previewHeight = 208;
    private int adjHint = 0;
    private int startY = 2;
    /*Flag to support a list with mixed components*/
    private boolean sameComponents = false;

  /**
   * Creates a new instance of ImageDataModel
     * @param imageWidth Width of each element
     * @param imageHeight Height of each element
     * @param width width of the image list
     * @param height height of the image list
     * @param orient  flag to show whether the rendering is horizontal or vertical
     * @param scale scale flag
   */
    public  ImageDataModel(int imageWidth, int imageHeight, int width, int height, boolean orient,boolean scale) {
         super();
         this.width = width;
         this.height = height;
         this.imageWidth = imageWidth;
         this.imageHeight = imageHeight;
         this.orientation = orient;
         this.scaling = scale;
         // -1 means no element is selected yet.
         scaledIndex = -1;
        // This sets the static ImageObject.scaleOn, so it affects every ImageObject, not just this
        // list, and nothing here turns it off again.
        if(scaling) setScalingOn();
    }

  /** Creates a new instance of ImageDataModel
     * @param imageWidth Width of each element
     * @param imageHeight Height of each element
     * @param width width of the image list
     * @param height height of the image list
     * @param orient  flag to show whether the rendering is horizontal or vertical
     * @param scale scale flag
      * @param Space spacing between two elements
   */
    public  ImageDataModel(int imageWidth, int imageHeight, int width, int height, boolean orient,boolean scale,int Space) {
         super();
         this.width = width;
         this.height = height;
         this.imageWidth = imageWidth;
         this.imageHeight = imageHeight;
         this.orientation = orient;
         this.scaling = scale;
         this.spacing = Space;
         scaledIndex = -1;
        if(scaling) setScalingOn();
    }

/** Creates a new instance of ImageDataModel
     * @param imageWidth Width of each element
     * @param imageHeight Height of each element
     * @param width width of the image list
     * @param height height of the image list
     * @param orient  flag to show whether the rendering is horizontal or vertical
     * @param scale scale flag
      * @param Space spacing between two elements
     * @param same Flag to specify whether the elements in the list are of same type or different.
   */
    public  ImageDataModel(int imageWidth, int imageHeight, int width, int height, boolean orient,boolean scale,int Space,boolean same) {
         super();
         this.width = width;
         this.height = height;
         this.imageWidth = imageWidth;
         this.imageHeight = imageHeight;
         this.orientation = orient;
         this.scaling = scale;
         this.spacing = Space;
         this.sameComponents = same;
         scaledIndex = -1;
          if(scaling) setScalingOn();
    }

   /** Creates a new instance of ImageDataModel
    * @param width width of the image list
    * @param height height of the image list
    * @param orient  flag to show whether the rendering is horizontal or vertical
    */
    public ImageDataModel(int width, int height, boolean orient){
        super();

        this.width = width;
        this.height = height;
        this.orientation = orient;
        this.scaling = scaling;
        // With this constructor the element size stays 0 until addScaledElement sets it from an
        // image.
        scaledIndex = -1;
       
    }


   /** This function adds a planar image to the image list , each element is of fixed size
    * @param p planarImage
    */
    public void addElement(PlanarImage p) {
        ImageObject mi = new ImageObject(p,this.imageWidth,this.imageHeight);

        if (orientation == false) {
            // Centred across the list; goes negative if the image is wider than the component.
            mi.setX((width - imageWidth)/2);
            // size() is read before the element is appended, so it is the new element's index.
            // With height 40 and spacing 16, the third element (index 2) starts at 112 and the
            // list ends at 152.
            mi.setY(size()*(imageHeight+spacing));
            defaultSize = displayEnd = mi.getY() + imageHeight;

        } else {
            mi.setY((height - imageHeight)/2);
            mi.setX(size()*(imageWidth+spacing));
            defaultSize = displayEnd = mi.getX() + imageWidth;
        }

        super.addElement(mi);
    }

    /** This function adds a planar image to the image list , each element is of fixed size
    * @param p planarImage
    * @param fog add fog
    */
    public void addElement(PlanarImage p,boolean fog) {
        ImageObject mi = new ImageObject(p,this.imageWidth,this.imageHeight,fog);

        if (orientation == false) {
            mi.setX((width - imageWidth)/2);
            mi.setY(size()*(imageHeight+spacing));
            defaultSize = displayEnd = mi.getY() + imageHeight;

        } else {
            mi.setY((height - imageHeight)/2);
            mi.setX(size()*(imageWidth+spacing));
            defaultSize = displayEnd = mi.getX() + imageWidth;
        }

        super.addElement(mi);
    }

    /** This function adds a planar image to the image list using the image's own size
    * @param p planarImage
    * @param fog add fog
    * @param rollIn rollIn
    * @param elmName name of the element
    */
    public void addScaledElement(PlanarImage p,boolean fog,boolean rollIn, String elmName) {
        // These overwrite the shared element size, so later fixed-size adds and setScaledIndex use
        // the size of the last scaled image.
        imageWidth = p.getWidth();
        imageHeight = p.getHeight();

        ImageObject mi = new ImageObject(p,this.imageWidth, this.imageHeight,fog,rollIn,elmName);

        if (orientation == false) {
            //Vertical list
            mi.setX((width - imageWidth)/2);
            // Heights can differ, so each element starts one spacing after the far edge of the
            // previous one.
            mi.setY(size() == 0 ? 0 : defaultSize + spacing);
            defaultSize = displayEnd = mi.getY() + imageHeight;

        } else {
            //Horizontal list
            int tempY = (height - imageHeight)/2;
            // Shifted down by the element name height to leave room for the name above the image.
            mi.setY( ScrnDim.getElementNameHt() + tempY);

            int tempX = 0;
            ImageObject tempIO = null;
            // Widths can differ, so x is the sum of all earlier widths plus one spacing per
            // earlier element. Widths 30 and 50 with spacing 16 put the third element at 30 + 50 +
            // 32 = 112.
            for(int i = 0 ; i < size(); i++)
            {
                tempX += ((ImageObject) (this.elementAt(i))).getWidth();
            }
            tempX += size()*spacing;

            mi.setX(tempX);
            defaultSize = displayEnd = mi.getX() + imageWidth;
        }

        super.addElement(mi);
    }

    /** This function adds a planar image to the image list , each element is of fixed size
    * @param p planarImage
    * @param fog add fog
    * @param rollIn rollIn
    * @param elmName name of the element
    */
    public void addElement(PlanarImage p,boolean fog,boolean rollIn, String elmName) {
        ImageObject mi = new ImageObject(p,this.imageWidth, this.imageHeight,fog,rollIn,elmName);

        if (orientation == false) {
            mi.setX((width - imageWidth)/2);
            mi.setY(size()*(imageHeight+spacing));
            defaultSize = displayEnd = mi.getY() + imageHeight;

        } else {
            mi.setY((height - imageHeight)/2);
            mi.setX(size()*(imageWidth+spacing));
            defaultSize = displayEnd = mi.getX() + imageWidth;
        }

        super.addElement(mi);
    }

    /** This function adds a planar image to the image list , each element is of fixed size
    * @param p planarImage
    * @param previewRect Bounding rectangle of the planar image for generating the thumb nail
    * @param fog add fog
    * @param rollIn rollIn
    * @param elmName name of the element to be displayed
    */
    public void addElement(PlanarImage p,Rectangle previewRect, boolean fog, boolean rollIn, String elmName) {
        ImageObject mi = new ImageObject(p,previewRect, this.imageWidth, this.imageHeight,fog,rollIn,elmName);

        if (orientation == false) {
            mi.setX((width - imageWidth)/2);
            // Only this overload offsets the vertical list by startY, which getStartY reports.
            mi.setY(startY+size()*(imageHeight+spacing));
            defaultSize = displayEnd = mi.getY() + imageHeight;

        } else {
            mi.setY((height - imageHeight)/2);
            mi.setX(size()*(imageWidth+spacing));
            defaultSize = displayEnd = mi.getX() + imageWidth;
        }

        super.addElement(mi);
    }

      /** This function adds a planar image to the image list , each element is of fixed size
    * @param p planarImage
    * @param fog add fog
    * @param rolIn rollIn
    */
    public void addElement(PlanarImage p,boolean fog,boolean rolIn) {
        ImageObject mi = new ImageObject(p,this.imageWidth, this.imageHeight,fog,rolIn);

        if (orientation == false) {
            mi.setX((width - imageWidth)/2);
            mi.setY(size()*(imageHeight+spacing));
            defaultSize = displayEnd = mi.getY() + imageHeight;

        } else {
            mi.setY((height - imageHeight)/2);
            mi.setX(size()*(imageWidth+spacing));
            defaultSize = displayEnd = mi.getX() + imageWidth;
        }

        super.addElement(mi);
    }

    /**
     * Method to get the index of the scaled element
     * @return  returns the index of the scaled element in an image list
     */
    public int getScaledIndex() {
        return scaledIndex;
    }
    
    /**
     * This method will returns the size of the image list
     * @return size of the image list
     */
    public int getDisplaySize() {
        return displayEnd;
    }

    /**
     * This method will returns the adjustment of the display end for the scaled element
     * @return adjustment hint
     */
    public int getAdjHint() {
        return adjHint;
    }

    /**
     * This method will returns the spacing between two elements
     * @return spacing
     */
    public int getSpacing() {
        return spacing;
    }


     /**
     * sets the flag to scale
     */
    public void setScalingOn() {
        ImageObject.scaleOn = true;
    }

   /**
     * sets the  scaled index
      * @param index index of the element to be scaled
     */
    public void setScaledIndex(int index) {
        scaledIndex = index;
        // All selections are cleared first so that exactly one element stays selected. An index
        // outside 0..size()-1 then throws from elementAt after everything has already been
        // cleared.
        for(int i = 0; i<size(); i++) {
          ((ImageObject) this.elementAt(i)).setSelected(false);
        }

        ((ImageObject) this.elementAt(scaledIndex)).setSelected(true);
        // Selecting the first or last element extends the display end by the preview size minus
        // the element size. With width 40, a horizontal list grows by 176 - 40 = 136. In a
        // one-element list, index 0 counts as both ends.
        if (index == 0 || index == size() -1 ) {
            if(orientation == true)
                displayEnd = defaultSize + previewWidth - imageWidth;
            else
                displayEnd = defaultSize + previewHeight - imageHeight;
        }
        else
            displayEnd = defaultSize;
        // adjHint is that extra length, and it is 0 for any inner element.
        adjHint = (displayEnd - defaultSize);
    }

 /**
     * returns the same components flag
      * @return true if images in the list are of same type, false otherwise
     */
    public boolean isSameComponents() {
        return sameComponents;
    }
 /**
     * returns the start offset of the vertical list
      * @return  Y position where the first element starts
     */
    public int getStartY() {
        return startY;
    }
}
