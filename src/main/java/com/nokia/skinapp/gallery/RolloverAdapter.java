package com.nokia.skinapp.gallery;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * An adapter that changes the border of a JComponent when the mouse hovers over
 * it. The border is changed back to an invisible border when the mouse is
 * moved off the item. This adapter doesn't do anything when the mouse is
 * clicked.
 */
public class RolloverAdapter extends MouseAdapter
{
    /**
     * Changes the border of the component that the mouse cursor hovers over
     * to a coloured border.
     */
    public void mouseEntered (MouseEvent e)
    {
        // Other event sources are ignored, since only a JComponent can take a border.
        if (e.getSource() instanceof JComponent)
        {
            ((JComponent) e.getSource()).setBorder (RolloverBorder.createColouredBorder());
        }
    }
    
    /**
     * Changes the border of the component that the mouse leaves to an empty 
     * border.
     */
    public void mouseExited (MouseEvent e)
    {
        // A fresh empty border replaces the coloured one, so the component keeps the same insets
        // without a visible edge.
        if (e.getSource() instanceof JComponent)
        {
            ((JComponent) e.getSource()).setBorder (RolloverBorder.createEmptyBorder());
        }
    }
}
