package com.nokia.skinapp.createsis;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.gallery.CreateGalleryFuncRow;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.gallery.SkinReportDialog;
import com.nokia.skinapp.model.S60Skin;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Create Package on a theme shown in the gallery: the descriptor and images are written, the SIS
 * maker packs them, the package lands in the theme's folder and the report offers the transfer.
 */
public class CreatePackageTest {

	@Test
	public void createPackagePutsSisInThemeFolderAndOffersTransfer() throws Exception {
		GalleryView gallery = Gui.start();
		S60Skin skin = Gui.skin("Package Test");
		File dir = new File(skin.getSkinDir());
		dir.mkdirs();
		SwingUtilities.invokeAndWait(() -> gallery.loadSkinInGallery(skin, true));

		Gui.press(Gui.find(gallery, CreateGalleryFuncRow.class, r -> true).jbutton1);
		SkinReportDialog report = Gui.waitFor(SkinReportDialog.class, d -> true);

		assertTrue(new File(dir, "PackageTest.sis").isFile());
		Gui.find(report, JLabel.class, l -> Gui.text("SKIN_CREATION_SUCCESSFUL").equals(l.getText()));
		for (String key : new String[] { "PROPERTY_CREATE_SIS_DIALOG_REPORT", "GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE" })
			Gui.find(report, JButton.class, b -> Gui.text(key).equals(b.getText()));
		Gui.press(Gui.find(report, JButton.class, b -> Gui.text("PROPERTY_CREATE_SIS_DIALOG_CANCEL").equals(b.getText())));
	}
}
