package com.nokia.skinapp.general;

/**
 * Implemented by whatever can persist the current theme. save takes no arguments and returns
 * nothing.
 */
public interface ISaveTheme {
	
	/**
	 * Saves the theme.
	 */
	public void save();
}
