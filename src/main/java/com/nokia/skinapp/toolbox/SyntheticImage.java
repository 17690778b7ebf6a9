package com.nokia.skinapp.toolbox;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * An image computed row by row (the HSB palettes of SkinAppColorChooser). Each consumer gets its
 * own SyntheticImageGenerator: the first frame is sent on the thread adding the consumer, and from
 * the first nextFrame on the generator's thread asks computeRow for every row of the frames after
 * it unless the image is static.
 */
public abstract class SyntheticImage implements ImageProducer {

    /**
     * The rows are default RGB pixels.
     */
    static ColorModel cm = ColorModel.getRGBdefault();

    protected int width;
    protected int height;

    /**
     * Set to stop the generators: the consumers get IMAGEABORTED.
     */
    protected boolean aborted = false;

    /**
     * The generators, one per consumer, linked through next.
     */
    private SyntheticImageGenerator root = null;

    protected SyntheticImage(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Fills row y with width default RGB pixels.
     */
    protected abstract void computeRow(int y, int[] row);

    /**
     * true if one frame is all (the default); false keeps the generators producing frames.
     */
    protected boolean isStatic() {
        return true;
    }

    /**
     * Called when the values behind the image change, so the next frame shows them. The generators'
     * threads start here, at the first frame after the one addConsumer sent: a thread waiting for
     * frames would keep the image and its consumers alive for good.
     */
    public synchronized void nextFrame() {
        for (SyntheticImageGenerator g = root; g != null; g = g.next) {
            if (g.getState() == Thread.State.NEW && !isStatic()) {
                g.start();
            }
        }
    }

    public synchronized void addConsumer(ImageConsumer ic) {
        if (isConsumer(ic)) {
            return;
        }
        SyntheticImageGenerator g = new SyntheticImageGenerator(ic, root, this);
        root = g;
        // The first frame is complete when addConsumer (and so startProduction) returns. Sent only
        // from the generator's thread it could end after ImageIcon's MediaTracker checked the image
        // but before the tracker listens to it; the image asks its producer only once while it
        // consumes, and with no further frame until nextFrame the tracker would wait forever.
        g.run();
    }

    public synchronized boolean isConsumer(ImageConsumer ic) {
        for (SyntheticImageGenerator g = root; g != null; g = g.next) {
            if (g.ic == ic) {
                return true;
            }
        }
        return false;
    }

    public synchronized void removeConsumer(ImageConsumer ic) {
        SyntheticImageGenerator prev = null;
        for (SyntheticImageGenerator g = root; g != null; g = g.next) {
            if (g.ic == ic) {
                // The generator stops after its current row.
                g.useful = false;
                if (prev == null) {
                    root = g.next;
                } else {
                    prev.next = g.next;
                }
                return;
            }
            prev = g;
        }
    }

    public void startProduction(ImageConsumer ic) {
        addConsumer(ic);
    }

    /**
     * The rows are always sent top-down, so there is nothing to resend.
     */
    public void requestTopDownLeftRightResend(ImageConsumer ic) {
    }
}
