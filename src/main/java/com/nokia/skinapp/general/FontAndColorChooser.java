/*
 * Holds the program's shared look as static colors, fonts and Swing border builders, so panels ask
 * one place for their styling. Most getters return a static field, and several getters share one
 * field, so reassigning that field restyles all their callers at once. Three color getters instead
 * parse a hexadecimal RGB string from the bundle returned by SkinAppBundle.getLocale() on every
 * call, and getWaitCursor loads its image from a path in the property bundle. Most border methods
 * nest one-pixel translucent gray layers around a black line, some adding padding and a localized
 * title inside, and every call builds new border objects.
 */
package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FontAndColorChooser {
	/**
	 * Every field is static and not final, so one assignment changes what the matching getters
	 * return for the whole program; the values here are start-up defaults. colorForPrologList is
	 * the only public field, so code outside the package can reassign it directly.
	 */
	public static Color colorForPrologList = new Color(128, 255, 169);
	/**
	 * setBackgroundColor stores a darkened version of its argument here, not the argument itself.
	 */
	static Color background = new Color(204, 204, 204);
	static Color colorForDoneText = new Color(7, 89, 238);
	static Color colorForHighlights = new Color(6, 255, 152);
	static Color colorForRollOverBorder = new Color(6, 255, 152);
	static Color colorForNotDoneText = new Color(102, 102, 102);
	static Color colorForNotSelectedText = new Color(0, 0, 0);
	static Color colorForBigTitle = new Color(120, 120, 120);
	static Color colorForSelectedText = new Color(0, 0, 0);
	static Color colorForEditArea = new Color(191, 191, 191);
	static Color colorForSelectedTreeNode = new Color(133, 238, 130);

	/**
	 * These three fields start at the same 201 gray but are separate objects, so reassigning one
	 * leaves the other two unchanged.
	 */
	static Color colorForBrowserBackground = new Color(201, 201, 201);
	static Color colorForBrowserArea = new Color(201, 201, 201);
	static Color colorForlightGray = new Color(201, 201, 201);
	static Color colorForBrowserTabbedPaneBackground = new Color(228, 228, 228);
	static Color colorForPassiveTab = new Color(102, 102, 102);
	/**
	 * Starts null and is overwritten each time getColorForlightGray parses its bundle value; after
	 * a failed parse that getter returns whatever is stored here.
	 */
	static Color colorForGray = null;
	/**
	 * Starts null and is overwritten each time getColorFordarkGray parses its bundle value; a
	 * failed parse leaves the last good value, or null if none ever parsed.
	 */
	static Color colorFordarkGray = null;
	static Color colorForBowserTabBorderLine = new Color(135, 135, 135);
	static Color colorForTaskarea = new Color(183, 255, 224);
	static Color colorForProlog = new Color(255, 255, 255);
	static Color colorForCheckout = new Color(255, 255, 255);
	static Color colorForBrowserInfoArea = new Color(228, 228, 228);
	static Color colorForTaskareaLines = new Color(135, 135, 135);
	static Color colorForCompName = new Color(135, 135, 135);
	static Color colorForRadioButton = new Color(0,204,102);
	static Color colorForPrologText = new Color(120, 120, 120);
	static Color colorForCheckoutText = new Color(120, 120, 120);
	static Color colorForTextArea = new Color(255, 255, 255);
	
	
	/**
	 * Each font names the Verdana family; if that family is not installed, Java maps the Font to
	 * its default logical font with the same style and size.
	 */
	static Font fontForCheckout = new Font("Verdana", Font.BOLD, 9);
	static Font fontForTaskName = new Font("Verdana", Font.BOLD, 9);
	static Font fontForButtons = new Font("Verdana", Font.PLAIN, 9);
	static Font fontForHelpItem = new Font("Verdana", Font.PLAIN, 9);
	static Font fontForCompGrpName = new Font("Verdana", Font.PLAIN, 9);
	static Font fontForSelectionsInList = new Font("Verdana", Font.BOLD, 9);
	static Font fontForToolBoxTitles = new Font("Verdana", Font.PLAIN, 9);
	/**
	 * The one 24 pt font; getFontForCompName's 14 pt font is the only other size above 9 pt.
	 */
	static Font fontForBrowserBigTitles = new Font("Verdana", Font.PLAIN, 24);
	static Font fontForDraftImages = new Font("Verdana", Font.ITALIC, 9);
	static Font fontForPrologedittext = new Font("Verdana", Font.PLAIN, 9);
	static Font fontForPrologItems = new Font("Verdana", Font.BOLD, 9);
	static Font fontForCompName = new Font("Verdana", Font.PLAIN, 14);
	static Font fontForElemName = new Font("Verdana", Font.PLAIN, 9);
	static Font fontForTreeText = new Font("Verdana", Font.PLAIN, 9);

	static Color colorForInsideEditArea = new Color(225, 225, 225);
	static Color colorForOutsideEditArea = new Color(201, 201, 201);

	/**
	 * Stores darker(clr), so feeding getBackgroundColor back into this setter darkens it again
	 * each time: 204 becomes 184, then 166. A null argument fails inside darker with a
	 * NullPointerException.
	 */
	public static void setBackgroundColor(Color clr) {
		background = darker(clr);
	}

	public static Color getBackgroundColor() {
		return background;
	}

	public static Color getcolorForTaskarea() {
		return colorForTaskarea;
	}

	public static Color getcolorForCompName() {
		return colorForCompName;
	}

	public static Color getColorForRollOverBorder() {
		return colorForRollOverBorder;
	}

	public static Color getColorForPrologText() {
		return colorForPrologText;
	}

	public static Color getColorForCheckoutText() {
		return colorForCheckoutText;
	}

	public static Color getcolorForTaskareaLines() {
		return colorForTaskareaLines;

	}

	public static Color getColorForDoneText() {
		return colorForDoneText;
	}

	public static Color getColorForNotSelectedText() {
		return colorForNotSelectedText;
	}

	public static Color getColorForHighlights() {
		return colorForHighlights;
	}

	public static Color getColorForNotDoneText() {
		return colorForNotDoneText;
	}

	/**
	 * Shares colorForNotDoneText, so inactive tab text and not-done text change together when that
	 * field is reassigned.
	 */
	public static Color getColorForNotActiveTabs() {
		return colorForNotDoneText;
	}

	public static Color getColorForBigTitle() {
		return colorForBigTitle;
	}

	/**
	 * Shares colorForBigTitle with getColorForBigTitle.
	 */
	public static Color getColorForNotPossibleTools() {
		return colorForBigTitle;
	}

	public static Color getColorForSelectedText() {
		return colorForSelectedText;
	}

	/**
	 * getColorForPossibleTools, getColorForActiveTab and getColorForOthers all return
	 * colorForSelectedText, so reassigning that field changes all three along with
	 * getColorForSelectedText. Color is immutable, so no caller can alter the shared instance it
	 * receives.
	 */
	public static Color getColorForPossibleTools() {
		return colorForSelectedText;
	}

	public static Color getColorForActiveTab() {
		return colorForSelectedText;
	}

	public static Color getColorForEditArea() {
		return colorForEditArea;
	}

	public static Font getfontForHelpItem() {
		return fontForHelpItem;
	}

	public static Font getFontforcheckout() {
		return fontForCheckout;
	}

	public static Font getfontForButtons() {

		return fontForButtons;
	}

	public static Color getColorForSelectedTreeNodeBackground() {

		return colorForSelectedTreeNode;
	}

	public static Color getColorForBrowserBackground() {
		return colorForBrowserBackground;
	}

	public static Color getColorForBrowserArea() {
		return colorForBrowserArea;
	}

	/**
	 * Re-reads the bundle on every call and parses the value as hexadecimal RGB: "808080" gives
	 * Color(128, 128, 128). Color(int) ignores bits above the low 24 and is always opaque, and a
	 * string above 7FFFFFFF, such as an eight-digit value starting with F, makes parseInt throw.
	 */
	public static Color getColorFordarkGray() {
		ResourceBundle resBundle = SkinAppBundle.getLocale();
		
		// This lookup sits outside the try, so a missing key raises MissingResourceException,
		// which the catch below does not cover.
		String colorString = resBundle.getString("PROPERTIES_COLOR_DARK_GRAY");
		try
		{	
			colorFordarkGray= new Color(Integer.parseInt(colorString, 16));
		}
		catch (NumberFormatException e) {
			
			
		}
		
		// Because the parsed color is cached in the static field, a later parse failure returns
		// the last good value instead of null.
		return colorFordarkGray;
	}

	/**
	 * Caches its result in colorForGray, not in colorForlightGray; the colorForlightGray field
	 * keeps its 201 default and is not what this method returns.
	 */
	public static Color getColorForlightGray() {
		ResourceBundle resBundle = SkinAppBundle.getLocale();
		try
		{
		// Inside the try here, yet a missing key still escapes because only NumberFormatException
		// is caught.
		String colorString = resBundle.getString("PROPERTIES_COLOR_LIGHT_GRAY");
		colorForGray= new Color(Integer.parseInt(colorString, 16));
		}
		catch (NumberFormatException nex) {
			

		}
		
		return colorForGray;
	}

	/**
	 * Keeps no cache: a parse failure returns null on every call, with no earlier value to fall
	 * back on.
	 */
	public static Color getColorForWhite() {
		Color colorForWhite=null;
		ResourceBundle resBundle = SkinAppBundle.getLocale();
		try
		{
		String colorString = resBundle.getString("PROPERTIES_COLOR_WHITE");
		colorForWhite = new Color(Integer.parseInt(colorString, 16));
		}
		catch (NumberFormatException nex) {
			
		}
		return colorForWhite;
	}

	public static Color getColorForBowserTabBorderLine() {
		return colorForBowserTabBorderLine;
	}

	public static Color getColorForBrowserTabbedPaneBackground() {
		return colorForBrowserTabbedPaneBackground;
	}

	public static Color getColorForPassiveTab() {
		return colorForPassiveTab;
	}

	public static Color getColorForOthers() {
		return colorForSelectedText;
	}

	public static Color getColorForProlog() {
		return colorForProlog;
	}

	public static Color getColorForCheckout() {
		return colorForCheckout;
	}

	public static Color getColorForBrowserInfoArea() {
		return colorForBrowserInfoArea;
	}

	public static Color getColorForInsideEditArea() {
		return colorForInsideEditArea;
	}

	public static Color getColorForOutsideEditArea() {
		return colorForOutsideEditArea;
	}

	/**
	 * Returns the bold fontForPrologItems, not fontForPrologedittext; every titled border below
	 * sets its title font through this getter.
	 */
	public static Font getFontForPrologText() {
		return fontForPrologItems;
	}

	public static Font getFontForSelectionsInList() {
		return fontForSelectionsInList;
	}

	public static Font getFontForTaskName() {
		return fontForTaskName;
	}

	/**
	 * Tab titles and browser info titles share the bold list-selection font, so changing
	 * fontForSelectionsInList changes all three.
	 */
	public static Font getFontForTabTitles() {
		return fontForSelectionsInList;

	}

	public static Font getFontForCompName() {
		return fontForCompName;
	}

	public static Font getFontForElemName() {
		return fontForElemName;
	}

	public static Font getFontForToolBoxTitles() {
		return fontForToolBoxTitles;
	}

	public static Font getFontForBrowserInfoTitles() {
		return fontForSelectionsInList;
	}

	/**
	 * Loads the image file again on every call and builds a new Cursor, using the path stored
	 * under IMAGE_WAIT_CURSOR in SkinAppBundle.getPropBundle(), not the locale bundle the color
	 * getters read.
	 */
	public static Cursor getWaitCursor() {

		ResourceBundle messageBundle = SkinAppBundle.getPropBundle();

		// JAI's "fileload" operation reads the file; getAsBufferedImage then converts the planar
		// image into the Image form the AWT toolkit accepts.
		PlanarImage wait = JAI.create("fileload", messageBundle
				.getString("IMAGE_WAIT_CURSOR"));
		BufferedImage wimage = wait.getAsBufferedImage();

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Hotspot (0,0) makes the image's top-left pixel the click point; the toolkit may scale
		// the image to a cursor size the platform supports.
		Cursor customCursor = toolkit.createCustomCursor(wimage, new Point(0,
				0), "wait Cursor");
		return customCursor;
	}

	public static Font getFontforTreeText() {
		return fontForTreeText;
	}

	public static Font getFontForBrowserBigTitles() {

		return fontForBrowserBigTitles;
	}

	public static Font getFontForDraftImages() {

		return fontForDraftImages;
	}

	/**
	 * An instance method that writes the static field, so calling it on any instance changes the
	 * font getFontForDraftImages returns everywhere.
	 */
	public void setFontForDraftImage(Font fontForDraftImages) {

		FontAndColorChooser.fontForDraftImages = fontForDraftImages;
	}

	/**
	 * Together with getFontForToolBoxTitles, six getters (others, menu items, gallery row, skin
	 * background, new-skin row and toolbox row) return fontForToolBoxTitles, plain Verdana 9, so
	 * they restyle together.
	 */
	public static Font getFontForOthers() {

		return fontForToolBoxTitles;
	}

	public static Font getFontForCompGrpName() {

		return fontForCompGrpName;

	}

	public static Font getprologeditfont() {
		return fontForPrologedittext;
	}

	public static Font getFontForMenuItems() {
		return fontForToolBoxTitles;
	}

	public static Font getFontForGalleryFuncRow() {
		return fontForToolBoxTitles;
	}

	public static Font getFontForSkinAppBackground() {
		return fontForToolBoxTitles;
	}

	public static Font getFontForNewSkinFuncRow() {
		return fontForToolBoxTitles;
	}

	public static Color getColorForTextArea() {
		return colorForTextArea;
	}

	public static Font getFontForToolBoxFuncRow() {
		return fontForToolBoxTitles;
	}

	/**
	 * Uses integer division, so a channel below 10 loses nothing: (204, 204, 204) becomes (184,
	 * 184, 184) and (5, 100, 255) becomes (5, 90, 230). The alpha of the input is dropped, so the
	 * result is opaque, and a null color throws at getRed.
	 */
	public static Color darker(Color color) {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		// each channel loses a tenth of its value
		int div = 10;
		r -= r / div;
		g -= g / div;
		b -= b / div;
		// Each channel only shrinks and never goes below zero, so the values stay within 0 to 255
		// and the Color constructor accepts them.
		return new Color(r, g, b);
	}

	/**
	 * CompoundBorder takes (outside, inside), so this stack runs 159, 150, 140, 129 gray from the
	 * edge inward, then black; each gray's alpha equals its level, so the layers blend with what
	 * lies behind. Every matte is 1, 0, 1, 1 (top, left, bottom, right), reserving 5 px at top,
	 * bottom and right and none on the left.
	 */
	public static javax.swing.border.CompoundBorder getBorderForToolBoxFuncRow() {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 0, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 0, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 0, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 0, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		// Placing the second pair outside the first gives the four-step order from the outer edge
		// to the inner one.
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 0, 1, 1, Color.black);
		// The black line is the innermost layer, directly against the content.
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, lineBorder);
		return finalCompoundBorder;
	}

	/**
	 * The same five-layer stack with 1, 1, 0, 1 insets: 5 px at top, left and right, open at the
	 * bottom.
	 */
	public static javax.swing.border.CompoundBorder getBorderForElementList() {

		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 0, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 0, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 0, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 0, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 0, 1, Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, lineBorder);
		return finalCompoundBorder;
	}

	/**
	 * From outside in: four gray layers (4 px per side), a 1 px black line, padding of 20 top, 37
	 * left, 10 bottom and 37 right, then the title, all around the content. The title text is the
	 * locale bundle's CREATE_NEW_SKIN_TITLE, left-aligned and drawn below the top of its own 1, 0,
	 * 1, 1 empty border.
	 */
	public static javax.swing.border.CompoundBorder getBorderForProlog() {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		EmptyBorder emptyBorder = new EmptyBorder(20, 37, 10, 37);

		javax.swing.border.CompoundBorder sixthCompoundBorder = new javax.swing.border.CompoundBorder(
				new javax.swing.border.LineBorder(Color.black, 1),
				emptyBorder);
		// Looked up on every call; a missing key throws MissingResourceException and no border is
		// returned.
		ResourceBundle rsb = SkinAppBundle.getLocale();
		javax.swing.border.TitledBorder title = new javax.swing.border.TitledBorder(
				new EmptyBorder(1, 0, 1, 1), rsb.getString("CREATE_NEW_SKIN_TITLE"),
				TitledBorder.LEFT, TitledBorder.BELOW_TOP);
		title.setTitleFont(getFontForPrologText());
		javax.swing.border.CompoundBorder seventhCompoundBorder = new javax.swing.border.CompoundBorder(
				sixthCompoundBorder, title);
		// This outer pair is the returned border: grays outside, then line, padding and title
		// inside.
		javax.swing.border.CompoundBorder fifthCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, seventhCompoundBorder);
		return fifthCompoundBorder;
	}

	/**
	 * Same layering as getBorderForProlog; only the title key, CHECK_OUT_PROLOG, differs.
	 */
	public static javax.swing.border.CompoundBorder getBorderForCheckOut() {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		EmptyBorder emptyBorder = new EmptyBorder(20, 37, 10, 37);

		javax.swing.border.CompoundBorder sixthCompoundBorder = new javax.swing.border.CompoundBorder(
				new javax.swing.border.LineBorder(Color.black, 1),
				emptyBorder);
		ResourceBundle rsb = SkinAppBundle.getLocale();
		javax.swing.border.TitledBorder title = new javax.swing.border.TitledBorder(
				new EmptyBorder(1, 0, 1, 1), rsb.getString("CHECK_OUT_PROLOG"),
				TitledBorder.LEFT, TitledBorder.BELOW_TOP);
		title.setTitleFont(getFontForPrologText());
		javax.swing.border.CompoundBorder seventhCompoundBorder = new javax.swing.border.CompoundBorder(
				sixthCompoundBorder, title);
		javax.swing.border.CompoundBorder fifthCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, seventhCompoundBorder);
		return fifthCompoundBorder;
	}

	/**
	 * Five 1 px layers on all four sides give 5 px insets all round; getBorderForCheckoutDialog
	 * builds the same stack, and getBorderForFrameDetails reuses this one.
	 */
	public static javax.swing.border.CompoundBorder getBorderForPreviewPanel() {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, lineBorder);
		return finalCompoundBorder;
	}

	/**
	 * Each EditingAreaBorder gets the same 0, 1, 0, 0 arguments. topLightGrayBorder sits in both
	 * the first and second pairs, so from outside in the layers are 160, 140, 140, 130, then
	 * black.
	 */
	public static javax.swing.border.CompoundBorder getBorderForEditingCanvas() {
		EditingAreaBorder topOldBorder = new EditingAreaBorder(0, 1, 0, 0,
				new Color(130, 130, 130, 130));
		EditingAreaBorder topLightGrayBorder = new EditingAreaBorder(0, 1, 0, 0,
				new Color(140, 140, 140, 140));
		EditingAreaBorder topWhiteBorder = new EditingAreaBorder(0, 1, 0, 0,
				new Color(150, 150, 150, 150));
		EditingAreaBorder topDarkGrayBorder = new EditingAreaBorder(0, 1, 0, 0,
				new Color(160, 160, 160, 160));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				topLightGrayBorder, topOldBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				topDarkGrayBorder, topLightGrayBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		EditingAreaBorder lineBorder = new EditingAreaBorder(0, 1, 0, 0,
				Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, lineBorder);

		return finalCompoundBorder;
	}

	/**
	 * Same layering as getBorderForProlog, titled from PROPERTY_PROPERTIES.
	 */
	public static javax.swing.border.CompoundBorder getBorderForProperties() {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		EmptyBorder emptyBorder = new EmptyBorder(20, 37, 10, 37);

		javax.swing.border.CompoundBorder sixthCompoundBorder = new javax.swing.border.CompoundBorder(
				new javax.swing.border.LineBorder(Color.black, 1),
				emptyBorder);
		ResourceBundle rsb = SkinAppBundle.getLocale();
		javax.swing.border.TitledBorder title = new javax.swing.border.TitledBorder(
				new EmptyBorder(1, 0, 1, 1), rsb.getString("PROPERTY_PROPERTIES"),
				TitledBorder.LEFT, TitledBorder.BELOW_TOP);
		title.setTitleFont(getFontForPrologText());
		javax.swing.border.CompoundBorder seventhCompoundBorder = new javax.swing.border.CompoundBorder(
				sixthCompoundBorder, title);
		javax.swing.border.CompoundBorder fifthCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, seventhCompoundBorder);
		return fifthCompoundBorder;
	}

	/**
	 * The returned border puts the padding outside a 1 px gray line, so the line sits 20 px in
	 * from the top and bottom and 30 px from the sides, with insets of 21 and 31; none of the
	 * translucent gray layers are used.
	 */
	public static javax.swing.border.CompoundBorder getBorderForTrashCan() {
		EmptyBorder emptyBorder = new EmptyBorder(20, 30, 20, 30);

		javax.swing.border.CompoundBorder sixthCompoundBorder = new javax.swing.border.CompoundBorder(
				emptyBorder, new javax.swing.border.LineBorder(Color.gray, 1));
		ResourceBundle rsb = SkinAppBundle.getLocale();
		javax.swing.border.TitledBorder title = new javax.swing.border.TitledBorder(
				new EmptyBorder(1, 0, 1, 1), rsb.getString("TRASHCAN_PROPERTIES"),
				TitledBorder.LEFT, TitledBorder.BELOW_TOP);
		title.setTitleFont(getFontForPrologText());
		javax.swing.border.CompoundBorder seventhCompoundBorder = new javax.swing.border.CompoundBorder(
				title, emptyBorder);

		return sixthCompoundBorder;
	}

	/**
	 * Layers are 0, 1, 1, 1, giving 5 px on left, bottom and right and none on top.
	 */
	public static javax.swing.border.CompoundBorder getBorderForNewSkinFuncRow() {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(0, 1, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(0, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(0, 1, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(0, 1, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(0, 1, 1, 1, Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, lineBorder);
		return finalCompoundBorder;
	}

	public static javax.swing.border.CompoundBorder getBorderForCheckoutDialog() {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, lineBorder);
		return finalCompoundBorder;
	}

	/**
	 * MatteBorderExt layers take the same 1, 0, 1, 1 arguments and the same 159-to-129 order as
	 * getBorderForToolBoxFuncRow, with a standard black matte inside them.
	 */
	public static javax.swing.border.CompoundBorder getBorderForFixToolbar() {
		MatteBorderExt matteBorder = new MatteBorderExt(1, 0, 1, 1, new Color(
				129, 129, 129, 129));
		MatteBorderExt middleBorder = new MatteBorderExt(1, 0, 1, 1, new Color(
				140, 140, 140, 140));
		MatteBorderExt outerBorder = new MatteBorderExt(1, 0, 1, 1, new Color(
				150, 150, 150, 150));
		MatteBorderExt outerBorder1 = new MatteBorderExt(1, 0, 1, 1,
				new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 0, 1, 1, Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				thirdCompoundBorder, lineBorder);
		// Wrapped last, the padding becomes the innermost layer: 25 px above and below and 8 px on
		// the right between the black line and the content, nothing on the left.
		EmptyBorder emptyBorder = new EmptyBorder(25, 0, 25, 8);
		finalCompoundBorder = new javax.swing.border.CompoundBorder(
				finalCompoundBorder, emptyBorder);
		return finalCompoundBorder;
	}

	/**
	 * This nesting puts 150 outermost, then 140, then 159, then black. The grays are 0, 0, 1, 1,
	 * so top and left carry only the black line: insets are 1 top, 1 left, 4 bottom and 4 right.
	 */
	public static javax.swing.border.CompoundBorder getBorderForMenu() {
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(0, 0, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(0, 0, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(0, 0, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder, middleBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				firstCompoundBorder, outerBorder1);
		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, lineBorder);
		return finalCompoundBorder;
	}

	/**
	 * Two gray layers, 150 outside 140, then black, each 1 px on every side, for 3 px insets all
	 * round.
	 */
	public static javax.swing.border.CompoundBorder getBorderForPopupMenu() {
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(150, 150, 150, 150));

		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder, middleBorder);

		javax.swing.border.MatteBorder lineBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, Color.black);
		javax.swing.border.CompoundBorder finalCompoundBorder = new javax.swing.border.CompoundBorder(
				firstCompoundBorder, lineBorder);
		return finalCompoundBorder;
	}


	/**
	 * The layered border of the animation frame strip, built like getBorderForEditingCanvas from
	 * AnimateBorder layers; animateWidth is the strip's width.
	 */
	public static javax.swing.border.CompoundBorder getBorderForAnimate(int animateWidth) {
		AnimateBorder topOldBorder = new AnimateBorder(0, 1, 0, 0,
				new Color(130, 130, 130, 130), animateWidth);
		AnimateBorder topLightGrayBorder = new AnimateBorder(0, 1, 0, 0,
				new Color(140, 140, 140, 140), animateWidth);
		AnimateBorder topDarkGrayBorder = new AnimateBorder(0, 1, 0, 0,
				new Color(160, 160, 160, 160), animateWidth);
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				topLightGrayBorder, topOldBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				topDarkGrayBorder, topLightGrayBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		AnimateBorder lineBorder = new AnimateBorder(0, 1, 0, 0,
				Color.black, animateWidth);
		// From outside in: 160, 140, 140, 130, then black, because the 140 layer is placed in both
		// pairs.
		return new javax.swing.border.CompoundBorder(thirdCompoundBorder, lineBorder);
	}

	/**
	 * The new-icon, edit-icon, third-party and advanced-settings borders differ only in the title
	 * key they pass to getBorderForDialog.
	 */
	public static javax.swing.border.CompoundBorder getBorderForNewIcons() {
		return getBorderForDialog("THIRDPARTY_NEW_DIALOG");
	}

	public static javax.swing.border.CompoundBorder getBorderForEditIcons() {
		return getBorderForDialog("THIRDPARTY_EDIT_DIALOG");
	}

	public static javax.swing.border.CompoundBorder getBorderForThirdPartyIcons() {
		// A null key takes the untitled path, so no bundle lookup happens.
		return getBorderForDialog(null);
	}

	public static javax.swing.border.CompoundBorder getBorderForAdvanceSettings() {
		return getBorderForDialog("ADVANCE_SETTINGS_TITLE");
	}

	/**
	 * The frame details popup is small, so it gets the plain five-layer stack.
	 */
	public static javax.swing.border.CompoundBorder getBorderForFrameDetails() {
		return getBorderForPreviewPanel();
	}

	/**
	 * The border of the third-party icon and advanced settings dialogs: getBorderForProlog's layers,
	 * titled with the bundle text of titleKey; no title when titleKey is null.
	 */
	private static javax.swing.border.CompoundBorder getBorderForDialog(String titleKey) {
		javax.swing.border.MatteBorder matteBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(129, 129, 129, 129));
		javax.swing.border.MatteBorder middleBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(140, 140, 140, 140));
		javax.swing.border.MatteBorder outerBorder = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(150, 150, 150, 150));
		javax.swing.border.MatteBorder outerBorder1 = javax.swing.BorderFactory
				.createMatteBorder(1, 1, 1, 1, new Color(159, 159, 159, 159));
		javax.swing.border.CompoundBorder firstCompoundBorder = new javax.swing.border.CompoundBorder(
				middleBorder, matteBorder);
		javax.swing.border.CompoundBorder secondCompoundBorder = new javax.swing.border.CompoundBorder(
				outerBorder1, outerBorder);
		javax.swing.border.CompoundBorder thirdCompoundBorder = new javax.swing.border.CompoundBorder(
				secondCompoundBorder, firstCompoundBorder);
		EmptyBorder emptyBorder = new EmptyBorder(20, 37, 10, 37);

		javax.swing.border.CompoundBorder sixthCompoundBorder = new javax.swing.border.CompoundBorder(
				new javax.swing.border.LineBorder(Color.black, 1),
				emptyBorder);
		// Checked before the bundle lookup, so the untitled border needs no resource key and ends
		// at the padding with no title layer.
		if (titleKey == null) {
			return new javax.swing.border.CompoundBorder(thirdCompoundBorder, sixthCompoundBorder);
		}
		ResourceBundle rsb = SkinAppBundle.getLocale();
		javax.swing.border.TitledBorder title = new javax.swing.border.TitledBorder(
				new EmptyBorder(1, 0, 1, 1), rsb.getString(titleKey),
				TitledBorder.LEFT, TitledBorder.BELOW_TOP);
		title.setTitleFont(getFontForPrologText());
		javax.swing.border.CompoundBorder seventhCompoundBorder = new javax.swing.border.CompoundBorder(
				sixthCompoundBorder, title);
		return new javax.swing.border.CompoundBorder(thirdCompoundBorder, seventhCompoundBorder);
	}

}
