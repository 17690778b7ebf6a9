package com.nokia.skinapp.gallery;

import java.util.EventListener;

/** An interface to listen to Create New Skin event */
public interface ICreateSkin extends EventListener {
	/**
	 * Called on the Create New Skin event; carries no event data.
	 */
	public void createNew();
}
