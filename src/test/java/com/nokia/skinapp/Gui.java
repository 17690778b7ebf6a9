package com.nokia.skinapp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.SkinAppBundle;

/** Test helpers: start the program as its main does, find its components, press its buttons. */
public final class Gui {
	private Gui() {
	}

	/** Starts the program through GalleryView.main and returns its frame once shown. */
	public static GalleryView start() throws Exception {
		GalleryView.main(new String[0]);
		idle();
		for (Frame f : Frame.getFrames()) {
			if (f instanceof GalleryView && f.isShowing()) {
				return (GalleryView) f;
			}
		}
		throw new AssertionError("no main window");
	}

	/** The localized text of a key, as the program shows it. */
	public static String text(String key) {
		return SkinAppBundle.getLocale().getString(key);
	}

	/** Waits until the event queue has run everything posted so far. */
	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** All components under root of the given type that pass the test, menus included. */
	public static <T> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		collect(root, type, test, found);
		return found;
	}

	public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = findAll(root, type, test);
		if (found.isEmpty()) {
			throw new AssertionError("no " + type.getSimpleName() + " found");
		}
		return found.get(0);
	}

	private static <T> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			collect(child, type, test, found);
		}
	}

	/** The menu item with this text in the frame's menu bar. */
	public static JMenuItem menuItem(Window frame, String text) {
		JMenuBar bar = find(frame, JMenuBar.class, b -> true);
		return find(bar, JMenuItem.class, m -> text.equals(m.getText()));
	}

	/** Presses a button later on the event thread, so that a modal dialog it opens does not block. */
	public static void press(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits up to ten seconds for a shown window that passes the test. */
	public static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}
}
