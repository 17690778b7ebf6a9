/*
 * Renders each trash entry as a left-aligned label showing the entry's file name and icon, green
 * when selected and gray otherwise. One label instance is reused for every cell, so each call must
 * reset every property it depends on.
 */
package com.nokia.skinapp.browser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class TrashcanListRenderer extends JLabel implements ListCellRenderer 
{
  private final Color grayBackground=new Color(204,204,204);
  private final Color greenBackground=new Color(183,255,224);

  TrashcanListRenderer() {
    // The background colours only paint if the label is opaque.
    setOpaque(true);
    setIconTextGap(8);
    setHorizontalAlignment(SwingConstants.LEFT);
  }

// Overriding jList's list cell renderer to set the icon & text externally
  public Component getListCellRendererComponent(JList list,Object value,
	                                         int index,boolean isSelected,
										     boolean cellHasFocus) 
   {
	  TrashcanData data=(TrashcanData)value;
      setText(data.getFileName());
      setIcon(data.getImageIcon());
      // Only the unselected branch sets the foreground; a selected cell keeps whatever foreground
      // the label already has.
      if (isSelected)
	    setBackground(greenBackground);
      else{
        setBackground(grayBackground);
	    setForeground(Color.black);
      }
      return this;
  }
}//end of TrashcanListRenderer
