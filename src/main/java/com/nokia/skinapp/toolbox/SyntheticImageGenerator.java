/*
 * Streams pixels computed by a SyntheticImage to one ImageConsumer, row by row. Called on a
 * foreign thread, run first sends hints, dimensions, properties and the colour model. Run as this
 * thread's own body, it repeats frames while the image is not static and useful stays set. Each
 * row comes from parent.computeRow and is sent with parent.cm; parent.aborted ends delivery with
 * IMAGEABORTED.
 */
package com.nokia.skinapp.toolbox;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

class SyntheticImageGenerator extends Thread {

    ImageConsumer ic;
    /**
     * Volatile so that clearing it from another thread is seen by the row and frame loops, which
     * stop at their next check.
     */
    volatile boolean useful;
    SyntheticImageGenerator next;
    SyntheticImage parent;

    SyntheticImageGenerator(ImageConsumer ic, SyntheticImageGenerator next,
                            SyntheticImage parent) {
        super("SyntheticImageGenerator");
        this.ic = ic;
        this.next = next;
        this.parent = parent;
        this.useful = true;
        this.setDaemon(true);
    }

    public void run() {
        ImageConsumer _ic = ic;
        int width = parent.width;
        int height = parent.height;
        // SyntheticImage.addConsumer runs this on its own thread for the description and the first
        // frame. The generator's thread, started by the first nextFrame, sends the frames after it.
        boolean own = Thread.currentThread() == this;
        if (!own) {
            _ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT |
                         ImageConsumer.COMPLETESCANLINES |
                         ImageConsumer.SINGLEPASS |
                         (parent.isStatic() ? ImageConsumer.SINGLEFRAME : 0));
            _ic.setDimensions(width, height);
            _ic.setProperties(null);
            _ic.setColorModel(parent.cm);
        }
        if (useful) {
            // One buffer is reused for every row of every frame.
            int[] scanline = new int[width];
            doPrivileged(new Runnable() {
                public void run() {
                    SyntheticImageGenerator.this.setPriority(Thread.NORM_PRIORITY);
                }
            });
            // A static image is sent once. Otherwise frames repeat on the generator's thread until
            // useful is cleared.
            do {
                // Checking useful per row lets a clear stop mid-frame; imageComplete is still sent
                // for the partial frame.
                for (int y = 0; y < height && useful; y++) {
                    parent.computeRow(y, scanline);

                    // Checked after computing a row, so that row is never sent and no later frames
                    // follow.
                    if (parent.aborted) {
                        _ic.imageComplete(ImageConsumer.IMAGEABORTED);
                        return;
                    }
                    _ic.setPixels(0, y, width, 1, parent.cm, scanline, 0, width);
                }
                _ic.imageComplete(parent.isStatic() ? ImageConsumer.STATICIMAGEDONE :
                                  ImageConsumer.SINGLEFRAMEDONE);
            } while (own && !parent.isStatic() && useful);
        }
    }

    /**
     * Runs r with this code's own permissions instead of its callers'.
     */
    private void doPrivileged(final Runnable r) {
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                r.run();
                return null;
            }
        });
    }
}
