package com.nokia.skinapp.toolbox;

import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.IHSColorSpace;
import javax.media.jai.ImageLayout;
import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Adds MENUSELECTION to band 2 of the image in IHS colour space, then converts back to the source
 * colour model.
 */
public class Saturation implements ToolBoxOperator {

    /** Image the saturation change is applied to. */
    private PlanarImage originalImage = null;

    public Saturation() {
    }

    public void initOperation() {
    }

    public void resetOperation() {
        originalImage=null;
    }

    public HashMap manipulate(HashMap map) {
        // The first image is kept, so each new MENUSELECTION applies to it rather than to the
        // previous result. resetOperation clears it.
        if(originalImage==null)
        {
            originalImage=(PlanarImage)map.get("IMAGE");
        }
        PlanarImage origImage=originalImage;
        // Fractional values are truncated toward zero. For example, 12.7 gives 12 and -3.9 gives
        // -3.
        int intensityValue = (int)((Double)map.get("MENUSELECTION")).doubleValue();
        //Get the source image
        PlanarImage src = origImage;
        //Extract its color model.
        ColorModel srcColorModel = src.getColorModel();
        SampleModel srcSampleModel = src.getSampleModel();

        PlanarImage tempImage = null;
        Object obj = null;

        //If the image is color mapped then we have to first convert it to
        //the 3 Band colormodel.
        if (src.getColorModel() instanceof IndexColorModel)
        {
            //Create a lookup table.
            IndexColorModel icm = (IndexColorModel)src.getColorModel();
            byte[][] lutData = new byte[3][icm.getMapSize()];
            icm.getReds(lutData[0]);
            icm.getGreens(lutData[1]);
            icm.getBlues(lutData[2]);
            //Create a lookup operation.
            tempImage = JAI.create("lookup",src,new LookupTableJAI(lutData));

            //Renew the objects.
            obj = null;
            // srcColorModel now holds the three-band model, so an indexed image comes back
            // three-band, not indexed.
            src = tempImage;

            srcColorModel = src.getColorModel();
        }

        //Create a new IHSColor Space
        IHSColorSpace ihscolor_space = IHSColorSpace.getInstance();
        //Nedd the new ColorModel for the indirect mode.
        ColorModel ihscolor_model =
        new ComponentColorModel(ihscolor_space,
        new int[]{8,8,8}, false, false,
        Transparency.OPAQUE,
        DataBuffer.TYPE_BYTE);

        //Create an Image layout required for the transformation.
        ImageLayout layout = new ImageLayout();
        layout.setColorModel(ihscolor_model);
        // The IHS image uses the same tile size as the source.
        SampleModel sampleModel = ihscolor_model.createCompatibleSampleModel(src.getTileWidth(),
            src.getTileHeight());
        layout.setSampleModel(sampleModel);
        RenderingHints hints =
        new RenderingHints(JAI.KEY_IMAGE_LAYOUT,layout);

        //Now set all the parameters required for the color conversion.
        ParameterBlock pb4 = new ParameterBlock();
        pb4.addSource(src);
        pb4.add(ihscolor_model);

        //First convert the image into other colorspace.
        tempImage = (PlanarImage) JAI.create("colorconvert", pb4, hints);

        //********************************************************************
        //Now band break the image into different bands and add the
        //intensity value to the third band.
        //Band Select operation and its parameter block.
        ParameterBlockJAI pb0 = new ParameterBlockJAI("bandselect");
        // Bands 0 and 1 pass through unchanged; only band 2 is shifted.
        pb0.setParameter("bandIndices", new int[]{0});
        pb0.setSource(tempImage,0);
        RenderedOp BS1op = JAI.create("bandselect",pb0);

        ParameterBlockJAI pb1 = new ParameterBlockJAI("bandselect");
        pb1.setParameter("bandIndices", new int[]{1});
        pb1.setSource(tempImage, 0);
        RenderedOp BS2op = JAI.create("bandselect",pb1);

        //AddConst Op to add the intensity value to the third band.
        ParameterBlockJAI pb3_1 = new ParameterBlockJAI("bandselect");
        pb3_1.setParameter("bandIndices", new int[]{2});
        pb3_1.setSource(tempImage, 0);
        RenderedOp AddConst2op = JAI.create("addconst", JAI.create("bandselect", pb3_1), new double[]{0.0f});
        // The constant is created as 0 and then replaced with intensityValue before anything
        // renders.
        AddConst2op.setParameter(new double[]{intensityValue}, 0);
        layout = new ImageLayout();
        layout.setColorModel(ihscolor_model);
        // The merged image uses the source sample model taken before any palette lookup.
        layout.setSampleModel(srcSampleModel);
        hints = new RenderingHints(JAI.KEY_IMAGE_LAYOUT,layout);

        //Band merge param block.
        ParameterBlock pb5 = new ParameterBlock();
        pb5.addSource(BS1op);
        pb5.addSource(BS2op);
        pb5.addSource(AddConst2op);
        RenderedOp BandMerger = JAI.create("BandMerge",pb5,hints);

        ParameterBlock pb10 = new ParameterBlock();
        pb10.addSource(BandMerger);
        pb10.add(srcColorModel);

        //Convert the image back to the source color model.
        tempImage = (PlanarImage) JAI.create("colorconvert", pb10, null);

        // The result replaces IMAGE in the caller's map.
        tempImage = tempImage.createInstance();
        map.put("IMAGE", tempImage);
        return map;
    }

    public HashMap mousePressed(HashMap map) {
        return map;
    }

    public HashMap mouseReleased(HashMap map) {
        return map;
    }

    public HashMap mouseClicked(HashMap map) {
        return map;
    }

    public HashMap mouseEntered(HashMap map) {
        return map;
    }

    public HashMap mouseExited(HashMap map) {
        return map;
    }

    public HashMap mouseDragged(HashMap map) {
        return map;
    }

    public HashMap mouseMoved(HashMap map) {
        return map;
    }
}
