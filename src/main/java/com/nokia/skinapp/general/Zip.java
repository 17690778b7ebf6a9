package com.nokia.skinapp.general;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;

/**
 * Puts a list of files of one directory into a zip file in the output directory.
 */
public class Zip {

	/**
	 * Window that shows the wait cursor while the zip is written.
	 */
	private JFrame frame;
	private String outputDirName;
	private String zipFileName;
	private String[] fileNames;
	private String sourceDirName;

	public Zip(JFrame frame) {
		this.frame = frame;
	}

	public void setOutputDirName(String outputDirName) {
		this.outputDirName = outputDirName;
	}

	/**
	 * @param zipFileName the zip's name with its extension, e.g. "MySkin.zip"
	 */
	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	/**
	 * @param fileNames the names of the files, relative to sourceDirName
	 * @param sourceDirName the directory holding them
	 */
	public void setFileNames(String[] fileNames, String sourceDirName) {
		this.fileNames = fileNames;
		this.sourceDirName = sourceDirName;
	}

	/**
	 * Writes outputDir/zipFileName with one entry per file, named as given. A missing file
	 * stops the zip with an exception.
	 */
	public void zipFiles() throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(outputDirName, zipFileName)));
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			byte[] buffer = new byte[8192];
			for (int i = 0; i < fileNames.length; i++) {
				FileInputStream in = new FileInputStream(new File(sourceDirName, fileNames[i]));
				try {
					out.putNextEntry(new ZipEntry(fileNames[i]));
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					out.closeEntry();
				} finally {
					in.close();
				}
				Debug.out("Zipped : " + fileNames[i]);
			}
		} finally {
			out.close();
			frame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
