package com.nokia.skinapp.parser;

import com.nokia.skinapp.model.S60Skin;

/**
 * Base of the parsers SkinReader drives. Each one reads a single file into an S60Skin: the lean
 * parse fills only what the gallery and My Works need, the fat parse everything the editor needs.
 */
public abstract class SkinParser {

	/**
	 * File to be parsed
	 */
	private String parseFile;

	/**
	 * True while a new skin is built from the file; entities it matches then start unselected.
	 */
	protected boolean isNewSkin = false;

	/**
	 * Constructor
	 * 
	 * @param file
	 *            file to be parsed
	 */
	public SkinParser(String file) {
		this.parseFile = file;
	}

	public String getParseFile() {
		return parseFile;
	}

	public void setIsNew(boolean isNew) {
		this.isNewSkin = isNew;
	}

	/**
	 * Fills the skin with the details a client needs to show it
	 */
	abstract void parseLean(S60Skin sk) throws SkinAppParserException;

	/**
	 * Fills the skin with all the details of the file
	 */
	abstract void parseFat(S60Skin sk) throws SkinAppParserException;
}
