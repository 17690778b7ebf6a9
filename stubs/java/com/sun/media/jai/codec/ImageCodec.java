/*
 * Stand-in for the Java Advanced Imaging codec (com.sun.media.jai.codec.ImageCodec), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.media.jai.codec;

import java.io.OutputStream;

/**
 * Finds an encoder by format name (case ignored): "BMP", "TIFF" or "JPEG".
 */
public abstract class ImageCodec {

	private ImageCodec() {
	}

	/**
	 * Returns null for any other format name.
	 */
	public static ImageEncoder createImageEncoder(String name, OutputStream dst, ImageEncodeParam param) {
		String format = name.toLowerCase();
		if (!format.equals("bmp") && !format.equals("tiff") && !format.equals("jpeg")) return null;
		return new ImageEncoder(format, dst, param);
	}
}
