/*
 * Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg.JPEGImageDecoder), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes one JPEG image from the stream given to JPEGCodec.
 */
public class JPEGImageDecoder {

	private final InputStream in;

	JPEGImageDecoder(InputStream in) {
		this.in = in;
	}

	/**
	 * Throws IOException when the stream holds no readable JPEG.
	 */
	public BufferedImage decodeAsBufferedImage() throws IOException {
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
		ImageInputStream iis = ImageIO.createImageInputStream(in);
		try {
			reader.setInput(iis, true, true);
			return reader.read(0);
		} finally {
			reader.dispose();
			iis.close();
		}
	}
}
