/*
 * Draws a grid of checkout screen images from a CheckoutDataModel, each boxed and captioned. It
 * highlights one selected element and one dragged element by repainting their screens with a
 * tinted area and drawing thick outlines. The selection setters only store references, and
 * paintComponent reads them on the next repaint. Scrolling runs the other way: a ScrollButton
 * timer calls scroll, which shifts every image's stored position through setDataModel and tells
 * the ScrollViewer registered with setScroller which arrows to show. launchFrame must supply the
 * model before the first paint or scroll, since both read it without a null check.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;

/**
 *	ImgCanvas class which represents the design canvas in
 *  the View Checkout and Email Checkout screens.
 *	It is a pane in which a image collection is shown in rectangles of
 *	width  = width of the image
 *	height = height of image + 15 pixel for displaying the image name
 *	<p>
 *  The data model for this class is CheckoutDataModel which has a collection of ImageObject
 *  in itself.
 *  The hierarchy of object creation will be
 *  ImageCanvas 	  ->	CheckoutDataModel	   ->	ImageObject		->	ElementImageObject -> ....
 *	(JComponent)      	(Collection of images)    (each image) 	(each image inside)
 *
 */
public class ImgCanvas extends JComponent
{
	protected ImagePanel  viewer;
	private CheckoutDataModel dataModel =  null;
	/**
	 * Together with hSpacing this gives a column pitch of 176 + 71 = 247 pixels, the same column
	 * width ScrollViewer uses to size the canvas; scroll multiplies it by the column count to get
	 * one page of shift.
	 */
	private int imageWidth = 176;
	private int hSpacing = 71;

	private AffineTransform atx = new AffineTransform();

	// panning variables
	protected int panX = 0;
	protected int panY = 0;
	protected boolean scrollOn = true;

	private int maxX = 0;
	private int minX = 0;
	private int topX = 0;
	private int topY = 0;

	private int iStepSize = 5;

	private Font imgNameFont;

	/**
	 * Whenever selectedImage is set, paintComponent also reads selectedScreen, so the two are
	 * expected to be set together.
	 */
	private ElementImageObject selectedImage = null; //main object
	private ElementImageObject movingImg = null; // for dragging

	private boolean elemSelected = false;

	/**
	 * Scratch values refreshed by each scroll call: lastImgX is the last image's x plus one, and
	 * count is the model size divided by rowCount.
	 */
	private int lastImgX;
	private int count;
	/**
	 * Both start at 1 and are replaced by ScrollViewer with the rows and columns that fit on
	 * screen; scroll compares them to choose its backward rule.
	 */
	private int rowCount = 1;
	private int colCount = 1;

	private ScrollViewer scrollViewer = null;

	private ImageObject selectedScreen = null; //main object
	private ImageObject movingScreen = null; // for dragging

	/**
	 * Default constructor; the data model is set later by launchFrame.
	 *
	 */
	public ImgCanvas()
	{
		dataModel = null;
	}
    /**
      Sets the data model and creates a 550 x 550 viewer
      panel holding the given image.
     */
	public void launchFrame(PlanarImage pImg, CheckoutDataModel model)
	{
		dataModel = model;
		// Wraps the image in an ImagePanel holding a back reference to this canvas; the panel is
		// sized here but not added as a child.
		viewer = new ImagePanel(this, pImg);
		viewer.setSize(550, 550);
	}

	public void launchFrame(CheckoutDataModel model)
	{
		dataModel = model;
	}

	public void setSelectedImage(ElementImageObject img)
	{
		this.selectedImage = img;
	}

	public void setMovingImage(ElementImageObject img)
	{
		this.movingImg = img;
	}

	public void setSelectedScreen(ImageObject img)
	{
		this.selectedScreen = img;
	}

	public void setMovingScreen(ImageObject img)
	{
		this.movingScreen = img;
	}

	public void setSelected(boolean flag)
	{
		this.elemSelected = flag;
	}

	/** An inner class that creates the image panel
	   */
	  protected static class ImagePanel extends JComponent
	  {
	    /** the image */
	     protected PlanarImage image;

	    /** the owning canvas */
	    private final ImgCanvas imgCanvas;

	    /** Constructor to build this viewer panel */
	    public ImagePanel(ImgCanvas imageCanvas)
	    {
	      imgCanvas = imageCanvas;
	    }

        /** Constructor to build this viewer panel */
	    public ImagePanel(ImgCanvas imageCanvas, PlanarImage image)
	    {
	      this(imageCanvas);
          this.image = image;
	    }
	  }

	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;

		AffineTransform ax = new AffineTransform();
		AffineTransform translate = null;

		PlanarImage modified = null;
        PlanarImage modified2 = null;

		imgNameFont = FontAndColorChooser.getFontForOthers();
		for (int i = 0; i < dataModel.size(); i++)
		{
			ImageObject imgObject = (ImageObject) dataModel.elementAt(i);
			// Skips images whose left edge is negative or within 5 pixels of the right edge, so
			// panned-out screens are not drawn; e.g. on a 564-wide canvas an image at x 560 is
			// skipped.
			if (imgObject.getX() < 0 || imgObject.getX() + 5 > getWidth())
					continue;

			String strName = imgObject.getImgName();
			translate = AffineTransform.getTranslateInstance(imgObject.getX(), imgObject.getY());
			g2.drawRenderedImage(imgObject.getImage(), translate);

			g2.setColor(Color.black);
			g2.drawRect(imgObject.getX(), imgObject.getY(), imgObject.getWidth(), imgObject.getHeight());
			g2.setFont(imgNameFont);
			g2.setColor(Color.black);
			// The caption sits 15 pixels below the box, in the extra height the class description
			// reserves for the name.
			g2.drawString(strName, imgObject.getX(), (imgObject.getY() + imgObject.getHeight())+15);
		}

		if (selectedImage != null)
		{
			g2.setColor(FontAndColorChooser.getColorForHighlights());
			String name = selectedImage.getComponent().getName();
			setToolTipText(name);
			// Looks up the element's rectangle on its screen by component name; if found, the
			// screen is redrawn with that area tinted, and two outlines one pixel apart give a
			// 2-pixel highlight border.
			Rectangle rect = selectedScreen.getComponentRectangle(name);
			if (rect != null)
			{
				modified = setCompRectColor(selectedScreen.getOffsetRectangle(name), selectedScreen.getImage());
				translate = AffineTransform.getTranslateInstance(selectedScreen.getX(), selectedScreen.getY());
 				g2.drawRenderedImage(modified, translate);
				g2.drawRect(selectedImage.getImageX() + (int) rect.getX(),   selectedImage.getImageY() + (int) rect.getY(),(int)rect.getWidth(), (int)rect.getHeight());
				g2.drawRect(selectedImage.getImageX() + (int) rect.getX()- 1,   selectedImage.getImageY() + (int) rect.getY() -1,(int)rect.getWidth() +2, (int)rect.getHeight() +2);
			}
			// Restores the black screen frame after the tinted copy has been drawn over it.
			g2.setColor(Color.black);
			g2.drawRect(selectedScreen.getX(), selectedScreen.getY(), selectedScreen.getWidth(), selectedScreen.getHeight());

		}
		else
		{
			g2.setColor(getBackground());
			g2.drawRect(0, 0, 0, 0);
		}

		// Sets a tooltip naming the dragged element; when nothing is dragged the tooltip is
		// cleared at the end, which also removes the one the selected element set above.
		if (movingImg != null)
		{
			g2.setColor(FontAndColorChooser.getColorForHighlights());
			String name = movingImg.getComponent().getName();
			setToolTipText(name);
			Rectangle rect = movingScreen.getComponentRectangle(name);
			Rectangle rect1 = null;
			if (rect  != null)
			{
				if(selectedScreen != null)
				{
					// When the dragged element is on the selected screen, its tint is layered onto
					// the already-tinted image so both highlights show. If that image was never
					// made (no selected element or no rectangle), setMovingCompRectColor returns
					// null and nothing is drawn for the drag.
					if(movingScreen.getImgName().equals(selectedScreen.getImgName()))
					{
						modified2 = setMovingCompRectColor(movingScreen.getOffsetRectangle(name), modified);
					}
					else
						modified2 = setCompRectColor(movingScreen.getOffsetRectangle(name), movingScreen.getImage());
				}
				else
					modified2 = setCompRectColor(movingScreen.getOffsetRectangle(name), movingScreen.getImage());
				translate = AffineTransform.getTranslateInstance(movingScreen.getX(), movingScreen.getY());
				if (modified2 != null)
				{
	 				g2.drawRenderedImage(modified2, translate);
					// Three outlines at 0, 1 and 2 pixels out give a 3-pixel border, one pixel
					// thicker than the selection's.
					g2.drawRect(movingImg.getImageX() + (int) rect.getX(),   movingImg.getImageY() + (int) rect.getY(),(int)rect.getWidth(), (int)rect.getHeight());
					g2.drawRect(movingImg.getImageX() + (int) rect.getX() -1,   movingImg.getImageY() + (int) rect.getY()-1, (int)rect.getWidth() + 2, (int)rect.getHeight() + 2);
					g2.drawRect(movingImg.getImageX() + (int) rect.getX() -2,   movingImg.getImageY() + (int) rect.getY()-2, (int)rect.getWidth() + 4, (int)rect.getHeight() + 4);
				}
			}
			g2.setColor(Color.black);
			g2.drawRect(movingScreen.getX(), movingScreen.getY(), movingScreen.getWidth(), movingScreen.getHeight());
		}
		else
			setToolTipText(null);
  	}

	/**
	 * Builds a new opaque 176 x 208 ABGR image. A pixel is tinted from band 0 of a gray version of
	 * pi when its column is strictly between rect.x and rect.width and its row is strictly between
	 * rect.y and rect.height. Every other pixel copies pi unchanged. Each coordinate of that area
	 * is read from pi, so pi is expected to cover it.
	 */
	public PlanarImage setCompRectColor(Rectangle rect, PlanarImage pi)
	{
		// create a writable raster to hold the image
		  BufferedImage bim = new BufferedImage(
		      176, 208, BufferedImage.TYPE_4BYTE_ABGR);

		  int x = (int)rect.getX();
		  int y = (int)rect.getY();
		  int w = (int)rect.getWidth();
		  int h = (int)rect.getHeight();

		  int from = 0;
		  double blueBand = 183;
		  double greenBand = 255;
		  double redBand = 224;

		  // orig is taken before any gray conversion, so pixels outside the tinted area keep their
		  // colours; only the tint reads the converted raster.
		  Raster orig = pi.getData();
		  int piNumBands = orig.getNumBands();
		  if(piNumBands > 1)
		  {
			  pi = SkinappJaiUtil.convertColorToGray(pi, 0);
		  }
		  Raster theGray = pi.getData();
		  WritableRaster tempBim = bim.getRaster();

		  // initialize pixel value
		  int theValue = 0;
		  for (int xx=bim.getWidth()-1; xx>= 0; xx--)
		  {
			  for (int yy=bim.getHeight()-1; yy>= 0; yy--)
			  {
				  if(xx > x && xx < w && yy > y && yy < h)
				  {
					  // Example: a gray sample of 200 gives about 200*183/255 = 143.5 in band 0,
					  // 200 in band 1 and 200*224/255 = 175.7 in band 2.
					  theValue = theGray.getSample(xx, yy, 0);
					//Color band
					  tempBim.setSample(xx, yy, 0, theValue * (blueBand/255));
					  tempBim.setSample(xx, yy, 1, theValue * (greenBand/255));
					  tempBim.setSample(xx, yy, 2, theValue * (redBand/255));
				  }
				  else
				  {
					  // A multi-band source copies its first three bands; a single-band source
					  // repeats its one band into all three, so the output stays gray.
					  if(piNumBands > 1)
					  {
						  // copy the original color bands unchanged
						  tempBim.setSample(xx, yy, 0, orig.getSample(xx,yy,0));
						  tempBim.setSample(xx, yy, 1, orig.getSample(xx,yy,1));
						  tempBim.setSample(xx, yy, 2, orig.getSample(xx,yy,2));
					  }
					  else // .. else the image is gray, so copy its single band into all three
					  {
						  theValue = orig.getSample(xx, yy, 0);
						  tempBim.setSample(xx, yy, 0, theValue);
						  tempBim.setSample(xx, yy, 1, theValue);
						  tempBim.setSample(xx, yy, 2, theValue);
					  }
				  }

				  // Alpha is band 3 in 4byte ABGR; make the pixel opaque
				  tempBim.setSample(xx, yy, 3, 255);

			  }

		  }

		 // Wrapping as a PlanarImage lets the result be drawn directly or passed on to
		 // setMovingCompRectColor for a second tint.
		 return PlanarImage.wrapRenderedImage(bim);

	}

	/**
	 * Applies the same tint as setCompRectColor but reads band 0 of pi without gray conversion, so
	 * it can layer a second tint onto an image setCompRectColor already produced. Returns null for
	 * a null pi, which paintComponent treats as nothing to draw.
	 */
	public PlanarImage setMovingCompRectColor(Rectangle rect, PlanarImage pi)
	{
		// create a writable raster to hold the image
		  BufferedImage bim = new BufferedImage(
		      176, 208, BufferedImage.TYPE_4BYTE_ABGR);

		  int x = (int)rect.getX();
		  int y = (int)rect.getY();
		  int w = (int)rect.getWidth();
		  int h = (int)rect.getHeight();

		  int from = 0;
		  double blueBand = 183;
		  double greenBand = 255;
		  double redBand = 224;
		  if(pi == null)
			  return null;
		  Raster orig = pi.getData();
		  int piNumBands = orig.getNumBands();
		  // theGray is only pi's own raster, so on a multi-band input the tint is based on that
		  // input's band 0.
		  Raster theGray = pi.getData();
		  WritableRaster tempBim = bim.getRaster();

		  // initialize pixel value
		  int theValue = 0;
		  for (int xx=bim.getWidth()-1; xx>= 0; xx--)
		  {
			  for (int yy=bim.getHeight()-1; yy>= 0; yy--)
			  {
				  if(xx > x && xx < w && yy > y && yy < h)
				  {
					  theValue = theGray.getSample(xx, yy, 0);
					//Color band
					  tempBim.setSample(xx, yy, 0, theValue * (blueBand/255));
					  tempBim.setSample(xx, yy, 1, theValue * (greenBand/255));
					  tempBim.setSample(xx, yy, 2, theValue * (redBand/255));
				  }
				  else
				  {
					  if(piNumBands > 1)
					  {
						  // copy the original color bands unchanged
						  tempBim.setSample(xx, yy, 0, orig.getSample(xx,yy,0));
						  tempBim.setSample(xx, yy, 1, orig.getSample(xx,yy,1));
						  tempBim.setSample(xx, yy, 2, orig.getSample(xx,yy,2));
					  }
					  else // .. else the image is gray, so copy its single band into all three
					  {
						  theValue = orig.getSample(xx, yy, 0);
						  tempBim.setSample(xx, yy, 0, theValue);
						  tempBim.setSample(xx, yy, 1, theValue);
						  tempBim.setSample(xx, yy, 2, theValue);
					  }
				  }

				  // Alpha is band 3 in 4byte ABGR; make the pixel opaque
				  tempBim.setSample(xx, yy, 3, 255);

			  }

		  }

		 return PlanarImage.wrapRenderedImage(bim);

	}
	/**
	 * Shifts all screens by one page, iShift = colCount * 247 pixels; with 3 columns that is 741.
	 * Forward moves images right only while the first image starts left of 0. Backward moves them
	 * left while the row width maxX and the last image's x both reach the canvas width. panX is
	 * reset to 0 on entry, so each call shifts by at most one page.
	 */
	public void scroll(boolean forward)
	{
		panX = 0;
		panY = 0;
		ImageObject imgObj = null;
		if (!scrollOn)
			return;

		 // firstElement and lastElement are used without a size check, so the model is expected to
		 // hold at least one image.
		 imgObj = (ImageObject)dataModel.firstElement();

		count = dataModel.size()/rowCount;

		// e.g. 10 images in 2 rows give count 5 and maxX 5 * 247 = 1235.
		maxX = count * (imageWidth + hSpacing);
		int iShift = colCount * (imageWidth + hSpacing);

		lastImgX = ((ImageObject)dataModel.lastElement()).getX() + 1;

		if (forward)
		{
			if (imgObj.getX() < 0)
			{
				panX += iShift;
				panY = 0;
				updateScroll(true, true);
				setDataModel(panX, panY);
			}

			// panX is still 0 only when the first image was already at or right of 0, so the left
			// arrow is hidden.
			if (panX == 0)
			{
				updateScroll(false, true);
				return;
			}
		}
		else
		{
			if ((maxX >= getWidth()) && (lastImgX >= getWidth()))
			{
				panX -= iShift;
				panY = 0;
				updateScroll(true, true);
				setDataModel(panX, panY);
			}
			else if (rowCount != colCount)
			{
				// With unequal row and column counts, the right arrow is hidden once the last
				// image fits entirely: a last image at x 300 gives 301 + 176 = 477, below a
				// 564-wide canvas. Otherwise one more page is shifted.
				if (lastImgX + imageWidth < getWidth())
				{
					updateScroll(true, false);
					return;
				}
				panX -= iShift;
				panY = 0;
				setDataModel(panX, panY);
			}
			else if (lastImgX < getWidth())
			{
				// With equal counts, the right arrow is hidden as soon as the last image starts
				// inside the canvas.
				updateScroll(true, false);
				return;
			}
		}

	}

	/**
	 * Adds the pan offset to every image's position and rebuilds its rectangle from the new
	 * position, so the rectangle stays in step with x and y. It then lets the image update its
	 * elements and repaints once.
	 */
	public void setDataModel(int panX, int panY)
	{

		for (int i = 0; i < dataModel.size(); i++)
		{
			ImageObject imgObject = (ImageObject) dataModel.elementAt(i);
			imgObject.setX(imgObject.getX() + panX);
			imgObject.setY(imgObject.getY() + panY);
			imgObject.setRectangle(new Rectangle(imgObject.getX(), imgObject.getY(),
								imgObject.getWidth(), imgObject.getHeight()));
			imgObject.updateElements();
		}
		repaint();
	}

	public void setScrollOn(boolean scrollOn)
	{
		this.scrollOn = scrollOn;
		// scroll resets panX and panY to 0 on every call, so the 10 set here does not change the
		// shift.
		panX = 10;
		panY = 0;
	}

	public void setRowCount(int noOfRows)
	{
		this.rowCount = noOfRows;
	}

	public void setColumnCount(int noOfColumns)
	{
		this.colCount = noOfColumns;
	}

	public void setScroller(ScrollViewer scrollView)
	{
		this.scrollViewer = scrollView;
	}

	public void updateScroll(boolean toLeft, boolean toRight)
	{
		// Needs setScroller to have run first; ScrollViewer's constructor registers itself.
		scrollViewer.updateScroll(toLeft, toRight);
	}
}
