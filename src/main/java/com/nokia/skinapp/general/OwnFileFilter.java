package com.nokia.skinapp.general;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing directories and the files with one of the given extensions.
 */
public class OwnFileFilter extends FileFilter {

	/**
	 * Extensions with their dot, e.g. ".tdf".
	 */
	private String[] extensions;
	private String description;

	/**
	 * @param extensions the accepted extensions, dot included, e.g. {".sis", ".tdf"}
	 * @param description the text shown in the chooser's file type list
	 */
	public OwnFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	/**
	 * Directories pass so the chooser can still browse into them. The extension test ignores
	 * case, so "THEME.TDF" is shown too.
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (name.endsWith(extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
