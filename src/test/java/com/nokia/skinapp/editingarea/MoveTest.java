package com.nokia.skinapp.editingarea;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.GalleryView;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The element's image in the editing area: dragged it moves, an arrow key nudges it, with Space
 * held a drag pans the view, an edge scales it and a corner rotates it; Ctrl+arrows step through
 * the parts of a frame.
 */
public class MoveTest {

	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	private static GalleryView gallery;

	private static File photo;

	@BeforeClass
	public static void start() throws Exception {
		BufferedImage image = new BufferedImage(176, 208, BufferedImage.TYPE_3BYTE_BGR);
		java.awt.Graphics g = image.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 176, 104);
		photo = new File(pictures.getRoot(), "photo.bmp");
		ImageIO.write(image, "bmp", photo);
		gallery = Gui.start();
	}

	/** A new theme's editing area showing the main area background with the user's photo. */
	static SkinEditingArea withPhoto(String theme) throws Exception {
		SkinEditingArea area = Gui.area(Gui.newTheme(gallery, theme));
		Gui.dropImage(area, photo);
		return area;
	}

	static HashMap shown(SkinEditingArea area) {
		return area.getModel().getHashMap();
	}

	static Rectangle imageRect(SkinEditingArea area) {
		return new Rectangle((Rectangle) shown(area).get("IMAGERECT"));
	}

	/** Presses at (x1, y1), drags in steps to (x2, y2) and releases, as the mouse does. */
	static void drag(SkinEditingArea area, int x1, int y1, int x2, int y2) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x1, y1,
					1, false, MouseEvent.BUTTON1));
			for (int i = 1; i <= 5; i++)
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_DRAGGED, t + i, InputEvent.BUTTON1_DOWN_MASK,
						x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0, false, MouseEvent.NOBUTTON));
			area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, t + 6, 0, x2, y2, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	static void key(SkinEditingArea area, int id, int modifiers, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> area.dispatchEvent(new KeyEvent(area, id, System.currentTimeMillis(),
				modifiers, code, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void dragMovesAndArrowNudges() throws Exception {
		SkinEditingArea area = withPhoto("MoveDrag");
		Rectangle before = imageRect(area);
		drag(area, (int) before.getCenterX(), (int) before.getCenterY(), (int) before.getCenterX() + 20,
				(int) before.getCenterY() + 10);
		assertEquals(before.x + 20, imageRect(area).x);
		assertEquals(before.y + 10, imageRect(area).y);
		key(area, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_LEFT);
		key(area, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_LEFT);
		// one image pixel at the 200 % zoom
		assertEquals(before.x + 18, imageRect(area).x);
	}

	@Test
	public void spaceDragPansTheView() throws Exception {
		SkinEditingArea area = withPhoto("MovePan");
		Rectangle layout = new Rectangle((Rectangle) shown(area).get("LAYOUTRECT"));
		Rectangle image = imageRect(area);
		key(area, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_SPACE);
		drag(area, image.x + 10, image.y + 10, image.x - 20, image.y - 10);
		key(area, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_SPACE);
		Rectangle moved = (Rectangle) shown(area).get("LAYOUTRECT");
		assertEquals(layout.x - 30, moved.x);
		assertEquals(layout.y - 20, moved.y);
		assertEquals(image.x - 30, imageRect(area).x);
	}

	@Test
	public void edgeScales() throws Exception {
		SkinEditingArea area = withPhoto("MoveScale");
		Rectangle before = imageRect(area);
		drag(area, before.x + before.width - 1, (int) before.getCenterY(), before.x + before.width - 61,
				(int) before.getCenterY());
		assertTrue(imageRect(area).width < before.width - 40);
		assertEquals(before.height, imageRect(area).height);
	}

	@Test
	public void cornerRotates() throws Exception {
		SkinEditingArea area = withPhoto("MoveRotate");
		Rectangle before = imageRect(area);
		// just outside the bottom right corner, beyond the scaling edge
		int x = before.x + before.width + 5, y = before.y + before.height + 5;
		drag(area, x, y, x + 10, y - 80);
		Rectangle after = imageRect(area);
		// the turned image needs a larger box
		assertTrue(after.width > before.width && after.height > before.height);
	}

	@Test
	public void ctrlArrowsStepThroughParts() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "MoveParts");
		Gui.task(editor, "FRAMES");
		SkinEditingArea area = Gui.area(editor);
		JLabel parts = Gui.find(editor, JLabel.class, l -> Gui.text("TOOLBOX_MENU_PARTS").equals(l.getText()));
		Gui.click(parts, 2, 2, 1);
		Gui.idle();
		assertEquals("Top left", area.getModel().getPartSelectedName());
		key(area, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT);
		assertEquals("Top", area.getModel().getPartSelectedName());
		// the nine parts of a frame are a 3 x 3 grid: down goes to the part below
		key(area, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_DOWN);
		assertEquals("Centre", area.getModel().getPartSelectedName());
		key(area, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UP);
		assertEquals("Top", area.getModel().getPartSelectedName());
	}
}
