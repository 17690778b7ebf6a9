package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * Static helpers shared by the whole application: paths and directories, tagged drag strings,
 * colours, icon scaling and the frame part positions.
 */
public class SkinAppUtils {

	/**
	 * Values returned by getOS.
	 */
	public static final int WINDOWS = 0;
	public static final int MAC = 1;
	private static final int OTHER_OS = 2;

	/**
	 * Order in which the nine parts of a frame are written into the skin descriptor: the four
	 * corners, the four sides, then the centre. The entries are the values partPosition returns.
	 */
	public static String[] partsOrder = {"tl", "tr", "bl", "br", "t", "b", "l", "r", "center"};

	/**
	 * Joins a directory and a file name into one absolute path.
	 * An absolute file name is kept as it is. A relative one is taken in dir, or in the working
	 * directory when dir is null (a new theme has no skin directory yet).
	 * @param dir the directory, may be null
	 * @param file the file name
	 * @return the canonical path
	 * @throws SkinAppException if no file name is given or the path cannot be resolved
	 */
	public static String makeAbsolutePath(String dir, String file) throws SkinAppException {
		if(file == null) {
			throw new SkinAppException("No file name given for the directory " + dir);
		}
		File path = new File(file);
		if(!path.isAbsolute()) {
			path = new File(dir, file);
		}
		try {
			return path.getCanonicalPath();
		} catch(IOException e) {
			throw new SkinAppException("Unable to make an absolute path of " + file + ". " + e.getMessage());
		}
	}

	/**
	 * Copies srcDir/srcName to dstDir/dstName, replacing an existing file. A failure is only
	 * logged.
	 */
	public static void copyFile(String srcName, String srcDir, String dstName, String dstDir) {
		try {
			Files.copy(new File(srcDir, srcName).toPath(), new File(dstDir, dstName).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch(IOException e) {
			Debug.out("[SkinAppUtils]\tUnable to copy " + srcName + " to " + dstDir + ". " + e.getMessage());
		}
	}

	/**
	 * Returns the temp directory of system to make the temp directory.
	 *@return The temp directory .
	 *@exception If any error occured to get the temp folder.
	 */
	public static String getTempDirectory() throws SkinAppException {
		// A SecurityException from reading the property is rethrown as SkinAppException.
		try{
			return System.getProperty("java.io.tmpdir");

		}catch (Exception ex){
			throw new SkinAppException ("Unable to get the name of the temp directory. " + ex.getMessage());
		}
	}

	/**
	 *Creates the given directory, with any missing parent directories.
	 *
	 * @param directoryName The name of the directory.
	 * @exception If the directory could not be created.
	 */
	public static void createDirectory(String directoryName) throws SkinAppException {
		try{
			File dirFile = new File(directoryName);

			boolean result = dirFile.mkdirs();

			if(result==false){
				throw new SkinAppException("Unable to create the directory '" +directoryName +"'. "+
				"Check access permission/disk space. ");
			}
		}catch(Exception ex){
			throw new SkinAppException("Unable to create the directory '" + directoryName+"'. "+
			"Check access permission/disk space. "+ex.getMessage());
		}
	}

	/**
	 * Deletes the given directory and all of its contents including all sub directories.
	 * A null or missing directory is left alone.
	 * @param directoryName The directory name
	 *@exception If unable to delete directory
	 */
	public static void deleteDirectory(String directoryName) throws SkinAppException {
		new com.nokia.skinapp.createsis.SkinMaker(null).deleteDirectory(directoryName);
	}

	/**
	 *Appends the given sufix string to the string directory to generate a new unique directory name.
	 *The directory itself is not created.
	 *
	 * @param directory The string on which directory name will be generated.
	 * @param string  The string which will be appended to the directory to generate the directory name.
	 *
	 *@return The unique directory name on success.
	 *@exception If any error occured while generating unique name .
	 */
	public static String generateUniqueDirectoryName(String directory, String string) throws SkinAppException {
		StringBuffer path = new StringBuffer();
		path.append(directory);
		path.append(File.separator);
		path.append(string);
		String dirPath = path.toString();
		boolean fileExists = new File(dirPath).exists();
		//Create random no.
		int maxIntForRandom = 1431655764;
		int index =0;
		Random randomNo = new Random();
		//create String buffer for temp.
		StringBuffer tmpfName = new StringBuffer(path.toString());
		try{
			// If the plain path is free it is returned unchanged. Otherwise digits are appended
			// with no separator, as "/tmp/skin" becoming "/tmp/skin4821", until a free name is
			// found.
			while(fileExists == true){
				index  = randomNo.nextInt(maxIntForRandom);
				tmpfName.delete(0,tmpfName.length());
				tmpfName.append(dirPath);
				tmpfName.append(index);
				String testName = tmpfName.toString();
				Debug.out("[SkinAppUtils]\ttmpfName :"+tmpfName);
				fileExists = new File(testName).exists();
			}
			return tmpfName.toString();
		}catch(Exception ex){
			throw new SkinAppException("Unable to generate temporary directory name. "+ex.getMessage());
		}
	}

	/**
	 * Returns the text between tag and its closing tag, e.g. getTaggedInfo("<app>myworks</app>",
	 * "<app>") gives "myworks".
	 * @param data the tagged string
	 * @param tag the opening tag, brackets included
	 * @return the text, or null if data does not hold the tag and its end
	 */
	public static String getTaggedInfo(String data, String tag) {
		String endTag = "</" + tag.substring(1);
		int start = data.indexOf(tag);
		if(start == -1) {
			return null;
		}
		start += tag.length();
		int end = data.indexOf(endTag, start);
		if(end == -1) {
			return null;
		}
		return data.substring(start, end);
	}

	/**
	 * Returns WINDOWS or MAC for those systems, another value for the rest.
	 */
	public static int getOS() {
		String osName = System.getProperty("os.name");
		if(osName.startsWith("Windows")) {
			return WINDOWS;
		}
		if(osName.startsWith("Mac")) {
			return MAC;
		}
		return OTHER_OS;
	}

	/**
	 * Converts hex to rgb. The text may start with 0x; then the six digits follow, so "0xFF8000"
	 * and "ff8000" both give 255, 128, 0.
	 */
	public static int[] hexToRGB(String hex) {
		if(hex.startsWith("0x") || hex.startsWith("0X")) {
			hex = hex.substring(2);
		}
		int[] endresult = new int[3];
		// Each pair of hex digits is one channel. Integer.parseInt throws NumberFormatException
		// on any non-hex pair.
		endresult[0] = Integer.parseInt(hex.substring(0,2),16);
		endresult[1] = Integer.parseInt(hex.substring(2,4),16);
		endresult[2] = Integer.parseInt(hex.substring(4,6),16);
		return endresult;
	}

	/**
	 * Converts the colour to "0x" and six hex digits, e.g. Color(0,0,255) gives "0x0000ff".
	 */
	public static String rgbToHex(Color colour) {
		// getRGB packs alpha into the top byte, so the mask keeps only RGB. toHexString drops
		// leading zeros, so the loop below pads to six digits.
		String hexstr = Integer.toHexString(colour.getRGB() & 0x00FFFFFF);
		while(hexstr.length() < 6) {
			hexstr = "0" + hexstr;
		}
		return "0x" + hexstr;
	}

	/**
	 * Scales an icon image for the My Works tree, keeping its aspect ratio. The longer side
	 * becomes the tree's icon size: 25 for small icons (style 0), 35 for large icons (style 1).
	 */
	public static Image getScaledImage(Image img, int style) {
		int size = (style == 1) ? 35 : 25;
		if(img.getWidth(null) > img.getHeight(null)) {
			return img.getScaledInstance(size, -1, Image.SCALE_SMOOTH);
		}
		return img.getScaledInstance(-1, size, Image.SCALE_SMOOTH);
	}

	/**
	 * Hides the row of the file chooser whose label shows labelText: the label and the
	 * component it labels, e.g. the files-of-type combo box.
	 */
	public static void makeComponentInvisible(JFileChooser chooser, String labelText) {
		hideLabelledRow(chooser, labelText);
	}

	private static boolean hideLabelledRow(Container container, String labelText) {
		Component[] children = container.getComponents();
		for(int i = 0; i < children.length; i++) {
			if(children[i] instanceof JLabel && labelText != null
					&& labelText.equals(((JLabel)children[i]).getText())) {
				JLabel label = (JLabel)children[i];
				label.setVisible(false);
				if(label.getLabelFor() != null) {
					label.getLabelFor().setVisible(false);
				}
				return true;
			}
			if(children[i] instanceof Container && hideLabelledRow((Container)children[i], labelText)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the position of a frame part from its id: the last word of the id, between
	 * underscores, that names a position. For example "qsn_fr_popup_corner_tl" gives "tl" and
	 * "qsn_fr_popup_center_query" gives "center".
	 * @return one of the partsOrder values, or null if the id names no position
	 */
	public static String partPosition(String partId) {
		String[] words = partId.toLowerCase().split("_");
		for(int i = words.length - 1; i >= 0; i--) {
			for(int j = 0; j < partsOrder.length; j++) {
				if(words[i].equals(partsOrder[j])) {
					return partsOrder[j];
				}
			}
		}
		return null;
	}
}
