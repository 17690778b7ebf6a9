package com.nokia.skinapp.editingarea;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallerypreview.AnimationWindow;
import com.nokia.skinapp.gallerypreview.PlanarImageOb;
import com.nokia.skinapp.gallerypreview.PreviewAnimation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Test on an animated element (the wait bar, given a bar of four steps) opens the animation
 * window, which plays the frames of the element's animation, each revealing one more step.
 */
public class AnimationTest {

	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	@Test
	public void testButtonPlaysTheFrames() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(Gui.start(), "AnimationTest");
		Gui.task(editor, "INDICATORS");
		Gui.pick(editor.getComponentList(), 1);
		SkinEditingArea area = Gui.find(editor, SkinEditingArea.class, a -> a.isShowing());
		assertEquals("qgn_graf_bar_wait_1", area.getModel().getSkinBasicData().getIdentifier());
		// a bar of four coloured steps
		BufferedImage steps = new BufferedImage(128, 12, BufferedImage.TYPE_3BYTE_BGR);
		Graphics g = steps.getGraphics();
		Color[] colours = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		for (int i = 0; i < 4; i++) {
			g.setColor(colours[i]);
			g.fillRect(32 * i, 0, 32, 12);
		}
		File bar = new File(pictures.getRoot(), "bar.bmp");
		ImageIO.write(steps, "bmp", bar);
		Gui.dropImage(area, bar);

		Gui.press(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_TEST").equals(b.getText())));
		AnimationWindow window = Gui.waitFor(AnimationWindow.class, w -> true);
		// the screen as it is, then one frame for each of the four steps the layout gives the bar
		assertEquals(5, window.getAnimationScreens().size());
		// each frame reveals one more step
		Set<Integer> frames = new HashSet<>();
		for (Object frame : window.getAnimationScreens()) {
			BufferedImage image = ((PlanarImageOb) frame).getOriginalImage().getAsBufferedImage();
			frames.add(Arrays.hashCode(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())));
		}
		assertEquals(5, frames.size());
		Set<Integer> shown = new HashSet<>();
		Gui.until(() -> shown.add(PreviewAnimation.currentImage) && shown.size() == 5);
		assertTrue(window.previewAnimation.animationTimer.isRunning());
	}
}
