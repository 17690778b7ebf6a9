package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.ISkin;
import com.nokia.skinapp.general.FontAndColorChooser;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * This is the class for the SkinEditingAreaContainer which can be deemed as
 * the parent of the Skin Editing Area itself, this container will have the
 * vertical and horizontal ScrollBar. This has the SkinEditingArea and the
 * MultiElementDrop by default.
 */
public class SkinEditingAreaContainer extends JPanel {

	/**
	 * Outer bounds of this container; the highlight frame in drawRectangle is sized from it.
	 */
	private Rectangle boundRect;

	private SkinEditingArea sea;

	private int seaX = 15, seaY = 15, seaW, seaH;

	private JScrollBar vBar, hBar;

	private MultiElementDrop multidrop;

	private Rectangle seaBounds;

	public SkinEditingAreaContainer(Rectangle rec, ISkin skin) {

		boundRect = rec;
		// Leaves a 15 px inset on the left and top and room for a scrollbar strip on the right and
		// bottom. For example, a 400 px wide rectangle gives an area 346 px wide.
		seaW = (int) rec.getWidth() - 54;
		seaH = (int) rec.getHeight() - 54;
		setBackground(FontAndColorChooser.getBackgroundColor());
		this.setLayout(null);
		this.setBounds((int) boundRect.getX(), (int) boundRect.getY(),
				(int) boundRect.getWidth(), (int) boundRect.getHeight());
		this.setBorder(FontAndColorChooser.getBorderForEditingCanvas());

		sea = new SkinEditingArea(skin);
		sea.setBounds(seaX, seaY, seaW, seaH);
		seaBounds = sea.getBounds();
		// MultiElementDrop is built on the editing area, and the area keeps a reference back to
		// it.
		multidrop = new MultiElementDrop(sea);
		sea.setMultiDrop(multidrop);
		this.add(sea);
		// Must run after seaBounds and multidrop are set, because the scrollbars are placed from
		// both.
		setScrollBars();
	}

	/**
	 * This method is for getting the Scrollbars which are got from the
	 * MultiElementDrop class and get added to the SkinEditingAreaContainer
	 */
	private void setScrollBars() {
		vBar = multidrop.getVerticalScrollBar();
		hBar = multidrop.getHorizontalScrollBar();
		// A 7 px bar to the right of the area. With width 346, x = 370.
		vBar.setBounds((int) seaBounds.getWidth() + 24,
				(int) seaBounds.getY() + 5, 7, (int) seaBounds.getHeight());
		// The x offset is seaY + 5 (20), the same offset as the vertical bar's top.
		hBar.setBounds((int) seaBounds.getY() + 5, (int) seaBounds.getHeight()
				+ 24, (int) seaBounds.getWidth(), 7);
		this.add(vBar);
		this.add(hBar);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		drawRectangle((Graphics2D) g);
	}

	public MultiElementDrop getMultiDrop() {
		return multidrop;
	}

	public SkinEditingArea getSkinEditingArea() {
		return sea;
	}

	/*********************************************************************
	 * This method draws the highlight rectangle around the editing area,
	 * the component guide lines and the scrollbar backgrounds
	 *********************************************************************/
	private void drawRectangle(Graphics2D g2d) {
		g2d.setColor(FontAndColorChooser.getColorForHighlights());
		g2d.drawRect(14, 14, (int) boundRect.getWidth() - 29, (int) boundRect
				.getHeight() - 29);

		// The parent must be an ImageEditorPanel, or painting fails with a ClassCastException.
		ImageEditorPanel iep = (ImageEditorPanel) this.getParent();
		if (iep.isComponentLines()) {
			ArrayList compCords = iep.getComponentPoints();
			for (int i = 0; i < compCords.size(); i++) {
				Point point = (Point) compCords.get(i);
				// The Point is converted in place, from component-list coordinates to this
				// container's coordinates through screen coordinates.
				SwingUtilities.convertPointToScreen(point, iep
						.getComponentList());
				SwingUtilities.convertPointFromScreen(point, this);
				// A tick in the left margin, ending at the highlight frame at x = 14.
				g2d.drawLine(0, point.y, 14, point.y);
			}
		}

		// drawing the rectangle so that the scrollbars are drawn on the
		// background color instead of the parent
		g2d.setColor(FontAndColorChooser.getColorForInsideEditArea());
		g2d.fillRect((int) seaBounds.getWidth() + 14,
				(int) seaBounds.getY() + 1, 24,
				(int) seaBounds.getHeight() + 23);
		g2d.fillRect((int) seaBounds.getX() + 1,
				(int) seaBounds.getHeight() + 14, (int) seaBounds.getWidth()
						+ 3, 25);
	}
}
