package com.nokia.skinapp.model;

import java.util.Map;

/**
 * The tools a design file allows on a node (toolbox tag). Every flag starts false; Test holds the
 * identifier of the animation that the Test button plays, null when there is none.
 */
public class ToolBox implements Cloneable {

	public boolean Mask = false;
	public boolean Bitmapblocked = false;
	public boolean ColourLookup = false;
	public boolean SameComponent = false;
	public boolean Colourize = false;
	public boolean Scale = false;
	public boolean Designaids = false;
	public boolean Mirror = false;
	public boolean Tile = false;
	/**
	 * True when the mask of an image is its soft mask, false for its hard mask.
	 */
	public boolean SoftMask = false;
	public String Test = null;

	public ToolBox() {
	}

	/**
	 * Takes the flags from the toolbox tag's attributes, keys in lower case and values "true" or
	 * "false" in any case. Flags not in the map keep their value.
	 */
	public void setAttribute(Map attributes) {
		Mask = flag(attributes, "mask", Mask);
		Bitmapblocked = flag(attributes, "bitmapblocked", Bitmapblocked);
		ColourLookup = flag(attributes, "colourlookup", ColourLookup);
		SameComponent = flag(attributes, "samecomponent", SameComponent);
		Colourize = flag(attributes, "colourize", Colourize);
		Scale = flag(attributes, "scale", Scale);
		Designaids = flag(attributes, "designaids", Designaids);
		Mirror = flag(attributes, "mirror", Mirror);
		Tile = flag(attributes, "tile", Tile);
		SoftMask = flag(attributes, "softmask", SoftMask);
	}

	private static boolean flag(Map attributes, String key, boolean current) {
		String value = (String) attributes.get(key);
		if (value == null) {
			return current;
		}
		return Boolean.valueOf(value).booleanValue();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cloneable is implemented, so this cannot happen.
			throw new InternalError(e.getMessage());
		}
	}
}
