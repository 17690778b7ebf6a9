/*
 * Runs CreateZip from its main on a theme folder holding package outputs, a design file, a bitmap,
 * a sound and the package text. It checks that the zip holds only the package files plus the sound
 * the text names. A first run with two arguments must make nothing; the second also names the
 * output folder.
 */
package com.nokia.skinapp.general;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CreateZip run from its main on a theme folder after its package was made. */
public class CreateZipTest {
	/**
	 * A fresh folder for each test, removed afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@Test
	public void zipsThePackageFilesAndTheNamedSounds() throws Exception {
		File src = tmp.newFolder("MyTheme");
		File out = tmp.newFolder("out");
		write(new File(src, "MyTheme.sis"), "sis");
		write(new File(src, "MyTheme.skn"), "skn");
		write(new File(src, "datafiles.def"), "def");
		write(new File(src, "MyTheme.tdf"), "<skin/>");
		write(new File(src, "qsn_bg_area_main.bmp"), "bmp");
		write(new File(src, "tone.wav"), "RIFF");
		// Only tone.wav is named by a SOUND line; the .tdf, .bmp and .txt files are not expected
		// in the zip.
		write(new File(src, "MyTheme.txt"), "SKINTYPE normal\r\nNAME \"MyTheme\"\r\nSOUND \"tone.wav\"\r\n");

		CreateZip.main(new String[] {src.getPath(), "MyTheme"});
		assertFalse("too few arguments: nothing is made", new File(out, "MyTheme.zip").exists());

		CreateZip.main(new String[] {src.getPath(), "MyTheme", out.getPath()});
		ZipFile zip = new ZipFile(new File(out, "MyTheme.zip"));
		// A TreeSet sorts the names, so the string compare does not depend on entry order in the
		// zip.
		TreeSet names = new TreeSet();
		for (Enumeration e = zip.entries(); e.hasMoreElements();) {
			names.add(((ZipEntry) e.nextElement()).getName());
		}
		assertEquals("[MyTheme.sis, MyTheme.skn, datafiles.def, tone.wav]", names.toString());
		// Four bytes, the length of "RIFF" written above.
		assertEquals(4, zip.getEntry("tone.wav").getSize());
		zip.close();
	}
}
