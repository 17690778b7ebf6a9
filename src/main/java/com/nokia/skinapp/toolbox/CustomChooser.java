package com.nokia.skinapp.toolbox;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Colour chooser holding only the panels added to it (SkinAppColorChooser): the standard panels
 * are dropped, so adding a panel installs just that panel, whose buildChooser builds the dialog.
 */
public class CustomChooser extends JColorChooser {

    public CustomChooser() {
        super();
        setChooserPanels(new AbstractColorChooserPanel[0]);
    }
}
