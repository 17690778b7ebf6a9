package com.nokia.skinapp.general;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameUI;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;

/**
 * This UI in referenced in the SkinAppDefaultLookAndFeel. It uses super class'
 * properties with slight modifications.
 *
 */
public class SkinAppInternalFrameUI extends WindowsInternalFrameUI {
    
    /**
     * Replaced each time createNorthPane runs; holds only the latest pane.
     */
    SkinAppInternalFrameTitlePane titlePane;

    public SkinAppInternalFrameUI(JInternalFrame b) {
        super(b);
    }

    public static ComponentUI createUI(JComponent c) {
        // Throws ClassCastException for anything but a JInternalFrame. The InternalFrameUI mapping
        // routes only internal frames here.
        return new SkinAppInternalFrameUI((JInternalFrame)c);
    }

    /**
     * Creates a SkinAppInternalFrameTitlePane for this Internal Frame and
     * returns it.
     * @see com.sun.java.swing.plaf.windows.WindowsInternalFrameUI#createNorthPane(javax.swing.JInternalFrame)
     */
    protected JComponent createNorthPane(JInternalFrame w) {
        titlePane = new SkinAppInternalFrameTitlePane(w);
        return titlePane;
    }


}
