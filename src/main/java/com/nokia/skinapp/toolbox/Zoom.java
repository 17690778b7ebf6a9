package com.nokia.skinapp.toolbox;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 *
 * <p>Title: Zoom Class</p>
 * <p>Description: Class that implements actions for zoom in zoom out event</p>
 */
public class Zoom implements ToolBoxOperator {

/**Original PlanarImage before zoom in zoom out. */
    private PlanarImage originalImage = null;

    public Zoom() {
    }

/**
 * Function is called when manipulation (zoom algorithm is started)
 */
    public void initOperation() {
    }

 /**
 * Function is called when manipulation (zoom algorithm) is finished.
 */
    public void resetOperation() {
        originalImage = null;
    }

    /**
     * Method that implements image manipulation algorithms
     * @param imgOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap manipulate(HashMap imgOpInput) {

        // Captured on the first call and cleared by resetOperation. The scale below uses the IMAGE
        // from this call.
        if (originalImage == null) {
            originalImage = (PlanarImage) imgOpInput.get("IMAGE");
        }
        // get input from HashMap : Image which is to be manipulated.
        PlanarImage srcImg = (PlanarImage) imgOpInput.get("IMAGE");

        // MENUSELECTION must be a Double. It is the absolute zoom factor for both axes, so 4 makes
        // a 10 by 10 image 40 by 40.
        float zoomFactor = (float) ( (Double) imgOpInput.get("MENUSELECTION")).
                doubleValue();

        ParameterBlock pb = new ParameterBlock();
        pb.addSource(srcImg);
        pb.add(zoomFactor);
        pb.add(zoomFactor);
        pb.add(0.0F);
        pb.add(0.0F);
        // Nearest-neighbour keeps pixels as hard blocks when zoomed in.
        pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
        PlanarImage image = JAI.create("scale", pb, null);
        imgOpInput.put("RETURNIMAGE", image.createInstance()); //put the modifed image into Hashmap
        return imgOpInput; // return HashMap to caller
    }


    /**
     * Called when user presses mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mousePressed(HashMap ptOpInput) {
        // Mouse events do nothing here and pass the map through.
        return ptOpInput;

    }

    /**
     * Called when user releases mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseReleased(HashMap ptOpInput) {
        return ptOpInput;

    }

    /**
     * Called when user clicks mouse button on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseClicked(HashMap ptOpInput) {
        return ptOpInput;

    }

    /**
     * Called when mouse cursor enters canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseEntered(HashMap ptOpInput) {
        return ptOpInput;

    }

    /**
     * Called when mouse cursor exits canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseExited(HashMap ptOpInput) {
        return ptOpInput;

    }

    /**
     * Called when user drags mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseDragged(HashMap ptOpInput) {
        return ptOpInput;
    }

    /**
     * Called when user moves mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseMoved(HashMap ptOpInput) {
        return ptOpInput;
    }

    /**
     * Increases zoom factor from current factor to next predefined factor. Following factors are available when user is zooming in: 0.125, 0.25, 0.5, 0.665, 1, 2, 3, 4, 5, 6, 8, 12, 16
     * @param currentZoomFactor
     * @return Computed zoom factor
     */
    public static double increaseZoomFactor(double currentZoomFactor) {
        // Anything not matched below, including 16 and above, yields 16. Values under 1 match only
        // by exact ==, so any unlisted value under 1 also jumps to 16.
        double zoomFactorToReturn = 16;
        //Zooming in: 0.125, 0.25, 0.5, 0.665, 1, 2, 3, 4, 5, 6, 8, 12, 16.
        if (currentZoomFactor == 0.125) {
            zoomFactorToReturn = currentZoomFactor + 0.125;
        }
        else if (currentZoomFactor == 0.25) {
            zoomFactorToReturn = currentZoomFactor + 0.25;
        }
        else if (currentZoomFactor == 0.5) {
            zoomFactorToReturn = currentZoomFactor + 0.165;
        }
        else if (currentZoomFactor == 0.665) {
            zoomFactorToReturn = currentZoomFactor + 0.335;
        }
        else if ( (currentZoomFactor >= 1) && (currentZoomFactor < 6)) {
            // Steps 1 to 6 by one, so 5 becomes 6 and 6 then goes to 8.
            zoomFactorToReturn = currentZoomFactor + 1;
        }
        else if (currentZoomFactor == 6) {
            zoomFactorToReturn = currentZoomFactor + 2;
        }
        else if ( (currentZoomFactor > 6) && (currentZoomFactor < 16)) {
            // Steps by 4, so 8 becomes 12 and 12 becomes 16. An unlisted value such as 7 becomes
            // 11.
            zoomFactorToReturn = currentZoomFactor + 4;
        }
        return zoomFactorToReturn;
    }

    /**
     * Decreases zoom factor from current factor to next predefined factor. Following factors are available when user is zooming out: 0.125, 0.25, 0.5, 0.665, 1, 2, 3, 4, 5, 6, 8, 12, 16. Function takes care that correct predefined zoom factor will be selected
     * @param currentZoomFactor
     * @return Computed zoom factor
     */
    public static double decreaseZoomFactor(double currentZoomFactor) {
        // Anything not matched below, including 0.125 itself and values above 16, yields 0.125.
        double zoomFactorToReturn = 0.125;
        //Zooming out: 0.125, 0.25, 0.5, 0.665, 1, 2, 3, 4, 5, 6, 8, 12, 16.
        if (currentZoomFactor == 0.25) {
            zoomFactorToReturn = currentZoomFactor - 0.125;
        }
        else if (currentZoomFactor == 0.5) {
            zoomFactorToReturn = currentZoomFactor - 0.25;
        }
        else if (currentZoomFactor == 0.665) {
            zoomFactorToReturn = currentZoomFactor - 0.165;
        }
        else if (currentZoomFactor == 1) {
            zoomFactorToReturn = currentZoomFactor - 0.5;
        }
        else if ( (currentZoomFactor > 1) && (currentZoomFactor <= 6)) {
            // Covers 2 to 6, so 6 becomes 5 and 2 becomes 1. Exactly 1 is handled above and drops
            // to 0.5.
            zoomFactorToReturn = currentZoomFactor - 1;
        }
        else if (currentZoomFactor == 8) {
            zoomFactorToReturn = currentZoomFactor - 2;
        }
        else if ( (currentZoomFactor > 8) && (currentZoomFactor <= 16)) {
            // Covers 8 exclusive to 16, so 16 becomes 12 and 12 becomes 8, while 8 itself drops to
            // 6 above.
            zoomFactorToReturn = currentZoomFactor - 4;
        }
        return zoomFactorToReturn;
    }

}
