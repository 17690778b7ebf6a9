package com.nokia.skinapp.general;

import java.io.File;

/**
 * File chooser of the settings pane: it picks a directory, or a file when built with true.
 */
public class OwnFileChooser extends SkinAppFileChooser {

	/**
	 * A chooser for directories.
	 */
	public OwnFileChooser() {
		this(false);
	}

	/**
	 * @param fileSelection true to choose files, false to choose directories
	 */
	public OwnFileChooser(boolean fileSelection) {
		setFileSelectionMode(fileSelection ? FILES_ONLY : DIRECTORIES_ONLY);
	}

	/**
	 * Returns the absolute path of the selected file or directory, or null when none is
	 * selected.
	 */
	public String getFilePath() {
		File selected = getSelectedFile();
		if (selected == null) {
			return null;
		}
		return selected.getAbsolutePath();
	}
}
