/*
 * Tests the editor's browser tab against the running program. A class-wide setup writes three
 * folders of one bitmap each into a temporary folder, starts the gallery and opens a new theme's
 * editor. selectImage walks the browser's folder tree from its root down to one of those bitmaps,
 * and each test then opens, drags or trashes that bitmap and waits for the effect. The gallery,
 * browser and editor are shared by all tests, so the editor's modified flag can carry over from
 * one test to the next.
 */
package com.nokia.skinapp.browser;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.filebrowser.SkinFileBrowser;
import com.nokia.skinapp.browser.libview.BrowserList;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Browser tab in the editor: the folder tree of this machine, an image opened with a double-click
 * or dragged to the editor, and a file dropped on the browser's trash.
 */
public class FileBrowserTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static GalleryView gallery;

	private static SkinFileBrowser browser;

	private static ImageEditorPanel editor;

	@BeforeClass
	public static void start() throws Exception {
		Gui.emptyTrash();
		// the tree reads a folder once, when first opened, so the folders are made beforehand
		for (String name : new String[] { "OpenedImage", "DraggedImage", "TrashedImage" })
			ImageIO.write(new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB), "bmp",
					new File(folder.newFolder(name), name + ".bmp"));
		// The emptied deleted-items folder must exist before the program starts.
		gallery = Gui.start();
		S60Skin skin = Gui.skin("FileBrowserTest");
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));
		editor = Gui.find(gallery, ImageEditorPanel.class, p -> p.getS60() == skin);
		browser = Gui.find(gallery, SkinFileBrowser.class, b -> true);
	}

	private static JTree tree() {
		return Gui.find(browser, JTree.class, t -> t.getParent() instanceof JViewport);
	}

	/** Opens the tree down to the image of this name and selects it. */
	private static File selectImage(String name) throws Exception {
		// Canonical, so the path strings built below take the same form as the full paths the tree
		// nodes show.
		File dir = new File(folder.getRoot(), name).getCanonicalFile();
		File image = new File(dir, name + ".bmp");
		JTree tree = tree();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// One step per tree level: the file-system root, each folder prefix, then the image. For
		// example, /tmp/junit1/DraggedImage has three name elements, giving five steps: "/",
		// "/tmp", "/tmp/junit1", "/tmp/junit1/DraggedImage" and the .bmp path.
		String[] steps = new String[dir.toPath().getNameCount() + 2];
		steps[0] = dir.toPath().getRoot().toString();
		for (int i = 1; i < steps.length; i++)
			steps[i] = i == steps.length - 1 ? image.getPath() : dir.toPath().getRoot().resolve(dir.toPath().subpath(0, i)).toString();
		for (String step : steps) {
			DefaultMutableTreeNode parent = node;
			node = null;
			// A step is matched only by a child's text equal to the full path; no match fails the
			// assertion and names the step.
			for (int i = 0; node == null && i < parent.getChildCount(); i++)
				if (step.equals(parent.getChildAt(i).toString()))
					node = (DefaultMutableTreeNode) parent.getChildAt(i);
			assertNotNull(step, node);
			TreePath path = new TreePath(node.getPath());
			// Expanding makes the tree read the folder, so the next step can find its children; it
			// runs on the event thread, where Swing expects tree changes.
			SwingUtilities.invokeAndWait(() -> {
				tree.expandPath(path);
				tree.setSelectionPath(path);
			});
		}
		return image;
	}

	@Test
	public void treeShowsThisMachineAndOpensImageInEditor() throws Exception {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree().getModel().getRoot();
		// The tree's root has one child per file-system root, in the order File.listRoots gives.
		assertEquals(File.listRoots().length, root.getChildCount());
		assertEquals(File.listRoots()[0].toString(), root.getChildAt(0).toString());
		// whether the tree hears of its changed nodes (the icons loaded for opened folders) on the event thread
		List<Boolean> changes = new CopyOnWriteArrayList<>();
		tree().getModel().addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				changes.add(SwingUtilities.isEventDispatchThread());
			}
			public void treeNodesInserted(TreeModelEvent e) {
			}
			public void treeNodesRemoved(TreeModelEvent e) {
			}
			public void treeStructureChanged(TreeModelEvent e) {
			}
		});
		selectImage("OpenedImage");
		// Waits for at least one change event, then requires that none came from another thread.
		Gui.until(() -> !changes.isEmpty());
		assertFalse(changes.contains(false));
		assertFalse(editor.getSkinEditingArea().isImageModified());
		java.awt.Rectangle row = tree().getPathBounds(tree().getSelectionPath());
		// A double-click on the selected image's row loads it, which sets the editing area's
		// modified flag.
		Gui.click(tree(), (int) row.getCenterX(), (int) row.getCenterY(), 2);
		Gui.until(() -> editor.getSkinEditingArea().isImageModified());
	}

	@Test
	public void imageDraggedToEditorIsLoaded() throws Exception {
		// Reset first, so a flag left by the other test cannot pass this one.
		SwingUtilities.invokeAndWait(() -> editor.getSkinEditingArea().reset());
		assertFalse(editor.getSkinEditingArea().isImageModified());
		Gui.drop(editor.getSkinEditingArea(), selectImage("DraggedImage").getPath());
		Gui.until(() -> editor.getSkinEditingArea().isImageModified());
	}

	@Test
	public void fileDroppedOnTrashMovesToDeletedItems() throws Exception {
		File image = selectImage("TrashedImage");
		// Selecting the image's folder lists its files, and the bitmap is the folder's only file,
		// at index 0.
		SwingUtilities.invokeAndWait(() -> tree().setSelectionPath(tree().getSelectionPath().getParentPath()));
		BrowserList list = Gui.find(browser, BrowserList.class, l -> l.getParent() instanceof JViewport);
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		assertEquals(image.getPath(), list.getPathAtIndex(0));
		// Its name is computed before the drop, from the count of deleted files, because the drop
		// is expected to store the file under that name.
		File stored = new File(SkinAppBundle.getPropBundle().getString("DELETED_ITEM_DIR"),
				"DeletedFile" + TrashcanDialogBox.getNumberOfDeletedFiles());
		Gui.drop(Gui.find(browser, BrowserAreaToolBar.class, t -> true).getTrashCan(), image.getPath());
		Gui.until(stored::isFile);
		// A move: the original is gone and the list of the folder is empty.
		assertFalse(image.exists());
		assertEquals(0, list.getModel().getSize());
	}
}
