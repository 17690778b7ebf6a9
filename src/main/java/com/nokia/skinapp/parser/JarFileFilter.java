package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.SkinAppBundle;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Class JarFileFilter. Filters the files to display and
 * uses the specified extension.
*/

class JarFileFilter extends FileFilter {
	private final static String tpf = ".tpf";

    /**
     * Accepts the specified file.
     *
     * @param  f the file.
     *
     * @return boolean the boolean whether to accept or not depends
     * 			specified extension.
    */

     public boolean accept(File f) {    	    	
    	// Directories must pass so the file chooser can still browse into them.
    	if (f.isDirectory()) {
    		return true;
    	}
        // The suffix test is case-sensitive, so a name ending in .TPF is hidden.
        return f.getName().endsWith(tpf);
     }

    /**
     * Returns the description of the accepted file.
     *
     * @return String the description of the file.
    */

    public String getDescription() {
		return SkinAppBundle.getLocale().getString("THEME_PKG_FILE_DESC");

    }
}
