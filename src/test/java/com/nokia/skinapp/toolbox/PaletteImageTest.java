package com.nokia.skinapp.toolbox;

import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import org.junit.Test;

/**
 * The colour dialog's palette image has its first frame as soon as production starts.
 * new ImageIcon(image) starts it (getProperty) and then waits on a MediaTracker, which checks the
 * image before it listens: a frame ending in between was never seen and the dialog hung.
 */
public class PaletteImageTest {

    @Test
    public void paletteFrameIsReadyWhenProductionStarts() {
        SkinAppColorChooser chooser = new SkinAppColorChooser();
        // the hue square as buildPaletteLabel makes it (type 0, 60 x 80)
        Image image = Toolkit.getDefaultToolkit().createImage(chooser.new HSBImage(0, 60, 80, 0f, 1f, 1f));
        image.getProperty("comment", null);
        int flags = Toolkit.getDefaultToolkit().checkImage(image, -1, -1, null);
        assertTrue("flags " + flags, (flags & ImageObserver.FRAMEBITS) != 0);
    }
}
