/*
 * Stand-in for the Java Advanced Imaging codec (com.sun.media.jai.codec.ImageEncoder), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.media.jai.PlanarImage;

/**
 * Writes an image to the stream given to ImageCodec; that stream is flushed, not closed.
 */
public class ImageEncoder {

	private final String format;
	private final OutputStream out;
	private final ImageEncodeParam param;

	ImageEncoder(String format, OutputStream out, ImageEncodeParam param) {
		this.format = format;
		this.out = out;
		this.param = param;
	}

	/**
	 * An image no ImageIO writer of the format takes (for BMP any with alpha, for JPEG
	 * 2 or 4 bands) gives an IOException.
	 */
	public void encode(RenderedImage im) throws IOException {
		BufferedImage bi = im instanceof BufferedImage ? (BufferedImage)im :
				PlanarImage.wrapRenderedImage(im).getAsBufferedImage();
		if (format.equals("bmp") && bi.getColorModel() instanceof IndexColorModel &&
				!(bi.getSampleModel().getSampleSize(0) == 1 && ((IndexColorModel)bi.getColorModel()).getMapSize() == 2)) {
			// ImageIO's BMP writer packs palette images other than 1-bit badly (an 8-bit raster with
			// 16 or fewer colours is declared 4-bit but written 8-bit), so they go as 8 bits, 256 colours.
			IndexColorModel icm = (IndexColorModel)bi.getColorModel();
			int[] rgb = new int[256];
			icm.getRGBs(rgb);
			BufferedImage b8 = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_BYTE_INDEXED,
					new IndexColorModel(8, 256, rgb, 0, icm.hasAlpha(), icm.getTransparentPixel(), DataBuffer.TYPE_BYTE));
			b8.getRaster().setRect(bi.getRaster());
			bi = b8;
		}
		ImageWriter writer = null;
		for (Iterator<ImageWriter> it = ImageIO.getImageWritersByFormatName(format); it.hasNext() && writer == null; ) {
			ImageWriter w = it.next();
			if (w.getOriginatingProvider().canEncodeImage(ImageTypeSpecifier.createFromRenderedImage(bi))) writer = w;
		}
		if (writer == null) throw new IOException(format.toUpperCase() + " encoder cannot write this image ("
				+ bi.getSampleModel().getNumBands() + " bands)");
		ImageWriteParam wp = writer.getDefaultWriteParam();
		if (param instanceof JPEGEncodeParam) {
			wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			wp.setCompressionQuality(((JPEGEncodeParam)param).quality);
		}
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(bi, null, null), wp);
		} finally {
			writer.dispose();
			ios.close();
		}
	}
}
