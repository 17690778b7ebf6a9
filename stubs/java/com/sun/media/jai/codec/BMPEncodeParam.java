/*
 * Stand-in for the Java Advanced Imaging codec (com.sun.media.jai.codec.BMPEncodeParam), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.media.jai.codec;

/**
 * BMP settings; the defaults (uncompressed) are the only ones used.
 */
public class BMPEncodeParam implements ImageEncodeParam {

	public BMPEncodeParam() {
	}
}
