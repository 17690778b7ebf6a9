/*
 * Shows the file system as a tree on the left of a split pane and the selected directory's files
 * as an icon list on the right, with a tool bar and an information area under the tree. Two sets
 * of tree, list and node-tracking state exist, one for the gallery and one for creation; the
 * fields tree, treeModel, browserList, listOfNodes and expandedNodes point at the active set, and
 * saveCurrentInfo swaps them. Directory nodes start with a "DummyNode" child, which expandNode and
 * getChildren replace with real children when the node is first expanded, while a background
 * thread loads thumbnails. A timer task runs refreshTree on the event thread to bring every
 * recorded expanded node back in line with the disk. Tool bar actions change the icon style, go up
 * a level, refresh, or move selected files into the trash directory, and dropping a dragged tree
 * leaf on the trash can does the same for one file.
 */
package com.nokia.skinapp.browser.filebrowser;

import com.nokia.skinapp.browser.BrowserAreaComboBox;
import com.nokia.skinapp.browser.BrowserAreaToolBar;
import com.nokia.skinapp.browser.BrowserException;
import com.nokia.skinapp.browser.BrowserFileFilter;
import com.nokia.skinapp.browser.BrowserInformationArea;
import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.browser.TrashcanDialogBox;
import com.nokia.skinapp.browser.libview.BrowserList;
import com.nokia.skinapp.browser.libview.LibViewDataModel;
import com.nokia.skinapp.browser.libview.ListUpdate;
import com.nokia.skinapp.creator.BrowserToEditor;
import com.nokia.skinapp.gallery.ISkin;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SkinFileBrowser extends JSplitPane 
						   implements ComponentListener,ActionListener,
									  ListSelectionListener,DragSourceListener,
									  DragGestureListener,DropTargetListener,ListUpdate
{

/**
 * Makes saveCurrentInfo expand the C:\ row once, on its first switch, which lands on the creation
 * tree.
 */
private	boolean		firstTime = true;
/**
 * Last thread started by treeExpanded to load child images; each expansion overwrites the
 * reference.
 */
private Thread t = null;
/**
 * Directory path written by setDirTreeView and expandNode; createUI copies it into presentDir
 * while it is still null.
 */
private String curDir;
private File currentDir;
private char separator = File.separatorChar;
private String[] fString = {".jpg", ".jpeg", ".gif", ".tif", ".tiff", ".bmp"};
/**
 * Scroll pane whose viewport saveCurrentInfo switches between galleryTree and creationTree.
 */
private JScrollPane treeView;
/**
 * Set first to the information area's scroll pane, then replaced in addList by the list's scroll
 * pane, whose viewport saveCurrentInfo switches between the two lists.
 */
private JScrollPane jsp = null;

/**
 * Active tree, either galleryTree or creationTree; the listeners in createTreeView and the trash
 * and refresh code all act on whichever one this holds.
 */
private JTree tree;
//separate trees for the gallery and the creation views
private JTree creationTree;
private JTree galleryTree;
/**
 * Model of the active tree; removeSiblings, PositionComparator, refreshTree and the trash code
 * read it, so it must be reassigned every time tree changes.
 */
private DefaultTreeModel treeModel;
private DefaultTreeModel creationTreeModel;
private DefaultTreeModel galleryTreeModel;
/**
 * Holds the "My Computer" node of the most recent createTreeView call, which after addTree is the
 * creation tree's root.
 */
private DefaultMutableTreeNode topNode = null;
/**
 * Path last selected or expanded in either tree, since both trees' listeners write this one field;
 * double-click, drag and setDirTreeView read it.
 */
TreePath selPath = null;
private BrowserAreaToolBar browserToolBar = null;
/**
 * Active list, either galleryBrowserList or creationBrowserList; valueChanged, componentResized
 * and the tree listeners always use this field rather than the event source.
 */
BrowserList browserList = null;
private BrowserList galleryBrowserList = null;
private BrowserList creationBrowserList = null;

private BrowserInformationArea browserInformationArea;
private BrowserAreaComboBox browserComboBox;
BrowserToEditor editorPane = null;

/**
 * String form of the last selected or expanded node: a canonical path for nodes built by
 * getChildren, a root string such as C:\ for roots, or the "My Computer" label.
 */
String presentDir = null;
private String galleryPresentDir = null;
private String creationPresentDir = null;
private JPanel leftPanel = null;
private JPanel rightPanel = null;

private JSplitPane vsp = null;
private int idx = 1;
/**
 * Set only during the TRASHCAN action to the original list indices of the moved files, so that
 * removeSiblings uses them as child indices; it is reset to null afterwards.
 */
private int[] libSelectedIndex = null;

//Style and size of the list.
private int style = 0;
/**
 * Cell width fed into the per-row count; actionPerformed sets 40, 90 or 70, the same values as the
 * preferredSizeFor constants.
 */
private int width = 40; 
private int height = 40;
private int margin = (int) (10.0 * ScrnDim.hghtFtr ());
private final int minSizeForSmallIcons = 20;
private final int minSizeForLargeIcons = 60;
private final int minSizeForNamedIcons = 40;

private final int preferredSizeForSmallIcons = 40;
private final int preferredSizeForLargeIcons = 90;
private final int preferredSizeForNamedIcons = 70;

private String check = null;

//root for file listing
private final File roots[] = File.listRoots ();
/**
 * Filled with the roots' strings only while "My Computer" is selected, then set back to null at
 * the end of that listener call.
 */
private ArrayList filteredFileList = null;

/**
 * Node whose children getChildren has just added; treeExpanded takes it and clears it before
 * starting the image-loading thread.
 */
private DefaultMutableTreeNode parentNode = null;
/**
 * Data of the image file nodes added by the last getChildren call; treeExpanded starts a loader
 * thread only when this is not empty, and clears it.
 */
private ArrayList listOfNodes = null;
private ArrayList creationListOfNodes = null;
private ArrayList galleryListOfNodes = null;

/**
 * Paths recorded by treeExpanded and never removed on collapse; refreshTree walks this list, and
 * saveCurrentInfo swaps it with the other tree's list.
 */
private LinkedList expandedNodes = null;
private LinkedList creationExpandedNodes = null;
private LinkedList galleryExpandedNodes = null;
/**
 * For each accepted file, its position among the entries getChildren kept, with skipped entries
 * not counted.
 */
private int[] arrayOfNodes;

//data members for firing ListSelectEvent
private Vector listSelListeners = new Vector ();

private TrashcanDialogBox trashCanDialog = null;

/**
 * Recognises move gestures on creationTree, while galleryDragSource does so on galleryTree;
 * dragGestureRecognized starts image drags through this one and .sis drags through
 * galleryDragSource, whichever tree the drag came from.
 */
private DragSource dragSource = null;

private DragSource galleryDragSource = null;
/**
 * Makes the tool bar's trash can a drop target handled by drop and the other DropTargetListener
 * methods below.
 */
private DropTarget dropTarget = null;
private Timer timer = null;

public SkinFileBrowser()
{
	// The node lists are created before createUI because addTree swaps expandedNodes and
	// creationExpandedNodes, and the tree listeners read these fields.
	listOfNodes = new ArrayList ();
	galleryListOfNodes = new ArrayList ();
	creationListOfNodes = new ArrayList ();
	expandedNodes = new LinkedList ();
	galleryExpandedNodes = new LinkedList ();
	creationExpandedNodes = new LinkedList ();

	trashCanDialog = TrashcanDialogBox.createTrashcan ();
	createUI();
	//periodically synchronise the tree with the file system
	timer = new Timer ();
	// The first run comes 30 s after construction, then one every 30 s. The task hands
	// refreshTree to the Swing event thread. A Timer built with no arguments uses a
	// non-daemon thread, which keeps running until the timer is cancelled.
	timer.schedule(new FileUpdate (this), 30000, 30000);

}
/**
 * Builds the split pane with the tree panel and the list panel.
 */
private void createUI()
{
	// These are global UIManager defaults, so they must be set before addTree builds the trees for
	// the line colour and green selection background to take effect.
	UIManager.put ("Tree.line", new ColorUIResource (FontAndColorChooser.getColorForBrowserTabbedPaneBackground()));
	UIManager.put("Tree.selectionBackground", new ColorUIResource (Color.green));
	updateUI ();
	setBorder ( BorderFactory.createEmptyBorder ());
	// curDir has not been set yet, so presentDir starts out null.
	presentDir = curDir;

	rightPanel = new JPanel();

	rightPanel.setLayout (new BoxLayout (rightPanel, BoxLayout.Y_AXIS));
	rightPanel.setBackground(FontAndColorChooser.getColorForBrowserArea());
	rightPanel.setPreferredSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(750*ScrnDim.hghtFtr())));
	rightPanel.setMaximumSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(750*ScrnDim.hghtFtr())));
	//For resizing the list
	rightPanel.addComponentListener(this);
	
	leftPanel = new JPanel();
	leftPanel.setLayout (new BoxLayout (leftPanel, BoxLayout.Y_AXIS));
	leftPanel.setBackground(FontAndColorChooser.getColorForBrowserArea());	
	leftPanel.setPreferredSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(750*ScrnDim.hghtFtr())));
	leftPanel.setMaximumSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(750*ScrnDim.hghtFtr())));
	
	// Both panels stack their children top to bottom in the order added; addInfoArea must run
	// before addList because both assign jsp, and the drop target below needs the tool bar built
	// by addToolBar.
	addTree();
	addToolBar();
	addInfoArea ();
	addList();		

	dropTarget = new DropTarget (browserToolBar.getTrashCan(), this);
    
	setOrientation (JSplitPane.HORIZONTAL_SPLIT);
	setLeftComponent (leftPanel);
	setRightComponent (rightPanel);
	// A weight of 0.0 gives all extra width on resize to the list side, keeping the tree side at
	// the divider position.
	setResizeWeight (0.0);
	((BasicSplitPaneUI) getUI ()).getDivider ().setBorder (BorderFactory.createLineBorder (FontAndColorChooser.getColorForBrowserArea(), 1));
	setDividerLocation (204);
	revalidate ();     
}
/**
 * Creates the gallery and creation trees and shows the gallery tree.
 */
private void addTree()
{
	galleryTree = createTreeView ();
	galleryTree.putClientProperty ("JTree.lineStyle", "Horizontal");	
	// BrowserFileFilter's flag is set through a static call, not per tree, and addTree leaves it
	// true when it returns.
	BrowserFileFilter.setFilterFlag (false);
	creationTree = createTreeView ();
	creationTree.putClientProperty ("JTree.lineStyle", "Horizontal");	
	
	// The swap leaves the gallery tree and galleryExpandedNodes active, matching addList, which
	// shows galleryBrowserList first; the list expandedNodes held until now becomes the creation
	// tree's.
	tree = creationTree;
	creationExpandedNodes = expandedNodes;
	expandedNodes = galleryExpandedNodes;
	BrowserFileFilter.setFilterFlag (true);
	tree = galleryTree;
    treeModel = ((DefaultTreeModel) tree.getModel());	
	       tree.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
    	    // Row 0 is "My Computer" and, with nothing expanded, root i is row i+1; with roots
    	    // A:\, C:\, D:\ the match is at i = 1, so row 2 expands, firing treeExpanded, which
    	    // loads C:\'s children. If no root is C:\, nothing is expanded.
    	    for (int i = 0; i < roots.length; i++)
			{      	
        		DefaultMutableTreeNode  top = 
        			(DefaultMutableTreeNode) treeModel.getRoot ();
					
				if(roots[i].getAbsolutePath().equals("C:\\") || roots[i].getAbsolutePath().equalsIgnoreCase("C:\\"))
				{
					tree.expandRow(i + 1);
					break;
				}
			}    	
					
	treeView = new JScrollPane (tree);
	   treeView.setPreferredSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(600*ScrnDim.hghtFtr())));
	   treeView.setMaximumSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(600*ScrnDim.hghtFtr())));
	   treeView.setBorder (BorderFactory.createCompoundBorder ((BorderFactory.createMatteBorder(24, 8,8,0, FontAndColorChooser.getColorForBrowserBackground())), 
 		 															(BorderFactory.createMatteBorder(2,2,8,8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground()))));
	   leftPanel.add(treeView);

	// Each tree gets its own recogniser for move gestures, and both report to
	// dragGestureRecognized in this object.
	dragSource = new DragSource ();
	dragSource.createDefaultDragGestureRecognizer (creationTree, DnDConstants.ACTION_MOVE, this);
	
	galleryDragSource = new DragSource ();
	galleryDragSource.createDefaultDragGestureRecognizer (galleryTree, DnDConstants.ACTION_MOVE, this);
}
/**
 * Adds the browser tool bar to the left panel.
 */
private void addToolBar()
{
	// The tool bar reports its buttons to actionPerformed, which asks it for the selected item's
	// text.
	browserToolBar =new BrowserAreaToolBar("BROWSER");
	browserToolBar.addActionListener(this);
	
leftPanel.add(browserToolBar);
}
/**
 * Adds the information area to the left panel.
 */
private void addInfoArea()
{
	browserInformationArea =new BrowserInformationArea();

	// jsp is reused in addList; after that it refers to the list's scroll pane, not this one.
	jsp = new JScrollPane (browserInformationArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	jsp.setPreferredSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(250*ScrnDim.hghtFtr())));
	jsp.setMaximumSize(new Dimension((int)(ScrnDim.srnWdth()), (int)(250*ScrnDim.hghtFtr())));
	jsp.setBorder (BorderFactory.createCompoundBorder ((BorderFactory.createMatteBorder(8, 8,8,0, FontAndColorChooser.getColorForBrowserBackground())), 
	  															(BorderFactory.createMatteBorder(2,2,8,8, FontAndColorChooser.getColorForBrowserTabbedPaneBackground()))));

leftPanel.add(jsp);

}
/**
 * Adds the combo box to the right panel.
 */
private void addComboBox()
{	
	
// Not reached from the constructor; actionPerformed uses whatever setComboBox supplied.
browserComboBox =new BrowserAreaComboBox();
browserComboBox.addActionListener(this);
rightPanel.add(browserComboBox);

}

/**
 * Creates the gallery and creation lists and shows the gallery list.
 */
private void addList(){
	// Both lists are built the same way and report to the same listeners, so valueChanged and
	// componentResized act on the active browserList whichever list fired.
	this.galleryBrowserList =  new BrowserList(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
	this.galleryBrowserList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
	// With HORIZONTAL_WRAP, a visible row count of -1 makes the JList put as many cells on each
	// line as its width allows.
	this.galleryBrowserList.setVisibleRowCount(-1);
	this.galleryBrowserList.setName("ListAtBrowser");
	this.galleryBrowserList.addListSelectionListener (this);
	this.galleryBrowserList.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
	this.galleryBrowserList.addComponentListener(this);
	
	this.creationBrowserList =  new BrowserList(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
	this.creationBrowserList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
	this.creationBrowserList.setVisibleRowCount(-1);
	this.creationBrowserList.setName("ListAtBrowser");
	this.creationBrowserList.addListSelectionListener (this);
	this.creationBrowserList.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
	this.creationBrowserList.addComponentListener(this);
	this.browserList = galleryBrowserList;
	
	// The list's scroll pane replaces the information area's in jsp; saveCurrentInfo later swaps
	// the view inside this pane.
	jsp = new JScrollPane(browserList);
	jsp.setVisible (true);
	jsp.setMinimumSize (new Dimension (5*(int) ScrnDim.wdthFtr (), 5*(int) ScrnDim.hghtFtr ()));
	jsp.setPreferredSize (new Dimension ((int) (ScrnDim.srnWdth ()), (int) (750*ScrnDim.hghtFtr ())));
	jsp.setMaximumSize (new Dimension((int) (ScrnDim.srnWdth ()), (int) (750*ScrnDim.hghtFtr ())));

	jsp.setBorder (BorderFactory.createMatteBorder (24,0,9,8,FontAndColorChooser.getColorForBrowserBackground()));
rightPanel.add (jsp);

}

/**
 * Moves the tree selection to the parent directory.
 */
public void setDirTreeView()
{
	// For a root such as C:\, getParent returns null, so curDir becomes null. presentDir and
	// selPath are read without checks, so this needs an earlier selection.
	String parentPath = new File(presentDir).getParent();
	  
	if (parentPath != null)
	{
		this.curDir = parentPath;
		this.currentDir = new File(curDir);
	}
	else
	{
		this.curDir = parentPath;		
	}
	// Selecting the parent path fires the tree's selection listener, which loads the parent
	// directory into the list.
	tree.collapsePath(selPath);
	tree.setSelectionPath(selPath.getParentPath());
return;
}
/**
 * Creates a tree with the file system roots below a "My Computer" node.
 * @return javax.swing.JTree
 */
private JTree createTreeView()
{
	// Creating Data for the top of the tree directory
	
	FileBrowserTreeData  treeData     =  new FileBrowserTreeData();
		                 // The selection listener recognises this node by the path string "[My
		                 // Computer]", so this label and that check must stay in step.
		                 treeData.setString("My Computer");
		                 treeData.setIcon("");

    DefaultMutableTreeNode  top       =  new DefaultMutableTreeNode(treeData);
    topNode = top;
	for (int i = 0; i < roots.length; i++) {
		
		FileBrowserTreeData  treeData1      =  new FileBrowserTreeData();
		                     // The root's string, for example C:\, is also what isRoot compares
		                     // against and what getChildren uses as the directory path.
		                     treeData1.setString(roots[i].toString());
		                     treeData1.setIcon("");

	    DefaultMutableTreeNode  curRoot     =  new DefaultMutableTreeNode(treeData1);
	    top.add(curRoot);

		//placeholder child so that the root can be expanded
		FileBrowserTreeData  treeData2      =  new FileBrowserTreeData();
		                     // The placeholder makes the root a non-leaf, so JTree shows it as
		                     // expandable; expandNode treats a first child with this label as
		                     // "children not loaded yet".
		                     treeData2.setString("DummyNode");

	    curRoot.add(new DefaultMutableTreeNode(treeData2));                
	}
	
	IconCellRenderer ren =  new IconCellRenderer();
	 DefaultTreeModel myModel = new DefaultTreeModel(top);
	JTree tree = new JTree(myModel);
	tree.setModel(myModel);
	tree.setCellRenderer(ren);
	//allow to select only one label
	(tree.getSelectionModel() ).setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
    
	// Fills the active list for each new selection: a directory shows its contents, "My Computer"
	// shows the roots, and a file shows its parent directory.
	tree.addTreeSelectionListener(new TreeSelectionListener() {
    	public void valueChanged(TreeSelectionEvent event) {
		    selPath = event.getPath();				
		    presentDir = ((DefaultMutableTreeNode) selPath.getLastPathComponent()).toString();
			filteredFileList = new ArrayList ();
			File currentDirPath = new File (presentDir);
			try
			{
				if (currentDirPath.isDirectory ())
				{
					browserList.setStyle (style, 0, 0, margin);
					browserList.setDirectoryPath (presentDir);
					// Tells the list how many cells of width+margin fit into its width minus 5
					// pixels; with a width of 505, style 0 (width 40) and a margin of 10, that is
					// 500 / 50 = 10.
					browserList.setNoOfRows ((float) (browserList.getWidth () - 5) / (width + margin));
				}
				// For My Computer option
				else if (selPath.toString().equals ("[My Computer]"))
				{
					for (int i = 0; i < roots.length; i++)
						filteredFileList.add (roots[i].toString ());
					browserList.setStyle (style, 0, 0, margin);
					browserList.setPathList (filteredFileList);
					browserList.setNoOfRows ((float) (browserList.getWidth () - 5) / (width + margin));
				}
				else
				{
					// A name without a separator cannot be used as a path, so the directory is
					// taken from the parent TreePath's text, which has the form "[a, b, c]": the
					// part after the last comma up to the closing bracket, or everything between
					// the brackets when there is no comma.
					if (presentDir.indexOf (File.separator) == -1)
					{
						//take the last element of the parent path string "[a, b, c]"
						String tempPath = selPath.getParentPath ().toString ();
						String parentPath = "";
						int index = tempPath.lastIndexOf (',');
						if (index == -1)
							parentPath = tempPath.substring (1, tempPath.length () - 1);
						else
							parentPath = tempPath.substring (index + 1, tempPath.length () - 1);
						browserList.setStyle (style, 0, 0, margin);
						browserList.setDirectoryPath (parentPath + File.separator + presentDir);
						browserList.setNoOfRows ((float) (browserList.getWidth () - 5) / (width + margin));
					}
					else
					{
						// For a file node holding a full path, the file's own path is given to the
						// list, and the first item is selected.
						browserList.setStyle (style, 0, 0, margin);
						browserList.setDirectoryPath (presentDir);
						browserList.setNoOfRows ((float) (browserList.getWidth () - 5) / (width + margin));
						browserList.setSelectedIndex (0);
					}
				}
			}
			catch (BrowserException be)
			{
				// On BrowserException the list keeps its previous contents and only a debug
				// message is written.
				Debug.out (this, be.getMessage ());
			}
			filteredFileList = null;
		}
	});

	tree.addTreeExpansionListener (new TreeExpansionListener ()
	{
		public void treeCollapsed (TreeExpansionEvent event)
		{

		}
		public void treeExpanded(TreeExpansionEvent event)
		{
			// Expansion also updates selPath and presentDir, so a later double-click or drag acts
			// on the expanded node even if the selection is elsewhere.
			selPath = event.getPath();
			DefaultMutableTreeNode node =(DefaultMutableTreeNode) selPath.getLastPathComponent();
			// TreePath equality compares the nodes in the path, so each expanded node is recorded
			// once for refreshTree.
			if( (!expandedNodes.contains(selPath)))
			{
				expandedNodes.add(selPath);
			}
			if(tree.isExpanded(selPath))
			{
				// expandNode calls getChildren, which fills listOfNodes and parentNode for the
				// image loader below.
				expandNode (selPath);
			}
			presentDir = ((DefaultMutableTreeNode) selPath.getLastPathComponent()).toString();
			//load the images of the newly added children in the background
			if (listOfNodes.isEmpty ())
				return;
			// Copying and clearing the shared fields before the thread starts lets the next
			// expansion begin with empty state; the thread works only on its captured parent.
			final DefaultMutableTreeNode parent = parentNode;
			parentNode = null;
			final ArrayList nodes = new ArrayList ();
			nodes.addAll (listOfNodes);
			listOfNodes.clear ();
			t = new Thread (new Runnable ()
			{
				public void run ()
				{
						
					// setImage runs on this background thread for every child of parent, folders
					// included; myModel is this tree's own model, so the right tree is notified
					// even after saveCurrentInfo switches trees.
					for (int i=0; i < myModel.getChildCount (parent); i ++)
					{
						final DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt (i);
						( (FileBrowserTreeData) (child.getUserObject ())).setImage ();
						// the tree and its renderer are changed on the event thread only
						SwingUtilities.invokeLater (new Runnable ()
						{
							public void run ()
							{
								myModel.nodeChanged (child);
							}
						});
					}
				}
			});
			t.start ();		
		}
	});

	//Mouse Listener for double-clicking on a leaf node
	tree.addMouseListener (new MouseAdapter () {
		public void mouseClicked (MouseEvent event)
		{
			// The first click of the pair has already updated selPath and presentDir through the
			// selection listener, so this acts on the clicked node; only leaves open, images in
			// the editor and .sis files in the list.
			if(event.getClickCount() == 2)
			{
				DefaultMutableTreeNode node =(DefaultMutableTreeNode) selPath.getLastPathComponent();
				if(node != null)
				{
					if(node.isLeaf())
					{
						if ( BrowserFileFilter.isImage (presentDir) && editorPane != null)
						{
							editorPane.updateImageEditor (presentDir);
						}
						//For opening a double clicked sis file
						else if (presentDir.toLowerCase ().endsWith (".sis"))
						{
							// Clears the list's earlier .sis content before opening the new one;
							// dragDropEnd uses the same two steps.
							browserList.deleteSisDir();
							File directory = new File (presentDir);
							browserList.open (directory, presentDir);
						}
						else
						{
							Debug.out (this, "Selected one is not image.");
						}
					}
				}
			}
		}	
	});

	return tree;
}

public void setEditor(BrowserToEditor editorPane)
{
	// The editor is passed to the creation list only; the gallery list never receives it here.
	this.editorPane = editorPane;
	creationBrowserList.setEditor (editorPane);	
}

/**
 * Replaces the dummy child of the expanded node with its real children.
 * @param path
 */
private void expandNode(TreePath path)
{

	//changing cursor
   	setCursor ( FontAndColorChooser.getWaitCursor ());

	if (path == null)
	{
		return;
	}
	FileBrowserTreeData getFileData = new FileBrowserTreeData();
						getFileData.setString ( ((DefaultMutableTreeNode) path.getLastPathComponent()).toString());

	DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
	// A first child other than "DummyNode" means the real children were loaded on an earlier
	// expansion, so nothing more is done.
	if( !((DefaultMutableTreeNode)node.getFirstChild()).toString().equals("DummyNode") )
	{
   		setCursor (new Cursor (Cursor.DEFAULT_CURSOR));		
	
		return;                               //the dummy node was already replaced with actual nodes
	}

	//Making the path name from the parents of the selected path
	Object[] p = path.getPath();
	if(p == null)
	{
   		setCursor (new Cursor (Cursor.DEFAULT_CURSOR));		
	
		return;
	}
	StringBuffer current_directory = null;
	for(int j = 0; j < (p.length); j++)
	{
		if (current_directory == null)
		{
			current_directory = new StringBuffer(p[0].toString());		
		}
		else
		{
			current_directory.append(p[j].toString());		
		}
		if(j != (p.length-1))
		{
			current_directory.append(separator);	
		}
	} 

	// The leaf branch lists a directory's entries or, for a file, notifies the ListSelectListeners
	// with the file name; non-leaf nodes take the else branch.
	if(node.isLeaf ())
	{
		
		String fileName = current_directory.toString();
		
		long fileSize = current_directory.length();
	
		String[] files = null;
	
		if (isDirectory(current_directory.toString ()) == true)
		{
			tree.collapsePath(path);
			curDir = current_directory.toString();
			File f =new File (curDir);
			currentDir = f;
			File[] examine = f.listFiles();
			if(examine == null)
			{ 
				return;
			} 
		
			files = filterFileNames (examine, fString);
			if (files == null)
			{
   				setCursor (new Cursor (Cursor.DEFAULT_CURSOR));		
	
				return;
			}
		}
		else
		{
			fireListSelectEvent (new ListSelectEvent (this, null, null, new String[] { fileName }));
		}

	}
	else
	{
		// getChildren appends the real children after the placeholder, so the placeholder is still
		// the first child and is removed here; nodeStructureChanged makes the tree redraw the
		// whole node. If the directory cannot be listed, the node ends up with no children.
		getChildren (node);

        DefaultMutableTreeNode FirstChild = (DefaultMutableTreeNode) node.getFirstChild ();

		// Removing the dummy node
		if (FirstChild.toString ().equalsIgnoreCase ("DummyNode"))
		{
				( (DefaultTreeModel) tree.getModel ()).removeNodeFromParent (FirstChild);

				( (DefaultTreeModel) tree.getModel ()).nodeStructureChanged (node);
		}
	}

	
	//changing cursor
   	setCursor (new Cursor (Cursor.DEFAULT_CURSOR));		
	
	return;
}
/**
 * Adds the directories and accepted files of the parent's directory as children.
 * @param parent
 */
private void getChildren(DefaultMutableTreeNode parent)
{
	FileBrowserTreeData parentData = (FileBrowserTreeData) parent.getUserObject ();
	// The node's stored string is used as the directory path: a root string such as C:\ or a
	// canonical path from an earlier getChildren call.
	File currentDirPath = new File (parentData.getString ());

	File[] files = null;
	String fileName = null;
	if (currentDirPath != null)
	{
		// listFiles returns null when the path cannot be listed; then no children are added and
		// parentNode keeps its previous value.
		files = currentDirPath.listFiles ();
		if (files == null)
		{
			return;
		}
		int totalLength = files.length;
		int index = 0;
		//number of skipped entries so far
		int selectedNodeIdx = 0;
		arrayOfNodes = new int[totalLength + 1];
		try
		{
			
			for (int i = 0; i < totalLength; i ++)
			{
			    // Canonical paths are stored so that refreshTree, which compares canonical paths,
			    // can match nodes with disk entries.
			    fileName = files[i].getCanonicalPath();				
	
				if(BrowserFileFilter.filter(fileName) == true || files[i].isDirectory ())
				{
					// A child whose path equals a root string gets no placeholder, so it cannot be
					// expanded.
					if(isRoot(fileName) == true)
					{
						FileBrowserTreeData firstTreeData = new FileBrowserTreeData ();
											firstTreeData.setString (fileName);
											firstTreeData.setIcon ("");
	
					    parent.add( new DefaultMutableTreeNode(firstTreeData));
					}
					else  if (files[i].isDirectory())
					{
						FileBrowserTreeData dataOfDir = new FileBrowserTreeData ();
											dataOfDir.setString (fileName);
							      			dataOfDir.setIcon ("folder");				
		
					    DefaultMutableTreeNode ChildNode = new DefaultMutableTreeNode(dataOfDir);
		
/*     appending "DummyNode" to make the directory node expandable*/
		
						FileBrowserTreeData DummyNode = new FileBrowserTreeData ();
											DummyNode.setString("DummyNode");
					    
					    ChildNode.add (new DefaultMutableTreeNode(DummyNode));
					    
					    parent.add(ChildNode);
					}
					else
					{
						if (BrowserFileFilter.filter (fileName) == true)
						{					
							FileBrowserTreeData fileTreeData = new FileBrowserTreeData ();
												fileTreeData.setString (fileName);
												fileTreeData.setIcon (fileName);								
						
						    parent.add (new DefaultMutableTreeNode (fileTreeData));
							// Only image file nodes go into listOfNodes, which triggers the
							// thumbnail thread in treeExpanded.
							listOfNodes.add (fileTreeData);
						// With entries a.txt (rejected), b.jpg, sub/, c.jpg, b.jpg gets 1 - 1 = 0
						// and c.jpg gets 3 - 1 = 2, its position among the kept entries,
						// directories included.
						arrayOfNodes[index] = i - selectedNodeIdx;
						index ++;				
						}
					}
				}
				else
					selectedNodeIdx ++;
			}
			// parentNode is set only if the loop finishes without an exception.
			parentNode = parent;
		} catch(Exception e)
		{
			// An exception ends the loop; nodes already added stay, and since parentNode is not
			// set, no images are loaded for them.
			;
		}
	}
}
/**
 * Returns the directories of the given files and stops at the first image file.
 * 
 * @param examine
 * @param filter
 * @return java.lang.String[]
 */
private String[] filterFileNames(File[] examine, String[] filter)
{
  File file;
  String[] filteredResult;

  Vector data = new Vector();

	// Directories are collected in order; the first image ends the scan after being added, so
	// entries dir1, a.jpg, dir2 give dir1 and a.jpg. An entry whose isDirectory check throws is
	// skipped.
	for (int i = 0; i < examine.length; i++) 
	{
		file= examine[i];
		try
		{
		    if (file.isDirectory() ) 
		    {
		    	data.add(file.getAbsolutePath ());
		    	continue;
			}
		}
		catch (Exception e)
		{
			continue;
		}
		if (BrowserFileFilter.isImage (file.getName ()))
		{
			data.add(file.getAbsolutePath());
			break;
		}
	}

	filteredResult = new String[data.size()];  
	data.copyInto(filteredResult);

	return filteredResult;
}
/**
 * This function is used when there is some refresh for Browser List
 * and the user want to stay back in the same node/directory, e.g.
 * after copying some file in it.
 */

public void updateList() throws BrowserException
{
	// Sets the active list's directory to the path it already shows, so the list is loaded again
	// for that path.
	String dir = browserList.getDirectoryPath();
	browserList.setDirectoryPath (dir);
	return;
}
public void updateSisList ()
{
	;
}
public void updateList (String[] fileName)
{
	// Passes the names to the active list only.
	browserList.refreshList (fileName);

}
public void deleteSisDir()
{
	browserList.deleteSisDir();
}
private String[] listFiles(String curDir)
{
	File curDirPath = null;
	String[] fileList;
	curDirPath = new File (curDir);
	// File.list returns null when the path is not a directory or cannot be read.
	fileList = curDirPath.list();

   return fileList;
}
/**
 * @param file
 * @return boolean
 */
private boolean isDirectory(String file)
{
	boolean bool = false;
	File filePath;
	filePath = new File (file);
	if (filePath.isDirectory())
	{
	    bool = true;
	}
	return bool;
}

/*
to check whether dir is a root dir or not.
*/
private boolean isRoot(String dir)
{
	boolean bool = false;
	for( int i =0;i<this.roots.length; i++)
	{
		if((this.roots[i].toString()).equals(dir))
		{
			bool = true;
			break;
		}
	}
	return bool;
}


	/**
	 * Calls load on each ListSelectListener in the order they were added.
	 */
	private void fireListSelectEvent (ListSelectEvent lse)
	{
		if (listSelListeners.isEmpty ())
			return;
		
		Vector targets = new Vector ();

    	// Iterating a copy taken under the object's lock lets a listener add or remove listeners
    	// during notification without disturbing this walk.
    	synchronized (this)
    	{
			targets = (Vector) listSelListeners.clone ();
    	}
    
/*    	 walk the copy and inform the listeners of the event.*/
    	 
		Enumeration elements = targets.elements ();
		while (elements.hasMoreElements ())
		{
			( (ListSelectListener) elements.nextElement ()).load (lse);
		}
	}
//	Set Model for browser list
	public void setModelFrame (ISkin model)
	{
		// Only the active list receives the model.
		browserList.setModelFrame (model);
	}
	/**
	 * Shared by both lists; getSelectedIndex gives the lowest selected index of the active list,
	 * and the information area shows that item's path. A BrowserException leaves the area
	 * unchanged.
	 */
	public void valueChanged (ListSelectionEvent lse)
	{
		int selectedIndex = browserList.getSelectedIndex ();
		if(selectedIndex != -1) 
		{ // There is some item selected			
	    	try
			{
				browserInformationArea.changeLabel (browserList.getPathAtIndex (selectedIndex));			
			} catch (BrowserException e)
			{
				String erH = e.getMessage ();
			}
		}
	}

	/**
	*	Switches between the gallery and the creation tree and list.
	*/
	public void saveCurrentInfo ()
	{
		// The information area is saved before anything moves; each view is removed from its
		// viewport before the other one is added, and each outgoing list is stored back in its own
		// field before the incoming one is taken.
		browserInformationArea.saveCurrentInfo ();		
		treeView.getViewport ().remove (tree);
		jsp.getViewport ().remove (browserList);

		if (tree == galleryTree)
		{
			galleryListOfNodes = listOfNodes;
			listOfNodes = creationListOfNodes;
			galleryExpandedNodes = expandedNodes;
			expandedNodes = creationExpandedNodes;
			browserList = creationBrowserList;
			tree = creationTree;
			// treeModel must follow tree, because removeSiblings, PositionComparator and
			// refreshTree work on treeModel.
			treeModel = ( (DefaultTreeModel) tree.getModel ());
		}
		else
		{
			creationListOfNodes = listOfNodes;
			listOfNodes = galleryListOfNodes;
			creationExpandedNodes = expandedNodes;
			expandedNodes = galleryExpandedNodes;
			browserList = galleryBrowserList;
			tree = galleryTree;
			treeModel = ( (DefaultTreeModel) tree.getModel ());
		}

		treeView.getViewport ().add (tree);

		jsp.getViewport ().add (browserList);
		// The constructor shows the gallery tree, so the first call lands on the creation tree,
		// and its C:\ row is expanded once, in the same way as in addTree.
		if (firstTime)
		{
			for (int i = 0; i < roots.length; i++)
			{
				if(roots[i].getAbsolutePath().equals("C:\\") || roots[i].getAbsolutePath().equalsIgnoreCase("C:\\"))
				{
					tree.expandRow(i + 1);
					break;
				}
			}
			firstTime = false;
		}
	}
	/**
	 * Called repeatedly with the shallowest path still listed: removes that path's node and every
	 * listed sibling under the same parent in one nodesWereRemoved call, sets their entries to
	 * null, and also sets to null any listed path below a removed sibling. A one-component path
	 * means the root, which clears the whole model.
	 */
	public void removeSiblings(TreePath rootOfTree, TreePath[] paths)
	{
	// If rootOfTree is in the path list, remove it, and it's
	// siblings.
		if (rootOfTree.getPathCount() == 1)
		{
			for (int i=paths.length-1; i >=0; i--)
				paths[i]=null;
			treeModel.setRoot(null);
		}
   		else
   		{
	// Find all the paths that have the same parent as rootOfTree.
			TreePath parentPath = rootOfTree.getParentPath();
	// Get the parent, it's a TreeNode.
			MutableTreeNode parent =(MutableTreeNode)parentPath.getLastPathComponent();
	// groups TreePaths with the same parent.
			java.util.
				List siblings = new ArrayList();
		   	int parentCount = parentPath.getPathCount();
	 		for (int i=paths.length-1; i >= 0; i--)
	 		{
				if (paths[i] != null) // Yes, this may well happen.
				{
					// Entries set to null in earlier rounds are skipped; a path matches when its
					// parent path has the same nodes as rootOfTree's parent.
					if (paths[i].getParentPath().equals(parentPath))
					{
						siblings.add(paths[i]);
						paths[i]=null;
					}
				}
			}
			int nSiblings = siblings.size();
			// paths below a removed sibling are removed together with it
			for (int i=paths.length-1; i >=0; i--)
			{
				if (paths[i] != null)
				{
					for (int j=nSiblings-1; j >= 0; j--)
					{
						if (((TreePath)siblings.get(j)).isDescendant(paths[i]))
						{
							paths[i] = null;
						}
					}
				}
			}
		
			if (nSiblings > 1)
			{
				// Sorting by position within the parent keeps the indices in ascending order for
				// nodesWereRemoved.
				Collections.sort (siblings, new PositionComparator ());
			}
			int[] indices = new int[nSiblings];
			Object[] removedFiles = new Object[nSiblings];
			// Removing from the highest index down keeps the lower indices valid: with indices 1
			// and 3, removing 3 first leaves 1 in place, while removing 1 first would move old 3
			// to 2.
			for(int i = nSiblings - 1; i >= 0; i--)
			{
				removedFiles[i] = ((TreePath)siblings.get(i)).
								    getLastPathComponent();
// It is needed to get the index before removing the node from the parent.
				if (libSelectedIndex != null)
					indices[i] = libSelectedIndex[i];
				else
					indices[i] = treeModel.getIndexOfChild(parent, removedFiles[i]);
				// A negative index means the node was not found under the parent, so nothing is
				// removed for that entry.
				if(indices[i] >= 0)
					parent.remove(indices[i]);
			
		}
/*	Tell the model about the removal. This will cause the JTree to	update it's display.*/			
 			treeModel.nodesWereRemoved (parent, indices, removedFiles);
		}
	}
	/**
	 * Scans from the last entry and keeps the first path with the fewest components, so among
	 * equal depths the highest array index wins: counts 4, 3, 3 at indices 0, 1, 2 return index 2.
	 * Stops at once on a one-component path, and returns null when every entry is null, which ends
	 * the caller's loop.
	 */
	public TreePath findShallowestPath(TreePath[] paths)
	{
		int shallowestPathCount = -1;
		TreePath shallowestPath = null;
		for (int i=paths.length-1; i >= 0; i--)
		{
			if (paths[i] != null)
			{
				if (shallowestPathCount != -1)
				{
					if (paths[i].getPathCount()< shallowestPathCount)
					{
						shallowestPathCount= paths[i].getPathCount();
						shallowestPath = paths[i];
						if(shallowestPathCount == 1)
							return shallowestPath;
					}
				}
				else
				{
			    	shallowestPath = paths[i];
					shallowestPathCount = paths[i].getPathCount();
				}
			}
		}
		return shallowestPath;
	}

	/**
	*	Orders tree paths by the index of their last node within its parent.
	*/
	private class PositionComparator implements Comparator
	{
		/**
		 * Uses the active tree's model; the difference of two child indices, each -1 or more,
		 * cannot overflow.
		 */
		public int compare(Object a, Object b)
		{
			TreePath ta = (TreePath) a;
			int ia = treeModel.getIndexOfChild(ta.getParentPath().getLastPathComponent(),
										   ta.getLastPathComponent());
			TreePath tb = (TreePath) b;
			int ib = treeModel.getIndexOfChild(tb.getParentPath().getLastPathComponent(),
										 	   tb.getLastPathComponent());
			return ia - ib;
		}
		public boolean equals(Object obj)
		{
			return super.equals (obj);
		}
	}

	/**
	*	IS called to set the TrasCanDialog Box property value as overwrite, don't overwrite or delete on exit
	*/
	public void setTrashcanProperty (String property)
	{
		// Passes the property to the trash can dialog.
		trashCanDialog.setProperty (property);
	}
	/**
	*	This function is called on the exit using the file menu, therefore it must clear the files on exit based on the property set
	*/
	public void updateTrashcanOnExit ()
	{
		// Has the trash can dialog clear its files according to the property set through
		// setTrashcanProperty.
		trashCanDialog.clearOnExit ();
	}
	public void setComboBox(BrowserAreaComboBox comboBox)
	{
		// actionPerformed asks this combo box for the item text when the tool bar does not
		// recognise the event source.
		this.browserComboBox = comboBox;
	}

public void actionPerformed (ActionEvent ae)
{
	// The tool bar is asked first; the combo box is asked only when the tool bar returns null.
	String selectedText = browserToolBar.getSelectedItem ( (JComponent) ae.getSource ());
	if (selectedText == null)
	{
		selectedText = browserComboBox.getSelectedItem ( (JComponent) ae.getSource ());
	}

	if (selectedText.equals (BrowserProperty.getPropLocale ("BROWSER_COMBOITEM_SMALLICON")))
	{
		// Each style branch acts only when the style actually changes: it sets width and margin,
		// restyles the list and recomputes the per-row count. For named icons with a factor of 1,
		// a list 505 wide gives (505 - 5) / (70 + 30) = 5.
		if (style != 0)
		{
			style = 0;
			margin = (int) (10.0 * ScrnDim.hghtFtr ());
			width = 40;    
			browserList.changeStyle (style, 0, 0, margin);
			browserList.setNoOfRows ((float) (browserList.getWidth () - 5) / (width + margin));
		}
	}      
	else if (selectedText.equals (BrowserProperty.getPropLocale ("BROWSER_COMBOITEM_LARGEICON")))
	{ 
		if (style != 1)
		{
			style = 1;
			margin = (int) (10.0 * ScrnDim.hghtFtr ());
			width = 90;
			browserList.changeStyle (style, 0, 0, margin);
			browserList.setNoOfRows ((float) (browserList.getWidth () - 5) / (width + margin));
		}
	}
	else if (selectedText.equals (BrowserProperty.getPropLocale ("BROWSER_COMBOITEM_NAMEDICON")))
	{ 
		if (style != 2)
		{
			style = 2;
			margin = (int) (30.0 * ScrnDim.hghtFtr ());
			width = 70;
			browserList.changeStyle (style, 0, 0, margin);
			browserList.setNoOfRows ((float) (browserList.getWidth () - 5) / (width + margin));
		}
	}
	else if (selectedText.equals ("UPDIR"))
	{
			setDirTreeView();
		}	
		else if (selectedText.equals ("REFRESH"))
		{
			// refreshTree runs synchronously on the event thread, with the wait cursor shown
			// around it.
			setCursor ( FontAndColorChooser.getWaitCursor ());
			refreshTree ();
			setCursor ( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
		}
		else if (selectedText.equals ("TRASHCAN"))
		{
			int validItems = 0;
			TreePath path = tree.getSelectionPath ();
			if (path == null)
				return;
			// With no list selection the trash can dialog is opened instead of moving files.
			if (browserList.getSelectedIndex () != -1)
			{
				int index = -1;
				if ( (index = browserList.getSelectedIndex ()) != -1)
				{
					int i = 0;
					String deletedFile = BrowserProperty.getProperties ("DELETED_ITEM_DIR");
					File s = new File (deletedFile);
					// Moved files are named DeletedFile<n>, numbered on from the dialog's count:
					// if it reports 3, the first file becomes DeletedFile3 and the next
					// DeletedFile4.
					int testFileNo = trashCanDialog.getNumberOfDeletedFiles ();
					int[] indices = browserList.getSelectedIndices ();
					LibViewDataModel listModel = (LibViewDataModel) browserList.getModel ();
					Object[] values = new Object[indices.length];
					try
					{
						String dirPath = s.getCanonicalPath ();
						//move the selected files into the trash directory
						for (i = 0; i < indices.length; i ++)
						{
						
							// getSelectedIndices is ascending and each successful move removes one
							// list item, so the original index minus the number already removed is
							// the item's current position: with 2 and 5 selected, after 2 is
							// removed, old 5 sits at 5 - 1 = 4.
							values[i] = browserList.getPathAtIndex (indices[i] - validItems);
							File sourceFile = new File ( (String) values[i]);
							if (sourceFile.isDirectory ())
							{
								// Directories and files whose rename fails are marked -1 and left
								// in place.
								indices[i] = -1;
							}
							else if (!sourceFile.renameTo (new File (dirPath + separator + "DeletedFile" + testFileNo)))
							{

								JOptionPane.showMessageDialog (this, BrowserProperty.getPropLocale ("BROWSERLIST_FILEDELETE_ERR_MSG"));
								indices[i] = -1;
							}
							else
							{
								listModel.remove (indices[i] - validItems);
								testFileNo ++;
								validItems ++;
							}
						}
						Debug.out ("ValidItems == " + validItems);
						int idx = 0;
						libSelectedIndex = new int[validItems];
						String[] fileArray = new String[validItems];
						// Each path is the selected tree path plus a new node holding the file
						// path; removeSiblings takes the child index from libSelectedIndex, so
						// this depends on the list and the selected node's children being in the
						// same order.
						TreePath[] paths = new TreePath[validItems];
						
						TreePath selectedPath = tree.getSelectionPath ();
						for (i = 0; i < indices.length; i ++)
						{
							if (indices[i] != -1)
							{
								libSelectedIndex[idx] = indices[i];
								Debug.out ("ValidItems == " + indices[i]);
								Debug.out ("ValidItems == " + values[i]);
								fileArray[idx] = (String) values[i];
								paths[idx] = selectedPath.pathByAddingChild (new DefaultMutableTreeNode (values[i]));
								idx ++;
							}
						}
						browserList.clearSelection ();
						trashCanDialog.updateList (fileArray);
						Debug.out ("Selected.." + paths[0]);
						Debug.out ("Libpath..." + presentDir);
			// A selected leaf is a single file node and is removed itself; otherwise the moved
			// files are removed as children of the selected directory node.
			if (((DefaultMutableTreeNode)selectedPath.getLastPathComponent()).isLeaf())
			{
				treeModel.removeNodeFromParent ( (DefaultMutableTreeNode) selectedPath.getLastPathComponent());
			}
			else
			{
						TreePath shallowest;
						while ( (shallowest = findShallowestPath (paths)) != null)
						{
							Debug.out ("shallowest.." + shallowest.getPathCount ());
							removeSiblings (shallowest, paths);
						}
			}

					} catch (Exception e)
					{
						Debug.out (this, "Exception " + e);
					}
					// Reset outside the try, so even after an exception later removeSiblings calls
					// from refreshTree go back to getIndexOfChild.
					libSelectedIndex = null;
					//Since the file is moved to trash can list, there should not be any of its preview in the infoarea
					browserInformationArea.clearInfoArea ();
				}
			}
			else
			{
				trashCanDialog.setVisible (true);
			}
	}
	return;
}
	
	/**
	 * Uses the active list's width even when the event comes from the panel or the inactive list;
	 * unlike the other row computations, it subtracts no 5 pixels, so a width of 500 in small
	 * style gives 500 / 50 = 10.
	 */
	public void componentResized(ComponentEvent e)
	{
		browserList.setNoOfRows ((float) (browserList.getWidth ()) / (width + margin));
	}
	public void componentHidden(ComponentEvent e)
	{
	}
	public void componentShown(ComponentEvent e)
	{
	}
	public void componentMoved(ComponentEvent e)
	{
	}
	
//DragGestureListener
public void dragGestureRecognized ( DragGestureEvent dge)
{
	// Uses selPath and presentDir from the last tree selection; only leaf images and .sis files
	// start a drag, carrying their path as a string.
	DefaultMutableTreeNode node =(DefaultMutableTreeNode) selPath.getLastPathComponent();
	if(node != null)
	{					
		if (node.isLeaf ())
		{
			if (BrowserFileFilter.isImage (presentDir))
			{
				StringSelection selection = new StringSelection (presentDir);

				dragSource.startDrag (dge, null, selection, this);
			}
			else if (presentDir.toLowerCase ().endsWith (".sis"))
			{				
				StringSelection selection = new StringSelection (presentDir);

				galleryDragSource.startDrag (dge, null, selection, this);
			}
		}
	}
	
	return;
}	
public void	dragEnter ( DragSourceDragEvent dsde)
{
	return;
}

public void dragDropEnd ( DragSourceDropEvent dsde)
{
	//refresh the list here
	if (presentDir.toLowerCase ().endsWith (".sis"))
	{
		browserList.deleteSisDir ();
		File directory = new File (presentDir);
		browserList.open (directory, presentDir);
	}
	return;
}

public void dragExit ( DragSourceEvent dse)
{
	return;
}

public void	dragOver ( DragSourceDragEvent dsde)
{
	return;
}
public void	 dropActionChanged ( DragSourceDragEvent dsde)
{
	return;
}
//Drop Target Listener for trash can Icon
public void dragEnter ( DropTargetDragEvent dtde)
{
	// Accepts every drag over the trash can as a move; drop checks the data itself.
	dtde.acceptDrag (DnDConstants.ACTION_MOVE);
	return;
}	

public void dragExit ( DropTargetEvent dte)
{
	return;
}
public void dragOver ( DropTargetDragEvent dtde)
{
	return;
}
public void	 dropActionChanged (DropTargetDragEvent dtde)
{
	return;
}

public void drop ( DropTargetDropEvent dtde)
{
	try
	{
		int validItems = 0;
		// The dropped string is treated as a file path. A list selection is required, and its
		// index is used both to remove the list item and as the child index under the selected
		// tree node.
		dtde.acceptDrop (DnDConstants.ACTION_MOVE);
		Transferable tr = dtde.getTransferable();
		
		String transferData = (String) tr.getTransferData (DataFlavor.stringFlavor);
		int index = -1;
		if ( (index = browserList.getSelectedIndex ()) == -1)
		{
			return;
		}
		String deletedFile = BrowserProperty.getProperties ("DELETED_ITEM_DIR");
		File s = new File (deletedFile);
		int testFileNo = trashCanDialog.getNumberOfDeletedFiles ();
		LibViewDataModel listModel = (LibViewDataModel) browserList.getModel ();
		try
		{
			String dirPath = s.getCanonicalPath ();
			File sourceFile = new File ( transferData);
			if (sourceFile.isDirectory ())
			{
				return;
			}
			else
			{
				// The post-increment uses the current count in the trash file name; a directory or
				// a failed rename ends the drop with nothing removed.
				if (!sourceFile.renameTo (new File (dirPath + separator + "DeletedFile" + testFileNo++)))
					return;
				listModel.remove (index);
				validItems ++;
			}
			String[] fileArray = {transferData};
			trashCanDialog.updateList (fileArray);
			TreePath[] paths = new TreePath[1];
			
			TreePath selectedPath = tree.getSelectionPath ();

			paths[0] = selectedPath.pathByAddingChild (new DefaultMutableTreeNode (transferData));

			// A selected leaf is the dragged file's own node and is removed itself; otherwise the
			// child at the list's selected index is removed, which assumes the list and tree
			// children are in the same order.
			if (((DefaultMutableTreeNode)selectedPath.getLastPathComponent()).isLeaf())
			{
				treeModel.removeNodeFromParent ( (DefaultMutableTreeNode) selectedPath.getLastPathComponent());
			}
			else
			{
				treeModel.removeNodeFromParent ( (DefaultMutableTreeNode) ((DefaultMutableTreeNode) selectedPath.getLastPathComponent ()).getChildAt (index));
			}
		} catch (Exception e)
		{
			Debug.out (this, "Exception " + e);
		}

	} catch(Exception e)
	{
		//
	}

	return;
}

	/**
	*	Synchronises the children of every expanded node with the file system.
	*/
	public void refreshTree ()
	{
	// Only the active tree's expandedNodes and treeModel are used, so the inactive tree is brought
	// up to date only once it becomes active and is refreshed.
	int count = 0;	
	LinkedList list = new LinkedList ();
	ArrayList fileNames = new ArrayList ();
	DefaultMutableTreeNode ChildNode = null;

	FileBrowserTreeData tempData;
	File[] fileList;
		try
		{
			if (expandedNodes.size()== 0)
			{
				return;
			}
	
			for (int index =0; index < expandedNodes.size(); index ++)
			{
				TreePath path = (TreePath) expandedNodes.get (index);
				DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode) path.getLastPathComponent ();
				String directName = ((FileBrowserTreeData) lastPathComponent.getUserObject ()).getString ();
				File dummy = new File (directName);
				File[] fileList1;
				// Paths that are no longer directories, or cannot be listed, are skipped for this
				// pass.
				if (dummy.isDirectory ())
				{
					fileList1 = dummy.listFiles();
					if (fileList1 == null)
						continue;
					count = 0;
					for (int j = 0; j < fileList1.length; j++)
					{
						if (fileList1[j].isDirectory() || (BrowserFileFilter.filter( fileList1[j].getName ())))
						{
							fileNames.add(fileList1[j]);
							count ++;
						}
					}
					// fileNames is cleared after each directory, so it holds exactly count
					// accepted entries: directories, plus files whose names pass
					// BrowserFileFilter.filter.
					fileList = (File[]) fileNames.toArray (new File[count]);
					fileNames.clear ();
					DefaultMutableTreeNode node = null;
					int numberOfChildren = lastPathComponent.getChildCount();
					// More entries than children: each entry with no child of the same canonical
					// path is appended, and nodesWereInserted reports index childCount - 1. With
					// children a.jpg and b.jpg and entries a.jpg, b.jpg and new.jpg, new.jpg is
					// added at index 2.
					if (count > numberOfChildren)
					{
						// files were added to the folder from outside
						for (int findFiles = 0; findFiles < count; findFiles ++)
						{
							//compare against all the nodes
							boolean findFlag = false;
							for (int internal = 0; internal < numberOfChildren; internal ++)
							{
								tempData = (FileBrowserTreeData) ((DefaultMutableTreeNode) lastPathComponent.getChildAt (internal)).getUserObject ();
								String str = tempData.getString ();
								if (str != null)
								{
									if (fileList[findFiles] != null && str.equals (fileList[findFiles].getCanonicalPath () ))
									{
										findFlag = true;
										break;
									}
								}
							}
							if (!findFlag)
							{
								node = null;
								if (fileList[findFiles] != null)
								{
									if (isRoot (fileList[findFiles].getName ()))
									{
										FileBrowserTreeData firstTreeData = new FileBrowserTreeData ();
															firstTreeData.setString (fileList[findFiles].getCanonicalPath ());
															firstTreeData.setIcon ("");

									    ChildNode = new DefaultMutableTreeNode(firstTreeData);
										lastPathComponent.add (ChildNode);
										treeModel.nodesWereInserted (lastPathComponent, new int[] {lastPathComponent.getChildCount ()-1});

									}
									else if (fileList[findFiles].isDirectory ())
									{
									    FileBrowserTreeData fileFoldTreeData = new FileBrowserTreeData ();
															fileFoldTreeData.setString (fileList[findFiles].getCanonicalPath ());
											      			fileFoldTreeData.setIcon ("folder");				
									    node = new DefaultMutableTreeNode(fileFoldTreeData);
										/*placeholder child so that the directory can be expanded*/
									    fileFoldTreeData = new FileBrowserTreeData ();
									    fileFoldTreeData.setString("DummyNode");
									    node.add (new DefaultMutableTreeNode(fileFoldTreeData));
									    
									    lastPathComponent.add(node);
										treeModel.nodesWereInserted (lastPathComponent, new int[] {lastPathComponent.getChildCount ()-1});
									}
									else if (BrowserFileFilter.filter (fileList[findFiles].getName ()))
									{
										FileBrowserTreeData firstTreeData = new FileBrowserTreeData ();
															firstTreeData.setString (fileList[findFiles].getCanonicalPath ());
															firstTreeData.setIcon (fileList[findFiles].getName ());
															// Unlike getChildren, the image is loaded here on
															// the calling thread, which is the event thread for
															// both the timer task and the REFRESH action.
															firstTreeData.setImage ();
									    lastPathComponent.add (new DefaultMutableTreeNode (firstTreeData));
										treeModel.nodesWereInserted (lastPathComponent, new int[] {lastPathComponent.getChildCount ()-1});
									}
								}
							}
						}
					}
					else if (count < numberOfChildren)
					{
						// Fewer entries than children: children whose stored string matches no
						// entry are collected as paths, then removed group by group through
						// findShallowestPath and removeSiblings.
						if (( (DefaultMutableTreeNode) path.getLastPathComponent ()).isLeaf ())
						{
							treeModel.removeNodeFromParent ( (DefaultMutableTreeNode) path.getLastPathComponent ());
						}
						else
						{
						// search for left over in treenode
							boolean deleteNode = true;
							DefaultMutableTreeNode nodeToDelete = null;
							for (int remove = 0; remove < numberOfChildren; remove ++)
							{
								nodeToDelete = (DefaultMutableTreeNode) lastPathComponent.getChildAt (remove);
								String str = ((FileBrowserTreeData) nodeToDelete.getUserObject ()).getString ();
								deleteNode = true;
								for (int removeIdx = 0; removeIdx < count; removeIdx ++)
								{
									if (fileList[removeIdx].getCanonicalPath ().equals (str))
									{
										deleteNode = false;
										break;
									}
								}
								if (deleteNode)
								{
									list.add (path.pathByAddingChild (nodeToDelete));
								}
								nodeToDelete = null;
							}

							TreePath[] paths = (TreePath[]) list.toArray (new TreePath[list.size ()]);
							list.clear ();
							TreePath shallowest;
							while ( (shallowest = findShallowestPath (paths)) != null)
							{
								removeSiblings (shallowest, paths);
							}
							paths = null;

						}
					}
					else
					{
						// same number of entries: remove the nodes that no longer exist, then add the new files
						DefaultMutableTreeNode dRmNode;
						// Same count: a child is stale if no entry has its path and the same
						// directory-or-file kind; stale children are removed first, then unmatched
						// entries are added. Renaming a.jpg to c.jpg with children a.jpg and b.jpg
						// removes a.jpg and adds c.jpg.
						int dRmCount = 0;
						for (int findFiles = 0; findFiles < numberOfChildren; findFiles ++)
						{
							boolean findFlag = true;
							dRmNode = (DefaultMutableTreeNode) lastPathComponent.getChildAt (findFiles);
							String str = ((FileBrowserTreeData) dRmNode.getUserObject ()).getString ();
							for (int removeIdx = 0; removeIdx < count; removeIdx ++)
							{
								if (fileList[removeIdx].getCanonicalPath ().equals (str) && fileList[removeIdx].isDirectory () == ((FileBrowserTreeData) dRmNode.getUserObject ()).isDirIcon ())
								{
									findFlag = false;
									break;
								}
							}
							if (findFlag)
							{
								list.add (path.pathByAddingChild (dRmNode));
								dRmCount ++;
							}
						}
						
						TreePath paths[] = (TreePath[]) list.toArray (new TreePath[dRmCount]);

						list.clear ();
						TreePath shallowest;						
						while ( (shallowest = findShallowestPath (paths)) != null)
						{
							removeSiblings (shallowest, paths);
						}
						// Recounted because the removals above changed the number of children.
						numberOfChildren = lastPathComponent.getChildCount();
						DefaultMutableTreeNode node1 = null;
						String str;
						for (int addCount = 0; addCount < count; addCount ++)
						{
							boolean addFlag = false;
							for (int i1 = 0; i1 < numberOfChildren; i1 ++)
							{
								str = ( (FileBrowserTreeData) ( (DefaultMutableTreeNode) lastPathComponent.getChildAt (i1)).getUserObject()).getString ();
								if (fileList[addCount].getCanonicalPath ().equals (str))
								{
									addFlag = true;
									break;
								}
							}
							if (!addFlag)
							{
								if (isRoot (fileList[addCount].getName ()))
								{
									FileBrowserTreeData fileTreeData = new FileBrowserTreeData ();
														fileTreeData.setString (fileList[addCount].getCanonicalPath ());
														fileTreeData.setIcon ("");								
								    ChildNode = new DefaultMutableTreeNode(fileTreeData);
									lastPathComponent.add (ChildNode);
									treeModel.nodesWereInserted (lastPathComponent, new int[] {lastPathComponent.getChildCount ()-1});
								}
								else if (fileList[addCount].isDirectory ())
								{
									FileBrowserTreeData dataOfDir = new FileBrowserTreeData ();
														dataOfDir.setString (fileList[addCount].getCanonicalPath ());
														dataOfDir.setIcon ("folder");				
								    node1 = new DefaultMutableTreeNode(dataOfDir);
									/*placeholder child so that the directory can be expanded*/
								    dataOfDir = new FileBrowserTreeData ();
								    dataOfDir.setString("DummyNode");
								    node1.add (new DefaultMutableTreeNode(dataOfDir));								    
								    lastPathComponent.add(node1);
									treeModel.nodesWereInserted (lastPathComponent, new int[] {lastPathComponent.getChildCount ()-1});
								}
								else if (BrowserFileFilter.filter (fileList[addCount].getName ()))
								{
									FileBrowserTreeData dataOfDir = new FileBrowserTreeData ();
														dataOfDir.setString (fileList[addCount].getCanonicalPath ());
														dataOfDir.setIcon (fileList[addCount].getName ());															
														dataOfDir.setImage ();
								    node1 = new DefaultMutableTreeNode(dataOfDir);
								    lastPathComponent.add(node1);
									treeModel.nodesWereInserted (lastPathComponent, new int[] {lastPathComponent.getChildCount ()-1});
								}
									
							}
						}
						numberOfChildren = 0;
						paths = null;
				}
      			// Per-directory state is cleared so the next expanded path starts fresh.
      			fileNames.clear ();
				lastPathComponent = null;
				dummy = null;
				fileList = null;
				}
       		}
		}  catch (Exception e){System.out.println ("Any exception !!!!!"); }
	}

	/**
	 * A static nested class, so it holds only the browser it is given and calls refreshTree on it.
	 */
	static class FileUpdate extends TimerTask
	{
		private final SkinFileBrowser browser;
		FileUpdate (SkinFileBrowser browser)
		{
			this.browser = browser;
		}
		public void run()
		{
			// invokeLater returns at once, so the timer thread posts a refresh every period even
			// while an earlier one is still queued or running on the event thread.
			SwingUtilities.invokeLater (new Runnable ()
			{
				public void run ()
				{
					browser.refreshTree ();
				}
			});
		}
	}
}
