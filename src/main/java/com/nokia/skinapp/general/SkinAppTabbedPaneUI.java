package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * This class is overriding BasicTabbedPaneUI to customize the look<br>
 * of the tabbed pane of skinapp.
 * @see javax.swing.plaf.basic.BasicTabbedPaneUI
 */

public class SkinAppTabbedPaneUI extends BasicTabbedPaneUI
{

    /**
     * Heights are scaled by ScrnDim.hghtFtr() once, when the UI is created; later changes to the
     * factor are not seen. A factor of 1.5 gives 21 and 27.
     */
    protected int unselectedTabHeight = (int) Math.round(14 * ScrnDim.hghtFtr());

    protected int selectedTabHeight = (int) Math.round(18 * ScrnDim.hghtFtr());

    /**
     * paintTabBackground and paintTabBorder share these four-point buffers. Each call overwrites
     * every entry before drawing.
     */
    private int xPoints[], yPoints[];

    /**
     * This layout object is separate from the one installed on tabPane. It is recalculated before
     * each paint step.
     */
    private BasicTabbedPaneUI.TabbedPaneLayout tpLayout = new BasicTabbedPaneUI.TabbedPaneLayout();

    /**
     * This function creates the tabbed pane UI.
     * @param JComponent - the component for which the tabbedpaneUI is created.
     * @return - ComponenetUI - the tabbedpane UI so created.
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new SkinAppTabbedPaneUI();
    }

    /**
     * Creates a new instance of SkinAppTabbedPaneUI
     */
    public SkinAppTabbedPaneUI()
    {
        xPoints = new int[4];
        yPoints = new int[4];
    }

    /**
     * Function for updation of the graphic
     * @param Graphics g
     * @param JComponent c
     * @see java.awt.Component
     */
    public void update(Graphics g, JComponent c)
    {
        // Overriding update skips ComponentUI's background fill, so an opaque pane is not cleared
        // before paint.
        paint(g, c);
    }

    /**
     * This function paints the component
     * @param Graphics g
     * @param JComponent c
     * @see java.awt.Component
     */
    public void paint(Graphics g, JComponent c)
    {
        // The layout info is refreshed before the basic painting reads the tab rectangles.
        tpLayout.calculateLayoutInfo();
        super.paint(g, c);
    }

    /**
     * This method paints the tab background.<br>
     * Two types of background are drawn.<br>
     * For the selected tab a taller polygon is drawn in the browser area colour.<br>
     * For the unselected tabs a polygonal background is drawn.<br>
     * @param Graphics g
     * @param int tabPlacement
     * @param int tabIndex
     * @param int x
     * @param int y
     * @param int w
     * @param int h
     * @param boolean isSelected
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI
     */
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, 
                                      int w, int h, boolean isSelected)
    {
        tpLayout.calculateLayoutInfo();
        ensureCurrentLayout();

        int y1;
        int height;
        if(isSelected == false) {
            // Tabs are aligned to the bottom of their rectangle. At factor 1 the selected tab (18)
            // stands 4 pixels taller than an unselected one (14).
            y1 = y + (h - unselectedTabHeight);
            height = unselectedTabHeight;
        } else {
            y1 = y + (h - selectedTabHeight);
            height = selectedTabHeight;
        }

        yPoints[0] = y1;
        yPoints[1] = y1;
        yPoints[2] = y1 + height;
        yPoints[3] = y1 + height;

        g.setColor(FontAndColorChooser.getColorForPassiveTab());
        if(isSelected == false) {
            // When the first tab is selected, and for the last tab, the bottom edge is shifted
            // right by the height, so the shape leans right going down. Other unselected tabs lean
            // the other way.
            if(tabPane.getSelectedIndex() == 0) {
                xPoints[0] = x;
                xPoints[1] = x + w;
                xPoints[2] = x + w + height;
                xPoints[3] = x + height;
            }
            else if(tabIndex == tabPane.getTabCount() - 1) {
                xPoints[0] = x;
                xPoints[1] = x + w;
                xPoints[2] = x + w + height;
                xPoints[3] = x + height;
            }
            else {
                xPoints[0] = x + height;
                xPoints[1] = x + w + height;
                xPoints[2] = x + w;
                xPoints[3] = x;
            }
            g.fillPolygon(xPoints, yPoints, 4);
        } else {
            // The selected shape starts its top edge unselectedTabHeight in, and its bottom-left
            // corner sits a scaled 2 pixels left of x. The top is lowered by half the height
            // difference: (18-14)/2 = 2.
            xPoints[0] = x + unselectedTabHeight;
            xPoints[1] = x + w;
            xPoints[2] = x + w + height - (height - unselectedTabHeight) / 2;
            xPoints[3] = x - (int) Math.round(2 * ScrnDim.wdthFtr());
            yPoints[0] = y1 + (height - unselectedTabHeight) / 2;
            yPoints[1] = y1 + (height - unselectedTabHeight) / 2;

            // This runs while the passive-tab colour is still set. The triangle fills the gap left
            // of the selected tab's slanted edge; the first tab has no neighbour there.
            if(tabIndex != 0) {
                g.fillPolygon(new int[]{
                            x, xPoints[0] - 1, x
                        }, new int[]{
                            yPoints[0] + 1, yPoints[0] + 1, yPoints[2]
                        }, 3);
            }
            g.setColor(FontAndColorChooser.getColorForBrowserArea());
            g.fillPolygon(xPoints, yPoints, 4);
        }
    }

    /**
     * This function draws the border of each tab
     * @param Graphics g
     * @param int tabPlacement
     * @param int tabIndex
     * @param int x
     * @param int y
     * @param int w
     * @param int h
     * @param boolean isSelected
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI
     */
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, 
                                  int w, int h, boolean isSelected)
    {
        tpLayout.calculateLayoutInfo();
        ensureCurrentLayout();

        int y1;
        int height;

        if(isSelected == false) {
            y1 = y + (h - unselectedTabHeight);
            height = unselectedTabHeight;
        } else {
            y1 = y + (h - selectedTabHeight);
            height = selectedTabHeight;
        }

        yPoints[0] = y1;
        yPoints[1] = y1;
        yPoints[2] = y1 + height;
        yPoints[3] = y1 + height;

        g.setColor(FontAndColorChooser.getColorForBowserTabBorderLine());
        if(isSelected == false) {
            if(tabPane.getSelectedIndex() == 0) {
                xPoints[0] = x;
                xPoints[1] = x + w;
                xPoints[2] = x + w + height;
                xPoints[3] = x + height;
            } else if(tabIndex == tabPane.getTabCount() - 1) {
                xPoints[0] = x;
                xPoints[1] = x + w;
                xPoints[2] = x + w + height;
                xPoints[3] = x + height;
            } else {
                xPoints[0] = x + height;
                xPoints[1] = x + w + height;
                xPoints[2] = x + w;
                xPoints[3] = x;
            }

            g.drawPolygon(xPoints, yPoints, 4);
        } else {
            xPoints[0] = x + unselectedTabHeight;
            xPoints[1] = x + w;
            xPoints[2] = x + w + height - (height - unselectedTabHeight) / 2;
            xPoints[3] = x - (int) Math.round(2 * ScrnDim.wdthFtr());
            yPoints[0] = y1 + (height - unselectedTabHeight) / 2;
            yPoints[1] = y1 + (height - unselectedTabHeight) / 2;

            g.drawPolygon(xPoints, yPoints, 4);
        }

        // The last tab continues its bottom line to the right edge of the pane.
        if(tabIndex == tabPane.getTabCount() - 1) {
            if(isSelected == false) {
                g.drawLine(x + w + height, y1 + height - 1, tabPane.getWidth(), y1 + height - 1);
            } else {
                g.drawLine(x + w + height - 4, y1 + height - 3, tabPane.getWidth(), y1 + height - 3);
            }
        }
    }

    /**
     * This function paints the text of the tabs.<br>
     * Different text styles are given for selected and unselected tabs.
     * @param Graphics g
     * @param int tabPlacement
     * @param Font font
     * @param FontMetrics metrics
     * @param int tabIndex
     * @param String title
     * @param Rectangle textRect
     * @param boolean isSelected
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI
     */
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, 
                             int tabIndex, String title, Rectangle textRect, boolean isSelected)
    {
        tpLayout.calculateLayoutInfo();
        ensureCurrentLayout();

        // The font argument is not used; titles are always drawn in this font.
        g.setFont(FontAndColorChooser.getFontForSelectionsInList());

        if(isSelected) {
            g.setColor(Color.black);
            // Both states shift the text 8 pixels right. The baseline sits 1 pixel above the
            // bottom of textRect when selected and 3 pixels above when unselected.
            g.drawString(title, (int) textRect.getX() + 8, (int) (textRect.getY() + textRect.getHeight() - 1));
        } else {
            if(tabPane.isEnabledAt(tabIndex)) {
                g.setColor(Color.gray);
            } else {
                g.setColor(Color.gray);
            }
            g.drawString(title, (int) textRect.getX() + 8, (int) (textRect.getY() + textRect.getHeight() - 3));
        }
    }

    /**
     * Overriding a function. Doesn't need anything.
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI
     */
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle rects[], 
                                       int tabIndex, Rectangle iconRect, Rectangle textRect, 
                                       boolean isSelected)
    {
    }

    /**
     * Makes sure the tab layout information is up to date before painting.
     */
    private void ensureCurrentLayout()
    {
        if(!tabPane.isValid()) {
            tabPane.validate();
        }
        // If validate did not make the pane valid, the installed layout is recalculated directly.
        // That layout must be a BasicTabbedPaneUI.TabbedPaneLayout, or the cast throws
        // ClassCastException.
        if(!tabPane.isValid()) {
            ((BasicTabbedPaneUI.TabbedPaneLayout)tabPane.getLayout()).calculateLayoutInfo();
        }
    }
}
