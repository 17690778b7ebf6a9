package com.nokia.skinapp.browser;

import com.nokia.skinapp.browser.filebrowser.SkinFileBrowser;
import com.nokia.skinapp.browser.libview.BrowserList;
import com.nokia.skinapp.browser.libview.ButtonStateChange;
import com.nokia.skinapp.browser.libview.LibViewDataModel;
import com.nokia.skinapp.browser.libview.ListUpdate;
import com.nokia.skinapp.browser.myworks.CreationMyWorksTree;
import com.nokia.skinapp.browser.myworks.GalleryMyWorksTree;
import com.nokia.skinapp.browser.myworks.MyWorksData;
import com.nokia.skinapp.browser.myworks.MyWorksSkinManager;
import com.nokia.skinapp.browser.myworks.MyWorksTreeListener;
import com.nokia.skinapp.creator.BrowserToEditor;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.gallery.ISkin;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppTabbedPaneUI;
import com.nokia.skinapp.general.SkinFileUtils;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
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
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Class that creates the browser UI.
 */

public class BrowserInternalFrame extends JInternalFrame
        implements ActionListener, ListSelectionListener, ComponentListener,
                ChangeListener, DropTargetListener, MyWorksTreeListener,
                        ButtonStateChange, EditorToBrowser, ListUpdate, TrashCanProperty
{
	// minimum width of the browser
    private int minWidthOfBrowser = 0; 
    // y position of the button to resize the browser
    private int yPositionOfResize = 24;
    // icon style
    private int style = 0;
    // width of the icon
    private int width = 0;
    // height of the icon
	private int height = 0;
	// margin between icons
	private int margin = 0;
	/**
	 * Resolution-dependent extra width added to every minimum browser width. It is computed once
	 * in the constructor and reused by viewChanged.
	 */
	private double correction = 0.0;
	
	// checks if we are dealing with gallery skin
	private boolean inGallery = true;
	// switching between to trees
	private boolean first = true;  
	// flag to tell the browser if the skin has colour lookup 
    private boolean colorLookupStatus = false;
 
    // range of widths for different icons
	private final int minSizeForSmallIcons = 7;
	/**
	 * Minimum short-side sizes in pixels for each icon style, used when an image's sides differ by
	 * a factor of 2 or more.
	 */
	private final int minSizeForLargeIcons = 21;
	private final int minSizeForNamedIcons = 14;
	
	/**
	 * Preferred short-side sizes in pixels, used when an image's sides differ by less than a
	 * factor of 2.
	 */
	private final int preferredSizeForSmallIcons = 28;
	private final int preferredSizeForLargeIcons = 56;
	private final int preferredSizeForNamedIcons = 42;
	
	private String componentDirectory = null;
	private String currentDirectory = null;
	private String libraryDirectory = null;
	private String myWorksDirectory = null;
	
	private ArrayList sisFileList = null;
	private String typedText = null;
	private String testing;
	
	/**
	 * Titles checked by isOpen before a My Works skin may be deleted.
	 */
	private Vector titles = null;
	private final Cursor wait_Cursor = FontAndColorChooser.getWaitCursor(); // a cursor to show that something happens in the background
	private final Cursor default_Cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    
	private JButton resizeButton;
	
	private Rectangle bounds;
	private ImageIcon minimizeIcon = 
	    new ImageIcon(BrowserProperty.getProperties("BROWSER_MINIMIZE_BUTTON_ICON"));
	private ImageIcon maximizeIcon = 
	    new ImageIcon(BrowserProperty.getProperties("BROWSER_MAXIMIZE_BUTTON_ICON"));

	// components of internalframe
	private JFrame parentFrame;
	private JLayeredPane internalframeLayer;
	
	private JTabbedPane tp = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	private JScrollPane sp, spMyworks;    

	// library tab widgets
 	private BrowserAreaComboBox libraryComboBox;
 	private BrowserList blv;
 	private BrowserAreaToolBar libToolBar;
 	
 	/** Information area of library view **/
 	private BrowserInformationArea libInfoArea = new BrowserInformationArea();
 	private javax.swing.JPanel pane;
 	
 	// browser tab widgets
 	private SkinFileBrowser skinFileBrowser;
 	
 	// myworks tab widgets
    private BrowserAreaComboBox browserComboBox;
    private GalleryMyWorksTree galleryMyWorksTree;
    private CreationMyWorksTree creationMyWorksTree;
    private MyWorksSkinManager mwsm;
    private BrowserAreaToolBar myworksToolBar;
    private BrowserAreaComboBox myworksComboBox;
    
    /** Information area of MyWorks view **/
    private BrowserInformationArea myWorksInfoArea = new BrowserInformationArea();
    /**
     * Last element passed to updateBrowser. getSizeOfImage reads it, and viewChanged reuses it for
     * the draft view.
     */
    private Element element;
    
    // drag and drop variables
    private SkinAppTabbedPaneUI tabUI;
    private TrashcanDialogBox trashCanDialog;
	private DropTarget trashCanTarget, creationTarget, galleryTarget;
	
	/*
     * Image formats supported by SkinApp
     * The list is used for flitering on the sis package image.
     */
    private String []supportedImageFormats = 
    	{ 
        ".*\\.raw",
        ".*\\.wbmp",
        ".*\\.jfif",
        ".*\\.pnm",
        ".*\\.tif.*",
        ".*\\.png",
        ".*\\.jpg.*",
        ".*\\.jpeg.*",
        ".*\\.gif",
        ".*\\.bmp",
    	};

	/**
	 * Creates a new BrowserInternalFrame instance.
	 * 
	 * @param frame parent
	 */
	
    public BrowserInternalFrame(JFrame frame)
    {      	
    	super();

        // Setting default font and color to components
        UIManager.put("ComboBox.font", new javax.swing.plaf.FontUIResource(FontAndColorChooser.getFontForOthers()));
        UIManager.put("TabbedPane.font", new javax.swing.plaf.FontUIResource(FontAndColorChooser.getFontForTabTitles()));

        // sets the highlight colour of the tabs
        UIManager.put("TabbedPane.highlight", new javax.swing.plaf.ColorUIResource(FontAndColorChooser.getColorForBrowserArea()));

        parentFrame = frame;
        
  		internalframeLayer = getLayeredPane();

  		tp.setBackground(null);
        tabUI = (SkinAppTabbedPaneUI) SkinAppTabbedPaneUI.createUI(tp);

        tp.setFont(FontAndColorChooser.getFontForTabTitles());
 
        tp.setBorder(BorderFactory.createEmptyBorder());
        // removes the north pane from the internal frame
        ((javax.swing.plaf.basic.BasicInternalFrameUI) this.getUI()).setNorthPane(null);
        
         // sets a border and a background for the internal frame
        this.setBorder(BorderFactory.createMatteBorder(1, 3, 3, 0, new java.awt.Color(228, 228, 228)));
        // setting a tranparent background for the internal frame to get the parent one.
        this.setBackground(new java.awt.Color(0, 0, 0, 0));
        
        // currently this is the only place where the parent is set
        // since the tree is loaded only once.
        TrashcanDialogBox.setParent(parentFrame);
        
        // The dialog has to exist before addMyWorksTab, which hands it the two My Works trees and
        // makes it a list-update target.
        trashCanDialog = TrashcanDialogBox.createTrashcan();
        trashCanDialog.setListUpdate(this);
        
        // sets the content pane layout
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
        
        try
        {        
    		libraryDirectory = getLibraryDir();
    		// The library view opens on the sis package folder under the library directory.
    		// componentDirectory keeps this start folder for goUpOneLevel.
    		currentDirectory = libraryDirectory +File.separator +BrowserProperty.getProperties("SIS_PACKAGE_DIRNAME");
    		componentDirectory = currentDirectory;
    	
    		// Must be set before addMyWorksTab and addLibraryTab, which both read the My Works
    		// directory.
    		myWorksDirectory = getMyWorksDir();
    		
        	// disables the border for the buttons used in the internal frame
        	UIManager.put("Button.border", 
        	        	new javax.swing.plaf.BorderUIResource(BorderFactory.createEmptyBorder()));
        	
        	// adds myworks tab to tabbed pane, also creates the skinmanager
        	addMyWorksTab();

        	// adds libray tab to tabbed pane
        	addLibraryTab();
        	
        	// adds browser tab to tabbed pane
        	addBrowserTab();
        	
        	/* This part of the code is to set the mouseOver border for a button*/
        	UIManager.put("Button.border", new javax.swing.plaf.BorderUIResource(BorderFactory.createEmptyBorder(0, 4, 0, 4)));
        		
        	// The tabs were added in the order My Works, Library, Browser, so their indices are 0,
        	// 1 and 2. disableLibrary, actionPerformed and viewChanged address the tabs only by
        	// these numbers, so adding or reordering tabs changes what those methods act on.
        	this.getContentPane().add(tp);
        		
        	// adds a resize button to resize the browser size
        	addResizeButton();

        	// installs and sets the user interface for the tabbedpane
        	tabUI.installUI(tp);
        	// Installed only after all tabs and the resize button are added.
        	tp.setUI(tabUI);    
        	        	
        	tp.setOpaque(false);
        	        	
        	// adds component listener to the internal frame
        	this.addComponentListener(this);
        	
        	double width = 70.0;
 
        	// corrects the browser width for the screen resolution
        	if (ScrnDim.srnWdth() <= 800)
        	      correction = Math.round(12.0 * ScrnDim.hghtFtr());
        	else
        	if (ScrnDim.srnWdth() > 800 && ScrnDim.srnWdth() <= 1152)
        	{
        	      correction = (12.0 * ScrnDim.wdthFtr());
        	}
        	else
        	if (ScrnDim.srnWdth() > 1152)
        	{
        	      correction = (12.0 * (ScrnDim.srnWdth() / 1152.0));
        	}
       	
        	// Starting width is three 70-pixel columns plus the resolution correction. At a screen
        	// width of 1280 the correction is 12 * 1280 / 1152 = 13.33, giving round(223.33) =
        	// 223.
        	minWidthOfBrowser = (int)Math.round ((width * 3) + correction);
        	// Height is fixed at 82.5 % of the screen height for minimum, maximum and current
        	// size, e.g. 633 on a 768-pixel screen.
        	this.setMinimumSize(new java.awt.Dimension(minWidthOfBrowser, (int)(0.825 * ScrnDim.srnHght())));
        	this.setMaximumSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(0.825 * ScrnDim.srnHght())));
        	this.setSize(minWidthOfBrowser, (int)(0.825 * ScrnDim.srnHght()));

        	// sets the insets of the tab area
        	UIManager.put("TabbedPane.tabAreaInsets", new javax.swing.plaf.InsetsUIResource(4, 2, 0, 6));
        	
        }
        catch( Exception ex ) { Debug.out( this, ex.getMessage() ); ex.printStackTrace(); }
    }
    
    /**
     * Returns default Library directory
     * @return String
     */
    private String getLibraryDir()
    {
    	String libraryDirectory;
    	libraryDirectory = BrowserProperty.getProperties("LIBRARY_DIR");
    	// A missing property falls back to the relative folder .\image; getMyWorksDir uses the
    	// same default.
    	if (libraryDirectory == null)
    		libraryDirectory = ".\\image";
    	return libraryDirectory;
    }

    /**
     * Returns default my works directory
     * @return String
     */
    private String getMyWorksDir()
    {
    	String myWorksDirectory;
    	myWorksDirectory = BrowserProperty.getProperties("MYWORKS_DIR");
    	if (myWorksDirectory == null)
    		myWorksDirectory = ".\\image";
    	return myWorksDirectory;
    }
    
    /**
     * adds a resize button to the browser to resize the browser to its minimum
     * and maximum size.
     */
    private void addResizeButton()
    {
    	resizeButton = new javax.swing.JButton();
   		resizeButton.setBorder(BorderFactory.createEmptyBorder());
   		resizeButton.setBackground(FontAndColorChooser.getColorForBrowserBackground());
   		resizeButton.setVisible(true);
   		
   		// sets the action for the button
   		resizeButton.addActionListener(new ActionListener()
   		{
   			public void actionPerformed(ActionEvent event)
   			{
       			if(getWidth() > minWidthOfBrowser)
       			{
       				// Shrinks to the minimum width while keeping the frame flush with the parent's
       				// right edge.
       				BrowserInternalFrame.this.setBounds((int)(getParent().getSize().getWidth() - minWidthOfBrowser), (int)bounds.getY(), minWidthOfBrowser, (int)bounds.getHeight());
       			}
       			else
       			{
       				// Before any wider size has been remembered, the restore width defaults to
       				// half the screen width.
       				if(bounds == null)
       				{
       					bounds = new Rectangle(getX(), getY(), (int)(0.5 * ScrnDim.srnWdth()), getHeight());
       				}					
       				BrowserInternalFrame.this.setBounds((int)(getParent().getSize().getWidth() - bounds.getWidth()), (int)bounds.getY(), (int)bounds.getWidth(),(int) bounds.getHeight());
       			}
   			}
   		});

   		// adds button to the layered panel
   		internalframeLayer.add(resizeButton, new Integer(400));
   }
    
    /**
     * Creates the Library tab and adds it to the tabbedpane.
     * @throws BrowserException
     */
    private void addLibraryTab() throws BrowserException
    {

      pane = new javax.swing.JPanel();
      pane.setBackground(null);
      GalleryView.getHelpMediator().registerComponent(pane, "LIBRARY_TAB");
      pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
   
      sisFileList = SkinFileUtils.sisFileList(new File(myWorksDirectory));
      // creates the main list
      blv = new BrowserList(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());

      blv.setGallery(parentFrame);
      // The list starts in style 2 with zero icon size and a margin of 5. The width and margin
      // fields below are set to match this for the row count.
      blv.setStyle(2, 0, 0, 5);
      blv.setLibraryContents(currentDirectory, sisFileList);
  
      // update the width and margin used to display the icon
      width = 70; 
      margin = 5;
      
      // The list is emptied straight after setLibraryContents; every later reload repeats this
      // pattern.
      sisFileList.clear();
      // creates the tool bar
      libToolBar = new BrowserAreaToolBar("LIBRARY");

      // disables combo to view the image description
      libToolBar.disableCombo(true, 2);

      // creates the info area in tab
      libInfoArea = new BrowserInformationArea();
      
      blv.setLayoutOrientation(BrowserList.HORIZONTAL_WRAP);
      blv.setButtonDisabler(this);

      // With HORIZONTAL_WRAP, a row count of -1 lets the list fill as many items per row as its
      // width allows.
      blv.setVisibleRowCount(-1);

      blv.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
      
      // adds component listener to the created list view
      blv.addComponentListener(this);
      
      // adds list selection listener to the list view
      blv.addListSelectionListener(this);
      
      // creates a scroll pane to show the list view
      javax.swing.JScrollPane pane2 = new javax.swing.JScrollPane(blv, 
              javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
              javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // sets the size of the pane according to the screen size
  	  pane2.setPreferredSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(600 * ScrnDim.hghtFtr())));
  	  pane2.setMaximumSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(600 * ScrnDim.hghtFtr())));
      
      // adds a soft border to the list view in the Library tab
      pane2.setBorder(BorderFactory.createCompoundBorder
      			(
      			BorderFactory.createMatteBorder(24, 8, 8, 8, FontAndColorChooser.getColorForBrowserBackground()),
      			BorderFactory.createMatteBorder(2, 2, 8, 8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground())
      			));
      pane2.getViewport().setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
  
      pane.add(pane2);
      
      // adds tool bar for the created tab
      pane.add(libToolBar);
      
      // creates a scroll pane for the information area
      javax.swing.JScrollPane pane3 = new javax.swing.JScrollPane(libInfoArea,
              javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
              javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     
      // sets the size of the pane according to the screen size
      pane3.setPreferredSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(250 * ScrnDim.hghtFtr())));
      pane3.setMaximumSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(250 * ScrnDim.hghtFtr())));
      
      // adds a soft border to the info view in the Library tab
      pane3.setBorder(BorderFactory.createCompoundBorder
    		  		(
    		  		BorderFactory.createMatteBorder(8, 8, 8, 8, FontAndColorChooser.getColorForBrowserBackground()),
    		  		BorderFactory.createMatteBorder(2, 2, 8, 8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground())
    		  		));
      pane.setBackground(FontAndColorChooser.getColorForBrowserArea());
      pane.add(pane3);
      
      // registers the tool bar's action listener
      libToolBar.addActionListener(this);
      tp.add (BrowserProperty.getPropLocale("BROWSER_LIBRARY_TITLE_INGALLERY"), pane);

    }
    
    /**
     * Creates the MyWorks tab and adds it to the tabbed pane.
     *
     */
    private void addMyWorksTab()
    {
    	javax.swing.JPanel panel = new javax.swing.JPanel();
    	panel.setBackground(null);
    	GalleryView.getHelpMediator().registerComponent(panel, "MYWORKS_TAB");
    	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    	// removes the border for the tabbed Pane
		panel.setBorder(BorderFactory.createEmptyBorder());
		
		// use the icon instead of text as the expanded image
		UIManager.put("Tree.expandedIcon", new ImageIcon(BrowserProperty.getProperties("TREE_EXPANDED_ICON")));
		// use the icon instead of text as the collapsed image
		UIManager.put("Tree.collapsedIcon", new ImageIcon(BrowserProperty.getProperties("TREE_COLLAPSED_ICON")));
		
		mwsm = new MyWorksSkinManager(myWorksDirectory);
		galleryMyWorksTree = new GalleryMyWorksTree(this, mwsm);
		galleryMyWorksTree.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
		
		creationMyWorksTree = new CreationMyWorksTree(this, mwsm);
		creationMyWorksTree.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
		
		spMyworks = new javax.swing.JScrollPane();
		spMyworks.getViewport().add(galleryMyWorksTree);
		spMyworks.getViewport().setBackground(FontAndColorChooser.getColorForBrowserArea());
		
  	    // sets the size of the pane according to the screen size
		spMyworks.setPreferredSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(600 * ScrnDim.hghtFtr())));
		spMyworks.setMaximumSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(600 * ScrnDim.hghtFtr())));		
		
		// adds a soft border to the list view in the My works tab
		spMyworks.setBorder(BorderFactory.createCompoundBorder
	      			(
		      		BorderFactory.createMatteBorder(24, 8, 8, 8, FontAndColorChooser.getColorForBrowserBackground()),
		      		BorderFactory.createMatteBorder(2, 2, 2, 8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground())
		      		));
		panel.add(spMyworks);

		// icon style names
		String []skinName = { "Icons small", "Icons large", "Icons with name" };
		myworksToolBar = new BrowserAreaToolBar("MY WORKS");
		myworksToolBar.addActionListener(this);
		
        // disables combo to view the image description
		myworksToolBar.disableCombo(true, 2);
		
        //  adds tool bar for the created tab
		panel.add(myworksToolBar);

  	    // creates the scroll pane of the information area
		sp = new javax.swing.JScrollPane(myWorksInfoArea,
										  javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										  javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setPreferredSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(250 * ScrnDim.hghtFtr())));
		sp.setMaximumSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(250 * ScrnDim.hghtFtr())));
		
		// adds a soft border to the info view in the MyWorks tab
		sp.setBorder(BorderFactory.createCompoundBorder
	      		(
	      		BorderFactory.createMatteBorder(8, 8, 8, 8, FontAndColorChooser.getColorForBrowserBackground()),
	      		BorderFactory.createMatteBorder(2, 2, 2, 8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground())
	      		));
		panel.setBackground(FontAndColorChooser.getColorForBrowserArea());
		panel.add(sp);

		tp.add(BrowserProperty.getPropLocale("BROWSER_MYWORKS_TITLE"), panel);

		// sets references of MyWorks trees to trashcandialog
		trashCanDialog.setGalleryMyWorksReference(galleryMyWorksTree);
		trashCanDialog.setCreationMyWorksReference(creationMyWorksTree);
		
		// sets references of toolbar to trees
		galleryMyWorksTree.setToolBarReference(myworksToolBar);
		creationMyWorksTree.setToolBarReference(myworksToolBar);
		
		// creates drop targets
		trashCanTarget = new DropTarget(myworksToolBar.getTrashCan(), this);
		// This frame listens on all three drop targets; drop tells them apart by their source.
		creationTarget = new DropTarget(creationMyWorksTree, this);
		galleryTarget = new DropTarget(galleryMyWorksTree, this);
	}
    
    /**
     * Creates the BrowserTab and adds it to the tabbedPane.
     *
     */
    private void addBrowserTab()
    {
        skinFileBrowser = new SkinFileBrowser();
		GalleryView.getHelpMediator().registerComponent(skinFileBrowser, "BROWSER_TAB");
		tp.add(BrowserProperty.getPropLocale("BROWSER_FILEBROWSER_TITLE"), skinFileBrowser);
    }
    
    /**
     * Sets the trashcan property to elements other than gallerymyworks and 
     * creationmyworks
     * 
     * @param status trashcan property
     */
    public void setTrashcanProperty(String status)
    {
        // sets the property in the trashcandialog
        trashCanDialog.setProperty(status);
		
		// sets the property in the skinfilebrowser
        skinFileBrowser.setTrashcanProperty(status);
    }
    
    public void updateTrashcanOnExit()
    {
    	// clears the files equal to the files in trashcan on exit
    	trashCanDialog.clearOnExit();
    }
    
    /**
     * Updates the browser tree.
     * 
     * @param data
     */
    public void updateBrowser(SkinBasicData data)
    {	  
		try
		{
	    	// resets the filter flag	
            BrowserFileFilter.setFilterFlag(false);
            // Assigned before the null check, so a null clears the element and getSizeOfImage then
            // falls back to 40x40.
            element = (Element)data;
            
            if(data == null)
            {
            	return;
            }
            
            // With colour lookup the Library and Browser tabs are disabled and the library listing
            // is left as it was.
            colorLookupStatus = data.getToolBox().ColourLookup;
            if (colorLookupStatus)
            {
            	// disable browser
            	disableLibrary(true);	
            	return;
            }
            disableLibrary(false);
            
      		// Extract ParentPartName and Name for pointing to the displayed image.	
      		String ParentPartName = data.getParent().getName();
      		String PartName = data.getName();
      	    // The listing is reloaded only when the element's folder,
      	    // library/ParentPartName/PartName, differs from the one already shown.
      	    String libFile = libraryDirectory +File.separator +ParentPartName +File.separator+PartName;
    		
    		// gets the files of the element from the my works directory
    		File[] dirModel = SkinFileUtils.filteredFileList(null, data.getIdentifier(), myWorksDirectory);
    		
    		// selects the files from the returned list
    		ArrayList sisFileList = new ArrayList();
    		// Only plain files are listed; subdirectories of the My Works match are skipped.
    		for(int iDir = 0; iDir < dirModel.length; iDir++)
    		{
    			if(!dirModel[iDir].isDirectory())
    			{
    				sisFileList.add(dirModel[iDir].getCanonicalPath());
    			}
    		}
    		
      	    // display the images of the element
      		if(!currentDirectory.equals(libFile))
    		{
      			setIconSize(style);
      			blv.setStyle(style, width, height, margin);
    			blv.setLibraryContents(libFile, sisFileList);
    			Debug.out(this, libFile);
    			currentDirectory = libFile;
    			
       	    	// update number of items in a row
      			blv.setNoOfRows((float)blv.getWidth()/(width + margin));           	    	
      			
    			// clear the information area
      	    	libInfoArea.clearInfoArea();
    		}
            
        }
		catch ( Exception ex ) { Debug.out( this, ex.getMessage() ); ex.printStackTrace(); }
	}
    
    /**
     * Updates the MyWorks trees
     *
     */
    public void updateMyWorks()
    {
    	creationMyWorksTree.updateMyWorks();
    	galleryMyWorksTree.updateMyWorks();
    }
    
    /**
     * updateLibrary
     * <p/>
     * Updates the library with the sis file
     * 
     * @param filePath The paths of the files to add.
     */
    public void updateLibrary(ArrayList filePath)
    {    
	  	int before = filePath.size();	  	
	  	blv.addData(filePath);
	  	// The range passed is the last filePath.size() entries of the model. For example, 3 paths
	  	// added to a list of 12 gives the range 12 to 15.
	  	int after = ((LibViewDataModel)blv.getModel()).getSize();
	  	blv.setIconImage(after - before, after);    	
    }
    
    /**
     * Disables the Library tab
     * 
     * @param disableLibrary flag to disable or enable tp
     */
    public void disableLibrary(boolean disableLibrary)
    {
        if(disableLibrary) 
        {
            // A disabled tab must not stay selected, so the view moves to My Works first.
            if(tp.getSelectedIndex() == 1 || tp.getSelectedIndex() == 2)
            {
                tp.setSelectedIndex(0);
            }
            tp.setEnabledAt(1, !disableLibrary);        // enable/disable library
            tp.setEnabledAt(2, !disableLibrary);        // enable/disable browser
        }
        // makes the Library and Browser tabs enabled
        else
        {
        	// Tabs 1 and 2 are always switched together, so checking tab 1 is enough to know both
        	// are disabled.
        	if(!tp.isEnabledAt(1))
        	{
        		tp.setEnabledAt(1, !disableLibrary);        // enable/disable library
        		tp.setEnabledAt(2, !disableLibrary);        // enable/disable browser
        	}
        }
    }
    
    /**
     * set EditorToBrowser Reference in the myWorks
     * @param pdf
     */
    public void setImageEditorPanel(BrowserToEditor pdf )
    {    	
    	blv.setEditor(pdf);
    	creationMyWorksTree.setEditor( pdf );
    	skinFileBrowser.setEditor(pdf);
    }
    
    /**
     * sets all the available titles
     * @param titles
     */
    public void setTitleCollection(Vector titles)
    {
    	this.titles = titles;
    }

    /**
     * Handles actions generated by the library toolbar.
     * @param ae
     */
    public void actionPerformed(ActionEvent ae)
    {
    	String object = null;

    	// library tab selected
        if(tp.getSelectedIndex() == 1)
        {
        	try
        	{
        		// uses the combo box when the tool bar has no selected item
        		if (libToolBar.getSelectedItem((JComponent)ae.getSource()) != null)
        			object = libToolBar.getSelectedItem((JComponent)ae.getSource());
        		else
        			object = libraryComboBox.getSelectedItem((JComponent)ae.getSource());
        		
            	// Style items are compared with localised texts, here and in the My Works branch.
            	if(object.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_SMALLICON")))
        		{
            		setCursor(wait_Cursor);
            		Debug.out(this, "Start time ----"+System.currentTimeMillis());
            		style = 0;
            		// setIconSize must run before the row count so width and margin are current.
            		// The count is list width / (width + margin), e.g. 480 / (28 + 20) = 10 icons
            		// per row.
            		setIconSize(style);
            		
           	    	// update number of items in a row
                	blv.setNoOfRows((float)blv.getWidth()/(width + margin));           	    	
                	// changes style of icons in the list view
                	blv.changeStyle(style, width, height, margin);
                	setCursor(default_Cursor);
        		}
        		else if(object.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_LARGEICON")))
        		{
        			setCursor(wait_Cursor);
        			style = 1;
        			setIconSize(style);

           	    	// update number of items in a row
                	blv.setNoOfRows((float)blv.getWidth()/(width + margin));           	    	
        			// changes style of icons in the list view
        			blv.changeStyle(style, width, height, margin);
        			setCursor(default_Cursor);
        		}
        		else if(object.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_NAMEDICON")))
        		{
        			setCursor(wait_Cursor);
        			style = 2;
        			setIconSize(style);

           	    	// update number of items in a row
                	blv.setNoOfRows((float)blv.getWidth()/(width + margin));
        			// changes style of icons in the list view
        			blv.changeStyle(style, width, height, margin);
        			setCursor(default_Cursor);
        		}
        		else if(object.equals("UPDIR"))
        		{
					setCursor(wait_Cursor);

					// tries to change the directory
					blv.goUpOneLevel(componentDirectory);
                    
         	    	// update number of items in a row
                	blv.setNoOfRows((float)blv.getWidth()/(width + margin));
					
					setCursor(default_Cursor);
        		}
        		else if(object.equals("GROUPING"))
        		{
            		// checks if any item is selected
            		if(blv.getSelectedIndices().length > 0)
            			blv.groupSelectedItems();
        		}
        		else if(object.equals("TRASHCAN"))
        		{
        			// With nothing selected the trash can button opens the dialog; otherwise the
        			// selection is deleted.
        			if(blv.getSelectedIndex() == -1)
        			{
        				// shows the trashcan
        				trashCanDialog.setVisible(true);
        			}
        			else
            		{
        				// The selection is read before deletion so the dialog can list the deleted
        				// names.
        				setCursor(wait_Cursor);
            			// gets the selected items
            			String[] selection = blv.getSelectedItems();

            			// deletes every selected items and gets the number
            			// of files deleted
            			blv.deleteSelectedItems(TrashcanDialogBox.getNumberOfDeletedFiles());

            			// updates the trashcandialog list
            			trashCanDialog.updateList(selection);
            			setCursor(default_Cursor);
            		}        			
        		}
        	}
        	catch ( BrowserException ex ) { Debug.out( this, ex.getMessage() ); }
        	
        	// Immediately repaints everything that needs to be repainted
        	blv.repaint();
        }
        else if (tp.getSelectedIndex() == 0)
        {
        	// checks if the myworks icons has to be resized
        	
        	if (myworksToolBar.getSelectedItem((JComponent)ae.getSource()) != null)
        	object = myworksToolBar.getSelectedItem((JComponent)ae.getSource());
        	else
        		object = myworksComboBox.getSelectedItem((JComponent)ae.getSource());
        	
            if(object.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_SMALLICON")))
            {	
            	setCursor(wait_Cursor);
            	galleryMyWorksTree.displayWithSmallIcons();
            	creationMyWorksTree.displayWithSmallIcons();
				setCursor(default_Cursor);
            }
            // displays large icons in MyWorks
            else if(object.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_LARGEICON")))
            {	
            	setCursor(wait_Cursor);
            	galleryMyWorksTree.displayWithLargeIcons();
            	creationMyWorksTree.displayWithLargeIcons();
				setCursor(default_Cursor);
            }
            // displays icons with name in MyWorks
            else if(object.equals(BrowserProperty.getPropLocale("BROWSER_COMBOITEM_NAMEDICON")))
            {	
            	setCursor(wait_Cursor);
            	galleryMyWorksTree.displayIconsWithNames();
            	creationMyWorksTree.displayIconsWithNames();
				setCursor(default_Cursor);
            }
            else if(object.equals("CHOOSE"))
            {
				try			
				{
					creationMyWorksTree.setDraftAsActual();
				}
				catch(SkinAppException ex1)
				{
					Debug.out(this, ex1.getMessage());
				}
            }
            else if(object.equals("REFRESH"))
            {
            	// checks if reload is needed for gallerymyworkstree
            	if(inGallery)
            	{
            		galleryMyWorksTree.reload();
            	}
            	else
            	{
            		creationMyWorksTree.reload();
            	}
            }
            else if(object.equals("TRASHCAN"))
            {
        		TreePath path = null;
            	boolean isNodeRemovable = true;
            	// first tells which tree the My Works viewport is showing, gallery when true.
            	// Gallery paths are always treated as removable, while the creation tree decides
            	// for its own nodes.
            	if(first)
            	{
            		path = galleryMyWorksTree.getSelectionPath();
            	}
            	else
            	{
            		path = creationMyWorksTree.getSelectionPath();
            		isNodeRemovable = creationMyWorksTree.isNodeRemovable();
            	}
            
            	// A skin that is open under one of the stored titles is never removed; the message
            	// is shown and the action ends.
            	if(isNodeRemovable && path != null && galleryMyWorksTree.isOpen(path, titles))
            	{
            		JOptionPane.showMessageDialog(parentFrame, BrowserProperty.getPropLocale("MYWORKS_SKINSDELETE_ERR_MSG"), "", JOptionPane.PLAIN_MESSAGE);
            		return;
            	}
            	
            	if(path != null && isNodeRemovable)
            	{
            		MyWorksData mwd = (MyWorksData)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
            		// The index is looked up in the gallery tree and passed to both removeSkin
            		// calls. The gallery entry is removed only when the creation tree returned a
            		// directory.
            		int index = galleryMyWorksTree.getIndexOfSkin(mwd.getSkinData());
            		String dir = creationMyWorksTree.removeSkin(TrashcanDialogBox.getNumberOfDeletedFiles(), index);
            		if(dir != null)
            		{
            			galleryMyWorksTree.removeSkin(index);
            			
            			String[] selection = {dir};            			

            			// updates the trashcandialog list
            			trashCanDialog.updateList(selection);
            			
            			//clear the information panel
            			myWorksInfoArea.clearInfoArea();
            		}
                    // Refresh Sis directory
            		if(first){
            			// In gallery view the library lists the sis files found in the My Works
            			// directory, so it is reloaded after a removal. Failures while reloading
            			// are ignored.
            			try
            			{
            				sisFileList = SkinFileUtils.sisFileList(new File(myWorksDirectory));
            				blv.setLibraryContents(currentDirectory, sisFileList);
            				sisFileList.clear();
            			}catch(Exception e){}
            		}
            		

            	}
            	else
            	{
            		// With no removable selection the trash can button opens the trash can dialog
            		// instead.
            		trashCanDialog.setVisible(true);
            	}
            }
        }
    }
    
    /**
     * Sets the icon size.
     * 
     * @param style
     */
    private void setIconSize(int style)
    {
		// Scales the element's image so its shorter side hits a target size, keeping the aspect
		// ratio. The integer test maxSide/minSide < 2 means the long side is under twice the short
		// side. Then the short side goes to the preferred size, otherwise to the minimum size.
		// Example for small icons: 40x40 gives 28x28, 30x20 gives 42x28, and 100x20 gives 35x7.
		// Large and named icons use 56/21 and 42/14. Only the small style leaves images whose
		// short side is 7 or less at their own size.
		int minSide, maxSide;
		Dimension oldSize;

		// small icons
		if(style == 0)
		{
			margin = (int)(20 * ScrnDim.hghtFtr());
			oldSize = getSizeOfImage();
			
			width = (int)oldSize.getWidth();
			height = (int)oldSize.getHeight();
			
			// Guards the division below. On a zero side, width and height stay zero while margin
			// has already been updated.
			if(width == 0 || height == 0)
				return;

			// gets the bigger side
			maxSide = Math.max(width, height);
			minSide = Math.min(width, height);
			
			// if the size of minSide is greater than the minimum required
			// size for small icons than change sizes to small icons size
			if(minSide > minSizeForSmallIcons)
			{
				// if the sides are not very different in size, scales the
				// smaller side to the preferred size, else to the minimum size
				if((maxSide/minSide) < 2)
				{
					maxSide = (int)(maxSide * (preferredSizeForSmallIcons / (float)minSide));
					minSide = preferredSizeForSmallIcons;
				}
				else
				{
					maxSide = (int)(maxSide * (minSizeForSmallIcons / (float)minSide));
					minSide = minSizeForSmallIcons;
				}				
			}
			
			// sets width and height of the icon according to its orientation
			if(height > width)
			{
				height = maxSide;
				width = minSide;
			}
			else
			{
				width = maxSide;
				height = minSide;
			}
		}
		// large icons
		else if(style == 1)
		{
			margin = (int)(20 * ScrnDim.hghtFtr());
			oldSize = getSizeOfImage();
			
			width = (int)oldSize.getWidth();
			height = (int)oldSize.getHeight();    			
			
			if(width == 0 || height == 0)
				return;

			// gets the bigger side
			maxSide = Math.max(width, height);
			minSide = Math.min(width, height);
			
			// if the sides are not very different in size, scales the
			// smaller side to the preferred size, else to the minimum size
			if((maxSide/minSide) < 2)
			{
				maxSide = (int)(maxSide * (preferredSizeForLargeIcons / (float)minSide));
				minSide = preferredSizeForLargeIcons;
			}
			else
			{
				maxSide = (int)(maxSide * (minSizeForLargeIcons / (float)minSide));
				minSide = minSizeForLargeIcons;
			}
			
			// sets width and height of the icon according to its orientation
			if(height > width)
			{
				height = maxSide;
				width = minSide;
			}
			else
			{
				width = maxSide;
				height = minSide;
			}
		}
		// icons with names
		else
		{
			margin = (int)(30 * ScrnDim.hghtFtr());
			oldSize = getSizeOfImage();
			
			width = (int)oldSize.getWidth();
			height = (int)oldSize.getHeight();
			
			if(width == 0 || height == 0)
				return;

			// gets the bigger side
			maxSide = Math.max(width, height);
			minSide = Math.min(width, height);
			
			// if the sides are not very different in size, scales the
			// smaller side to the preferred size, else to the minimum size
			if((maxSide/minSide) < 2)
			{
				maxSide = (int)(maxSide * (preferredSizeForNamedIcons / (float)minSide));
				minSide = preferredSizeForNamedIcons;
			}
			else
			{
				maxSide = (int)(maxSide * (minSizeForNamedIcons / (float)minSide));
				minSide = minSizeForNamedIcons;
			}
			
			// sets width and height of the icon according to its orientation
			if(height > width)
			{
				height = maxSide;
				width = minSide;
			}
			else
			{
				width = maxSide;
				height = minSide;
			}
		}
    }
    
    /**
     * Called whenever the value of the selection changes.
      * 
      * @param e
     */
    public void valueChanged(ListSelectionEvent e)
    {
    	// Get the path of the selected list element (equivalent of tree paths) from the list
        int ind = blv.getSelectedIndex();
	
        try
        {
        	// getSelectedIndex is -1 when nothing is selected, and the info area then keeps its
        	// previous text.
        	if(ind >= 0)
        		libInfoArea.changeLabel(blv.getPathAtIndex(ind));
        }
        catch (BrowserException ex)
        { 
        	Debug.out( this, ex.getMessage() ); 
        }
    }
    
    /** 
     * Invoked when the target component's state changes.
     * @param e
     */
    public void stateChanged(ChangeEvent e)
    {
    }

    /** 
     * Invoked when a component gets hidden.
     * @param e
     */
    public void componentHidden(ComponentEvent e)
    {
    }

    /** 
     * Invoked when the component's position changes.
     * @param e
     */
    public void componentMoved(ComponentEvent e)
    {
    }

    /**
     * Invoked when the component's size changes.
     * @param e
     */
    public void componentResized(ComponentEvent e)
    {
    	// At minimum width the button offers maximise. At any other width the normal bounds are
    	// remembered so the button can restore them later.
    	if(getWidth() == minWidthOfBrowser)
    	{
    		resizeButton.setIcon(maximizeIcon);
    	}
        else
        {
        	resizeButton.setIcon(minimizeIcon);
        	// The normal bounds are what the resize button restores from minimum width.
        	bounds = getNormalBounds();
        }
        // Keeps the 12x12 resize button 26 pixels in from the right edge as the frame changes
        // width.
        resizeButton.setBounds(getWidth() - 26, yPositionOfResize, 12, 12);   

      	// update number of items in a row
    	blv.setNoOfRows((float)blv.getWidth()/(width + margin));
    }

    /** 
     * Invoked when the component is shown.
     * @param e
     */
    public void componentShown(ComponentEvent e)
    {
    }
    
    public void dragEnter(DropTargetDragEvent dtde)
    {
    	// Every drag is accepted as a move on entry; what is really accepted or rejected is
    	// decided in drop.
    	dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }
    
    public void dragExit(DropTargetEvent dte)
    {
    	
    }
    
    public void dragOver(DropTargetDragEvent dtde)
    {
    	 
    }
    
    public void drop(DropTargetDropEvent dtde)
    {
    	try
    	{
    		Transferable transfer = dtde.getTransferable();
    		if(transfer.isDataFlavorSupported(DataFlavor.stringFlavor))
    		{
    			// The source of a drop event is the DropTarget that received it. Comparing it with
    			// the three fields tells whether the drop landed on the trash can or on one of the
    			// trees.
    			if(dtde.getSource() == trashCanTarget)
    			{
    				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
    				String s = (String)transfer.getTransferData(DataFlavor.stringFlavor);
    				S60Skin skin = mwsm.getSkin(s);
					int index = galleryMyWorksTree.getIndexOfSkin(skin);
					String dir = creationMyWorksTree.removeSkin(TrashcanDialogBox.getNumberOfDeletedFiles(), index);
					if(dir != null)
					{
						galleryMyWorksTree.removeSkin(index);
						
						String[] selection = {dir};            			

						// updates the trashcandialog list
						trashCanDialog.updateList(selection);
					}
					dtde.getDropTargetContext().dropComplete(true);
    			}
    			else if(dtde.getSource() == creationTarget || dtde.getSource() == galleryTarget)
    			{   				
    				String s = (String)transfer.getTransferData(DataFlavor.stringFlavor);
    				// Tree drops carry "source,target" split at the first comma. Anything without
    				// a comma is not handled here.
    				int i = s.indexOf(',');
    				
    				// must have , character in the string
    				if(i != -1)
    				{
    					String source = s.substring(0, i);
    					String target = s.substring(i + 1, s.length());
        			
    					File sourceFile = new File(source);
    					if(sourceFile.isDirectory())
    					{
    						// Only a directory the trash can dialog recognises as a skin directory
    						// is moved back. Both trees are then told about the restored path.
    						if(trashCanDialog.isSkinDir(sourceFile))
    						{
    							dtde.acceptDrop(DnDConstants.ACTION_MOVE);
    							File targetFile = new File(target);
    							boolean moved = sourceFile.renameTo(targetFile); 
    							if(moved)
    							{
    								this.creationMyWorksTree.restoreSkin(targetFile.getCanonicalPath());
    								galleryMyWorksTree.restoreSkin(targetFile.getCanonicalPath());
    							}
    							dtde.getDropTargetContext().dropComplete(moved);
    						}
    						else
    						{
    							dtde.rejectDrop();
    						}
    					}
    				}
    			}
    		}
    		else
    		{
    			dtde.rejectDrop();
    		}
    	}
    	catch(IOException e)
    	{
    		System.err.println("Exception" + e.getMessage());
    		dtde.rejectDrop();
    	}
    	catch(UnsupportedFlavorException ufe)
    	{
    		System.err.println("Exception" + ufe.getMessage());
    		dtde.rejectDrop();
    	}
    }
    
    public void dropActionChanged(DropTargetDragEvent dtde) 
    {
        
    }

    /**
     * Updates the lists of the library and the skin file browser
     * @param items to be refreshed in the lists
     */
	public void updateList(String []items) 
	{
		// updates the skin file browser list
		blv.refreshList(items);
		skinFileBrowser.updateList(items);
	}
	
    /**
     * Updates the list of sis items
     */
	public void updateSisList() 
	{
		// The sis listing is reloaded only while the gallery view is shown; failures are ignored.
		if(first){
			try
			{
				sisFileList  = SkinFileUtils.sisFileList(new File(myWorksDirectory));
				blv.setLibraryContents(currentDirectory, sisFileList);
				sisFileList.clear();
			}catch(Exception e){}
		}
	}
	
	public void deleteSisDir()
	{
	    blv.deleteSisDir();
	    skinFileBrowser.deleteSisDir();
	}
	
	/**
	 * Disable button on the toolbar of the Library when 
     * the browser is conected to component model frame
     * @param bool
     */
	public void disableButton(boolean bool)
	{
	    libToolBar.disableUpdirButton(bool);
	}

    /**
     * Sets the selected node path
     * @param data
     */
	public void setSelectedNodePath(SkinBasicData data) 
	{
	    myWorksInfoArea.changeLabel(data);
	}

    /**
     * Returns the skin manager of my works
     * @return MyWorksSkinManager
     */
	public MyWorksSkinManager getSkinManager() 
	{
		return mwsm;
	}
	
	/**
	 * Passes the modelframe to mywoks
	 * @param simf
	 */
	public void passModelFrameToMyWorks(ISkin simf)
	{
		// links modelframe with myworks
		galleryMyWorksTree.setModelFrame(simf);
		creationMyWorksTree.setModelFrame(simf);
		skinFileBrowser.setModelFrame(simf);
		blv.setModelFrame(simf);
	}
	
	/**
	 * Returns the instance of the galleryMyWorksTree used in the internal frame
	 * @return
	 */
	public GalleryMyWorksTree getGalleryMyWorksTree()
	{
	    return galleryMyWorksTree;
	}
	
    /**
     * Returns the instance of the creationMyWorksTree used in the internal frame 
     * @return
     */
	public CreationMyWorksTree getCreationMyWorksTree()
	{
	    return creationMyWorksTree;
	}
    
	/**
	 * Implements the change of view
	 * If the editor view is changed from Gallery to Draft, the variable
	 * first = false, so that the MyWorks will display the draft tree.
	 * When the editor view changes back to Gallery, MyWorks will be reset
	 * displaying the gallery tree.
	 * 
	 * @param e
	 */
	public void viewChanged(String e) {
		//gallery tab
		if(e.equals(BrowserProperty.getPropLocale("GALLERY_TITLE")))
		{
			// Swaps the gallery tree back into the single-view viewport. From here on, first makes
			// the trash can act on the gallery tree.
			first = true;
			spMyworks.getViewport().remove(creationMyWorksTree);
			spMyworks.getViewport().add(galleryMyWorksTree);
			
			// saves current info
			libInfoArea.saveCurrentInfo();
			myWorksInfoArea.saveCurrentInfo();
			skinFileBrowser.saveCurrentInfo();
			
			// sets new title for library tab
	        tp.setTitleAt(1, BrowserProperty.getPropLocale("BROWSER_LIBRARY_TITLE_INGALLERY"));
	        
            // 210 + correction equals the constructor's 70 * 3 + correction, so the gallery view
            // returns to the starting width. The draft view uses 228.
            minWidthOfBrowser = (int)Math.round(210 + correction);
 	        
			setSize(minWidthOfBrowser, (int)(0.825 * ScrnDim.srnHght()));
			this.setMinimumSize(new java.awt.Dimension(minWidthOfBrowser, (int)(0.825 * ScrnDim.srnHght())));
			this.setMaximumSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(0.825 * ScrnDim.srnHght())));
			
			// sets filter to filter only sis files
			BrowserFileFilter.setFilterFlag(true);
			// The copy is written back after both disableCombo calls, so the library icon style
			// survives the switch.
			int style = this.style;
	        
			// disables combo box in the library tab
	        libToolBar.disableCombo(true, 2);
	        // disables combo box in the my works tab
	        myworksToolBar.disableCombo(true, 2);
	        // restores the icon style in the library tab
	        this.style = style;
			currentDirectory = libraryDirectory + File.separator + BrowserProperty.getProperties("SIS_PACKAGE_DIRNAME");
			componentDirectory = currentDirectory;
					
			// enables library tab if disabled 
			disableLibrary(false);
	        
			try
			{	        	
				sisFileList = SkinFileUtils.sisFileList(new File(myWorksDirectory));
                // Same list setup as in addLibraryTab. The row count uses a fixed 75, the 70 width
                // plus 5 margin set there.
                blv.setStyle(2, 0, 0, 5);
				blv.setLibraryContents(currentDirectory, sisFileList);
				
	        	// update number of items in a row
	            blv.setNoOfRows((float)blv.getWidth()/75f);           	    	
				
				sisFileList.clear();
			}
			catch(BrowserException ex)
			{
				Debug.out(this, ex.getMessage());
			}
		}
		else //draft tab
		{
			// updates the browser tree of browser
			updateBrowser(element);
			// sets new title for library tab
	        tp.setTitleAt(1, BrowserProperty.getPropLocale("BROWSER_LIBRARY_TITLE_INCREATION"));
 	        
            minWidthOfBrowser = (int)Math.round(228 + correction);
            
			setSize(minWidthOfBrowser, (int)(0.825 * ScrnDim.srnHght()));
			this.setMinimumSize(new java.awt.Dimension(minWidthOfBrowser, (int)(0.825 * ScrnDim.srnHght())));
			this.setMaximumSize(new java.awt.Dimension((int)ScrnDim.srnWdth(), (int)(0.825 * ScrnDim.srnHght())));
			
			// checks if the skin has colorlookup status 
            if(colorLookupStatus)
            {
            	// colorLookupStatus was just refreshed by the updateBrowser call above.
            	disableLibrary(true);
            }
			// The tree swap and combo enabling happen only on the change from gallery to draft.
			// Later draft-to-draft changes only save info and expand the skin.
			if (first == true)
			{
				
				first = false;
				spMyworks.getViewport().remove(galleryMyWorksTree);
				spMyworks.getViewport().add(creationMyWorksTree);
				
				// saves the current information
				libInfoArea.saveCurrentInfo();
				skinFileBrowser.saveCurrentInfo();
	            
				// enables combo box in the library tab
		        libToolBar.disableCombo(false, style);
		        // enables combo box in the my works tab
		        myworksToolBar.disableCombo(false, 0);							
			}
			
			myWorksInfoArea.saveCurrentInfo();
			
			// expands the skin in the creation tree
			creationMyWorksTree.expandSkin(e);
		}
		
		try
		{
			skinFileBrowser.updateList();
		}
		catch(BrowserException ex)
		{
			Debug.out(this, ex.getMessage());
		}
		
		this.inGallery = first;
	}

	/**
	 * Gets the size of the image displayed in the selected node
	 *
	 */
	private Dimension getSizeOfImage()
	{
		// 40x40 is returned when there is no element, no location id on it or its first child
		// part, or an exception occurs.
		Dimension defaultSize = new Dimension(40, 40);

		try
		{
			if (element == null)
			{
				return defaultSize;
			}

			String locid = element.getDefaultLocId();

			if (locid == null)
			{
				List parts = element.getChildren();
				
				if (parts.size() == 0)
				{
					return defaultSize;
				}
				
				// Without its own location id, the element borrows the id of its first child part.
				locid = ((Part) parts.get(0)).getDefaultLocId();
				
				if (locid == null)
				{
					return defaultSize;
				}
			}
			
			LayoutInfo li = element.getLayoutInfo(locid);

			// uses the element layout when there is no layout information
			if (li == null)
			{
			    // Without layout info for the location, the element's general layout size is used
			    // instead.
			    defaultSize = Element.getElementLayout(element).getSize();
			}
			else
			{
				int height;
				height = li.H();
				defaultSize.setSize(li.W(), height);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return defaultSize;
	}
	
	/* 
	 * Checks if the file name entered on the editor mybe refers to an image
	 * from the library.
	 */
	private boolean isImage(String fileName)
	{
		int fileChecker;
		
		// Checks if the filename corresponds to one of the image files types
		// supported by SkinApp
		for (fileChecker = supportedImageFormats.length-1 ; fileChecker >= 0 ; fileChecker--)
		{
			// Pattern.matches must match the whole lower-cased name. For example, "Photo.JPG"
			// becomes "photo.jpg" and matches ".*\\.jpg.*", while the tif and jpg patterns also
			// accept trailing characters.
			if (Pattern.matches(supportedImageFormats[fileChecker], fileName.toLowerCase()))
				return true;
		}
		
		// If it reach here is because the file was not found
		return false;
	}

	public void sisOpen(File file, String path)
	{
		blv.open(file, path);
	}
	
}
