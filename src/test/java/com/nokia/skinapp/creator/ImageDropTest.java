package com.nokia.skinapp.creator;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.myworks.CreationMyWorksTree;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Images dropped on the editing area: a file from the Files or Images tab (its mask file comes
 * with it), a selection of the element list, and an element of another theme in My Works; an
 * element whose tool box blocks bitmaps refuses a file, and a file that is no image leaves the
 * element as it was.
 */
public class ImageDropTest {

	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	private static GalleryView gallery;

	private static File bar;

	@BeforeClass
	public static void start() throws Exception {
		bar = bar(pictures.getRoot());
		gallery = Gui.start();
	}

	/** A user's picture of the navi pane's size in dir, with the mask made beside it. */
	static File bar(File dir) throws Exception {
		File file = Gui.picture(dir, "bar.bmp", 176, 12, Color.ORANGE);
		BufferedImage mask = new BufferedImage(176, 12, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = mask.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(88, 0, 88, 12);
		ImageIO.write(mask, "bmp", new File(dir, "bar_mask.bmp"));
		return file;
	}

	/** The image file the element has as actual, or null. */
	static String actual(SkinnableEntity entity) {
		try {
			return entity.getLocalActualImage() == null ? null : entity.getLocalActualImage().getImageFile();
		} catch (Exception e) {
			return null;
		}
	}

	private static int rgb(PlanarImage image, int x, int y) {
		return image.getAsBufferedImage().getRGB(x, y) & 0xffffff;
	}

	@Test
	public void fileAndItsMaskGoToTheElement() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "DropFile");
		SkinEditingArea area = Gui.naviPane(editor);
		Gui.drop(area, bar.getPath());
		Gui.until(() -> rgb(area.getModel().getNormalImage("MoveOperator"), 5, 5) == 0xffc800);
		// the mask shows in the tool box's mask mode
		JLabel maskMode = Gui.find(editor, JLabel.class, l -> Gui.text("TOOLBOX_MENU_MASK").equals(l.getText()));
		Gui.click(maskMode, 2, 2, 1);
		Gui.idle();
		PlanarImage mask = area.getModel().getNormalImage("Mask");
		assertNotEquals(rgb(mask, 10, 5), rgb(mask, 160, 5));
	}

	@Test
	public void bitmapBlockedElementRefusesFile() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "DropBlocked");
		Gui.task(editor, "IDLE");
		SkinEditingArea area = Gui.area(editor);
		assertEquals("qsn_bg_area_main_idle", area.getModel().getSkinBasicData().getIdentifier());
		Object shown = area.getModel().getHashMap().get("IMAGE");
		Gui.drop(area, bar.getPath());
		Gui.idle();
		assertSame(shown, area.getModel().getHashMap().get("IMAGE"));
	}

	@Test
	public void fileThatIsNoImageLeavesElementAsItWas() throws Exception {
		SkinEditingArea area = Gui.naviPane(Gui.newTheme(gallery, "DropFake"));
		Object shown = area.getModel().getHashMap().get("IMAGE");
		File fake = pictures.newFile("fake.png");
		Files.write(fake.toPath(), "no image".getBytes());
		Gui.drop(area, fake.getPath());
		Gui.idle();
		assertSame(shown, area.getModel().getHashMap().get("IMAGE"));
		assertFalse(area.isImageModified());
	}

	@Test
	public void elementListSelectionShowsItsElementsTogether() throws Exception {
		SkinEditingArea area = Gui.naviPane(Gui.newTheme(gallery, "DropElements"));
		// what the element list drags with its first two elements selected
		Gui.drop(area, "<app>multipleelements</app><element>0:1:</element>");
		Gui.until(() -> area.getModel().elements.size() == 2);
	}

	@Test
	public void elementOfAnotherThemeInMyWorksIsCopied() throws Exception {
		ImageEditorPanel source = Gui.newTheme(gallery, "DropSource");
		SkinEditingArea from = Gui.naviPane(source);
		Gui.drop(from, bar.getPath());
		Gui.until(() -> rgb(from.getModel().getNormalImage("MoveOperator"), 5, 5) == 0xffc800);
		Gui.press(Gui.find(source, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_DONE").equals(b.getText())));
		SkinnableEntity done = source.getS60().getSkinnableEntity("qsn_bg_navipane_solid");
		Gui.until(() -> actual(done) != null);

		ImageEditorPanel target = Gui.newTheme(gallery, "DropTarget");
		SkinEditingArea area = Gui.area(target);
		CreationMyWorksTree tree = Gui.find(gallery, CreationMyWorksTree.class, t -> true);
		// the text My Works drags for the element
		Gui.drop(area, tree.getNodeInfo(tree.getSBDTreePath(done)));
		SkinnableEntity copy = target.getS60().getSkinnableEntity("qsn_bg_navipane_solid");
		Gui.until(() -> actual(copy) != null);
		File copied = new File(target.getS60().getSkinDir(), actual(copy));
		assertEquals(0xffc800, ImageIO.read(copied).getRGB(5, 5) & 0xffffff);
		assertEquals("qsn_bg_navipane_solid", area.getModel().getSkinBasicData().getIdentifier());
	}
}
