package com.nokia.skinapp.general;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names that start with a given text. It serves both the counting of existing
 * files for a unique name and the recursive search of SkinFileUtils, where directories must
 * pass so that the search can enter them.
 */
public class PatternMatchFilter implements FilenameFilter {

	private String prefix;
	private boolean acceptDirectories;
	private boolean matchCase;

	/**
	 * Accepts directories, and names that start with pattern, ignoring case.
	 */
	public PatternMatchFilter(String pattern) {
		this(pattern, true, false);
	}

	/**
	 * @param prefix the text the names must start with
	 * @param acceptDirectories true to accept every directory whatever its name
	 * @param matchCase true to compare the prefix with its case
	 */
	public PatternMatchFilter(String prefix, boolean acceptDirectories, boolean matchCase) {
		this.prefix = prefix;
		this.acceptDirectories = acceptDirectories;
		this.matchCase = matchCase;
	}

	public boolean accept(File dir, String name) {
		if (acceptDirectories && new File(dir, name).isDirectory()) {
			return true;
		}
		if (matchCase) {
			return name.startsWith(prefix);
		}
		return name.toLowerCase().startsWith(prefix.toLowerCase());
	}
}
