package com.nokia.skinapp.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

import org.junit.Test;

/**
 * Colorize tints an image: white and black stay, a mid grey takes the chosen hue.
 */
public class ColorizeTest {

    @Test
    public void colorizeTintsKeepingLightness() {
        BufferedImage src = new BufferedImage(3, 1, BufferedImage.TYPE_3BYTE_BGR);
        src.setRGB(0, 0, 0xFFFFFF);
        src.setRGB(1, 0, 0x000000);
        src.setRGB(2, 0, 0x808080);

        // The map the colour dialog (SkinAppColorChooser) and the editing area hand over.
        HashMap in = new HashMap();
        in.put("IMAGE", PlanarImage.wrapRenderedImage(src));
        in.put("ZoomFactor", new Double(1.0));
        in.put("COLOR", Color.RED);
        in.put("IS_COLORIZE_SELECTED", Boolean.TRUE);
        in.put("IS_DITHER_SELECTED", Boolean.FALSE);
        in.put("OPTIMIZESELECTION", "");
        in.put("COLORIZE", "");

        HashMap out = new Colorize().manipulate(in);

        BufferedImage res = ((PlanarImage) out.get("RETURNIMAGE")).getAsBufferedImage();
        assertEquals(0xFFFFFF, res.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0x000000, res.getRGB(1, 0) & 0xFFFFFF);
        Color grey = new Color(res.getRGB(2, 0));
        assertTrue(grey.toString(), grey.getRed() > 240 && grey.getGreen() < 15 && grey.getBlue() < 15);
    }
}
