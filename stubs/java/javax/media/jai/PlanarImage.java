/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.PlanarImage), built on Java2D.
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * An image held as one BufferedImage (data from 0,0) placed at minX/minY. The whole image is a
 * single tile whose grid starts at minX/minY, so Graphics2D.drawRenderedImage can draw it.
 */
public class PlanarImage implements RenderedImage {

	/** Pixels, starting at 0,0 of the buffer. */
	BufferedImage bi;

	/** Image coordinates of the buffer's 0,0. */
	int minX, minY;

	PlanarImage(BufferedImage bi, int minX, int minY) {
		this.bi = bi;
		this.minX = minX;
		this.minY = minY;
	}

	/**
	 * The image that holds the pixels; a RenderedOp renders here.
	 */
	PlanarImage r() {
		return this;
	}

	/**
	 * Returns the image itself when it is a PlanarImage; a BufferedImage is wrapped sharing its
	 * data; any other image is copied.
	 */
	public static PlanarImage wrapRenderedImage(RenderedImage im) {
		if (im == null) throw new IllegalArgumentException("wrapRenderedImage: null image");
		if (im instanceof PlanarImage) return (PlanarImage)im;
		if (im instanceof BufferedImage) return new PlanarImage((BufferedImage)im, 0, 0);
		Raster data = im.getData();
		WritableRaster wr = data.createCompatibleWritableRaster(im.getWidth(), im.getHeight());
		wr.setRect(-im.getMinX(), -im.getMinY(), data);
		ColorModel cm = im.getColorModel();
		return new PlanarImage(new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null),
				im.getMinX(), im.getMinY());
	}

	/**
	 * A new image over the same pixels at the same place.
	 */
	public PlanarImage createInstance() {
		PlanarImage p = r();
		return new PlanarImage(p.bi, p.minX, p.minY);
	}

	/**
	 * A copy of the pixels as a BufferedImage starting at 0,0.
	 */
	public BufferedImage getAsBufferedImage() {
		return Ops.copy(r().bi);
	}

	/**
	 * A copy of the whole image as a Raster in image coordinates.
	 */
	public Raster getData() {
		PlanarImage p = r();
		return Ops.copy(p.bi).getRaster().createTranslatedChild(p.minX, p.minY);
	}

	/**
	 * A copy of the part of the image inside rect, in image coordinates.
	 */
	public Raster getData(Rectangle rect) {
		PlanarImage p = r();
		Rectangle in = rect.intersection(getBounds());
		WritableRaster wr = p.bi.getRaster().createCompatibleWritableRaster(in.x, in.y, in.width, in.height);
		return copyData(wr);
	}

	public WritableRaster copyData(WritableRaster wr) {
		PlanarImage p = r();
		if (wr == null) wr = p.bi.getRaster().createCompatibleWritableRaster(p.minX, p.minY, getWidth(), getHeight());
		wr.setRect(p.minX, p.minY, p.bi.getRaster());
		return wr;
	}

	public Raster getTile(int tileX, int tileY) {
		PlanarImage p = r();
		if (tileX != 0 || tileY != 0) return null;
		return p.bi.getRaster().createTranslatedChild(p.minX, p.minY);
	}

	public Vector<RenderedImage> getSources() {
		return null;
	}

	public Object getProperty(String name) {
		return java.awt.Image.UndefinedProperty;
	}

	public String[] getPropertyNames() {
		return null;
	}

	public ColorModel getColorModel() {
		return r().bi.getColorModel();
	}

	public SampleModel getSampleModel() {
		return r().bi.getSampleModel();
	}

	public int getNumBands() {
		return getSampleModel().getNumBands();
	}

	public int getWidth() {
		return r().bi.getWidth();
	}

	public int getHeight() {
		return r().bi.getHeight();
	}

	public int getMinX() {
		return r().minX;
	}

	public int getMinY() {
		return r().minY;
	}

	/** First column past the image. */
	public int getMaxX() {
		return getMinX() + getWidth();
	}

	/** First row past the image. */
	public int getMaxY() {
		return getMinY() + getHeight();
	}

	public Rectangle getBounds() {
		return new Rectangle(getMinX(), getMinY(), getWidth(), getHeight());
	}

	public int getNumXTiles() {
		return 1;
	}

	public int getNumYTiles() {
		return 1;
	}

	public int getMinTileX() {
		return 0;
	}

	public int getMinTileY() {
		return 0;
	}

	public int getTileWidth() {
		return getWidth();
	}

	public int getTileHeight() {
		return getHeight();
	}

	public int getTileGridXOffset() {
		return getMinX();
	}

	public int getTileGridYOffset() {
		return getMinY();
	}

	/**
	 * Nothing to release: the pixels go with the last reference.
	 */
	public void dispose() {
	}
}
