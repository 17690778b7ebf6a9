/*
 * Builds a library on disk (two package files, one of them in a subfolder), a package inside a My
 * Works theme folder, and a bitmap under the main-area background element folder, then starts the
 * gallery once. It keeps the BrowserList whose directory is the packages folder. Both tests drive
 * that one list through index, which finds a file's row by canonical path, and doubleClick, which
 * double-clicks that row's centre. The editor test therefore needs the same list to move to the
 * folder of the element open in a new theme.
 */
package com.nokia.skinapp.browser;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.libview.BrowserList;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Library tab: in the gallery it lists the .sis packages under LIBRARY_DIR and in My Works and
 * opens a folder on a double-click; in the editor it lists the current element's folder, and an
 * image double-clicked there goes to the editor.
 */
public class LibraryTest {

	private static GalleryView gallery;

	private static BrowserList list;

	/**
	 * Root of the library, read from the property bundle; the packages folder and the element
	 * folder are both built under it.
	 */
	private static final String LIBRARY = SkinAppBundle.getPropBundle().getString("LIBRARY_DIR");

	private static File packages, folder, inMyWorks, element;

	@BeforeClass
	public static void start() throws Exception {
		packages = new File(LIBRARY, SkinAppBundle.getPropBundle().getString("SIS_PACKAGE_DIRNAME"));
		folder = new File(packages, "LibraryFolder");
		folder.mkdirs();
		// A one-byte body is enough for the file to exist and be listed by name.
		Files.write(new File(packages, "LibraryTest.sis").toPath(), new byte[] { 1 });
		Files.write(new File(folder, "LibraryInFolder.sis").toPath(), new byte[] { 1 });
		Gui.writeTheme("LibrarySis");
		// Gui.writeTheme runs first because Files.write does not create the LibrarySis folder that
		// this path needs.
		inMyWorks = new File(SkinAppBundle.getPropBundle().getString("MYWORKS_DIR"), "LibrarySis/LibrarySis.sis");
		Files.write(inMyWorks.toPath(), new byte[] { 1 });
		element = new File(LIBRARY, "Main area/background/LibraryImage.bmp");
		element.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB), "bmp", element);
		gallery = Gui.start();
		// The null check skips lists that show no directory yet, which would otherwise throw in
		// the File constructor.
		list = Gui.find(gallery, BrowserList.class,
				l -> l.getDirectoryPath() != null && new File(l.getDirectoryPath()).equals(packages));
	}

	private static int index(File file) throws Exception {
		// Comparing canonical files lets a listed path match even when it is spelled differently,
		// and the -1 result for an absent file is what the tests test with >= 0.
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (new File(list.getPathAtIndex(i)).getCanonicalFile().equals(file.getCanonicalFile()))
				return i;
		return -1;
	}

	private static void doubleClick(File file) throws Exception {
		Rectangle cell = list.getCellBounds(index(file), index(file));
		Gui.click(list, (int) cell.getCenterX(), (int) cell.getCenterY(), 2);
		// Waiting here lets the list reload after the double-click before the assertions read its
		// model.
		Gui.idle();
	}

	@Test
	public void listsPackagesAndOpensFolderOnDoubleClick() throws Exception {
		SwingUtilities.invokeAndWait(() -> Gui.find(gallery, JTabbedPane.class,
				p -> Gui.text("GALLERY_TITLE").equals(p.getTitleAt(0).trim())).setSelectedIndex(0));
		assertTrue(index(new File(packages, "LibraryTest.sis")) >= 0);
		assertTrue(index(inMyWorks) >= 0);
		doubleClick(folder);
		// A double-click on a folder changes the list's directory to that folder rather than
		// opening a file.
		assertEquals(folder.getCanonicalFile(), new File(list.getDirectoryPath()).getCanonicalFile());
		assertTrue(index(new File(folder, "LibraryInFolder.sis")) >= 0);
	}

	@Test
	public void imageOfCurrentElementGoesToEditorOnDoubleClick() throws Exception {
		S60Skin skin = Gui.skin("LibraryEdit");
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));
		// The list reaches the element folder only after the new theme's editor is set up, and an
		// exception from getCanonicalFile counts as not there yet.
		Gui.until(() -> {
			try {
				return index(element) >= 0;
			} catch (Exception e) {
				return false;
			}
		});
		ImageEditorPanel editor = Gui.find(gallery, ImageEditorPanel.class, p -> p.getS60() == skin);
		assertFalse(editor.getSkinEditingArea().isImageModified());
		doubleClick(element);
		// The modified flag going from false to true shows the double-clicked image was loaded
		// into the editing area.
		assertTrue(editor.getSkinEditingArea().isImageModified());
		assertTrue(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_DONE").equals(b.getText())).isEnabled());
	}
}
