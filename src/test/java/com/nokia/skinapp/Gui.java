package com.nokia.skinapp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import com.nokia.skinapp.browser.myworks.GalleryMyWorksTree;
import com.nokia.skinapp.browser.myworks.MyWorksData;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.jaiscrolls.ElementList;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.parser.SkinReader;
import com.nokia.skinapp.parser.SkinWriter;

/** Test helpers: start the program as its main does, find its components, press its buttons. */
public final class Gui {
	private Gui() {
	}

	/** Starts the program through GalleryView.main and returns its frame once shown. */
	public static GalleryView start() throws Exception {
		GalleryView.main(new String[0]);
		idle();
		for (Frame f : Frame.getFrames()) {
			if (f instanceof GalleryView && f.isShowing()) {
				return (GalleryView) f;
			}
		}
		throw new AssertionError("no main window");
	}

	/** The localized text of a key, as the program shows it. */
	public static String text(String key) {
		return SkinAppBundle.getLocale().getString(key);
	}

	/** Waits until the event queue has run everything posted so far. */
	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** All components under root of the given type that pass the test, menus included. */
	public static <T> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		collect(root, type, test, found);
		return found;
	}

	public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = findAll(root, type, test);
		if (found.isEmpty()) {
			throw new AssertionError("no " + type.getSimpleName() + " found");
		}
		return found.get(0);
	}

	private static <T> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			collect(child, type, test, found);
		}
	}

	/** The menu item with this text in the frame's menu bar. */
	public static JMenuItem menuItem(Window frame, String text) {
		JMenuBar bar = find(frame, JMenuBar.class, b -> true);
		return find(bar, JMenuItem.class, m -> text.equals(m.getText()));
	}

	/** Presses a button later on the event thread, so that a modal dialog it opens does not block. */
	public static void press(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits up to ten seconds for a shown window that passes the test. */
	public static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Clicks c at (x, y) later on the event thread: press, release and click with this count. */
	public static void click(Component c, int x, int y, int count) {
		SwingUtilities.invokeLater(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, count, false,
						MouseEvent.BUTTON1));
			}
		});
	}

	/** Waits up to ten seconds, letting the event thread run, until the condition holds. */
	public static void until(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Selects the file in the open file chooser, then cancels it, and waits until it is closed. */
	public static void cancelChooser(File file) throws Exception {
		JDialog dialog = waitFor(JDialog.class, d -> !findAll(d, JFileChooser.class, c -> true).isEmpty());
		JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.cancelSelection();
		});
		until(() -> !dialog.isShowing());
	}

	/** Saves a new theme of the one phone under this name in My Works, as a .tdf only. */
	public static void writeTheme(String name) throws Exception {
		S60Skin skin = new S60Skin();
		new SkinReader().buildNewSkinInfo(skin, Collections.singleton("phone176x208"));
		skin.setName(name);
		File dir = new File(SkinAppBundle.getPropBundle().getString("MYWORKS_DIR"), name);
		dir.mkdirs();
		skin.setSkinDir(dir.getPath());
		SkinWriter writer = new SkinWriter(skin, new File(dir, name + ".tdf").getPath());
		writer.init();
		writer.createXMLFromS60Skin();
	}

	/** Double-clicks the theme with this name in the gallery's My Works, once it is listed there. */
	public static void openInGallery(GalleryView frame, String name) throws Exception {
		GalleryMyWorksTree tree = find(frame, GalleryMyWorksTree.class, t -> true);
		int[] row = { -1 };
		until(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				Object data = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent())
						.getUserObject();
				data = data instanceof MyWorksData ? ((MyWorksData) data).getSkinData() : null;
				if (data instanceof S60Skin && name.equals(((S60Skin) data).getName())) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		Rectangle r = tree.getRowBounds(row[0]);
		click(tree, (int) r.getCenterX(), (int) r.getCenterY(), 1);
		click(tree, (int) r.getCenterX(), (int) r.getCenterY(), 2);
		idle();
	}

	/**
	 * Empties DELETED_ITEM_DIR (its log included), as a first start finds it; call before start().
	 * Test programs end without Exit, which writes the log, so stored items would clash otherwise.
	 */
	public static void emptyTrash() throws Exception {
		File dir = new File(SkinAppBundle.getPropBundle().getString("DELETED_ITEM_DIR"));
		try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(dir.toPath())) {
			all.sorted(Collections.reverseOrder()).map(java.nio.file.Path::toFile)
					.filter(f -> !f.equals(dir) && !f.getName().equals(".gitkeep")).forEach(File::delete);
		}
	}

	/**
	 * Drops this text on the target later on the event thread, through the drop handler of the
	 * target's own DropTarget, as a drag source that offers the text as a string would.
	 */
	public static void drop(Component target, String text) {
		java.awt.dnd.DropTarget dt = target.getDropTarget();
		SwingUtilities.invokeLater(() -> dt.drop(new java.awt.dnd.DropTargetDropEvent(dt.getDropTargetContext(),
				new java.awt.Point(1, 1), java.awt.dnd.DnDConstants.ACTION_MOVE, java.awt.dnd.DnDConstants.ACTION_MOVE) {
			public java.awt.datatransfer.Transferable getTransferable() {
				return new java.awt.datatransfer.StringSelection(text);
			}
		}));
	}

	/** Makes a theme of all components through Theme > New (the Prolog) and returns its editor tab. */
	public static com.nokia.skinapp.creator.ImageEditorPanel newTheme(GalleryView frame, String name) throws Exception {
		press(menuItem(frame, text("MENU_SKIN_NEW")));
		com.nokia.skinapp.gallery.Prolog prolog = waitFor(com.nokia.skinapp.gallery.Prolog.class, p -> true);
		SwingUtilities.invokeAndWait(() -> {
			findAll(prolog, javax.swing.JTextField.class, f -> true).get(0).setText(name);
			find(prolog, javax.swing.JRadioButton.class, r -> text("PROLOG_ALL_POSSIBLE").equals(r.getText())).doClick();
		});
		press(find(prolog, javax.swing.JButton.class, b -> text("CREATE_NEW_SKIN_BUTTON_OK").equals(b.getText())));
		List<com.nokia.skinapp.creator.ImageEditorPanel> tab = new ArrayList<>();
		until(() -> tab.addAll(findAll(frame, com.nokia.skinapp.creator.ImageEditorPanel.class,
				p -> p.isShowing() && name.equals(p.getS60().getName()))));
		return tab.get(0);
	}

	/** Clicks the row with this name (a task or a component group) in the editor's task area. */
	public static void task(com.nokia.skinapp.creator.ImageEditorPanel editor, String name) throws Exception {
		com.nokia.skinapp.taskarea.TaskController tasks = find(editor, com.nokia.skinapp.taskarea.TaskController.class,
				t -> true);
		// the rows' hit cells are laid out when the task area paints
		until(() -> tasks.getView().size() >= tasks.getModel().size() + 2);
		int row = 0;
		while (!name.equalsIgnoreCase(((com.nokia.skinapp.taskarea.TaskData) tasks.getModel().get(row)).getName()))
			row++;
		java.awt.geom.Rectangle2D cell = (java.awt.geom.Rectangle2D) tasks.getView().get(row + 1);
		click(tasks, (int) cell.getCenterX(), (int) cell.getCenterY(), 1);
		idle();
	}

	/** The items (ImageObject) of an editor's component or element list. */
	public static List<?> items(javax.swing.JComponent list) {
		return list instanceof com.nokia.skinapp.jaiscrolls.ComponentList
				? (List<?>) ((com.nokia.skinapp.jaiscrolls.ComponentList) list).getModel()
				: (List<?>) ((com.nokia.skinapp.jaiscrolls.ElementList) list).getModel();
	}

	/** Presses and releases on item i of an editor's component or element list, as a click on it. */
	public static void pick(javax.swing.JComponent list, int i) throws Exception {
		com.nokia.skinapp.jaiscrolls.ImageObject item = (com.nokia.skinapp.jaiscrolls.ImageObject) items(list).get(i);
		click(list, item.getX() + item.getMinX() + item.getWidth() / 2, item.getY() + item.getMinY() + item.getHeight() / 2, 1);
		idle();
	}

	/** Writes a w x h .bmp picture of one colour into dir and returns its file. */
	public static File picture(File dir, String name, int w, int h, Color colour) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, w, h);
		File file = new File(dir, name);
		ImageIO.write(image, "bmp", file);
		return file;
	}

	/** A new theme of the one phone with this name, its folder (not made) in My Works. */
	public static S60Skin skin(String name) throws Exception {
		S60Skin skin = new S60Skin();
		new SkinReader().buildNewSkinInfo(skin, Collections.singleton("phone176x208"));
		skin.setName(name);
		skin.setSkinDir(new File(SkinAppBundle.getPropBundle().getString("MYWORKS_DIR"), name).getPath());
		return skin;
	}

	/** The editing area the editor shows. */
	public static SkinEditingArea area(ImageEditorPanel editor) {
		return find(editor, SkinEditingArea.class, a -> a.isShowing());
	}

	/** Shows the navi pane of a new theme: BACKGROUNDS, component Status area, its 2nd element. */
	public static SkinEditingArea naviPane(ImageEditorPanel editor) throws Exception {
		task(editor, "BACKGROUNDS");
		pick(editor.getComponentList(), 1);
		pick(find(editor, ElementList.class, l -> true), 1);
		return area(editor);
	}

	/** Drops the file on the editing area and waits until the element shows another image. */
	public static void dropImage(SkinEditingArea area, File file) throws Exception {
		Object before = area.getModel().getHashMap().get("IMAGE");
		drop(area, file.getPath());
		until(() -> area.getModel().getHashMap().get("IMAGE") != before);
	}

	/**
	 * Waits for the file chooser a menu or button opened and picks this file in it; a message the
	 * pick shows does not block.
	 */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = find(waitFor(JDialog.class, d -> !findAll(d, JFileChooser.class, c -> true).isEmpty()),
				JFileChooser.class, c -> true);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		idle();
	}
}
