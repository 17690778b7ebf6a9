package com.nokia.skinapp.parser;

import com.nokia.skinapp.model.S60Skin;

/**
 * Reads a layout file of a phone into the skin through LAFParser: the screen size, and the
 * layouts, parts and design aids of the entities the design files created.
 */
public class SkinLayoutParser extends SkinParser {

	public SkinLayoutParser(String file) {
		super(file);
	}

	/**
	 * Layout files have no lean form, so a lean parse does the full parse.
	 */
	void parseLean(S60Skin sk) throws SkinAppParserException {
		parseFat(sk);
	}

	void parseFat(S60Skin sk) throws SkinAppParserException {
		new LAFParser().initializeParser(sk, getParseFile());
	}
}
