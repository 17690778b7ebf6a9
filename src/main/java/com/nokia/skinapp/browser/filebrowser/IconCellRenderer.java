package com.nokia.skinapp.browser.filebrowser;

import com.nokia.skinapp.general.FontAndColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders tree nodes as one reused label. Roots show their full name and other nodes show only the
 * last path segment.
 */
class IconCellRenderer extends JLabel
                       implements TreeCellRenderer
{
   /**
    * Roots are captured once per renderer, so drives that appear later are not treated as roots.
    */
   private final File [] roots = File.listRoots();
   private final Border emptyBorder =
                          BorderFactory.createEmptyBorder(3,2,2,2);
   private final Border blackBorder =
                          BorderFactory.createCompoundBorder(
           BorderFactory.createEmptyBorder(1,0,0,0) ,  BorderFactory.createLineBorder(FontAndColorChooser.getColorForSelectedTreeNodeBackground(),2));



   private String localString = null;
   private int index = 0;


   //------------------
   //Constructor
   //------------------
  IconCellRenderer()
  {
      super();

      this.setFont(FontAndColorChooser.getFontForOthers());
      this.setBackground(FontAndColorChooser.getColorForBrowserArea());

  }


 //-----------------
 // This method returns a JLabel so that JTree can put into the Tree
 //-----------------
 public Component getTreeCellRendererComponent(JTree tree,
               Object value,
               boolean sel,
               boolean expanded,
               boolean leaf,
               int row,
               boolean hasFocus){

     //Content Pane JTree node property
     localString = null;     //string inside the tree
     ImageIcon icon = null;  //icon associated to the node
     String text = null;     //String of Text in Tree

     //Initialise the string to null
     index = 0;
     localString = null;

     //Tree node being rendered
     DefaultMutableTreeNode contentTreeNode = null;

     //-----------------------
     if(value == null){
       // A null value yields no component at all.
       return null;
     }
     else{

        // Every node must be a DefaultMutableTreeNode holding FileBrowserTreeData, or the casts
        // throw ClassCastException.
        contentTreeNode = ( (DefaultMutableTreeNode) value);

        //get the user Object
        FileBrowserTreeData userObject = ( FileBrowserTreeData ) contentTreeNode.getUserObject();

        //get the name of the attribute
        localString = userObject.getString();

        //if it is root
        if(isRoot(localString)){
          icon = userObject.getIcon();
          // Roots keep their full text, because cutting after the last separator would leave a
          // name like "C:\" empty.
          this.setIcon(icon);
          this.setText(localString);
        }
        else{
          // With no separator the index is -1 and the whole string is kept. "dir\a.png" on Windows
          // gives "a.png".
          index = localString.lastIndexOf(File.separator);
          text = localString.substring( (index+1), localString.length());
          icon = userObject.getIcon();

          if( icon != null){
             this.setIcon(icon);
          }
          this.setText(text);
        }
     }


     //set the Border
     if(sel){
       // The same label is returned for every cell, so both branches must set the border or a
       // previous cell's border stays.
       this.setBorder(blackBorder);
       this.setBackground(Color.red);
     }else{
       this.setBorder(emptyBorder);
       this.setForeground(Color.black);
     }

    return this;
 }

 //--------------
 // This method retruns true if nodestring is root
 //--------------
 private boolean isRoot(String nodeName){

   for(int i=0; i < roots.length; i++){
      if( roots[i].toString().equals(nodeName)){
       return true;
      }
   }
   return false;
 }

}
