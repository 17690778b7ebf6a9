package com.nokia.skinapp.toolbox;

import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

/**
 * Colour tool of the editing area, driven by the colour dialog (SkinAppColorChooser).
 * manipulate takes COLOR, IS_COLORIZE_SELECTED, TOOL_TYPE, IS_DITHER_SELECTED, OPTIMIZESELECTION,
 * COLORIZE ("c16", "c8" or ""), IMAGE (shown at ZoomFactor) and ZoomFactor, and returns
 * RETURNIMAGE, COLORIZE, COLOR and TOOL_TYPE.
 * <ul>
 * <li>colorize selected: the image is tinted, each pixel keeping its lightness and taking the hue
 * and saturation of COLOR (white stays white, black stays black);</li>
 * <li>tool type COLOURLOOKUP: every non-white pixel takes COLOR;</li>
 * <li>COLORIZE c16 / c8: the colours are reduced to what a 16-bit (5-6-5) or 8-bit (6x6x6 colour
 * cube) display shows, with Floyd-Steinberg error diffusion when dither is selected.</li>
 * </ul>
 * The work is done on the image at real size, the result is zoomed back.
 */
public class Colorize implements ToolBoxOperator {

    /* Levels per channel of the reduced colour depths */
    private static final int[] LEVELS_16BIT = { 32, 64, 32 };
    private static final int[] LEVELS_8BIT = { 6, 6, 6 };

    public Colorize() {
    }

    public void initOperation() {
    }

    /**
     * Nothing is kept between calls: each colour choice works on the current image.
     */
    public void resetOperation() {
    }

    public HashMap manipulate(HashMap imgOpInput) {
        PlanarImage srcImg = (PlanarImage) imgOpInput.get("IMAGE");
        Color color = (Color) imgOpInput.get("COLOR");
        boolean colorizeSelected = ((Boolean) imgOpInput.get("IS_COLORIZE_SELECTED")).booleanValue();
        String toolType = (String) imgOpInput.get("TOOL_TYPE");
        boolean ditherSelected = ((Boolean) imgOpInput.get("IS_DITHER_SELECTED")).booleanValue();
        String colourDepth = (String) imgOpInput.get("COLORIZE");
        double zoomFactor = ((Double) imgOpInput.get("ZoomFactor")).doubleValue();

        PlanarImage img = SkinappJaiUtil.zoom(srcImg, 1.0 / zoomFactor);

        if (colorizeSelected) {
            img = tint(img, color);
        } else if ("COLOURLOOKUP".equalsIgnoreCase(toolType)) {
            img = colourNonWhite(img, color);
        }

        // The dialog sends c16 for high, c8 for low and palette dependent, "" without optimizing.
        if ("c16".equals(colourDepth)) {
            img = reduceColours(img, LEVELS_16BIT, ditherSelected);
        } else if ("c8".equals(colourDepth)) {
            img = reduceColours(img, LEVELS_8BIT, ditherSelected);
        }

        HashMap result = new HashMap();
        result.put("RETURNIMAGE", SkinappJaiUtil.zoom(img, zoomFactor));
        result.put("COLORIZE", colourDepth);
        result.put("COLOR", color);
        result.put("TOOL_TYPE", toolType);
        return result;
    }

    /**
     * Gives every pixel that is not pure white the colour c; alpha is kept.
     */
    public static PlanarImage colourNonWhite(PlanarImage image, Color c) {
        BufferedImage src = image.getAsBufferedImage();
        int w = src.getWidth();
        int h = src.getHeight();
        int[] argb = src.getRGB(0, 0, w, h, null, 0, w);
        int rgb = c.getRGB() & 0xFFFFFF;
        for (int i = 0; i < argb.length; i++) {
            if ((argb[i] & 0xFFFFFF) != 0xFFFFFF) {
                argb[i] = (argb[i] & 0xFF000000) | rgb;
            }
        }
        return PlanarImage.wrapRenderedImage(newImage(src, w, h, argb));
    }

    /**
     * Drops the alpha (fourth) band: the same colours as a three-band RGB image.
     */
    public static BufferedImage reduceToThreeBand(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
        dst.setRGB(0, 0, w, h, image.getRGB(0, 0, w, h, null, 0, w), 0, w);
        return dst;
    }

    /**
     * Tints the image: each pixel keeps its luminance as lightness and takes the hue and
     * saturation of c.
     */
    private static PlanarImage tint(PlanarImage image, Color c) {
        BufferedImage src = image.getAsBufferedImage();
        int w = src.getWidth();
        int h = src.getHeight();
        int[] argb = src.getRGB(0, 0, w, h, null, 0, w);

        // Hue and saturation of c in the HSL model.
        float r = c.getRed() / 255f;
        float g = c.getGreen() / 255f;
        float b = c.getBlue() / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float hue = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[0];
        float l = (max + min) / 2f;
        float sat = 0f;
        if (max != min) {
            sat = (l <= 0.5f) ? (max - min) / (max + min) : (max - min) / (2f - max - min);
        }

        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            float lum = (0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF)) / 255f;
            argb[i] = (p & 0xFF000000) | hslToRgb(hue, sat, lum);
        }
        return PlanarImage.wrapRenderedImage(newImage(src, w, h, argb));
    }

    /**
     * Returns the RGB (no alpha) of hue, saturation and lightness, each 0..1.
     */
    private static int hslToRgb(float hue, float sat, float l) {
        float q = (l < 0.5f) ? l * (1f + sat) : l + sat - l * sat;
        float p = 2f * l - q;
        int r = Math.round(255f * hueToChannel(p, q, hue + 1f / 3f));
        int g = Math.round(255f * hueToChannel(p, q, hue));
        int b = Math.round(255f * hueToChannel(p, q, hue - 1f / 3f));
        return (r << 16) | (g << 8) | b;
    }

    private static float hueToChannel(float p, float q, float t) {
        if (t < 0f) t += 1f;
        if (t > 1f) t -= 1f;
        if (t < 1f / 6f) return p + (q - p) * 6f * t;
        if (t < 1f / 2f) return q;
        if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6f;
        return p;
    }

    /**
     * Reduces every channel to the given number of evenly spaced levels (R, G, B), spreading the
     * rounding error to the neighbours (Floyd-Steinberg) when dither is set; alpha is kept.
     */
    private static PlanarImage reduceColours(PlanarImage image, int[] levels, boolean dither) {
        BufferedImage src = image.getAsBufferedImage();
        int w = src.getWidth();
        int h = src.getHeight();
        int[] argb = src.getRGB(0, 0, w, h, null, 0, w);

        // Error carried to the current and the next row, per channel.
        float[][] errCur = new float[3][w + 2];
        float[][] errNext = new float[3][w + 2];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int out = p & 0xFF000000;
                for (int ch = 0; ch < 3; ch++) {
                    int shift = 16 - 8 * ch;
                    float v = ((p >> shift) & 0xFF);
                    if (dither) {
                        v += errCur[ch][x + 1];
                    }
                    float step = 255f / (levels[ch] - 1);
                    int q = Math.round(Math.max(0f, Math.min(255f, v)) / step);
                    int nv = Math.round(q * step);
                    if (dither) {
                        float err = v - nv;
                        errCur[ch][x + 2] += err * 7f / 16f;
                        errNext[ch][x] += err * 3f / 16f;
                        errNext[ch][x + 1] += err * 5f / 16f;
                        errNext[ch][x + 2] += err * 1f / 16f;
                    }
                    out |= nv << shift;
                }
                argb[y * w + x] = out;
            }
            float[][] t = errCur;
            errCur = errNext;
            errNext = t;
            for (int ch = 0; ch < 3; ch++) {
                Arrays.fill(errNext[ch], 0f);
            }
        }
        return PlanarImage.wrapRenderedImage(newImage(src, w, h, argb));
    }

    /**
     * A byte RGB image of the pixels, with alpha when the source has it.
     */
    private static BufferedImage newImage(BufferedImage src, int w, int h, int[] argb) {
        int type = src.getColorModel().hasAlpha() ? BufferedImage.TYPE_4BYTE_ABGR : BufferedImage.TYPE_3BYTE_BGR;
        BufferedImage dst = new BufferedImage(w, h, type);
        dst.setRGB(0, 0, w, h, argb, 0, w);
        return dst;
    }

    public HashMap mousePressed(HashMap imgOpInput) {
        return imgOpInput;
    }

    public HashMap mouseReleased(HashMap imgOpInput) {
        return imgOpInput;
    }

    public HashMap mouseClicked(HashMap imgOpInput) {
        return imgOpInput;
    }

    public HashMap mouseEntered(HashMap imgOpInput) {
        return imgOpInput;
    }

    public HashMap mouseExited(HashMap imgOpInput) {
        return imgOpInput;
    }

    public HashMap mouseDragged(HashMap imgOpInput) {
        return imgOpInput;
    }

    public HashMap mouseMoved(HashMap imgOpInput) {
        return imgOpInput;
    }
}
