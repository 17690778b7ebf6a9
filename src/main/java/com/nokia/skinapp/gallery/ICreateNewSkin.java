package com.nokia.skinapp.gallery;

import com.nokia.skinapp.model.S60Skin;

/**
 * An interface to listen to add new skin create event.
 */
public interface ICreateNewSkin {
	/**
	 * Add a new skin
	 * 
	 * @param newSkin	A new <code>S60Skin</code> to add
	 */
	public void addCreateNewSkin(S60Skin newSkin);
}
