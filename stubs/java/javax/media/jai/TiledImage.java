/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.TiledImage), built on Java2D.
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.image.RenderedImage;

/**
 * A writable copy of an image at the source's place; the tile size arguments are not needed
 * since the image is one tile.
 */
public class TiledImage extends PlanarImage {

	public TiledImage(RenderedImage source, int tileWidth, int tileHeight) {
		this(source, false);
	}

	/**
	 * The pixels are always copied, so drawing never touches the source.
	 */
	public TiledImage(RenderedImage source, boolean areBuffersShared) {
		super(null, 0, 0);
		PlanarImage p = wrapRenderedImage(source).r();
		bi = Ops.copy(p.bi);
		minX = p.minX;
		minY = p.minY;
	}

	/**
	 * Graphics drawing into the pixels in image coordinates.
	 */
	public Graphics2D createGraphics() {
		Graphics2D g = bi.createGraphics();
		g.translate(-minX, -minY);
		return g;
	}
}
