/*
 * Stand-in for the Java Advanced Imaging codec (com.sun.media.jai.codec.TIFFEncodeParam), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.media.jai.codec;

/**
 * TIFF settings; the defaults (uncompressed) are the only ones used.
 */
public class TIFFEncodeParam implements ImageEncodeParam {

	public TIFFEncodeParam() {
	}
}
