/*
 * In @Before, builds a new theme for one phone, gives it images, a localized name and selections,
 * and writes it as a .tdf with SkinWriter. Each test then reads that file back into a fresh
 * S60Skin. The lean read checks name, author, phone and background image. The fat read checks
 * images, drafts, masks, a referring entity and which entities are selected. The skin folder and
 * file path are kept in fields so read can point the reader at them.
 */
package com.nokia.skinapp.parser;

import static org.junit.Assert.*;

import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A new theme built from the phone's data files, saved with SkinWriter and read back with
 * SkinReader: lean as the gallery and My Works read it, fat as the editor reads it.
 */
public class ThemeRoundTripTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Folder named after the theme; set as the skin directory both for writing and for reading.
	 */
	private File skinDir;

	private String tdf;

	@Before
	public void saveTheme() throws Exception {
		S60Skin skin = new S60Skin();
		// Fills the empty skin with the entities of the one phone from its data files.
		new SkinReader().buildNewSkinInfo(skin, Collections.singleton("phone176x208"));
		skin.setName("Blue Sky");
		skin.setAttribute("author", "tester");
		// Stored under language index 2; the fat read returns it under the key Integer 2.
		skin.setLangName(2, "Ciel bleu");
		skinDir = temp.newFolder("Blue Sky");
		skin.setSkinDir(skinDir.getPath());

		SkinnableEntity background = skin.getSkinnableEntity("qsn_bg_area_main");
		// Every image from the helper carries image_x "3", and the lean read checks it comes back
		// on the background.
		background.setActualImage(image("qsn_bg_area_main.bmp", null));
		background.setDraftImage(image("qsn_bg_area_main_1.bmp", null));
		SkinImage corner = image("qsn_fr_popup_corner_tl.bmp", "qsn_fr_popup_corner_tl_mask.bmp");
		// Marked as the actual image, so the fat read returns it, with its mask, as the entity's
		// local actual image.
		corner.setAttribute("status", "actual");
		skin.getSkinnableEntity("qsn_fr_popup_corner_tl").setImage(corner);
		// keeps the image it refers to
		skin.getSkinnableEntity("qsn_bg_area_main_idle").setSelection(true, false, true);
		// a component chosen for the theme, as the new-theme dialog chooses it, with no image yet
		skin.getSkinnableEntity("qgn_menu_mce_cxt").getParent().setSelection(true, false, true);

		tdf = new File(skinDir, "Blue Sky.tdf").getPath();
		SkinWriter writer = new SkinWriter(skin, tdf);
		// init comes before createXMLFromS60Skin, which writes the .tdf.
		writer.init();
		writer.createXMLFromS60Skin();
	}

	/**
	 * The hardmask attribute is set only when a mask name is given.
	 */
	private static SkinImage image(String file, String mask) {
		SkinImage image = new SkinImage();
		image.setAttribute("filename", file);
		image.setAttribute("image_x", "3");
		if (mask != null)
			image.setAttribute("hardmask", mask);
		return image;
	}

	/**
	 * A true argument gives the full (fat) read and false the lean one; the skin directory is set
	 * before either.
	 */
	private S60Skin read(boolean fat) throws Exception {
		S60Skin skin = new S60Skin();
		skin.setSkinDir(skinDir.getPath());
		SkinReader reader = new SkinReader();
		reader.setSkinFile(tdf);
		if (fat)
			reader.buildFullInfo(skin);
		else
			reader.buildLeanInfo(skin);
		return skin;
	}

	@Test
	public void leanReadGivesNamePhonesAndBackground() throws Exception {
		S60Skin skin = read(false);
		assertEquals("Blue Sky", skin.getName());
		assertEquals("tester", skin.getAttributeValue("author"));
		assertEquals(Collections.singleton("phone176x208"), skin.getSupportedPhones());
		assertEquals("qsn_bg_area_main.bmp", skin.getBackGround().getImageFile());
		assertEquals("3", skin.getBackGround().getAttribute("image_x"));
	}

	@Test
	public void fatReadRestoresImagesReferAndSelection() throws Exception {
		S60Skin skin = read(true);
		assertEquals("Ciel bleu", skin.getLangName().get(Integer.valueOf(2)));

		SkinnableEntity background = skin.getSkinnableEntity("qsn_bg_area_main");
		assertEquals("qsn_bg_area_main.bmp", background.getLocalActualImage().getImageFile());
		// One actual image plus one draft.
		assertEquals(2, background.getAllImages().size());
		assertEquals("qsn_bg_area_main_1.bmp",
				((SkinImage) background.getLocalDraftImages().get(0)).getImageFile());

		SkinImage corner = skin.getSkinnableEntity("qsn_fr_popup_corner_tl").getLocalActualImage();
		assertEquals("qsn_fr_popup_corner_tl_mask.bmp", corner.getMask());

		SkinnableEntity idle = skin.getSkinnableEntity("qsn_bg_area_main_idle");
		assertTrue(idle.getSelection());
		// The idle entity refers to the background and shows its image as its own actual image.
		assertEquals("qsn_bg_area_main", idle.getReferedIdentifier());
		assertEquals("qsn_bg_area_main.bmp", idle.getActualImage().getImageFile());

		// The background comes back selected too, as does the chosen component. An entity left
		// alone before saving comes back unselected.
		assertTrue(background.getSelection());
		assertTrue(skin.getSkinnableEntity("qgn_menu_mce_cxt").getParent().getSelection());
		assertFalse(skin.getSkinnableEntity("qgn_indi_signal").getSelection());
	}
}
