/*
 * Tests the settings dialog against CONFIG_DIR/SkinSettings.properties. keepFile reads the whole
 * file before each test and restoreFile writes it back after, so the choices made here do not
 * carry over. The test opens the dialog from the menu and checks the library folder and paint
 * program fields by their expected text. It then picks dark gray and the not-delete trash policy
 * and presses OK. Finally it reads the file with Properties and opens a fresh dialog to see the
 * same radios selected.
 */
package com.nokia.skinapp.gallery;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.SkinAppBundle;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Theme > Settings shows the folders and the paint program; a background colour and a trash can
 * policy chosen there are written to CONFIG_DIR/SkinSettings.properties and shown again when the
 * dialog reads the file anew.
 */
public class SettingsTest {

	private final ResourceBundle settings = SkinAppBundle.getPropBundle();

	private final File file = new File(settings.getString("CONFIG_DIR"), "SkinSettings.properties");

	/**
	 * Exact bytes of the file before the test, written back unchanged afterwards.
	 */
	private byte[] original;

	@Before
	public void keepFile() throws Exception {
		// Files.readAllBytes throws if the file is absent, so the test needs the file to exist
		// beforehand.
		original = Files.readAllBytes(file.toPath());
	}

	@After
	public void restoreFile() throws Exception {
		Files.write(file.toPath(), original);
	}

	private static SkinProperties open(GalleryView frame) throws Exception {
		Gui.press(Gui.menuItem(frame, Gui.text("MENU_SKIN_PROPERTIES")));
		return Gui.waitFor(SkinProperties.class, d -> true);
	}

	/** The radio in the row of the colour with this label. */
	private static CustomRadio colour(SkinProperties dialog, String key) {
		JLabel label = Gui.find(dialog, JLabel.class, l -> Gui.text(key).equals(l.getText()));
		// The radio is looked up among the label's siblings, so each colour row must keep its
		// label and radio in one container.
		return Gui.find(label.getParent(), CustomRadio.class, r -> true);
	}

	private static CustomRadio trash(SkinProperties dialog, String key) {
		return Gui.find(dialog, CustomRadio.class, r -> Gui.text(key).equals(r.getText()));
	}

	private static JButton button(SkinProperties dialog, String key) {
		return Gui.find(dialog, JButton.class, b -> Gui.text(key).equals(b.getText()));
	}

	@Test
	public void choicesAreSavedAndReadAgain() throws Exception {
		GalleryView frame = Gui.start();
		SkinProperties dialog = open(frame);
		// Compared as a canonical path, so a relative or non-canonical LIBRARY_DIR still matches
		// the field's text.
		String library = new File(settings.getString("LIBRARY_DIR")).getCanonicalPath();
		Gui.find(dialog, JTextField.class, f -> library.equals(f.getText()));
		Gui.find(dialog, JTextField.class, f -> settings.getString("PAINT_TOOL_PATH").equals(f.getText()));

		SwingUtilities.invokeAndWait(() -> {
			colour(dialog, "PROPERTIES_DARK_GRAY_OPTION").doClick();
			trash(dialog, "PROPERTY_NOT_DELETE").doClick();
		});
		Gui.press(button(dialog, "PROPERTY_OK"));
		Gui.until(() -> !dialog.isShowing());

		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			saved.load(in);
		}
		// Dark gray is stored as "2" and the not-delete trash policy as "1".
		assertEquals("2", saved.getProperty("BACKGROUND_COLOR"));
		assertEquals("1", saved.getProperty("RUBBISH_BIN_OPTION"));

		// A second dialog must show the saved choices again, not only the file.
		SkinProperties again = open(frame);
		assertTrue(colour(again, "PROPERTIES_DARK_GRAY_OPTION").isSelected());
		assertTrue(trash(again, "PROPERTY_NOT_DELETE").isSelected());
		Gui.press(button(again, "PROPERTY_CANCEL"));
		Gui.until(() -> !again.isShowing());
	}
}
