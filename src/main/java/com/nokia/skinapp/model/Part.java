package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

/**
 * Represents part element: a skinnable entity inside an Element.
 */
public class Part extends SkinnableEntity {

	/**
	 * Constructor of Part
	 * @param name the name of Part
	 */
	public Part(String name) {
		super();
		setName(name);
	}

	/**
	 * Not to be called since a part can't have children.
	 */
	public void addChild(Object child) throws SkinAppException {
	}
}
