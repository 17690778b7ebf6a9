package com.nokia.skinapp.creationpreview;

import static org.junit.Assert.assertEquals;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.gallery.GalleryView;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The creation preview under the editor: once an image is done its theme's preview screens show
 * it; hovering a screen shows it large, Ctrl+digit zooms that view (also once the pointer has
 * moved onto it), the panel's close button hides the panel and Preview Theme shows it again.
 */
public class PreviewTest {

	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	@Test
	public void screensShowTheThemeAndHoverShowsOneLarge() throws Exception {
		File file = Gui.picture(pictures.getRoot(), "photo.bmp", 176, 208, Color.ORANGE);
		GalleryView gallery = Gui.start();
		ImageEditorPanel editor = Gui.newTheme(gallery, "PreviewTest");
		SkinEditingArea area = Gui.area(editor);
		Gui.drop(area, file.getPath());
		Gui.idle();
		Gui.press(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_DONE").equals(b.getText())));

		CreationCanvas canvas = Gui.find(editor, CreationCanvas.class, c -> true);
		// the idle screen, below its status pane, shows the main area's background
		Gui.until(() -> {
			BufferedImage screen = ((ImageObject) canvas.getModel().elementAt(0)).getImage().getAsBufferedImage();
			return (screen.getRGB(screen.getWidth() / 2, screen.getHeight() * 3 / 4) & 0xffffff) == 0xffc800;
		});

		ImageObject idle = (ImageObject) canvas.getModel().elementAt(0);
		int x = idle.getX() + idle.getWidth() / 2, y = idle.getY() + idle.getHeight() / 2;
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED,
				System.currentTimeMillis(), 0, x, y, 0, false, MouseEvent.NOBUTTON)));
		PreviewDialog popup = Gui.find(gallery.getLayeredPane(), PreviewDialog.class, d -> d.isVisible());
		SwingUtilities.invokeAndWait(() -> popup.dispatchEvent(new KeyEvent(popup, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_3, '3')));
		assertEquals(3.0, popup.zoomVal, 0);
		// the pointer moves off the canvas onto the popup, which still zooms
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_EXITED,
				System.currentTimeMillis(), 0, x, -1, 0, false, MouseEvent.NOBUTTON)));
		SwingUtilities.invokeAndWait(() -> popup.dispatchEvent(new KeyEvent(popup, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_2, '2')));
		assertEquals(2.0, popup.zoomVal, 0);

		CreationScrollViewer panel = Gui.find(editor, CreationScrollViewer.class, p -> true);
		Gui.press(Gui.find(panel, JButton.class, b -> true));
		Gui.until(() -> !panel.isVisible());

		// Preview Theme shows the panel again; its presses share one thread
		JButton preview = Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_PREVIEW").equals(b.getText()));
		Gui.press(preview);
		Gui.press(preview);
		Gui.until(() -> panel.isVisible());
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof ImageEditorPanel.PreviewThread).count());
	}
}
