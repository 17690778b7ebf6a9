/*
 * Checked exception whose getMessage returns the text passed to its constructor.
 */
package com.nokia.skinapp.browser;

public class BrowserException extends Exception{
	private String errorMessage = "";
	
	public BrowserException (String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public String getMessage () {
		return errorMessage;
	}
}
