package com.nokia.skinapp.gallery;

import java.util.HashMap;

/** An interface for ToolBox to communicate with other classes  */
public interface IToolBox {

	/**
	 * zoom
	 * 
	 * @param value
	 */
	public void zoom(double value);

	/**
	 * Show/Hide parts in the Image Editor
	 */
	public void seeParts();

	/**
	 * Named-part variant of seeParts above.
	 */
	public void seeParts(String partName);

	/**
	 * Move
	 */
	public void move();

	/**
	 * Resize
	 */
	public void resize();

	/**
	 * Rotate
	 */
	public void rotate();

	/**
	 * Tile
	 */
	public void tile();

	/** Splits into parts */
	public void split(String filename);

	/** Mirror the image */
	public void mirror();

	/** Scale the image */
	public void scale();

	/** Creates a map with indication of Image Editor Selected Tool and info  */
	public HashMap toolSelected(String key);

	/** Makes a mask */	
	public void mask(int value);

	/**
	 * Raw HashMap: callers must cast entries, since key and value types are unchecked.
	 */
	public HashMap getMaskMap();

	/** Cahnges in Transparency */	
	public void transparency(double value);

	/** Colours image */
	public void colourize(HashMap map);

	/** Changes the image brightness */
	public void brightness(double value);

	public void saturation(double value);

	/**
	 * Dimming takes an int, while brightness and saturation take doubles.
	 */
	public void dimm(int value);

	/** Implements Deign AIDS */
	public void designAids();

	/**
	 * Takes a float pixel value, unlike the double used by the other adjustment methods.
	 */
	public void iconGenerator(float savedPixelValue);

}
