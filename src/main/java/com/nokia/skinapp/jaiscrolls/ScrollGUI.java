package com.nokia.skinapp.jaiscrolls;

import java.awt.event.MouseEvent;

/**
 * ScrollGUI of the image lists. Besides scrolling (taskarea.ScrollGUI) it hands presses, releases
 * and moves to the list: a press and a release on the same item select it (singleClick of the
 * list's MouseAction), a move updates the tooltip.
 */
public class ScrollGUI extends com.nokia.skinapp.taskarea.ScrollGUI {

    /**
     * Constructs a <code>ScrollGUI</code> object.
     * @param scrollController controller that receives the scroll events.
     */
    public ScrollGUI(ScrollController scrollController) {
        super(scrollController);
    }

    /**
     * Notes the item under the press, then starts scrolling as taskarea.ScrollGUI does.
     * @param e mouse event
     */
    public void mousePressed(MouseEvent e) {
        if (scrollController instanceof ComponentList) {
            ((ComponentList) scrollController).updatePressedIndex(e.getX(), e.getY());
        } else if (scrollController instanceof ElementList) {
            ((ElementList) scrollController).updatePressedIndex(e.getX(), e.getY());
        }
        super.mousePressed(e);
    }

    /**
     * Stops scrolling, then selects the item under the release if the press was on it too.
     * @param e mouse event
     */
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (scrollController instanceof ComponentList) {
            ((ComponentList) scrollController).updateReleasedIndex(e.getX(), e.getY());
        } else if (scrollController instanceof ElementList) {
            ((ElementList) scrollController).updateReleasedIndex(e.getX(), e.getY());
        }
    }

    /**
     * Shows the name of the item under the pointer as tooltip.
     * @param e mouse event
     */
    public void mouseMoved(MouseEvent e) {
        if (scrollController instanceof ComponentList) {
            ((ComponentList) scrollController).updateTooltip(e.getX(), e.getY());
        } else if (scrollController instanceof ElementList) {
            ((ElementList) scrollController).updateTooltip(e.getX(), e.getY());
        }
    }
}
