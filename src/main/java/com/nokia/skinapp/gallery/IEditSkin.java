package com.nokia.skinapp.gallery;

import java.util.EventListener;

/** An interface to listen to 3D view button ("Edit skin") event */
public interface IEditSkin extends EventListener {
	/**
	 * Called when the 3D view ("Edit skin") button fires; no event data.
	 */
	public void editSkin();
}
