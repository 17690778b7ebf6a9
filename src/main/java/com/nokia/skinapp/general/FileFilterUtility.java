package com.nokia.skinapp.general;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter built step by step: extensions are added one at a time, without the dot.
 * Directories are always shown.
 */
public class FileFilterUtility extends FileFilter {

	private Vector extensions = new Vector();
	private String description = null;

	public FileFilterUtility() {
	}

	/**
	 * Adds an extension without its dot, e.g. "cer".
	 */
	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Accepts directories and files whose extension, after the last dot, is one of those added;
	 * case is ignored.
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		if (dot == -1) {
			return false;
		}
		return extensions.contains(name.substring(dot + 1).toLowerCase());
	}
}
