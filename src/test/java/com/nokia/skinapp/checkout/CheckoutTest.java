package com.nokia.skinapp.checkout;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.gallery.SkinReportDialog;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.taskarea.TaskController;
import com.nokia.skinapp.taskarea.TaskData;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Check Out of a new theme: the task row opens the dialog, an element picked on a preview screen
 * goes to the fix list, Continue opens the prolog, and its OK saves the theme with the typed
 * copyright, makes the package and offers the transfer; a double-click on the fix list then leads
 * the editor to the marked element.
 */
public class CheckoutTest {

	@Test
	public void checkoutSavesThemeAndMakesPackage() throws Exception {
		GalleryView gallery = Gui.start();
		S60Skin skin = Gui.skin("CheckoutTest");
		String works = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));

		CheckoutDialog checkout = openCheckout(gallery);

		ImgCanvas screens = Gui.find(checkout, ImgCanvas.class, c -> true);
		Point hit = null;
		for (int y = 0; hit == null && y < screens.getHeight(); y += 10)
			for (int x = 0; hit == null && x < screens.getWidth(); x += 10)
				if (!checkout.getElementAt(x, y).isEmpty())
					hit = new Point(x, y);
		Gui.click(screens, hit.x, hit.y, 1);
		FixToolBar bar = Gui.find(Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, FixToolBar.class, b -> true).isEmpty()),
				FixToolBar.class, b -> true);
		Gui.press(Gui.find(bar, JButton.class, b -> Gui.text("FTB_TO_FIX").equals(b.getText())));
		Gui.idle();
		assertEquals(1, checkout.getFixWindow().getComponentList().size());

		Gui.press(Gui.find(bar, JButton.class, b -> Gui.text("FTB_CONTINUE_CHECKOUT").equals(b.getText())));
		CheckoutProlog prolog = Gui.waitFor(CheckoutProlog.class, p -> true);
		SwingUtilities.invokeAndWait(() -> Gui.find(prolog, JTextArea.class, a -> true).setText("(c) Tester"));
		Gui.press(Gui.find(prolog, JButton.class, b -> Gui.text("CREATE_NEW_SKIN_BUTTON_OK").equals(b.getText())));
		SkinReportDialog report = Gui.waitFor(SkinReportDialog.class, d -> true);
		File tdf = new File(works, "CheckoutTest/CheckoutTest.tdf");
		String saved = new String(Files.readAllBytes(tdf.toPath()));
		assertTrue(saved.contains("protect=\"") && saved.contains("copyright=\"(c) Tester\""));
		Gui.until(() -> new File(works, "CheckoutTest/CheckoutTest.sis").isFile());
		Gui.find(report, JButton.class, b -> Gui.text("GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE").equals(b.getText()));
		Gui.press(Gui.find(report, JButton.class, b -> Gui.text("PROPERTY_CREATE_SIS_DIALOG_CANCEL").equals(b.getText())));

		// the fix list entry of the marked part (of the status area, with no image yet) leads the
		// editor to its element
		JList fixes = Gui.find(checkout.getFixWindow(), JList.class, l -> true);
		Gui.click(fixes, 5, 5, 2);
		SkinEditingArea area = Gui.area(Gui.find(gallery, ImageEditorPanel.class, p -> p.isShowing()));
		Gui.until(() -> "qsn_bg_area_status".equals(area.getModel().getSkinBasicData().getIdentifier()));
	}

	@Test
	public void reselectingATaskLeavesAnUnselectedComponentOut() throws Exception {
		GalleryView gallery = Gui.start();
		S60Skin skin = Gui.skin("CheckoutTreeTest");
		// a theme of all components but the Status area of BACKGROUNDS
		skin.setSelection(true, true, false);
		SkinBasicData group = (SkinBasicData) ((SkinBasicData) skin.getChildren().get(0)).getChildren().get(0);
		SkinBasicData status = (SkinBasicData) group.getChildren().get(1);
		status.setSelection(false);
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));

		openCheckout(gallery);
		FixToolBar bar = Gui.find(Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, FixToolBar.class, b -> true).isEmpty()),
				FixToolBar.class, b -> true);
		Gui.press(Gui.find(bar, JButton.class, b -> Gui.text("FTB_CONTINUE_CHECKOUT").equals(b.getText())));
		CheckOutTree tree = Gui.find(Gui.waitFor(CheckoutProlog.class, p -> true), CheckOutTree.class, t -> true);

		// BACKGROUNDS off, then on again
		Rectangle r = tree.getRowBounds(0);
		Gui.click(tree, (int) r.getCenterX(), (int) r.getCenterY(), 1);
		Gui.click(tree, (int) r.getCenterX(), (int) r.getCenterY(), 1);
		Gui.idle();
		assertTrue(group.getSelectionForTransfer());
		assertFalse(status.getSelectionForTransfer());
	}

	/** Clicks the Check Out task of the shown theme and waits for the Check Out dialog. */
	private static CheckoutDialog openCheckout(GalleryView gallery) throws Exception {
		TaskController tasks = Gui.find(gallery, TaskController.class, t -> t.isShowing());
		// the rows' hit cells are laid out when the task area paints
		for (int i = 0; i < 100 && tasks.getView().size() < tasks.getModel().size() + 2; i++)
			Thread.sleep(100);
		int row = 0;
		while (!Gui.text("TASKAREA_CHECKOUT").equalsIgnoreCase(((TaskData) tasks.getModel().get(row)).getName()))
			row++;
		Rectangle2D cell = (Rectangle2D) tasks.getView().get(row + 1);
		SwingUtilities.invokeLater(() -> tasks.mouseClick((int) cell.getCenterX(), (int) cell.getCenterY(), MouseEvent.BUTTON1));
		return Gui.waitFor(CheckoutDialog.class, d -> true);
	}
}
