package com.nokia.skinapp.gallery;

import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.browser.myworks.CreationMyWorksTree;
import com.nokia.skinapp.browser.myworks.GalleryMyWorksTree;
import com.nokia.skinapp.browser.myworks.MyWorksSkinManager;
import com.nokia.skinapp.checkout.FixListWindow;
import com.nokia.skinapp.createsis.SkinMaker;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.editingarea.ClipboardMngr;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.gallerypreview.PreviewCanvas;
import com.nokia.skinapp.general.AutoSaveThread;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.GalleryVector;
import com.nokia.skinapp.general.ISaveTheme;
import com.nokia.skinapp.general.OwnFileFilter;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppDefaultTheme;
import com.nokia.skinapp.general.SkinAppTabbedPaneUI;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.TabPanUI;
import com.nokia.skinapp.help.AboutThemeDialog;
import com.nokia.skinapp.help.HelpMediator;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.parser.SkinExporter;
import com.nokia.skinapp.parser.SkinImporter;
import com.nokia.skinapp.parser.SkinWriter;
import com.nokia.skinapp.skintransfer.TransferSelector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This class is the starting point of the Skin Creation Tool. It creates the Main
 * frame and Handles all the actions related.
 * 
 */
public class GalleryView extends JFrame implements ComponentListener,
		ICreateSkin, IOpenSkin, ISkin, ITransferToMobile, IEditSkin,
		ITabBackGround, ChangeListener, ICreateNewSkin, ActionListener,
		ICreateSis, DropTargetListener, IToolBarProperty, ISaveTheme {

	private PlanarImage backgroundImage = null;

	/**
	 * Dark grey strip, the full screen width and 30 * scrnHeight tall, which addonDesktop puts in
	 * layer 1 behind galleryPane.
	 */
	private JPanel backgroundPane = new JPanel();

	/**
	 * Mirror of the tabs now shown in galleryPane; the code changes it alongside the pane so that
	 * index n names the component of tab n, which currentComponentIs(selected index) relies on.
	 */
	GalleryVector galleryVector = new GalleryVector();

	/**
	 * TabPanUI made in createTabPane; setTabBackGround hands it each newly chosen colour.
	 */
	private TabPanUI stu = null;

	/**
	 * Tab text colour, the per-channel complement of the last colour given to setTabBackGround;
	 * stateChanged reapplies it to every tab, and it is null until that first call.
	 */
	private Color col = null;

	/**
	 * Scratch reference to the skin most recently read from an editor tab by isTabExist, save or
	 * the Export branch.
	 */
	private S60Skin storeSkin = null;

	// skin built by SkinImporter from the package it extracted
	private S60Skin trialSkin = null;

	/**
	 * Layered pane that forms the gallery tab (tab 0); createGalleryPreview adds previewCanvas to
	 * it.
	 */
	private JLayeredPane pane = null;

	/**
	 * Number of skin tabs shown between the two arrow tabs once scrolling is on (positions 2 to
	 * 5); stateChanged tests movabletabs - 3, that is 1, to recognise the IMAGE_TAB_ARROW_RIGHT
	 * tab.
	 */
	private static final int movabletabs = 4;

	/**
	 * Null until createGalleryPreview runs after the frame is shown; loadSkinInGallery returns
	 * early while it is null.
	 */
	private PreviewCanvas previewCanvas = null;

	/**
	 * Shared JTree whose UI createNew rebuilds after changing the Tree.line colour default.
	 */
	private static JTree tree = new JTree();

	/**
	 * Scale factor from ScrnDim that multiplies horizontal pixel offsets throughout the layout,
	 * such as 17 * scrnWidth for the close button's inset from the right edge.
	 */
	private static double scrnWidth = ScrnDim.wdthFtr();

	/**
	 * Vertical counterpart of scrnWidth, used for y offsets and heights such as 50 * scrnHeight
	 * for the browser frame's top.
	 */
	private static double scrnHeight = ScrnDim.hghtFtr();

	private PlanarImage pi = null;

	/**
	 * Screen size captured in the constructor; it sizes the frame and positions the logo, save
	 * button, background strip and toolbars.
	 */
	private Dimension d = null;

	/**
	 * Content pane width and height as of the last componentResized (width is also read in
	 * addonDesktop); stateChanged uses width to right-align the browser frame.
	 */
	private int width = 0;

	private int height = 0;

	/** Used to store all the different tabs */
	JTabbedPane galleryPane = null;

	/**
	 * Most recent AutoSaveThread; skinOpened and stateChanged each start a new one and overwrite
	 * this reference.
	 */
	private AutoSaveThread ast = null;

	/**
	 * The frame's content pane; it holds basepaneJDesktopPane and carries the component listener
	 * that drives componentResized.
	 */
	private Container parentContainer = null;

	/**
	 * Function row toolbar; stateChanged shows it only while the gallery tab is selected.
	 */
	private CreateGalleryFuncRow skinJToolBar = null;

	/**
	 * Colour palette toolbar; on editor tabs its visibility follows toolbarStatus, on the gallery
	 * tab it is always shown.
	 */
	private SkinAppBackground colorJToolBar = null;

	/**
	 * Logo label made by addnokJLabel; componentResized keeps it at the top right of the content
	 * pane.
	 */
	private JLabel nokJLabel = null;

	// this is for the frame of the Skin
	private BrowserInternalFrame browserFrame = null;

	// all localisations related
	private ResourceBundle localeBundles = null;

	private JMenuBar menubar = null;

	private Color color = null;

	private JMenu skinMenu = null;

	private JMenu editMenu = null;

	private JMenu viewMenu = null;

	private JMenu helpMenu = null;

	private JMenuItem itemNew = null;

	private JMenuItem itemEdit = null;

	private JMenuItem itemClose = null;

	private JMenuItem itemSave = null;

	private JMenuItem itemSaveAs = null;

	private JMenuItem itemProperties = null;

	private JMenuItem itemOpen = null;

	private JMenuItem fixListItem = null;

	private JMenuItem itemExit = null;

	private JMenuItem cutItem = null;

	private JMenuItem copyItem = null;

	private JMenuItem pasteItem = null;

	private JMenuItem repeatItem = null;

	private JMenuItem itemUndo = null;

	/**
	 * Desktop pane that fills the content pane and stacks every main component in layers 1 and 2.
	 */
	private JDesktopPane basepaneJDesktopPane = null;

	// this is for the rollover image
	private Border rolloverBorder = null;

	/**
	 * Prolog dialog, referenced only while createNew runs.
	 */
	private Prolog prolog = null;

	/**
	 * Skin last passed to loadSkinInGallery and shown in the gallery preview; skinOpened,
	 * createSis and transferViaInfrared all act on it.
	 */
	private S60Skin skin = null;

	/**
	 * Skin last handed to addCreateNewSkin.
	 */
	private S60Skin newSkin = null;

	private DropTarget dropTarget = null;

	/**
	 * Editor panel most recently created or passed to addingTabs; setBackgroundColor reaches only
	 * this one.
	 */
	private ImageEditorPanel imageEditorPanel = null;

	private JMenuItem menuitem2 = null;

	private JMenuItem itemImport = null;

	private JMenuItem itemExport = null;

	/**
	 * True when the previewed skin was loaded as not editable; loading an editable skin clears it.
	 */
	private boolean sisOpened = false;

	// this is for saving color
	private int blendValue = 255;

	/**
	 * Last drop flag from setTabBackGround; together with color and blendValue it is passed to
	 * each new editor panel's setBackgroundColor.
	 */
	private boolean auto = false;

	// for the close Button
	JButton closeButton = new JButton();

	// save sis files once created
	private boolean issisCreated = false;

	// help stuff for context sensitive help
	public static HelpMediator help;

	/**
	 * Shown while construction runs and disposed once the frame and preview exist.
	 */
	private SplashWindow splashWindow;

	/**
	 * Property bundle; it is declared before saveName so the instance initializers that read it
	 * run after it is set.
	 */
	ResourceBundle resourcebundle = SkinAppBundle.getPropBundle();

	/**
	 * Static count of addingTabs calls less remove calls; while no arrow tabs exist it equals the
	 * index of the newest tab, which addingTabs reads back.
	 */
	static int count = 0;

	/**
	 * Tab index recorded by stateChanged and read back through getPrevSelected on the next change,
	 * to close that tab's canvas.
	 */
	int selected = 0;

	/**
	 * Static scrolling counter starting at 1: the stored entry shown in tab 5 is
	 * titleCollection[counter + 4 - back]. For example with seven stored entries (gallery, arrow,
	 * five skins), counter 2 and back 0, tab 5 shows entry 6, the fifth skin.
	 */
	static int counter = 1;

	/**
	 * Static count of steps the window has moved back through loadBackones or insertAt; tab 2 then
	 * shows titleCollection[counter + 1 - back], for example entry 3 with counter 2 and back 0.
	 */
	static int back = 0;

	/**
	 * Every opened tab's title in opening order, starting with the gallery tab; once scrolling
	 * starts, index 1 holds "" for the IMAGE_TAB_ARROW_RIGHT tab. Parallel to compCollection.
	 */
	Vector titleCollection = new Vector();

	/**
	 * Title and component of the tab addingTabs is currently adding.
	 */
	String str = new String();

	Component comp;

	/**
	 * Components parallel to titleCollection; isTabExist and setTabBackGround walk it to reach
	 * every opened editor, whether shown or scrolled away.
	 */
	Vector compCollection = new Vector();

	/**
	 * Public static index shared by the tab-colour loops in stateChanged and setTabBackGround;
	 * addingTabs and stateChanged also increment it.
	 */
	public static int i = 0;

	/**
	 * Set by isTabExist to the number of ImageEditorPanel entries up to and including the match;
	 * callers select that tab.
	 */
	public int track = 0;

	/**
	 * Raw DEBUG property value, read once in the constructor.
	 */
	private String debugFlag = null;

	/**
	 * creates the view for the gallery editor. Add all the components and
	 * dynamic actionlisteners
	 */
	private GalleryView() {
		// The splash window stays up while the components are built and is disposed only after the
		// preview canvas exists.
		splashWindow = new SplashWindow(SkinAppBundle.getPropBundle()
				.getString("ANIMATION_SPLASH_ICON"), this);
		imageEditorPanel = null;
		d = getScreenSize();
		setIconImage(Toolkit.getDefaultToolkit().createImage(
				SkinAppBundle.getPropBundle().getString("APPLICATION_TITLE_ICON")));
		debugFlag = SkinAppBundle.getPropBundle().getString("DEBUG");
		// Any case of "on" enables Debug output; every other value disables it.
		if (debugFlag.equalsIgnoreCase("on")) {
			Debug.setDebugFlag(true);
		} else {
			Debug.setDebugFlag(false);
		}
		// Locale bundle for all visible strings; it must be loaded before any create method below
		// reads a key.
		localeBundles = doLocalisation();
		setTitle(localeBundles.getString(("SKIN_60_TITLE")));
		help = new HelpMediator();
		// Toolbars, browser frame, tab pane and desktop pane must all exist before
		// addSkinComponent, because addonDesktop adds each of them to the desktop pane.
		createFunctionRowToolBar();
		createSkinAppBackgroundToolBar();
		createBrowserInternalFrame();
		createTabPane();
		createJDesktopPane();
		addSkinComponent();
		// Sizes the frame to the whole screen and maximises it; setMaximizedBounds(null) keeps the
		// platform's default maximised area.
		setSize(getScreenSize());
		setMaximizedBounds(null);
		setExtendedState(MAXIMIZED_BOTH);
		setVisible(true);
		// The preview canvas is built only now, after setVisible, because its size is taken from
		// the content pane, which has no width or height until the frame has been laid out.
		createGalleryPreview();
		splashWindow.dispose();
		splashWindow = null;
		// Makes the whole frame a drop target served by the drag and drop methods of this class.
		dropTarget = new DropTarget(this, this);
		// Closing the window runs the same save prompts as the Exit menu item.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent we) {
				GalleryView.this.onExit();
			}
		});
		galleryPane.grabFocus();
	}

	/**
	 * returns the screen resolution
	 */
	private Dimension getScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/**
	 * readys up the locale for the area.
	 */
	private ResourceBundle doLocalisation() {
		// Returns the locale bundle from SkinAppBundle; transferViaInfrared also calls this for
		// its dialog strings.
		return SkinAppBundle.getLocale();
	}

	/**
	 * creates the toolbar on top of the galley area
	 * 
	 */
	private void createFunctionRowToolBar() {
		// Builds the function row, passing this frame for four of its five arguments and null for
		// the third; a failure is shown as a message and leaves skinJToolBar null.
		try {
			skinJToolBar = new CreateGalleryFuncRow(this, this, null, this,
					this);
			help.registerComponent(skinJToolBar, "GALARY_VIEW_FUNCTION_ROW");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	/**
	 * creates the background toolbar for the color pallete
	 */
	private void createSkinAppBackgroundToolBar() {
		colorJToolBar = new SkinAppBackground();
		help.registerComponent(colorJToolBar, "GALLERY_VIEW_BG_TOOLBAR");
		// previewCanvas is still null at this point; createGalleryPreview registers the real
		// canvas with the palette once it exists.
		colorJToolBar.addBackGroundListener(previewCanvas, this);
	}

	/**
	 * creates the frame for the portrait mode
	 */
	private void createBrowserInternalFrame() {
		browserFrame = new BrowserInternalFrame(this);
		help.registerComponent(browserFrame, "BROWSER_FRAME");
		browserFrame.setResizable(true);
		// Gives the browser frame this window and the titleCollection list.
		browserFrame.passModelFrameToMyWorks(this);
		browserFrame.setVisible(true);
		browserFrame.setTitleCollection(titleCollection);

	}

	/**
	 * creates the gallery i.e the tab pane for the skin created
	 * 
	 */
	private void createTabPane() {
		stu = new TabPanUI();
		galleryPane = new JTabbedPane(JTabbedPane.TOP,
		JTabbedPane.WRAP_TAB_LAYOUT);
		// The gallery title is padded with five spaces on each side; stateChanged trims it again
		// before passing it to browserFrame.viewChanged.
		String galleryTitle = localeBundles.getString("GALLERY_TITLE");
		galleryTitle = "     " + galleryTitle + "     ";
		SkinAppTabbedPaneUI tabUI = (SkinAppTabbedPaneUI) stu.createUI(galleryPane);
		TabPanUI stu = new TabPanUI();
		galleryPane.setUI(stu);
		galleryPane.addTab(galleryTitle, addgalleryLayeredPane());

		// The gallery tab becomes entry 0 of titleCollection, compCollection and galleryVector,
		// and all scrolling index arithmetic counts from it.
		storeValues(galleryPane.getTitleAt(0), galleryPane.getComponentAt(0));

		galleryVector.addElement(galleryPane.getTitleAt(0),
				galleryPane.getComponentAt(0));

		// Registered last: adding the first tab changes the selection and fires a change event,
		// and stateChanged reads menu items and toolbars that do not exist yet here.
		galleryPane.addChangeListener(this);
	}

	/**
	 * adds all the components to the desktop-skin Menubar added to it
	 */
	private void addSkinComponent() {
		parentContainer = getContentPane();
		this.setSize(d.width, (int) Math.ceil(d.height));
		addonDesktop();
		// The frame is already displayable (the splash window is its child), so resize events
		// reach the event thread while this constructor runs; componentResized places the logo
		// label and toolbars, so it listens only once addonDesktop has made them.
		parentContainer.addComponentListener(this);
		this.setJMenuBar(createMenuBar());
		// Outline drag mode makes dragging the browser frame show only an outline until the mouse
		// is released.
		basepaneJDesktopPane.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		// Final height is 95 percent of the screen; the constructor then maximises the frame
		// anyway.
		this.setSize(d.width, (int) Math.ceil(d.height * 0.95));
		this.setVisible(true);
	}

	/**
	 * adds the layeredpane
	 */
	private JLayeredPane addgalleryLayeredPane() {
		// Returns a new layered pane and keeps it in pane so createGalleryPreview can add the
		// canvas to it.
		pane = new JLayeredPane();
		return pane;
	}

	/**
	 * creates the desktop pane
	 */
	private void createJDesktopPane() {
		basepaneJDesktopPane = new JDesktopPane();
	}

	/**
	 * The Menubar creation here as the nav bar where all th emenu items are
	 * added and the background color of all the menuitems are same as that of
	 * background image
	 */
	private JMenuBar createMenuBar() {
		itemOpen = new JMenuItem();
		itemOpen.setText(localeBundles.getString("MENU_SKIN_OPEN"));
		itemOpen.addActionListener(this);
		// One shared rollover border is given to all four menus.
		rolloverBorder = RolloverBorder.createRolloverBorder();
		menubar = new JMenuBar();
		skinMenu = new JMenu();
		skinMenu.setFont(FontAndColorChooser.getFontForMenuItems());
		skinMenu.setText(localeBundles.getString("MENU_SKIN"));
		skinMenu.setMnemonic(KeyEvent.VK_T);

		itemNew = new JMenuItem();
		itemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				ActionEvent.CTRL_MASK));
		itemNew.setFont(FontAndColorChooser.getFontForMenuItems());
		itemNew.setText(localeBundles.getString("MENU_SKIN_NEW"));
		itemNew.addActionListener(this);
		skinMenu.add(itemNew);

		skinMenu.add(itemOpen);

		itemEdit = new JMenuItem();
		itemEdit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
				ActionEvent.CTRL_MASK));
		itemEdit.setFont(FontAndColorChooser.getFontForMenuItems());
		itemEdit.setText(localeBundles.getString("MENU_SKIN_THEME_EDIT"));
		// skin is still null while the constructor builds the menus, so Edit starts disabled;
		// loadSkinInGallery and stateChanged set it later.
		if (null == skin)
			itemEdit.setEnabled(false);

		itemEdit.addActionListener(this);
		skinMenu.add(itemEdit);

		itemClose = new JMenuItem();
		// Close, Save and Export start disabled; stateChanged enables them whenever an editor tab
		// is selected.
		itemClose.setEnabled(false);
		itemClose.addActionListener(this);
		itemClose.setFont(FontAndColorChooser.getFontForMenuItems());
		itemClose.setText(localeBundles.getString("MENU_SKIN_CLOSE"));
		skinMenu.add(itemClose);

		itemSave = new JMenuItem();
		itemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				ActionEvent.CTRL_MASK));
		itemSave.setEnabled(false);
		itemSave.setFont(FontAndColorChooser.getFontForMenuItems());
		itemSave.setText(localeBundles.getString("MENU_SKIN_SAVE"));
		itemSave.addActionListener(this);
		skinMenu.add(itemSave);

		itemSaveAs = new JMenuItem();

		itemSaveAs.setEnabled(false);
		itemSaveAs.setFont(FontAndColorChooser.getFontForMenuItems());
		itemSaveAs.setText(localeBundles.getString("MENU_SKIN_SAVE_AS"));
		itemSaveAs.addActionListener(this);

		itemExport = new JMenuItem();
		itemExport.setEnabled(false);
		itemExport.setFont(FontAndColorChooser.getFontForMenuItems());
		itemExport.setText(localeBundles.getString("MENU_SKIN_EXPORT"));
		itemExport.addActionListener(this);
		skinMenu.add(itemExport);

		itemImport = new JMenuItem();
		// Import stays enabled on every tab; its handler previews the result on the gallery tab or
		// opens it as a tab on an editor tab.
		itemImport.setEnabled(true);
		itemImport.setFont(FontAndColorChooser.getFontForMenuItems());
		itemImport.setText(localeBundles.getString("MENU_SKIN_IMPORT"));
		itemImport.addActionListener(this);
		skinMenu.add(itemImport);

		itemProperties = new JMenuItem();
		itemProperties.setFont(FontAndColorChooser.getFontForMenuItems());
		itemProperties
				.setText(localeBundles.getString("MENU_SKIN_PROPERTIES"));
		itemProperties.addActionListener(this);
		skinMenu.add(itemProperties);

		itemExit = new JMenuItem();
		itemExit.setFont(FontAndColorChooser.getFontForMenuItems());
		itemExit.setText(localeBundles.getString("MENU_SKIN_EXIT"));
		itemExit.addActionListener(this);
		skinMenu.add(itemExit);

		// Borders are not shown if the menus have not been selected
		skinMenu.setBorder(rolloverBorder);
		skinMenu.addMouseListener(new RolloverAdapter1());

		// Add the menus to the menubar
		menubar.setLayout(new BoxLayout(menubar, BoxLayout.X_AXIS));
		menubar.add(skinMenu);

		createEditMenu();
		createViewMenu();
		createHelpMenu();
		help.registerComponent(menubar, "MENU_BAR");
		return menubar;
	}

	/**
	 * binding the edit menu items here,
	 */
	private void createEditMenu() {
		editMenu = new JMenu();
		editMenu.setFont(FontAndColorChooser.getFontForMenuItems());
		editMenu.setText(localeBundles.getString("MENU_EDIT"));
		editMenu.setMnemonic(KeyEvent.VK_E);
		// Ctrl+Z and Ctrl+Y call undo and redo on the selected tab's SkinEditingArea through
		// actionPerformed.
		itemUndo = new JMenuItem();
		itemUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
				ActionEvent.CTRL_MASK));
		itemUndo.setFont(FontAndColorChooser.getFontForMenuItems());
		itemUndo.setText(localeBundles.getString("MENU_EDIT_UNDO"));
		itemUndo.addActionListener(this);
		editMenu.add(itemUndo);

		repeatItem = new JMenuItem();
		repeatItem.setFont(FontAndColorChooser.getFontForMenuItems());
		repeatItem.setText(localeBundles.getString("MENU_EDIT_REPEAT"));
		editMenu.add(repeatItem);
		repeatItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
				ActionEvent.CTRL_MASK));
		repeatItem.addActionListener(this);

		cutItem = new JMenuItem();
		cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				ActionEvent.CTRL_MASK));
		cutItem.addActionListener(this);
		cutItem.setFont(FontAndColorChooser.getFontForMenuItems());
		cutItem.setText(localeBundles.getString("MENU_EDIT_CUT"));

		copyItem = new JMenuItem();
		copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.CTRL_MASK));
		copyItem.addActionListener(this);
		copyItem.setFont(FontAndColorChooser.getFontForMenuItems());
		copyItem.setText(localeBundles.getString("MENU_EDIT_COPY"));
		editMenu.add(copyItem);

		pasteItem = new JMenuItem();
		pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				ActionEvent.CTRL_MASK));
		pasteItem.addActionListener(this);
		pasteItem.setFont(FontAndColorChooser.getFontForMenuItems());
		pasteItem.setText(localeBundles.getString("MENU_EDIT_PASTE"));
		editMenu.add(pasteItem);

		JMenuItem item4 = new JMenuItem();
		item4.setFont(FontAndColorChooser.getFontForMenuItems());
		item4.setText(localeBundles.getString("MENU_EDIT_COLOR_SETTINGS"));
		JMenuItem item5 = new JMenuItem();
		item5.setFont(FontAndColorChooser.getFontForMenuItems());
		item5.setText(localeBundles.getString("MENU_EDIT_PREFERENCES"));

		JMenuItem item6 = new JMenuItem();
		item6.setFont(FontAndColorChooser.getFontForMenuItems());
		item6.setText(localeBundles
				.getString("MENU_EDIT_CHANGE_PHONEBOOK_NAMES"));
		editMenu.setBorder(rolloverBorder);
		editMenu.addMouseListener(new RolloverAdapter1());
		// The Edit menu stays disabled until stateChanged selects an editor tab; the View menu
		// below is handled the same way.
		editMenu.setEnabled(false);
		menubar.add(editMenu);
	}

	/**
	 * binding the view menu items here,
	 */
	private void createViewMenu() {
		viewMenu = new JMenu();
		viewMenu.setFont(FontAndColorChooser.getFontForMenuItems());
		viewMenu.setText(localeBundles.getString("MENU_VIEW"));
		viewMenu.setMnemonic(KeyEvent.VK_V);

		viewMenu.add(zoomInsubMenu());

		JMenuItem item1 = new JMenuItem();
		item1.setFont(FontAndColorChooser.getFontForMenuItems());
		item1.setText(localeBundles.getString("MENU_VIEW_ZOOM_OUT"));

		JMenuItem item2 = new JMenuItem();
		item2.setFont(FontAndColorChooser.getFontForMenuItems());
		item2.setText(localeBundles.getString("MENU_VIEW_SHOW_GRID"));

		JMenuItem item3 = new JMenuItem();
		item3.setFont(FontAndColorChooser.getFontForMenuItems());
		item3.setText(localeBundles.getString("MENU_VIEW_SHOW_RULERS"));

		JMenuItem item4 = new JMenuItem();
		item4.setFont(FontAndColorChooser.getFontForMenuItems());
		item4.setText(localeBundles
				.getString("MENU_VIEW_GRID_SMALL_THUMBNAILS"));

		JMenuItem item5 = new JMenuItem();
		item5.setFont(FontAndColorChooser.getFontForMenuItems());
		item5.setText(localeBundles
				.getString("MENU_VIEW_GRID_LARGE_THUMBNAILS"));

		JMenuItem item6 = new JMenuItem();
		item6.setFont(FontAndColorChooser.getFontForMenuItems());
		item6.setText(localeBundles.getString("MENU_VIEW_SORT_BY_DATE"));

		JMenuItem item7 = new JMenuItem();
		item7.setFont(FontAndColorChooser.getFontForMenuItems());
		item7.setText(localeBundles.getString("MENU_VIEW_BY_ALPHA_ORDERING"));

		// fixListItem gets its own listener rather than this frame's actionPerformed; it rebuilds
		// the FixListWindow of the selected editor.
		fixListItem = new JMenuItem();
		fixListItem.setFont(FontAndColorChooser.getFontForMenuItems());
		fixListItem.setText(localeBundles.getString("MENU_VIEW_FIX_LIST"));
		fixListItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				invokeFixWindow();
			}
		});
		fixListItem.setEnabled(false);

		viewMenu.add(fixListItem);
		viewMenu.setBorder(rolloverBorder);

		viewMenu.addMouseListener(new RolloverAdapter1());

		menubar.add(viewMenu);
		viewMenu.setEnabled(false);
	}

	/**
	 * Zoom menu items indexed as created in zoomInsubMenu; actionPerformed compares the event
	 * source with each slot to choose a factor.
	 */
	private JMenuItem[] firstMenu = new JMenuItem[16];;

	/**
	 * view menus zoom options
	 */
	private JMenu zoomInsubMenu() {
		// Each zoom item is wired to actionPerformed, which turns its slot into a factor, for
		// example slot 0 (12.5%) into 0.125 and slot 12 (1600%) into 16.0.
		JMenu fixZoomMenu = new JMenu();

		fixZoomMenu.setText(localeBundles.getString("MENU_VIEW_ZOOM"));
		firstMenu[0] = new JMenuItem("12.5%");
		firstMenu[0].addActionListener(this);

		firstMenu[1] = new JMenuItem("25%");
		firstMenu[1].addActionListener(this);

		firstMenu[2] = new JMenuItem("50%");
	

		firstMenu[2].addActionListener(this);
		fixZoomMenu.add(firstMenu[2]);
		fixZoomMenu.addSeparator();

		firstMenu[3] = new JMenuItem("66.7%");
		firstMenu[3].addActionListener(this);
		firstMenu[4] = new JMenuItem("100%");

		firstMenu[4].addActionListener(this);
		fixZoomMenu.add(firstMenu[4]);
		firstMenu[4].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
				ActionEvent.CTRL_MASK));
		// Ctrl plus keypad 1 is bound under the action key "om" in the item's
		// WHEN_IN_FOCUSED_WINDOW input map; the action calls doClick, which fires the same
		// actionPerformed branch as Ctrl+1.
		firstMenu[4].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction3 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[4].doClick();
			}
		};
		// Each menu item has its own input and action maps, so reusing "om" for every zoom item
		// does not make the bindings clash.
		firstMenu[4].getActionMap().put("om", keyAction3);
		fixZoomMenu.addSeparator();

		firstMenu[5] = new JMenuItem("200%");
		firstMenu[5].addActionListener(this);
		fixZoomMenu.add(firstMenu[5]);

		firstMenu[5].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,
				ActionEvent.CTRL_MASK));
		firstMenu[5].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction4 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[5].doClick();
			}
		};
		firstMenu[5].getActionMap().put("om", keyAction4);
		fixZoomMenu.addSeparator();

		firstMenu[6] = new JMenuItem("300%");

	
		firstMenu[6].addActionListener(this);
		fixZoomMenu.add(firstMenu[6]);
		firstMenu[6].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
				ActionEvent.CTRL_MASK));

		firstMenu[6].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD3, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction5 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[6].doClick();
			}
		};
		firstMenu[6].getActionMap().put("om", keyAction5);
		fixZoomMenu.addSeparator();

		firstMenu[7] = new JMenuItem("400%");
		firstMenu[7].addActionListener(this);
		fixZoomMenu.add(firstMenu[7]);
		firstMenu[7].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4,
				ActionEvent.CTRL_MASK));

		firstMenu[7].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction6 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[7].doClick();
			}
		};
		firstMenu[7].getActionMap().put("om", keyAction6);
		fixZoomMenu.addSeparator();

		firstMenu[8] = new JMenuItem("500%");
		firstMenu[8].addActionListener(this);

		fixZoomMenu.add(firstMenu[8]);
		firstMenu[8].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5,
				ActionEvent.CTRL_MASK));

		firstMenu[8].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD5, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction7 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[8].doClick();
			}
		};
		firstMenu[8].getActionMap().put("om", keyAction7);
		fixZoomMenu.addSeparator();

		firstMenu[9] = new JMenuItem("600%");
		firstMenu[9].addActionListener(this);

		fixZoomMenu.add(firstMenu[9]);
		firstMenu[9].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6,
				ActionEvent.CTRL_MASK));

		firstMenu[9].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction8 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[9].doClick();
			}
		};
		firstMenu[9].getActionMap().put("om", keyAction8);
		fixZoomMenu.addSeparator();

		firstMenu[10] = new JMenuItem("800%");
		firstMenu[10].addActionListener(this);

		fixZoomMenu.add(firstMenu[10]);
		firstMenu[10].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_8,
				ActionEvent.CTRL_MASK));

		firstMenu[10].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD8, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction9 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[10].doClick();
			}
		};
		firstMenu[10].getActionMap().put("om", keyAction9);
		fixZoomMenu.addSeparator();

		firstMenu[11] = new JMenuItem("1200%");
		firstMenu[11].addActionListener(this);

		fixZoomMenu.add(firstMenu[11]);

		fixZoomMenu.addSeparator();

		firstMenu[12] = new JMenuItem("1600%");

		firstMenu[12].addActionListener(this);
		fixZoomMenu.add(firstMenu[12]);

		// Scale to fit is created hidden; when its item fires, actionPerformed zooms to the
		// editing area's getScaleToFitValue().
		firstMenu[14] = new JMenuItem(localeBundles
				.getString("TOOLBOX_MENU_SCALE_TO_FIT"));
		fixZoomMenu.add(firstMenu[14]);
		firstMenu[14].setVisible(false);
		firstMenu[14].addActionListener(this);
		firstMenu[14].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0,
				ActionEvent.CTRL_MASK));
		firstMenu[14].getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0, ActionEvent.CTRL_MASK), "om");
		AbstractAction keyAction10 = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				firstMenu[14].doClick();
			}
		};
		firstMenu[14].getActionMap().put("om", keyAction10);
		return fixZoomMenu;
	}

	/**
	 * binding the help menu items here,
	 */
	private void createHelpMenu() {
		// Help Contents and About are recognised in actionPerformed by their localized action
		// command, not by event source.
		helpMenu = new JMenu();
		helpMenu.setFont(FontAndColorChooser.getFontForMenuItems());
		helpMenu.setText(localeBundles.getString("MENU_HELP"));
		helpMenu.setMnemonic(KeyEvent.VK_H);

		JMenuItem item1 = new JMenuItem();
		item1.setFont(FontAndColorChooser.getFontForMenuItems());
		item1.setText(localeBundles.getString("MENU_HELP_CONTENTS"));

		item1.addActionListener(this);

		helpMenu.add(item1);

		JMenuItem item2 = new JMenuItem();
		item2.setFont(FontAndColorChooser.getFontForMenuItems());
		item2.setText(localeBundles
				.getString("MENU_HELP_ABOUT_SKIN_CREATION_TOOL"));

		item2.addActionListener(this);

		helpMenu.add(item2);

		JMenuItem item4 = new JMenuItem();
		item4.setFont(FontAndColorChooser.getFontForMenuItems());
		item4.setText(localeBundles.getString("MENU_HELP_DOWNLOADABLES"));

		helpMenu.setBorder(rolloverBorder);
		helpMenu.addMouseListener(new RolloverAdapter1());
		menubar.add(helpMenu);
	}

	/**
	 * creates the nokia logo at the top of the corner
	 */
	private JLabel addnokJLabel() {
		PlanarImage pi;
		// JAI's "fileload" operation reads the logo image file named in the property bundle, which
		// is turned into a BufferedImage for the ImageIcon.
		pi = JAI.create("fileload", resourcebundle.getString("IMAGE_NOKIA_LOGO"));
		BufferedImage bufferedimage = pi.getAsBufferedImage();
		ImageIcon imageicon = new ImageIcon(bufferedimage);
		nokJLabel = new JLabel(imageicon);
		return nokJLabel;
	}

	/**
	 * Instance initializers run in textual order before the constructor body, after resourcebundle
	 * above has already been set.
	 */
	String saveName = resourcebundle.getString("IMAGE_NOKIA_SAVE");

	ImageIcon saveImage = new ImageIcon(saveName);

	JButton saveButton = new JButton(saveImage);

	/**
	 * adds all the component to the desktop pane
	 */
	private void addonDesktop() {
		// width is the content pane width at this moment; componentResized recomputes every
		// position from the real size later.
		width = getContentPane().getWidth();
		nokJLabel = addnokJLabel();
		int wdth = (int) nokJLabel.getPreferredSize().getWidth();
		int hght = (int) nokJLabel.getPreferredSize().getHeight();

		// The logo sits wdth + 5 * scrnWidth in from the screen's right edge and 2 px from the
		// top; a 1280 px screen, a 100 px logo and scrnWidth 1.0 give x = 1175.
		nokJLabel.setBounds((int) (d.getWidth() - (wdth + (5 * scrnWidth))), 2,
				wdth, hght);
		saveButton.setBounds((int) (d.getWidth() - (20 * scrnWidth)), (int) (20 * scrnHeight), (int) (16 * scrnWidth),
				(int) (16 * scrnHeight));
		String close = resourcebundle.getString("IMAGE_CLOSE");
		closeButton.setIcon(new ImageIcon(close));
		closeButton.setContentAreaFilled(false);
		closeButton.setFocusPainted(false);
		closeButton.setToolTipText(SkinAppBundle.getLocale().getString(
				"CLOSE_TOOLTIP"));
		// The close button starts 17 * scrnWidth in from the right edge and 22 * scrnHeight down,
		// sized 16 * scrnWidth by 16 * scrnHeight.
		closeButton.setBounds(width - (int) (17 * scrnWidth), (int) (22 * scrnHeight), (int)
				(16 * scrnWidth), (int) (16 * scrnHeight));
		closeButton.addActionListener(this);

		backgroundPane.setBackground(Color.darkGray);
		backgroundPane.setBounds(0, 0, (int) (d.getWidth()), (int) (30 * scrnHeight));

		// Layer 2 lies above layer 1, so the close button, toolbars, logo and browser frame float
		// over the tab strip; within layer 1, position 0 puts galleryPane in front of
		// backgroundPane.
		basepaneJDesktopPane.add(closeButton, new Integer(2));
		// Hidden until stateChanged selects an editor tab.
		closeButton.setVisible(false);
		basepaneJDesktopPane.add(galleryPane, new Integer(1), 0);
		basepaneJDesktopPane.add(backgroundPane, new Integer(1), 1);

		basepaneJDesktopPane.add(skinJToolBar, new Integer(2));
		basepaneJDesktopPane.add(colorJToolBar, new Integer(2));
		basepaneJDesktopPane.add(nokJLabel, new Integer(2));
		help.registerComponent(galleryPane, "GALARY_VIEW_TAB");
		basepaneJDesktopPane.add(browserFrame, new Integer(2));
		parentContainer.add(basepaneJDesktopPane);
	}

	private void createGalleryPreview() {
		// Sized to the content pane so the preview fills the gallery tab.
		previewCanvas = new PreviewCanvas(getContentPane().getWidth(),
				getContentPane().getHeight());
		// Second registration with the palette, now with the real canvas, since the toolbar was
		// built while previewCanvas was null.
		colorJToolBar.addBackGroundListener(previewCanvas, this);
		pane.add(previewCanvas, new Integer(1), Integer.MAX_VALUE);

	}

	/**
	 * inherited funciton of interface
	 */
	public void componentHidden(ComponentEvent ce) {
	}

	/**
	 * inherited funciton of interface
	 */
	public void componentMoved(ComponentEvent ce) {
	}

	/**
	 * inherited funciton of interface when the components are resized then the
	 * dependants are also resized
	 */
	public void componentResized(ComponentEvent ce) {
		// Places the tab strip 4 * scrnHeight from the top at full content size, the browser frame
		// flush right at 50 * scrnHeight, and both toolbars with their top edge the palette's
		// preferred height above the browser frame's bottom.
		width = getContentPane().getWidth();
		height = getContentPane().getHeight();
		int width1 = (int) nokJLabel.getPreferredSize().getWidth();
		int height1 = (int) nokJLabel.getPreferredSize().getHeight();
		galleryPane.setBounds(0, (int) (4 * scrnHeight), width, height);
		browserFrame.setBounds(width - browserFrame.getWidth(), (int) (50 * scrnHeight),
				browserFrame.getWidth(), browserFrame.getHeight());

		// Function row x is the screen width divided by 30 * scrnWidth; a 1280 px screen with
		// scrnWidth 1.0 gives 42.
		skinJToolBar.setBounds((int) (d.getWidth() / (30 * scrnWidth)), (int) (browserFrame
				.getHeight()
				+ browserFrame.getY() - colorJToolBar.getPreferredSize()
				.getHeight()), (int) skinJToolBar.getPreferredSize().getWidth(),
				(int) skinJToolBar.getPreferredSize().getHeight());
		// Palette x is 42 percent of the screen width, scaled by scrnWidth; 1280 px at 1.0 gives
		// 537.
		colorJToolBar.setBounds((int) (d.getWidth() * 0.42 * scrnWidth),
				(int) (browserFrame.getHeight() + browserFrame.getY()
						- colorJToolBar.getPreferredSize().getHeight()),
				(int) colorJToolBar.getPreferredSize().getWidth(),
				(int) colorJToolBar.getPreferredSize().getHeight());

		// Logo and close button are pinned again to the new right edge.
		nokJLabel.setBounds(width - width1, 2, width1, height1);
		closeButton.setBounds(width - (int) (17 * scrnWidth), (int) (22 * scrnHeight), (int) (16 *
				scrnWidth), (int) (16 * scrnHeight));

	}

	/**
	 * inherited funciton of interface
	 */
	public void componentShown(ComponentEvent ce) {
	}

	/**
	 * function called when we want to create a new skin i.e when the 'create'
	 * button is clicked on the tool bar
	 */
	public void createNew() {
		// The Prolog dialog is placed a tenth of the screen width in and a fifth down, with this
		// frame as its create listener; the reference is dropped once addProlog returns.
		prolog = new Prolog(this);
		prolog.setLocation((int) ScrnDim.srnWdth() / 10,
				(int) ScrnDim.srnHght() / 5);
		prolog.addCreateListener(this);
		prolog.addProlog();
		prolog = null;
		// Resets the Tree.line UI default to the browser tab background colour; updateUI makes the
		// tree read it again before the browser frame repaints.
		UIManager.put("Tree.line", new ColorUIResource(
				FontAndColorChooser.getColorForBrowserTabbedPaneBackground()));
		tree.updateUI();
		browserFrame.repaint();
	}

	/**
	 * used to create the sis file
	 */
	public void createSis() {
		// Acts on the skin previewed in the gallery; with none loaded nothing happens.
		if (skin == null)
			return;
		try {
			this.setCursor(FontAndColorChooser.getWaitCursor());
			// Every child element is marked for transfer before SkinMaker runs, so the package is
			// built from the whole skin.
			Object array[] = skin.getChildren().toArray();
			for (int i = 0; i < array.length; i++) {
				((SkinBasicData) array[i]).setSelectionForTransfer(true);
			}
			Debug.out(this, "Skin name " + skin.getName());
			SkinMaker skinMaker = new SkinMaker(skin);
			// The result is kept in issisCreated and passed to the report dialog together with
			// SkinMaker's report; on success the browser's .sis list is refreshed first.
			issisCreated = skinMaker.createSisPackage();
			String message = null;
			if (issisCreated) {
				message = SkinAppBundle.getLocale().getString(
						"SKIN_CREATION_SUCCESSFUL");
				// Refreshing the sis list in the browser
				browserFrame.updateSisList();
			} else {
				message = SkinAppBundle.getLocale().getString(
						"SKIN_CREATION_FAILED");
			}
			String sisCreationStatus = skinMaker.getReport();
			SkinReportDialog skinReportDialog = new SkinReportDialog(this,
					message, sisCreationStatus, this, issisCreated);

			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception ex) {
			// Any exception is shown with its message and the wait cursor is reset.
			JOptionPane.showMessageDialog(this, ex.getMessage(), localeBundles
					.getString("GALLERY_SIS_CREATION_ERROR"),
					JOptionPane.ERROR_MESSAGE);
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		Debug.out(this, "creating sis packages");
	}

	/**
	 * adds the skin sent as an parameter to the gallery pane
	 */
	public void addCreateNewSkin(S60Skin skin) {
		int i = galleryPane.getSelectedIndex();
		this.setCursor(FontAndColorChooser.getWaitCursor());
		// The manager and both My Works trees are read up front; a null tree is simply not
		// refreshed.
		MyWorksSkinManager skinManager = browserFrame.getSkinManager();
		GalleryMyWorksTree galleryTree = browserFrame.getGalleryMyWorksTree();
		CreationMyWorksTree creationTree = browserFrame.getCreationMyWorksTree();
		newSkin = skin;
		if (newSkin != null) {
			imageEditorPanel = new ImageEditorPanel(newSkin, this, browserFrame);
			imageEditorPanel.setMyWorksSkinManager(skinManager);
			// The panel covers the tab strip, starting 10 * scrnHeight below its top.
			imageEditorPanel.setBounds(0, galleryPane.getY() + (int) (10 * scrnHeight),
					galleryPane.getWidth(), galleryPane.getHeight());
			imageEditorPanel.setBackgroundImage();
			// The new panel takes the colour, blend and drop settings of the last setTabBackGround
			// call; blend is 255 before any call.
			imageEditorPanel.setBackgroundColor(color, blendValue, auto);
			browserFrame.setImageEditorPanel(imageEditorPanel);
			// isTabExist matches by skin name ignoring case and sets track as a side effect.
			if (!isTabExist(newSkin)) {
				addingTabs(imageEditorPanel, newSkin);
				// addSkin lists the theme's folder, so its .tdf must be written first; the
				// auto-save thread that addingTabs started may not have done so yet.
				save();
				// refresh lists the newest theme again, so a theme already listed (one just
				// imported) is not handed to it
				boolean added = skinManager.addSkin(newSkin);
				if (added && galleryTree != null) {
					galleryTree.refresh();
				}
				if (added && creationTree != null) {
					creationTree.refresh();
				}
			} else {
				JOptionPane
						.showMessageDialog(this, localeBundles
								.getString("SKIN_ALREADY_CREATED_WITH_THIS_NAME"));
				// For a name already open, track from isTabExist selects that skin's tab when it
				// is within the tab count.
				if (track < galleryPane.getTabCount()) {
					galleryPane.setSelectedIndex(track);
				}
			}
		}
	}

	/**
	 * getter method to retrieve the bounds for the browser frame
	 */
	public Rectangle getBoundsforBrowser() {
		return this.browserFrame.getBounds();
	}

	/**
	 * adds the skin to the gallery
	 */
	public void skinOpened() {
		// Opens the previewed skin (field skin) in a new editor tab whose panel is placed at the
		// tab strip's top.
		if (skin == null) {
			Debug.out(this, "the skin is nulllllllllllllllllllllllllllllllll");
		}
		if (skin != null) {
			int i = galleryPane.getSelectedIndex();
			if (!isTabExist(skin)) {
				Debug.out(this,
						"heuwioeuwopeweowqeiwoewqopeweweowqepwewqpeie99");
				this.setCursor(FontAndColorChooser.getWaitCursor());
				imageEditorPanel = new ImageEditorPanel(skin, this, browserFrame);
				MyWorksSkinManager skinManager = browserFrame.getSkinManager();
				imageEditorPanel.setMyWorksSkinManager(skinManager);
				imageEditorPanel.setBounds(0, (int) (galleryPane.getY() + 0 * scrnHeight),
						galleryPane.getWidth(), galleryPane.getHeight());
				Debug.out(this, "that lsdadk;s;dsd;asdsdddkasdl;ddkl;kkasdsdklll"
						+ color);
				imageEditorPanel.setBackgroundImage();
				imageEditorPanel.setBackgroundColor(color, blendValue, auto);
				browserFrame.setImageEditorPanel(imageEditorPanel);
				addingTabs(imageEditorPanel, skin);
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} else {
				JOptionPane.showMessageDialog(this, localeBundles
						.getString("SKIN_ALREADY_LOADED"));
				// track counts editor panels in compCollection, which equals the tab index while
				// no arrow tabs exist; when track is past the last tab the skin is not shown and a
				// scroll hint appears instead.
				if (track < galleryPane.getTabCount()) {
					galleryPane.setSelectedIndex(track);
				}else{
					JOptionPane.showMessageDialog(
							this,  localeBundles.getString("SKIN_ALREADY_LOADED_PLEASE_SCROLL"));
				}
			}
			// An auto-save thread is started after either branch, whether or not a tab was added.
			ast = new AutoSaveThread(this);
			ast.start();
		} else {
			JOptionPane.showMessageDialog(this, localeBundles
					.getString("FIRST_SELECT_A_SKIN_TO_BE_OPENED"));
		}
	}

	/**
	 * checks whether a tab with the given skin Exists
	 * 
	 * @return true if there is a tab with the given skin else false
	 */
	private boolean isTabExist(S60Skin skin) {
		// Resets track, then walks compCollection counting ImageEditorPanel entries. Example:
		// entries gallery, A, B with B matching give track 2 and true; a miss ends with false once
		// any entry was visited, and with true only when compCollection is empty.
		track = 0;
		boolean status = true;
		for (int i = 0; i < compCollection.size(); i++) {
			if ((Component) compCollection.elementAt(i) instanceof ImageEditorPanel) {
				track++;
				storeSkin = ((ImageEditorPanel) compCollection.elementAt(i))
						.getS60();
				if (storeSkin.getName()
						.equalsIgnoreCase(skin.getName()))
					return true;
				status = false;
			} else {
				status = false;
			}
		}
		return status;
	}

	/**
	 * Moves the skin window forward one entry: with arrows shown it drops the skin at tab 2,
	 * increments counter and inserts titleCollection[counter + 4 - back] at tab 5. Example:
	 * entries gallery, arrow, S1 to S6, counter 2 and back 0; S2 leaves tab 2 and entry 7, S6,
	 * enters tab 5.
	 */
	public void readjust() {
		Debug.out(this, "in readjust-------------------------------------");
		int counter2 = 1;
		if (galleryPane.getTabCount() > 6) {
			galleryPane.removeTabAt(2);
			galleryVector.removeElementAt(2);
		}		
		counter++;
		// Only one pass can insert: after an insert the count exceeds six and later passes do
		// nothing, and an index greater than compCollection's size inserts nothing.
		for (int counter1 = counter; counter1 <= counter + 4; counter1++) {
			if (galleryPane.getTabCount() <= 6) {
				if (counter + 4 - back > compCollection.size()) {

				} else {
					galleryPane.insertTab((String) titleCollection
							.elementAt(counter + 4 - back), null,
							(Component) compCollection
									.elementAt(counter + 4 - back), "", 5);
					galleryVector.insertElementAt(
							(String) titleCollection
									.elementAt(counter + 4 - back),
							(Component) compCollection
									.elementAt(counter + 4 - back), 5);
				}
			}
		}
	}

	/**
	 * Moves the window back one entry: drops the skin at tab 5, inserts titleCollection[counter -
	 * back] at tab 2 and increments back. With counter 3 and back 0, the skin at entry 3 returns
	 * to tab 2.
	 */
	void loadBackones() {
		galleryPane.removeTabAt(5);
		galleryVector.removeElementAt(5);
		galleryPane.insertTab((String) titleCollection
				.elementAt(counter - back), null,
				(Component) compCollection.elementAt(counter - back), "", 2);
		galleryVector.insertElementAt(
				(String) titleCollection.elementAt(counter - back),
				(Component) compCollection.elementAt(counter - back), 2);
		back++;

	}

	/**
	 * loads a skin -- sets the skin to be displayed in the gallery.So as to
	 * show the skin in the PreviewCanvas component
	 * 
	 * @param skin1
	 *            S60Skin to be set
	 * @param editable
	 *            whether the skin is editable
	 */
	public void loadSkinInGallery(S60Skin skin1, boolean editable) {
		// The previewed skin is replaced even when skin1 is null; only then is the message shown.
		this.skin = skin1;
		if (this.skin != null) {
			// isSisOpened still reports the previous skin here, so the browser's sis directory is
			// deleted before switching to an editable skin.
			if (this.isSisOpened() && editable) {
				this.browserFrame.deleteSisDir();
			}
			// A non-editable skin marks the preview as sis-opened, which transferViaInfrared and
			// stateChanged's Edit item read.
			if (!editable)
				sisOpened = true;
			else
				sisOpened = false;
			if (previewCanvas == null) {
				return;
			}
			previewCanvas.setPreviewCanvas(this.skin, getContentPane()
					.getWidth(), getContentPane().getHeight());
			previewCanvas.IsInitializeScroll(true);
			// Edit and the two toolbar buttons follow editable; the transfer menu is enabled for
			// any loaded skin.
			itemEdit.setEnabled(editable);
			skinJToolBar.jbutton2.setEnabled(editable);
			skinJToolBar.jbutton1.setEnabled(editable);
			skinJToolBar.menuTransfer.setEnabled(true);
		} else
			JOptionPane.showMessageDialog(this, localeBundles
					.getString("NO_SKIN_LOADED"));
	}

	private boolean isSisOpened() {
		return this.sisOpened;
	}

	/**
	 * used to transfer the skin to the mobile via Bluetooth, not implemented
	 */
	public void transferViaBluetooth() {
	}

	/**
	 * used to transfer the skin to the mobile via Infrared
	 * 
	 */
	public void transferViaInfrared() {
		// Looks in the skin's directory for a .sis file whose base name equals the skin's package,
		// ignoring case; for package mytheme, a file MyTheme.sis counts.
		boolean needToConfirm = true;
		if (skin != null) {
			String s60Package = skin.getPackage();
			File folder = new File(skin.getSkinDir());
			if (folder.isDirectory()) {
				String fileList[] = folder.list();
				// Checking if sis file exist or not in the folder
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].endsWith(".sis")) {
						// Getting the package name from the sis file name
						String sisPackage = fileList[i].substring(0,
								fileList[i].lastIndexOf('.'));
						// Compairing the package names in skin object and sis
						if (sisPackage.equalsIgnoreCase(s60Package)) {
							needToConfirm = false;
							break;
						}
					}
				}
			}
			// With no such file and a skin not opened from a .sis, the user is offered to build
			// the package first; this call then returns without transferring, whatever the answer.
			if (needToConfirm && !this.isSisOpened()) {
				int n = JOptionPane
						.showConfirmDialog(
								this,
								this.doLocalisation()
										.getString("THEME_DRAFT_SKIN"),
								this.doLocalisation()
										.getString("THEME_DRAFT"),
								JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					createSis();
				}
				return;
			}
			issisCreated = true;
			if (!issisCreated) {
				JOptionPane
						.showMessageDialog(
								this,
								localeBundles
										.getString("GALLERY_INCOMPLETE_SKIN"),
								localeBundles
										.getString("GALLERY_ERROR_MESSAGE"),
								JOptionPane.INFORMATION_MESSAGE);
			} else {
				String appPath = SkinAppBundle.getPropBundle().getString(
						"MYWORKS_DIR");
				// The file handed to TransferSelector is MYWORKS_DIR/name/package.sis, or the
				// package a skin was opened from.
				String filePath = appPath + File.separator + skin.getName()
						+ File.separator + skin.getPackage();
				String fileWithExt = isSisOpened() ? skin.getAttributeValue("sisfile") : filePath + ".sis";
				TransferSelector tselector = new TransferSelector(this,
						fileWithExt);
			}
		}
	}

	public void editSkin() {

	}

	/**
	 * statechanged fot the galleryTab
	 */
	public void stateChanged(ChangeEvent ce) {
		// index is the tab selected before this change; its editor canvas is closed, while the
		// gallery tab (0) is left alone.
		int index = getPrevSelected();
		// A closed tab may have been the last one, so the old index can be past the end.
		if (index != 0 && index < galleryPane.getTabCount()) {
			Component comp = galleryPane.getComponentAt(index);
			if (comp instanceof ImageEditorPanel) {
				((ImageEditorPanel) comp).CloseCanvas();
			}
		}
		selected = getSelectedindex();
		// Gallery tab: Open, Import and, unless the preview is sis-opened, Edit are enabled, and
		// the editor-only items, buttons and menus are hidden or disabled. Editor tab: an
		// auto-save thread starts and Save, Close, Export and the View and Edit menus are enabled.
		if (galleryPane.getSelectedIndex() == 0) {
			itemExport.setEnabled(false);
			itemImport.setEnabled(true);
			itemEdit.setEnabled(!isSisOpened());
			itemOpen.setEnabled(true);
			itemClose.setEnabled(false);
			itemSave.setEnabled(false);
			colorJToolBar.inView(0);
			closeButton.setVisible(false);
			saveButton.setVisible(false);
			fixListItem.setEnabled(false);
			viewMenu.setEnabled(false);
			editMenu.setEnabled(false);
		} else {
			ast = new AutoSaveThread(this);
			ast.start();
			itemExport.setEnabled(true);
			itemImport.setEnabled(true);
			itemEdit.setEnabled(false);
			itemSave.setEnabled(true);
			itemOpen.setEnabled(false);
			itemClose.setEnabled(true);
			closeButton.setVisible(true);
			saveButton.setVisible(true);
			colorJToolBar.inView(1);
			fixListItem.setEnabled(true);
			viewMenu.setEnabled(true);
			editMenu.setEnabled(true);
		}

		i = 0;
		// Reapplies col to every tab, so tabs inserted since the last colour change get the same
		// text colour.
		while (i < galleryPane.getTabCount()) {
			galleryPane.setForegroundAt(i, col);
			i++;
		}
		for (int count = 0; count < galleryPane.getTabCount(); count++) {
			Component tabComp = galleryPane.getComponentAt(count);
			if (tabComp != null && tabComp instanceof ImageEditorPanel) {
				FixListWindow fixListWindow = ((ImageEditorPanel) tabComp)
						.getFixWindow();
				if (fixListWindow != null) {
					// only the fix list window of the selected tab is shown
					int selectedTabId = galleryPane.getSelectedIndex();
					if (selectedTabId == 0) {
						fixListWindow.setVisible(false);
					} else if (count == selectedTabId) {
						fixListWindow.setVisible(true);
					} else {
						fixListWindow.setVisible(false);
					}
				}
			}
		}
		// On an editor tab the browser frame is pointed at that tab's panel, the function row is
		// hidden and the palette follows toolbarStatus; on the gallery tab both toolbars show.
		int selectedTabId = galleryPane.getSelectedIndex();
		if (selectedTabId != 0) {
			if (galleryPane.getComponentAt(selectedTabId) instanceof ImageEditorPanel) {
				ImageEditorPanel model = (ImageEditorPanel) galleryPane
						.getComponentAt(selectedTabId);
				if (model != null) {
					browserFrame.setImageEditorPanel(model);
				}
			}
			skinJToolBar.setVisible(false);

			if (toolbarStatus == false) {
				colorJToolBar.setVisible(false);
			} else {
				colorJToolBar.setVisible(true);
			}
		} else {
			skinJToolBar.setVisible(true);
			colorJToolBar.setVisible(true);

		}

		// The trimmed tab title names the view for the browser frame, which is then pinned again
		// to the right edge.
		browserFrame.viewChanged(galleryPane.getTitleAt(
				(galleryPane.getSelectedIndex())).trim());
		browserFrame.setBounds(width - browserFrame.getWidth(), (int) (50 * scrnHeight),
				browserFrame.getWidth(), browserFrame.getHeight());
		this.i++;
		// Scrolling layout once more than six tabs exist: 0 is the gallery, 1 the
		// IMAGE_TAB_ARROW_RIGHT tab, 2 to 5 four skins, 6 the IMAGE_TAB_ARROW_LEFT tab. Selecting
		// an arrow tab shifts the strip instead of showing the button. Each setSelectedIndex call
		// below, and each tab the shift inserts or removes before the selection, fires
		// stateChanged again before this call returns; isShifting keeps those calls from shifting.
		if (galleryPane.getTabCount() > 6 && !isShifting) {
			isShifting = true;
			// movabletabs - 3 is 1, the IMAGE_TAB_ARROW_RIGHT tab. When stored entries remain
			// beyond tab 5 (counter + 4 - back below titleCollection.size() - 1), the selection
			// moves off the arrow toward the previous tab and readjust slides the window forward;
			// otherwise the previous tab is selected again.
			if (galleryPane.getSelectedIndex() == movabletabs - 3) {
				if (counter + 4 - back < titleCollection.size() - 1) {
					if (index > 2) {
						galleryPane.setSelectedIndex(--index);
					} else if (index == 0) {
						galleryPane.setSelectedIndex(0);
					} else {
						galleryPane.setSelectedIndex(++index);
					}
					readjust();
				} else {
					galleryPane.setSelectedIndex(index);
				}				
			} else if (galleryPane.getSelectedIndex() == 6) {
				// isAdded is consumed here: it is cleared, and when it was set (addingTabs has
				// just selected the last tab) loadBackones is skipped and tab 5, the new skin,
				// ends up selected.
				boolean add = isAdded;
				if (isAdded == true) {
					isAdded = !add;
				}				
				if (back + 4 - counter < titleCollection.size() - 1) {

					if ((index > 2) && (index != 5) && (index != 6)) {
						galleryPane.setSelectedIndex(++index);
					} else if (index == 0) {
						galleryPane.setSelectedIndex(0);
					} else if (index == 5) {
						galleryPane.setSelectedIndex(index);
					}
					// back + 1 < counter keeps loadBackones from reaching titleCollection entry 1,
					// the stored arrow; with counter 3 it allows back 0 and 1, loading entries 3
					// and 2.
					if (back + 1 < counter && !add) {
						loadBackones();
						// the inserted tab moved the selection onto the arrow tab
						galleryPane.setSelectedIndex(index);
					} else {
						galleryPane.setSelectedIndex(index);
					}
					if (add == true) {
						galleryPane.setSelectedIndex(5);
					}
				} else {
					Debug.out(this,back + "counter" + counter);
				}
							
				
			} else {
				// Any other tab only records the new index.
				selected = getSelectedindex();	
				Debug.out(this,"the selected value is" + selected);
			}
			isShifting = false;
		}
		// Resets the wait cursor that addCreateNewSkin and skinOpened set.
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private int getSelectedindex() {
		return galleryPane.getSelectedIndex();

	}

	private int getPrevSelected() {
		return selected;
	}

	/**
	 * Set by addingTabs and cleared by stateChanged when the IMAGE_TAB_ARROW_LEFT tab is selected;
	 * it turns that one selection into selecting the new skin instead of scrolling back.
	 */
	boolean isAdded = false;

	/** Set while the tab strip is being shifted or refilled. */
	private boolean isShifting = false;

	/**
	 * adds the new tab in the notebook
	 * 
	 * @param component
	 *            displaying the skin
	 * @param model
	 *            Skin to be displayed in the tab
	 */
	void addingTabs(ImageEditorPanel component, S60Skin model) {
		// Marks a fresh addition for stateChanged and counts the tab, then follows one of three
		// layouts chosen by the current tab count.
		isAdded = true;
		this.imageEditorPanel = component;
		i++;
		count++;
		// The fifth skin needs scrolling: with the gallery and four skins shown, the
		// IMAGE_TAB_ARROW_RIGHT tab goes in at 1, and storeValues, finding five stored entries,
		// puts its "" entry at index 1 of both collections too.
		if (galleryPane.getTabCount() == 5) {
			String arrow = resourcebundle.getString("IMAGE_TAB_ARROW_RIGHT");
			galleryPane.insertTab("  ", new ImageIcon(arrow),
					new JButton(""), "", 1);
			storeValues("", new JButton(""));
			galleryVector.insertElementAt("", new JButton(""), 1);
		}
		if (galleryPane.getTabCount() <= 6) {
			// Up to four skins: the name, cut to 20 characters and upper-cased, becomes a new tab
			// at the end; count is then its index, so the stored title is the one the pane shows.
			if (galleryPane.getTabCount() != 6){
				String title = model.getName();
				int length = title.length();
				if(length > 20){
					title = title.substring(0, 20);
				}
				galleryPane.addTab(title.toUpperCase(), imageEditorPanel);
				str = galleryPane.getTitleAt(count);
				comp = galleryPane.getComponentAt(count);
				storeValues(str, comp);
				galleryVector.addElement(str, comp);
				}
			else if (galleryPane.getTabCount() == 6) {
				comp = imageEditorPanel;
				str = model.getName();
				int length = str.length();
				if(length > 20){
					str = str.substring(0, 20);
				}
				storeValues(str, comp);
				galleryVector.addElement(str, comp);
				String arrow = resourcebundle.getString("IMAGE_TAB_ARROW_LEFT");
				galleryPane.addTab("", new ImageIcon(arrow), new JButton(""));
				galleryVector.addElement("", new JButton(""));

				galleryPane.remove(galleryPane.getComponentAt(2));
				galleryVector.removeElementAt(2);
				galleryPane.insertTab(str, null, comp, "", 5);
				// counter moves with the window, so tab 5 still shows entry counter + 4 - back.
				counter++;
			}

		} else {
			// Scrolling already on: the title comes from the skin's name1 attribute, upper-cased,
			// and addingnewtab places the tab.
			comp = imageEditorPanel;
			str = model.getAttributeValue("name1").toUpperCase();
			addingnewtab(str, comp);
		}
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Selecting the last tab shows the new skin, or with arrows the IMAGE_TAB_ARROW_LEFT tab,
		// which stateChanged turns into tab 5 through isAdded.
		galleryPane.setSelectedIndex(galleryPane.getTabCount() - 1);
	}

	/**
	 * adds the newtab to the notebook retaining the first three as that of the
	 * buttons for scrolling options
	 * 
	 * @param title1
	 *            title of the tab
	 * @param comp1
	 *            compoent to be displayed in the tab
	 */
	public void addingnewtab(String title1, Component comp1) {
		// Finds the stored index of the skin at tab 2 and, while more than four stored entries
		// follow it, slides the window forward one entry per pass, each counted in counter. Then
		// it drops tab 2 and inserts the new tab at 5. Example: entries gallery, arrow, S1 to S5
		// with S2 at tab 2 (index 3): 3 + 4 is not below 7, so nothing slides; S2 leaves and S6
		// enters at tab 5.
		String title = galleryPane.getTitleAt(2);
		int index = titleCollection.indexOf(title);
		if ((index + 4) < titleCollection.size()) {
			for (int i = index; (i + 4) < titleCollection.size(); i++) {
				counter++;
				galleryPane.remove(galleryPane.getComponentAt(2));
				galleryVector.removeElementAt(2);
				galleryPane.insertTab((String) titleCollection.elementAt(i + 4),
						null, (Component) compCollection.elementAt(i + 4), "",
						5);

				galleryVector.insertElementAt((String) titleCollection
						.elementAt(i + 4), (Component) compCollection
						.elementAt(i + 4), 5);
			}
		}
		galleryPane.remove(galleryPane.getComponentAt(2));
		galleryVector.removeElementAt(2);
		galleryPane.insertTab(title1, null, comp1, "", 5);
		counter++;
		galleryVector.insertElementAt(title1, comp1, 5);
		storeValues(title1, comp1);
	}

	/**
	 * cretaing background color for the tabs
	 */
	public void setTabBackGround(Color selectedColor, int blend, boolean drop) {
		// Records blend and drop for future panels and makes the tab text colour each channel's
		// complement; a null colour gives red (255, 0, 0). Example: a background of (200, 100, 50)
		// gives text (55, 155, 205).
		this.blendValue = blend;
		this.auto = drop;
		int r = 255;
		int b = 0;
		int g = 0;
		if (selectedColor != null) {
			color = selectedColor;
			r = 255 - (selectedColor.getRed());
			b = 255 - (selectedColor.getBlue());
			g = 255 - (selectedColor.getGreen());
		}
		this.blendValue = blend;
		this.auto = drop;
		stu.settingColor(selectedColor, true);
		// Every opened editor, shown or scrolled away, gets the new background; the tab text
		// colour and the preview background are set again on each pass of this loop.
		for (int counter = 0; counter < compCollection.size(); counter++) {
			if ((Component) compCollection.elementAt(counter) instanceof ImageEditorPanel) {
				((ImageEditorPanel) compCollection.elementAt(counter))
						.setBackgroundColor(selectedColor, blend, drop);
			}
			col = new Color(r, g, b);
			i = 0;
			while (i < galleryPane.getTabCount()) {
				galleryPane.setForegroundAt(i, col);
				i++;
			}
			previewCanvas.setBackgroundColor1(selectedColor, blend, drop);
		}
		Debug.out(this,"98888888888888888888888888888888" + selectedColor);
		int index = galleryPane.getSelectedIndex();
	}

	/**
	 * as soon as user choses theme from the browser frame, sets the background
	 * color in the imageeditor panel
	 */
	public void setBackgroundColor(Color color) {
		// Only the editor panel held in imageEditorPanel is updated; before any exists nothing
		// happens.
		if (this.imageEditorPanel != null)
			this.imageEditorPanel.setBackgroundColor(color);
	}

	/**
	 * functions for all the actions done by the items
	 */
	public void actionPerformed(ActionEvent e) {

		// copy paste cut functionality
		SkinEditingArea skinEditingArea = null;
		Debug.out(this,"Item clicked is :" + e.getActionCommand());
		// Editor commands (copy, paste, zoom) act on the editing area of the selected tab and are
		// skipped when that tab holds no ImageEditorPanel.
		Component imageEditorDataModel = galleryVector.currentComponentIs(galleryPane.getSelectedIndex());
		if (imageEditorDataModel instanceof ImageEditorPanel) {
			skinEditingArea = ((ImageEditorPanel) imageEditorDataModel).getSkinEditingArea();
			if (e.getSource().equals(copyItem))
				ClipboardMngr.copyImage(skinEditingArea);
			// Each zoom slot passes its label as a factor to both zoom and updateZoom: 12.5% is
			// 0.125, 66.7% is 0.667, 1600% is 16.0.
			if (e.getSource().equals(firstMenu[0]) && skinEditingArea != null) {
				skinEditingArea.updateZoom(0.125);
				skinEditingArea.zoom(0.125);
			}
			if (e.getSource().equals(firstMenu[1]) && skinEditingArea != null) {
				skinEditingArea.zoom(0.25);
				skinEditingArea.updateZoom(0.25);
			}
			if (e.getSource().equals(firstMenu[2]) && skinEditingArea != null) {
				skinEditingArea.zoom(0.5);
				skinEditingArea.updateZoom(0.5);
			}
			if (e.getSource().equals(firstMenu[3]) && skinEditingArea != null) {
				skinEditingArea.zoom(0.667);
				skinEditingArea.updateZoom(0.667);
			}
			if (e.getSource().equals(firstMenu[4]) && skinEditingArea != null) {
				skinEditingArea.zoom(1.0);
				skinEditingArea.updateZoom(1.0);
			}
			if (e.getSource().equals(firstMenu[5]) && skinEditingArea != null) {
				skinEditingArea.zoom(2.0);
				skinEditingArea.updateZoom(2.0);
			}

			if (e.getSource().equals(firstMenu[6]) && skinEditingArea != null) {
				skinEditingArea.zoom(3.0);
				skinEditingArea.updateZoom(3.00);
			}

			if (e.getSource().equals(firstMenu[7]) && skinEditingArea != null) {
				skinEditingArea.zoom(4.0);
				skinEditingArea.updateZoom(4.0);
			}

			if (e.getSource().equals(firstMenu[8]) && skinEditingArea != null) {
				skinEditingArea.zoom(5.0);
				skinEditingArea.updateZoom(5.0);
			}
			if (e.getSource().equals(firstMenu[9]) && skinEditingArea != null) {
				skinEditingArea.zoom(6.0);
				skinEditingArea.updateZoom(6.0);
			}
			if (e.getSource().equals(firstMenu[10]) && skinEditingArea != null) {
				skinEditingArea.zoom(8.0);
				skinEditingArea.updateZoom(8.0);
			}
			if (e.getSource().equals(firstMenu[11]) && skinEditingArea != null) {
				skinEditingArea.zoom(12.0);
				skinEditingArea.updateZoom(12.0);
			}
			if (e.getSource().equals(firstMenu[12]) && skinEditingArea != null) {
				skinEditingArea.zoom(16.0);
				skinEditingArea.updateZoom(16.0);
			}
			if (e.getSource().equals(firstMenu[14]) && skinEditingArea != null) {
				double fitToVal = skinEditingArea.getScaleToFitValue();
				skinEditingArea.zoom(fitToVal);
				skinEditingArea.updateZoom(fitToVal);
			}
			if (e.getSource().equals(pasteItem) && skinEditingArea != null)
				ClipboardMngr.pasteImage(skinEditingArea);
		}
		// Close asks whether to save the selected skin: Yes saves then removes the tab, No removes
		// it without saving, Cancel or closing the dialog keeps it; the gallery tab is never
		// closed.
		if (e.getSource().equals(closeButton)
				|| (e.getSource().equals(itemClose))) {
			if (galleryPane.getSelectedIndex() != 0) {
				String option = localeBundles
						.getString("MSG_PLEASE_CHOOSE_ONE");
				String optionMsgTitle = localeBundles
						.getString("SKIN_60_TITLE");

				ImageEditorPanel tempEditableData = 
					(ImageEditorPanel) galleryVector.currentComponentIs(galleryPane.getSelectedIndex());

				int optionSelected = JOptionPane
						.showConfirmDialog(this, option
								+ tempEditableData.getS60().getName(),
								optionMsgTitle, JOptionPane.YES_NO_CANCEL_OPTION);
				if (optionSelected == JOptionPane.YES_OPTION)
					this.save();
				if ((optionSelected == JOptionPane.YES_OPTION)
						|| (optionSelected == JOptionPane.NO_OPTION))
					this.remove();
			}
		}
			// Help items are recognised by their localized text rather than by event source.
			if (null != e.getActionCommand()) {
				if (e.getActionCommand().equals(
						localeBundles.getString("MENU_HELP_CONTENTS"))) {
					Debug.out(this,"Menu item clicked is :"
							+ e.getActionCommand());
					help.invokeHelp("blank");
				}
				if (e.getActionCommand().equals(
						localeBundles
								.getString("MENU_HELP_ABOUT_SKIN_CREATION_TOOL"))) {
					String title = localeBundles.getString("ABOUT_TITLE");
					new AboutThemeDialog(title, this);
				}
			}
			if (e.getSource().equals(itemExit))
				this.onExit();

			if (e.getSource().equals(itemProperties)) {
				SkinProperties prop = new SkinProperties(browserFrame, this,	previewCanvas, this);
			}
			if (itemEdit.equals(e.getSource())) {
				skinOpened();
			}

			if (itemNew == e.getSource()) {
				createNew();
			}

			if (itemSaveAs.equals(e.getSource())) {

			}

			// When the editing area reports a modified image, done() and the panel's own save()
			// run before save() writes the skin's .tdf file.
			if (itemSave.equals(e.getSource())) {
				if (skinEditingArea.isImageModified()) {
					skinEditingArea.done();
					((ImageEditorPanel) imageEditorDataModel).save();
				}
				this.save();
			}

			if (e.getSource().equals(itemUndo))
				skinEditingArea.undo();
			if (e.getSource().equals(repeatItem))
				skinEditingArea.redo();
			if (e.getSource().equals(itemOpen)) {
				// open file description
				String extensionList[] = { ".tdf" };
				String description = localeBundles.getString("IMAGE_FILE_SKIN_FILE");

				JFileChooser fileChooser = new JFileChooser();
				fileChooser.addChoosableFileFilter(new OwnFileFilter(
						extensionList, description));
				fileChooser.setAcceptAllFileFilterUsed(false);
				int chooserResult = fileChooser.showOpenDialog(GalleryView.this);
				File f = (chooserResult == JFileChooser.APPROVE_OPTION) ? fileChooser.getSelectedFile() : null;

				this.setCursor(FontAndColorChooser.getWaitCursor());

				if (f != null) {
					String skinOpened = "";
					skinOpened = f.getName();
					skinOpened = skinOpened.substring(0, skinOpened
							.lastIndexOf('.'));

					MyWorksSkinManager skinManager = browserFrame.getSkinManager();
					GalleryMyWorksTree galleryTree = browserFrame.getGalleryMyWorksTree();
					CreationMyWorksTree creationTree = browserFrame.getCreationMyWorksTree();

					try {
						if (skinManager != null) {
							// The chosen file is built into a full skin and registered; when
							// addSkin returns true both My Works trees are refreshed, and the skin
							// is then previewed as editable in the gallery.
							S60Skin newSkin = skinManager.createFullBuiltSkin(f.getCanonicalPath());

							if(null!=newSkin){
								boolean isNameChanged = skinManager.addSkin(newSkin);

								if (isNameChanged) {
									if (galleryTree != null) {
										galleryTree.refresh();
									}
									if (creationTree != null) {
										creationTree.refresh();
									}
								}

								loadSkinInGallery(newSkin, true);
								this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						}
					} catch (Exception ex) {
						// Failures show the exception's message in an error dialog.
						JOptionPane.showMessageDialog(this, ex.getMessage(),
								"Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			}

			Component imageEditorDataModelLocal = galleryVector.currentComponentIs(galleryPane.getSelectedIndex());
			// Export works only from an editor tab; SkinExporter gets this frame, the tab's skin
			// and the panel, which shows the wait cursor meanwhile.
			if (itemExport.equals(e.getSource())) {
				if (imageEditorDataModelLocal == null)
					return;

				if (imageEditorDataModelLocal instanceof ImageEditorPanel) {
					storeSkin = ((ImageEditorPanel) imageEditorDataModel).getS60();

					SkinExporter exporter = null;
					try {

						imageEditorDataModelLocal
								.setCursor(FontAndColorChooser.getWaitCursor());
						exporter = new SkinExporter(this, storeSkin, (JComponent) imageEditorDataModelLocal);
						exporter.export();
						imageEditorDataModelLocal
								.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					} catch (Exception e1) {
						imageEditorDataModelLocal
								.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(this, e1.getMessage(),
								"Error", JOptionPane.ERROR_MESSAGE);
					}

				}
			}
			if (itemImport.equals(e.getSource())) {
				GalleryMyWorksTree galleryTree = browserFrame
						.getGalleryMyWorksTree();
				CreationMyWorksTree creationTree = browserFrame
						.getCreationMyWorksTree();

				imageEditorDataModelLocal
						.setCursor(FontAndColorChooser.getWaitCursor());
				// The importer runs the import and hands the skin to importTrialSkin.
				SkinImporter importer = new SkinImporter(this, imageEditorDataModelLocal);
				S60Skin newSkin = null;

				String appPath = SkinAppBundle.getPropBundle().getString(
						"MYWORKS_DIR");
				try {
					// trialSkin is read and cleared at once, so a later import cannot pick up this
					// skin again.
					newSkin = trialSkin;
					trialSkin = null;
					imageEditorDataModelLocal
							.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					imageEditorDataModelLocal
							.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				try {
					if (newSkin != null) {
						MyWorksSkinManager skinManager = browserFrame
								.getSkinManager();
						if (skinManager != null) {							
							this.setCursor(FontAndColorChooser.getWaitCursor());
							// The lean skin from the importer is rebuilt in full from the name.tdf
							// file in its skin directory before it is registered.
							String filePath = newSkin.getSkinDir();
							String file = newSkin.getName() + ".tdf";
							newSkin = skinManager
									.createFullBuiltSkin(SkinAppUtils
											.makeAbsolutePath(filePath, file));
							if (newSkin != null) {
								boolean isNameChanged = skinManager
								.addSkin(newSkin);
								// A new registration refreshes both trees; otherwise they only
								// update their My Works content.
								if (isNameChanged) {
									if (galleryTree != null) {
										galleryTree.refresh();
									}
									if (creationTree != null) {
										creationTree.refresh();
									}
								} else {
									if (galleryTree != null) {
										galleryTree.updateMyWorks();
									}
									if (creationTree != null) {
										creationTree.updateMyWorks();
									}
								}
								// On the gallery tab the imported skin is previewed; on an editor
								// tab it opens as a new tab through addCreateNewSkin.
								if (galleryPane.getSelectedIndex() == 0) {
									loadSkinInGallery(newSkin, true);
								} else {
									addCreateNewSkin(newSkin);
								}
								this.setCursor(new Cursor(
										Cursor.DEFAULT_CURSOR));
							}
						}
					}
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, ex.getMessage(),
							"Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	

	/**
	 * before exiting from the applcaition it is causing the user to save all
	 * the modified files
	 */
	final void onExit() {
		// updateTrashcanOnExit runs before any prompt, so it happens even when the user cancels.
		int stateOfOperation = -1;
		browserFrame.updateTrashcanOnExit();
		String option = "";
		// The prompt text depends on whether the gallery or an editor tab is selected; the skin
		// name is appended to it.
		if (galleryPane.getSelectedIndex() != 0)
			option = localeBundles.getString("MSG_PLEASE_CHOOSE_ONE");
		if (galleryPane.getSelectedIndex() == 0)
			option = localeBundles.getString("MSG_IN_GALLERY");
		String optionMsgTitle = localeBundles.getString("SKIN_60_TITLE");
		// With only the gallery tab open, the program exits at once.
		if (galleryPane.getTabCount() != 1) {
			if (galleryPane.getSelectedIndex() == 0) {
				// From the gallery, each editor tab is selected in turn before its prompt, which
				// matters because save() writes the selected tab. Arrow tabs are skipped, and
				// finishing the last tab, of either kind, exits.
				for (int i = 1; i < galleryPane.getTabCount(); i++) {
					if (!(galleryVector.currentComponentIs(i) instanceof ImageEditorPanel)) {
						if (i == (galleryPane.getTabCount() - 1)) {
							System.exit(0);
						}
						continue;
					}

					ImageEditorPanel tempEditableData = 
						(ImageEditorPanel) galleryVector.currentComponentIs(i);
					String skinName = tempEditableData.getS60().getName();
					galleryPane.setSelectedIndex(i);

					int optionSelected = JOptionPane
							.showConfirmDialog(this,
									option + " " + skinName, optionMsgTitle,
									JOptionPane.YES_NO_CANCEL_OPTION);
					// Yes and No both release the skin's resources; Yes also saves it below.
					if ((JOptionPane.YES_OPTION == optionSelected)
							|| (JOptionPane.NO_OPTION == optionSelected)) {
						// free s60 resource.
						tempEditableData.getS60().close();
					} else if (JOptionPane.CANCEL_OPTION == optionSelected
							|| JOptionPane.CLOSED_OPTION == optionSelected) {
						// Cancel stops the exit and sets DO_NOTHING_ON_CLOSE, because a JFrame
						// hides itself on close by default and would vanish after windowClosing
						// returned.
						this
								.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
						return;
					}
					stateOfOperation = optionSelected;
					if (JOptionPane.YES_OPTION == stateOfOperation)
						this.save();
					if (i == (galleryPane.getTabCount() - 1)) {
						System.exit(0);
					}
				}

			} else {
				// From an editor tab only the selected skin is asked about before exiting; other
				// open skins get no prompt.
				ImageEditorPanel tempEditableData = 
					(ImageEditorPanel) galleryVector.currentComponentIs(galleryPane.getSelectedIndex());

				int optionSelected = JOptionPane
						.showConfirmDialog(this, option
								+ tempEditableData.getS60().getName(),
								optionMsgTitle, JOptionPane.YES_NO_CANCEL_OPTION);

				if ((JOptionPane.YES_OPTION == optionSelected)

						|| (JOptionPane.NO_OPTION == optionSelected)) {
					// free s60 resource.
					tempEditableData.getS60().close();
				} else if (JOptionPane.CANCEL_OPTION == optionSelected
						|| JOptionPane.CLOSED_OPTION == optionSelected) {
					this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					return;
				}
				stateOfOperation = optionSelected;
				if (JOptionPane.YES_OPTION == stateOfOperation)
					this.save();			
				System.exit(0);
			}
		} else {
			System.exit(0);
		}
	}

	/**
	 * Receives the skin SkinImporter built (lean) from the theme package it extracted into My
	 * Works; the import handler goes on from it.
	 */
	public void importTrialSkin(S60Skin skin) {
		trialSkin = skin;
	}

	/**
	 * saves the skin by initializing SKinWriter class and
	 * invoking{@link SkinWriter#init()} method save the s60 model when opened
	 * in the tab pane. getting the current component in the tab and retrieving
	 * the s60 object
	 * 
	 * @see com.nokia.skinapp.model.S60Skin
	 */
	public void save() {
		Debug.out(this,"in saving");
		
		// Writes the skin of the selected tab; on the gallery tab or an arrow tab nothing is
		// written.
		Component component = 
			galleryVector.currentComponentIs(galleryPane.getSelectedIndex());
		if (component == null)
			return;
		if (component instanceof ImageEditorPanel) {
			storeSkin = ((ImageEditorPanel) component).getS60();
			if (storeSkin != null) {
				this.setCursor(FontAndColorChooser.getWaitCursor());
				Debug.out(this,"in save not null");
				// The skin directory is created if missing, then the file skinDir/name.tdf (for a
				// skin Sunset in directory D, D/Sunset.tdf), which SkinWriter then fills with the
				// skin's XML.
				String file = storeSkin.getSkinDir();
				new File(file).mkdirs();
				file = file + File.separator + storeSkin.getName() + ".tdf";
				File file1 = new File(file);
				try {
					file1.createNewFile();
				} catch (IOException e) {

				}
				SkinWriter writer = new SkinWriter(storeSkin, file);
				writer.init();
				writer.createXMLFromS60Skin();
				// Shows the close button again after writing.
				closeButton.setVisible(true);

				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * removes the object of imageeditorpanel class from the tab get the title
	 * of the tab and delete it from the collection of the stored tabs.
	 */

	private void remove() {
		// Releases the selected skin's resources, deletes its stored entry by title and removes
		// the tab with isShifting set, so the resulting selection changes cannot scroll the strip.
		int index = galleryPane.getSelectedIndex();
		Component editableData = galleryVector.currentComponentIs(index);
		if (editableData instanceof ImageEditorPanel)
			((ImageEditorPanel) editableData).getS60().close();
		deleteValues(galleryPane.getTitleAt(index));
		count--;
		isShifting = true;
		galleryPane.removeTabAt(index);
		galleryVector.removeElementAt(index);
		// With six or more stored entries left, a stored skin refills the freed slot through
		// insertAt.
		if (titleCollection.size() >= 6) {
			insertAt(index);
		}
		isShifting = false;
		// Closing the rightmost skin leaves the IMAGE_TAB_ARROW_LEFT tab selected.
		if (galleryPane.getTabCount() > 6 && galleryPane.getSelectedIndex() == 6) {
			galleryPane.setSelectedIndex(5);
		}
	}

	/**
	 * inserts t he skin at the index position of the removed tab in the
	 * notebook
	 * 
	 * @param index
	 *            position to be inserted
	 */
	private void insertAt(int index) {
		try {
			// Refills the window after a removal by first trying the next stored skin at position
			// 5. When that index is past the end of titleCollection, Vector throws
			// ArrayIndexOutOfBoundsException, and the previous stored skin is shown at position 2
			// instead, which back counts.
			galleryPane.insertTab((String) titleCollection.elementAt(counter+4
					- back), null, (Component) compCollection
					.elementAt(counter+4 - back), "", 5);
			galleryVector.insertElementAt((String) titleCollection
					.elementAt(counter +4 - back),
					(Component) compCollection
					.elementAt(counter+4 - back), 5);
			
		} catch (ArrayIndexOutOfBoundsException ae) {
		
				galleryPane.insertTab((String) titleCollection
						.elementAt(counter - back), null, (Component) compCollection
						.elementAt(counter - back), "", 2);
				galleryVector.insertElementAt((String) titleCollection
						.elementAt(counter - back),
						(Component) compCollection
						.elementAt(counter-back),2 );
				back++;
		}
		// With six stored entries left, the four skins fit without scrolling, so the last tab and
		// tab 1 (the arrow tabs) leave the pane and galleryVector, and the stored "" arrow entry
		// leaves the lists.
		if (titleCollection.size() == 6) {
			deleteValues(galleryPane.getTitleAt(galleryPane.getTabCount() - 1));
			deleteValues(galleryPane.getTitleAt(1));
			galleryVector.removeElementAt(galleryPane.getTabCount() - 1);
			galleryPane.removeTabAt(galleryPane.getTabCount() - 1);
			galleryPane.removeTabAt(1);
			galleryVector.removeElementAt(1);
		}
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		// Accepts every drag as a move; drop decides afterwards whether the data is usable.
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	/**
	 * declaring the drop methods when the user selects and drop from the
	 * browserFrame
	 */
	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable tf = dtde.getTransferable();
			// Only string data is accepted; a string not ending in .sis is treated as a skin key
			// for getFullBuiltSkin and previewed as editable, while a .sis string is accepted
			// without loading anything.
			if (tf.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				String str = (String) tf.getTransferData(DataFlavor.stringFlavor);
				if (!str.endsWith(".sis")) {
					MyWorksSkinManager skinManager = this.browserFrame
							.getSkinManager();
					if (skinManager != null) {
						S60Skin newSkin = skinManager.getFullBuiltSkin(str);
						if (newSkin != null) {
							this.loadSkinInGallery(newSkin, true);
						}
					}
				}
				dtde.getDropTargetContext().dropComplete(true);
			} else {
				dtde.rejectDrop();
			}
		} catch (IOException io) {
			// Read failures and unsupported flavours are printed to standard error and the drop is
			// rejected.
			System.err.println("Exception" + io.getMessage());
			dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			System.err.println("Exception" + ufe.getMessage());
			dtde.rejectDrop();
		}
	}

	public void invokeFixWindow() {
		Component editableData = null;
		editableData = galleryVector.currentComponentIs(galleryPane.getSelectedIndex());

		// the selected tab may hold another component than an ImageEditorPanel
		if (editableData != null && editableData instanceof ImageEditorPanel) {
			FixListWindow fixListWindow = ((ImageEditorPanel) editableData)
					.getFixWindow();
			// The FixListWindow is created on first use.
			if (fixListWindow == null) {
				((ImageEditorPanel) editableData).initFixWindow();
				fixListWindow = ((ImageEditorPanel) editableData).getFixWindow();
			}
			// empty the queue first.
			fixListWindow.emptyList();
			List fixElementList = ((ImageEditorPanel) editableData).getFixList();
			for (int i = 0; i < fixElementList.size(); i++) {
				fixListWindow
						.addComp((com.nokia.skinapp.model.Component) fixElementList
								.get(i));
			}
		}
	}

	/**
	 * Palette visibility chosen by the user; stateChanged applies it on editor tabs, while the
	 * gallery tab always shows the palette.
	 */
	private boolean toolbarStatus = false;

	/**
	 * Gives the status of color palette as in visible or not
	 */
	public void setToolBarProperty(boolean visible) {
		this.toolbarStatus = visible;
		// On the gallery tab the palette stays visible for now; the stored value takes effect at
		// the next editor-tab selection.
		if (galleryPane.getSelectedIndex() != 0) {
			colorJToolBar.setVisible(visible);
		}
	}

	public void dropActionChanged(DropTargetDragEvent arg0) {
	}

	/*
	 * The following codes are for the Vector indexing of the 2 vectors titlecollection
	 * and comp collection.For creating the index of the tab saved.
	 */

	public void storeValues(String str, Component component) {
		// With exactly five stored entries (gallery plus four skins) the new entry goes in at
		// index 1, where addingTabs stores the arrow tab's "" title; otherwise it is appended.
		// Titles are stored as new String copies.
		if(titleCollection.size() == 5){
			titleCollection.insertElementAt(str, 1);
			compCollection.insertElementAt(component, 1);
		}else{
		titleCollection.add(new String(str));
		compCollection.add(component);
	}
	}

	public void deleteValues(String str) {
		// Removes entries whose title equals str exactly, case included, together with the
		// component at the same index.
		for (int index = 0; index < titleCollection.size(); index++) {
			if (str.equals((String) titleCollection.elementAt(index))) {
				
				Debug.out("om namah title removed"+titleCollection.elementAt(index));
				titleCollection.removeElementAt(index);
				compCollection.removeElementAt(index);

			}
		}

	}
	public static HelpMediator getHelpMediator() {
		// Creates the shared mediator on demand for callers that run before the constructor; the
		// constructor later replaces it with a new instance.
		if (help == null)
			help = new HelpMediator();
		return help;
	}

	/**
	 * setting the look and feel for the whole application and the theme also
	 */
	public static void main(String args[]) {
		// Installs and selects the application's own look and feel by class name; if that fails
		// the exception is ignored and the default look and feel stays. The Metal theme is set
		// either way before the window is built.
		String lookAndFeel = "com.nokia.skinapp.general.SkinAppDefaultLookAndFeel";
		try {
			UIManager.installLookAndFeel("SkinAppDefaultLookAndFeel",lookAndFeel);
			UIManager.setLookAndFeel(lookAndFeel);
		} catch (Exception e) {
		}
		MetalLookAndFeel.setCurrentTheme(new SkinAppDefaultTheme());
		// The frame is not kept in a variable; once shown, the windowing system keeps it alive.
		GalleryView createSkin = new GalleryView();
	}
}
