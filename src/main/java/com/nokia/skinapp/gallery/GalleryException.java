package com.nokia.skinapp.gallery;

/**
 * Creates an Exception for Gallery.
 */
public class GalleryException extends Exception {
	/**
	 * Empty by default, so the no-argument constructor reports an empty message rather than null.
	 */
	private String errorMessage = "";
	/** Constructor */
	public GalleryException() {}

	/** Constructor */
	public GalleryException(String errormsg) {
		errorMessage = errormsg;
	}

	/** Gets the message */
	public String getMessage() {
		return errorMessage;
	}
}
