package com.nokia.skinapp.gallery;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 *  Specified graphical appearance of clicked,rolledover menu option
 *   
 */
public class RolloverAdapter1 extends MouseAdapter  {
	
  /**
   * The source is cast to JMenuItem, so this adapter only fits listeners on menu items; pressing
   * shows the lowered bevel.
   */
  public void mousePressed(MouseEvent e){
   // createLoweredBevelBorder
  
      final JMenuItem b = (JMenuItem)e.getSource();
      b.setBorder(RolloverBorder.createLoweredBevelBorder());
     
    }
	
  /**
   * To make appear raised border menu option on roll over
   * 
   */
  public void mouseEntered(MouseEvent e) {
   
    final JMenuItem b = (JMenuItem)e.getSource();
   b.setBorder(RolloverBorder.createRaisedBevelBorder());
 
   // Moves keyboard focus to the item under the mouse.
   b.grabFocus();
  
  }//end of mouseEntered(MouseEvent e).

  /**
   *  To make disappear rolled over menu option  border on roll out
   * 
   */
  public void mouseExited(MouseEvent e) {
     
    final JMenuItem b = (JMenuItem)e.getSource();
    b.setBorder(RolloverBorder.createRolloverBorder());
       
  }//end of mouseExited(MouseEvent e).
  
}
