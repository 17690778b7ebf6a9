package com.nokia.skinapp.jaiscrolls;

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
 * Scroll button at either end of an image list (the same widget as checkout.ScrollButton, for any
 * ScrollController). Holding it down scrolls the target one step every 90 ms.
 */
public class ScrollButton extends JComponent implements MouseListener
{
	/* Settings keys of the arrow images */
	public static final String UP_SCROLL = "UP_SCROLL_IMAGE";
	public static final String DOWN_SCROLL = "DOWN_SCROLL_IMAGE";
	public static final String LEFT_SCROLL = "LEFT_SCROLL_IMAGE";
	public static final String RIGHT_SCROLL = "RIGHT_SCROLL_IMAGE";

	private Image img = null;

	//Width and Height of the button
	private int w = 0;
	private int h = 0;

	//Direction of the scroll: true towards the first item
	private boolean bFront = true;

	private ScrollController target = null;

	private Timer scrollTimer = null;
	/**
	 * Holding the button calls scroll every 90 ms; the first call also waits 90 ms.
	 */
	private int delay = 90; //milliseconds

	/**
	 * While false (the list cannot scroll that way) the button paints nothing and the timer
	 * does nothing.
	 */
	private boolean isVisible = false;

	/**
	 * @param target	the list scrolled by this button
	 * @param key		settings key of the arrow image (UP_SCROLL ...)
	 * @param w			width of the button
	 * @param h			height of the button
	 * @param bFront	true for the up/left button, false for the down/right one
	 */
	public ScrollButton(ScrollController target, String key, int w, int h, boolean bFront)
	{
	   String imageUrl = SkinAppBundle.getPropBundle().getString(key);

	   img = Toolkit.getDefaultToolkit().getImage(imageUrl);
	   this.w = w;
	   this.h = h;
	   this.bFront = bFront;
	   this.target = target;
	   setSize(w, h);
	   addMouseListener(this);

	   scrollTimer = new Timer(delay, new ActionListener()
	   {
			public void actionPerformed(ActionEvent evt)
			{
				scrollImages();
			}
	   });
	}

	public void paintComponent(Graphics g)
	{
		if (!isVisible)
			return;
		// Centres the arrow; getWidth returns -1 until the image has loaded.
		int x = (w - img.getWidth(this))/2;
		int y = (h - img.getHeight(this))/2;
		g.drawImage(img, x, y, this);
	}

	/**
	 * Shows or hides the arrow, as the list reports whether it can scroll this way.
	 */
	public void showScroll(boolean flag)
	{
		this.isVisible = flag;
		repaint();
	}

	public void scrollImages()
	{
		if (this.isVisible)
			target.scroll(bFront);
	}

	public void mouseClicked(MouseEvent evt)
	{
	}

	public void mousePressed(MouseEvent evt)
	{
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
