package com.nokia.skinapp.gallery;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.media.jai.JAI;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

//A class that displays a splash screen when the application launches
public class SplashWindow extends JDialog 
{
    /**
     * Shows the image borderless and centred on the screen. JDialog is non-modal by default, so
     * the constructor returns while the splash stays up until something disposes it.
     */
    public SplashWindow(String filename, JFrame f) 
    {
       super(f);
       // Load the image
       BufferedImage imgObj= JAI.create("fileload", filename).getAsBufferedImage();
       ImageIcon icon = new ImageIcon(imgObj);
       // set the image as an icon for the label
       JLabel l = new JLabel(icon);
       setUndecorated(true);
       // Add the label the window
       getContentPane().add(l, BorderLayout.CENTER);
       // Packing first sizes the label so the centring below uses its real size.
       pack();
       // Center it on the screen and show it
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       Dimension labelSize = l.getPreferredSize();
       // For a 1024x768 screen and a 400x300 image, the window goes to (312, 234).
       setLocation(screenSize.width/2 - (labelSize.width/2), screenSize.height/2 - (labelSize.height/2));
       this.setVisible(true);
    }
}
