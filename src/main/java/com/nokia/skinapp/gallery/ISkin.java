package com.nokia.skinapp.gallery;

import com.nokia.skinapp.model.S60Skin;

import java.awt.Rectangle;

/** An interface for GalleryButtonPanel and SkinCreator to communicate  */
public interface ISkin {

	/**
	 * Loads the skin when Default option selected in MenuPanel for fist time
	 * 
	 * @param skin 	The S60Skin to load
	 * @param flag 	<code>true</code> to load gallery from scratch (in case it
	 * 				was not loaded yet), <code>false</code> to load only those
	 * 				TabBackgroundPanels whose tab index can contain tabs in this
	 * 				skin.
	 */
	public void loadSkinInGallery(S60Skin skin, boolean flag);

	/**
	 * Returns the thumbnail size
	 */
	public Rectangle getBoundsforBrowser();
}
