/*
 * Keeps the rows of a two-level task list as TaskData entries in this Vector. Tasks are appended
 * at level 1, and a task's child groups are inserted right below it at level 2 when it is expanded
 * and removed again when it is collapsed. The SkinBasicData behind each task is stored in
 * taskHashtable under the task's name, and the expand, refresh and selection methods read child
 * data from there, so a task has to be added before it can be expanded or refreshed. Each row's
 * enabled flag, done flag and color come from that data's selection and status. The expanded task
 * is remembered in prevTaskName so that expanding another task collapses it first, and the hosting
 * component is repainted after most changes.
 */
package com.nokia.skinapp.taskarea;

import com.nokia.skinapp.creator.ITaskListListener;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.model.SkinBasicData;

import java.awt.Color;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.JComponent;

/**
 * Every accessor casts its elements to TaskData, so storing any other type here makes those
 * methods throw ClassCastException.
 */
public class TaskModel extends Vector {
    private int modelWidth;
    private int modelHeight;
    /**
     * Index of the current row; setSelected stores it even when it is out of range, so the code
     * that reads it checks the range first.
     */
    private int selectedIndex=0;
    JComponent controller;
    /**
     * Maps a task name to its SkinBasicData; rows find their task's data through their parent
     * name.
     */
    Hashtable taskHashtable=new Hashtable();
    /**
     * getName puts one copy of this before task rows and two before child rows.
     */
    private String indent = "   ";        
    /**
     * Task whose children were last expanded through updateTask(int, ITaskListListener); null when
     * none is recorded.
     */
    private String prevTaskName = null;

    /**
     * Takes the size from the component as it is at construction; later resizes are not picked up.
     */
    public TaskModel(JComponent cont) {	
        modelWidth = cont.getWidth();
        modelHeight = cont.getHeight();	
        controller = cont;
    }

    public TaskModel(JComponent cont,int width,int height) {	
        modelWidth = width;	
        modelHeight = height;
        controller = cont;	
    }
    
    /**
     * Appends one task row whose look follows the data: selected with status "done" gives the done
     * color and an active row, selected with any other status gives the color for others, and
     * unselected gives the not-done color on a disabled row.
     */
    public void addTask(String name, SkinBasicData sbdTask) {
        TaskData task;
        boolean bActiveState=false;
        String sStatus=null;
        Color taskColor=null;
        Color colorForDone=FontAndColorChooser.getColorForDoneText();
        Color colorForOthers=FontAndColorChooser.getColorForOthers();
        Color colorForDisable=FontAndColorChooser.getColorForNotDoneText();
                
        // A hidden task gets neither a row nor a hashtable entry, so it cannot be expanded or
        // refreshed later.
        if (sbdTask.isShown() == false){                
            Debug.out(this,"--task SHOW FALSE 4:"+name);
            return;
        }
        if (sbdTask.getSelection() == true) {
            sStatus = sbdTask.getStatus();
            bActiveState = (sStatus.equals("done"));
            if (bActiveState==true){
                taskColor=colorForDone;
            }
            else{
                taskColor=colorForOthers;
            }

            Debug.out(this,
                "===STATUS for ENABLED task:"+name+":"+bActiveState);
        }
        else {
            Debug.out(this,"===DISABLED task:"+name);
            taskColor=colorForDisable;
        }
        // The name is passed as both the row name and the parent name, which is how delTask and
        // the parent lookups in refresh match a task row to itself.
        task = new TaskData(name, name,
            sbdTask.getSelection(),bActiveState,taskColor);

        // A duplicate name adds a second row, while the hashtable keeps only the latest data for
        // that name.
        addElement(task);
        taskHashtable.put(name,sbdTask);

	controller.repaint();
   }

   /**
    * Adds the task enabled, not done and in the color for others, whatever selection, status or
    * shown flag the data carries.
    */
   public void addCheckoutTask(String name, SkinBasicData sbdTask) {
        TaskData task;
        boolean bActiveState=false;
        boolean bComponentSelectable=true;
        Color taskColor=FontAndColorChooser.getColorForOthers();

        task = new TaskData(name, name,
            bComponentSelectable, bActiveState,taskColor);

        addElement(task);
        taskHashtable.put(name,sbdTask);

	controller.repaint();
   }
   
   /**
    * Inserts rows for the visible child groups of task name directly below row index; the caller
    * passes the index of that task's row and repaints afterwards.
    */
   public void addTaskChildren(String name, int index) {
	boolean done = false, select = false, activeStatus = false;
	SkinBasicData sbdComp = null, compGrp = null;
        String sStatus=null;
        Color taskColor=null;
        Color colorForDone=FontAndColorChooser.getColorForDoneText();
        Color colorForOthers=FontAndColorChooser.getColorForOthers();
        Color colorForDisable=FontAndColorChooser.getColorForNotDoneText();


        // An index of -1 from a failed getIndexOfTask stops here, so nothing is inserted.
        if (index < 0 || index >= this.size())
	    return;

        TaskData tdTask=(TaskData)this.elementAt(index);

        activeStatus = tdTask.getActiveStatus();
        Debug.out(this,"**Status of Task:"+tdTask.getName()+" :"+activeStatus);

        // The children come from the hashtable entry for name, not from the row at index, so name
        // has to be a task added earlier.
        compGrp = (SkinBasicData)this.taskHashtable.get(name);
        Debug.out(this,"## Status of Task from S60:"+compGrp.getName()+" :"+compGrp.getStatus());
        
	Object[] children = compGrp.getChildren().toArray();
	
        // Children are inserted in reverse order right after the task, so they end up in their original order
        for(int i=0; i < children.length; i++) {
                // Example with children A, B, C and index 3: C goes to 4, then B goes to 4 and
                // pushes C to 5, then A goes to 4, which leaves A, B, C at 4, 5, 6.
                sbdComp = (SkinBasicData)children[children.length - i - 1];
                        // The flags are reset for each child so that a done child does not leave
                        // its state on the next one.
                        done = false;
                        select = false;
                Debug.out(this,"GETTING status:"+sbdComp.getName());
                                if(sbdComp!=null){
                                    // A hidden child gets no row, so the rows below a task can be
                                    // fewer than its children list.
                                    if (sbdComp.isShown() == false){
                                        Debug.out(this,"--compGrp SHOW FALSE 4:"+sbdComp.getName());
                                    }
                                    else{
                                        if (sbdComp.getSelection() == true) {
                                                select = true;
                                                
                                                sStatus = sbdComp.getStatus();
                                                if ((sStatus.equals("done"))){
                                                    done=true;
                                                    taskColor=colorForDone;
                                                }
                                                else{
                                                    taskColor=colorForOthers;
                                                }

                                        }
                                        else{
                                            taskColor=colorForDisable;
                                        }

                                        Debug.out(this,sbdComp.getName()+
                                                "Status is :"+select+" :"+done);

                                        // Child rows get level 2 and carry the task name as parent
                                        // name; delTaskChildren, updateTask and refresh rely on
                                        // both to tell them apart from task rows.
                                        this.insertElementAt(new TaskData(sbdComp.getName(),2,select,done,
                                            taskColor,
                                            name),index+1);
                                    }
                                }
	}
    }

   
   /**
    * Recomputes the selected row and its task row from the current data, then reselects the row
    * through the listener; an out-of-range index does nothing.
    */
   public void refresh(int selectedIndex, ITaskListListener listener){
        
        SkinBasicData sbdTasking, sbdComp;
        TaskData tdTask;
        TaskData tdComp;
        String sStatus=null;
        String sTaskName;

        Color colorForDone=FontAndColorChooser.getColorForDoneText();
        Color colorForDisable=FontAndColorChooser.getColorForNotDoneText();
        Color colorForOthers=FontAndColorChooser.getColorForOthers();

        Debug.out(this,"DOING REFRESH...........");

        if (selectedIndex >= 0 && selectedIndex < this.size()){
            tdComp = (TaskData)this.elementAt(selectedIndex);
            // A child row gives its task's name, and a task row gives its own name, so for a task
            // row tdComp and tdTask are the same row.
            sTaskName=tdComp.getParentName();
            sbdTasking=(SkinBasicData)taskHashtable.get(sTaskName);
            tdTask=getTaskData(sTaskName);
            
            Debug.out(this,"Task name:"+sTaskName+" TDtask->"+tdTask);
            
            // Unlike addTask, a null status is treated as not done here instead of being compared.
            if (sbdTasking.getSelection() == true){
                tdTask.setEnabled(true);
                
                sStatus = sbdTasking.getStatus();
                if (sStatus!=null && sStatus.equals("done")){
                    tdTask.setColor(colorForDone);
                    tdTask.setActiveStatus(true);
                }
                else{
                    tdTask.setColor(colorForOthers);
                    tdTask.setActiveStatus(false);
                }
            }
            else{
                tdTask.setEnabled(false);
                tdTask.setActiveStatus(false);
                tdTask.setColor(colorForDisable);
            }
            
            Debug.out(this,"1 Task status->"+sStatus+" Cmpstatus:"+tdComp.getActiveStatus());
            Debug.out(this,"2 Task Enabled->"+tdTask.isEnabled()+" Cmp enable:"+tdComp.isEnabled());

                    // The row's own data is looked up by name among the task's children; when it
                    // is not found, only the task row is updated.
                    sbdComp = getSkinBasicData(sbdTasking,
                        tdComp.getName());

                    Debug.out(this,"sbdComp:"+sbdComp);

                    if (sbdComp!=null){
                        if (sbdComp.getSelection() == true){
                            tdComp.setEnabled(true);

                            sStatus = sbdComp.getStatus();
                            if (sStatus!=null && sStatus.equals("done")){
                                tdComp.setColor(colorForDone);
                                tdComp.setActiveStatus(true);
                            }
                            else{
                                tdComp.setColor(colorForOthers);
                                tdComp.setActiveStatus(false);
                            }
                        }
                        else{
                            tdComp.setEnabled(false);
                            tdComp.setActiveStatus(false);
                            tdComp.setColor(colorForDisable);
                        }
                    }
            
            // Repainting and the listener call happen only through setSelected, so with a null
            // listener the new colors show at the next repaint.
            if (listener!=null){
                this.setSelected(selectedIndex, listener);                
            }

        }
            
   }    
   
   /**
    * Applies the same update as refresh to every row, so each task row is recomputed once for
    * itself and once more for each of its child rows, and the selection is set once at the end.
    */
   public void refreshAll(int selectedIndex,ITaskListListener listener){
        
        SkinBasicData sbdTasking, sbdComp;
        TaskData tdTask;
        TaskData tdComp;
        String sStatus=null;
        String sTaskName;

        Color colorForDone=FontAndColorChooser.getColorForDoneText();
        Color colorForDisable=FontAndColorChooser.getColorForNotDoneText();
        Color colorForOthers=FontAndColorChooser.getColorForOthers();

        Debug.out(this,"DOING REFRESH...........");
        
        for (int i=0;i<this.size();i++){
            tdComp = (TaskData)this.elementAt(i);
            sTaskName=tdComp.getParentName();
            sbdTasking=(SkinBasicData)taskHashtable.get(sTaskName);
            tdTask=getTaskData(sTaskName);
            
            Debug.out(this,"Task name:"+sTaskName+" TDtask->"+tdTask);
            
            if (sbdTasking.getSelection() == true){
                tdTask.setEnabled(true);
                
                sStatus = sbdTasking.getStatus();
                if (sStatus!=null && sStatus.equals("done")){
                    tdTask.setColor(colorForDone);
                    tdTask.setActiveStatus(true);
                }
                else{
                    tdTask.setColor(colorForOthers);
                    tdTask.setActiveStatus(false);
                }
            }
            else{
                tdTask.setEnabled(false);
                tdTask.setActiveStatus(false);
                tdTask.setColor(colorForDisable);
            }
            
            Debug.out(this,"1 Task status->"+sStatus+" Cmpstatus:"+tdComp.getActiveStatus());
            Debug.out(this,"2 Task Enabled->"+tdTask.isEnabled()+" Cmp enable:"+tdComp.isEnabled());
            
                    sbdComp = getSkinBasicData(sbdTasking,
                        tdComp.getName());

                    Debug.out(this,"sbdComp:"+sbdComp);

                    if (sbdComp!=null){
                        if (sbdComp.getSelection() == true){
                            tdComp.setEnabled(true);

                            sStatus = sbdComp.getStatus();
                            if (sStatus!=null && sStatus.equals("done")){
                                tdComp.setColor(colorForDone);
                                tdComp.setActiveStatus(true);
                            }
                            else{
                                tdComp.setColor(colorForOthers);
                                tdComp.setActiveStatus(false);
                            }
                        }
                        else{
                            tdComp.setEnabled(false);
                            tdComp.setActiveStatus(false);
                            tdComp.setColor(colorForDisable);
                        }
                    }
            
        }
            
        if (listener!=null){
            this.setSelected(selectedIndex, listener);
        }

   }    
   

   /**
    * Removes the task row and any child rows, since all of them carry name as parent name.
    */
   public void delTask(String name) {
       for (int i = 0; i < this.size(); i++){
            TaskData td = (TaskData)this.elementAt(i);
            if (td.getParentName().equals(name)){
                this.removeElementAt(i);
                // Stepping back after a removal checks the element that moved into slot i, which
                // would otherwise be skipped.
                i--;
            }
        }
        controller.repaint();
   }

    /**
     * Collapses a task by removing the consecutive child rows of name right after index; it stops
     * at the first row of another task or another level-1 row.
     */
    public void delTaskChildren(String name, int index) {
            TaskData tdNextTask = null;

            Debug.out(this,"Del size: " + this.size());

            // Nothing to remove when the task is the last row or index is -1 from a failed lookup.
            if (index < 0 || index + 1 >= this.size()){
                return;
            }

            tdNextTask = (TaskData)this.elementAt(index + 1);
            Debug.out(this,"Del task: " + index + "Actual: " + tdNextTask.getParentName() +
                            " Name: " + name + "C name: " + tdNextTask.getName());

            
            while(tdNextTask.getParentName().equals(name) && tdNextTask.getLevel() > 1) {
                this.removeElementAt(index + 1);
                // Returns once the end of the list is reached, so collapsing the last task does
                // not read past the end.
                if (index + 1 >= this.size())
                    return;
                tdNextTask = (TaskData)this.elementAt(index + 1);
            }
    }
    
    /**
     * Returns the display text for a row, indented by level; out-of-range rows give "Null".
     */
    public String getName(int index) {
        TaskData tdTask;
        String str="Null";

        if (index >= 0 && index < this.size()) {
            tdTask = (TaskData)this.elementAt(index);
            if (tdTask.getLevel() == 1)
                str=indent + tdTask.getName();
            else
                str=indent+indent + tdTask.getName();
        }
        return str;
    }

    public String getAbsName(int index) {
        TaskData tdTask;
        String str="Null";

        if (index >= 0 && index < this.size()) {
            tdTask = (TaskData)this.elementAt(index);
            str=tdTask.getName();
        }
        return str;
    }

    public boolean isEnabled(int index) {
        TaskData tdTask;
        boolean bReturn = false;

        if (index >= 0 && index < this.size()) {
            tdTask = (TaskData)this.elementAt(index);
            bReturn = tdTask.isEnabled();
        }
        return bReturn;
    }

    /**
     * Records the selection and, for a child row, reports its SkinBasicData to the listener; a
     * task row is recorded and repainted without a listener call.
     */
    public void setSelected(int index, ITaskListListener listener) {
        TaskData tdTask;
        selectedIndex = index;

        if (index < 0 || index >= this.size()){
       	    return;
        }

        controller.repaint();
        tdTask = (TaskData)this.elementAt(index);

            if (tdTask.getLevel() > 1) {
                Object[] children = ((SkinBasicData)taskHashtable.
                    get(tdTask.getParentName())).getChildren().toArray();

                SkinBasicData sbdTemp=null;
                int i;
                for (i = 0; i < children.length; i++) {
                    sbdTemp = (SkinBasicData)children[i];
                    if (sbdTemp!=null)
                        if (sbdTemp.getName().equals(tdTask.getName()))
                            break;
                }

                if (listener != null && i < children.length)
                    listener.compGrpSelected(sbdTemp);                
                }
    }

    public int getSelected() {
        return selectedIndex;
    }

    /**
     * Refreshes the row whose name matches the data, stores the new data under that name, then
     * refreshes whichever of its children currently have rows; a name without a row is ignored.
     */
    public void updateTask(SkinBasicData sbdTask){
        
	int iIndex=0;
        TaskData trTask=null;

        // getIndexOf matches exact names at any level and returns the first one found.
        iIndex=getIndexOf(sbdTask.getName());
        
        if (iIndex!=-1){
            trTask=(TaskData) elementAt(iIndex);

            String name=sbdTask.getName();
            boolean bActiveState=false;
            String sStatus;
            Color taskColor;
            Color colorForDone=FontAndColorChooser.getColorForDoneText();
            Color colorForOthers=FontAndColorChooser.getColorForOthers();
            Color colorForDisable=FontAndColorChooser.getColorForNotDoneText();            
            

                if (sbdTask.getSelection() == true) {
                    sStatus = sbdTask.getStatus();
                    bActiveState = sStatus.equals("done");
                    if (bActiveState==true){
                        taskColor=colorForDone;
                    }
                    else{
                        taskColor=colorForOthers;
                    }

                    Debug.out(this,
                        "===STATUS for ENABLED task:"+name+":"+bActiveState);
                }
                else {
                    Debug.out(this,"===DISABLED task:"+name);
                    taskColor=colorForDisable;
                }

            trTask.setEnabled(sbdTask.getSelection());
            trTask.setActiveStatus(bActiveState);
            trTask.setColor(taskColor);            
            this.setElementAt(trTask, iIndex);
            taskHashtable.put(name,sbdTask);
            
            // Only children that are expanded have rows to update; collapsed ones are picked up
            // again by addTaskChildren on the next expand.
            updateTaskChildren(iIndex,sbdTask);            
            
        }
    }
    
    /**
     * Updates the rows of the given data's children that are present in the list; the row at index
     * is only read for logging.
     */
    public void updateTaskChildren(int index, SkinBasicData sbdComp){
            boolean bIsEnabled = false, bActiveState = false;
	SkinBasicData sbdTask=null;
        TaskData tdTask;
        TaskData tdComp;
        String sStatus=null;
        Color taskColor=null;
        Color colorForDone=FontAndColorChooser.getColorForDoneText();
        Color colorForOthers=FontAndColorChooser.getColorForOthers();
        Color colorForDisable=FontAndColorChooser.getColorForNotDoneText();

        tdTask=(TaskData)this.elementAt(index);
        
            bActiveState=tdTask.getActiveStatus();

            Debug.out(this,"**Status of Task:"+tdTask.getName()+" :"+bActiveState);

            Object[] children = sbdComp.getChildren().toArray();
            for (int i=0; i<children.length;i++){
                sbdTask=(SkinBasicData)children[i];

                // A child without a row gives -1 and is skipped.
                int iIndexElement=getIndexOf(sbdTask.getName());
                if (iIndexElement!=-1){
                    tdComp=(TaskData) elementAt(iIndexElement);
                    bIsEnabled=false;

                    Debug.out(this,"GETTING status:"+sbdTask.getName());
                        if (sbdTask.getSelection() == true) {
                            bIsEnabled = true;

                            sStatus = sbdTask.getStatus();
                            if ((sStatus.equals("done"))){
                                bActiveState=true;
                                taskColor=colorForDone;
                            }
                            else{
                                bActiveState=false;
                                taskColor=colorForOthers;
                            }

                        }
                        else{
                            bActiveState=false;
                            bIsEnabled=false;
                            taskColor=colorForDisable;
                        }

                        Debug.out(this,sbdTask.getName()+
                            "Status is :"+bIsEnabled+" :"+bActiveState);


                        tdComp.setEnabled(bIsEnabled);
                        tdComp.setActiveStatus(bActiveState);
                        tdComp.setColor(taskColor);

                        this.setElementAt(tdComp, iIndexElement);

                    }
                
            }
    }

/**
 * Toggles a clicked task between expanded and collapsed; returns true after expanding or when a
 * child row was clicked, and false after collapsing or for an out-of-range index.
 */
public boolean updateTask(int index, ITaskListListener listener) {

        String sParentName=null;
        int iParentIndex=0;
        
        if (index < 0 || index >= this.size()){
            return false;
        }

        TaskData tdTask = (TaskData)this.elementAt(index);         
        
        // A child row needs no toggling; the caller handles its selection.
        if (tdTask.getLevel()>1){
            return true;
        }
        
        if (index + 1 < this.size()) {
            TaskData tdNextTask = (TaskData)this.elementAt(index+1);
            // The next row belonging to another task means this task is collapsed, so it is
            // expanded.
            if (!tdTask.getParentName().equals(tdNextTask.getParentName())) {
                Debug.out(this," Addition");

                // Delete previous task   
                if (prevTaskName!=null){                   
                    // Collapsing first can shift rows; with T1 expanded over rows 1 and 2 and T2
                    // at 3, removing T1's children moves T2 to 1.
                    delTaskChildren(prevTaskName,getIndexOfTask(prevTaskName));
                }

                sParentName=tdTask.getParentName();
                
                // The index is looked up again after the collapse for that reason; in the example
                // children go in at 2 and row 2 is selected.
                iParentIndex=getIndexOfTask(sParentName);
                
                addTaskChildren(sParentName, iParentIndex); 
                setSelected(iParentIndex + 1, listener);
                prevTaskName = tdTask.getParentName();
                return true;
            }
            else {
		Debug.out(this," Deletion");
                prevTaskName = null; 
                // The next row is one of this task's children, so they are removed and the
                // selection goes back to the task row.
                delTaskChildren(tdTask.getParentName(), index);
                selectedIndex=getIndexOfTask(tdTask.getParentName());
                controller.repaint();
                return false;
            }
        }
        else {
            Debug.out(this," Addition");
            // The last row has no next row to compare, so it is expanded without collapsing the
            // previous task, selecting a row or updating prevTaskName.
            addTaskChildren(tdTask.getParentName(), index); 
            controller.repaint();
            return true;
        }
    }    

   /**
    * Collapses the task recorded in prevTaskName and stores index as the selection; prevTaskName
    * itself is kept.
    */
   public void updatePrevTask(int index){

       if (prevTaskName!=null){
           selectedIndex=index;
            delTaskChildren(prevTaskName,getIndexOfTask(prevTaskName));
            controller.repaint();
       }
   }

   public void setPrevTask(String name) {
      prevTaskName=name;
   }
    
   /**
    * Expands a task without collapsing any other or changing the selection; nothing happens if the
    * task has no row or is already expanded.
    */
   public void expandTask(SkinBasicData sbdTask){

       // The lookup ignores case and looks only at level-1 rows.
       int index=getIndexOfTask(sbdTask.getName());

       if (index==-1){
           // Task not present, nothing to expand
           return ;
       }

	if (index < 0 || index >= this.size()){
           return;
        }

        TaskData tdTask = (TaskData)this.elementAt(index);
        
        if (tdTask.getLevel()>1){
            return;
        }

        // A last row cannot have children below it, so it is always expanded.
        if ((index + 1) >= this.size()) {
            Debug.out(this," Addition");
            addTaskChildren(tdTask.getParentName(), index);
            controller.repaint();
            return;
        }
        
            TaskData tdNextTask = (TaskData)this.elementAt(index+1);
            // Same test as in updateTask: a following row from another task means this one is
            // collapsed.
            if (!tdTask.getParentName().equals(tdNextTask.getParentName())) {
                Debug.out(this," Addition");
                addTaskChildren(tdTask.getParentName(), index);
                controller.repaint();
            }
   }
   
    /**
     * Gives -1 for an index outside the list.
     */
    public int getLevel(int index) {
        TaskData tdTask;
        int level = -1;

        if (index >= 0 && index < this.size()) {
            tdTask = (TaskData)this.elementAt(index);
            level=tdTask.getLevel();
        }
        return level;
    }

    /**
     * Falls back to black for an index outside the list.
     */
    public Color getColor(int index) {
        TaskData tdTask;
        Color color = Color.black;
        if (index >= 0 && index < this.size()) {
            tdTask = (TaskData)this.elementAt(index);
            color=tdTask.getColor();
        }
        return color;
    }



/**
 * Builds a bilinear JAI "scale" operation; its parameters are, in order, x scale, y scale, x
 * translation and y translation, so alpha acts as the vertical factor.
 */
public static RenderedOp taskModelScale(RenderedImage src, float scale, float alpha,float xTrans, float yTrans){
                ParameterBlock pb = new ParameterBlock();
		pb.addSource(src);
		pb.add(scale);      pb.add(alpha);
        pb.add(xTrans);		pb.add(yTrans);
		pb.add(Interpolation.getInstance(Interpolation.INTERP_BILINEAR));
		RenderedOp img1 = JAI.create("scale", pb);
		return img1;
    }	
			/**
			 * Returns the first row whose name matches exactly, at any level, or -1.
			 */
			public int getIndexOf(String taskName) {
				int index=-1;
				int len=this.size();
				TaskData trTask=null;
				for (int k = 0; k < len; k++) {
					trTask=(TaskData) elementAt(k);
					if (trTask.getName().equals(taskName)) {
						index=k;
						break;
					}
				}
				return index;
			}

			
			/**
			 * Matches names ignoring case and looks only at level-1 rows, so a child row with the
			 * same name is never returned.
			 */
			public int getIndexOfTask(String taskName) {
				int index=-1;
				int len=this.size();
				TaskData trTask=null;
				for (int k = 0; k < len; k++) {
					trTask=(TaskData) elementAt(k);
					if (trTask.getLevel()==1){  // Considering only parents
                                            if (trTask.getName().equalsIgnoreCase(taskName)) {
                                                    index=k;
                                                    break;
                                            }
					}
				}
				return index;
			}			
			
			/**
			 * Returns the first row whose name matches exactly, at any level, or null; refresh
			 * relies on task rows coming before their children.
			 */
			public TaskData getTaskData(String taskName){
				TaskData td=null,tdTemp=null;
				int len=this.size();

				for (int i=0; i < len; i++){
					tdTemp=(TaskData)elementAt(i);
					if (tdTemp.getName().equals(taskName)){
						td=tdTemp;
						break;
					}
				}				
				return td;
			}
			
			/**
			 * Returns null when the group has no children list or no child of that name.
			 */
			public SkinBasicData getSkinBasicData(SkinBasicData sbdCompGrp, String sCompName){
				SkinBasicData sbd = null;
				List lsChildren;
				Object[] oChildren=null;
				
				// A group with no children list gives null, as does a name that matches no child.
				lsChildren=sbdCompGrp.getChildren();
				if (lsChildren==null)
					return null;
				
				oChildren=lsChildren.toArray();
				
				for (int j=0;j<oChildren.length;j++){
					sbd=(SkinBasicData)oChildren[j];				
					if (sbd!=null){
						if (sbd.getName().equals(sCompName)){
							return sbd;
					}				
				}
			}
			return null;
				
			}		
			
	/**
	 * Collapses the task that owns the selected row, whether the selection is on the task row or
	 * on one of its children; prevTaskName and selectedIndex stay unchanged.
	 */
	public void collapsePrevTask(){
		int index=selectedIndex;
		if ((index>=0) && (index < this.size())){
            TaskData tdTask = (TaskData)this.elementAt(index);
			String parent = tdTask.getParentName();
                    delTaskChildren(parent, getIndexOfTask(parent));
		}
	}
	
	/**
	 * Returns null for a name that was never added.
	 */
	public SkinBasicData getTask(String name) {
        SkinBasicData sbdTask;

        sbdTask = (SkinBasicData)this.taskHashtable.get(name);
        return sbdTask;
    }
	
	public String getIndent(){
		return indent;
	}
	
}
