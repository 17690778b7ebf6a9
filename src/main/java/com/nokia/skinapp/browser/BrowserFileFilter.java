/*
 * Decides by file name whether a file is accepted, switching on a static flag shared by all
 * callers. When the flag is true it accepts names ending in .sis or .tdf; otherwise it accepts
 * names matching an image pattern. Both checks ignore case.
 */
package com.nokia.skinapp.browser;

import java.util.regex.Pattern;

public class BrowserFileFilter {
	private static final String sknFileExtn = ".tdf".toLowerCase();

	private static final String sisFileExtn = ".sis".toLowerCase();

	private static boolean filterImage = true;
	
	/**
	 * Each pattern must match the whole lower-cased name; a trailing .* also accepts suffixes, so
	 * "a.jpg.bak" and "b.tiff" pass.
	 */
	private static String[] supportedImageFormats = {".*\\.raw", ".*\\.wbmp", ".*\\.jfif", ".*\\.pnm", 
		".*\\.tif.*", ".*\\.png", ".*\\.jpg.*", ".*\\.jpeg.*", ".*\\.gif", ".*\\.bmp"};

	public static boolean filter (String sfileName) {
		if (filterImage) {
			return BrowserFileFilter.isXmlOrSis(sfileName);
		}
		else {
			return BrowserFileFilter.isImage(sfileName);
		}
		
	}
	
	public static boolean isImage(String sfileName) {

		for (int i = supportedImageFormats.length - 1; i >= 0; i--) {

			if (Pattern.matches(supportedImageFormats[i], sfileName
					.toLowerCase()))
				return true;
		}

		return false;
	}

	public static boolean isXmlOrSis(String sfileName) {

		if (sfileName.toLowerCase().endsWith(sisFileExtn) || sfileName.toLowerCase().endsWith(sknFileExtn))
			return true;

		return false;
	}
	
	public static void setFilterFlag (boolean flagValue) {
		BrowserFileFilter.filterImage = flagValue;
	}
}
