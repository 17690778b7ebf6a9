/*
 * Shows a closable internal frame listing the names of skin items marked for fixing, and keeps a
 * second list of their ids beside it. Entities added through addElement go into both lists at the
 * same position, so removal by name or by id can use one index for both lists; addComp and
 * removeComponentWithName work on the displayed names alone. A double-click on a row and the
 * closing of the frame are passed to the ICheckoutListener, which also receives the id list or the
 * name list on request. Both constructors build the UI at once, and the listener can be supplied
 * later through setListener.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.creator.ICheckoutListener;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FixListWindow extends JInternalFrame implements InternalFrameListener{
  private JList fixList;
  /**
   * Every use calls this listener directly, so it must be set before a row is double-clicked, the
   * frame is closed or the task area is updated.
   */
  private ICheckoutListener editorPanel = null;

  private static FixListWindow fixListWindow = null;
  /**
   * Model behind the JList, holding one display name per row.
   */
  private DefaultListModel defaultList = null;
  /**
   * Ids of entries added with addElement, kept at the same index as their names in defaultList;
   * duplicates are refused by id.
   */
  private List elementList = new ArrayList();
  private ResourceBundle bundle = SkinAppBundle.getPropBundle();
  private ResourceBundle locBundle = SkinAppBundle.getLocale();
  /**
   * Stores the listener before building the UI, so a double-click or a close can reach it from the
   * start.
   */
  public FixListWindow(ICheckoutListener editorPanl){
    this.editorPanel = editorPanl;
    elementList = new ArrayList();
    defaultList = new DefaultListModel();
    defaultList.addListDataListener(new MyListDataListener());
    createUI();
    setVisible(true);
  }

  /**
   * Builds the frame without a listener; setListener has to be called before the user
   * double-clicks a row or closes the frame.
   */
  public FixListWindow(){
    elementList = new ArrayList();
    defaultList = new DefaultListModel();
    defaultList.addListDataListener(new MyListDataListener());
    createUI();
  }
  /**
   * This and the listener constructor set editorPanel. Double-clicking an entry, closing the frame,
   * updateTaskArea and updateTAWithCompList all call it.
   */
  public void setListener(ICheckoutListener listener){
    this.editorPanel = listener;
  }

  /**
   * Clears the displayed rows and then removes each id through the iterator, leaving both lists
   * empty.
   */
  public void emptyList(){
    defaultList.removeAllElements();
    ListIterator iterator = elementList.listIterator();
    while(iterator.hasNext()){
      String id = (String)iterator.next();
      iterator.remove();
    }
  }
/**
 * Clears only the displayed names; ids recorded by addElement stay in elementList, so containsId
 * still finds them.
 */
public void emptyCompList(){
    defaultList.removeAllElements();

  }

  /**
   * Removes the first row equal to the name from the displayed list only; a name that is not there
   * is just logged.
   */
  public void removeComponentWithName(String componentName){
	   if(defaultList.contains(componentName)){
		  defaultList.removeElement(componentName);
	   }else{
		  Debug.out(this, componentName+"...."+"not found in FixList .... " );
	   }
  }
  /**
   * Finds the name's position in the displayed list and removes that position from the id list
   * too, which matches only while the rows came from addElement; for rows "a","b" with ids
   * "1","2", removing "b" takes index 1 and drops "2".
   */
  public void removeElementWithName(String elementName){
    if(defaultList.contains(elementName)){
      int index = defaultList.indexOf(elementName);
      defaultList.remove(index);
      elementList.remove(index);
    }else{
      Debug.out(this, elementName+"...."+"not found in FixList .... " );
    }
  }

  /**
   * Finds the id's position and removes it from both lists; once no ids remain the frame disposes
   * itself, even when the id was not found.
   */
  public void removeElementWithId(String elementId){
    if(elementList.contains(elementId)){
      int index = elementList.indexOf(elementId);
      defaultList.remove(index);
      elementList.remove(index);
    }else{
      Debug.out(this, elementId+"...."+"not found in FixList .... " );
    }
    if(elementList.size()==0){
      this.dispose();
    }
  }
  public boolean containsId(String id){
    return elementList.contains(id);
}

  /**
   * Registers the frame as its own frame listener so that closing reaches editorPanel, then builds
   * a single-selection list in a borderless scroll pane with an empty panel below it.
   */
  public void createUI(){
    addInternalFrameListener(this);
    setClosable(true);
    // setClosed can throw a PropertyVetoException; any exception here is ignored and the frame
    // stays open.
    try{
      setClosed(false);
    }catch(Exception exception){
    }
    fixList = new JList(defaultList);
    fixList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    fixList.setSelectedIndex(0);
    fixList.addMouseListener(new MouseListener(){
      public void mouseClicked(MouseEvent event){
        // Only double-clicks act: locationToIndex maps the click point to the nearest row and that
        // row's name goes to editorPanel; the size check makes a double-click on an empty list do
        // nothing.
        if(event.getClickCount()==2){
          int index = fixList.locationToIndex(event.getPoint());
          if(defaultList.size()!=0)
            editorPanel.updateEAWithComp((String)defaultList.get(index));

        }
      }
      public void mousePressed(MouseEvent event){}
      public void mouseReleased(MouseEvent event){}
      public void mouseEntered(MouseEvent event){}
      public void mouseExited(MouseEvent event){}
    });
    fixList.setBorder(BorderFactory.createMatteBorder(8,8,0,8,FontAndColorChooser.getColorForBrowserBackground()));
    fixList.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
    fixList.setFixedCellHeight(16);
    JScrollPane jsp = new JScrollPane(fixList);
    jsp.setBorder(BorderFactory.createEmptyBorder());
    jsp.setBackground(FontAndColorChooser.getColorForBrowserBackground());
    JPanel jpanel = new JPanel();
    jpanel.setBackground(FontAndColorChooser.getColorForBrowserBackground());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jsp, BorderLayout.CENTER);
    getContentPane().add(jpanel, BorderLayout.SOUTH);
    setTitle(locBundle.getString("FIX_LIST"));
    // Size and position are relative to the screen dimensions
    setSize((int)(ScrnDim.srnWdth() * 0.2110),  (int)(ScrnDim.srnHght() * 0.65));
    setResizable(true);
    // x is 0.625 percent of the screen width, 8 pixels at 1280, and y sits 10 pixels below the top
    // of the gallery preview area.
    setLocation((int)(ScrnDim.srnWdth() * 0.00625), (int)ScrnDim.getGalleryPreviewAreaDim().getY() + 10);

    setVisible(true);
  }

  /**
   * Keys the entry by the entity's "id" attribute, or by its name when there is none, but always
   * shows the name, so two entities with one name and different ids make two identical rows; the
   * first row added becomes selected.
   */
  public void addElement(SkinnableEntity element){
    String skId = element.getAttributeValue("id");
    if(skId ==null){
      skId = element.getName();
    }
    String item = element.getName();
    if(!elementList.contains(skId)){
      elementList.add(skId);
      defaultList.addElement(item);
      if(defaultList.size() ==1){
        fixList.setSelectedIndex(0);
      }
    }else{
      Debug.out(this, "Element exists\n");
    }
  }
  /**
   * Works like the entity version, taking the id and name from the ElementImageObject.
   */
  public void addElement(ElementImageObject element){
    String skId = element.getElemId();
    if(skId ==null){
      skId = element.getElemName();
    }
    String item = element.getElemName();
    if(!elementList.contains(skId)){
      elementList.add(skId);
      defaultList.addElement(item);
      if(defaultList.size() ==1){
        fixList.setSelectedIndex(0);
      }
    }else{
      Debug.out(this, "Element exists\n");
    }
  }
  /**
   * Opens the window without a listener inside a plain 226 by 359 pixel frame.
   */
  public static void main(String[] args){
    JFrame frame = new JFrame();
    FixListWindow window = new FixListWindow(null);
    frame.getContentPane().add(window);
    window.setVisible(true);
    frame.setSize(226, 359);
    frame.setVisible(true);

  }
  /**
   * Returns the live id list rather than a copy, so a caller that changes it changes this window's
   * ids.
   */
  public List getElementIds(){
    return elementList;
  }
  public void updateTaskArea(){
    editorPanel.updateTaskArea(this.getElementIds());
  }
  public void updateTAWithCompList(){
    editorPanel.updateTAWithCompList(this.getComponentList());
  }
  /**
   * Only logs each change to the list model with its index range; the model is left as it is.
   */
  class MyListDataListener implements ListDataListener{
    public void contentsChanged(ListDataEvent event){
      Debug.out(this, "contentsChanged: "
                   + event.getIndex0() + ", " + event.getIndex1());
    }

    public void intervalAdded(ListDataEvent event){
      Debug.out(this, "intervalAdded: "
                   + event.getIndex0() + ", " + event.getIndex1());
    }

    public void intervalRemoved(ListDataEvent event){
      Debug.out(this, "intervalRemoved: "
                   + event.getIndex0() + ", " + event.getIndex1());
    }
  }

  public void internalFrameOpened(InternalFrameEvent e){
  }
  public void internalFrameClosing(InternalFrameEvent e){
  }
  /**
   * JInternalFrame.dispose also fires this event, so the listener hears of the close both from the
   * close button and when removeElementWithId empties the list.
   */
  public void internalFrameClosed(InternalFrameEvent e){
    editorPanel.closeFixWindow() ;
  }
  public void internalFrameIconified(InternalFrameEvent e){
  }
  public void internalFrameDeiconified(InternalFrameEvent e){
  }
  public void internalFrameActivated(InternalFrameEvent e){
  }
  public void internalFrameDeactivated(InternalFrameEvent e){
  }

  /**
   * Adds a component by name to the displayed list only, so no id is recorded and duplicates are
   * refused by name.
   */
  public void addComp(Component temp){

    String componentName= temp.getName();
    if(!defaultList.contains(componentName)){

      defaultList.addElement(componentName);
      if(defaultList.size() ==1){
        fixList.setSelectedIndex(0);
      }
    }else{
      Debug.out(this, "Component exists\n");
    }
  }
/**
 * Copies the displayed names in row order into a new list, so later changes to either list leave
 * the other alone.
 */
public List  getComponentList(){
      List componentList=new ArrayList();
      for(int i=0;i<defaultList.size();i++){
        componentList.add(defaultList.get(i));
    }
      return componentList;
    }
public boolean isEmpty(){
      if (defaultList.size() ==0)
        return true;
      else
        return false;
  }
}
