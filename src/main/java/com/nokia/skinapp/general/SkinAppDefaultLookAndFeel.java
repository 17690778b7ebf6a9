/*
 * Builds a Swing look and feel on top of Metal that replaces some system colors, five component UI
 * delegates and many per-component fonts, colors, borders and icons. When it is installed, Swing's
 * BasicLookAndFeel.getDefaults calls initClassDefaults, then initSystemColorDefaults, then
 * initComponentDefaults on the same UIDefaults table. Each override first lets Metal fill the
 * table and then overwrites only its own keys, so any key not named here keeps Metal's value.
 * Component defaults read system colors such as "control" and "textHighlight" back out of the
 * table, so they pick up the values set by initSystemColorDefaults.
 */
package com.nokia.skinapp.general;

import com.nokia.skinapp.browser.BrowserProperty;
import com.sun.java.swing.plaf.windows.WindowsIconFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This class is the Look and Feel for our application. Extends the MetalLookAndFeel.
 */
public class SkinAppDefaultLookAndFeel extends MetalLookAndFeel {

    /**
     * Stores the screen size
     */
    private Dimension screenSize;

    /*
     * Constructor, gets the screen size
     */
    public SkinAppDefaultLookAndFeel() {
        // Metal's constructor runs first; the table is not built here but later, when Swing asks
        // the look and feel for its defaults.
        super();
        // Captured once per instance from the default toolkit, so a later change of display
        // resolution is not reflected in this field.
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * Returns a descriptive name for this L&amp;F.
     */
    public String getName() {
        // Fixed identifier string; it does not depend on the theme or on any state of this
        // instance.
        return "SkinAppDefaultLookAndFeel";
    }

    /**
     * Returns a description of this L&amp;F.
     */
    public String getDescription() {
        return "Look and feel for the Skin Creation Application. " +
            "The look and feel has been extended from Metal look and feel";
    }

    /**
     * Runs between initClassDefaults and initComponentDefaults, so the colors set here are already
     * in the table when component defaults copy them by key.
     */
    protected void initSystemColorDefaults(UIDefaults table) {
        // Metal's system colors are loaded first; only the eight names in the array below are
        // replaced, and names such as "controlDkShadow" or "windowBorder" keep Metal's values.
        super.initSystemColorDefaults(table);
        // Flat array of alternating name and hex string, so its length must stay even; for example
        // "control" with "#e4e4e4" is decoded to a ColorUIResource of red, green and blue each
        // 228.
        String[] colors = {
                    "desktop",            "#e4e4e4",
                    "control",            "#e4e4e4",
                    "controlHighlight",   "#cccccc",
                    "controlShadow",      "#cccccc",
                    "window",			  "#e4e4e4",
                    "textHighlight",      "#b7ffe0",
                    "menu",			      "#e4e4e4",
                    "activeCaption", 		"#003399"
                    };
            // Metal reports itself as non-native, so loadSystemColors decodes the hex strings
            // above rather than taking colors from the platform.
            loadSystemColors(table, colors, isNativeLookAndFeel());
    }

    /**
     * Maps UI class IDs to delegate class names; when a component asks the UIManager for its UI,
     * the named class is loaded and its static createUI method is called.
     */
    protected void initClassDefaults(final UIDefaults table) {
        // Metal's mappings go in first, so every component type other than the five listed here
        // keeps its Metal delegate.
        super.initClassDefaults(table);

        // The trailing dot is needed because each delegate's simple name is appended directly; the
        // prefix must match the package the delegate classes live in, or loading them by name
        // fails.
        final String skinBasicLnFPackageName = "com.nokia.skinapp.general.";
        // Key and value alternate, so each pair is a UI class ID followed by a fully qualified
        // class name; for example "ButtonUI" becomes "com.nokia.skinapp.general.SkinAppButtonUI".
        final Object[] skinBasicDefaults = {
             "ToolBarUI", skinBasicLnFPackageName + "SkinAppDefaultToolBarUI",
             "TabbedPaneUI", skinBasicLnFPackageName + "SkinAppTabbedPaneUI",
             "ButtonUI", skinBasicLnFPackageName + "SkinAppButtonUI",
             "SliderUI", skinBasicLnFPackageName + "SkinAppSliderUI",
             "InternalFrameUI", skinBasicLnFPackageName + "SkinAppInternalFrameUI"
        };
        // Entries with the same key as Metal's replace them in the table.
        table.putDefaults(skinBasicDefaults);
    }


    /**
     * Sets per-component fonts, colors, borders and icons; it runs last, after the system colors
     * above have been replaced.
     */
    protected void initComponentDefaults(UIDefaults table)   {
        // Metal fills the component defaults first so that table.get calls below can return Metal
        // values for keys this class never sets, such as "controlLtHighlight" and
        // "activeCaptionText".
        super.initComponentDefaults(table);

        // One toolkit instance is shared by every DesktopProperty built in this method, including
        // the ones created inline in the defaults array.
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // properties
        Object backgroundColor = new DesktopProperty(
                        "win.3d.backgroundColor",
                        table.get("control"),
                        toolkit);

        // Each DesktopProperty below pairs a desktop property name with the value the table holds
        // at this moment under a system color key; the table is read now, so reordering this
        // method after putDefaults would change which value is captured.
        Object lightColor = new DesktopProperty(
                        "win.3d.lightColor",
                        table.get("controlHighlight"),
                        toolkit);

        Object highlightColor = new DesktopProperty(
                        "win.3d.highlightColor",
                        table.get("controlLtHighlight"),
                        toolkit);

        Object shadowColor = new DesktopProperty(
                        "win.3d.shadowColor",
                        table.get("controlShadow"),
                        toolkit);

        Object darkShadowColor = new DesktopProperty(
                        "win.3d.darkShadowColor",
                        table.get("controlDkShadow"),
                        toolkit);

        Object buttonText = new DesktopProperty(
                        "win.button.textColor",
                        table.get("controlText"),
                        toolkit);

        // Unlike the color properties, this one pairs the sizing border width key with a fixed
        // Integer of 1 rather than a value read from the table.
        Object windowFrame = new DesktopProperty(
                        "win.frame.sizingBorderWidth",
                        new Integer(1), toolkit);



        // ProxyLazyValue defers the call: BasicBorders.getInternalFrameBorder is invoked by
        // reflection only when "InternalFrame.border" is first looked up, not while this table is
        // being filled.
        Object internalFrameBorder = new UIDefaults.ProxyLazyValue(
            "javax.swing.plaf.basic.BasicBorders","getInternalFrameBorder");

        // Outer matte border with insets top 0, left 0, bottom 2 and right 3 in gray, wrapped
        // around a one-pixel black line, so toolbars get a gray band only along their lower and
        // right edges.
        CompoundBorder toolBarBorder = new CompoundBorder(
                    BorderFactory.createMatteBorder(0,0,2,3, Color.GRAY),
                    BorderFactory.createLineBorder(Color.BLACK)
                    );

        //Font for others
        FontUIResource fontForOthers = new FontUIResource(FontAndColorChooser.getFontForOthers());
        // Labels take the list-selection font from FontAndColorChooser, while most other
        // components below share fontForOthers.
        FontUIResource fontForLabels =
            new FontUIResource(FontAndColorChooser.getFontForSelectionsInList());
        // The internal frame title font is fixed at bold 12-point Dialog instead of coming from
        // FontAndColorChooser like the other fonts.
        FontUIResource fontForInternalFrameTitle = new FontUIResource(new Font("Dialog", Font.BOLD , 12));
        // A single white instance is shared as the background of lists, text fields, text areas
        // and combo boxes, so those four stay the same color.
        ColorUIResource colorForJTextBox =   new ColorUIResource(Color.white);
        /*
         * The following are the properties which take
         * custom Font and Color.
         */
        Object[] defaults = {
            /* Tool bar settings */
            "ToolBar.border", toolBarBorder,
            "ToolBar.dockingBackground",
            new ColorUIResource(195, 195, 166),
            "ToolBar.floatingBackground",
            new ColorUIResource(195, 195, 166),
            "ToolBar.font", fontForOthers,

            /* Button settings */
            "Button.border",
            new BorderUIResource.EmptyBorderUIResource(0, 4, 0 ,4),
            "Button.font", fontForOthers,
            /* Menu settings */
            "Menu.font", fontForOthers,
            "Menu.selectionBackground", table.get("textHighlight"),
            "MenuBar.font", fontForOthers,
            "MenuItem.font", fontForOthers,
            "MenuItem.border", new BorderUIResource.EmptyBorderUIResource(1,1,1,1),
            "MenuItem.selectionBackground", table.get("textHighlight"),

            /* Popup Menu settings */
            "PopupMenu.border", FontAndColorChooser.getBorderForMenu(),

            /* Pane Settings */
            "SplitPane.dividerSize", new Integer(7),
            "SplitPane.dividerBorder",
            BorderFactory.createLineBorder(
                FontAndColorChooser.getColorForBrowserArea(),
                3),
            "ScrollPane.border", new BorderUIResource.EmptyBorderUIResource(1,1,1,1),


            /* Tree settings */
            "Tree.line", 	       new ColorUIResource(FontAndColorChooser.getColorForBrowserTabbedPaneBackground()),
            "Tree.expandedIcon",   new ImageIcon(
                BrowserProperty.getProperties("TREE_EXPANDED_ICON")),
            "Tree.collapsedIcon",  new ImageIcon(
                BrowserProperty.getProperties("TREE_COLLAPSED_ICON")),
            "Tree.background", 	 	new ColorUIResource(FontAndColorChooser.getColorForBrowserTabbedPaneBackground()),
            "Tree.textBackground", new ColorUIResource(FontAndColorChooser.getColorForBrowserTabbedPaneBackground()),
            "Tree.font", 	 	fontForOthers,
            "Tree.closedIcon",  new ImageIcon(
                BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "Tree.openIcon",   new ImageIcon(
                BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "Tree.leftChildIndent",  new Integer(9),
            "Tree.rightChildIndent",  new Integer(9),

            /* Tabbed Setting */
            "TabbedPane.font",  new FontUIResource(FontAndColorChooser.getFontForTabTitles()),
            "TabbedPane.highlight", new ColorUIResource(FontAndColorChooser.getColorForBrowserArea()),

            /* Toggle Switch */
            "ToggleButton.select", new ColorUIResource(Color.white),

            /* Radio button Settings */
            "RadioButton.font", fontForOthers,

            "RadioButton.focus", table.get("control"),

            /* Check box Settings */
            "CheckBox.font", fontForOthers,

            /* List Settings */
            "List.font",  fontForOthers,

            "List.focusCellHighlightBorder",
            new BorderUIResource.EmptyBorderUIResource(1,1,1,1),

            "List.background",  colorForJTextBox,
            
            /* Label Setting */
            "Label.font",  fontForLabels,

            /* Text Box Settings */
            "TextField.font",  fontForOthers,
            "TextField.border",
            new BorderUIResource.EmptyBorderUIResource(1,1,1,1),
            "TextField.background",  colorForJTextBox,

            /* Text Area Setting */
            "TextArea.font",  fontForOthers,

            "TextArea.border",
            new BorderUIResource.EmptyBorderUIResource(1,1,1,1),
            "TextArea.background",  colorForJTextBox,

           /* Text Panel Settings */
            "TextPane.border",
            new BorderUIResource.EmptyBorderUIResource(1,1,1,1),

            /* Table Settings */
            "Table.background",  new ColorUIResource(Color.white),

            "Table.selectionBackground", table.get("textHighlight"),

            "Table.focusCellBackground", table.get("textHighlight"),

            "Table.focusCellHighlightBorder",
            new BorderUIResource.EmptyBorderUIResource(1,1,1,1),

            "Table.font",  fontForOthers,
            /* Table Header Settings*/
            "TableHeader.font",  fontForOthers,

            /* Combo Box Settings */
            "ComboBox.selectionBackground", table.get("textHighlight"),
            "ComboBox.listBackground", table.get("control"),
            "ComboBox.background",  colorForJTextBox,
            "ComboBox.border",  BorderFactory.createEmptyBorder(),

            /* Titled border settings */
            "TitledBorder.font",  fontForOthers,

            /* File chooser Icons */
            "FileView.directoryIcon", new ImageIcon( BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "FileChooser.newFolderIcon", new ImageIcon( BrowserProperty.getProperties("BROWSER_FOLDER_ICON")),
            "FileChooser.upFolderIcon",  new ImageIcon( BrowserProperty.getProperties("BROWSER_TOOLBAR_UPDIR_ICON")),
            
            /* Color chooser font  */
            "ColorChooser.font",  fontForOthers,
            /* Scroll Pane Settings */
            "ScrollPane.font",  fontForOthers,

            /* Scroll Bar settings */
			"ScrollBar.width", new Integer(7),

			"ScrollBar.border", BorderFactory.createLineBorder(new Color(228,228,228)),
			
            "ScrollBar.shadow", new ColorUIResource(new Color(183,183,183)),
            
		    "ScrollBar.background", new ColorUIResource(new Color(183,183,183)),

		    "ScrollBar.foreground", new ColorUIResource(new Color(183,183,183)),

            "ScrollBar.darkShadow", new ColorUIResource(new Color(183,183,183)),

			"ScrollBar.track", new ColorUIResource(new Color(183,183,183)),

			"ScrollBar.trackHighlight", new ColorUIResource(new Color(183,183,183)),   

			"ScrollBar.thumb", new ColorUIResource(new Color(153,153,153)),

			"ScrollBar.thumbDarkShadow", new ColorUIResource(new Color(77,77,77)),

			"ScrollBar.thumbShadow", new ColorUIResource(new Color(114,114,114)),

			"ScrollBar.thumbHighlight", new ColorUIResource(new Color(153,153,153)),


            /*  Panel Settings */
            "Panel.font",  fontForOthers,

            /* Tool Tip */
            "ToolTip.font",  fontForOthers,
            "ToolTip.background", table.get("textHighlight"),
            
            /* Slider */
           	"Slider.trackWidth", new Integer(4),
           	
			"Slider.horizontalThumbIcon", new ImageIcon(BrowserProperty.getProperties("SLIDER_HORIZONTALTHUMB_ICON")),

			"Slider.verticalThumbIcon", new ImageIcon(BrowserProperty.getProperties("SLIDER_VERTICALTHUMB_ICON")),
			
            "Slider.shadow", new ColorUIResource(new Color(204,204,204)),
            
			"Slider.darkShadow", new ColorUIResource(new Color(204,204,204)),

			"Slider.highlight", new ColorUIResource(new Color(204,204,204)),        
		
            /* Internal frame Settings */
            "InternalFrame.titleFont", fontForInternalFrameTitle,

            "InternalFrame.border", internalFrameBorder,

            "InternalFrame.borderColor", backgroundColor,

            "InternalFrame.borderShadow", shadowColor,

            "InternalFrame.borderDarkShadow", darkShadowColor,

            "InternalFrame.borderHighlight", highlightColor,

            "InternalFrame.borderLight", lightColor,

            "InternalFrame.borderWidth", windowFrame,

            "InternalFrame.minimizeIconBackground", backgroundColor,

            "InternalFrame.resizeIconHighlight", lightColor,

            "InternalFrame.resizeIconShadow", shadowColor,

            "InternalFrame.activeBorderColor",
                new DesktopProperty("win.frame.activeBorderColor",
                table.get("windowBorder"), toolkit),

            "InternalFrame.inactiveBorderColor",
                new DesktopProperty("win.frame.inactiveBorderColor",
                table.get("windowBorder"), toolkit),

            "InternalFrame.activeTitleBackground",
                new DesktopProperty("win.frame.activeCaptionColor",
                table.get("activeCaption"), toolkit),

            "InternalFrame.activeTitleGradient",
                new DesktopProperty("win.frame.activeCaptionGradientColor",
                table.get("activeCaption"), toolkit),

            "InternalFrame.activeTitleForeground",
                new DesktopProperty("win.frame.captionTextColor",
                table.get("activeCaptionText"), toolkit),

            "InternalFrame.inactiveTitleBackground",
                new DesktopProperty("win.frame.inactiveCaptionColor",
                table.get("inactiveCaption"), toolkit),

            "InternalFrame.inactiveTitleGradient",
                new DesktopProperty("win.frame.inactiveCaptionGradientColor",
                table.get("inactiveCaption"), toolkit),

            "InternalFrame.inactiveTitleForeground",
                new DesktopProperty("win.frame.inactiveCaptionTextColor",
                table.get("inactiveCaptionText"), toolkit),
            "InternalFrame.closeIcon", WindowsIconFactory.createFrameCloseIcon()
        };

        // The array alternates key and value, so its length must stay even; an odd count would
        // pair every later key with the wrong value. All icons in it are built now from whatever
        // BrowserProperty returns for each key, while this table is being filled and not on first
        // use. Keys already set by Metal are overwritten, and a key repeated in the array keeps
        // its last value.
        table.putDefaults(defaults);
    }

    /**
     * Returns the FontUIResource passed, unchanged.
     */
    private FontUIResource adaptFont(FontUIResource font) {
        // Returns the same instance it is given, without scaling or copying.
        return font;
    }
}
