/*
 * Drives the help of a freshly started gallery window in three steps: the contents menu item, an
 * F1 key press on the blending field of the background toolbar, and the about dialog. shownTopic
 * reads which help topic is current, and each step waits until the expected id appears.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.help.AboutThemeDialog;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.help.JHelp;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Help > Help Contents opens the help at its contents page, F1 on the background toolbar at that
 * toolbar's topic, and Help > About shows the about dialog until its OK.
 */
public class HelpTest {

	/**
	 * Scans every window for JHelp components and returns the id of the first one whose model has
	 * a current topic, or null when none has. The filter ignores the JHelp itself and tests only
	 * that its window is showing, so help in a hidden window is not read.
	 */
	private static String shownTopic() {
		for (Window w : Window.getWindows()) {
			for (JHelp help : Gui.findAll(w, JHelp.class, h -> w.isShowing())) {
				if (help.getModel().getCurrentID() != null)
					return help.getModel().getCurrentID().id;
			}
		}
		return null;
	}

	@Test
	public void contentsF1AndAbout() throws Exception {
		GalleryView frame = Gui.start();

		Gui.press(Gui.menuItem(frame, Gui.text("MENU_HELP_CONTENTS")));
		Gui.until(() -> "blank".equals(shownTopic()));

		JTextField blend = Gui.find(frame, JTextField.class,
				f -> Gui.text("COLOUR_TOOLBAR_BLENDING").equals(f.getToolTipText()));
		// A synthetic KEY_PRESSED for VK_F1 is dispatched straight to the field on the event
		// thread; the expected topic is that of its toolbar, replacing the contents page shown
		// before.
		SwingUtilities.invokeAndWait(() -> blend.dispatchEvent(new KeyEvent(blend, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
		Gui.until(() -> "gallery_background_toolbar".equals(shownTopic()));

		Gui.press(Gui.menuItem(frame, Gui.text("MENU_HELP_ABOUT_SKIN_CREATION_TOOL")));
		AboutThemeDialog about = Gui.waitFor(AboutThemeDialog.class, d -> true);
		assertEquals(Gui.text("ABOUT_TITLE"), about.getTitle());
		Gui.press(Gui.find(about, JButton.class,
				b -> Gui.text("CREATE_NEW_SKIN_BUTTON_OK").equals(b.getText())));
		Gui.until(() -> !about.isShowing());
	}
}
