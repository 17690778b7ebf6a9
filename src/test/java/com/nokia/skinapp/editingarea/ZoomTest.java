/*
 * Checks the zoom factor of one editing area after each way of changing it. The gallery, editor
 * and area are built once in start and shared by all tests, so a test sets the zoom it starts from
 * instead of assuming 100 %. The typed-text tests go through the first text field found in the
 * editor.
 */
package com.nokia.skinapp.editingarea;

import static org.junit.Assert.assertEquals;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.GalleryView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zooming the editing area: the tool box's popup and its typed value, View > Zoom and its
 * Ctrl+digit keys, and a click in the Ctrl+Space mode; text that is no number is ignored.
 */
public class ZoomTest {

	private static GalleryView gallery;

	private static ImageEditorPanel editor;

	private static SkinEditingArea area;

	@BeforeClass
	public static void start() throws Exception {
		gallery = Gui.start();
		editor = Gui.newTheme(gallery, "ZoomTest");
		area = Gui.find(editor, SkinEditingArea.class, a -> a.isShowing());
	}

	/**
	 * The factor as a fraction: 0.5 for 50 %, 3.0 for 300 %.
	 */
	private static double zoom() {
		return area.getModel().getZoomFactor();
	}

	/**
	 * Sets the field and fires its action on the event dispatch thread, as Enter would, and waits
	 * for both.
	 */
	private static void type(String text) throws Exception {
		JTextField field = Gui.find(editor, JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	@Test
	public void toolBoxPopupAndTypedValue() throws Exception {
		JLabel label = Gui.find(editor, JLabel.class, l -> Gui.text("TOOLBOX_MENU_ZOOM").equals(l.getText()));
		Gui.click(label, 2, 2, 1);
		Gui.idle();
		// Takes the popup item on screen whose text starts with 50.
		Gui.press(Gui.find(editor.getRootPane(), JMenuItem.class, m -> m.isShowing() && m.getText().startsWith("50")));
		Gui.until(() -> zoom() == 0.5);
		type("300%");
		assertEquals(3.0, zoom(), 0);
	}

	@Test
	public void typedTextThatIsNoNumberIsIgnored() throws Exception {
		type("200");
		type("much");
		// The 200 typed before stands, so text that is no number leaves the factor at 2.0.
		assertEquals(2.0, zoom(), 0);
	}

	@Test
	public void viewMenuAndCtrlDigit() throws Exception {
		Gui.press(Gui.menuItem(gallery, "400%"));
		Gui.until(() -> zoom() == 4.0);
		// Ctrl+1 brings the 4.0 just set back to 1.0.
		MoveTest.key(area, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_1);
		assertEquals(1.0, zoom(), 0);
	}

	@Test
	public void clickInCtrlSpaceModeZoomsIn() throws Exception {
		type("200");
		// Ctrl is pressed, then Space with Ctrl still down; a click in this mode zooms in one
		// step, from the 200 % typed above to 300 %, and both keys are released after.
		MoveTest.key(area, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL);
		MoveTest.key(area, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE);
		Gui.click(area, 100, 100, 1);
		Gui.idle();
		MoveTest.key(area, KeyEvent.KEY_RELEASED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE);
		MoveTest.key(area, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_CONTROL);
		assertEquals(3.0, zoom(), 0);
	}
}
