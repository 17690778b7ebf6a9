/*
 * Opens a saved theme in the gallery preview and checks the colour the PreviewCanvas paints after
 * each toolbar action. background renders the canvas into an off-screen image on the event
 * dispatch thread and samples one pixel. Each check compares with the colour before it, so the
 * order matters: red swatch, chooser blue, blend 60, then Auto.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.gallerypreview.PreviewCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The gallery's background toolbar with a theme in the preview: a swatch, the colour chooser's
 * hex entry, the blend value and Auto each change the background the preview paints.
 */
public class BackgroundToolbarTest {

	private PreviewCanvas canvas;

	/** The colour the preview paints near its bottom-left corner, away from the screens. */
	private Color background() throws Exception {
		// TYPE_INT_RGB has no alpha, so the colour read back compares by its three channels alone.
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics g = image.getGraphics();
			canvas.paint(g);
			g.dispose();
		});
		// Five pixels in from the left and bottom edges.
		return new Color(image.getRGB(5, image.getHeight() - 5));
	}

	private static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void swatchChooserBlendAndAutoTint() throws Exception {
		Gui.writeTheme("Toolbar Tint");
		GalleryView frame = Gui.start();
		Gui.openInGallery(frame, "Toolbar Tint");
		canvas = Gui.find(frame, PreviewCanvas.class, c -> true);
		SkinAppBackground bar = Gui.find(frame, SkinAppBackground.class, b -> true);

		run(Gui.find(bar, JButton.class,
				b -> Gui.text("COLOUR_TOOLBAR_RED_MASK").equals(b.getToolTipText()))::doClick);
		Color red = background();
		assertTrue(red.getRed() > 0);
		// The red swatch leaves green and blue at zero.
		assertEquals(0, red.getGreen() + red.getBlue());

		Gui.press(Gui.find(bar, JButton.class,
				b -> Gui.text("COLOUR_TOOLBAR_COLORCHOOSER_TIP").equals(b.getToolTipText())));
		JDialog chooser = Gui.waitFor(JDialog.class,
				d -> !Gui.findAll(d, JColorChooser.class, c -> true).isEmpty());
		// The hex field is told apart from the chooser's other text fields by its RGBHexDocument.
		JTextField hex = Gui.find(chooser, JTextField.class, f -> f.getDocument() instanceof RGBHexDocument);
		run(() -> {
			hex.setText("0000ff");
			hex.postActionEvent();
		});
		Gui.press(Gui.find(chooser, JButton.class,
				b -> UIManager.getString("ColorChooser.okText").equals(b.getText())));
		Gui.until(() -> !chooser.isShowing());
		Color blue = background();
		assertTrue(blue.getBlue() > 0);
		assertEquals(0, blue.getRed() + blue.getGreen());

		JTextField blend = Gui.find(bar, JTextField.class,
				f -> Gui.text("COLOUR_TOOLBAR_BLENDING").equals(f.getToolTipText()));
		run(() -> {
			blend.setText("60");
			blend.postActionEvent();
		});
		// Blend 60 brings the blue channel below the full blue of the chooser.
		Color faint = background();
		assertTrue(faint.getBlue() < blue.getBlue());
		// typed digit by digit, each value up to 255 is taken
		run(() -> {
			blend.setText("");
			for (String digit : new String[] {"2", "4", "9"})
				blend.replaceSelection(digit);
		});
		// Each digit goes through the document: 2, 24 and 249 are all at most 255, so all three
		// stay.
		assertEquals("249", blend.getText());

		run(Gui.find(bar, JToggleButton.class, t -> true)::doClick);
		// Auto changes the colour away from the blended one.
		assertNotEquals(faint, background());
	}
}
