/*
 * Drives the My Works trash button and the trash can dialog against five themes written before the
 * one shared gallery starts; the trash is emptied first. dropOnTrash predicts the folder a dropped
 * theme moves to from TrashcanDialogBox.getNumberOfDeletedFiles, taken before the drop, so the
 * count must still match the stored folders each time it is called. pick selects a dialog entry by
 * the end of its path and runs a menu item on it. Each test uses its own theme names, so tests
 * that restore, delete or empty entries leave the others' themes alone.
 */
package com.nokia.skinapp.browser;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.myworks.GalleryMyWorksTree;
import com.nokia.skinapp.browser.myworks.MyWorksTree;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * My Works trash: a theme dropped on the trash moves to DELETED_ITEM_DIR, a theme open in a tab is
 * refused, and the trash can dialog restores, deletes and empties.
 */
public class TrashTest {

	private static GalleryView gallery;

	private static BrowserInternalFrame browser;

	private static JButton trash;

	private static final String WORKS = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");

	private static final File DELETED = new File(SkinAppBundle.getPropBundle().getString("DELETED_ITEM_DIR"));

	@BeforeClass
	public static void start() throws Exception {
		Gui.emptyTrash();
		for (String name : new String[] { "TrashDrop", "TrashA", "TrashB", "TrashC", "TrashKeep" })
			Gui.writeTheme(name);
		gallery = Gui.start();
		browser = Gui.find(gallery, BrowserInternalFrame.class, f -> true);
		// The trash can is taken from the toolbar whose parent also holds a My Works tree.
		trash = Gui.find(browser, BrowserAreaToolBar.class,
				t -> !Gui.findAll(t.getParent(), MyWorksTree.class, x -> true).isEmpty()).getTrashCan();
	}

	/** Drops the theme's name on the trash and returns the folder it was moved to. */
	private static File dropOnTrash(String name) throws Exception {
		// The folder is named from the count before the drop; for example, with two earlier
		// deletions the theme goes to DeletedFile2.
		File stored = new File(DELETED, "DeletedFile" + TrashcanDialogBox.getNumberOfDeletedFiles());
		Gui.drop(trash, name);
		// The move is finished once the theme's .tdf file exists in that folder.
		Gui.until(() -> new File(stored, name + ".tdf").isFile());
		return stored;
	}

	@Test
	public void droppedThemeMovesToDeletedItems() throws Exception {
		dropOnTrash("TrashDrop");
		assertFalse(new File(WORKS, "TrashDrop").exists());
		// The skin manager no longer knows the dropped theme, as well as its folder being gone.
		assertNull(browser.getSkinManager().getSkin("TrashDrop"));
	}

	@Test
	public void themeOpenInTabIsRefused() throws Exception {
		S60Skin skin = Gui.skin("TrashOpen");
		SwingUtilities.invokeAndWait(() -> {
			gallery.addCreateNewSkin(skin);
			Gui.find(gallery, JTabbedPane.class, p -> p.indexOfTab("TRASHOPEN") > 0).setSelectedIndex(0);
		});
		GalleryMyWorksTree tree = Gui.find(gallery, GalleryMyWorksTree.class, t -> true);
		// The new theme is expected on the last row, which the assertion on its label confirms
		// before the trash is pressed.
		int row = tree.getRowCount() - 1;
		Rectangle r = tree.getRowBounds(row);
		Gui.click(tree, (int) r.getCenterX(), (int) r.getCenterY(), 1);
		Gui.idle();
		assertEquals("TrashOpen", tree.getPathForRow(row).getLastPathComponent().toString());

		Gui.press(trash);
		String refusal = Gui.text("MYWORKS_SKINSDELETE_ERR_MSG");
		// The refusal dialog is recognised by its JOptionPane message, and pressing its only
		// button found dismisses it.
		JDialog message = Gui.waitFor(JDialog.class,
				d -> !Gui.findAll(d, JOptionPane.class, o -> refusal.equals(o.getMessage())).isEmpty());
		Gui.press(Gui.find(message, JButton.class, b -> true));
		// The open theme's descriptor is still in My Works after the refusal.
		assertTrue(new File(WORKS, "TrashOpen/TrashOpen.tdf").isFile());
	}

	@Test
	public void trashCanDialogRestoresDeletesAndEmpties() throws Exception {
		File a = dropOnTrash("TrashA"), b = dropOnTrash("TrashB"), c = dropOnTrash("TrashC");
		// With nothing selected, pressing the trash button opens the trash can dialog rather than
		// acting on a theme.
		SwingUtilities.invokeAndWait(() -> Gui.find(gallery, GalleryMyWorksTree.class, t -> true).clearSelection());
		Gui.press(trash);
		TrashcanDialogBox dialog = Gui.waitFor(TrashcanDialogBox.class, d -> true);
		TrashcanList list = Gui.find(dialog, TrashcanList.class, l -> true);

		pick(dialog, list, "TrashA", "TRASHCAN_DIALOG_MENUITEM_RESTORE");
		Gui.until(() -> browser.getSkinManager().getSkin("TrashA") != null);
		assertTrue(new File(WORKS, "TrashA/TrashA.tdf").isFile());
		// A restore brings the theme back into My Works and removes its stored folder.
		assertFalse(a.exists());

		pick(dialog, list, "TrashB", "TRASHCAN_DIALOG_MENUITEM_DELETE");
		Gui.until(() -> !b.exists());
		// Deleting B's entry does not touch C's folder, which only the Empty item removes.
		assertTrue(c.exists());

		Gui.press(Gui.menuItem(dialog, Gui.text("TRASHCAN_DIALOG_MENUITEM_EMPTY")));
		Gui.until(() -> !c.exists());
		assertEquals(0, list.getModel().getSize());
		Gui.press(Gui.menuItem(dialog, Gui.text("TRASHCAN_DIALOG_MENUITEM_EXIT")));
		Gui.until(() -> !dialog.isShowing());
	}

	@Test
	public void restoreOntoTakenNameKeepsEntry() throws Exception {
		File stored = dropOnTrash("TrashKeep");
		File taken = new File(WORKS, "TrashKeep");
		// A folder with another file takes the theme's name before the restore is tried.
		taken.mkdirs();
		assertTrue(new File(taken, "other.txt").createNewFile());
		SwingUtilities.invokeAndWait(() -> Gui.find(gallery, GalleryMyWorksTree.class, t -> true).clearSelection());
		Gui.press(trash);
		TrashcanDialogBox dialog = Gui.waitFor(TrashcanDialogBox.class, d -> true);
		TrashcanList list = Gui.find(dialog, TrashcanList.class, l -> true);

		pick(dialog, list, "TrashKeep", "TRASHCAN_DIALOG_MENUITEM_RESTORE");
		// The restore cannot go onto the taken name, so the stored copy stays.
		assertTrue(new File(stored, "TrashKeep.tdf").isFile());
		int kept = 0;
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getPathAtIndex(i).endsWith(File.separator + "TrashKeep"))
				kept++;
		// Exactly one entry for the theme means the failed restore neither dropped nor duplicated
		// it.
		assertEquals(1, kept);
		Gui.press(Gui.menuItem(dialog, Gui.text("TRASHCAN_DIALOG_MENUITEM_EXIT")));
		Gui.until(() -> !dialog.isShowing());
	}

	/** Selects the entry of this theme in the trash can and runs the menu item on it. */
	private static void pick(TrashcanDialogBox dialog, TrashcanList list, String name, String itemKey)
			throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getPathAtIndex(i).endsWith(File.separator + name))
					list.setSelectedIndex(i);
		});
		// A failed selection is caught here rather than letting the menu item run with nothing
		// selected.
		assertTrue(list.getSelectedIndex() >= 0);
		Gui.press(Gui.menuItem(dialog, Gui.text(itemKey)));
		Gui.idle();
	}
}
