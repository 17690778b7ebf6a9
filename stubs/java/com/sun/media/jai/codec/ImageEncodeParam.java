/*
 * Stand-in for the Java Advanced Imaging codec (com.sun.media.jai.codec.ImageEncodeParam), over ImageIO.
 * Implements only the members this program calls.
 */
package com.sun.media.jai.codec;

/**
 * Settings for an ImageEncoder.
 */
public interface ImageEncodeParam {
}
