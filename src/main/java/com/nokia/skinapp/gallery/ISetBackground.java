package com.nokia.skinapp.gallery;

import java.awt.Color;

/** An interface for SkinEditor to listen to Colour Chooser  */
interface ISetBackground {

	/**
	 * Sets the indicated colour as current in the Image Editor Background
	 * 
	 * @param colour The color to set
	 */
	public void setselectedColor(Color colour);
}
