package com.nokia.skinapp.editingarea;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * This class provide functions for scrolling the editing Area.
 * 
 * 
 */
public class ScrollGUI
implements
MouseListener, MouseMotionListener {
	private ScrollController controller = null;

	private boolean scrollOn = true;

	private boolean mousePressed = false;

	public ScrollGUI() {
	}

	/**
	 * constructor which takes the controller as a parameter
	 * @param controller
	 */
	public ScrollGUI(ScrollController controller) {
		this.controller = controller;

	}

	/**
	 * Mutator method to set the boolean value scrollOn.
	 * @param scrollOn
	 */
	public void setScrollOn(boolean scrollOn) {
		this.scrollOn = scrollOn;
	}

	/**
	 * Accessor method to get the boolean value scrollOn.
	 * @return the scrollOn flag
	 */
	public boolean isgetScrollOn() {
		return scrollOn;
	}

	/**
	 * Sets the flag on for startScroll operation
	 *
	 */
	public void startScroll() {
		scrollOn = true;
	}

	/**
	 * Handles a mouse press on the environment.
	 */
	public void mousePressed(MouseEvent e) {
		if (controller.isKeypressed()==false || controller.isMirrorOn())
		{
			mousePressed = true;
			if (SwingUtilities.isLeftMouseButton(e)) {
				controller.startScroll(e.getX(), e.getY());
			}
		}
	}

	/**
	 * Handles a mouse release on the environment.
	 */
	public void mouseReleased(MouseEvent e) {
		if (controller.isKeypressed()==false || controller.isMirrorOn()) {
			controller.stopScroll(e.getX(), e.getY());
			mousePressed = false;
		}
	}

	/**
	 * Handles a mouse click on the environment.
	 */
	public void mouseClicked(MouseEvent e) {
		if (controller.isKeypressed()==false) {
			if (e.getClickCount() == 2)

				controller.launchPaint(e.getX(), e.getY(), false);
			else
				controller.updateBrowser(e.getX(), e.getY());

		} else {
			//check to be entered for zoom operation wrt left and right mouse buttons.
			if (SwingUtilities.isLeftMouseButton(e)) {
				controller.zoomOperation();
			}
		}
	}

	/**
	 * Notifies the controller that the mouse entered the component.
	 *
	 */
	public void mouseEntered(MouseEvent e) {
		controller.mouseOver();
	}

	/**
	 * Function of no consequence.
	 */
	public void mouseExited(MouseEvent e) {}

	// MouseMotionListener implementation
	/**
	 * Handles a mouse dragListener event.
	 */
	public void mouseDragged(MouseEvent e) {
		if (controller.isKeypressed()==false) {
			if (SwingUtilities.isLeftMouseButton(e) && scrollOn == true) {
				controller.scroll(e.getX(), e.getY());
			}
		}
	}

	/**
	 * Handles a mouse movement on the environment.
	 */
	public void mouseMoved(MouseEvent e) {
		  controller.mouseMove(e.getX(), e.getY());
	}
}
