package com.nokia.skinapp.sis;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.libview.BrowserList;
import com.nokia.skinapp.gallery.CreateGalleryFuncRow;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.gallerypreview.PreviewCanvas;
import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.skintransfer.TransferSelector;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A theme package in the Library opens read-only in the gallery (phone picker, SisExtractor,
 * bmconv, SISToS60SkinBuilder), also one without bitmaps, and Send to Phone sends that package; a
 * file that is no package is reported once and not shown.
 */
public class OpenSisTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static GalleryView gallery;

	private static File sis;

	/**
	 * A red main background packed by the SIS maker stand-in, and a file that is no package, put
	 * in the Library before the start.
	 */
	@BeforeClass
	public static void start() throws Exception {
		File dir = folder.newFolder("OpenSis");
		Gui.picture(dir, "qsn_bg_area_main.bmp", 176, 208, Color.RED);
		Files.write(new File(dir, "OpenSis.txt").toPath(), Arrays.asList("NAME 1 \"OpenSis\"",
				"BITMAP IID=QsnBgAreaMain c16 qsn_bg_area_main.bmp"));
		sis = sisstub.SkinPackage.make(dir, "OpenSis", new File("../data/config/ImageMap.xml"), null, System.out);
		File library = new File(SkinAppBundle.getPropBundle().getString("LIBRARY_DIR"),
				SkinAppBundle.getPropBundle().getString("SIS_PACKAGE_DIRNAME"));
		sis = Files.copy(sis.toPath(), new File(library, "OpenSis.sis").toPath(), StandardCopyOption.REPLACE_EXISTING).toFile();
		Files.write(new File(library, "NoPackage.sis").toPath(), "no theme package".getBytes());
		File plain = folder.newFolder("NoBitmaps");
		Files.write(new File(plain, "NoBitmaps.txt").toPath(), Arrays.asList("NAME 1 \"NoBitmaps\""));
		Files.copy(sisstub.SkinPackage.make(plain, "NoBitmaps", new File("../data/config/ImageMap.xml"), null, System.out).toPath(),
				new File(library, "NoBitmaps.sis").toPath(), StandardCopyOption.REPLACE_EXISTING);
		gallery = Gui.start();
	}

	/** Double-clicks the file of this name in the Library and picks the phone in the picker that opens. */
	private static BrowserList open(String name) throws Exception {
		BrowserList list = Gui.find(gallery, BrowserList.class, l -> index(l, name) >= 0);
		Rectangle cell = list.getCellBounds(index(list, name), index(list, name));
		Gui.click(list, cell.x + cell.width / 2, cell.y + cell.height / 2, 2);

		JDialog picker = Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JList.class, l -> true).isEmpty());
		Gui.find(picker, JList.class, l -> true).setSelectedValue("phone176x208", false);
		Gui.press(Gui.find(picker, JButton.class, b -> Gui.text("CREATE_NEW_SKIN_BUTTON_OK").equals(b.getText())));
		return list;
	}

	@Test
	public void doubleClickInLibraryShowsPackageReadOnly() throws Exception {
		BrowserList list = open("OpenSis.sis");
		CreateGalleryFuncRow row = Gui.find(gallery, CreateGalleryFuncRow.class, r -> true);
		for (int i = 0; i < 100 && !row.menuTransfer.isEnabled(); i++)
			Thread.sleep(100);
		assertTrue(row.menuTransfer.isEnabled());
		assertFalse(row.jbutton1.isEnabled());
		assertFalse(row.jbutton2.isEnabled());
		BufferedImage idle = Gui.find(gallery, PreviewCanvas.class, c -> true).getPlanarImage("idle")
				.getOriginalImage().getAsBufferedImage();
		assertEquals(Color.RED.getRGB(), idle.getRGB(idle.getWidth() / 2, idle.getHeight() / 2));

		// Send to Phone, to the hard disk, sends the opened package (no theme of its name in My Works)
		Gui.press(row.menuTransfer);
		TransferSelector selector = Gui.waitFor(TransferSelector.class, s -> true);
		Gui.press(Gui.find(selector, CustomRadio.class, r -> Gui.text("SKIN_TRANSFER_HARDDISK").equals(r.getText())));
		File target = folder.newFolder("disk");
		Gui.choose(target);
		File copy = new File(target, "OpenSis.sis");
		Gui.until(() -> copy.length() == sis.length());
		assertArrayEquals(Files.readAllBytes(sis.toPath()), Files.readAllBytes(copy.toPath()));
		list.deleteSisDir();
	}

	@Test
	public void packageWithoutBitmapsOpens() throws Exception {
		BrowserList list = open("NoBitmaps.sis");
		Gui.idle();
		for (Window w : Window.getWindows())
			assertTrue(!w.isShowing() || Gui.findAll(w, JOptionPane.class, p -> true).isEmpty());
		assertTrue(Gui.find(gallery, CreateGalleryFuncRow.class, r -> true).menuTransfer.isEnabled());
		list.deleteSisDir();
	}

	private static int index(BrowserList list, String name) {
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getPathAtIndex(i).endsWith(name))
				return i;
		return -1;
	}

	@Test
	public void fileThatIsNoPackageIsReportedOnceAndNotShown() throws Exception {
		PreviewCanvas preview = Gui.find(gallery, PreviewCanvas.class, c -> true);
		Object shown = preview.getPlanarImage("idle");
		open("NoPackage.sis");

		String refusal = Gui.text("SKN_FILE_ERROR") + Gui.text("SKN_FILE_NOT_VALID");
		Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, JOptionPane.class, p -> refusal.equals(p.getMessage())).isEmpty());
		// the reports shown one after another, until none has come for two seconds
		Set<JOptionPane> reports = new HashSet<>();
		for (int quiet = 0; quiet < 20 && reports.size() < 2; quiet++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				for (JOptionPane p : Gui.findAll(w, JOptionPane.class, p -> w.isShowing()))
					if (reports.add(p)) {
						quiet = 0;
						Gui.press(Gui.find(p, JButton.class, b -> true));
					}
		assertEquals(1, reports.size());
		Gui.idle();
		assertSame(shown, preview.getPlanarImage("idle"));
	}
}
