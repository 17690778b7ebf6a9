package com.nokia.skinapp.creationpreview;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;

/**
 * The widget inside the PreviewDialog that paints the previewed (zoomed) screen image inside its
 * border. Not the model.PreviewImage data node.
 */
public class PreviewImage extends JComponent {

    private PlanarImage image = null;

    public PreviewImage() {
    }

    /**
     * Sets the image to show and repaints. The caller sets the preferred size (image + border).
     */
    public void setPreviewImage(PlanarImage image) {
        this.image = image;
        revalidate();
        repaint();
    }

    public void paintComponent(Graphics g) {
        if (image == null) {
            return;
        }
        // The image's top-left corner goes just inside the border.
        Insets in = getInsets();
        AffineTransform atx = AffineTransform.getTranslateInstance(in.left - image.getMinX(), in.top - image.getMinY());
        ((Graphics2D) g).drawRenderedImage(image, atx);
    }
}
