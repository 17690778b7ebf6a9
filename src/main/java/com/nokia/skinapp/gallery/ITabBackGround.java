package com.nokia.skinapp.gallery;

import java.awt.Color;

/** An interface for GalleryButtonPanel and SkinCreator to communicate  */
public interface ITabBackGround {

	/**
	 * Saves the bacground skin is Model and Draws on Background Image Panel
	 * 
	 * @param colour 	The colour to set to background
	 * @param tabType 	The value of the default skin tab (TabWindow.LANDSCAPE_TAB or TabWindow.PORTRAIT_TAB)
	 * @param isDefault	If to set this background in default skin (when "Default" option selected in MenuPanel)
	 * 					or only in current skin.
	 */
	public void setTabBackGround(Color colour, int tabType, boolean isDefault);

	/**
	 * Sets the background for all background tabs in the default skin for an operator
	 * 
	 * @param newColor    The colour to set
	 */
	public void setBackgroundColor(Color newColor);
}
