/*
 * Exercises the My Works trees of the gallery and of the editor against themes written to disk or
 * created in the session. One gallery is started once and shared, so each test adds its own theme
 * under a distinct name and finds it again by that name or by identity. The details helper waits
 * for a label that carries the theme's name in an HTML table cell. The expand and iconHeight
 * helpers walk and measure the editor's draft tree on the event thread. The draft test makes an
 * actual image and a draft through the Done and Save Draft buttons before it reads the tree.
 */
package com.nokia.skinapp.browser;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.browser.myworks.CreationMyWorksTree;
import com.nokia.skinapp.browser.myworks.GalleryMyWorksTree;
import com.nokia.skinapp.browser.myworks.MyWorksData;
import com.nokia.skinapp.browser.myworks.MyWorksTree;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.gallery.CreateGalleryFuncRow;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * My Works: a click shows a theme's details and a double-click its preview; in the editor the
 * draft tree shows an element's actual and draft images at the chosen icon size, and a draft
 * picked there becomes the actual image.
 */
public class MyWorksTest {

	/**
	 * Holds the red and blue pictures of the draft test for the whole class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static GalleryView gallery;

	@BeforeClass
	public static void start() throws Exception {
		Gui.writeTheme("MyWorksClick");
		gallery = Gui.start();
	}

	@Test
	public void clickShowsDetailsAndDoubleClickShowsPreview() throws Exception {
		JButton createPackage = Gui.find(gallery, CreateGalleryFuncRow.class, r -> true).jbutton1;
		// Create Package stays disabled until a theme is opened in the gallery, and the Gui.until
		// below waits for it to become enabled.
		assertFalse(createPackage.isEnabled());
		Gui.openInGallery(gallery, "MyWorksClick");
		details("MyWorksClick");
		Gui.until(createPackage::isEnabled);
		// a theme made in this session, its image the phone's default one
		S60Skin made = Gui.skin("MyWorksMade");
		SwingUtilities.invokeAndWait(() -> {
			gallery.addCreateNewSkin(made);
			// The tab title is upper case, and index > 0 picks the pane that got the new editor
			// tab; selecting tab 0 again moves away from that tab before the gallery opens the
			// theme.
			Gui.find(gallery, JTabbedPane.class, p -> p.indexOfTab("MYWORKSMADE") > 0).setSelectedIndex(0);
		});
		Gui.openInGallery(gallery, "MyWorksMade");
		details("MyWorksMade");
	}

	@Test
	public void themeWithUndecodableBackgroundIsListed() throws Exception {
		S60Skin skin = Gui.skin("MyWorksUndecodable");
		new File(skin.getSkinDir()).mkdirs();
		// These bytes are not an image, so the theme's background cannot be decoded when My Works
		// lists it.
		Files.write(new File(skin.getSkinDir(), "bg.bmp").toPath(), "no picture".getBytes());
		SkinImage background = new SkinImage();
		background.setAttribute("filename", "bg.bmp");
		skin.getSkinnableEntity("qsn_bg_area_main").setActualImage(background);
		SwingUtilities.invokeAndWait(() -> {
			gallery.addCreateNewSkin(skin);
			Gui.find(gallery, JTabbedPane.class, p -> p.indexOfTab("MYWORKSUNDECODABLE") > 0).setSelectedIndex(0);
		});
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) Gui.find(gallery, GalleryMyWorksTree.class, t -> true)
				.getModel().getRoot();
		boolean listed = false;
		for (int i = 0; i < root.getChildCount(); i++)
			listed |= ((MyWorksData) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).getSkinData() == skin;
		assertTrue(listed);
	}

	private static void details(String theme) throws Exception {
		// The text is matched as part of an HTML table cell, so a name appearing elsewhere in a
		// label does not count.
		Gui.until(() -> !Gui.findAll(gallery, JLabel.class,
				l -> l.getText() != null && l.getText().contains("<TD ALIGN=LEFT>" + theme + "</TD>")).isEmpty());
	}

	/** Expands the child with this label under the node and returns it (found again after expanding). */
	private static DefaultMutableTreeNode expand(MyWorksTree tree, DefaultMutableTreeNode parent, String label)
			throws Exception {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			// Labels are matched ignoring case because some tree nodes show their names in upper
			// case, such as BACKGROUNDS.
			if (label.equalsIgnoreCase(child.toString())) {
				SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(child.getPath())));
				// The child at index i is read again after invokeAndWait, so the node returned is
				// whatever the tree holds once the expansion has run.
				return (DefaultMutableTreeNode) parent.getChildAt(i);
			}
		}
		// No child with this label is a test failure, not an empty result.
		throw new AssertionError("no node " + label);
	}

	/** The height of the leaf's icon as the tree's renderer shows it (on the event thread, which shares it). */
	private static int iconHeight(MyWorksTree tree, DefaultMutableTreeNode leaf) throws Exception {
		// A one-element array lets the lambda on the event thread hand its result back to this
		// thread.
		int[] height = new int[1];
		// The renderer is asked for the leaf as an unselected, unexpanded, unfocused leaf at its
		// current row, and the icon is read from the first JLabel in that component that has one.
		SwingUtilities.invokeAndWait(() -> height[0] = Gui.find(tree.getCellRenderer().getTreeCellRendererComponent(
				tree, leaf, false, false, true, tree.getRowForPath(new TreePath(leaf.getPath())), false), JLabel.class,
				l -> l.getIcon() != null).getIcon().getIconHeight());
		return height[0];
	}

	@Test
	public void draftTreeShowsImagesAtIconSizeAndDraftBecomesActual() throws Exception {
		S60Skin skin = Gui.skin("MyWorksDraft");
		SwingUtilities.invokeAndWait(() -> gallery.addCreateNewSkin(skin));
		ImageEditorPanel editor = Gui.find(gallery, ImageEditorPanel.class, p -> p.getS60() == skin);
		File red = Gui.picture(folder.getRoot(), "red.bmp", 176, 208, Color.RED);
		File blue = Gui.picture(folder.getRoot(), "blue.bmp", 176, 208, Color.BLUE);
		// Red is saved with Done as the actual image and then blue with Save Draft as a draft, so
		// the background element ends up with one of each.
		SwingUtilities.invokeAndWait(() -> editor.updateImageEditor(red.getPath()));
		Gui.press(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_DONE").equals(b.getText())));
		Gui.idle();
		SwingUtilities.invokeAndWait(() -> editor.updateImageEditor(blue.getPath()));
		Gui.press(Gui.find(editor, JButton.class, b -> Gui.text("NEWSKIN_TOOL_BAR_DRAFT").equals(b.getText())));
		Gui.idle();
		SkinnableEntity background = skin.getSkinnableEntity("qsn_bg_area_main");
		// The current actual file name is kept so the test can show that it changes once the draft
		// is picked.
		String actual = background.getLocalActualImage().getImageFile();

		CreationMyWorksTree tree = Gui.find(gallery, CreationMyWorksTree.class, t -> t.isShowing());
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Each label is expanded in turn, from the theme's node down to the background element.
		for (String label : new String[] { "MyWorksDraft", "BACKGROUNDS", "Screen backgrounds", "Main area", "background" })
			node = expand(tree, node, label);
		// The element node has two leaves, the actual image first and the draft second.
		assertEquals(2, node.getChildCount());
		DefaultMutableTreeNode draft = (DefaultMutableTreeNode) node.getChildAt(1);
		assertEquals("actual", ((MyWorksData) ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject()).getIconType());
		assertEquals("draft", ((MyWorksData) draft.getUserObject()).getIconType());

		BrowserAreaToolBar bar = Gui.find(gallery, BrowserAreaToolBar.class,
				t -> !Gui.findAll(t.getParent(), MyWorksTree.class, x -> true).isEmpty());
		JComboBox sizes = Gui.find(bar, JComboBox.class, c -> true);
		int small = iconHeight(tree, draft);
		SwingUtilities.invokeAndWait(() -> sizes.setSelectedItem(Gui.text("BROWSER_COMBOITEM_LARGEICON")));
		// After the large-icon item is chosen, the renderer returns a taller icon for the same
		// leaf.
		assertTrue(iconHeight(tree, draft) > small);

		// Selecting the draft leaf makes it the actual image: its icon type changes, and so does
		// the element's actual file.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(draft.getPath())));
		assertEquals("actual", ((MyWorksData) draft.getUserObject()).getIconType());
		assertNotEquals(actual, background.getLocalActualImage().getImageFile());
		// Pixel (88, 104) is the centre of the 176 by 208 picture, so it reads blue only if the
		// blue draft is now the actual image.
		assertEquals(Color.BLUE.getRGB(), ImageIO.read(new File(skin.getSkinDir(),
				background.getLocalActualImage().getImageFile())).getRGB(88, 104));
	}
}
