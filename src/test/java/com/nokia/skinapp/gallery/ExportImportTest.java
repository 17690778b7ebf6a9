/*
 * Runs Export and Import through the Theme menu and its file chooser, then checks the package
 * contents, the folders in My Works and the My Works trees. One gallery, started after emptying
 * the trash, is shared by all tests. Each test uses its own theme name, and tests that open a tab
 * close it without saving, so the next test starts without that tab. Packages built by hand hold
 * only <name>/<name>.tdf, the path the export writes the .tdf to.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.BrowserAreaToolBar;
import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.browser.myworks.GalleryMyWorksTree;
import com.nokia.skinapp.browser.myworks.MyWorksData;
import com.nokia.skinapp.browser.myworks.MyWorksTree;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Theme > Export packs the theme into <name>.tpf through the SKIN_EXPORTER program; once the
 * theme is in the trash, Theme > Import brings the package back into My Works.
 */
public class ExportImportTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static GalleryView gallery;

	private static final String WORKS = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");

	@BeforeClass
	public static void start() throws Exception {
		Gui.emptyTrash();
		gallery = Gui.start();
	}

	/** Picks this file in the file chooser the menu item opens. */
	private static void choose(String menuKey, File file) throws Exception {
		// The menu item opens the file chooser; Gui.choose then picks a target folder for export
		// or a .tpf for import.
		Gui.press(Gui.menuItem(gallery, Gui.text(menuKey)));
		Gui.choose(file);
	}

	@Test
	public void exportedPackageImportsBackIntoMyWorks() throws Exception {
		S60Skin skin = Gui.skin("ExportTest");
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));
		File image = folder.newFile("blue.bmp");
		// A blank 176 x 208 image, enough to give the main area element an actual image to pack.
		ImageIO.write(new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB), "bmp", image);
		ImageEditorPanel editor = (ImageEditorPanel) gallery.galleryPane.getSelectedComponent();
		// Loads the file into the selected tab's element, whose actual image file name is read
		// after the export.
		SwingUtilities.invokeAndWait(() -> editor.updateImageEditor(image.getPath()));
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_SAVE")));
		Gui.idle();

		File target = folder.newFolder("packages");
		choose("MENU_SKIN_EXPORT", target);
		File tpf = new File(target, "ExportTest.tpf");
		// The package is checked only once it has content.
		Gui.until(() -> tpf.length() > 0);
		String imageName = skin.getSkinnableEntity("qsn_bg_area_main").getLocalActualImage().getImageFile();
		// Both the .tdf and the element's image must lie under a folder of the theme's name.
		try (ZipFile zip = new ZipFile(tpf)) {
			assertNotNull(zip.getEntry("ExportTest/ExportTest.tdf"));
			assertNotNull(zip.getEntry("ExportTest/" + imageName));
		}

		// close the tab without saving and put the theme in the trash
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_CLOSE")));
		JDialog question = Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JOptionPane.class, o -> true).isEmpty());
		Gui.press(Gui.find(question, JButton.class, b -> UIManager.getString("OptionPane.noButtonText").equals(b.getText())));
		// The gallery tab, index 0, is selected again once the theme's tab is gone.
		Gui.until(() -> gallery.galleryPane.getSelectedIndex() == 0);
		BrowserInternalFrame browser = Gui.find(gallery, BrowserInternalFrame.class, f -> true);
		Gui.drop(Gui.find(browser, BrowserAreaToolBar.class, t -> t.getTrashCan() != null).getTrashCan(), "ExportTest");
		File dir = new File(WORKS, "ExportTest");
		// The drop on the trash can moves the theme's folder out of My Works.
		Gui.until(() -> !dir.exists());

		choose("MENU_SKIN_IMPORT", tpf);
		// Import is done once the skin manager knows the theme; its .tdf and image must then be
		// back in the folder.
		Gui.until(() -> browser.getSkinManager().getSkin("ExportTest") != null);
		assertTrue(new File(dir, "ExportTest.tdf").isFile());
		assertTrue(new File(dir, imageName).isFile());
		GalleryMyWorksTree tree = Gui.find(gallery, GalleryMyWorksTree.class, t -> true);
		boolean shown = false;
		// Each row holds a MyWorksData; the theme counts as shown when a row's skin data is the
		// very instance the skin manager holds.
		for (int i = 0; i < tree.getRowCount(); i++)
			shown |= browser.getSkinManager().getSkin("ExportTest") == ((MyWorksData) ((DefaultMutableTreeNode) tree
					.getPathForRow(i).getLastPathComponent()).getUserObject()).getSkinData();
		assertTrue(shown);
	}

	@Test
	public void packagerFailureOnExportShowsError() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				gallery.addCreateNewSkin(Gui.skin("ExportFails"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		File target = folder.newFolder("taken");
		assertTrue(new File(target, "ExportFails.tpf").mkdir()); // the packager cannot write the package
		choose("MENU_SKIN_EXPORT", target);
		// Only the dialog whose message starts with Export failed is taken.
		JDialog error = Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JOptionPane.class,
				o -> String.valueOf(o.getMessage()).startsWith("Export failed")).isEmpty());
		Gui.press(Gui.find(error, JButton.class, b -> true));
		Gui.until(() -> !error.isShowing());

		// close the tab without saving
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_CLOSE")));
		JDialog question = Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JOptionPane.class, o -> true).isEmpty());
		Gui.press(Gui.find(question, JButton.class, b -> UIManager.getString("OptionPane.noButtonText").equals(b.getText())));
		// Done when no editor tab holds the ExportFails theme.
		Gui.until(() -> Gui.findAll(gallery, ImageEditorPanel.class, p -> "ExportFails".equals(p.getS60().getName())).isEmpty());
	}

	/** How many times this My Works tree lists the theme of this name. */
	private static int listed(MyWorksTree tree, String name) {
		// Counts only the root's direct children that hold an S60Skin of this name; deeper nodes
		// are not visited, so 0 means not listed at the top level.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		int listed = 0;
		for (int i = 0; i < root.getChildCount(); i++) {
			Object data = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
			if (data instanceof MyWorksData && ((MyWorksData) data).getSkinData() instanceof S60Skin
					&& name.equals(((S60Skin) ((MyWorksData) data).getSkinData()).getName()))
				listed++;
		}
		return listed;
	}

	@Test
	public void importFromEditorTabListsThemeOnce() throws Exception {
		// a package of a saved theme, whose folder is then removed
		Gui.writeTheme("ImportOnce");
		File dir = new File(WORKS, "ImportOnce"), tdf = new File(dir, "ImportOnce.tdf");
		File tpf = folder.newFile("ImportOnce.tpf");
		// The package holds only the .tdf, under ImportOnce/.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tpf))) {
			zip.putNextEntry(new ZipEntry("ImportOnce/ImportOnce.tdf"));
			Files.copy(tdf.toPath(), zip);
		}
		// The file goes first, since the folder must be empty to be deleted; after this the theme
		// exists only in the package.
		assertTrue(tdf.delete() && dir.delete());
		S60Skin tab = Gui.skin("ImportOnceTab");
		// Another theme is opened in an editor tab, so the import runs with an editor tab open.
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(tab));

		choose("MENU_SKIN_IMPORT", tpf);
		// The import opens the theme in an editor tab; each of the two trees must then list it
		// exactly once.
		Gui.until(() -> !Gui.findAll(gallery, ImageEditorPanel.class, p -> "ImportOnce".equals(p.getS60().getName())).isEmpty());
		Gui.idle();
		BrowserInternalFrame browser = Gui.find(gallery, BrowserInternalFrame.class, f -> true);
		assertEquals(1, listed(browser.getGalleryMyWorksTree(), "ImportOnce"));
		assertEquals(1, listed(browser.getCreationMyWorksTree(), "ImportOnce"));
	}

	@Test
	public void packageLyingInMyWorksImportsAndStays() throws Exception {
		Gui.writeTheme("InWorks");
		File dir = new File(WORKS, "InWorks"), tdf = new File(dir, "InWorks.tdf");
		// This package lies in My Works itself, beside the folder it unpacks to.
		File tpf = new File(WORKS, "InWorks.tpf");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tpf))) {
			zip.putNextEntry(new ZipEntry("InWorks/InWorks.tdf"));
			Files.copy(tdf.toPath(), zip);
		}
		// Its size is kept to prove the import leaves the package as it was.
		long size = tpf.length();
		assertTrue(tdf.delete() && dir.delete());

		choose("MENU_SKIN_IMPORT", tpf);
		BrowserInternalFrame browser = Gui.find(gallery, BrowserInternalFrame.class, f -> true);
		Gui.until(() -> browser.getSkinManager().getSkin("InWorks") != null);
		assertTrue(tdf.isFile());
		assertEquals(size, tpf.length());
		tpf.delete();
	}

	@Test
	public void fileThatIsNoPackageLeavesMyWorksAsItWas() throws Exception {
		File junk = folder.newFile("ImportJunk.tpf");
		// A .tpf name over plain text bytes, not a zip.
		Files.write(junk.toPath(), "no theme package".getBytes());
		choose("MENU_SKIN_IMPORT", junk);
		JDialog failed = Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JOptionPane.class,
				o -> "Import theme package failed".equals(o.getMessage())).isEmpty());
		Gui.press(Gui.find(failed, JButton.class, b -> true));
		Gui.until(() -> !failed.isShowing());
		Gui.idle();
		// The failed import makes no folder in My Works and no entry in the gallery tree.
		assertFalse(new File(WORKS, "ImportJunk").exists());
		BrowserInternalFrame browser = Gui.find(gallery, BrowserInternalFrame.class, f -> true);
		assertEquals(0, listed(browser.getGalleryMyWorksTree(), "ImportJunk"));
	}
}
