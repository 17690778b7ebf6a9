/*
 * Tests drive the theme editor's tool box row through Swing on a shared GalleryView. Each test
 * creates a new theme, selects an element, often drops a picture on its editing area, and then
 * triggers a tool by clicking its label, pressing its button or choosing from the mask popup.
 * Results are read back from the area's model: the "Mask" and "MoveOperator" images, the hash map
 * entries "LAYOUTRECT", "MASKIMAGE" and "Dimfactor", and the selected part name. Other results
 * come from files in the theme's folder. Mouse, key and paint calls run on the event thread, and
 * Gui.idle or Gui.until let the editor finish before anything is asserted.
 */
package com.nokia.skinapp.toolbox;

import static org.junit.Assert.*;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.jaiscrolls.ElementList;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool box row of the editor, each tool on an element whose tool box allows it: mask (pen and
 * fill), parts and mirror, tile, the icon generator, colourize through the colour chooser and its
 * palette, dim and design aids. The mask of an element that does not allow one stays off.
 */
public class ToolBoxTest {

	/**
	 * Shared by the whole class; each test writes its picture under its own file name.
	 */
	@ClassRule
	public static TemporaryFolder pictures = new TemporaryFolder();

	private static GalleryView gallery;

	@BeforeClass
	public static void start() throws Exception {
		gallery = Gui.start();
	}

	/** A picture of one colour with a red pixel in its top left corner. */
	private static File image(String name, int w, int h, Color colour) throws Exception {
		File file = Gui.picture(pictures.getRoot(), name, w, h, colour);
		BufferedImage image = ImageIO.read(file);
		// The red corner pixel, rewritten as BMP, shows where the picture's (0,0) ends up after
		// mirror, tile or icon generation.
		image.setRGB(0, 0, Color.RED.getRGB());
		ImageIO.write(image, "bmp", file);
		return file;
	}

	private static int rgb(PlanarImage image, int x, int y) {
		// Dropping the alpha byte lets results compare with plain values such as 0xff0000.
		return image.getAsBufferedImage().getRGB(x, y) & 0xffffff;
	}

	private static int shown(SkinEditingArea area, int x, int y) {
		// Reads the model's "MoveOperator" image, the one the tile, mirror, icon and colour tests
		// check.
		return rgb(area.getModel().getNormalImage("MoveOperator"), x, y);
	}

	private static void clickLabel(ImageEditorPanel editor, String key) throws Exception {
		// One click two pixels inside the label, then idle so its handler has run before the test
		// goes on.
		Gui.click(Gui.find(editor, JLabel.class, l -> Gui.text(key).equals(l.getText())), 2, 2, 1);
		Gui.idle();
	}

	private static void pressButton(java.awt.Component root, String key) throws Exception {
		// isShowing skips buttons with the same text in hidden parts of the window.
		Gui.press(Gui.find(root, JButton.class, b -> b.isShowing() && Gui.text(key).equals(b.getText())));
	}

	/**
	 * Sends a press, then (when drag is set) 40 drags one pixel apart to the right, then a release
	 * at x + 40 or at x; rising timestamps keep them in order, and one invokeAndWait delivers them
	 * back to back.
	 */
	private static void press(SkinEditingArea area, int x, int y, boolean drag) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
					false, MouseEvent.BUTTON1));
			for (int i = 1; drag && i <= 40; i++)
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_DRAGGED, t + i, InputEvent.BUTTON1_DOWN_MASK,
						x + i, y, 0, false, MouseEvent.NOBUTTON));
			area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, t + 50, 0, drag ? x + 40 : x, y, 1,
					false, MouseEvent.BUTTON1));
		});
	}

	private static void maskTool(ImageEditorPanel editor, String key) throws Exception {
		JLabel mask = Gui.find(editor, JLabel.class, l -> Gui.text("TOOLBOX_MENU_MASK").equals(l.getText()));
		// the arrow beside the label opens the popup of the mask tools
		JLabel arrow = Gui.find(mask.getParent(), JLabel.class, l -> l != mask);
		Gui.click(arrow, 2, 2, 1);
		Gui.idle();
		// Searched from the editor's root pane and limited to showing items, so only the open
		// popup's entry matches.
		Gui.press(Gui.find(editor.getRootPane(), JMenuItem.class, m -> m.isShowing() && Gui.text(key).equals(m.getText())));
		Gui.idle();
	}

	@Test
	public void maskPenAndFill() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolMask");
		// the navi pane's tool box allows a mask
		SkinEditingArea area = Gui.naviPane(editor);
		clickLabel(editor, "TOOLBOX_MENU_MASK");
		// Area points are image points doubled: the press at r.x + 40, r.y + 12 dragged to r.x +
		// 80 covers image columns 20 to 40 of row 6, so column 30 is marked and column 100 is not.
		Rectangle r = (Rectangle) area.getModel().getHashMap().get("LAYOUTRECT");
		// Mask colour before any tool runs, at a point the pen will cross.
		int before = rgb(area.getModel().getNormalImage("Mask"), 30, 6);

		maskTool(editor, "TOOLBOX_MASK_POINTER");
		press(area, r.x + 40, r.y + 12, true);
		// the pen marked image pixels 20 to 40 of the row
		assertNotEquals(before, rgb(area.getModel().getNormalImage("Mask"), 30, 6));
		assertEquals(before, rgb(area.getModel().getNormalImage("Mask"), 100, 6));

		// the navi pane's image is one colour, so a fill anywhere covers the pen's marks again
		maskTool(editor, "TOOLBOX_MASK_BUCKET");
		// r.x + 300 is image column 150, inside the 176-wide image and away from the pen marks.
		press(area, r.x + 300, r.y + 12, false);
		assertEquals(before, rgb(area.getModel().getNormalImage("Mask"), 30, 6));
	}

	@Test
	public void maskFillCoversABlackImage() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolMaskBlack");
		SkinEditingArea area = Gui.naviPane(editor);
		// a black picture of the navi pane's size, 176 x 12
		Gui.dropImage(area, Gui.picture(pictures.getRoot(), "black.bmp", 176, 12, Color.BLACK));
		clickLabel(editor, "TOOLBOX_MENU_MASK");
		Rectangle r = (Rectangle) area.getModel().getHashMap().get("LAYOUTRECT");
		maskTool(editor, "TOOLBOX_MASK_POINTER");
		press(area, r.x + 40, r.y + 12, true);
		int marked = rgb(area.getModel().getNormalImage("Mask"), 30, 6);
		// The pen must have left a colour that differs from the unmarked part of the row.
		assertNotEquals(marked, rgb(area.getModel().getNormalImage("Mask"), 100, 6));
		// the fill of the black image ends and marks the rest of it as the pen did
		maskTool(editor, "TOOLBOX_MASK_BUCKET");
		press(area, r.x + 300, r.y + 12, false);
		// After the fill, column 100 carries the same colour the pen left at column 30.
		assertEquals(marked, rgb(area.getModel().getNormalImage("Mask"), 100, 6));
	}

	@Test
	public void maskStaysOffWhereTheToolBoxForbidsIt() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolNoMask");
		SkinEditingArea area = Gui.area(editor);
		clickLabel(editor, "TOOLBOX_MENU_MASK");
		// Clicking the mask label here leaves no mask, neither in the hash map nor as a model
		// image.
		assertNull(area.getModel().getHashMap().get("MASKIMAGE"));
		assertNull(area.getModel().getNormalImage("Mask"));
	}

	@Test
	public void mirrorCopiesTheCornerPartOnAFrame() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolMirror");
		Gui.task(editor, "FRAMES");
		SkinEditingArea area = Gui.area(editor);
		// the frame is 160 x 100; the top left corner part has a red pixel in its corner
		Gui.dropImage(area, image("frame.bmp", 160, 100, Color.BLUE));
		clickLabel(editor, "TOOLBOX_MENU_PARTS");
		// The parts tool starts on the top left part.
		assertEquals("Top left", area.getModel().getPartSelectedName());
		clickLabel(editor, "TOOLBOX_MENU_MIRROR");
		Rectangle r = (Rectangle) area.getModel().getHashMap().get("LAYOUTRECT");
		// The click lands in the top left quarter of the layout, on the corner part being
		// mirrored.
		Gui.click(area, r.x + r.width / 4, r.y + r.height / 4, 1);
		Gui.idle();
		// Ctrl+Left from the first part wraps round to the last
		SwingUtilities.invokeAndWait(() -> area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)));
		assertEquals("Bottom right", area.getModel().getPartSelectedName());
		// Red at (7,7) of the shown image is the top left's red (0,0) mirrored on both axes into
		// the bottom right part.
		assertEquals(0xff0000, shown(area, 7, 7));
	}

	@Test
	public void tileFillsTheLayout() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolTile");
		SkinEditingArea area = Gui.area(editor);
		Gui.dropImage(area, image("tile.bmp", 40, 30, Color.ORANGE));
		pressButton(editor, "TOOLBOX_MENU_TILE");
		// Tiling is done once the shown image is 176 wide.
		Gui.until(() -> area.getModel().getNormalImage("MoveOperator").getWidth() == 176);
		// A 40 x 30 tile repeats, so its red corner comes back at (40,30), where the second tile
		// starts in both directions.
		assertEquals(0xff0000, shown(area, 40, 30));
	}

	@Test
	public void iconGeneratorTakesTheListIcon() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolIcons");
		Gui.task(editor, "IDLE");
		// Component 1 and then icon 1 select the list icon whose identifier is checked below.
		Gui.pick(editor.getComponentList(), 1);
		ElementList icons = Gui.find(editor, ElementList.class, l -> true);
		Gui.pick(icons, 1);
		SkinEditingArea area = Gui.area(editor);
		assertEquals("qgn_menu_mce_lst", area.getModel().getSkinBasicData().getIdentifier());
		Gui.dropImage(area, image("list.bmp", 18, 18, Color.ORANGE));
		// Done saves the list icon; the wait below holds until a file starting with its identifier
		// is in the theme folder, so the generator has it to use.
		pressButton(editor, "NEWSKIN_TOOL_BAR_DONE");
		Gui.pick(icons, 0);
		assertEquals("qgn_menu_mce_cxt", area.getModel().getSkinBasicData().getIdentifier());
		Gui.until(() -> new File(editor.getS60().getSkinDir()).list((d, n) -> n.startsWith("qgn_menu_mce_lst")).length > 0);
		JLabel generator = Gui.find(editor, JLabel.class,
				l -> Gui.text("TOOLBOX_MENU_ICON_GENERATOR").equals(l.getText()));
		Gui.click(generator, 2, 2, 1);
		// the 18 x 18 list icon, centred on the 44 x 44 icon
		Gui.until(() -> shown(area, 22, 22) == 0xffc800);
		assertEquals(0xffffff, shown(area, 2, 2));
	}

	@Test
	public void colourChooserColourizesAndItsPaletteSetsTheWipe() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolColour");
		SkinEditingArea area = Gui.area(editor);
		Gui.dropImage(area, image("grey.bmp", 176, 208, Color.GRAY));
		pressButton(editor, "TOOLBOX_MENU_COLOUR");
		JDialog dialog = Gui.waitFor(JDialog.class, d -> !Gui.findAll(d, SkinAppColorChooser.class, c -> true).isEmpty());
		SkinAppColorChooser chooser = Gui.find(dialog, SkinAppColorChooser.class, c -> true);
		// The colour and the colourize box are set on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> {
			chooser.getColorSelectionModel().setSelectedColor(new Color(200, 0, 0));
			Gui.find(dialog, JCheckBox.class, c -> Gui.text("COLORIZE_COLORIZECHECKBOX").equals(c.getText())).setSelected(true);
		});

		pressButton(dialog, "COLORIZE_PALETTEBUTTON");
		// The palette is a second dialog, told apart from the chooser by being another window that
		// holds radio buttons.
		JDialog palette = Gui.waitFor(JDialog.class, d -> d != dialog && !Gui.findAll(d, JRadioButton.class, b -> true).isEmpty());
		// the 6th colour is green
		Gui.press(Gui.find(palette, JRadioButton.class, b -> "6".equals(b.getActionCommand())));
		pressButton(palette, "COLORIZE_OKBUTTON");
		Gui.until(() -> !palette.isShowing());
		File wipe = new File(editor.getS60().getSkinDir(), "qsn_bg_navipane_wipe.bmp");
		File green = new File(editor.getS60().getDefaultSkinDir(), "qsn_bg_navipane_wipe_green.bmp");
		// The saved wipe must match the default folder's green wipe at its top left pixel.
		assertEquals(ImageIO.read(green).getRGB(0, 0), ImageIO.read(wipe).getRGB(0, 0));
		assertEquals("0x101f84c1", editor.getS60().getAttributeValue("default_palette"));

		// Closing the chooser with OK applies the colourize; the 128 grey tinted toward (200, 0,
		// 0) keeps green equal to blue with red above them.
		pressButton(dialog, "COLORIZE_OKBUTTON");
		Gui.until(() -> !dialog.isShowing());
		Color tinted = new Color(shown(area, 50, 50));
		assertTrue(tinted.getRed() > tinted.getGreen() && tinted.getGreen() == tinted.getBlue());
	}

	@Test
	public void dimFadesWhatIsAroundTheLayout() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolDim");
		SkinEditingArea area = Gui.area(editor);
		clickLabel(editor, "TOOLBOX_MENU_DIMM");
		JSlider slider = Gui.find(editor.getRootPane(), JSlider.class,
				s -> s.isShowing() && Gui.text("TOOLBOX_MENU_DIMM").equals(s.getName()));
		// The slider is found by a name equal to the translated label, and its value 100 becomes a
		// Dimfactor of 255.
		SwingUtilities.invokeAndWait(() -> slider.setValue(100));
		assertEquals(255, area.getModel().getHashMap().get("Dimfactor"));
	}

	@Test
	public void designAidsShowOnTheFrame() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(gallery, "ToolAids");
		Gui.task(editor, "FRAMES");
		SkinEditingArea area = Gui.area(editor);
		Rectangle r = (Rectangle) area.getModel().getHashMap().get("LAYOUTRECT");
		// inside the text rectangle the layout gives the frame, 8 pixels in from its corner
		int x = r.x + 2 * 12, y = r.y + 2 * 12;
		// Pixel colour before design aids are turned on, at the point inside the text rectangle.
		int plain = painted(area).getRGB(x, y);
		clickLabel(editor, "TOOLBOX_MENU_DESIGN_AIDS");
		assertNotEquals(plain, painted(area).getRGB(x, y));
	}

	private static BufferedImage painted(SkinEditingArea area) throws Exception {
		// Painting into an off-screen RGB image on the event thread gives pixels that can be
		// compared before and after a tool.
		BufferedImage image = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> area.paint(image.createGraphics()));
		return image;
	}
}
