package com.nokia.skinapp.general;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The path, directory, tag and colour rules of SkinAppUtils. */
public class SkinAppUtilsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pathsAreJoinedAndMadeAbsolute() throws Exception {
		File dir = tmp.newFolder("skin");
		assertEquals(new File(dir, "a.bmp").getCanonicalPath(),
				SkinAppUtils.makeAbsolutePath(dir.getPath() + "/../skin", "a.bmp"));
		// an absolute name is kept, wherever the directory points
		String abs = new File(dir, "b.bmp").getCanonicalPath();
		assertEquals(abs, SkinAppUtils.makeAbsolutePath("elsewhere", abs));
		// a new theme has no directory yet: the name is taken in the working directory
		assertEquals(new File("c.bmp").getCanonicalPath(), SkinAppUtils.makeAbsolutePath(null, "c.bmp"));
		try {
			SkinAppUtils.makeAbsolutePath(dir.getPath(), null);
			fail("no file name");
		} catch (SkinAppException expected) {
		}
	}

	@Test
	public void uniqueNamesAndDirectories() throws Exception {
		String base = tmp.getRoot().getPath();
		String free = SkinAppUtils.generateUniqueDirectoryName(base, "ThemeTool");
		assertEquals(base + File.separator + "ThemeTool", free);
		assertFalse("the name is not created", new File(free).exists());

		SkinAppUtils.createDirectory(free + File.separator + "a" + File.separator + "b");
		assertTrue(new File(free, "a/b").isDirectory());
		assertTrue(new File(free, "a/b/x.bmp").createNewFile());
		try {
			SkinAppUtils.createDirectory(free);
			fail("an existing directory is not created again");
		} catch (SkinAppException expected) {
		}

		String next = SkinAppUtils.generateUniqueDirectoryName(base, "ThemeTool");
		assertTrue(next, next.matches(java.util.regex.Pattern.quote(free) + "\\d+"));
		assertFalse(new File(next).exists());

		SkinAppUtils.deleteDirectory(free);
		assertFalse(new File(free).exists());
		SkinAppUtils.deleteDirectory(free);
		SkinAppUtils.deleteDirectory(null);
	}

	@Test
	public void taggedInfoIsTheTextBetweenTheTags() {
		String drag = "<app>myworks</app><skin>My Theme</skin><element>2:5:</element>";
		assertEquals("myworks", SkinAppUtils.getTaggedInfo(drag, "<app>"));
		assertEquals("My Theme", SkinAppUtils.getTaggedInfo(drag, "<skin>"));
		assertEquals("2:5:", SkinAppUtils.getTaggedInfo(drag, "<element>"));
		assertNull(SkinAppUtils.getTaggedInfo(drag, "<part>"));
		assertNull(SkinAppUtils.getTaggedInfo("qsn_bg_area_main", "<id>"));
		assertNull(SkinAppUtils.getTaggedInfo("<id>qsn_bg", "<id>"));
	}

	@Test
	public void coloursGoToHexAndBack() {
		assertEquals("0x0000ff", SkinAppUtils.rgbToHex(new Color(0, 0, 255)));
		assertEquals("0xff8000", SkinAppUtils.rgbToHex(new Color(255, 128, 0, 10)));
		assertArrayEquals(new int[] {255, 128, 0}, SkinAppUtils.hexToRGB("0xFF8000"));
		assertArrayEquals(new int[] {255, 128, 0}, SkinAppUtils.hexToRGB("ff8000"));
		assertArrayEquals(new int[] {1, 2, 3}, SkinAppUtils.hexToRGB(SkinAppUtils.rgbToHex(new Color(1, 2, 3))));
	}
}
