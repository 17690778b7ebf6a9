/*
 * Lays out the checkout viewer. From the screen size it works out how many 247 x 257 screen cells
 * fit, then sizes itself, the ImgCanvas and an outline rectangle to match. Left and right
 * ScrollButtons are placed beside the canvas with absolute bounds. It registers itself with the
 * canvas, so scroll can show or hide each arrow through updateScroll.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.help.HelpMediator;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * Viewer to navigate through the checkout screens.
 */

public class ScrollViewer extends JPanel implements MouseListener
{
	private ImgCanvas imageCanvas = null;

	private int iScrollBtnWidth =	10;
	private int iScrollBtnHt =		10;
	private int iSpace =			13;

	private ScrollButton scrollLeft = null;
	private ScrollButton scrollRight = null;
	private Rectangle rectangle1, rectangle2;
	private HelpMediator help;
	int scrnWidth = (int)ScrnDim.srnWdth();
	int scrnHeight = (int)ScrnDim.srnHght();
	private ResourceBundle locBundle = SkinAppBundle.getLocale();


	public ScrollViewer(ImgCanvas imgCanvas)
	{
		int width = 0;
		int height = 0;

		int iGalleryHt = scrnHeight - 232;
		int iGalleryWidth = scrnWidth - 397 - 40;

		// Example on a 1024 x 768 screen: gallery height 536 gives 2 rows and width 587 gives 2
		// columns, so iW is 494, iH is 514 and the panel becomes 643 x 630. A screen too small for
		// one cell gives a count of 0.
		int iRowCount = iGalleryHt/257;
		int iColCount = iGalleryWidth/247;


		Debug.out(this, "noOfRows = "+iRowCount+"\n" +
						"noOfCols = "+iColCount);

		//Height of one row = 257px, width of one column = 247px

		int iW = iColCount * 247;
		int iH = iRowCount * 257;

		width = iW + 52 + 24 + 69 + 4;
		height = iH + 50 + 50 + 12 + 4;

		help = GalleryView.getHelpMediator();

		setLayout(null);
		this.addMouseListener(this);
		CompoundBorder compoundBorder = FontAndColorChooser.getBorderForCheckoutDialog();

		// Outline drawn by paintComponent; with the example sizes it is 610 x 560 at (16, 54).
		rectangle1 = new Rectangle(16, 54, width-12-12-1 - 8, height - 12 - 50 - 8);

   		// The left arrow starts hidden (last argument false) and the right one shown, so only
   		// forward paging works until the first scroll.
   		scrollLeft = new ScrollButton(imgCanvas, ScrollButton.LEFT_SCROLL,
	   								iScrollBtnWidth,
	   								iScrollBtnHt, true, false);

	    scrollLeft.setBounds(25,
					height/2,
					iScrollBtnWidth, iScrollBtnWidth);

		this.imageCanvas = imgCanvas;
		// With the example sizes the canvas is 564 x 563 at (36, 51); that width is what ImgCanvas
		// compares image positions against.
		imgCanvas.setBounds(17 + 19, 51,
				   			iW + 72 - 2, iH + 49);
		imgCanvas.setBorder(BorderFactory.createLineBorder(getBackground()));
		imgCanvas.setColumnCount(iColCount);
		imgCanvas.setRowCount(iRowCount);
		imgCanvas.setScroller(this);

		scrollRight = new ScrollButton(imgCanvas, ScrollButton.RIGHT_SCROLL,
					iScrollBtnWidth,
					iScrollBtnHt, false, true);
		// The right arrow's x is the panel width minus the 12-pixel inset, the spacing, its own
		// width and one pixel: 607 in the example.
		scrollRight.setBounds((width - 12 - iSpace - iScrollBtnWidth-1),
					height/2, iScrollBtnWidth, iScrollBtnWidth);
		add(scrollLeft);
		add(scrollRight);
		add(imgCanvas);


		Debug.out(this,"V->Width  = "+width);
		Debug.out(this,"V->Height = "+height);
		setSize(width, height);
		setBorder(compoundBorder);
		setVisible(true);
		this.grabFocus();
	}

	public void paintComponent(Graphics g)
	{
        super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;

		g.setFont(FontAndColorChooser.getFontForCompName());
		g.setColor(FontAndColorChooser.getColorForNotDoneText());

		// Title text comes from the locale bundle key CHECKOUT.
		g.drawString(locBundle.getString("CHECKOUT"), 12, 32);

		g2.setColor(FontAndColorChooser.getColorForHighlights());
		g2.draw(rectangle1);
	}

	public void mouseClicked(MouseEvent event)
	{
    }

    public void mousePressed(MouseEvent event)
    {
    }

    public void mouseReleased(MouseEvent event)
    {
    }

	public void mouseEntered(MouseEvent event)
	{
		// Gives the panel keyboard focus whenever the pointer enters it.
		this.grabFocus();
    }

	public void mouseExited(MouseEvent event)
	{
    }

	/**
	 * Called by ImgCanvas after each scroll step; hiding an arrow also makes its timer ticks stop
	 * scrolling.
	 */
	public void updateScroll(boolean toLeft, boolean toRight)
	{
		scrollLeft.showScroll(toLeft);
		scrollRight.showScroll(toRight);
	}

}
