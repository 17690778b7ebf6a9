package com.nokia.skinapp.gallery;

/**
 * An interface for indicating a newly opened skin in GalleryPane.
 */
public interface IOpenSkin {
	/** Notifies that a new skin has been opened */
	public void skinOpened();
}
