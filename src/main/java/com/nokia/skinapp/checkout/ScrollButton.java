/*
 * Paints one arrow image, loaded from a path in the property bundle, centred in the component, and
 * turns a held mouse button into repeated canvas scrolls. Pressing starts a Swing Timer that calls
 * scrollImages every 90 milliseconds until release. Each tick scrolls the canvas in the bFront
 * direction only while the isVisible flag is set. That flag, switched by showScroll, hides and
 * disables the arrow without changing the component's own visibility.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Scroll button one each on left and right to scroll images.
 * This is a custom component, and has ability to hold a
 * image and can handle own repaint requests.
 */

public class ScrollButton extends JComponent implements MouseListener
{
	private Image img = null;

	//Width and Height of the Image
	private int w = 0;
	private int h = 0;
	private int topX = 0;
	private int topY = 0;

	public static String LEFT_SCROLL = "LEFT_SCROLL_IMAGE";
	public static String RIGHT_SCROLL = "RIGHT_SCROLL_IMAGE";


	//Flag to indicate the direction of the Image
	boolean bFront = true;

	private ImgCanvas imageCanvas = null;


	private ActionListener taskPerformer;

    //Scrolling
    private Timer scrollTimer = null;
	int delay = 90; //milliseconds

	/**
	 * The first constructor leaves this false, so such a button draws nothing and ignores presses
	 * until showScroll(true).
	 */
	private boolean isVisible = false;


	public ScrollButton(ImgCanvas imageCanvas, String key,
						int topX,  int topY,  int w,  int h, boolean bFront)
	{
	   String imageUrl = SkinAppBundle.getPropBundle().getString(key);

       img = Toolkit.getDefaultToolkit().getImage(imageUrl);
	   this.topX = topX;
	   this.topY = topY;
	   this.w = w;
	   this.h = h;
	   this.bFront = bFront;
	   this.imageCanvas = imageCanvas;
	   setBounds(this.topX, this.topY, w, h);
	   setVisible(true);
	   addMouseListener(this);

	   taskPerformer = new ActionListener()
	   {
			public void actionPerformed(ActionEvent evt)
			{
				scrollImages();
			}
	   };
	   scrollTimer = new Timer(delay , taskPerformer);
	}

	public ScrollButton(ImgCanvas imageCanvas, String key, int w, int h,
	                    boolean bFront, boolean isVisible)
	{
	   String imageUrl = SkinAppBundle.getPropBundle().getString(key);

	   img = Toolkit.getDefaultToolkit().getImage(imageUrl);

	   this.w = w;
	   this.h = h;
	   this.bFront = bFront;
	   this.imageCanvas = imageCanvas;
	   this.isVisible = isVisible;
	   setSize(w, h);
	   setVisible(true);
	   addMouseListener(this);

	   taskPerformer = new ActionListener()
	   {
			public void actionPerformed(ActionEvent evt)
			{
				scrollImages();
			}
	   };
	   scrollTimer = new Timer(delay , taskPerformer);
	}

	public void paint(Graphics g)
	{
		// Goes straight to paintComponent, so no border or child painting from JComponent runs.
		paintComponent(g);
	}

	public void paintComponent(Graphics g)
	{
		if (!isVisible)
			return;
		int x = 0;
		int y = 0;
		// Centres the image: w 10 and an image 6 wide give x 2. Passing this as the observer
		// repaints once an image that is still loading becomes available.
		x = (w - img.getWidth(this))/2;
		y = (h - img.getHeight(this))/2;

		g.drawImage(img, x, y, this);
	}

	public void showScroll(boolean flag)
	{
		this.isVisible = flag;
		repaint();
	}

	public void scrollImages()
	{
		if (this.isVisible)
			imageCanvas.scroll(bFront);
	}

	public void mouseClicked(MouseEvent evt)
	{
    }

    public void mousePressed(MouseEvent evt)
    {
		// The timer's first tick comes after the same 90 ms delay, so a click released sooner
		// scrolls nothing.
		scrollTimer.start();
	}

	public void mouseReleased(MouseEvent evt)
    {
		scrollTimer.stop();
	}

	public void mouseEntered(MouseEvent event)
	{
    }

	public void mouseExited(MouseEvent event)
    {
    }

}
