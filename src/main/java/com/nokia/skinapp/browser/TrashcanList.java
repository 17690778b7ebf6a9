/*
 * A list view over the trash model, in which each entry pairs a backup file in the deleted-items
 * directory with the path it came from. deleteSelectedItems and deleteAll remove backup files from
 * disk, and restore renames the selected backups back to their source paths. arrangeOnExit
 * renumbers the backups as DeletedFile0, DeletedFile1 and so on and writes the log. addElement
 * adds entries named from the dialog's shared counter. The list is also a drag source that hands
 * out "backupPath,originalPath" text and drops the entry after a successful drop.
 */
package com.nokia.skinapp.browser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppUtils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JList;
import javax.swing.JOptionPane;

public class TrashcanList extends JList implements DragSourceListener,DragGestureListener
{
  private String directoryPath=null;
  private int counter=0;
  DragSource dragSource=null;
  Toolkit toolkit;
  Cursor cursor;

  public TrashcanList()
  {
    super(new TrashcanListDataModel());
    setCellRenderer(new TrashcanListRenderer());
    // Items run top to bottom and then continue in new columns.
    setLayoutOrientation(JList.VERTICAL_WRAP);
    counter=((TrashcanListDataModel)getModel()).getSize();
    directoryPath=BrowserProperty.getProperties("DELETED_ITEM_DIR");
    // The model constructor has already read the log; clearing before the reload keeps entries
    // from appearing twice.
    extractFileList();
    toolkit=getToolkit();
    dragSource =new DragSource();
    // Only move gestures on this list start a drag, and they are routed to dragGestureRecognized.
    dragSource.createDefaultDragGestureRecognizer(this,
	          DnDConstants.ACTION_MOVE,this);
    }

  /**
   * Returns just the name part of each selected entry's original path, not the backup path.
   */
  public String[] getSelectedItems(){
    int selectedIndices[]=getSelectedIndices();
    String selectedItems[]=new String[selectedIndices.length];
    String path=null;
    for(int i=0;i<selectedIndices.length;i++){
	  path=((TrashcanListDataModel)getModel()).getPathOfElement(selectedIndices[i]);
      selectedItems[i]=(new File(path)).getName();
    }
    return selectedItems;
  }

  private void extractFileList()
  {
    TrashcanListDataModel model=(TrashcanListDataModel)getModel();
    model.clear();
    model.getDeletedFileNames();
  }

  //Delete all the selected items
  public void deleteSelectedItems(){
    int rows[]=getSelectedIndices();
    File file=null;
    TrashcanListDataModel model=(TrashcanListDataModel)getModel();
      for(int i=0;i<rows.length;i++){
       try{
		// Selected indices are ascending, and each removal shifts later rows down by one, so the
		// i-th selected row now sits at rows[i]-i; with a selection of {1,3}, row 1 is removed
		// first and the old row 3 is then at 3-1 = 2.
		file=new File(model.getDeletedPathOfElement(rows[i]-i));
		model.remove(rows[i]-i);
		if(!file.isDirectory())
		  file.delete();
	    else
	      SkinAppUtils.deleteDirectory(file.getCanonicalPath());
       }catch(Exception e){
         JOptionPane.showMessageDialog(TrashcanDialogBox.getParentFrame(),
	        "Unable to delete "+file+" Addl info. "+ e);
       }
      }
  }

  public void deleteAll(){
    File file=null;
    TrashcanListDataModel model=(TrashcanListDataModel)getModel();
    int i=0;
    try{
      // The loop walks from the last entry. A file that fails to delete and still exists throws,
      // which skips clear and the log rewrite, so the model still lists every entry and i names
      // the one that failed.
      for(i=model.getSize()-1;i>=0;i--){
		   file=new File(model.getDeletedPathOfElement(i));
		   if(!file.isDirectory()){
		     if(!file.delete() && file.exists())
		       throw new IOException("delete failed");
		   }
		   else
		     SkinAppUtils.deleteDirectory(file.getCanonicalPath());
      }
	  model.clear();
      model.setDeletedFileNames();
    }catch(Exception e){
      JOptionPane.showMessageDialog(TrashcanDialogBox.getParentFrame(),
	        "Unable to delete "+model.getPathOfElement(i)+" Addl info. "+ e);
    }
  }

  //Called when the dialog box is closed. Each file in the trashcan is renamed
  //to "DeletedFile"+index in the deleted item directory, the list is rebuilt
  //and the deleted file log is written back.
  public void arrangeOnExit(){
    TrashcanListDataModel model=(TrashcanListDataModel)getModel();
    // These locals shadow the fields of the same names.
    int counter=model.getSize();
    String backUpFiles[]=new String[counter];
	String originalPath[]=new String[counter];
    String directoryPath=BrowserProperty.getProperties("DELETED_ITEM_DIR");
	String deleteditem="DeletedFile";
	for(int i=0;i<counter;i++){
	  backUpFiles[i]=directoryPath+"/"+deleteditem+i;
	  originalPath[i]=model.getPathOfElement(i);
      // Each backup is renamed to a name based on its index, keeping the list order; for example,
      // backups DeletedFile3 and DeletedFile7 become DeletedFile0 and DeletedFile1.
      new File(model.getDeletedPathOfElement(i)).renameTo(new File(backUpFiles[i]));
	}
	model.clear();
	for(int i=0;i<counter;i++)
	  model.add(backUpFiles[i],originalPath[i]);
    model.setDeletedFileNames();
	TrashcanDialogBox.setNumberOfDeletedFiles(counter);
  }

  public String getPathAtIndex(int index){
    return ((TrashcanListDataModel)getModel()).getPathOfElement(index);
  }

  void addElement(String deletedFileList[]){
    if(deletedFileList==null)
	  return;
    TrashcanListDataModel model=(TrashcanListDataModel)getModel();
    int num=TrashcanDialogBox.getNumberOfDeletedFiles();
    Debug.out(this,"Inside Update list");      
    for(int i=0;i<deletedFileList.length;i++){
      Debug.out(this,"Inside for loop of Update list "+deletedFileList[i]);
      model.add(directoryPath+"/"+"DeletedFile"+num,deletedFileList[i]);
      num++;
    }
    counter=num;
  }

  String[] restore(){
    int rows[]=getSelectedIndices();
    String restorePath[]=new String[rows.length];
    File tempDir=new File(directoryPath);
    TrashcanListDataModel model=(TrashcanListDataModel)getModel();
    try{
      // Walking from the highest selected index means a removal never shifts a row still to be
      // visited. Each result keeps its slot, and a failed rename leaves null there.
      for(int i=rows.length-1;i>=0;i--){
        if(rows[i]<model.getSize()){
		  restorePath[i]=model.getPathOfElement(rows[i]);
          if(new File(model.getDeletedPathOfElement(rows[i])).renameTo(new File(model.getPathOfElement(rows[i]))))
		    model.remove(rows[i]);
		  else
		    restorePath[i]=null;
		}
      }
    }catch(Exception e){e.printStackTrace();} 
    // Entries whose move failed stay in the trash and are left out of the result.
    ArrayList restored=new ArrayList(Arrays.asList(restorePath));
    // Drops the null slots left by failed renames.
    restored.removeAll(Collections.singleton(null));
    return (String[])restored.toArray(new String[0]);
  }

  public void dragGestureRecognized(DragGestureEvent event)
  {
    int selectedIndex=getSelectedIndex();
    final Image image=toolkit.getImage("d:\\java\\desktop.gif");
    cursor =toolkit.createCustomCursor(image,new Point( 16,16), "crosshair cursor" );
    // The drag carries the backup path and the original path, joined by a comma, as plain text.
    String selectedElement =new StringBuffer().append(((TrashcanListDataModel)getModel()).getDeletedPathOfElement(selectedIndex)).append(",").append(((TrashcanListDataModel)getModel()).getPathOfElement(selectedIndex)).toString();
    if ( selectedElement !=null ) {
	    StringSelection transferable=new StringSelection(selectedElement);
		dragSource.startDrag(event,DragSource.DefaultMoveDrop,image, new Point(0,0),transferable, this);
	} 
	else 
	  Debug.out(this,"nothing was selected");
  }

  public void dragDropEnd(DragSourceDropEvent event)
  {
      // After a successful drop, the selected entry leaves the model and the sis list is refreshed
      // through the shared dialog.
      if(event.getDropSuccess())
      {
	      int selectedIndex=getSelectedIndex();
	      ((TrashcanListDataModel)getModel()).remove(selectedIndex);
	      TrashcanDialogBox.createTrashcan().getListUpdate().updateSisList();
       }
    }

  /**
   * This and the remaining drag callbacks only log.
   */
  public void dragEnter(DragSourceDragEvent event) 
  {
	Debug.out(this," dragEnter");
  }
    
  public void dragExit(DragSourceEvent event)
  {
	Debug.out(this,"dragExit");
  }

  public void dragOver(DragSourceDragEvent event)
  {
	  Debug.out(this,"dragExit");
  }
    
  public void dropActionChanged(DragSourceDragEvent event)
  {
	  Debug.out(this,"dropActionChanged");
  }
}//end of TrashcanList
