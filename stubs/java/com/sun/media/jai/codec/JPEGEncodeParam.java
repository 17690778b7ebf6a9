/*
 * Stand-in for the Java Advanced Imaging codec (com.sun.media.jai.codec.JPEGEncodeParam), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.media.jai.codec;

/**
 * JPEG settings: the quality from 0 (smallest) to 1 (best), 0.75 by default.
 */
public class JPEGEncodeParam implements ImageEncodeParam {

	float quality = 0.75f;

	public JPEGEncodeParam() {
	}

	public void setQuality(float quality) {
		this.quality = quality;
	}
}
