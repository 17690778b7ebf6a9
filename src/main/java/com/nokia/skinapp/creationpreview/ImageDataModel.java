/*
 * Keeps a list of image objects laid out left to right in a row, working out each one's position
 * as it is added. Each add wraps the source image in an ImageObject of the configured image size
 * and centres it vertically in the given area. Its x position comes from how many items are
 * already in the list. Turning scaling on sets a static flag on ImageObject, so it affects every
 * ImageObject, not just this list.
 */
package com.nokia.skinapp.creationpreview;

import com.nokia.skinapp.gallerypreview.PlanarImageOb;
import com.nokia.skinapp.general.Debug;

import java.util.Vector;

import javax.media.jai.PlanarImage;

class ImageDataModel extends Vector  {

	private int defaultSize = 0;
	private int displayEnd = 0;
        private int scaledIndex;
        private int imageWidth;
        private int imageHeight;
        private int width;
        private int height;

        public static final int spacing = 25;
        public static final int hSpacing = 32;
        boolean scaling = false;
        private int adjHint = 0;

	/**
	 * scaledIndex starts at -1; passing true for scaling calls setScalingOn at once.
	 */
	public ImageDataModel( int imgWidth, int imgHeight, int width, int height, boolean scaling ) {
            this.width = width;
            this.height = height;
            this.imageWidth = imgWidth;
            this.imageHeight = imgHeight;
            this.scaling = scaling;
            scaledIndex = -1;
            if (scaling) { setScalingOn(); }
	}
        
        /**
         * imageWidth and imageHeight keep their default of 0 here, so the addElement methods
         * create zero-sized objects placed only by hSpacing.
         */
        public ImageDataModel( int width, int height ) {
            this.width = width;
            this.height = height;
            this.scaling = scaling;
            scaledIndex = -1;
        }
        
    public void addElement( PlanarImage image ) {
            ImageObject obj = new ImageObject( image, imageWidth, imageHeight );
            obj.setName( "Image" + size() );
            Debug.out(this,"imw: "+imageWidth+"imgh= "+imageHeight);
            // Centres vertically, e.g. height 200 and imageHeight 120 give y = 40.
            obj.setY( (height - imageHeight)/2 );
            if (size() == 0) {
                obj.setX( hSpacing);
            } else {
                // With imageWidth 100 the first item sits at 32 and the second (size 1) at
                // 1*132+2+32 = 166, leaving a 34-pixel gap after the first item's right edge at
                // 132.
                obj.setX( size() * (imageWidth + hSpacing) + 2 + hSpacing);
            }
            
            super.addElement(obj);
	}  //end 

        public void addElement( PlanarImageOb iOb)
        {
            PlanarImage myImage = iOb.getOriginalImage();
            ImageObject obj = new ImageObject( myImage, imageWidth, imageHeight );
            obj.setSoundName( iOb.getSoundName());
            obj.setName( iOb.getName());
            Debug.out(this,"imw: "+imageWidth+"imgh= "+imageHeight);
            obj.setY( (height - imageHeight)/2 );
            if (size() == 0) {
                obj.setX( hSpacing);
            } else {
                obj.setX( size() * (imageWidth + hSpacing) + 2 + hSpacing);
            }
            super.addElement(obj);
        }
        /**
         * The toMoveX offset is added only when the list already has items; the first item always
         * goes to hSpacing.
         */
        public void addElement( PlanarImageOb iOb,int toMoveX)
        {
            PlanarImage myImage = iOb.getOriginalImage();
            ImageObject obj = new ImageObject( myImage, imageWidth, imageHeight );
            obj.setSoundName( iOb.getSoundName());
            obj.setName( iOb.getName());
            Debug.out(this,"imw: "+imageWidth+"imgh= "+imageHeight);
            obj.setY( (height - imageHeight)/2 );
            if (size() == 0) {
                obj.setX( hSpacing);
            } else {
                obj.setX( size() * (imageWidth + hSpacing) + 2 + hSpacing + toMoveX);
            }
            super.addElement(obj);
        }
        /**
         * Sets no x or y, and leaves the stored positions of the items after index as they were.
         */
        public void insertElementAt(PlanarImageOb iOb, int index)
        {  
         PlanarImage myImage = iOb.getOriginalImage();
         ImageObject obj = new ImageObject(myImage, imageWidth, imageHeight);
         obj.setSoundName(iOb.getSoundName());
         obj.setName(iOb.getName());
         super.insertElementAt(obj, index);
        }
	

        public int getScaledIndex() {
            return scaledIndex;
        }
        public int getDisplaySize() {
            return displayEnd ;
        }
        public int getAdjHint() {
            return adjHint;
        }

        /**
         * Returns spacing (25), not the hSpacing used in the layout.
         */
        public int getSpacing() { return spacing; }

        public void setScalingOn() {
            ImageObject.scaleOn = true;
        }

}
