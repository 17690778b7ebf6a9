/*
 * A modal, fixed-size dialog shows the recycle-bin list and offers Restore, Empty, Delete and Exit
 * menu commands. One listener serves all four and tells them apart by comparing the action command
 * with the localized item labels. A single shared instance comes from createTrashcan, after
 * setParent has supplied the owner frame. Static state holds the count of trashed entries and the
 * exit policy; updateList adds entries and raises the count, and clearOnExit applies the policy.
 * Restore moves the selected files back and then notifies the two tree references and listUpdate,
 * so those setters must be called before a restore reaches them.
 */
package com.nokia.skinapp.browser;

import com.nokia.skinapp.browser.libview.ListUpdate;
import com.nokia.skinapp.browser.myworks.CreationMyWorksTree;
import com.nokia.skinapp.browser.myworks.GalleryMyWorksTree;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

public class TrashcanDialogBox extends JDialog
{
  /**
   * Number of entries in the bin. It is seeded from the list size in the constructor, raised by
   * updateList and reset by TrashcanList.arrangeOnExit through setNumberOfDeletedFiles;
   * TrashcanList.addElement reads it to number new backup names.
   */
  static int counter=0;
  private static String exitProperty=null;
  TrashcanList list=null;
  private static TrashcanDialogBox trashcan=null;
  private static JFrame parentFrame=null;
  private ListUpdate listUpdate=null;
  private GalleryMyWorksTree galleryMyWorksReference=null;
  private CreationMyWorksTree creationMyWorksReference=null;

  static{
    // The codes "0" and "2" are translated into the localized delete-on-exit and query-on-exit
    // labels, so clearOnExit compares against the same label form that setProperty receives; any
    // other value stays a raw code and makes clearOnExit only arrange the list.
    exitProperty=BrowserProperty.getProperties("RUBBISH_BIN_OPTION");
    if(exitProperty.equals("0"))
      exitProperty=BrowserProperty.getPropLocale("PROPERTY_DELETE_ON_EXIT") ;
    if(exitProperty.equals("2"))
      exitProperty=BrowserProperty.getPropLocale("PROPERTY_QUERY_TODELETE_ON_EXIT");
  }

  public static void setParent(JFrame frame)
  {
    parentFrame=frame;
  }
    
  public static JFrame getParentFrame(){
    return parentFrame;    
  }
    
  /**
   * The owner frame is read once, when the instance is built, so setParent has to run before the
   * first call; later setParent calls do not change an existing dialog's owner.
   */
  public static TrashcanDialogBox createTrashcan()
  {
    if(trashcan==null)
      trashcan=new TrashcanDialogBox();
    return trashcan;
  }

  public TrashcanDialogBox()
  {
    // Modal, so setVisible(true) blocks the caller until the dialog is hidden.
    super(parentFrame,true);
    setTitle(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_TITLE"));
    // A 300,200 origin and a 400x400 size are scaled by the screen factors; for example, a width
    // factor of 1.5 gives x = 450 and width = 600.
    setBounds((int)(300*ScrnDim.wdthFtr()),(int)(200*ScrnDim.hghtFtr()),
	        (int)(400*ScrnDim.wdthFtr()),(int)(400*ScrnDim.hghtFtr()));
    setResizable(false);
    setJMenuBar(createMenuBar());
    // createList assigns the list field, so it must run before the size is read on the next line.
    getContentPane().add(createList(),"Center");
    counter=((TrashcanListDataModel)list.getModel()).getSize();
    // Closing the window renames the backups into order and rewrites the log before hiding. The
    // dialog is hidden rather than disposed, so the shared instance stays usable.
    addWindowListener(new WindowAdapter() {
 	  public void windowClosing(WindowEvent e) {
		list.arrangeOnExit();
		setVisible(false);
	  }
    });
  }

  public void setListUpdate(ListUpdate listUpdate){
    this.listUpdate=listUpdate;
  }
    
  public ListUpdate getListUpdate(){
    return listUpdate;    
  }
    
  public void setGalleryMyWorksReference(GalleryMyWorksTree galleryMyWorksReference){
    this.galleryMyWorksReference=galleryMyWorksReference;
  }
    
  public void setCreationMyWorksReference(CreationMyWorksTree creationMyWorksReference){
    this.creationMyWorksReference=creationMyWorksReference;
  }

  private JMenuBar createMenuBar()
  {
    TrashcanMenuListener listener=new TrashcanMenuListener();
    JMenuBar menuBar=new JMenuBar();
    JMenu trashcanMenu=new JMenu(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENU"));
    menuBar.add(trashcanMenu);

    JMenuItem item;

    //Menu item Restore
    item=new JMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_RESTORE"),KeyEvent.VK_R);
    // Ctrl+R, Ctrl+E, Ctrl+D and Ctrl+X reach the listener with the item's text as the action
    // command.
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
    item.addActionListener(listener);
    trashcanMenu.add(item);
	
    //Menu item Empty Trashcan
    item=new JMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EMPTY"));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
    item.addActionListener(listener);
    trashcanMenu.add(item);
	
    //Menu item Delete
    item=new JMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_DELETE"));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
    item.addActionListener(listener);
    trashcanMenu.add(item);
	
    //Menu item Exit
    item = new JMenuItem(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EXIT"));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    item.addActionListener(listener);
    trashcanMenu.add(item);
    return menuBar;
  }

  private JScrollPane createList()
  {
    list=new TrashcanList();
    // A row count of -1 with the list's vertical wrap fills the visible height and then wraps into
    // new columns, which is why only horizontal scrolling is allowed.
    list.setVisibleRowCount(-1); 
    JScrollPane scrollPane=new JScrollPane(list,
	                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVisible(true);
    return scrollPane;
  }

  public static int getNumberOfDeletedFiles(){
    return counter;
  }

  public static void setNumberOfDeletedFiles(int keyCounter){
    counter=keyCounter;
  }

  /**
   * addElement reads the count before it is raised here, so new backup names continue from the
   * current count; for example, with a count of 3, two new files are named DeletedFile3 and
   * DeletedFile4 and the count becomes 5.
   */
  public void updateList(String deletedFiles[]){
    list.addElement(deletedFiles);
    counter=counter+deletedFiles.length;
  }

  public void setProperty(String property){
    exitProperty=property;
  }

  /**
   * The stored policy is compared with the localized labels. Delete-on-exit removes every backup,
   * query-on-exit asks first, and every other value only renumbers the backups and rewrites the
   * log.
   */
  public void clearOnExit(){
    if(exitProperty.equals(BrowserProperty.getPropLocale("PROPERTY_DELETE_ON_EXIT")))
	  list.deleteAll();
    else if(exitProperty.equals(BrowserProperty.getPropLocale("PROPERTY_QUERY_TODELETE_ON_EXIT"))){
	  if(JOptionPane.showConfirmDialog(parentFrame, BrowserProperty.getPropLocale("DIALOG_TRASHCAN_ON_EXIT"),"",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
	    list.deleteAll();
	  else
	    list.arrangeOnExit();
	}
	else
	  list.arrangeOnExit();
  }

  /**
   * Callers check isDirectory first, because File.list returns null for a path that is not a
   * directory. A single .tdf entry is enough to return true.
   */
  public boolean isSkinDir(File dir)
  {
    String tdfFiles[]=dir.list();
    for(int i=0;i<tdfFiles.length;i++){
	  if(tdfFiles[i].endsWith(".tdf"))
        return true;
	}
    return false;
  }

  private class TrashcanMenuListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e){
      // The action command is the menu item's text, so dispatch uses the same localized keys as
      // createMenuBar.
      if(e.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EXIT"))){
        Debug.out(this,"Inside exit");
	    list.arrangeOnExit();
	    setVisible(false);
	  }
	  else
	    if(e.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_DELETE"))){
          Debug.out(this,"Inside delete");
          list.deleteSelectedItems();
        }
    	else if(e.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_RESTORE"))){
          Debug.out(this,"Inside restore");
	      try{
	        // restore returns only the paths that were actually moved back. Each restored
	        // directory that holds a .tdf file is registered again with both trees and refreshes
	        // the sis list, and then listUpdate receives every restored path. Any exception on the
	        // way is shown in an error box.
	        String restoredFile[]=list.restore();
			File restoredDir=null;
		    for(int i=0;i<restoredFile.length;i++){
			  restoredDir=new File(restoredFile[i]);
			  if(restoredDir.isDirectory() && isSkinDir(restoredDir)){
			    creationMyWorksReference.restoreSkin(restoredDir.getCanonicalPath());
			    galleryMyWorksReference.restoreSkin(restoredDir.getCanonicalPath());
				listUpdate.updateSisList();
			  }
		    }
		    listUpdate.updateList(restoredFile);
	      }catch(Exception exc){
	        JOptionPane.showMessageDialog(TrashcanDialogBox.this,exc.toString(),"",JOptionPane.ERROR_MESSAGE);
	      }
        }
        else if(e.getActionCommand().equals(BrowserProperty.getPropLocale("TRASHCAN_DIALOG_MENUITEM_EMPTY"))){
          Debug.out(this,"Inside Empty Trash Can");
	      // Removes every backup from disk, then clears the list and the log.
	      list.deleteAll();
        }
    }//end of actionPerformed
  }//end of MenuListener
}
