/*
 * Paints the editing area's outline as matte-coloured lines x pixels in from the edges, and leaves
 * three openings. The top starts only at animateWidth. The right side breaks around a centred gap
 * of toolBoxHeight. The bottom breaks over a stretch one function row wide. Sizes are read from
 * the component and ScrnDim at paint time.
 */
package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.MatteBorder;

class EditingAreaBorder extends MatteBorder {
	
	/**
	 * Variables Declaration
	 */	
	int width;
	int height;
	int option;
	int animateWidth;
	int toolBoxHeight;
	int elementListStep1 = 	(int)Math.round(ScrnDim.srnWdth()*(0.2246))+2*(int) Math.round(ScrnDim.srnWdth()*(0.015))+
	2*(int) Math.round(0.00488*(ScrnDim.srnWdth()))+
	2*(int) Math.round(0.00488*(ScrnDim.srnWdth()))-5;
	/**
	 * This runs before the constructor assigns option, so it uses 0. paintBorder recomputes it
	 * before drawing.
	 */
	int elementListStep = ScrnDim.getEditingAreaBorderX(option);
	/**
	 * Left end of the bottom opening: a third of the width left beside the new-skin function row.
	 * For example, (900-600)/3 = 100.
	 */
	int funcRowStep = ((int)ScrnDim.getSkinEditingAreaDim().getWidth()-(int)ScrnDim.getNewSkinFuncRowDim().getWidth())/3;
	
	/**
	 * Constructor
	 */
	 public EditingAreaBorder(int top, int left, int bottom, int right, Color matteColor,int option,int animateWidth,int toolBoxHeight){
		super(top,left,bottom,right,matteColor);
		this.option = option;
		this.animateWidth = animateWidth;
		this.toolBoxHeight = toolBoxHeight;
	}

	/**
	 * One layer of the editing canvas border (FontAndColorChooser.getBorderForEditingCanvas). Its
	 * top stays open under the element list and its right side where the tool box row joins.
	 */
	 public EditingAreaBorder(int top, int left, int bottom, int right, Color matteColor){
		this(top,left,bottom,right,matteColor,0,ScrnDim.getEditingAreaBorderX(0),(int)ScrnDim.getToolBoxFuncRowDim().getHeight());
	}

	 public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
		
		elementListStep = ScrnDim.getEditingAreaBorderX(option);
		// elementListStep+adjust equals animateWidth, so the top edge starts at
		// animateWidth-(x+1). For example, 250 with x=3 gives 246.
		int adjust = animateWidth-elementListStep;
		
		// position one pixel inside the border origin
		int inset = x + 1;
		// The width and height parameters are replaced by the component's own size.
		width = c.getWidth();
		height = c.getHeight();
		// Example of the right-side gap: height 600, toolbox 100 and x 3 put the upper stub at
		// y+253 and the lower one at y+346.
		g.setColor(getMatteColor());
//		Line 1
		g.drawLine(
				(elementListStep+adjust-inset),
				y+x,
				width - x -1,
				y+x
				);
//		Line 2
		g.setColor(getMatteColor());
		g.drawLine(
				(elementListStep+adjust-inset),
				y,
				(elementListStep+adjust-inset	),
				y+x
				);
//		Line 3
		g.drawLine(
				width-inset,
				y+x,
				width-inset,
				y+(x+(height - toolBoxHeight)/2)
				);
//		Line 4
		g.drawLine(
				width-inset,
				y+(x+(height - toolBoxHeight)/2),
				width,
				y+(x+(height - toolBoxHeight)/2)
				);
//		Line 5
		g.drawLine(
				width-inset,
				y+((height - toolBoxHeight)/2-inset)+toolBoxHeight,
				width,
				y+((height - toolBoxHeight)/2-inset)+toolBoxHeight
				);		
//		Line 6
		g.drawLine(
				width-inset,
				y+((height - toolBoxHeight)/2-inset)+toolBoxHeight,
				width-inset,
				y-x+height
				);
//		Line 7
		g.drawLine(
				funcRowStep+(int)ScrnDim.getNewSkinFuncRowDim().getWidth()-inset,
				y+height-x,
				width-inset,
				y-x+height
				);
//		Line 8
		g.drawLine(
				funcRowStep+(int)ScrnDim.getNewSkinFuncRowDim().getWidth()-inset,
				y+height-x,
				funcRowStep+(int)ScrnDim.getNewSkinFuncRowDim().getWidth()-inset,
				y+height
			);
//		Line 9
		g.drawLine(
				inset,
				y+height-x,
				x+funcRowStep,
				y-x+height
			);
//		Line 10
		g.drawLine(
				x+funcRowStep,
				y+height-x,
				x+funcRowStep,
				y+height
			);
//		Line 11				
		g.drawLine(
				x,
				y,
				x,
				y-x+height
			);
	}//end::paintBorder
}// end class
