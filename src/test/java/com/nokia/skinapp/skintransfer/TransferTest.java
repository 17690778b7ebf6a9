/*
 * Tests drive the gallery's Send to Phone through Swing and check what reaches disk. Each sending
 * test writes a package file into a theme's folder, loads the theme, presses the transfer menu and
 * picks a mode in the TransferSelector. Infrared tests compare the folder named by the
 * irsock.phone.dir property with the result dialog's text. Hard disk tests pick a target folder
 * and check the copy or the error dialog. The GalleryView starts once and is shared by every test,
 * and each test uses its own theme name so packages never collide.
 */
package com.nokia.skinapp.skintransfer;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.gallery.CreateGalleryFuncRow;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.model.S60Skin;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Send to Phone on a theme with a package in its folder: infrared (the irsock stand-in copies into
 * the phone folder) and the hard disk (a folder picked in the chooser), where a failed copy is
 * reported.
 */
public class TransferTest {

	/**
	 * A fresh folder for each test, removed after it; it holds the chosen targets and the path of
	 * the package that is never created.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set once in start and reused by every test, so all tests act on the same window.
	 */
	private static GalleryView gallery;

	@BeforeClass
	public static void start() throws Exception {
		gallery = Gui.start();
	}

	/** Shows a theme whose folder holds its package, presses Send to Phone and picks the mode. */
	private static byte[] sendTheme(String name, String mode) throws Exception {
		// The package is named name + ".sis" and holds the text "package of " + name, so each copy
		// can be compared byte for byte; mkdirs creates the theme folder if it is not there yet.
		S60Skin skin = Gui.skin(name);
		File dir = new File(skin.getSkinDir());
		dir.mkdirs();
		byte[] bytes = ("package of " + name).getBytes();
		Files.write(new File(dir, name + ".sis").toPath(), bytes);
		// Loading on the event thread and waiting for it means the function row exists before the
		// next find looks for it.
		SwingUtilities.invokeAndWait(() -> gallery.loadSkinInGallery(skin, true));

		Gui.press(Gui.find(gallery, CreateGalleryFuncRow.class, r -> true).menuTransfer);
		TransferSelector selector = Gui.waitFor(TransferSelector.class, s -> true);
		// The mode radio is matched by its translated text, not by the key itself.
		Gui.press(Gui.find(selector, CustomRadio.class, r -> Gui.text(mode).equals(r.getText())));
		return bytes;
	}

	/** Waits for the infrared result dialog with this text and closes it. */
	private static void closeResult(String key) throws Exception {
		// Only a SendDialog carrying a label with this text matches, so a dialog reporting the
		// other outcome is not taken.
		SendDialog result = Gui.waitFor(SendDialog.class,
				d -> !Gui.findAll(d, JLabel.class, l -> Gui.text(key).equals(l.getText())).isEmpty());
		// Pressing an enabled button closes the result dialog.
		Gui.press(Gui.find(result, JButton.class, b -> b.isEnabled()));
	}

	@Test
	public void infraredSendsPackageToPhone() throws Exception {
		File phone = new File(System.getProperty("irsock.phone.dir"), "IrSend.sis");
		// Removed first so a file left by an earlier run cannot make the assertion pass.
		phone.delete();
		byte[] bytes = sendTheme("IrSend", "SKIN_TRANSFER_INFRARED");
		closeResult("SKIN_TRANSFER_FILE_SENT");
		assertArrayEquals(bytes, Files.readAllBytes(phone.toPath()));
	}

	@Test
	public void infraredFailsOnMissingPackage() throws Exception {
		String missing = new File(folder.getRoot(), "Missing.sis").getPath();
		// The selector is built directly on a path in the fresh folder that never exists;
		// invokeLater lets the test thread go on to wait for the selector.
		SwingUtilities.invokeLater(() -> new TransferSelector(gallery, missing));
		TransferSelector selector = Gui.waitFor(TransferSelector.class, s -> true);
		Gui.press(Gui.find(selector, CustomRadio.class, r -> Gui.text("SKIN_TRANSFER_INFRARED").equals(r.getText())));
		closeResult("SKIN_TRANSFER_FAILED_SENT");
		assertFalse(new File(System.getProperty("irsock.phone.dir"), "Missing.sis").exists());
	}

	@Test
	public void hardDiskCopiesPackageToChosenFolder() throws Exception {
		byte[] bytes = sendTheme("DiskSend", "SKIN_TRANSFER_HARDDISK");
		File target = folder.newFolder("disk");
		Gui.choose(target);
		File copy = new File(target, "DiskSend.sis");
		// Polls at most 100 times, 100 ms apart (about 10 seconds), until the copy is as long as
		// the package, since the copy finishes apart from the test thread.
		for (int i = 0; i < 100 && copy.length() < bytes.length; i++)
			Thread.sleep(100);
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void hardDiskCopyFailureIsReported() throws Exception {
		sendTheme("DiskFail", "SKIN_TRANSFER_HARDDISK");
		File target = folder.newFolder("taken");
		// A folder already named DiskFail.sis in the target makes writing the package there fail.
		new File(target, "DiskFail.sis").mkdir();
		Gui.choose(target);
		// The expected message is the two translated texts joined by ':' with no space.
		String failure = Gui.text("SKIN_TRANSFER_ERROR") + ":" + Gui.text("SKIN_TRANSFER_FAILED_SENT");
		JDialog report = Gui.waitFor(JDialog.class,
				d -> !Gui.findAll(d, JOptionPane.class, p -> failure.equals(p.getMessage())).isEmpty());
		Gui.press(Gui.find(report, JButton.class, b -> true));
	}
}
