package com.nokia.skinapp.gallery;

import java.awt.Color;

/**
 * An interface for setting the background colour for the Image Editor panel.
 */
public interface IBackgroundImageListener
{
	/**
	 * Sets the background image's colour.
	 * 
	 * @param colour			The colour to change to.
	 * @param selectedTabValue	The value of the skin where to change the colour.
	 * @param defaultTabValue	Whether the default skin is changed as well.
	 */
	public void setBackgroundColor(Color colour, int selectedTabValue, boolean defaultTabValue);
}
