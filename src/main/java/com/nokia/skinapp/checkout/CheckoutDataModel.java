package com.nokia.skinapp.checkout;

import com.nokia.skinapp.general.ScrnDim;

import java.awt.Rectangle;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * This the Data Model for the Checkout panel list.
 * This class is inheriting from Vector.
 * The ImageObjects will keep on adding up and creating one big Vector
 * for the same.
 *
 */
public class CheckoutDataModel
    extends Vector {

    /**
     * The first image is placed at (71, 49), and every later column also restarts at y 49.
     */
    private int topX = 71;

    private int topY = 49;
    
    private int width;
    
    private int height;

    private PlanarImage image;

    private static final int hSpacing = 71;

    private static final int vSpacing = 49;

    int scrnHeight = (int) ScrnDim.srnHght();

    int scrnWidth = (int) ScrnDim.srnWdth();

    int divider = 1;

    /**
     * With a screen height of 800, (800 - 232) / 257 = 2 images per column.
     */
    public CheckoutDataModel() {        
        // number of images that fit in one column
        divider = Math.max(1, (scrnHeight - 232) / 257);
    }

    /**
     * This constructor leaves divider at 1, so each image starts a new column.
     */
    public CheckoutDataModel(PlanarImage img) {
        super();        
        this.image = img;
    }

    /**
     * count is the zero-based image index. With divider 2, images 0 and 1 fill the first column at
     * y 49 and 49 + height + 49. Then x moves right by the width of image 1 plus 71.
     */
    public void addElement(ImageObject imgObj, int count) {
        width = imgObj.getImage().getWidth();
        height = imgObj.getImage().getHeight();
        int div = (count+1) % divider;//eg: (9 + 1)%2
        imgObj.setX(topX);
        imgObj.setY(topY);
        
        imgObj.setRectangle(new Rectangle(topX, topY, width, height));
        topY += height + vSpacing;
        if (div == 0) {
            topX += width + hSpacing;
            topY = vSpacing;
            
        }
        super.addElement(imgObj);
    }
}
