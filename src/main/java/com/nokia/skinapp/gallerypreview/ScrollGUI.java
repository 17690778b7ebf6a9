package com.nokia.skinapp.gallerypreview;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Class to implement ScrollGUI
 * which implements mouse & mouse motion listeners.
 *
 */
public class ScrollGUI implements MouseListener,MouseMotionListener
{
    /**
     * A controller must be set before events arrive. The default constructor leaves it null, and
     * release and double-click events use it unchecked.
     */
    private ScrollController scrollController;
    private boolean scrollOn=true;
    private boolean mousePressed=false;

    /**
 * ScrollGUI default constructor
 *
 */
   public ScrollGUI()
    {

    }

    /**
 * ScrollGUI Constructor with ScrollController object
 *
 * PARAMETER:  <br>ScrollController object<br>
 */
    public ScrollGUI(ScrollController obj) {
        scrollController = obj;
    }

    /**
 * mouseclicked event when mouse is pressed
 *
 * PARAMETER:  <br>MouseEvent object<br>
 */
    public void mousePressed(MouseEvent event) {
        // The flag ignores further presses, such as a second button, until release. Any button
        // sets the flag, but only the left button starts a scroll.
        if(!scrollOn) return;
        if(mousePressed) return;
        mousePressed=true;
        if(SwingUtilities.isLeftMouseButton(event)) {
            scrollController.startScroll(event.getX(),event.getY());
        }
    }

    /**
 * mouseclicked event when mouse is released
 *
 * PARAMETER:  <br>MouseEvent object<br>
 */
    public void mouseReleased(MouseEvent event) {
        // Forwarded even when scrolling is off or no scroll was started.
        scrollController.stopScroll(event.getX(),event.getY());
        mousePressed=false;
    }

    /**
 * mouseclicked event when mouse is clicked doubly
 *
 * PARAMETER:  <br>MouseEvent object<br>
 */
    public void mouseClicked(MouseEvent event) {
        // Only a click count of exactly two triggers this, so the third click of a triple click is
        // ignored.
        if(2 == event.getClickCount())
            scrollController.mouseClick(event.getX(),event.getY());
    }

    /**
 * mouseclicked event when mouse is entered
 *
 * PARAMETER:  <br>MouseEvent object<br>
 */
    public void mouseEntered(MouseEvent e) {

    }

    /**
 * mouseclicked event when mouse is exited
 *
 * PARAMETER:  <br>MouseEvent object<br>
 */
    public void mouseExited(MouseEvent e) {
    // do nothing
    }

    /**
 * mouseclicked event when mouse is dragged
 *
 * PARAMETER:  <br>MouseEvent object<br>
 */
    public void mouseDragged(MouseEvent event) {
        // Forwarded without checking the pressed flag.
        if (SwingUtilities.isLeftMouseButton(event) && scrollOn)
            scrollController.scroll(event.getX(),event.getY());
    }

    /**
 * mouseclicked event when mouse is Moved
 *
 * PARAMETER:  <br>MouseEvent object<br>
 */
    public void mouseMoved(MouseEvent e) {

    }
}
