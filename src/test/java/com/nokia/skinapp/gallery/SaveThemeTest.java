package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.myworks.MyWorksSkinManager;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.general.AutoSaveThread;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.parser.SkinReader;
import com.nokia.skinapp.parser.SkinWriter;
import com.nokia.skinapp.taskarea.TaskController;
import com.nokia.skinapp.taskarea.TaskData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Theme > Save writes <name>.tdf, which opens again unchanged; the auto-save thread saves the
 * open theme at once and again after every interval. With several themes open, Save saves the
 * selected one, also the one shown after the strip of theme tabs is shifted by its left arrow,
 * and the auto-save throws nothing while theme tabs are added.
 */
public class SaveThemeTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static GalleryView gallery;

	private static final String WORKS = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");

	@BeforeClass
	public static void start() throws Exception {
		gallery = Gui.start();
	}

	/** A new theme as the Prolog makes it, opened in its editor tab. */
	private static ImageEditorPanel newTheme(String name) throws Exception {
		S60Skin skin = new S60Skin();
		new SkinReader().buildNewSkinInfo(skin, Collections.singleton("phone176x208"));
		skin.setName(name);
		skin.setAttribute("author", "Save Tester");
		skin.setSkinDir(WORKS + File.separator + name);
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));
		return (ImageEditorPanel) gallery.galleryPane.getSelectedComponent();
	}

	@Test
	public void saveWritesTdfThatOpensAgainUnchanged() throws Exception {
		ImageEditorPanel editor = newTheme("SaveThemeTest");
		BufferedImage red = new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 176, 208);
		g.dispose();
		File image = folder.newFile("red.bmp");
		ImageIO.write(red, "bmp", image);
		SwingUtilities.invokeAndWait(() -> editor.updateImageEditor(image.getPath()));

		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_SAVE")));
		File tdf = new File(WORKS, "SaveThemeTest/SaveThemeTest.tdf");
		Gui.until(() -> tdf.isFile() && tdf.length() > 0 && text(tdf).contains("qsn_bg_area_main"));

		S60Skin reopened = new MyWorksSkinManager(WORKS).getFullBuiltSkin("SaveThemeTest");
		assertEquals("Save Tester", reopened.getAttributeValue("author"));
		SkinnableEntity background = reopened.getSkinnableEntity("qsn_bg_area_main");
		assertTrue(new File(tdf.getParentFile(), background.getLocalActualImage().getImageFile()).isFile());
		File again = folder.newFile("again.tdf");
		SkinWriter writer = new SkinWriter(reopened, again.getPath());
		writer.init();
		writer.createXMLFromS60Skin();
		assertEquals(text(tdf), text(again));
	}

	@Test
	public void autoSaveSavesOpenThemeAfterEachInterval() throws Exception {
		newTheme("AutoSaveTest");
		File tdf = new File(WORKS, "AutoSaveTest/AutoSaveTest.tdf");
		Gui.until(tdf::isFile);
		assertTrue(tdf.delete());
		// the interval is five minutes; waking the sleeping threads ends it early
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof AutoSaveThread)
				t.interrupt();
		Gui.until(tdf::isFile);
	}

	@Test
	public void saveWritesTheSelectedOfTwoThemes() throws Exception {
		ImageEditorPanel first = newTheme("SaveFirstTest");
		newTheme("SaveSecondTest");
		File tdf = new File(WORKS, "SaveFirstTest/SaveFirstTest.tdf");
		File second = new File(WORKS, "SaveSecondTest/SaveSecondTest.tdf");
		SwingUtilities.invokeAndWait(() -> gallery.galleryPane.setSelectedComponent(first));
		Gui.idle();
		assertTrue(second.delete());
		File image = Gui.picture(folder.getRoot(), "blue.bmp", 176, 208, Color.BLUE);
		SwingUtilities.invokeAndWait(() -> first.updateImageEditor(image.getPath()));

		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_SAVE")));
		Gui.until(() -> text(tdf).contains("qsn_bg_area_main"));
		// the task area of the selected theme's editor is refreshed: the edited task is taken in
		Gui.until(() -> FontAndColorChooser.getColorForOthers().equals(color(first, "Screen backgrounds")));
		assertFalse(second.exists());
	}

	@Test
	public void saveWritesTheShownThemeAfterTheLeftArrow() throws Exception {
		// with five themes or more the strip shows four of them between the arrow tabs
		for (int i = 0; i < 5; i++)
			newTheme("SaveStrip" + i);
		SwingUtilities.invokeAndWait(() -> gallery.galleryPane.setSelectedIndex(2));
		SwingUtilities.invokeAndWait(() -> gallery.galleryPane.setSelectedIndex(6));
		Gui.idle();
		assertTrue(gallery.galleryPane.getSelectedComponent() instanceof ImageEditorPanel);
		ImageEditorPanel shown = (ImageEditorPanel) gallery.galleryPane.getComponentAt(3);
		SwingUtilities.invokeAndWait(() -> gallery.galleryPane.setSelectedComponent(shown));
		Gui.idle();
		File tdf = tdf(shown), left = tdf((ImageEditorPanel) gallery.galleryPane.getComponentAt(2));
		assertTrue(tdf.delete() && left.delete());

		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_SAVE")));
		Gui.until(tdf::isFile);
		assertFalse(left.exists());
	}

	private static File tdf(ImageEditorPanel editor) {
		String name = editor.getS60().getName();
		return new File(WORKS, name + File.separator + name + ".tdf");
	}

	@Test
	public void autoSaveThrowsNothingWhileTabsAreAdded() throws Exception {
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		// the fifth theme brings the arrow tabs, whose insertion moves the selected index
		for (int i = 0; gallery.galleryPane.getTabCount() < 7; i++)
			newTheme("AutoSaveTabs" + i);
		newTheme("AutoSaveTabsLast");
		// every auto-save thread has made its first save and sleeps
		Gui.until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof AutoSaveThread && t.getState() != Thread.State.TIMED_WAITING));
		Gui.idle();
		assertEquals(Collections.emptyList(), thrown);
	}

	private static Color color(ImageEditorPanel editor, String row) {
		for (Object task : Gui.find(editor, TaskController.class, t -> true).getModel())
			if (row.equals(((TaskData) task).getName()))
				return ((TaskData) task).getColor();
		return null;
	}

	private static String text(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
