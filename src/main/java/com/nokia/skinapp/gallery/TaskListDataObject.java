package com.nokia.skinapp.gallery;

import com.nokia.skinapp.model.SkinBasicData;

import java.util.List;

/** This class is a wrapper for maintaining the data items 
  * which are to be displayed in the list.
  */
public class TaskListDataObject
{
  /**
   * List entry holding a display name, local selection and enable flags, and an optional
   * SkinBasicData node kept in step with the selection.
   */
  private boolean selected = false;
  private boolean enabled  = true;
  private String name = null;
  private SkinBasicData sbd = null;
  
  /** Constructor
   * @param nameStr name to be displayed in the list.
   * @param sel item selection status
   */
  public TaskListDataObject(String nameStr,boolean sel)
  {
      selected = sel;
      name = nameStr;
  }
  
  /** checks whether the item is selected
   * @return true if item is selected else false.
   */
  public boolean isSelected()
  {
      return selected;
  }
  
   /** sets the transfer selection status.
    * @param isSelected boolean data to be set
    */ 
  public void setTransferSelection(boolean isSelected)
  {
      // With no SkinBasicData attached, only the local flag changes.
      selected = isSelected;
      if(sbd != null)
      {
        // Exactly one of these two calls runs. The parent update below runs in both cases, despite
        // the indentation.
        if(!selected)
          sbd.setSelectionForTransfer(false,true,false);
          if(selected)
          sbd.setSelectionForTransfer(true,false,true);
          SkinBasicData parentSbd = sbd.getParent();
          if(parentSbd == null)
             return;
          // The parent stays selected for transfer while any of its children is selected, and is
          // cleared otherwise, including when it has no children. This method updates only the
          // direct parent.
          List siblings = parentSbd.getChildren();     
          boolean selection = false;
          for(int i = 0;i<siblings.size();i++)
          {
             SkinBasicData sbdObj = (SkinBasicData)siblings.get(i);
             selection = sbdObj.getSelectionForTransfer();
             if(selection)
             {
                parentSbd.setSelectionForTransfer(true,false,false);
                break;
             }
          }
          if(!selection)
          {
              parentSbd.setSelectionForTransfer(false,false,false);
          }
      }
  }

  /** sets the selection status of the item.
   * @param isSelected true if item is selected
   */ 
  public void setSelected(boolean isSelected)
  {
      selected = isSelected;
      if(sbd != null)
      {
        // Same pattern as setTransferSelection, applied to the plain selection state instead of
        // the transfer selection.
        if(!selected)
          sbd.setSelection(false,true,false);
          if(selected)
          sbd.setSelection(true,false,true);
          SkinBasicData parentSbd = sbd.getParent();
          if(parentSbd == null)
             return;
          List siblings = parentSbd.getChildren();     
          boolean selection = false;
          for(int i = 0;i<siblings.size();i++)
          {
             SkinBasicData sbdObj = (SkinBasicData)siblings.get(i);
             selection = sbdObj.getSelection();
             if(selection)
             {
                parentSbd.setSelection(true,false,false);
                break;
             }
          }
          if(!selection)
          {
              parentSbd.setSelection(false,false,false);
          }
      }
  }
 
  /** sets the item enable status
   * @param isEnabled true if item is enabled
   */
  public void setEnabled(boolean isEnabled)
  {
     enabled = isEnabled;
  }
  
  /** checks whether the item is enabled
   *  @return true if item is enable otherwise false.
   */
  public boolean isEnabled()
  {
     return enabled;
  }
  
  /**
   * The list shows this text; it is null if the constructor was given null.
   */
  public String toString()
  {
      return name;
  }
  
  /**
   * Attaching data does not copy the current selection into it. The next setSelected or
   * setTransferSelection call does that.
   */
  public void setSkinData(SkinBasicData sbd)
  {
      this.sbd = sbd;
  }
  
  public SkinBasicData getSkinData()
  {
      return sbd;
  }
  
}
