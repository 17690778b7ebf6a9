package com.nokia.skinapp.taskarea;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * ScrollGUI handles the graphical scrolling of the map.
 */
public class ScrollGUI implements MouseListener, MouseMotionListener {

    /**
     * Holds reference to ScrollController.
     */
    protected ScrollController scrollController;
    
    /**
     * Indicates that scrolling is enabled or not.
     */
     protected boolean scrollOn = true;

    /**
     * True if mouse is currently pressed, false otherwise. Flag for avoiding 
     * duplicated mousePressed events.
     */
    protected boolean mousePressed = false;
    
    /**
     * Constructs a <code>ScrollGUI</code> object.
     * @param scrollController controller that receives the scroll events.
     */
    public ScrollGUI(ScrollController scrollController) {
        this.scrollController = scrollController;
    }
    
    /**
     * Sets scrolling mode to be ON or OFF.
     * @param scrollOn true, if scrolling mode is to be turned ON, false - if its to be turned OFF
     */
    public void setScrollOn(boolean scrollOn) {
        this.scrollOn = scrollOn;
    }

    /**
     * Initializes the scrolls gui handler.
     */
    public void init() {
        // Re-enables scrolling after reset() has turned it off.
        setScrollOn(true);
    }
    
    /**
     * Returns true if scroll mode is one, else false.
     * @return scrollOn, true is scrolling mode is ON, else - false
     */
    public boolean getScrollOn() {
        return scrollOn;
    }    
    
    /**
     * Turns the scrolling mode ON.
     */
    public void startScroll() {
        scrollOn = true;
    }

    /**
     * Implementation of mousePressed method of MouseListener.
     * If scrolling mode is ON, a left button press starts scrolling
     * at the position of the event.
     * @param e mouse event
     */    
    public void mousePressed(MouseEvent e) {
        
        /* scrolling mode is OFF then we don't need to do anything. */
        if (scrollOn == false) return;
        
        /** mousePressed events may be fired twice without release or click 
            in the middle. Duplicated mousePressed events are ignored by using
            a mousePressed flag
         * */
        if (mousePressed == true) return;
        
        // Set before the button check, so a right or middle press also blocks further presses
        // until the next release.
        mousePressed = true;
        
        /* scrolling is done only with left button, otherwise do nothing */
        if (SwingUtilities.isLeftMouseButton(e)) { 
            scrollController.startScroll(e.getX(), e.getY());
        }
    }
    
    /**
     * Implementation of mouseReleased method of MouseListener. It stops the
     * scrolling action and clears the pressed flag.
     * @param e mouse event
     */
    public void mouseReleased(MouseEvent e) {
        // Called on every release, even when scrolling is off or the press was ignored. The
        // controller must tolerate a stop without a matching start.
        scrollController.stopScroll(e.getX(), e.getY());
        mousePressed = false;
    }
    
    /**
     * Implementation of mouseClicked method of MouseListener. It passes the click
     * to the controller as a single or double click.
     * @param e mouse event
     */
    public void mouseClicked(MouseEvent e) {
        // Any click count above one is reported as 2, so a triple click arrives as a double click.
        if (e.getClickCount() == 1)
            scrollController.mouseClick(e.getX(), e.getY(), 1);
        else
            scrollController.mouseClick(e.getX(), e.getY(), 2);
    }

    /**
     * Implementation of mouseEntered method of MouseListener. It does nothing.
     * @param e mouse event
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Implementation of mouseExited method of MouseListener. It does nothing.
     * @param e mouse event
     */
    public void mouseExited(MouseEvent e) {
    }
    
    /**
     * Implementation of mouseDragged method of MouseMotionListener.
     * If scrolling mode is ON mouseDragged passes the drag to the controller.
     * @param e mouse event
     */
    public void mouseDragged(MouseEvent e) {
        /* scrolling is done only with left button, otherwise do nothing */
        if (SwingUtilities.isLeftMouseButton(e) && scrollOn) {
            // Not tied to the pressed flag. A left drag is forwarded whenever scrolling is on,
            // even if no start was sent.
            scrollController.scroll(e.getX(), e.getY());
        }
    }
    
    /**
     * Implementation of mouseMoved method of MouseMotionListener. It does nothing.
     * @param e mouse event
     */
    public void mouseMoved(MouseEvent e) {
    }  
    
    /**
     * Resets the handler by turning the scrolling mode OFF.
     */
    public void reset() {
        // Clears only the scrolling mode. The pressed flag is left unchanged until the next
        // release.
        setScrollOn(false);
    }
}
