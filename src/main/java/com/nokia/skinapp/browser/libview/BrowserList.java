package com.nokia.skinapp.browser.libview;

import com.nokia.skinapp.browser.BrowserException;
import com.nokia.skinapp.browser.BrowserFileFilter;
import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.creator.BrowserToEditor;
import com.nokia.skinapp.gallery.ISkin;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.parser.SkinReader;
import com.nokia.skinapp.sis.SISToS60SkinBuilder;
import com.nokia.skinapp.sis.SisExtractor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implements JList for browser GUI, showing the contents of a directory.
 */
public class BrowserList extends JList implements MouseListener,
                                                  MouseMotionListener,
                                                  DropTargetListener,
                                                  DragSourceListener,
                                                  DragGestureListener {
    //constant to be used to set the style.
    static int ICONS_WITH_NAMES = 2;
    
    /**
     * Defines number of rows currently visible in the view.
     */
    private float noOfRows = 1;
    /**
     * Used to hold selected index during mouse pressed.
     */
    private int row = 0;
    /**
     * Defines the display style of the list.
     */
    private int style = 0;
    /**
     * Defines width of the image margin.
     */
    private int margin = 0;
    /**
     * Defines height of the image.
     */
    private int height = (int) (30 * ScrnDim.hghtFtr());
    /**
     * Defines width of the image.
     */
    private int width = (int) (30 * ScrnDim.wdthFtr());
    /**
     * Defines path of the directory who's content is currently shown in blowser
     * list.
     */
    private String directoryPath = null;
    /**
     * Defines path of the directory where from user start browsing.
     */
    private String libdirPath = null;
    
    /*
     * Sis directory.
     */
    private String sisDirectory = null;
    
    private ButtonStateChange disable = null;
    /**
     * This is used to provide access to default ToolKit to be used to find
     * cursors, color, images etc.
     */
    private Toolkit tk = null;
    
    private Cursor cursor = null;
    /**
     * Used in phone selection dialog to keep the value of mainframe of
     * skin application.
     */
    private static JFrame parentFrame = null;
    /**
     * Defines the small size for the icons
     */
    private final int preferredSizeForSmallIcons = 40;
    /**
     * Defines the large size for the icons
     */
    private final int preferredSizeForLargeIcons = 90;
    /**
     * Defines the named size for the icons
     */
    private final int preferredSizeForNamedIcons = 70;
    
    private com.nokia.skinapp.creator.BrowserToEditor editorPane = null;
    
    //reference for the skin application gallery.
    private ISkin galleryRef = null;
    
    //contains the reference of the skin model opened from a sis file.
    private S60Skin skin = null;
    
    /**
     * This is DropTarget object which is used to implement drag-n-drop.
     */
    private DropTarget dropTarget = null;
    /**
     * This is DragSource object which is used to implement drag-n-drop.
     */
    private DragSource dragSource = null;
    
    /**
     * Sets the the properties for the browserlist.
     *
     * @param backColor specifies the background color of lib viewer view.
     */
    public BrowserList(Color backColor) {
        // Every method casts getModel() to LibViewDataModel, so the model must not be replaced
        // with another type.
        super(new LibViewDataModel());
        setCellRenderer(new LibViewRenderer(backColor));
        addMouseListener(this);
        addMouseMotionListener(this);
        
        tk = getToolkit();
        
        //setting for drag-n-drop.
        dropTarget = new java.awt.dnd.DropTarget(this, (DropTargetListener) this);
        dragSource = new DragSource();
        // Drags are recognized for move actions only.
        dragSource.createDefaultDragGestureRecognizer(this, //dnd target
                DnDConstants.ACTION_MOVE, //actions
                (DragGestureListener) this //drag gesture recognizer
                );
        // The default cell is 50 pixels, scaled to the screen factors, until changeStyle or
        // setStyle sets another size.
        setFixedCellHeight((int) (50 * ScrnDim.hghtFtr()));
        setFixedCellWidth((int) (50 * ScrnDim.wdthFtr()));
    }
    
    /**
     * Creates browser list component  with the speicfied arguments.
     *
     * @param backColor specifies the background color of lit viewer view.
     * @param paths specifies the arraylist of names for the files.
     */
    public BrowserList(ArrayList paths, Color backColor) {
        super(new LibViewDataModel());
        setCellRenderer(new LibViewRenderer(backColor));
        addMouseListener(this);
        addMouseMotionListener(this);
        //get path list from library directory.
        addData(paths);
        setIconImage();
        
        tk = getToolkit();
        
        //setting for drag-n-drop.
        dropTarget = new java.awt.dnd.DropTarget(this, (DropTargetListener) this);
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(this, //dnd target
                DnDConstants.ACTION_MOVE, //actions
                (DragGestureListener) this //drag gesture recognizer
                );
        setFixedCellHeight((int) (50 * ScrnDim.hghtFtr()));
        setFixedCellWidth((int) (50 * ScrnDim.wdthFtr()));
    }
    
    /**
     * Constructor for the BrowserList.
     *
     * @param directory Defines path of the directory to be shown in browser
     * list.
     * @param backColor Defines colour of the background for browser list.
     */
    public BrowserList(String directory, Color backColor) throws BrowserException {
        super(new LibViewDataModel());
        directoryPath = directory;
        // The starting directory becomes the library root, where the up-level button is disabled.
        libdirPath = directoryPath;
        setCellRenderer(new LibViewRenderer(backColor));
        addMouseListener(this);
        addMouseMotionListener(this);
        
        //get path list from library directory.
        extractFileList(directoryPath);
        setIconImage();
        
        tk = getToolkit();
        
        //setting for drag-n-drop.
        dropTarget = new java.awt.dnd.DropTarget(this, (DropTargetListener) this);
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(this, //dnd target
                DnDConstants.ACTION_MOVE, //actions
                (DragGestureListener) this //drag gesture recognizer
                );
        setFixedCellHeight((int) (50 * ScrnDim.hghtFtr()));
        setFixedCellWidth((int) (50 * ScrnDim.wdthFtr()));
    }
    
    /**
     * Sets the path list of specified directory.
     *
     * @param paths specifies the path list of directory
     */
    public void setPathList(ArrayList paths) {
        /**
         * Clear the previous directory items.
         */
        LibViewDataModel model = (LibViewDataModel) getModel();
        model.clear();
        /**
         * add the specfied  list of directory items.
         */
        addData(paths);
        setIconImage();
        clearSelection();
    }
    
    /**
     * Set the path of a given directory.
     *
     * @param directory Specifies the directory path.
     */
    public void setDirectoryPath(String directory) throws BrowserException {
        /**
         *  First clear current list.
         */
        LibViewDataModel model = (LibViewDataModel) getModel();
        model.clear();
        directoryPath = directory;
        //get path list from library directory.
        extractFileList(directoryPath);
        setIconImage();
        clearSelection();
    }
    
    /**
     * Set content of library directory.
     *
     * @param directory Set the contains of library directory.
     * @param directoryContents Specifies the files & Folder of specified
     * library directory.
     */
    public void setLibraryContents(String directory, ArrayList directoryContents)
                                                            throws BrowserException {
        //first clear current list.
        LibViewDataModel model = (LibViewDataModel) getModel();
        model.clear();
        directoryPath = directory;
        //get path list from library directory.
        extractFileList(directoryPath);
        //get path list from library directory.
        addData(directoryContents);
        setIconImage();
        clearSelection();
    }
    
    /**
     * Get the path of the display directory.
     *
     * @return the path of the directory.
     */
    public String getDirectoryPath() {
        return directoryPath;
    }
    
    /**
     * Adds the given items which lie in the current directory to the list.
     *
     * @param inputArray specifies current directory item list.
     */
    public void refreshList(String[] inputArray) {
        try {
            LibViewDataModel model = (LibViewDataModel) getModel();
            //set current dimension. This is needed if dimenstion has been changed.
            model.setDimension(style, width, height, margin);
            /* Get canonical path for the current directory, to compare it with
             * the parent directory of each input item.
             */
            String currentDirectoryPath = (new File(directoryPath)).getCanonicalPath();
            String someDirectory = null;
            int lastIndex = 0;
            
            if (inputArray != null) {
                
                // Only items whose parent directory text equals the canonical current directory
                // are added, so input paths must be in canonical form. For example, "C:\lib\a.bmp"
                // is added when the current directory is "C:\lib". An exception on any item, such
                // as a path with no separator, ends the whole refresh through the catch below.
                for (int count = inputArray.length - 1; count >= 0; count--) {
                    
                    lastIndex = inputArray[count].lastIndexOf(File.separator);
                    someDirectory = inputArray[count].substring(0, lastIndex);
                    
                    if (currentDirectoryPath.equals(someDirectory)) {
                        //add with null type and set the icon of the last added item.
                        model.add(null, inputArray[count]);
                        // Sets the icon right after the add, so it applies to the item just added.
                        model.setLastImageIcon();
                    }
                }
            }
            clearSelection();
            
        } catch (Exception ex) {
            Debug.out("Unable to refresh");
        }
    }
    
    /**
     * Set reference of object which is used to set button enable/disable.
     *
     * @param disable Specifices the reference of ButtonStateChange used to
     * set enable/disable.
     */
    public void setButtonDisabler(ButtonStateChange disable) {
        this.disable = disable;
    }
    
    /**
     * Set refernce of editor pane.
     *
     * @param pane specifies the editor pane.
     */
    public void setEditor(BrowserToEditor pane) {
        editorPane = pane;
    }
    
    /**
     * Set the refernce of gallery.
     *
     * @param mainFrame specifies the gallery refernce.
     */
    public void setGallery(JFrame mainFrame) {
        // parentFrame is static, so the last frame set here owns the phone dialog of every
        // BrowserList.
        parentFrame = mainFrame;
    }
    
    /**
     * Get the path of the currently selected items from data list.
     *
     * @return the path of currently selcted items
     */
    public String[] getSelectedItems() {
        String[] pathArray = null;
        int[] indexArray = this.getSelectedIndices();
        LibViewDataModel model = (LibViewDataModel) getModel();
        
        pathArray = new String[indexArray.length];
        
        for (int count = 0; count < indexArray.length; count++) {
            pathArray[count] = model.getPathOfElement(indexArray[count]);
        }
        
        return pathArray;
    }
    
    /**
     * This routine gets all files and folders from the specified folder and
     * which is set to JList passed takes fullpath of the directory and not
     * extract any item from child directory.
     *
     * @param directory Directory Path which is to be checked.
     * @exception BrowserException
     */
    private void extractFileList(String directory) throws BrowserException {
        /**
         * First check whether directory is null or not.
         */
        if (directory == null) {
            return;
        }
        // The wait cursor stays until setIconImage resets it.
        setCursor(FontAndColorChooser.getWaitCursor());
        LibViewDataModel model = (LibViewDataModel) getModel();
        //set current dimension. This is needed if dimenstion has been changed.
        model.setDimension(style, width, height, margin);
        try {
            File rootDir = new File(directory);
            if (rootDir.isDirectory()) {
                String[] list = rootDir.list();
                for (int count = 0; count < list.length; count++) {
                    
                    // Canonical paths are stored so they match the canonical directory comparison
                    // in refreshList.
                    File tempFile = new File(rootDir.getAbsolutePath()
                            + File.separator + list[count]);
                    
                    if (tempFile.isDirectory()) {
                        model.add("folder", tempFile.getCanonicalPath());
                    } else {
                        if (BrowserFileFilter.filter(tempFile.getName())) {
                            model.add("file", tempFile.getCanonicalPath());
                        }
                    }
                }
            } else {
                // A path that is not a directory, including one that does not exist, is listed as
                // a single file only when it passes the file filter.
                if (BrowserFileFilter.filter(rootDir.getName())) {
                    model.add("file", rootDir.getCanonicalPath());
                }
            }
        } catch (IOException ex) {
            // Reached when a canonical path cannot be resolved. Entries added before the failure
            // stay in the model.
            throw new BrowserException(BrowserProperty.getPropLocale("VIEWDATAINFORMATION_FILEREAD_ERR_MSG"));
        }
    }
    
    /**
     * Set Icon to particular entries or all entries in case of no start index &
     * end index.
     */
    private void setIconImage() {
        setIconImage(0, ((LibViewDataModel) getModel()).getSize());
    }
    
    /**
     * Set Icon to particular entries.
     *
     * @param beginIndex specifies the starting index from where icon needs to be set.
     * @param endIndex specifies the ending index upto the icon needs to be set.
     */
    public void setIconImage(final int beginIndex, final int endIndex) {
        final LibViewDataModel model = (LibViewDataModel) getModel();
        // Icons load on a separate thread so the list can show entries before their images are
        // ready. Priority 3 lies between Thread.MIN_PRIORITY (1) and Thread.NORM_PRIORITY (5).
        // Exceptions from loading are swallowed.
        Thread t = new Thread() {
            public void run() {
                try {
                    //load icons at below normal priority.
                    this.setPriority(3);
                    model.setImageIcon(beginIndex, endIndex);
                } catch (Exception e) {
                }
            }
        };
        t.start();
        // Restores the default cursor right after the loader thread starts, not when loading
        // finishes. This also clears the wait cursor set by extractFileList, so callers run
        // setIconImage after it.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * This adds the data from the given ArrayList to the internal data model.
     *
     * @param dataArray list to be added to the internal data model
     */
    public void addData(ArrayList dataArray) {
        LibViewDataModel model = (LibViewDataModel) getModel();
        //set current dimension. This is needed if dimenstion has been changed.
        model.setDimension(style, width, height, margin);
        try {
            if (dataArray != null) {
                
                for (int count = 0; count < dataArray.size(); count++) {
                    // Entries get a null type, unlike the "folder" and "file" types set by
                    // extractFileList. An IOException from add is logged, and the remaining
                    // entries are skipped.
                    model.add(null, (String) dataArray.get(count));
                }
            }
        } catch (IOException ex) {
            Debug.out("VIEWDATAINFORMATION_FILEREAD_ERR_MSG");
        }
    }
    
    /**
     * This sets the current style of the JList.
     *
     * @param style Defines the current style of the JList.
     * @param width Defines width of the image icon.
     * @param height Defines height of the image icon.
     * @param margin Specifies marging of the image icon.
     */
    public void changeStyle(final int style, final int width,
            final int height, int margin) {
        final LibViewDataModel model = (LibViewDataModel) getModel();
        this.style = style;
        this.width = width;
        this.height = height;
        this.margin = margin;
        
        // The restyling thread uses the width and height passed in, which may be 0, not the preset
        // sizes chosen below.
        new Thread(
                new Runnable() {
            public void run() {
                model.changeImageIconStyle(style, width, height);
            }
        }).start();
        // When both width and height are non-zero, the cell is the icon size plus margin; for
        // example, width 60 and margin 10 give a 70-wide cell. Otherwise the style picks a preset:
        // 0 gives 40, 1 gives 90 and 2 gives 70, each plus the margin. Any other style leaves the
        // cell size unchanged.
        if (width != 0 && height != 0) {
            setFixedCellHeight(height + this.margin);
            setFixedCellWidth(width + this.margin);
        } else {
            switch (style) {
                case 0: //ICONS_ONLY:
                    this.width = preferredSizeForSmallIcons;
                    this.height = preferredSizeForSmallIcons;
                    setFixedCellHeight(preferredSizeForSmallIcons + margin);
                    setFixedCellWidth(preferredSizeForSmallIcons + margin);
                    break;
                case 1:
                    this.width = preferredSizeForLargeIcons;
                    this.height = preferredSizeForLargeIcons;
                    setFixedCellHeight(preferredSizeForLargeIcons + margin);
                    setFixedCellWidth(preferredSizeForLargeIcons + margin);
                    break;
                case 2: //ICONS WITH TEXT
                    this.width = preferredSizeForNamedIcons;
                    this.height = preferredSizeForNamedIcons;
                    setFixedCellHeight(preferredSizeForNamedIcons + margin);
                    setFixedCellWidth(preferredSizeForNamedIcons + margin);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * This sets the current style of the JList.
     *
     * @param style Defines the current style of the JList.
     * @param width Defines width of the image icon.
     * @param height Defines height of the image icon.
     * @param margin Specifies marging of the image icon.
     */
    public void setStyle(final int style, final int width,
            final int height, int margin) {
        this.style = style;
        this.width = width;
        this.height = height;
        this.margin = margin;
        if (width != 0 && height != 0) {
            setFixedCellHeight(height + margin);
            setFixedCellWidth(width + margin);
        } else {
            switch (style) {
                // Unlike changeStyle, a preset here only sets the cell size. The width and height
                // fields keep the passed zeros, and no icon restyling is started.
                case 0: //ICONS_ONLY:
                    setFixedCellHeight(preferredSizeForSmallIcons + margin);
                    setFixedCellWidth(preferredSizeForSmallIcons + margin);
                    break;
                case 1:
                    setFixedCellHeight(preferredSizeForLargeIcons + margin);
                    setFixedCellWidth(preferredSizeForLargeIcons + margin);
                    break;
                case 2: //ICONS WITH TEXT
                    setFixedCellHeight(preferredSizeForNamedIcons + margin);
                    setFixedCellWidth(preferredSizeForNamedIcons + margin);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Moves up to the parent directory and disables the button when the
     * library directory is reached.
     */
    public void goUpOneLevel(String libPath) throws BrowserException {
        try {
            if (directoryPath != null) {
                File tempDirectory = new File(directoryPath);
                // The path is made canonical before taking the parent, so relative and ".." parts
                // resolve to the real parent directory.
                tempDirectory = new File(tempDirectory.getCanonicalPath());
                // At a filesystem root the parent is null. setDirectoryPath then clears the list
                // and extractFileList returns early.
                setDirectoryPath(tempDirectory.getParent());
                ((LibViewDataModel) getModel()).changeImageIconStyle(style, width, height);
                File libDir = new File(libPath);
                libdirPath = libDir.getCanonicalPath();
                // disable must have been set through setButtonDisabler before this point is
                // reached with the library directory.
                if (libdirPath.equals(directoryPath)) {
                    disable.disableButton(true);
                }
            }
        } catch (IOException ex) {
            Debug.out("Exception from getCanonicalPath" + ex.getMessage());
        }
    }
    /**
     * Gropup the items which are selected in browser list.
     *
     * @exception BrowserException.
     */
    public void groupSelectedItems() throws BrowserException {
        /**
         * Get the selected items and previous data list.
         */
        String name = "";
        int[] indexArray = getSelectedIndices();
        LibViewDataModel model = (LibViewDataModel) getModel();
        /**
         * create new directory.
         */
        File dirName = getUniqueDirectory();
        // Fails before any file is moved, so on this error neither the directory nor the model has
        // changed.
        if (!dirName.mkdir()) {
            throw new BrowserException(BrowserProperty.getPropLocale("BROWSERLIST_DIRCREATE_ERR_MSG"));
        }
        /**
         * Move all the selected Items with in the new directory.
         */
        try {
            // The new folder entry is added before the selected entries are removed. Selected
            // indices are taken before this call and the removals below only touch those
            // positions, so a later remove relies on this folder entry being the last element.
            model.add("folder", dirName.getCanonicalPath());
            for (int count = 0; count < indexArray.length; count++) {
                File tempFile = new File(model.getPathOfElement(indexArray[count]));
                // Each selected item keeps its own data name inside the new directory.
                tempFile.renameTo(new File(dirName.getCanonicalPath() + File.separator + ((ViewDataInformation) model.getElementAt(indexArray[count])).getDataName()));
            }
            for (int count = 0; count < indexArray.length; count++) {
                // getSelectedIndices returns indices in ascending order, and each removal shifts
                // the later entries down by one, so the count of entries already removed is
                // subtracted. For example, selected 2, 5 and 7 are removed as 2, then 4, then 5.
                model.remove(indexArray[count] - count);
            }
            name = JOptionPane.showInputDialog(this, BrowserProperty.getPropLocale("BROWSERLIST_DIRCREATE_INPUT_MSG"));
            if (name != null && !name.trim().equals("")) {
                // Drops the last element, which is expected to be the generated folder entry, and
                // re-adds it under the name the user entered. When the user cancels or enters only
                // blanks, the folder keeps its generated "New Folder" name.
                model.remove(model.getSize() - 1);
                dirName.renameTo(new File(directoryPath.trim() + File.separator + name));
                model.add("folder", directoryPath.trim() + File.separator + name);
            }
        } catch (Exception ex) {
            throw new BrowserException(BrowserProperty.getPropLocale("BROWSERLIST_FILEMOVE_ERR_MSG."));
        }
        repaint();
    }
    
    /**
     * This provides new name of the directory, for creation of directory.
     *
     * @return File, which is new File(FullPath);
     */
    private File getUniqueDirectory() {
        
        File dirName = new File(directoryPath + File.separator + "New Folder");
        int count = 0;
        // Returns the first free name. If "New Folder" and "New Folder1" exist, the result is "New
        // Folder2".
        while (dirName.exists()) {
            //try "New Folder1", "New Folder2" and so on.
            count++;
            String name = "New Folder" + count;
            dirName = new File(directoryPath + File.separator + name);
        }
        
        return dirName;
    }
    /**
     * Delete selected items.
     *
     * @exception BrowserException.
     */
    public void deleteSelectedItems(int fileSeqNumber) throws BrowserException {
        int[] indexArray = getSelectedIndices();
        int counter = 0;
        
        String deletePropertyKey = "DELETED_ITEM_DIR";// conatins full path of deleted Directory
        String deleteItemPath = BrowserProperty.getProperties(deletePropertyKey);
        File deleteDirectory = new File(deleteItemPath);
        LibViewDataModel model = (LibViewDataModel) getModel();
        try {
            String fullPath = deleteDirectory.getCanonicalPath() + "/";
            for (counter = 0; counter < indexArray.length; counter++) {
                // Reads the path with the same shifted index that the next line removes. Indices
                // are ascending, so after counter removals the original entry indexArray[counter]
                // sits at indexArray[counter] - counter.
                File tempFile = new File(model.getPathOfElement(indexArray[counter] - counter));
                model.remove(indexArray[counter] - counter);
                // Each deleted item is moved into the deleted-items directory under a sequential
                // name. For example, fileSeqNumber 3 with three selected items gives DeletedFile3,
                // DeletedFile4 and DeletedFile5.
                tempFile.renameTo(new File(fullPath + "DeletedFile" + fileSeqNumber));
                fileSeqNumber++;
            }
            clearSelection();
        } catch (Exception ex) {
            throw new BrowserException(BrowserProperty.getPropLocale("BROWSERLIST_FILEDELETE_ERR_MSG") + " " + model.getPathOfElement(indexArray[counter]));
        }
    }
    
    /**
     * Get the path of the item which is present at that particular index.
     *
     * @param index specifies index of the row selected
     * @return path of the item corresponding to the index.
     */
    public String getPathAtIndex(int index) {
        return ((LibViewDataModel) getModel()).getPathOfElement(index);
    }
    
    /**
     * Set the numbers of rows visible in view port.
     *
     * @param rows specifies numbers of rows needs to be shown.
     */
    
    public void setNoOfRows(float rows) {
        // Values below 1 are stored as 1, and the list repaints only when the value changes.
        if (rows != noOfRows) {
            if (rows < 1) {
                noOfRows = 1;
            } else {
                noOfRows = rows;
            }
            repaint();
        }
    }
    /**
     * Get the value of noof rows.
     *
     * @return the value of noof rows.
     */
    public float getNoOfRows() {
        return noOfRows;
    }
    
    /**
     * Asks the user to select phone models and adds them to the given set.
     */
    private void getSelectedPhoneSet(Set tempSet) {
        //create dialog for phone selection
        final JDialog phoneSelectionDialog = new JDialog(parentFrame);
        //for creating the phone selection dialog.
        JPanel panel = new JPanel();
        
        //populate list with available phone models.
        String[] phones = getPhoneModels();
        final JList phoneList = new JList(phones);
        
        phoneList.setPreferredSize(new Dimension(180, 120));
        phoneList.setMinimumSize(new Dimension(180, 120));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        //setting the layout for the phone selection dialog
        JPanel linkPanel = new JPanel();
        linkPanel.add(phoneList);
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton(BrowserProperty.getPropLocale("CREATE_NEW_SKIN_BUTTON_OK"));
        JButton cancelButton = new JButton(BrowserProperty.getPropLocale("CREATE_NEW_SKIN_BUTTON_CANCEL"));
        //set the font for the buttons
        okButton.setFont(FontAndColorChooser.getFontForSelectionsInList());
        cancelButton.setFont(FontAndColorChooser.getFontForSelectionsInList());
        //Adjust the alignment of the buttons.
        okButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        cancelButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        panel.add(linkPanel);
        panel.add(buttonPanel);
        
        //sets the border for the phone selecyion panel.
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createLineBorder(Color.black),
                BrowserProperty.getPropLocale("PHONE_SELECTION_HEADING")));
        //adding the panel to the main dialog
        phoneSelectionDialog.getContentPane().add(panel);
        //Adjust the alignments.
        linkPanel.setAlignmentX(JPanel.RIGHT_ALIGNMENT);
        buttonPanel.setAlignmentX(JPanel.RIGHT_ALIGNMENT);
        int offset = getWidth();
        if (getWidth() < 200) {
            offset = 210;
        }
        //sets the bounds for the phone selection dialog.
        phoneSelectionDialog.setBounds((int) (ScrnDim.srnWdth() - offset),
                250, 200, 200);
        phoneSelectionDialog.setResizable(false);
        //removing the title bar for the phone selection dialog.
        phoneSelectionDialog.setUndecorated(true);
        //listener to handle the ok button event.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Object[] selectedModels = phoneList.getSelectedValues();
                for (int index = 0; index < selectedModels.length; index++) {
                    tempSet.add(selectedModels[index]);
                }
                phoneSelectionDialog.setVisible(false);
                phoneSelectionDialog.dispose();
            }
        });
        //listener to handle the cancel button event.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                phoneSelectionDialog.setVisible(false);
                phoneSelectionDialog.dispose();
            }
        });
        
        // Modality is set before showing, so setVisible blocks until OK or Cancel disposes the
        // dialog.
        phoneSelectionDialog.setModal(true);
        phoneSelectionDialog.setVisible(true);
    }
    
    
    /**
     * Gets current phone models present in computer.
     *
     * @return list of phone present as an array of String.
     */
    private String[] getPhoneModels() {
        String phonesDir = null;
        File tempFile = null;
        String configDir = SkinAppBundle.getPropBundle().
                getString("CONFIG_DIR");
        phonesDir = configDir + File.separator + "phones";
        //create file desriptor from the above path
        tempFile = new File(phonesDir);
        //get the file list of the file
        String[] phonesAvailable = tempFile.list();
        // The result has one slot per directory entry. Entries not ending in ".xml" leave null at
        // their position.
        String[] phoneModels = new String[phonesAvailable.length];
        
        for (int index = 0; index < phonesAvailable.length; index++) {
            //consider only the file with .xml extension
            if (phonesAvailable[ index ].endsWith(".xml")) {
                //remove the last four characters in the file name since that is .xml
                phoneModels[ index ] = phonesAvailable[ index ].substring(
                        0, phonesAvailable[ index ].length() - 4);
            }
        }
        return phoneModels;
    }
    
    /**
     * Sets the reference of frame.
     *
     * @param parent specifies the reference of the parent frame.
     */
    public void setModelFrame(ISkin parent) {
        galleryRef = parent;
    }
    
    /**
     * Returns the reference of the model.
     *
     * @return the reference of the model.
     */
    public S60Skin getSkin() {
        return skin;
    }
    
    /**
     * Deletes the sis directory. 
     */
    public void deleteSisDir() {
        try {
            // The extracted directory is kept while Debug.isDebugged() is true.
            if (!Debug.isDebugged() && sisDirectory != null) {
                SkinAppUtils.deleteDirectory(sisDirectory);
                sisDirectory = null;
            }
        } catch (Exception ex) {
            Debug.out(this, "Unable to delete");
        }
    }
    
    /**
     * mouse entered on the browser list.
     *
     * @param e MouseEvent.
     */
    public void mouseEntered(MouseEvent e) {
    }
    
    /**
     * mouse exited from the browser list.
     *
     * @param e MouseEvent.
     */
    public void mouseExited(MouseEvent e) {
    }
    
    /**
     * Called when mouse is pressed in the browser list.
     *
     * @param e MouseEvent.
     */
    public void mousePressed(MouseEvent e) {
        
        int index = locationToIndex(e.getPoint());
        
        // This row is reused by mouseClicked, dragGestureRecognized and dragDropEnd.
        row = index;
    }
    
    /**
     * Called when mouse is released from the browser list.
     *
     * @param e MouseEvent.
     */
    public void mouseReleased(MouseEvent e) {
    }
    
    /**
     * Called when mouse is clicked on the browser list.
     *
     * @param e MouseEvent.
     */
    public void mouseClicked(MouseEvent e) {
        int index = locationToIndex(e.getPoint());
        
        try {
            // Acts only on a double click. row comes from mousePressed, and locationToIndex gives
            // -1 there when the list is empty.
            if (row != -1 && e.getClickCount() == 2) {
                File tempDirectory = new File(getPathAtIndex(index));
                if (tempDirectory.isDirectory()) {
                    setDirectoryPath(getPathAtIndex(index));
                    if ("ListAtBrowser".equals(getName())) {
                        // Stores the number of cells that fit across the list. For example, a
                        // 400-pixel list with width 70 and margin 10 gives 395 / 80 = 4.9375.
                        // setNoOfRows raises any value below 1 to 1.
                        setNoOfRows((float) (this.getWidth() - 5) / (width + margin));
                        //sets the width to default for folder style
                        changeStyle(style, 0, 0, margin);
                    } else {
                        setNoOfRows((float) (this.getWidth() - 10) / (width + margin));
                        changeStyle(style, width, height, margin);
                    }
                    if (disable != null) {
                        // The button is disabled only when the list shows the directory the
                        // browsing started from.
                        if (directoryPath.equals(libdirPath)) {
                            disable.disableButton(true);
                        } else {
                            disable.disableButton(false);
                        }
                    }
                    repaint();
                } else {
                    // The extension check ignores case here.
                    if (getPathAtIndex(index).toLowerCase().endsWith(".sis")) {
                        //create new skin from sis and open in gallery.
                        deleteSisDir();
                        open(tempDirectory, getPathAtIndex(index));
                    } else if (editorPane != null && BrowserFileFilter.isImage(getPathAtIndex(index))) {
                        editorPane.updateImageEditor(getPathAtIndex(index));
                    }
                }
            }
        } catch (BrowserException ex) {
            // Errors from changing directory are shown to the user rather than passed on.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
    
    public void open(File tempDirectory, String pathAtIndex) {
        try {
            skin = new S60Skin();
            SkinReader skinReader = new SkinReader();
            Set tempSet = new HashSet();
            // Blocks on the modal phone dialog. Choosing no model, or cancelling, returns from
            // open with nothing loaded.
            getSelectedPhoneSet(tempSet);
            if (tempSet.isEmpty() == true) {
                return;
            }
            skinReader.buildNewSkinInfo(skin, tempSet);
            SISToS60SkinBuilder builder = new SISToS60SkinBuilder();
            // The skin name is the file name without its last extension, with spaces later turned
            // into underscores. For example, "My Skin.sis" becomes "My_Skin". A name with no '.'
            // throws here, and the exception is printed and shown by the catch below.
            String skinName = tempDirectory.getName().substring(0, tempDirectory.getName().lastIndexOf("."));
            // The extraction directory is remembered so deleteSisDir can remove it before the next
            // open.
            sisDirectory = SkinAppUtils.generateUniqueDirectoryName(SkinAppUtils.getTempDirectory(),
                    skinName.trim().replace(' ', '_'));
            skin.setSkinDir(sisDirectory);
            skin.setCopyDisabled(true);
            // Send to Phone sends the opened package itself.
            skin.setAttribute("sisfile", pathAtIndex);
            if (!new File(skin.getSkinDir()).exists()) {
                SkinAppUtils.createDirectory(skin.getSkinDir());
            }
            // A file that is no package was reported by the extractor, and is not shown.
            if (new SisExtractor(pathAtIndex, skin.getSkinDir(), skin, builder).isExtracted()) {
                fireSelectionValueChanged(getSelectedIndex(), getSelectedIndex(),
                        false);
                galleryRef.loadSkinInGallery(skin, false);
            }
            // The skin reference is cleared after handing it to the gallery, so getSkin returns
            // null outside open.
            skin = null;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            skin = null;
            deleteSisDir();
            JOptionPane.showMessageDialog(this, e.toString());
        }
    }
    
    /**
     * Called when mouse is moved on the browser list.
     *
     * @param e MouseEvent.
     */
    public void mouseMoved(MouseEvent e) {
    }
    
    /**
     * Called when mouse is dragged on the browser list.
     *
     * @param e MouseEvent.
     */
    public void mouseDragged(MouseEvent e) {
        // Keeps the selection on the pressed row while dragging, so the highlighted item matches
        // the one being dragged.
        setSelectedIndex(row);
    }
    
    /**
     * Called when mouse is entered DragEnter on the browser list.
     *
     * @param e DropTargetDragEvent.
     */
    public void dragEnter(DropTargetDragEvent e) {
        e.acceptDrag(DnDConstants.ACTION_MOVE);
    }
    
    /**
     * Called when mouse is Exit the DragExit on the browser list.
     *
     * @param e DropTargetEvent.
     */
    public void dragExit(DropTargetEvent e) {
    }
    
    /**
     * Called when mouse is Exit the DragEnter on the browser list.
     *
     * @param e DropTargetDragEvent.
     */
    public void dragOver(DropTargetDragEvent e) {
    }
    
    /**
     * Called when mouse is Exit the Drop on the browser list.
     *
     * @param e DropTargetDropEvent.
     */
    public void drop(DropTargetDropEvent e) {
        try {
            Transferable tr = e.getTransferable();
            if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                String s = (String) tr.getTransferData(DataFlavor.stringFlavor);
                if (s.toLowerCase().endsWith(".sis")) {
                    e.rejectDrop();
                    return;
                }
                
                // The dropped text is read as "existing,new". The part before the first comma is
                // the file to move, and the part after it is its new path, which is then listed.
                // For example, "a\x.bmp,b\x.bmp" moves a\x.bmp to b\x.bmp.
                int commaIndex = s.indexOf(',');
                if (commaIndex != -1) {
                    String strDest = null;
                    strDest = s.substring(0, commaIndex);
                    String strSource = null;
                    strSource = s.substring(commaIndex + 1, s.length());
                    File fileDest = new File(strDest);
                    if (!fileDest.isDirectory()) {
                        // The drop is accepted before the rename, and dropComplete reports whether
                        // renameTo succeeded.
                        e.acceptDrop(DnDConstants.ACTION_MOVE);
                        if (fileDest.renameTo(new File(strSource))) {
                            LibViewDataModel listBase = (LibViewDataModel) getModel();
                            listBase.add(null, strSource);
                            listBase.setLastImageIcon();
                            clearSelection();
                            e.getDropTargetContext().dropComplete(true);
                        } else {
                            e.getDropTargetContext().dropComplete(false);
                        }
                    } else {
                        e.rejectDrop();
                    }
                } else {
                    e.rejectDrop();
                }
            } else {
                e.rejectDrop();
            }
        } catch (IOException ex) {
            System.err.println("Exception" + ex.getMessage());
            e.rejectDrop();
        } catch (UnsupportedFlavorException ufe) {
            System.err.println("Exception" + ufe.getMessage());
            e.rejectDrop();
        }
    }
    
    /**
     * Called when mouse is Exit the actionChange on the browser list.
     *
     * @param e DropTargetDragEvent.
     */
    public void dropActionChanged(DropTargetDragEvent e) {
    }
    
    /**
     * Called when mouse is draged for the dragsource on the browser list.
     *
     * @param e DragGestureEvent.
     */
    public void dragGestureRecognized(DragGestureEvent e) {
        // The drag uses the row recorded on mouse press, not the current selection. Only images
        // and .sis files start a drag, and the payload is the plain path.
        int Indx = row;
        
        String strSel = getPathAtIndex(Indx);
        
        if (strSel != null) {
            if (BrowserFileFilter.isImage(strSel) || strSel.toLowerCase().endsWith(".sis")) {
                StringSelection text = new StringSelection(strSel);
                dragSource.startDrag(e, null, text, this);
            } else {
                Debug.out(this, "Selected one is not image.");
            }
        } else {
            Debug.out(this, "Nothing is selected.");
        }
    }
    
    /**
     * Called when mouse is dragDropEnd on the browser list.
     *
     * @param e DragSourceDropEvent.
     */
    public void dragDropEnd(DragSourceDropEvent e) {
        // When a drag of a .sis item ends, the file is opened whatever the drop result was.
        String pathAtIndex = getPathAtIndex(row);
        if (pathAtIndex.toLowerCase().endsWith(".sis")) {
            File tempFile = new File(pathAtIndex);
            deleteSisDir();
            open(tempFile, pathAtIndex);
        }
    }
    
    /**
     * Called when mouse is dragEnter on the browser list.
     *
     * @param e DragSourceDragEvent.
     */
    public void dragEnter(DragSourceDragEvent e) {
    }
    
    /**
     * Called when mouse is exited from the drag event, on the browser list.
     *
     * @param e DragSourceEvent.
     */
    public void dragExit(DragSourceEvent e) {
    }
    
    /**
     * Called when mouse is dragOver for the dragsource on the browser list.
     *
     * @param e DragSourceDragEvent.
     */
    public void dragOver(DragSourceDragEvent e) {
    }
    
    /**
     * Called when mouse is dropActionChanged on the browser list.
     *
     * @param e DragSourceDragEvent.
     */
    public void dropActionChanged(DragSourceDragEvent e) {
    }
}
