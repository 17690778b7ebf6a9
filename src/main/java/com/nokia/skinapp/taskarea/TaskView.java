package com.nokia.skinapp.taskarea;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Holds one Rectangle2D per drawn cell, in cell order, plus layout offsets for the task area.
 */
public class TaskView extends Vector 
	{
		
		private int pixelGap=9;
		private int lineOffset=ScrnDim.getTaskAreaLineOffset();
		
	
	/** height of visible part of the list
	 */
	private int viewHeight; 	

	/** width of visible part of the list
	 */
	private int viewWidth;	

	private int numCells; 		// number of visible cells
	/**
	 * These offsets are fractions of the screen width, truncated by the int cast. For a
	 * 1024-pixel-wide screen they give 30, 8 and 58.
	 */
	private int cellOffset = (int)(0.029296875 * ScrnDim.srnWdth());
	private int taskOffset = (int)(0.0078125 * ScrnDim.srnWdth());
	private int cellStart = (int)(0.056640625 * ScrnDim.srnWdth());
	private int startModelIndex = 0;
	private int endModelIndex = 0;
	private TaskModel model;		// model that feeds us tasks to display
	Rectangle2D rect;
	private static final int defaultNumTasks = 10;
	
	JComponent controller;
	private Font font;
	private int cellWidth;
	private int cellHeight;
	private Rectangle scrollTrack;
	private Rectangle scrollThumb;


	
	
	/** Construct a view with the given dimensions
	 * @param cont : component hosting the view
	 * @param h : height of the visible part of the model
	 * @param w : width of the visible part of the model
	 * @param cell: number of visible cells
	 *
	 */
	public TaskView(JComponent cont, int h, int w, int cell) {
		viewHeight = h;
		viewWidth = w;
		numCells = cell;
		controller = cont;		
		startModelIndex=0;
		endModelIndex=(model == null) ? 0 : model.size();
		Debug.out(this,"Init Indexes:"+startModelIndex+":"+endModelIndex);
	}
	

	/** Construct a view of the specified task model
	 *
	 * @param m model which is the content of the list
	 */
	public TaskView(JComponent cont, TaskModel m) {
		viewHeight = cont.getHeight();
		viewWidth = cont.getWidth();
		numCells = defaultNumTasks;
		controller = cont;
		
		startModelIndex=0;
		endModelIndex=m.size();
		Debug.out(this,"Init Indexes:"+startModelIndex+":"+endModelIndex);
		TaskView.this.model = m;
	}		
	
/**
 * Switching models resets the visible range to the whole new model, starting at its first row.
 */
public void update(TaskModel m){
 TaskView.this.model = m;
 startModelIndex=0;
 endModelIndex=model.size();
}			
			
/**
 * Returns the index of the first stored rectangle containing the point, so overlapping cells
 * resolve to the lower index. Returns -1 if none contains it.
 */
public int findCell(int x,int y) { 
		for (int i = 0; i < this.size(); i++){
			rect=(Rectangle2D)this.elementAt(i);
			if(rect.contains(x, y))
				return i;
		}
		return -1;
	
	}	
	
	
	
	public TaskView(JComponent cont, Font f) {
		viewHeight = cont.getHeight();
		viewWidth = cont.getWidth();
		numCells = defaultNumTasks;
		controller = cont;		
		font=f;		
		cellHeight=font.getSize();	
	}
			
			
			/**
			 * The cell height follows the font's point size.
			 */
			public void setFont(Font f){
				font=f;
				cellHeight=font.getSize();
			}			
			
			public Font getFont(){
				return font;
			}			
		
	public int getLineOffset() {
	  return lineOffset;
       	}
	
	
	public int getCellOffset() {
	  return cellOffset;
       	}
        public int getCellStart(){
         return cellStart;
        }
	
	public void setCellStart(int ii){
	cellStart = ii;
	}
	
	public void setLineOffset(int i) {
             lineOffset=i;
      }
	
	/**
	 * Returns the value just set.
	 */
	public int setCellOffset(int i) {
             cellOffset=i;
             return cellOffset;
       }
        
	public void setTaskOffset(int i) {
             taskOffset=i;
       }
    public int getTaskOffset() {
	  return taskOffset;
       }

}// TaskView
