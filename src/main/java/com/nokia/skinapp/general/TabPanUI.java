/*
 * Paints the tabs of a tabbed pane as slanted four-sided shapes. paintTabBackground fills the
 * shape and paintTabBorder outlines it, and both recompute it into the shared xPoints/yPoints
 * arrays from the tab bounds and the inherited selected/unselected tab heights. Unselected tabs
 * lean toward the selected tab, which is taller, with a lowered top edge and a bottom-left corner
 * reaching back past its x. The selected tab and icon tabs are filled with a static color set
 * through settingColor, and paintText draws the selected title in the inverse of that color.
 */
package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**********************************TabPain UI****************************************
Extends SkinAppTabbedPaneUI to paint tab and icon scenarios differently.  
*************************************************************************************/
public class TabPanUI extends SkinAppTabbedPaneUI{
    private static boolean status = false;
    private static JComponent comp; 
    private Graphics graph =null;
    private int invRed;
    private int invGreen;
    private int invBlue;
    private int[] xPoints ;
    private int[] yPoints ;
    private String title = null;
    private BasicTabbedPaneUI.TabbedPaneLayout tpLayout;
    
    /**
     * Static, so it is shared by every instance: settingColor on one UI recolors all panes using
     * this class. Null means fills fall back to the chooser's browser-area color and selected text
     * falls back to black.
     */
    private static Color color=null;
    
    /**
     * Only stores the values; the new color shows up the next time the tabs are painted.
     */
    public void settingColor(java.awt.Color c,boolean showResetButton)
    {       
        status=showResetButton;
            color = c;

    } 
    public TabPanUI() {   
        // Four-point buffers reused by both paint methods; each call overwrites every entry before
        // drawing.
        xPoints = new int[4];
        yPoints = new int[4];
    }
    
    /**
     * Subtracts each channel from 255, e.g. (200, 100, 0) becomes (55, 155, 255).
     */
    private Color getInvertedColor()
    {
        Color inverted;
        if(color!=null)
        {inverted = color;
            
            invRed = 255 - color.getRed();
            invBlue = 255 - color.getBlue();
            invGreen= 255 - color.getGreen();
            inverted = new Color(invRed,invGreen,invBlue);
            return(inverted);}
        return Color.black;
    }
    
    
    
    protected void paintTabBackground(Graphics g, int tabPlacement,
            int tabIndex, int x, int y, int w, int h, boolean isSelected ){
       
        graph = g;
        int adjustedX = x;
        int adjustedY = y;
        int adjustedW = w;
        int adjustedH = h;
        // Each tab is bottom-aligned in its bounds at the height for its state; e.g. h = 30 with
        // an unselected height of 20 moves the top down by 10.
        if (isSelected)
        {
            adjustedH = selectedTabHeight;
            adjustedY = adjustedY + (h-selectedTabHeight);
        }
        else 
        {
            adjustedH = unselectedTabHeight;
            adjustedY = adjustedY + (h-unselectedTabHeight);
        }
        
        yPoints[0] = adjustedY;
        yPoints[1] = adjustedY;
        yPoints[2] = adjustedY+adjustedH;
        yPoints[3] = adjustedY+adjustedH;
        
        if(!isSelected)
        {
            g.setColor(FontAndColorChooser.getColorForPassiveTab());
            // Picks the lean. Tabs left of the selection shift their top edge right by the tab
            // height, and every other case shifts the bottom edge instead. E.g. x = 10, w = 80 and
            // height 20 give a top from 10 to 90 and a bottom from 30 to 110 by default, and the
            // reverse for a tab left of the selection.
            if( tabPane.getSelectedIndex()==0)
            {
                xPoints[0] = adjustedX;
                xPoints[1] = adjustedX+adjustedW;
                xPoints[2] = adjustedX+adjustedW+(adjustedH );
                xPoints[3] = adjustedX+(adjustedH);
            }
            
            else if(tabIndex==tabPane.getTabCount()-1)
            {
                
                xPoints[0] = adjustedX;
                xPoints[1] = adjustedX+adjustedW;
                xPoints[2] = adjustedX+adjustedW+(adjustedH );
                xPoints[3] = adjustedX+(adjustedH);
            }
            else if (tabIndex<tabPane.getSelectedIndex())
            {
                
                xPoints[0] = adjustedX+(adjustedH);
                xPoints[1] = adjustedX+adjustedW+(adjustedH );
                xPoints[2] = adjustedX+adjustedW;
                xPoints[3] = adjustedX;
            }
            else 
            {     
                xPoints[0] = adjustedX;
                xPoints[1] = adjustedX+adjustedW;
                xPoints[2] = adjustedX+adjustedW+(adjustedH );
                xPoints[3] = adjustedX+(adjustedH);
            }
            // Tabs carrying an icon take the selected-tab fill instead of the passive color.
            if(getIconForTab(tabIndex)!=null)              
            {
                if(color!=null)
                    g.setColor(color);
                else
                    g.setColor(FontAndColorChooser.getColorForBrowserArea());
                
            }
            g.fillPolygon(xPoints, yPoints, 4);
        }
        else
        {
            
            // E.g. with heights 30 and 20, the top edge sits 5 below adjustedY and runs from x +
            // 20 to x + w. The bottom-right corner lands at x + w + 25, and the bottom-left
            // reaches 2 * ScrnDim.wdthFtr() left of x.
            xPoints[0] = adjustedX+unselectedTabHeight;
            xPoints[1] = adjustedX+adjustedW;
            xPoints[2] = adjustedX+adjustedW+(adjustedH  )-((adjustedH-unselectedTabHeight)/2);
            xPoints[3] = adjustedX-(int)(2*ScrnDim.wdthFtr());
            yPoints[0] = adjustedY+(adjustedH-unselectedTabHeight)/2;
            yPoints[1] = adjustedY+(adjustedH-unselectedTabHeight)/2;
            if(color!=null)
                g.setColor(color);
            else
                g.setColor(FontAndColorChooser.getColorForBrowserArea());
            g.fillPolygon(xPoints, yPoints, 4);
            
        }
        
    }
    
    
    
    protected void paintText(Graphics g, int tabPlacement,
            Font font, FontMetrics metrics, int tabIndex,
            String title, Rectangle textRect,
            boolean isSelected) {
        
        // The font comes from the chooser, not from the font and metrics passed in. The selected
        // title is drawn in the inverse of the fill color, 7 pixels in and 1 above the rectangle's
        // bottom. Unselected titles are drawn 6 in and 3 up.
        g.setFont( FontAndColorChooser.getFontForSelectionsInList() );
        
        if(isSelected)
        {
            g.setColor( getInvertedColor() );
            g.drawString(title, (int) (textRect.getX()+7), (int)(textRect.getY()+textRect.getHeight()-1));
            
        }
        else
        {
            if (tabPane.isEnabledAt(tabIndex)) {
                g.setColor(Color.gray);
            } else {
                g.setColor(Color.gray);
            }
            g.drawString(title, textRect.x+6, (int)(textRect.getY()+textRect.getHeight()-3));
        }
        
    }
    
    protected void paintIcon(
            Graphics g, int tabPlacement,
            int tabIndex, Icon icon, Rectangle iconRect,
            boolean isSelected) {
        
        // Shifts the icon 10 pixels right of its laid-out position; a null icon draws nothing.
        if (icon != null) {
            icon.paintIcon(tabPane, g, iconRect.x+10, iconRect.y);
        }
       
        
    }
    
    protected void paintTabBorder(Graphics g, int tabPlacement,
            int tabIndex, int x, int y, int w, int h, boolean isSelected ) {
        // Rebuilds the same points as paintTabBackground so that the outline matches the fill; a
        // change to either shape must be made in both methods.
        g.setColor(FontAndColorChooser.getColorForBowserTabBorderLine());
        
        int adjustedX = x;
        int adjustedY = y;
        int adjustedW = w;
        int adjustedH = h;
        if (isSelected)
        {
            adjustedH = selectedTabHeight;
            adjustedY = adjustedY + (h-selectedTabHeight);
        }
        else 
        {
            adjustedH = unselectedTabHeight;
            adjustedY = adjustedY + (h-unselectedTabHeight);
        }
        
        yPoints[0] = adjustedY;
        yPoints[1] = adjustedY;
        yPoints[2] =  (adjustedY + adjustedH);
        yPoints[3] =  (adjustedY + adjustedH);
        
        
        if(!isSelected)
        {
            
            if( tabPane.getSelectedIndex()==0)
            {
                
                xPoints[0] = adjustedX;
                xPoints[1] = adjustedX+adjustedW;
                xPoints[2] = adjustedX+adjustedW+(adjustedH );
                xPoints[3] = adjustedX+(adjustedH);
            }
            
            else if(tabIndex==tabPane.getTabCount()-1)
            {
                
                xPoints[0] = adjustedX;
                xPoints[1] = adjustedX+adjustedW;
                xPoints[2] = adjustedX+adjustedW+(adjustedH );
                xPoints[3] = adjustedX+(adjustedH);
            }
            else if (tabIndex<tabPane.getSelectedIndex())
                
            {
                
                xPoints[0] = adjustedX+(adjustedH);
                xPoints[1] = adjustedX+adjustedW+(adjustedH );
                xPoints[2] = adjustedX+adjustedW;
                xPoints[3] = adjustedX;
            }
            
            else 
            {
                
                xPoints[0] = adjustedX;
                xPoints[1] = adjustedX+adjustedW;
                xPoints[2] = adjustedX+adjustedW+(adjustedH );
                xPoints[3] = adjustedX+(adjustedH);
            }
            g.drawPolygon(xPoints, yPoints, 4);
        }
        else
        {
            
            xPoints[0] = adjustedX+unselectedTabHeight;
            xPoints[1] = adjustedX+adjustedW;
            xPoints[2] = adjustedX+adjustedW+(adjustedH  )-((adjustedH-unselectedTabHeight)/2);
            xPoints[3] = adjustedX-(int)(Math.round(2*ScrnDim.wdthFtr()));
            yPoints[0] = (adjustedY+(adjustedH-unselectedTabHeight)/2);
            yPoints[1] = (adjustedY+(adjustedH-unselectedTabHeight)/2);
            
            g.drawPolygon(xPoints, yPoints, 4);
            
            
        }
        // After the last tab, a line continues the bottom edge to the pane's right edge. For a
        // selected tab it starts 4 pixels further left and 2 pixels higher.
        if(tabIndex==tabPane.getTabCount()-1)
        {
            if(!isSelected)
                
                g.drawLine(adjustedX + adjustedW + adjustedH, adjustedY + adjustedH - 1, tabPane.getWidth(), adjustedY + adjustedH - 1);
            else
                g.drawLine(adjustedX + adjustedW + adjustedH - 4, adjustedY + adjustedH - 3, tabPane.getWidth(), adjustedY + adjustedH - 3);
        }
    }
}
