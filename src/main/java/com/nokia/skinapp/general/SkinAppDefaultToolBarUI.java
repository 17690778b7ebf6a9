package com.nokia.skinapp.general;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

/**
 * This UI in referenced in the SkinAppDefaultLookAndFeel. It uses super class'
 * properties with slight modifications.
 *
 */
public class SkinAppDefaultToolBarUI extends MetalToolBarUI {
    
    /**
     * A new delegate is returned for every toolbar, so no state is shared between toolbars.
     */
    public static ComponentUI createUI(JComponent c) {
        return new SkinAppDefaultToolBarUI();
    }

    /**
     * Overridden method to change the characteristics of the floatable 
     * toolbar
     */
    protected RootPaneContainer createFloatingWindow(JToolBar toolbar) {
        // The window has just been created and not shown, which is required because setUndecorated
        // throws once a window is displayable. Container types other than JDialog or JFrame are
        // returned unchanged.
        RootPaneContainer container = super.createFloatingWindow(toolbar);
        if (container instanceof JDialog) {
            ((JDialog)container).setUndecorated(true);
        } else if (container instanceof JFrame){
            ((JFrame)container).setUndecorated(true);
        }
        return container;
    }
}
