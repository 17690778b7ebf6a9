/*
 * Paints a filled 8 by 8 colour square and, when one is given, another icon to its right. The
 * reported width is therefore 8 plus that icon's width, while the height stays 8.
 */
package com.nokia.skinapp.gallery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

class ColorIcon implements Icon
{
    private int x_pos;
    private int y_pos;
    private int width;
    private int height;
    private Icon fileIcon;
    private Color icol = null;
    /**
     * This static field is shared by all instances. paintIcon overwrites it with the Graphics
     * colour on each paint, and it stays null before the first paint.
     */
    static Color col = null;
    
    public ColorIcon(Icon fileIcon,Color color)
    {
        icol = color;
        this.fileIcon = fileIcon;
        width = 8;
        height = 8;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        x_pos = x;
        y_pos = y;
        
        col = g.getColor();
                
        if (icol != null)
            g.setColor(icol);
        else
            g.setColor(col);

        g.drawRect(x_pos,y_pos,width,height);
        g.fillRect(x_pos,y_pos,width,height);
        	        
        // The second icon is drawn 2 px below the top of the square and starts at its right edge.
        int iconY = y_pos + 2;
        
        if(fileIcon != null)
            fileIcon.paintIcon(c, g, x_pos+width, iconY);
    }
    
    public int getIconWidth()
    {
        return width+((fileIcon!=null)?fileIcon.getIconWidth():0);
    }
    
    public int getIconHeight()
    {
        return height;
    }
    
    /**
     * Uses the position from the last paint and covers only the square, not the second icon.
     */
    public Rectangle getBounds()
    { 
        return new Rectangle(x_pos,y_pos,width,height); 
    }
    
    public static Color getDefaultColor()
    {
        return col;
    }
}
