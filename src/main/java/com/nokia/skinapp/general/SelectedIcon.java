/*
 * Draws a filled green 10-pixel circle as a marker and, when an icon is wrapped, paints that icon
 * immediately right of the circle and 2 pixels lower. The last paint position is kept so getBounds
 * reports where the circle was drawn.
 */
package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

public class SelectedIcon implements Icon {
    private int width, height;
    private Icon fileIcon;
    private int x_pos,y_pos;
    public SelectedIcon(Icon fileIcon) {
        this.fileIcon = fileIcon;
        width=10;
        height=10;

    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        x_pos=x;
        y_pos=y;
        Color previousColor = g.getColor();
        g.setColor(Color.green);       
        g.drawArc(x_pos,y_pos,width,height, 0, 360);
        g.fillArc(x_pos,y_pos,width,height, 0, 360);
        y+=2;
        if (fileIcon != null) {
            fileIcon.paintIcon(c, g, x +width, y);
        }
    }

    public int getIconWidth() {
        return width + (fileIcon != null? fileIcon.getIconWidth() : 0);
    }

    public int getIconHeight() {
        // The +2 matches the downward shift in paintIcon; a 16-tall wrapped icon gives 18.
        return Math.max(height, fileIcon != null? fileIcon.getIconHeight() + 2 : 0);
    }
    public Rectangle getBounds(){
        return new Rectangle(x_pos,y_pos,width,height);

    }
}
