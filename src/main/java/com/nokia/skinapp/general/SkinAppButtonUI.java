/*
 * Metal-based button look that suppresses focus painting and draws a pressed button as a plain
 * white fill. Buttons whose parent is a JComboBox keep Metal's own pressed rendering.
 */
package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class SkinAppButtonUI extends MetalButtonUI {
   private boolean isPressed;
    Color color;
    public static ComponentUI createUI(JComponent b) {
        return new SkinAppButtonUI();
    }
    public void paint(Graphics g, JComponent c) {

     // Clears the button's own focus-painted flag, which stays cleared after this call, before
     // Metal paints, so no focus rectangle is drawn.
     if (((AbstractButton) c).isFocusPainted()) {
         ((AbstractButton) c).setFocusPainted(false);
     }
    super.paint(g, c);
  }
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
      if (!(b.getParent() instanceof JComboBox))
      {

          g.setColor (Color.white);
          g.fillRect (0, 0, b.getWidth(), b.getHeight());

      }
      else
          super.paintButtonPressed(g, b);
    }
}
