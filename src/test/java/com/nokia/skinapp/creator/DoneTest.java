/*
 * Drives the editor's Done, Save Draft and Reset buttons on new themes and reads back what each
 * writes into the theme's folder. The pictures are made once in a class-level temporary folder,
 * and one gallery is shared by both tests, each with its own theme. press finds a toolbar button
 * by its localized text and then waits for Gui.idle. rgb reads one pixel with the alpha byte
 * masked off. ImageDropTest supplies the bar picture and the name of an element's actual image
 * file.
 */
package com.nokia.skinapp.creator;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.libview.BrowserList;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.jaiscrolls.ElementList;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Done saves the edited image of the element, with its mask, into the theme's folder, where the
 * Library tab and My Works find it; Save Draft saves it as a draft, and Reset blanks the element.
 */
public class DoneTest {

	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	private static GalleryView gallery;

	private static File photo, bar, blue;

	@BeforeClass
	public static void start() throws Exception {
		// The photo is Color.ORANGE, whose RGB is the 0xffc800 the assertions expect back.
		photo = Gui.picture(pictures.getRoot(), "photo.bmp", 176, 208, Color.ORANGE);
		blue = Gui.picture(pictures.getRoot(), "blue.bmp", 176, 208, Color.BLUE);
		bar = ImageDropTest.bar(pictures.getRoot());
		gallery = Gui.start();
	}

	private static void press(ImageEditorPanel editor, String key) throws Exception {
		Gui.press(Gui.find(editor, JButton.class, b -> Gui.text(key).equals(b.getText())));
		Gui.idle();
	}

	private static int rgb(File file, int x, int y) throws Exception {
		// Masking with 0xffffff drops alpha, so an opaque orange pixel 0xffffc800 compares as
		// 0xffc800.
		return ImageIO.read(file).getRGB(x, y) & 0xffffff;
	}

	@Test
	public void doneSavesImageAndMaskWhereLibraryAndMyWorksShowThem() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "DoneTest");
		SkinEditingArea area = Gui.area(editor);
		File dir = new File(editor.getS60().getSkinDir());

		Gui.dropImage(area, photo);
		press(editor, "NEWSKIN_TOOL_BAR_DONE");
		SkinnableEntity background = editor.getS60().getSkinnableEntity("qsn_bg_area_main");
		// The actual image name is read until it is no longer null, because the save may finish
		// after the press returns.
		Gui.until(() -> ImageDropTest.actual(background) != null);
		assertEquals(0xffc800, rgb(new File(dir, ImageDropTest.actual(background)), 10, 10));
		// The element's status becomes done, and My Works uses the same file as the theme's
		// background.
		assertEquals("done", background.getStatus());
		// My Works draws the theme with its background
		assertEquals(ImageDropTest.actual(background), editor.getS60().getBackGround().getImageFile());

		// The second component and its second element are picked, and the test reads that element
		// as qsn_bg_navipane_solid.
		Gui.pick(editor.getComponentList(), 1);
		Gui.pick(Gui.find(editor, ElementList.class, l -> true), 1);
		Gui.dropImage(area, bar);
		press(editor, "NEWSKIN_TOOL_BAR_DONE");
		SkinnableEntity navi = editor.getS60().getSkinnableEntity("qsn_bg_navipane_solid");
		Gui.until(() -> ImageDropTest.actual(navi) != null);
		File image = new File(dir, ImageDropTest.actual(navi));
		assertTrue(image.getName().startsWith("qsn_bg_navipane_solid"));
		File mask = new File(dir, navi.getLocalActualImage().getMask());
		// Sampling row 5 at x 10 and x 160 checks that the saved mask is not uniform: black on the
		// left, white on the right.
		assertEquals(0x000000, rgb(mask, 10, 5));
		assertEquals(0xffffff, rgb(mask, 160, 5));
		// the Library tab lists the saved files of the element
		Gui.until(() -> !Gui.findAll(gallery, BrowserList.class, l -> listed(l, image)).isEmpty());
	}

	private static boolean listed(BrowserList list, File file) {
		for (int i = 0; i < list.getModel().getSize(); i++)
			try {
				// A path whose canonical form cannot be resolved is skipped and does not count as
				// listed.
				if (file.getCanonicalFile().equals(new File(list.getPathAtIndex(i)).getCanonicalFile()))
					return true;
			} catch (java.io.IOException e) {
			}
		return false;
	}

	@Test
	public void draftSavesAndResetBlanks() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "DraftTest");
		SkinEditingArea area = Gui.area(editor);
		// The blank pixel is read before anything is dropped, so Reset can be checked against it.
		int white = area.getModel().getNormalImage("MoveOperator").getAsBufferedImage().getRGB(10, 10);
		// a draft is a later version of an element that is done
		Gui.dropImage(area, photo);
		press(editor, "NEWSKIN_TOOL_BAR_DONE");
		Gui.dropImage(area, blue);
		// The blue picture is saved with Save Draft only after the orange photo is done, so a
		// draft exists beside an actual image.
		press(editor, "NEWSKIN_TOOL_BAR_DRAFT");
		SkinnableEntity background = editor.getS60().getSkinnableEntity("qsn_bg_area_main");
		List drafts = background.getLocalDraftImages();
		assertEquals(1, drafts.size());
		SkinImage draft = (SkinImage) drafts.get(0);
		assertEquals(0x0000ff, rgb(new File(editor.getS60().getSkinDir(), draft.getImageFile()), 10, 10));
		// Saving the draft leaves the actual image orange while the draft file holds blue.
		assertEquals(0xffc800, rgb(new File(editor.getS60().getSkinDir(), ImageDropTest.actual(background)), 10, 10));

		press(editor, "NEWSKIN_TOOL_BAR_RESET");
		// After Reset the editing area shows the same pixel as the blank element had at the start.
		assertEquals(white, area.getModel().getNormalImage("MoveOperator").getAsBufferedImage().getRGB(10, 10));
	}
}
