/*
 * Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg.JPEGCodec), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;

public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageDecoder createJPEGDecoder(InputStream src) {
		return new JPEGImageDecoder(src);
	}
}
