package com.nokia.skinapp.editingarea;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallerypreview.AnimationWindow;
import com.nokia.skinapp.gallerypreview.PreviewAnimation;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Test on an animated element (the wait bar) opens the animation window, which plays the frames
 * of the element's animation.
 */
public class AnimationTest {

	@Test
	public void testButtonPlaysTheFrames() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(Gui.start(), "AnimationTest");
		Gui.task(editor, "INDICATORS");
		Gui.pick(editor.getComponentList(), 1);
		SkinEditingArea area = Gui.find(editor, SkinEditingArea.class, a -> a.isShowing());
		assertEquals("qgn_graf_bar_wait_1", area.getModel().getSkinBasicData().getIdentifier());

		Gui.press(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_TEST").equals(b.getText())));
		AnimationWindow window = Gui.waitFor(AnimationWindow.class, w -> true);
		// the screen as it is, then one frame for each of the four steps the layout gives the bar
		assertEquals(5, window.getAnimationScreens().size());
		Set<Integer> shown = new HashSet<>();
		Gui.until(() -> shown.add(PreviewAnimation.currentImage) && shown.size() == 5);
		assertTrue(window.previewAnimation.animationTimer.isRunning());
	}
}
