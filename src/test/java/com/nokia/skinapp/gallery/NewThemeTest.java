/*
 * Tests the Prolog dialog reached from the gallery tool bar's create button, with one gallery
 * started for the whole class and shared by every test. prolog opens the dialog, fills the name
 * and the all-components radio, and presses OK. For a valid name this leads to an editor tab and a
 * written .tdf in My Works; for a bad name, refused expects a message dialog with the given text,
 * dismisses it, checks the Prolog is still open and leaves it with Cancel. Themes made by one test
 * stay known to the others because the gallery is never restarted.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * New Theme on the gallery's tool bar: the Prolog dialog's OK gives an editor tab and the theme
 * in My Works; an empty name and the name of a theme that exists are refused.
 */
public class NewThemeTest {

	private static GalleryView gallery;

	@BeforeClass
	public static void start() throws Exception {
		gallery = Gui.start();
	}

	/** Opens the Prolog from the tool bar, types the name and picks all components. */
	private static Prolog prolog(String name) throws Exception {
		Gui.press(Gui.find(gallery, JButton.class,
				b -> Gui.text("GALLERY_TOOL_BAR_CREATE_NEW_SKIN").equals(b.getText())));
		Prolog prolog = Gui.waitFor(Prolog.class, p -> true);
		// The static name field and the radio are set together on the event thread, before OK is
		// pressed, so OK sees both choices.
		SwingUtilities.invokeAndWait(() -> {
			Prolog.skinName.setText(name);
			Gui.find(prolog, CustomRadio.class, r -> Gui.text("PROLOG_ALL_POSSIBLE").equals(r.getText())).doClick();
		});
		Gui.press(Gui.find(prolog, JButton.class, b -> Gui.text("CREATE_NEW_SKIN_BUTTON_OK").equals(b.getText())));
		return prolog;
	}

	/** Waits for the message, closes it, and leaves the still open Prolog with Cancel. */
	private static void refused(Prolog prolog, String key) throws Exception {
		JDialog message = Gui.waitFor(JDialog.class,
				d -> !Gui.findAll(d, JOptionPane.class, o -> Gui.text(key).equals(o.getMessage())).isEmpty());
		Gui.press(Gui.find(message, JButton.class, b -> true));
		Gui.until(() -> !message.isShowing());
		assertTrue(prolog.isShowing());
		Gui.press(Gui.find(prolog, JButton.class, b -> Gui.text("CREATE_NEW_SKIN_BUTTON_CANCEL").equals(b.getText())));
		Gui.until(() -> !prolog.isShowing());
	}

	@Test
	public void okOpensTabAndAddsThemeToMyWorks() throws Exception {
		prolog("NewThemeTest");
		// The new tab becomes the selected one, titled with the theme name in upper case.
		Gui.until(() -> "NEWTHEMETEST".equals(gallery.galleryPane.getTitleAt(gallery.galleryPane.getSelectedIndex())));
		S60Skin skin = ((ImageEditorPanel) gallery.galleryPane.getSelectedComponent()).getS60();
		assertEquals(SkinAppBundle.getPropBundle().getString("PROGRAM_OWNER"), skin.getAttributeValue("author"));
		assertTrue(skin.getSupportedPhones().contains("phone176x208"));
		// assertSame, not assertEquals: the browser's skin manager must hold the very object the
		// editor works on.
		assertSame(skin, Gui.find(gallery, BrowserInternalFrame.class, f -> true).getSkinManager().getSkin("NewThemeTest"));
		File dir = new File(SkinAppBundle.getPropBundle().getString("MYWORKS_DIR"), "NewThemeTest");
		// Writing the file may lag behind the tab, so the test waits for it rather than checking
		// at once.
		Gui.until(() -> new File(dir, "NewThemeTest.tdf").isFile());
		// all components: the theme holds every element of the design, of every task
		String tdf = new String(Files.readAllBytes(new File(dir, "NewThemeTest.tdf").toPath()), "UTF-8");
		for (Object element : skin.getAllElements())
			assertTrue(tdf.contains("id=\"" + ((SkinBasicData) element).getIdentifier() + "\""));
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		refused(prolog(""), "PLEASE_ENTER_NEW_SKIN");
	}

	@Test
	public void nameOfAnExistingThemeIsRefused() throws Exception {
		Gui.writeTheme("NewThemeExisting");
		// The name differs from the theme written just before only in letter case, yet it is
		// expected to be refused as an existing name.
		Prolog prolog = prolog("newthemeexisting");
		refused(prolog, "PLEASE_ENTER_NEW_NAME");
		// After the refusal the shared name field has been emptied.
		assertEquals("", Prolog.skinName.getText());
	}

	@Test
	public void cancelledBrowseSetsNoBaseTheme() throws Exception {
		Gui.writeTheme("NewThemeBase");
		File tdf = new File(new File(SkinAppBundle.getPropBundle().getString("MYWORKS_DIR"), "NewThemeBase"), "NewThemeBase.tdf");
		Gui.press(Gui.find(gallery, JButton.class,
				b -> Gui.text("GALLERY_TOOL_BAR_CREATE_NEW_SKIN").equals(b.getText())));
		Prolog prolog = Gui.waitFor(Prolog.class, p -> true);
		JButton browse = Gui.find(prolog, JButton.class, b -> Gui.text("PROLOG_BROWSE").equals(b.getText()));
		// Browse is pressed only once it is enabled, since the dialog may not enable it at once.
		Gui.until(browse::isEnabled);
		Gui.press(browse);
		Gui.cancelChooser(tdf);
		Gui.idle();
		// The text field beside Browse, found through Browse's parent, is expected to stay empty
		// after the chooser is cancelled.
		assertEquals("", Gui.find(browse.getParent(), JTextField.class, f -> true).getText());
		Gui.press(Gui.find(prolog, JButton.class, b -> Gui.text("CREATE_NEW_SKIN_BUTTON_CANCEL").equals(b.getText())));
		Gui.until(() -> !prolog.isShowing());
	}
}
