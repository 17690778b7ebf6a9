package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppFileChooser;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Export a skin to Nokia Theme Package format (*.tpf)
 * 
 */

public class SkinExporter {

	/* ClonedSkin represents the skin which is about to export */
	private S60Skin exportedSkin;
	private String tempDir;
	private String sourceSkinDir;
	private String targetSkinDir;
	private String exportName;
	private JFrame frame = null;
	private String saveFileName = null;
	private JComponent panel = null;

	/**
	 * Constructor to initialize the skin to export
	 * 
	 * @param skin
	 * @param panel
	 * @throws SkinAppException
	 */
	public SkinExporter(JFrame frame, S60Skin skin, JComponent panel)
			throws SkinAppException {
		this.panel = panel;
		this.frame = frame;

		exportName = skin.getName();
		// clone the skin for export
		try {
			// Export works on a clone because copyImages rewrites image file names and mask paths
			// to bare names, and the skin open in the editor must keep its own paths.
			exportedSkin = (S60Skin) skin.clone();
		} catch (Exception e) {
			panel.setCursor(Cursor.getDefaultCursor());
			throw new SkinAppException(
					"Unable to clone the skin for export Error:"
							+ e.getMessage());
		}
		// Image and screensaver files are read from the original skin's folder, while the model
		// written into the package is the clone.
		sourceSkinDir = skin.getSkinDir();
	}

	/**
	 * Functional APIs
	 * 
	 * @throws SkinAppException
	 */
	public void export() throws SkinAppException {
		try {
			// set UIManager to specific text
			UIManager
					.put(
							"FileChooser.fileNameLabelText",
							SkinAppBundle.getLocale().getString(
									"PROPERTIES_UIMANAGER_DIRECTORY"));
			// The copy, save and packaging steps run inside the chooser's listener, so they finish
			// before this call returns.
			fileforSkinJar();

		} catch (SkinAppException e) {
			// reset the mouse cursor before throwing exception caught from
			// lower layer
			panel.setCursor(Cursor.getDefaultCursor());
			throw new SkinAppException("Export failed " + e.getMessage());
		} finally {
			// kept for inspection only when debugging, as SkinMaker does
			if (!Debug.isDebugged()) {
				deleteTempDir();
			}
		}
	}

	/**
	 * Copy files other than image from sourceSkinDir to skin jar folder
	 * Currently only copying the screensaver file.
	 * 
	 * @throws SkinAppException
	 */
	private void exportMiscellaneous() throws SkinAppException {
		// The screensaver attribute names a file relative to the source skin folder; a skin
		// without one exports no extra file.
		String fshlName = exportedSkin.getAttributeValue("screensaver");
		if (fshlName != null)
			copyFile(fshlName, sourceSkinDir, targetSkinDir);
	}

	/**
	 * Export all the images - Copy the image from source skin directory to
	 * target skin directory
	 * 
	 * @throws SkinAppException
	 */
	public void exportImages() throws SkinAppException {
		List allEnts = exportedSkin.getAllElements();
		for (int i = 0; i < allEnts.size(); i++) {
			SkinnableEntity entity = (SkinnableEntity) allEnts.get(i);
			copyImages(entity);

			if (entity.hasChildNodes()) {
				List children = entity.getChildren();
				for (int j = 0; j < children.size(); j++) {
					SkinnableEntity childEntity = (SkinnableEntity) children
							.get(j);
					copyImages(childEntity);
				}
			}
		}
	}

	/**
	 * Every image that names a file ends up in the package. A missing source is first created as a
	 * blank white BMP sized to the entity's default layout, so the tdf never refers to an absent
	 * file.
	 */
	private void copyImages(SkinnableEntity entity) throws SkinAppException {
		List images = entity.getAllImages();
		if (images != null && images.size() > 0) {
			for (int j = 0; j < images.size(); j++) {
				SkinImage img = (SkinImage) images.get(j);
				String imagePath = img.getImageFile();
				if (imagePath != null) {
					String mapFile = sourceSkinDir + File.separator + imagePath;
					File mapFileObj = new File(mapFile);
					if (!mapFileObj.exists()) {
						LayoutInfo info = entity.getLayoutInfo(entity
								.getDefaultLocId());
						SkinappJaiUtil.saveAsBMP(SkinappJaiUtil
								.getBlankImage(info.W(), info.H(),
										java.awt.Color.WHITE), mapFile);

					}
					copyFile(imagePath, sourceSkinDir, targetSkinDir);
					// image file name should be written in TPF without path
				
					img.setAttribute("filename", new File(sourceSkinDir,
							imagePath).getName());
					// A mask is copied and renamed only if its file exists; otherwise its mask
					// attribute is left as it was.
					String maskPath = img.getMask(entity.getToolBox().SoftMask);
					if (maskPath != null) {
						File maskFile = new File(sourceSkinDir, maskPath);
						if (maskFile.exists()) {
							copyFile(maskPath, sourceSkinDir, targetSkinDir);
							// image file name should be written in TPF without
							// path
							maskPath = new File(sourceSkinDir, maskPath)
									.getName();
							img.setMask(entity.getToolBox().SoftMask, maskPath);
						}
					}

				}
			}
		}
	}

	/**
	 * Copies into toDir under the bare file name, e.g. "images/bg.bmp" becomes toDir/bg.bmp, which
	 * matches the bare names written into the tdf.
	 */
	private void copyFile(String fileName, String fromDir, String toDir)
			throws SkinAppException {
		FileInputStream iFile = null;
		FileOutputStream oFile = null;
		String fromFile = SkinAppUtils.makeAbsolutePath(fromDir, fileName);

		int sepIndex = fileName.lastIndexOf(File.separator);
		if (sepIndex != -1)
			fileName = fileName.substring(sepIndex + 1);
		String toFile = SkinAppUtils.makeAbsolutePath(toDir, fileName);

		// An image shared by several entities is copied once. A different source with the same
		// bare name is not copied over the first one.
		if (new File(toFile).exists())
			return; // already copied

		try {

			Debug.out(this, "Copying source file :" + fromFile
					+ " to target file:" + toFile);

			iFile = new FileInputStream(fromFile);
			oFile = new FileOutputStream(toFile);

			int c;
			while ((c = iFile.read()) != -1) {
				oFile.write(c);
			}
			iFile.close();
			oFile.close();
		} catch (Exception e) {
			throw new SkinAppException("Unable to copy file :" + fileName
					+ " error :" + e.getMessage());
		}
	}

	/**
	 * The skin goes into a subfolder named after the skin, inside a uniquely named temp folder.
	 * tempDir itself is what the packager receives.
	 */
	private void createTempDir() throws SkinAppException {
		String tempDirectory = SkinAppUtils.getTempDirectory();

		tempDir = SkinAppUtils.generateUniqueDirectoryName(tempDirectory,
				exportedSkin.getName());

		targetSkinDir = tempDir + File.separator + exportedSkin.getName();

		SkinAppUtils.createDirectory(targetSkinDir);
	}

	public void deleteTempDir() throws SkinAppException {
		SkinAppUtils.deleteDirectory(tempDir);
	}

	/**
	 * This must run after exportImages, because the tdf is written from the clone whose file names
	 * that step rewrote.
	 */
	private void saveClonedSkin() throws SkinAppException {
		String skinFile = targetSkinDir + File.separator
				+ exportedSkin.getName() + ".tdf";
		SkinWriter writer = new SkinWriter(exportedSkin, skinFile);
		writer.init();
		writer.createXMLFromS60Skin();
	}

	/**
	 * get the directory to save the theme package in
	 * 
	 * @throws SkinAppException
	 */

	private void fileforSkinJar() throws SkinAppException {
		final JFileChooser jfc = new SkinAppFileChooser();
		Object selectedFile = null;
		final Exception[] failure = new Exception[1];
		// The user picks a folder, and the package file name always comes from the skin name.
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String title = SkinAppBundle.getLocale().getString("SKIN_EXPORT");
		jfc.setDialogTitle(title + "  " + exportName + ".tpf");
		jfc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand() == JFileChooser.APPROVE_SELECTION) {
					File file = jfc.getSelectedFile();
					if (file != null && file.exists()) {
						saveFileName = file.toString();
						// Give the required cursor
						panel.setCursor(FontAndColorChooser.getWaitCursor());
					}
				} else {
					// Any action other than approve clears saveFileName, so nothing is exported.
					saveFileName = null;
				}
				if (saveFileName == null) {
					return;
				}

				// The order matters: the temp folder must exist before copying, images are copied
				// before the tdf so that bare names are saved, and the tdf is written before
				// packaging. actionPerformed cannot throw checked exceptions, so failures are
				// recorded and rethrown once the dialog closes.
				try {
					createTempDir();
					exportMiscellaneous();
					exportImages();
					saveClonedSkin();
					saveSkinJar();
				} catch (Exception exe) {
					exe.printStackTrace();
					failure[0] = exe;
				}
			}
		});

		SkinAppUtils.makeComponentInvisible(jfc, UIManager
				.getString("FileChooser.filesOfTypeLabelText"));

		// showDialog blocks until the dialog closes. The label text is reset afterwards so that
		// later choosers show the file label.
		jfc.showDialog(panel, title);
		// reset UIManager's text
		UIManager.put("FileChooser.fileNameLabelText", SkinAppBundle.getLocale()
				.getString("PROPERTIES_UIMANAGER_FILE"));
		if (failure[0] != null)
			throw new SkinAppException(failure[0].getMessage());
	}

	/**
	 * Create the theme package in the chosen location, if one was chosen.
	 * 
	 * @throws SkinAppException
	 */
	public void saveSkinJar() throws SkinAppException {

		// calls the exporter executable to create the package for the given theme
		if (saveFileName != null)
			createSkinJar(saveFileName);
	}

	/**
	 * call the exporter executable passing the temp dir, the target location
	 * and the package file name
	 * 
	 * @param targetFile
	 *            Skin package
	 * @throws SkinAppException
	 */

	public void createSkinJar(String targetFile) throws SkinAppException {

		try {
			Process p;
			BufferedReader processInput;
			// use property bundle to get the exe file name
			String exeFileName = SkinAppBundle.getPropBundle().getString(
					"SKIN_EXPORTER");
			// The skin name is trimmed, e.g. "Ocean " gives the package name "Ocean.tpf".
			String fileList = exportedSkin.getName().trim() + ".tpf";
			String[] commands = { exeFileName, tempDir, targetFile, fileList };
			p = new ProcessBuilder(commands).redirectErrorStream(true).start();
			processInput = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			String line = null;
			StringBuffer strBuf = new StringBuffer();
			// Reading the output to its end waits until the packager closes its output stream.
			while ((line = processInput.readLine()) != null) {
				strBuf.append(line).append("\n");
			}
			int exitCode = p.waitFor();
			if (exitCode != 0)
				throw new SkinAppException("exit code " + exitCode + " "
						+ strBuf.toString());
		} catch (Exception e) {
			throw new SkinAppException("Unable to create the skin "
					+ "package file " + e.getMessage());
		}
	}

}
