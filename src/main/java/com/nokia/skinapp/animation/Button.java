/*
 * Paints one image centred inside a component whose size W×H is fixed at construction;
 * AnimationList uses it for both arrows.
 */
package com.nokia.skinapp.animation;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;

public class Button extends JComponent{
	private PlanarImage myImage = null;
	private int  W =0,H = 0;
	public Button(PlanarImage image,Dimension d){
		super();
		setSize(d);
		this.W = d.width;
		this.H = d.height;
		myImage = image;
		this.repaint();
	}
	public void paintComponent(Graphics g){
		Graphics2D g2D = (Graphics2D)g;
		// For example, a 30-wide button and a 20-wide image give x = 5.
		int x = (W - myImage.getWidth())/2;
		int y = (H - myImage.getHeight())/2;
		g2D.drawRenderedImage(myImage,AffineTransform.getTranslateInstance(x,y));
	}
}
