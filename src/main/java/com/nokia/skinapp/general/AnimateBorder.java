/*
 * Draws this border as five lines and skips MatteBorder's own painting. A background-coloured
 * stretch covers the top edge under the element list panel, and matte-coloured lines draw the
 * remaining edges. The constructor's insets still set the border's size.
 */
package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.MatteBorder;

class AnimateBorder extends MatteBorder { 

	/**
	 * Variables Declaration
	 */
	 int animateWidth; 
	
	/**
	 * Constructor
	 */
	 public AnimateBorder(int top, int left, int bottom, int right, Color matteColor,int animateWidth){
		super(top,left,bottom,right,matteColor);
		this.animateWidth = animateWidth;
	}
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
		int elementListPanelPreferredWidth = ScrnDim.getEditingAreaBorderX(3);
		Dimension editingAreaDimension = new Dimension(1024, 740);
		int elementListStep = x;
		// On screens wider than 1024 pixels, the panel edge moves right by 2 pixels on Mac and by
		// 1 elsewhere.
		if(ScrnDim.getScreenSize().width>editingAreaDimension.width)
			if(SkinAppUtils.getOS() == SkinAppUtils.MAC)
				elementListPanelPreferredWidth+=2;
			else
				elementListPanelPreferredWidth+=1;
		
		//Line 1
		g.setColor(FontAndColorChooser.getBackgroundColor());
		g.drawLine(
				x,
				y+elementListStep,
				elementListPanelPreferredWidth,
				y+elementListStep
				);
		//Line 2
		g.setColor(getMatteColor());
		// The left edge starts round(0.00488 × screen width) above the top line and ends at
		// y+animateWidth. On a 1024-wide screen that offset is 5 pixels.
		g.drawLine(
				x,
				y+elementListStep-(int)Math.round(0.00488*(ScrnDim.srnWdth())),
				x,
				y+animateWidth
				);
		//Line 3
		g.drawLine(
				elementListPanelPreferredWidth+1,
				y+elementListStep,
				width-1,
				y+elementListStep
				);
		//Line 4
		g.setColor(getMatteColor());
		
		g.drawLine(
				width-1,
				y+elementListStep,
				width-1,
				y+(int)ScrnDim.getElementListViewDim().getHeight()
				);
		//Line 5
		g.drawLine(
				elementListPanelPreferredWidth,
				y,
				elementListPanelPreferredWidth,
				y+elementListStep
				);
	}
}
