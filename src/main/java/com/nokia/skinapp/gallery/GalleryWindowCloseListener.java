package com.nokia.skinapp.gallery;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This is a Window Listener for closing the Gallery view.
 */
class GalleryWindowCloseListener extends WindowAdapter {

	private final GalleryView galleryView;

	/**
	 * Constructor
	 * 
	 * @param galleryView	The associated gallery view to close when this event occurs.
	 */
	GalleryWindowCloseListener( GalleryView galleryView )
	{
		this.galleryView = galleryView;
	}
	
	/**
	 * Handles the window closing event.
	 * 
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent we)
	{ 
		// Closing the window hands control to the gallery view's onExit; this listener does no
		// disposal of its own.
		galleryView.onExit();
	}
}
