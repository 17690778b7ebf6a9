package com.nokia.skinapp.jaiscrolls;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JComponent;

/**
 * This class wraps the ComponentList and ScrollPanel, which contains ScrollButtons
 * using the UI layout method
 */
public class ComponentListScrollViewer extends JComponent {

    private ScrollButton scrollFront = null;	
    private ScrollButton scrollBack = null;
    private ComponentList componentList = null;
    private int iSpace = 5;
    private int iScrollBtnWidth = 10;
    private int iScrollBtnHt = 10;
    private int borderOffset = 5;
    private Dimension screenSize = null;
    private int height = 0;
    private int width = 0;

    /**
     * Constructor of the class
     * @param panel					The component list
     * @param x						X - coordinate of the wrapper
     * @param y						Y - coordinate of the wrapper
     * @param iScrollButtonWidth_	The width of the scroll button
     * @param iScrollButtonHeight_	The height of the scroll button 
     */
    public ComponentListScrollViewer(ComponentList panel, int x, int y, int iScrollButtonWidth_, int iScrollButtonHeight_) {

        // Spacing and border offset are 0.5% of the screen width, replacing the field defaults.
        // For example, a 1280 px screen gives 6.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        height = (int) screenSize.getHeight();
        width = (int) screenSize.getWidth();

        this.iSpace = (int) (width * 0.005);
        this.borderOffset = (int) (width * 0.005);
        int xPos = 0;
        int yPos = 0;
        componentList = panel;

        iScrollBtnWidth = iScrollButtonWidth_;
        iScrollBtnHt = iScrollButtonHeight_;
        // With no layout manager, the setLocation and setBounds values below are used as given.
        setLayout(null);
        Dimension size = panel.getSize();
        // These locals shadow the screen-size fields and hold the list's size. The list must
        // therefore already be sized, as the ComponentList constructor does.
        int width = (int) size.getWidth();
        int height = (int) size.getHeight();
        
        if (!panel.getOrientationX()) {
            // Vertical: the buttons are centred above and below the list, with one gap on each
            // side. For example, a 100x300 list, 20x10 buttons and gap 6 give bounds 100x332 with
            // the back button at y 322.
            xPos = (width - iScrollButtonWidth_) / 2;
            yPos = 0;
            scrollFront = new ScrollButton(panel, ScrollButton.UP_SCROLL, iScrollButtonWidth_, iScrollButtonHeight_, true);
            scrollBack = new ScrollButton(panel, ScrollButton.DOWN_SCROLL, iScrollButtonWidth_, iScrollButtonHeight_, false);
            scrollFront.setLocation(xPos, yPos);
            panel.setLocation(0, iScrollButtonHeight_ + iSpace);
            yPos = iScrollButtonHeight_ + iSpace * 2 + height;
            scrollBack.setLocation(xPos, yPos);
            setBounds(x, y, width, height + iSpace * 2 + iScrollButtonHeight_ * 2);
        } else {
            xPos = borderOffset;
            yPos = (height - iScrollButtonHeight_) / 2;

            scrollFront = new ScrollButton(panel, ScrollButton.LEFT_SCROLL, iScrollButtonWidth_, iScrollButtonHeight_, true);
            scrollBack = new ScrollButton(panel, ScrollButton.RIGHT_SCROLL, iScrollButtonWidth_, iScrollButtonHeight_, false);

            scrollFront.setLocation(xPos, yPos);
            panel.setLocation(borderOffset + iScrollButtonWidth_ + iSpace, 0);

            // Horizontal: borderOffset pads both outer edges, so it appears twice in the total
            // width.
            xPos = iScrollButtonWidth_ + iSpace * 2 + width + borderOffset;
            scrollBack.setLocation(xPos, yPos);

            setBounds(x, y, width + iSpace * 2 + iScrollButtonWidth_ * 2 + borderOffset * 2, height);
        }

        add(scrollFront);
        add(panel);
        add(scrollBack);
    }
    
    /**
     * This method is used to dynamically enable, and disable the scroll buttons,
     * according the the zoom changes of the component list
     * @param frontScrollState
     * @param backScrollState
     */
    public void updateScroll( boolean frontScrollState, boolean backScrollState) {
    	// The first flag drives the front (up/left) button and the second drives the back
    	// (down/right) button.
    	scrollFront.showScroll( frontScrollState );
    	scrollBack.showScroll( backScrollState );
    }
}
