package com.nokia.skinapp.editingarea;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.GalleryView;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Open In writes the element's image out and runs the paint program of the settings on it (the
 * stand-in inverts the file); the changed file comes back into the editor. An element whose
 * tool box blocks bitmaps is not handed to the paint program.
 */
public class OpenInTest {

	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	private static GalleryView gallery;

	@BeforeClass
	public static void start() throws Exception {
		gallery = Gui.start();
	}

	private static int shown(SkinEditingArea area) {
		return area.getModel().getNormalImage("MoveOperator").getAsBufferedImage().getRGB(20, 20) & 0xffffff;
	}

	private static boolean painting() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof LaunchPaintApp && t.isAlive());
	}

	@Test
	public void paintProgramsChangeComesBack() throws Exception {
		File file = Gui.picture(pictures.getRoot(), "photo.bmp", 176, 208, Color.ORANGE);
		ImageEditorPanel editor = Gui.newTheme(gallery, "OpenInTest");
		SkinEditingArea area = Gui.area(editor);
		Gui.drop(area, file.getPath());
		Gui.until(() -> shown(area) == 0xffc800);
		Gui.press(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_OPEN_IN").equals(b.getText())));
		// the stand-in saves after a second and quits later; the monitor looks every 2 s
		Gui.until(() -> shown(area) == 0x0037ff);
		Gui.until(() -> !painting());
	}

	@Test
	public void bitmapBlockedElementIsNotPainted() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "OpenInBlocked");
		Gui.task(editor, "IDLE");
		SkinEditingArea area = Gui.area(editor);
		assertEquals("qsn_bg_area_main_idle", area.getModel().getSkinBasicData().getIdentifier());
		assertFalse(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_OPEN_IN").equals(b.getText()))
				.isEnabled());
		// a double-click in the editing area opens the paint program too
		Rectangle r = (Rectangle) area.getModel().getHashMap().get("LAYOUTRECT");
		Gui.click(area, r.x + 10, r.y + 10, 2);
		Gui.idle();
		assertFalse(painting());
	}
}
