/*
 * Copies the image dropped on the main area element, pastes it onto the status area element, then
 * undoes and redoes the paste. Each state is checked by sampling one pixel of the area's
 * MoveOperator image, polled with Gui.until instead of read once after the menu action.
 */
package com.nokia.skinapp.editingarea;

import static org.junit.Assert.assertEquals;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.GalleryView;

import java.awt.Color;
import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit > Copy of one element's image and Edit > Paste onto another, then Edit > Undo and Redo of
 * the paste.
 */
public class ClipboardTest {

	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	/**
	 * Pixel (20, 20) without its alpha byte; Color.ORANGE is (255, 200, 0), which masks to
	 * 0xffc800.
	 */
	private static int shown(SkinEditingArea area) {
		return area.getModel().getNormalImage("MoveOperator").getAsBufferedImage().getRGB(20, 20) & 0xffffff;
	}

	@Test
	public void copyPasteUndoRedo() throws Exception {
		File photo = Gui.picture(pictures.getRoot(), "photo.bmp", 176, 208, Color.ORANGE);
		GalleryView gallery = Gui.start();
		ImageEditorPanel editor = Gui.newTheme(gallery, "ClipboardTest");
		SkinEditingArea area = Gui.area(editor);
		Gui.drop(area, photo.getPath());
		Gui.until(() -> shown(area) == 0xffc800);
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_EDIT_COPY")));
		Gui.idle();

		// the status area of the same task
		Gui.pick(editor.getComponentList(), 1);
		assertEquals("qsn_bg_area_status", area.getModel().getSkinBasicData().getIdentifier());
		// The status area's pixel before the paste is kept, so undo is checked against it whatever
		// its colour.
		int blank = shown(area);
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_EDIT_PASTE")));
		Gui.until(() -> shown(area) == 0xffc800);
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_EDIT_UNDO")));
		Gui.until(() -> shown(area) == blank);
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_EDIT_REPEAT")));
		Gui.until(() -> shown(area) == 0xffc800);
	}
}
