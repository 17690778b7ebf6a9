package com.nokia.skinapp.toolbox;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

/**
 *
 * <p>Title: Transparency</p>
 * <p>Description: Class that implements Image Transparency Algorithm.</p>
 */

public class Transparency implements ToolBoxOperator {

    /**
     * Taken from IMAGE on the first manipulate and kept until resetOperation. Each new
     * transparency value is applied to that same source rather than to the previous result.
     */
    private PlanarImage originalImage = null;   //Planar Image

/**
 * Class constructor
 */
    public Transparency() {
    }

/**
 * Function is called when manipulation (image transparency algorithm is started)
 */
    public void initOperation() {
    }

/**
 * Function is called when manipulation ( image tranparency algorithm) is finished.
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
        // IMAGE must be present on the first call, since src is read from it below.
        if (this.originalImage == null) {
            this.originalImage = (PlanarImage) imgOpInput.get("IMAGE");
        }
        PlanarImage src = this.originalImage;
        int bandShift = 0;

        BufferedImage bufferedImage = null;
        // MENUSELECTION must be a Double. It is truncated to an int and written unchanged as every
        // pixel's alpha, replacing any existing alpha.
        int transparency = (int) ( (Double) imgOpInput.get("MENUSELECTION")).
                doubleValue();
        Raster r = src.getData();
        int numOfBands = r.getNumBands();
        // Band 3 is alpha in both destination layouts: the ARGB image from convertToIntDiscrete
        // with alpha requested, and TYPE_4BYTE_ABGR, whose raster bands run red, green, blue,
        // alpha.
        int other_band = 3; // alpha band of the destination raster
        ColorModel cm = src.getColorModel();
        if (cm instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) cm;
            // A palette image is expanded to one ARGB value per pixel, so alpha can be set per
            // pixel instead of per palette entry.
            bufferedImage = icm.convertToIntDiscrete(r, true);
            WritableRaster raster = bufferedImage.getRaster();
            for (int wids = src.getWidth() - 1; wids >= 0; wids--) {
                for (int heis = src.getHeight() - 1; heis >= 0; heis--) {
                    raster.setSample(wids, heis, other_band, transparency);
                }
            }
        }
        else {
            bufferedImage = new BufferedImage(src.getWidth(), src.getHeight(),
                                              BufferedImage.TYPE_4BYTE_ABGR);
            WritableRaster raster = bufferedImage.getRaster();
            // A single gray band is copied into red, green and blue so the gray level is preserved
            // in a colour layout.
            if ((numOfBands <= 2)) {
                // set rgb from gray preserving the data
                for (int wids = src.getWidth() - 1; wids >= 0; wids--) {
                    for (int heis = src.getHeight() - 1; heis >= 0; heis--) {
                        for (int i = 2; i >= 0; i--) {
                            raster.setSample(wids, heis, i,
                                             r.getSample(wids, heis, 0));
                        }
                        raster.setSample(wids, heis, other_band, transparency);
                    }
                }
            }
            else {
                // Bands are copied by index. For a 4-band source its alpha is copied, then
                // overwritten with the chosen value.
                for (int wids = src.getWidth() - 1; wids >= 0; wids--) {
                    for (int heis = src.getHeight() - 1; heis >= 0; heis--) {
                        for (int i = numOfBands - 1 - bandShift; i >= 0; i--) {
                            raster.setSample(wids, heis, i,
                                             r.getSample(wids, heis, i));
                        }
                        raster.setSample(wids, heis, other_band, transparency);
                    }
                }
            }
        }
        PlanarImage dest = PlanarImage.wrapRenderedImage(bufferedImage);
        // The result replaces IMAGE in the same map, while originalImage still holds the first
        // source.
        imgOpInput.put("IMAGE", dest);

        return imgOpInput;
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

}
