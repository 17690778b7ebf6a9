package com.nokia.skinapp.animation;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Child class of Scrollcontroller used when forward and rewind navigation
 * buttons should be visible.
 */
public class ScrollGUIForForwardRewind extends Scrollcontroller {
    private Button myForwardContainer = null;
    private ImageContainer imageContainer = null;
    private Button myRewindContainer = null;

    /**
     * Constructor.
     * 
     * @param myforward
     *            Button
     * @param mycontain
     *            ImageContainer
     * @param myrewind
     *            Button
     */
    public ScrollGUIForForwardRewind(Button myforward,
            ImageContainer mycontain, Button myrewind) {
        myForwardContainer = myforward;
        myRewindContainer = myrewind;
        imageContainer = mycontain;
        // This object listens for clicks on both buttons; the initial visibility is then taken
        // from the image model's current state.
        myForwardContainer.addMouseListener(this);
        myRewindContainer.addMouseListener(this);
        makeVisibleOrInvisibleScrollButtons();
    }

    /**
     * Method needed for implementing KeyListener.
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Method needed for implementing MouseListener.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getSource().equals(myRewindContainer)) {
            // When no left shift remains, the click hides rewind instead of scrolling. So the last
            // useful click scrolls, and the next one only hides the button.
            if (!imageContainer.getImageMod().isLeftShift()) {
                myRewindContainer.setEnabled(false);
                myRewindContainer.setVisible(false);
            } else {
                imageContainer.getImageMod().scrollLeft();
                imageContainer.repaint();
            }
            // The forward button is restored whenever the content can still move right. This uses
            // the state after this click scrolls.
            if (imageContainer.getImageMod().isRightShift()) {
                myForwardContainer.setEnabled(true);
                myForwardContainer.setVisible(true);
            }
        } else if (event.getSource().equals(myForwardContainer)) {
            // Mirror of the rewind branch: forward hides itself once no right shift remains, and
            // rewind comes back once the content can move left again.
            if (!imageContainer.getImageMod().isRightShift()) {
                myForwardContainer.setEnabled(false);
                myForwardContainer.setVisible(false);
            } else {
                imageContainer.getImageMod().scrollRight();
                imageContainer.repaint();
            }
            if (imageContainer.getImageMod().isLeftShift()) {
                myRewindContainer.setEnabled(true);
                myRewindContainer.setVisible(true);
            }
        }
    }

    /**
     * Method needed for implementing MouseListener
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Method needed for implementing DropTargetListener.
     */
    public void dragOver(DropTargetDragEvent dtde) {
    }

    /**
     * Method needed for implementing DropTargetListener.
     */
    public void drop(DropTargetDropEvent dtde) {
    }

    /**
     * Method needed for implementing DragGestureListener.
     */
    public void dragGestureRecognized(DragGestureEvent event) {
    }

    /**
     * Method needed for implementing MouseListener.
     */
    public void mouseEntered(MouseEvent arg0) {
    }

    /**
     * Method needed for implementing MouseListener.
     */
    public void mouseExited(MouseEvent arg0) {
    }

    /**
     * Method that decides if forward and rewind navigation button should be
     * visible.
     */
    public void makeVisibleOrInvisibleScrollButtons() {
        // A negative diff area hides both buttons. Otherwise only forward is offered, and rewind
        // always starts hidden.
        if (imageContainer.getImageMod().getDiffArea() < 0) {
            myForwardContainer.setEnabled(false);
            myForwardContainer.setVisible(false);
            myRewindContainer.setEnabled(false);
            myRewindContainer.setVisible(false);
        } else {
            myForwardContainer.setEnabled(true);
            myForwardContainer.setVisible(true);
            myRewindContainer.setEnabled(false);
            myRewindContainer.setVisible(false);
        }
    }
}
