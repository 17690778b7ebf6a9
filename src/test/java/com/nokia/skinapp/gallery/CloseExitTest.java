/*
 * Checks Close and Exit through the dialogs they open. start empties the trash, writes the
 * ExitTrashed theme and starts one gallery for both tests. question waits for the save question of
 * a named theme; answer presses a button by its look-and-feel text and waits for the dialog to go.
 * The exit test answers Cancel, so the gallery is still showing after it.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.BrowserAreaToolBar;
import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.browser.TrashcanDialogBox;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Close asks whether to save the theme and then removes its tab; Exit applies the trash policy
 * set in Settings and then asks about the open theme (Cancel keeps the program running).
 */
public class CloseExitTest {

	private static GalleryView gallery;

	/**
	 * Saved themes lie under this folder as <name>/<name>.tdf.
	 */
	private static final String WORKS = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");

	@BeforeClass
	public static void start() throws Exception {
		Gui.emptyTrash();
		Gui.writeTheme("ExitTrashed");
		gallery = Gui.start();
	}

	private static void newTheme(String name) throws Exception {
		S60Skin skin = Gui.skin(name);
		// The new theme opens in its own tab; the call runs on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));
	}

	/** Waits for the question whether to save this theme. */
	private static JDialog question(String name) throws Exception {
		String question = Gui.text("MSG_PLEASE_CHOOSE_ONE");
		// A dialog matches only when its message starts with the common question and ends with
		// this theme's name, so the question for another open theme is not taken.
		return Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JOptionPane.class,
				o -> o.getMessage().toString().startsWith(question) && o.getMessage().toString().endsWith(name)).isEmpty());
	}

	private static void answer(JDialog dialog, String buttonKey) throws Exception {
		Gui.press(Gui.find(dialog, JButton.class, b -> UIManager.getString(buttonKey).equals(b.getText())));
		Gui.until(() -> !dialog.isShowing());
	}

	@Test
	public void closeAsksThenSavesAndRemovesTab() throws Exception {
		newTheme("CloseTest");
		// The .tdf exists once the tab has opened; it is deleted so that its return proves that
		// answering Yes saved it.
		File tdf = new File(WORKS, "CloseTest/CloseTest.tdf");
		Gui.until(tdf::isFile);
		assertTrue(tdf.delete());
		Gui.press(Gui.menuItem(gallery, Gui.text("MENU_SKIN_CLOSE")));
		answer(question("CloseTest"), "OptionPane.yesButtonText");
		Gui.until(() -> gallery.galleryPane.indexOfTab("CLOSETEST") < 0);
		assertTrue(tdf.isFile());
		// With the tab gone, index 0 is selected and Close is disabled.
		assertEquals(0, gallery.galleryPane.getSelectedIndex());
		assertFalse(Gui.menuItem(gallery, Gui.text("MENU_SKIN_CLOSE")).isEnabled());
	}

	@Test
	public void exitAppliesTrashPolicyThenAsksAboutOpenTheme() throws Exception {
		BrowserInternalFrame browser = Gui.find(gallery, BrowserInternalFrame.class, f -> true);
		// The folder the next drop on the trash makes: DeletedFile followed by the count of
		// deleted files.
		File trashed = new File(SkinAppBundle.getPropBundle().getString("DELETED_ITEM_DIR"),
				"DeletedFile" + TrashcanDialogBox.getNumberOfDeletedFiles());
		Gui.drop(Gui.find(browser, BrowserAreaToolBar.class, t -> t.getTrashCan() != null).getTrashCan(), "ExitTrashed");
		Gui.until(trashed::isDirectory);
		// Delete on exit: the trashed folder must be gone once exit starts.
		browser.setTrashcanProperty(Gui.text("PROPERTY_DELETE_ON_EXIT"));
		newTheme("ExitTest");

		// invokeLater leaves this thread free to find and answer the question that closing leads
		// to.
		SwingUtilities.invokeLater(() -> gallery.dispatchEvent(new WindowEvent(gallery, WindowEvent.WINDOW_CLOSING)));
		JDialog question = question("ExitTest");
		// The trash is already emptied before the question about the open theme appears.
		assertFalse(trashed.exists());
		answer(question, "OptionPane.cancelButtonText");
		assertTrue(gallery.isShowing());
	}
}
