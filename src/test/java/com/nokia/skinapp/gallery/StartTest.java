/*
 * Starts the whole application through Gui.start and checks the first screen it leaves. An
 * uncaught-exception handler and a window-open listener go in before the start, so any thread's
 * failure and the short-lived splash are both recorded. Gui.idle lets the start settle. Then the
 * splash must be hidden, and the menu bar, gallery tab, browser frame with its three tabs,
 * function row and background must be showing.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.BrowserInternalFrame;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * Start as GalleryView.main does: the splash, then the main window with the gallery tab, the
 * browser frame, both toolbars and the four menus, and no exception on any thread.
 */
public class StartTest {

	@Test
	public void splashThenMainWindowWithAllParts() throws Exception {
		// A Vector, because the handler and the listener add to these lists from threads other
		// than the test's.
		List<Throwable> errors = new Vector<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		List<Object> opened = new Vector<>();
		// Installed before Gui.start, since the splash opens and closes during the start and would
		// go unseen by a later look.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_OPENED)
				opened.add(e.getSource());
		}, AWTEvent.WINDOW_EVENT_MASK);

		GalleryView frame = Gui.start();
		Gui.idle();

		Object splash = opened.stream().filter(w -> w instanceof SplashWindow).findFirst()
				.orElseThrow(() -> new AssertionError("no splash"));
		// The splash was opened, but it must be hidden once the main window is up.
		assertFalse(((SplashWindow) splash).isShowing());

		JMenuBar bar = frame.getJMenuBar();
		String[] menus = { "MENU_SKIN", "MENU_EDIT", "MENU_VIEW", "MENU_HELP" };
		assertEquals(menus.length, bar.getMenuCount());
		// Order matters: menu i must carry the localized text of key i.
		for (int i = 0; i < menus.length; i++)
			assertEquals(Gui.text(menus[i]), ((JMenu) bar.getComponent(i)).getText());

		// The frame holds more than one tabbed pane (the browser has its own), so the gallery is
		// picked by its first tab title, trimmed, matching the localized gallery title.
		JTabbedPane gallery = Gui.find(frame, JTabbedPane.class,
				t -> t.getTabCount() > 0 && t.getTitleAt(0).trim().equals(Gui.text("GALLERY_TITLE")));
		assertTrue(gallery.isShowing());

		BrowserInternalFrame browser = Gui.find(frame, BrowserInternalFrame.class, b -> true);
		assertTrue(browser.isShowing());
		assertEquals(3, Gui.find(browser, JTabbedPane.class, t -> true).getTabCount());

		assertTrue(Gui.find(frame, CreateGalleryFuncRow.class, t -> true).isShowing());
		assertTrue(Gui.find(frame, SkinAppBackground.class, t -> true).isShowing());
		// The collected errors serve as the failure message, so a failing run shows which
		// exceptions were thrown.
		assertEquals(errors.toString(), 0, errors.size());
	}
}
