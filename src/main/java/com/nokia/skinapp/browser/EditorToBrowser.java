package com.nokia.skinapp.browser;

import com.nokia.skinapp.model.SkinBasicData;

import java.util.ArrayList;

/**
 * Interface that must be implemented by the Browser to allow the Editor to update the Browser (and also update the MyWorks and Library).
 */
public interface EditorToBrowser {

	void updateBrowser(SkinBasicData skin);
	
	void updateMyWorks();
	
	/**
	 * Takes a raw ArrayList, so the compiler does not check the element type.
	 */
	void updateLibrary(ArrayList archiveThemes);
}
