/*
 * Describes one item in the trashcan: where it now sits, where it came from, both names and an
 * icon. The folder and file icons are built once, when the class is initialized, and shared by all
 * items.
 */
package com.nokia.skinapp.browser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Used to hold the deleted file/folder information in the Trashcan
 */
class TrashcanData {
	/**
	 * Must stay declared above the icon fields. Static initializers run in text order, and since
	 * this field is not final it would still be 0 when the icons are built if it came after them.
	 */
	private static int iconSize = 20;
	private static ImageIcon folderIcon = createFolderIcon();
	private static ImageIcon fileIcon = createFileIcon(); 
	private String dataName;
	private String filePath;
	private String deletedFileName;
	private String deletedFilePath;
	private ImageIcon dataIcon = null;
	
	/**
	 * deletedFilePath is the item's location inside the trashcan and filePath its original
	 * location. The icon depends on whether the trashcan copy is a directory, and getFileName
	 * returns the original name.
	 */
	TrashcanData( String deletedFilePath, String filePath) {
		
		this.deletedFilePath = deletedFilePath;
		this.filePath = filePath;
		File info = new File(deletedFilePath);
		File originalFileInfo = new File(filePath);
		this.deletedFileName = info.getName();
		this.dataName = originalFileInfo.getName();
		if (info.isDirectory()) {
			this.dataIcon = folderIcon;
		} else {
			this.dataIcon = fileIcon;
		}
	}

	String getFilePath() {
		return filePath;
	}
	
	String getDeletedFilePath() {
		return deletedFilePath;
	}
	
	String getFileName() {
		return dataName;
	}
	
	String getDeletedFileName() {
		return deletedFileName;
	}

	ImageIcon getImageIcon() {
		return dataIcon;
	}

	private static ImageIcon createFolderIcon() {
		Image iconImg = null;
		try {
			BufferedImage bufferedImg =	ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_FOLDER_ICON")));
			// The icon path is read from the properties bundle, and the 20-pixel size is
			// multiplied by the screen width and height factors.
			iconImg = bufferedImg.getScaledInstance((int) (iconSize*ScrnDim.wdthFtr()), (int) (iconSize*ScrnDim.hghtFtr()), Image.SCALE_SMOOTH);
			
	    } catch(Exception e) {
	    	// On any failure, including a missing key, a blank transparent 20x20 image is used
	    	// without the screen factors. The folder icon reports the failure in a dialog, while
	    	// the file icon only logs it.
	    	JOptionPane.showMessageDialog(null, BrowserProperty.getPropLocale("TRASHCAN_FOLDERICON_ERR_MSG"));
	    	iconImg = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
	    }
		ImageIcon folderIcon = new ImageIcon(iconImg);
	    return folderIcon;
	}

	private static ImageIcon createFileIcon() {
		Image iconImg = null;
		try {
			BufferedImage bufferedImg =	ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_FILE_ICON")));
			iconImg = bufferedImg.getScaledInstance((int) (iconSize*ScrnDim.wdthFtr()), (int) (iconSize*ScrnDim.hghtFtr()), Image.SCALE_SMOOTH);
			
	    } catch(Exception e) {
	    	Debug.out(BrowserProperty.getPropLocale("TRASHCAN_FILEICON_ERR_MSG"));
	    	iconImg = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
	    }
		ImageIcon fileIcon = new ImageIcon(iconImg);
	    return fileIcon;
	}
}
