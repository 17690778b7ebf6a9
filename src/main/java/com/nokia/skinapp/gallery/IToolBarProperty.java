package com.nokia.skinapp.gallery;

/** An interface for UI Settings tool  */
interface IToolBarProperty {

	/**
	 * Shows or hides Tools
	 * 
	 * @param selected Indicates if Window controls & Skin area are visible
	 */
	public void setToolBarProperty(boolean selected);
}
