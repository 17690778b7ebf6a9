/*
 * Draws each ViewDataInformation in a BrowserList as one reused, centred label: the icon, with the
 * name below it only in ICONS_WITH_NAMES style. The border depends on the index and on the list's
 * getNoOfRows(). Selected cells add a light green line inside the same white edges. The list must
 * be a BrowserList and each value a ViewDataInformation, or the casts throw ClassCastException.
 */
package com.nokia.skinapp.browser.libview;

import com.nokia.skinapp.general.FontAndColorChooser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * This class assigns some properties to the list data,,,which is used for
 * displaying the icons and text in the list
 */

class LibViewRenderer extends JLabel implements ListCellRenderer{


   private static final Color HIGHLIGHT_COLOR = new Color(0, 0, 128);
    private static Border GREEN_BORDER =  new CompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE),
                                                             BorderFactory.createLineBorder(  new Color(0,153,0), 2));

     private static Border GREEN_BORDER_3SIDES_WHITE_TOPEMPTY =  new CompoundBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.WHITE),
                                                                                     BorderFactory.createLineBorder(  new Color(0,153,0), 2));

      private static Border GREEN_BORDER_3SIDES_WHITE_LEFTEMPTY =  new CompoundBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.WHITE),
                                                                                      BorderFactory.createLineBorder(  new Color(0,153,0), 2));

      private static Border GREEN_BORDER_2SIDES_WHITE =  new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.WHITE),
                                                                             BorderFactory.createLineBorder(  new Color(0,153,0), 2));

      /**
       * For selected cells, the outer white matte has the same sides as the matching unselected
       * border, and a 2-pixel light green line sits inside it.
       */
      private static Border LIGHT_GREEN_BORDER =  new CompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE),
                                                                     BorderFactory.createLineBorder(  new Color(153,255,153), 2));

      private static Border LIGHT_GREEN_BORDER_3SIDES_WHITE_TOPEMPTY =  new CompoundBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.WHITE),
                                                                                           BorderFactory.createLineBorder(  new Color(153,255,153), 2));

       private static Border LIGHT_GREEN_BORDER_3SIDES_WHITE_LEFTEMPTY = new CompoundBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.WHITE),
                                                                                            BorderFactory.createLineBorder(  new Color(153,255,153), 2));

       private static Border LIGHT_GREEN_BORDER_2SIDES_WHITE = new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.WHITE),
                                                                                  BorderFactory.createLineBorder(  new Color(153,255,153), 2));

       /**
        * White 1-pixel matte lines for unselected cells. The name tells which side, top or left,
        * is left off; the 2SIDES border keeps only bottom and right.
        */
       private static Border WHITE_BORDER =   BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE);
       private static Border WHITE_BORDER_3SIDES_TOPEMPTY = BorderFactory.createMatteBorder(0, 1, 1, 1, Color.WHITE);
       private static Border WHITE_BORDER_3SIDES_LEFTEMPTY = BorderFactory.createMatteBorder(1, 0, 1, 1, Color.WHITE);
       private static Border WHITE_BORDER_2SIDES = BorderFactory.createMatteBorder(0, 0, 1, 1, Color.WHITE);



  /**
   * This assigns some value to the display list
   */

  LibViewRenderer(Color color){
    // Without opacity, JLabel would not paint the background colour; a null colour keeps the
    // default background.
    setOpaque(true);
    if(color!=null)
    setBackground(color);
    this.setFont(FontAndColorChooser.getFontForOthers());
    // The gap is 12 pixels between the icon and the text below it.
    this.setIconTextGap(12);
  }

  /**
   * This method assigns data,object,borders... Values for labels in the list
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){


         ViewDataInformation data = null;
         data = (ViewDataInformation)value;
         // The text is cleared in other styles because the same label draws every cell and would
         // otherwise keep the last name.
         if(data.getStyle()==BrowserList.ICONS_WITH_NAMES)
         setText(data.getDataName());
         else
         setText("");
         setIcon(data.getDataImageIcon());

        // These three settings centre the icon and put the text under it.
        setHorizontalAlignment(JLabel.CENTER);
        setVerticalTextPosition(JLabel.BOTTOM);
        setHorizontalTextPosition(JLabel.CENTER);

        if (isSelected) {

// When getNoOfRows() is 4, index 0 gets the full border, indexes 1 to 3 drop the left edge, 4 and
// 8 drop the top, and 5 keeps only bottom and right.
if ( index==0)
    setBorder(LIGHT_GREEN_BORDER);
else if( (int)((BrowserList)list).getNoOfRows() > index)   //first row
    setBorder(LIGHT_GREEN_BORDER_3SIDES_WHITE_LEFTEMPTY);
else if( index%( (int)((BrowserList)list).getNoOfRows())==0)  //first columns
    setBorder(LIGHT_GREEN_BORDER_3SIDES_WHITE_TOPEMPTY);
else
    setBorder(LIGHT_GREEN_BORDER_2SIDES_WHITE);



        }
        else {

       // The same index rules apply with the plain white borders.
       if(index==0)
        setBorder(WHITE_BORDER);
        else if( (int)((BrowserList)list).getNoOfRows() > index)   //first row
          setBorder(WHITE_BORDER_3SIDES_LEFTEMPTY);
         else if( index%( (int)((BrowserList)list).getNoOfRows())==0)  //first columns
            setBorder(WHITE_BORDER_3SIDES_TOPEMPTY);
           else
            setBorder(WHITE_BORDER_2SIDES);

        }
        // Returns this shared label, which Swing paints once per cell.
        return this;
  }
}
