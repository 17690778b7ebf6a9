/*
 * Keeps a vertical and a horizontal scrollbar for a SkinEditingArea, sized to the union of the
 * area, every element of the area's model and any background rectangle. setScrollBarValues
 * computes that union, shows a bar only when the content exceeds the area in its direction, and
 * sets value, extent and range. When a bar moves, its listener turns the change of value into a
 * shift of all coordinates through the area's updateAllCords and then repaints. The reset flags
 * make the scroll methods ignore the first value change that follows setScrollBarValues.
 */
package com.nokia.skinapp.editingarea;

import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.JScrollBar;

/**
 * This class is used for implementing the ScrollBars for Layouts or All Elements
 * depending upon the vector of ElementData.
 * 
 */
public class MultiElementDrop {
	public SkinEditingModel multiElementModel;

	public ElementData elementData;

	public Vector elements; // ElementData objects.

	/**
	 * Created only by the one-argument constructor; the no-argument constructor leaves them null.
	 */
	private JScrollBar vBar, hBar;

	/**
	 * The last value seen per bar, so a scroll event applies only the difference.
	 */
	private int hScrollBarValue = 0, vScrollBarValue = 0;

	private int marX = 15, stepSize = 15, extent=40;

	private SkinEditingArea sea;

	private Rectangle rect = new Rectangle(0, 0, 0, 0);

	/**
	 * Set after setValues so the change that call may report is not applied as a user scroll; the
	 * next scroll call clears the flag.
	 */
	boolean resetScrollVValue = false, resetScrollHValue = false;
	
    /**
     * Never changed here, so the elementSpacing/2 range padding is 0.
     */
    private int elementSpacing = 0;

	/**
	 * Parametrized Constructor.
	 * 
	 * @param seaIn :
	 *            EditingArea reference.
	 */
	public MultiElementDrop(SkinEditingArea seaIn) {

		sea = seaIn;
		elements = new Vector();
		vBar = new JScrollBar(JScrollBar.VERTICAL);
		hBar = new JScrollBar(JScrollBar.HORIZONTAL);
	}

	public MultiElementDrop()
	{}

	/**
	 * This function returns the vertical scrollbar.
	 * 
	 */
	public JScrollBar getVerticalScrollBar() {
		// Each call adds another listener, so calling it twice would apply every bar movement
		// twice.
		vBar.addAdjustmentListener(new VerticalBarAdjustmentListener());
		vBar.setVisible(false);
		return vBar;
	}

	/**
	 * This function returns the horizontal scrollbar.
	 * 
	 */
	public JScrollBar getHorizontalScrollBar() {
		hBar.addAdjustmentListener(new HorizontalBarAdjustmentListener());
		hBar.setVisible(false);
		return hBar;
	}

	private void setElementVector() {
		resetElementVector();
		multiElementModel = null;
		multiElementModel = sea.getModel();
		// Uses the model's own vector, not a copy.
		elements = multiElementModel.elements;
	}

	private void resetElementVector() {
		elements = null;
	}

	class VerticalBarAdjustmentListener implements AdjustmentListener {

		public void adjustmentValueChanged(AdjustmentEvent e) {
			scrollImagesVertical(e.getValue());
			sea.repaint();
		}
	}

	class HorizontalBarAdjustmentListener implements AdjustmentListener {
		public void adjustmentValueChanged(AdjustmentEvent e) {
			scrollImagesHorizontal(e.getValue());
			sea.repaint();
		}
	}

	public void scrollImagesHorizontal(int value) {

		int scrollBarValue = value;
		int newValue = 0;
		if (resetScrollHValue) {
			resetScrollHValue = false;
			return;
		}
		// Example: stored 30, new 45 gives newValue -15, so updateAllCords receives (15, 0).
		newValue = hScrollBarValue - scrollBarValue;
		sea.updateAllCords(-newValue, 0);		
		hScrollBarValue = scrollBarValue;
		newValue = 0;
	}

	public void scrollImagesVertical(int value) {

		int scrollBarValue = value;
		int newValue = 0;
		if (resetScrollVValue) {
			resetScrollVValue = false;
			return;
		}
		newValue = vScrollBarValue - scrollBarValue;
		sea.updateAllCords(0, -newValue);		
		vScrollBarValue = scrollBarValue;
		newValue = 0;
	}

	/**
	 * Get the bounding box enclosing the all the images.
	 * 
	 * 
	 * @return Rectangle : Viewport box.
	 */
	private Rectangle getViewportRect() {
		resetElementVector();
		setElementVector();
		ElementData element;
		Rectangle bounds = new Rectangle();
		Rectangle individualRect = new Rectangle();
		individualRect.setRect(0,0,0,0);
		if (elements.size() > 0) {
			int selectedIndex = multiElementModel.getElementSelectedIndex();
			element = (ElementData)elements.elementAt(0);
			for (int i = 0; i < elements.size(); i++) {
				element = (ElementData)elements.elementAt(i);
				// The selected element counts as its image rect united with its screen rect grown
				// by 14 on every side; every other element uses its element screen rect.
				if ( i == selectedIndex )
				{
					Rectangle  tmpImgRect = element.getImageRect();
					Rectangle  tmpScrRect = element.getScreenRect();
					tmpScrRect.grow(14,14);
					Rectangle  tmpRect = tmpImgRect.union(tmpScrRect);
					individualRect = tmpRect;
				}
				else
				individualRect = element.getElementScreenRect();
				bounds = bounds.union(individualRect);
			}
		}
		Rectangle backgroundRect = multiElementModel.getBackgroundRect();
		// If background Image is loaded.
		if (backgroundRect != null) {
			bounds = bounds.union(backgroundRect);
		}
		element = null;
		individualRect = null;
		backgroundRect = null;
		return bounds;
	}

	public void setScrollBarValues() {
		int x = 0, y = 0, width = 0, currentX = 0, currentY = 0, posX = 0, posY = 0, finalPos = 0;
		// Get Editing area rectangle.
		Rectangle innerRect = sea.getBounds();
		rect.setRect(0, 0, innerRect.getWidth(), innerRect.getHeight());
		//return the viewport rectangle.
		Rectangle bounds = getViewportRect();
		// Uniting with the area rect at the origin keeps x and y at most 0, so their absolute
		// values tell how far content reaches left and up, e.g. x = -120 gives value 120.
		bounds = rect.union(bounds);
		x = (int) bounds.getX();
		y = (int) bounds.getY();
		currentX = Math.abs(x);
		currentY = Math.abs(y);
		if ((bounds.getWidth() <= rect.getWidth())
				&& (bounds.getHeight() <= rect.getHeight())) {
			hBar.setVisible(false);
			vBar.setVisible(false);
			return;
		}
	    if ((bounds.getHeight() > rect.getHeight())) {
			vBar.setVisible(true);
		} else {
			vBar.setVisible(false);
		}

		if ((bounds.getWidth() > rect.getWidth())) {
			hBar.setVisible(true);
		} else {
			hBar.setVisible(false);
		}

		vScrollBarValue = currentY;
		hScrollBarValue = currentX;
		
		resetScrollVValue = true;
		resetScrollHValue = true;
		
		extent = (int)innerRect.getHeight();
		// Example: area height 400 and bounds height 600 give value currentY, visible extent 400
		// and range 0 to 600.
		vBar.setValues(currentY, extent, 0 - (elementSpacing/2),(int)bounds.getHeight()+ (elementSpacing/2) ); 
		extent = (int)innerRect.getWidth();
		hBar.setValues(currentX, extent, 0 - (elementSpacing/2), (int)bounds.getWidth() + (elementSpacing/2));
		innerRect = null;
		bounds = null;
	}	

	public void resetScrollBars() {
		// Recomputes everything from the current model.
		setScrollBarValues();
	}
}
