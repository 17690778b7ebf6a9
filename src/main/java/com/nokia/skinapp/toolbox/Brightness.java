package com.nokia.skinapp.toolbox;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * This class is used for adding/decreasing the brightness of the image
 */
public class Brightness implements ToolBoxOperator {
    /**
     * Source image captured by the first manipulate call and reused until resetOperation clears
     * it, so brightness is always applied to this image and never to an earlier result.
     */
    private PlanarImage originalImage = null;

    /**
     * Function which applies brightness to the current image
     * 
     * @param img
     *            image on which brightness is to be applied
     * @param brightnessValue
     *            brightnessValue set
     * 
     */
    public static PlanarImage changeBrightness(PlanarImage img,
            int brightnessValue) {
        ParameterBlock pb = new ParameterBlock();

        // Adds the same constant to each of three bands, so a negative value darkens. For example,
        // 20 adds 20 to each of R, G and B.
        float brightness = brightnessValue;
        pb.addSource(img);
        pb.add(new double[] { brightness, brightness, brightness });

        PlanarImage op = JAI.create("AddConst", pb).createInstance();

        return op;
    }

    public void initOperation() {
    }

    public void resetOperation() {
        this.originalImage = null;
    }

    /**
     * This function actually performs the operation for changing brightness of
     * a image
     * 
     * @param hm
     *            HasMap containing all the relavent information required by the
     *            operator
     */

    public HashMap manipulate(HashMap hm) {
        // Repeated calls from the menu do not compound. Two calls with 20 give +20 over the
        // original, not +40.
        if (originalImage == null)
            this.originalImage = (PlanarImage) hm.get("IMAGE");
        PlanarImage img = originalImage;
        // MENUSELECTION must hold a Double. Any other type makes the cast throw.
        float brightness = (float) ((Double) hm.get("MENUSELECTION")).doubleValue();
        ParameterBlock pb = new ParameterBlock();

        pb.addSource(img);
        // The three-element constant assumes a three-band image. AddConst pairs constants with
        // bands.
        pb.add(new double[] { brightness, brightness, brightness });		
        img = JAI.create("AddConst", pb).createInstance();
        
        hm.put("IMAGE",img);
        hm.put("IMAGEX", null );
        hm.put("IMAGEY", null );
        hm.put("LAYOUTRECT", null);
        hm.put("MOUSEX", null);
        hm.put("MOUSEY", null);
        hm.put("MENUSELECTION",null);
        hm.put("RETURNIMAGEX", null);
        hm.put("RETURNIMAGEY", null);
        hm.put("RETURNANGLE", null);

        return hm;
    }

    public HashMap mousePressed(HashMap hm) {
        return null;
    }

    public HashMap mouseReleased(HashMap hm) {
        return null;
    }

    public HashMap mouseClicked(HashMap hm) {
        return null;
    }

    public HashMap mouseEntered(HashMap hm) {
        return null;
    }

    public HashMap mouseExited(HashMap hm) {
        return null;
    }

    public HashMap mouseDragged(HashMap hm) {
        return null;
    }

    public HashMap mouseMoved(HashMap hm) {
        return null;
    }

}
