package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.gallerypreview.PlanarImageOb;
import com.nokia.skinapp.gallerypreview.PreviewCanvas;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.parser.SkinWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The gallery preview of a theme: a double-click brings a screen to the front at 200 % and sends
 * the one there back to 100 %; a dragged screen is found at its new place when the preview is
 * built again, also in a session that started without the positions file.
 * The preview of a theme whose editor was closed writes its blanks.
 */
public class GalleryPreviewTest {

	private static GalleryView frame;

	private PreviewCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		Gui.writeTheme("Preview Moves");
		writeBackdrop("Red Backdrop", true);
		writeBackdrop("Plain Backdrop", false);
		new File(SkinAppBundle.getPropBundle().getString("CONFIG_DIR"), "PreviewSettings.properties").delete();
		frame = Gui.start();
	}

	private PlanarImageOb screen(String name) throws Exception {
		PlanarImageOb[] found = new PlanarImageOb[1];
		SwingUtilities.invokeAndWait(() -> {
			found[0] = canvas.getPlanarImage(name);
			// getImage brings the size and bounds up to the current scale
			found[0].getImage();
		});
		return found[0];
	}

	private void mouse(int id, int x, int y, int count) throws Exception {
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, count, false,
				MouseEvent.BUTTON1)));
	}

	@Test
	public void doubleClickScalesAndDraggedScreenStays() throws Exception {
		Gui.openInGallery(frame, "Preview Moves");
		canvas = Gui.find(frame, PreviewCanvas.class, c -> true);

		// idle is the front screen; drag it by (-40, 30)
		PlanarImageOb idle = screen("idle");
		int x = idle.getX() + idle.getMinX() + idle.getWidth() / 2;
		int y = idle.getY() + idle.getMinY() + idle.getHeight() / 2;
		int movedX = idle.getX() - 40;
		int movedY = idle.getY() + 30;
		mouse(MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, x - 20, y + 15, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, x - 40, y + 30, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x - 40, y + 30, 1);
		assertEquals(movedX, idle.getX());
		assertEquals(movedY, idle.getY());

		// a double-click on a part of popup that idle does not cover
		PlanarImageOb popup = screen("popup");
		int idleWidth = idle.getWidth();
		int popupWidth = popup.getWidth();
		int px = popup.getX() + popup.getMinX() + 2;
		int py = popup.getY() + popup.getMinY() + 2;
		while (idle.contains(px, py) && px < popup.getX() + popup.getMinX() + popupWidth - 2)
			px++;
		mouse(MouseEvent.MOUSE_CLICKED, px, py, 2);
		assertEquals(idleWidth, screen("popup").getWidth());
		assertEquals(popupWidth * 4, idleWidth);
		assertEquals(idleWidth / 2, screen("idle").getWidth());

		// built again in the same session, which started without the positions file
		Gui.openInGallery(frame, "Preview Moves");
		PlanarImageOb reread = screen("idle");
		assertNotSame(idle, reread);
		assertEquals(movedX, reread.getX(), 1);
		assertEquals(movedY, reread.getY(), 1);
	}

	@Test
	public void previewAfterTheEditorClosedWritesBlanks() throws Exception {
		S60Skin skin = Gui.skin("PreviewClosed");
		SwingUtilities.invokeAndWait(() -> frame.addCreateNewSkin(skin));
		Gui.press(Gui.menuItem(frame, Gui.text("MENU_SKIN_CLOSE")));
		JDialog question = Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JOptionPane.class, o -> true).isEmpty());
		Gui.press(Gui.find(question, JButton.class, b -> UIManager.getString("OptionPane.noButtonText").equals(b.getText())));
		Gui.until(() -> frame.galleryPane.indexOfTab("PREVIEWCLOSED") < 0);
		Gui.openInGallery(frame, "PreviewClosed");
		assertTrue(new File(skin.getTempDir(), "qsn_fr_popup_corner_tl.bmp").isFile());
	}

	/** A theme whose background is the picture backdrop.bmp, red, or missing from its folder. */
	private static void writeBackdrop(String name, boolean red) throws Exception {
		S60Skin skin = Gui.skin(name);
		new File(skin.getSkinDir()).mkdirs();
		if (red)
			Gui.picture(new File(skin.getSkinDir()), "backdrop.bmp", 176, 208, Color.red);
		SkinImage image = new SkinImage();
		image.setAttribute("filename", "backdrop.bmp");
		skin.getSkinnableEntity("qsn_bg_area_main").setActualImage(image);
		SkinWriter writer = new SkinWriter(skin, new File(skin.getSkinDir(), name + ".tdf").getPath());
		writer.init();
		writer.createXMLFromS60Skin();
	}

	@Test
	public void themeWithoutItsBackgroundFileDoesNotShowThePreviousOne() throws Exception {
		Gui.openInGallery(frame, "Red Backdrop");
		canvas = Gui.find(frame, PreviewCanvas.class, c -> true);
		Color red = background();
		assertTrue(red.getRed() > 0);
		assertEquals(0, red.getGreen() + red.getBlue());
		Gui.openInGallery(frame, "Plain Backdrop");
		assertNotEquals(red, background());
	}

	/** The colour the preview paints near its bottom-left corner, away from the screens. */
	private Color background() throws Exception {
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics g = image.getGraphics();
			canvas.paint(g);
			g.dispose();
		});
		return new Color(image.getRGB(5, image.getHeight() - 5));
	}
}
