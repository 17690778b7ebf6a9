/*
 * Drives SkinappJaiUtil on images made here with ImageIO. The tests cover cropping from a BMP
 * file, zooming an indexed image up and back down, and saving an ARGB image as BMP. Each test
 * builds its input in its own temporary folder, so they share nothing.
 */
package com.nokia.skinapp.general;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The imaging replacement (stubs/java) as SkinappJaiUtil drives it: load, crop, zoom, save. */
public class SkinappJaiUtilTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private File makeBmp(BufferedImage img, String name) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// ImageIO.write returns false when no writer fits; asserting it keeps a missing BMP writer
		// from surfacing later as an unrelated failure.
		assertTrue(ImageIO.write(img, "bmp", f));
		return f;
	}

	@Test
	public void cropLoadsFileAndMovesOriginToZero() throws Exception {
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(12, 7, Color.RED.getRGB());
		File f = makeBmp(img, "a.bmp");
		// The request is x 10, y 5, width 50, height 10 on a 40×30 image. Width clamps to 40 − 10
		// = 30. The red pixel at (12, 7) lands at (12 − 10, 7 − 5) = (2, 2) once the origin moves
		// to zero.
		PlanarImage pi = SkinappJaiUtil.makeCroppedImage(f.getPath(), 10, 5, 50, 10);
		assertEquals(30, pi.getWidth());   // clamped to the image edge
		assertEquals(10, pi.getHeight());
		assertEquals(0, pi.getMinX());
		assertEquals(0, pi.getMinY());
		assertEquals(Color.RED.getRGB(), pi.getAsBufferedImage().getRGB(2, 2));
		try {
			// A path with no file behind it must surface as SkinAppException.
			SkinappJaiUtil.makeCroppedImage(new File(tmp.getRoot(), "none.bmp").getPath(), 0, 0, 1, 1);
			fail("a missing file is refused");
		} catch (SkinAppException expected) {
		}
	}

	@Test
	public void zoomKeepsPaletteAndRoundTripsSizes() throws Exception {
		// A two-entry palette: index 0 is black, index 1 is red.
		byte[] r = {0, (byte) 255}, g = {0, 0}, b = {0, 0};
		BufferedImage img = new BufferedImage(21, 13, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(8, 2, r, g, b));
		img.getRaster().setSample(3, 4, 0, 1);
		PlanarImage pi = PlanarImage.wrapRenderedImage(img);
		// A factor of 3 gives 21 × 3 = 63 by 13 × 3 = 39, still one band with an index colour
		// model.
		PlanarImage big = SkinappJaiUtil.zoom(pi, 3.0);
		assertEquals(63, big.getWidth());
		assertEquals(39, big.getHeight());
		assertEquals(1, big.getNumBands());
		assertTrue(big.getColorModel() instanceof IndexColorModel);
		// Zooming by a third gives back 63 / 3 = 21 by 39 / 3 = 13. The pixel set to palette index
		// 1 at (3, 4) must still read as red.
		PlanarImage back = SkinappJaiUtil.zoom(big, 1.0 / 3.0);
		assertEquals(21, back.getWidth());
		assertEquals(13, back.getHeight());
		assertEquals(Color.RED.getRGB(), back.getAsBufferedImage().getRGB(3, 4));
	}

	@Test
	public void saveAsBmpDropsAlphaAndRenamesExtension() throws Exception {
		BufferedImage img = new BufferedImage(5, 4, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(1, 1, 0xff00ff00);
		String out = new File(tmp.getRoot(), "out.png").getPath();
		// The returned name is the bare file name with .png replaced by .bmp, not the full path.
		String name = SkinappJaiUtil.saveAsBMP(PlanarImage.wrapRenderedImage(img), out);
		assertEquals("out.bmp", name);
		BufferedImage read = ImageIO.read(new File(tmp.getRoot(), name));
		assertEquals(5, read.getWidth());
		// BMP keeps no alpha; the opaque green pixel reads back unchanged.
		assertEquals(0xff00ff00, read.getRGB(1, 1));
	}
}
