/*
 * Lays out a container's children as a fixed grid of columns × rows, filled row by row and placed
 * column by column. layoutContainer and minimumLayoutSize each rebuild the grid from the parent's
 * current children. Each row is as tall as its tallest child, and each column is as wide as the
 * parent's inner width. Add and remove notifications are ignored, because the children are read
 * from the parent on every pass.
 */
package com.nokia.skinapp.general;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * Places components column by column. Each row is as tall as its tallest component, and every
 * column gets the parent's width minus the left and right insets.
 */
public class CustomGridLayout extends GridLayout{
	
		
		int rows = 2;
		int columns = 1;
		int xGap = 2;
		int yGap = 2;
		int componentCount = 0;
		/**
		 * Indexed as [column][row]. Each pass reads every cell, so the parent needs columns × rows
		 * children.
		 */
		Component[][] layoutGrid;
		/**
		 * 
		 * @param *columns*,rows
		 */
		public CustomGridLayout(int columns,int rows){
			this.rows = rows;
			this.columns = columns;
			layoutGrid = new Component[this.columns][this.rows];
		}//end::constructor
		
		public void layoutContainer(Container parent){
			
			
			buildLayoutGrid(parent);
			int[] rowHeight = new int[rows];
			int[] colWidth = new int[columns];
			for(int row=0;row<rows;row++){
				rowHeight[row] = computeRowHeight(row);
			}//end:rows:for
			for(int col=0;col<columns;col++){
				colWidth[col] = computeColumnWidth(col);
			}//end:columns:for
			
			Insets insets = parent.getInsets();
			//left to right
			if(parent.getComponentOrientation().isLeftToRight()){
				int editingAreaX = insets.left;
				//columnwise
				for(int col=0;col<columns;col++){
					int editingAreaY = insets.top;
					//rows:vertical
					for(int row=0;row<rows;row++){
						layoutGrid[col][row].setBounds(editingAreaX,editingAreaY,colWidth[col],rowHeight[row]);
						// Each row starts below the previous one plus yGap. For example, heights
						// 20 and 30 put the rows at top and top+22.
						editingAreaY = editingAreaY + rowHeight[row] + yGap;
					}//end:rows:for
					editingAreaX = editingAreaX + colWidth[col] + xGap;
				}//end:columns:for
			}//end::leftToRight
			//right to left
			else{
				int editingAreaX = parent.getWidth() - insets.right;
				//columnwise
				for(int col=0;col<columns;col++){
					int editingAreaY = insets.top;
					// Columns run leftward. Column 0 ends at the right inset, and each later
					// column ends xGap left of the previous column's start.
					editingAreaX = editingAreaX - colWidth[col];
					//rowwise:vertical
					for(int row=0;row<rows;row++){
						layoutGrid[col][row].setBounds(editingAreaX,editingAreaY,colWidth[col],rowHeight[row]);
						editingAreaY = editingAreaY + rowHeight[row] + yGap;
					}//end:rows:for
					editingAreaX = editingAreaX - xGap;
				}//end:columns:for
			}//end:rightToLeft
		}//end::layoutContainer
		
		public Dimension minimumLayoutSize(Container parent){
			int height;
			int width;
			buildLayoutGrid(parent);
			Insets insets = parent.getInsets();
			height = 0;
			width = 0;
			for(int row=0;row<rows;row++)
				{
				height = height + computeRowHeight(row);
				}//end:rows:for
			
			for(int col=0;col<columns;col++){
				// For each column, the width comes from the cell at column 0, row 1, or row 0 when
				// there is a single row.
				if(layoutGrid[0].length>1)
				width = width + (int)layoutGrid[0][1].getPreferredSize().getWidth(); 
				else
					width = width + (int)layoutGrid[0][0].getPreferredSize().getWidth();
			}//end:columns:for
				
			// Example: rows of height 20 and 30 with zero insets give 20+30+2 = 52.
			height = height + (yGap * (rows - 1))+ insets.top + insets.bottom;
			width = width + (xGap * (columns - 1))+ insets.right + insets.left;
			
			return new Dimension(width,height);
			}//end::minimumlayoutSize
		
		public Dimension preferredLayoutSize(Container parent){
			return minimumLayoutSize(parent);
		}//end::preferredLayoutSize
		
		public void addLayoutComponent(String name,Component comp){
		}
		//end::addLayoutComp
		public void removeLayoutComponent(Component comp){
		}//end:removeLayoutComp
		
		/**
		 * 
		 * @param parent
		 */
		private void buildLayoutGrid(Container parent){
			Component[] components = parent.getComponents();
			for(int i=0;i<components.length;i++){
				int row = 0;
				int col = 0;
				if(i!= 0){
					// Fills row-major: with 2 columns, child 3 goes to column 1, row 1.
					col = i%columns;
					row = (i - col)/columns;
				}//end::if
				layoutGrid[col][row] = components[i];
			}//end::for
			
		}//end::buildLayoutGrid
		/**
		 * The col argument is not used. Every column gets the parent's width minus its left and
		 * right insets, read through the first cell's parent.
		 */
		private int computeColumnWidth(int col){
			Insets insets = layoutGrid[0][0].getParent().getInsets();
			return layoutGrid[0][0].getParent().getWidth() - insets.left - insets.right; 
		}//end::computeColumnWidth
		
		private int computeRowHeight(int row){
			// Starts at 1, so a row of zero-height components still gets one pixel.
			int rowHeight = 1;
			for(int col=0;col<columns;col++){
				int compHeight = (int)layoutGrid[col][row].getPreferredSize().getHeight();
				if(compHeight>rowHeight) 
					rowHeight = compHeight;
			}//end:col:for
		return rowHeight;
		}//end::computeRowHeight
}//end::class
