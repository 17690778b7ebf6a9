package com.nokia.skinapp.parser;

import java.util.Arrays;

public class SkinAppParserException extends Exception {

	/**
	 * Constructor
	 */
	public SkinAppParserException() {
		super();
	}

	/**
	 * Constructor
	 */
	public SkinAppParserException(String message) {
		super(message);
	}

	/**
	 * Function which prints usable readable form of the exception
	 */
	public String toString() {
		// Adds the whole stack trace on one line, so a logged toString shows where parsing failed.
		String sOutput = "File parsing exception " + getMessage() + "\n"
				+ "Stack trace:\n" + Arrays.toString(getStackTrace());
		return sOutput;
	}
}
