/*
 * Checks the ways a theme reaches the gallery: a theme name dropped on the window, a .tdf picked
 * through Theme > Open, and a cancelled chooser that must bring no theme. The dropped theme is
 * written to My Works before the gallery starts, while the Open themes are written into a
 * temporary folder. edit opens the selected theme with Theme > Edit, checks the editor's theme
 * name and the upper-case tab title, then selects tab 0 again so the next test starts from the
 * gallery.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.parser.SkinReader;
import com.nokia.skinapp.parser.SkinWriter;

import java.io.File;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A theme's name dropped on the window shows it in the gallery and Theme > Edit opens it in an
 * editor tab; Theme > Open shows a .tdf picked in the file chooser in the gallery.
 */
public class OpenThemeTest {

	/**
	 * Created before the first test and deleted with its contents after the last one.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static GalleryView gallery;

	@BeforeClass
	public static void start() throws Exception {
		Gui.writeTheme("OpenDropTest");
		gallery = Gui.start();
	}

	private static void edit(String name) throws Exception {
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_THEME_EDIT")));
		Gui.until(() -> gallery.galleryPane.getSelectedComponent() instanceof ImageEditorPanel);
		assertEquals(name, ((ImageEditorPanel) gallery.galleryPane.getSelectedComponent()).getS60().getName());
		assertEquals(name.toUpperCase(), gallery.galleryPane.getTitleAt(gallery.galleryPane.getSelectedIndex()));
		// Going back to tab 0 leaves the editor tab open but brings the gallery to the front for
		// later menu actions.
		SwingUtilities.invokeAndWait(() -> gallery.galleryPane.setSelectedIndex(0));
	}

	@Test
	public void droppedNameShowsThemeAndEditOpensTab() throws Exception {
		Gui.drop(gallery, "OpenDropTest");
		Gui.idle();
		edit("OpenDropTest");
	}

	@Test
	public void openShowsPickedTdfInGallery() throws Exception {
		S60Skin skin = new S60Skin();
		// Builds the data of a new theme for the 176x208 phone, then names it and writes it as a
		// .tdf outside My Works.
		new SkinReader().buildNewSkinInfo(skin, Collections.singleton("phone176x208"));
		skin.setName("OpenFileTest");
		File tdf = new File(folder.newFolder("OpenFileTest"), "OpenFileTest.tdf");
		SkinWriter writer = new SkinWriter(skin, tdf.getPath());
		writer.init();
		writer.createXMLFromS60Skin();

		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_OPEN")));
		Gui.choose(tdf);
		// Open counts as done once the browser's skin manager returns a theme of that name.
		Gui.until(() -> Gui.find(gallery, BrowserInternalFrame.class, f -> true).getSkinManager()
				.getSkin("OpenFileTest") != null);
		edit("OpenFileTest");
	}

	@Test
	public void cancelledOpenShowsNoTheme() throws Exception {
		File tdf = new File(folder.newFolder("OpenCancelTest"), "OpenCancelTest.tdf");
		SkinWriter writer = new SkinWriter(Gui.skin("OpenCancelTest"), tdf.getPath());
		writer.init();
		writer.createXMLFromS60Skin();

		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_OPEN")));
		Gui.cancelChooser(tdf);
		Gui.idle();
		// After the cancelled chooser, the skin manager must know no theme of that name.
		assertNull(Gui.find(gallery, BrowserInternalFrame.class, f -> true).getSkinManager().getSkin("OpenCancelTest"));
	}
}
