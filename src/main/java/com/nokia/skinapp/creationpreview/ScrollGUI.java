package com.nokia.skinapp.creationpreview;

import java.awt.event.MouseEvent;

/**
 * ScrollGUI of the preview canvas. Besides the scroll events it shows the preview of the screen
 * under the pointer (CreationCanvas.mouseEnter on enter and move) and lets it go when the pointer
 * leaves the canvas (mouseExit).
 */
public class ScrollGUI extends com.nokia.skinapp.jaiscrolls.ScrollGUI {

    private CreationCanvas canvas = null;

    /**
     * @param canvas the canvas that receives the scroll and hover events
     */
    public ScrollGUI(CreationCanvas canvas) {
        super(canvas);
        this.canvas = canvas;
    }

    public void mouseEntered(MouseEvent e) {
        canvas.mouseEnter(e.getX(), e.getY());
    }

    public void mouseMoved(MouseEvent e) {
        canvas.mouseEnter(e.getX(), e.getY());
    }

    public void mouseExited(MouseEvent e) {
        canvas.mouseExit(e.getX(), e.getY());
    }
}
