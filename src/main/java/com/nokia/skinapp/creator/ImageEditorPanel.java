/*
 * Builds the creation view, where the user edits a skin's elements, and routes selections between
 * its parts. The constructor lays out a task area, a component list, an element list, a preview
 * canvas, two function rows and the editing area at fixed ScrnDim positions. A component group
 * selection fills the component list through compGrpSelected, a component click fills the element
 * list, and an element click loads images into the editing area. The flags bDone, bUpdate,
 * bRefresh, bMultipleElem and bDropMultiElem are set around calls into the lists and the task
 * area, so singleClick and compGrpSelected know which path to take. Drops onto the editing area
 * either select elements by index or copy images between skins and then save. Each save wakes a
 * background thread that rebuilds the preview reader on the event thread, and a second thread
 * refreshes the preview each time preview() is called.
 */
package com.nokia.skinapp.creator;

import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.browser.EditorToBrowser;
import com.nokia.skinapp.browser.myworks.MyWorksSkinManager;
import com.nokia.skinapp.checkout.CheckoutDialog;
import com.nokia.skinapp.checkout.FixListWindow;
import com.nokia.skinapp.creationpreview.CreationCanvas;
import com.nokia.skinapp.creationpreview.CreationScrollViewer;
import com.nokia.skinapp.creationpreview.PreviewListener;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.editingarea.SkinEditingAreaContainer;
import com.nokia.skinapp.gallery.CreateNewSkinFuncRow;
import com.nokia.skinapp.gallery.CreateToolBoxFuncRow;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.gallery.INewSkin;
import com.nokia.skinapp.gallery.ISkin;
import com.nokia.skinapp.gallerypreview.PreviewSkinsReader;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinFileUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.jaiscrolls.ComponentList;
import com.nokia.skinapp.jaiscrolls.ComponentListScrollViewer;
import com.nokia.skinapp.jaiscrolls.ElementList;
import com.nokia.skinapp.jaiscrolls.ElementListScrollViewer;
import com.nokia.skinapp.jaiscrolls.ImageObject;
import com.nokia.skinapp.jaiscrolls.MouseAction;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.ComponentGroup;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.model.Task;
import com.nokia.skinapp.model.ToolBox;
import com.nokia.skinapp.taskarea.TaskController;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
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
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.TiledImage;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/////////////////////////////////////////////////////////////////////////////
// Used to show the creation view details.

public  class ImageEditorPanel extends JPanel implements ITaskListListener, MouseAction,BrowserToEditor,
                                                    DropTargetListener, INewSkin,ICheckoutListener {

    /**
     * Replaced in the constructor by the area that panel owns, so this field and
     * panel.getSkinEditingArea() name the same editing area that receives images, drops and both
     * function rows.
     */
    private SkinEditingArea skinEditingArea = null;
    /**
     * Container built from the editing-area rectangle; it is added to this panel last and
     * repainted when component lines are switched off.
     */
    private SkinEditingAreaContainer panel = null;

    private CreateNewSkinFuncRow newSkinFuncRow = null;
    private CreateToolBoxFuncRow toolBoxFuncRow = null;

    /**
     * Created with this panel as its listener. The refresh methods call its update between flag
     * changes so that the callbacks that follow select the wanted component and element.
     */
    TaskController taskArea = null;

    private ComponentList componentList = null;
    private ElementList elementList = null;
    private CreationCanvas previewPanel;
    /**
     * List names handed to the list constructors. singleClick compares its list name with the same
     * literal text, so these values and those literals have to stay equal.
     */
    private static String COMPONENTS = "Components";
    private static String ELEMENTS = "Elements";
    private static String PREVIEW = "Preview";

    private static UIDefaults defaults = UIManager.getLookAndFeelDefaults();

    private EditorToBrowser editorToBrowser;
    private DropTarget dropTarget = null;
    private ResourceBundle rsBundle = null;
    private String strCompImgFile = null;
    /**
     * One entry per shown component, each the list of image rectangles built for it; cleared and
     * refilled on every component group selection.
     */
    private Vector vComponentImg = null;
    /**
     * Shown components of the current group in list order, so an index from the component list
     * maps straight to an entry here. Until the first group selection it is null, and component
     * clicks do nothing.
     */
    private Object[] sbdCmpArray = null;

    private String strElemImgFile = null;
    /**
     * Elements of the selected component that produced an image, in element-list order. Element
     * clicks, drops, done and saveEditor all index into this array.
     */
    private Object[] sbdElemArray = null;
    private Vector elemArray = null;
    /**
     * Scaled element thumbnails, kept parallel to sbdElemArray by singleClick.
     */
    private Vector vElemImg = null;

    private ComponentListScrollViewer componentListView = null;
    private CreationScrollViewer previewPanelView = null;
    private ElementListScrollViewer elementListView = null;
    /**
     * Element last chosen for the editing area. The Test button state, a reload on save and drops
     * from other sources all read it.
     */
    private SkinBasicData sbdElement = null;

    /**
     * Index into sbdElemArray of the selected element. A reselection by name that finds no match
     * sets it to -1, which done and saveEditor check before indexing.
     */
    private  int iSelectedElementIndex = 0;
    /**
     * Index into sbdCmpArray of the selected component; it is kept across saves and searched again
     * by name after a refresh.
     */
    private  int iSelectedCompIndex = 0;

    /**
     * Scratch rectangle reused for each ScrnDim dimension the constructor reads.
     */
    private Rectangle rect = null;
    private Color colorForCompName = FontAndColorChooser.getColorForNotDoneText();
    private Font fontForCompName = FontAndColorChooser.getFontForCompName();
    /**
     * Drawn by paintComponent as the heading, and used by compGrpSelected as the key that finds
     * the component again after a refresh, because list positions can shift.
     */
    private String selectedCompName = null;
    /**
     * True only inside refreshAll(); compGrpSelected then refires both lists at the saved indices
     * and returns.
     */
    private boolean bRefresh = false;

    /**
     * Source of other skins for cross-skin drops; setMyWorksSkinManager has to supply it before
     * such a drop.
     */
    private MyWorksSkinManager skinManager = null;
    /**
     * True only inside refreshAll(SkinBasicData); an element event then loads every element that
     * has an image into the editing area instead of one.
     */
    private boolean bMultipleElem = false;
    /**
     * True only while drop handles a drop of two or more element indices; it steers singleClick to
     * the indices held in multiElemList.
     */
    private boolean bDropMultiElem = false;
    /**
     * Integer positions in sbdElemArray parsed from the last multiple-element drop; cleared and
     * refilled on each such drop.
     */
    private ArrayList multiElemList = new ArrayList();
    /**
     * True only while saveEditor fires its list and status events; singleClick then refreshes
     * icons and done state without moving the selection or reloading the editing area.
     */
    private boolean bDone = false;
    /**
     * Whether component outlines are shown; read through isComponentLines and changed through
     * setComponentLines.
     */
    private boolean componentLines = false;

    /**
     * Background slice loaded once in the constructor; setBackgroundImage scales it to the panel
     * height and tiles it across the width.
     */
    private PlanarImage defaultBackgroundImage = null;

    /**
     * Loader used once for the background slice; its last loaded image is read right after load.
     */
    private ImageLoader loader = new ImageLoader();

    private PlanarImage paintImage = null;
    /**
     * Placement transform reset before each background draw and reused while tiling the slice.
     */
    private AffineTransform atx = new AffineTransform();

    private BrowserInternalFrame bframe = null;
    private ResourceBundle bundle = SkinAppBundle.getPropBundle();

    /**
     * Background that paintComponent actually draws. It stays null until a background method has
     * run, so until then only the heading is painted.
     */
    private BufferedImage bi = null;

    /**
     * Tint colour for the background. setBackgroundImage tints only when it is non-null, and the
     * background colour methods replace it.
     */
    private Color c = null;
    /**
     * Value written into band 3 of every tinted background pixel. It starts at -1 and is replaced
     * by the level that setBackgroundColor(Color,int,boolean) receives.
     */
    private int blend = -1;

    /**
     * Skin being edited. Lookups by identifier, fix lists and copy targets all resolve against it.
     */
    private S60Skin skin = null;
    /**
     * True only while refresh or refreshAll(SkinBasicData) call taskArea.update. compGrpSelected
     * then reselects by name, and singleClick does not fire the default first-element event.
     */
    private boolean bUpdate = false;
    /**
     * Element name that compGrpSelected searches for in sbdElemArray after a refresh.
     */
    private String selectedElementName = null;

    /**
     * Dialog opened by either invokeCheckoutDialog method and disposed and cleared by
     * closeCheckOut.
     */
    private CheckoutDialog checkoutDialog = null;

    /**
     * Main window. It is cast to JFrame for the preview canvas, the toolbox row, the checkout
     * dialog and the fix window's layered pane, so the object passed in has to be a JFrame.
     */
    private ISkin iFrame;
    /**
     * List of components still in fix status. It is created lazily by initFixWindow, can be
     * replaced through setFixListWindow, and is dropped by closeFixWindow once it reports closed.
     */
    private FixListWindow fixWindow = null;
    /**
     * Source of the preview screens. updateSkinsReader replaces it after each save and hands the
     * new one to the editing area.
     */
    private PreviewSkinsReader skinsReader;
    /**
     * Localised texts for the preview title, read by updateSkinsReader.
     */
    private ResourceBundle locBundle = SkinAppBundle.getLocale();
    /**
     * Slice tiled to the panel size; built lazily by setBackgroundImage and reused by each later
     * tint.
     */
    private PlanarImage tiledBackgroundImage = null;

    /**
     * Stores the browser link and forwards it to the editing area, so it can only run after
     * skinEditingArea has been assigned.
     */
    public void setBrowserFrame(EditorToBrowser editorToBrowser) {
        this.editorToBrowser = editorToBrowser;
        skinEditingArea.setBrowserFrame(editorToBrowser);
    }

    /** Sets the skin model elements in image editor*/
    public void updateImageEditor(String entityId) {
        // Forwards the entity id to the editing area, which loads that entity.
        skinEditingArea.updateImageEditor(entityId);
    }

    /**
     * Created unstarted in the constructor. saveEditorComponents starts it on the first save and
     * wakes it on every later save.
     */
    SkinsReaderThread readerThread = null;
    boolean restart = false;

    /** Creates new form ImageEditorPanel */

    public ImageEditorPanel(S60Skin skin,ISkin iFrame, EditorToBrowser bframe) {

        // The cast means the browser link passed in must be a BrowserInternalFrame;
        // setBrowserFrame also keeps the same object as editorToBrowser.
        this.bframe = (BrowserInternalFrame) bframe;
        this.skin = skin;
        this.iFrame = iFrame;

        rsBundle = SkinAppBundle.getPropBundle();

        // Preview image directory from the property bundle, joined with the platform separator to
        // form strCompImgFile.
        String strSkinImgDir = rsBundle.getString("PREVIEW_IMAGES_DIR");
        strCompImgFile = strSkinImgDir + File.separator + "phone";

        vComponentImg = new Vector();
        vElemImg = new Vector();

        // First preview reader for the creation screens. It is built before the child widgets so
        // the editing area and the preview canvas can be given its screens.
        skinsReader = new PreviewSkinsReader("Creation",this.skin);
        Vector creationScreens = skinsReader.getPreviewScreens();

        // Created here but started only by the first save, in saveEditorComponents.
        readerThread = new SkinsReaderThread(this);

        // With a null layout, every child below is placed by setBounds or by the rectangle passed
        // to its constructor, and all of these come from ScrnDim.
        setLayout(null);
        CompoundBorder rBorder =      // Used for panels that are on the outside layer
            new CompoundBorder(
                           BorderFactory.createLineBorder( Color.darkGray, 2 ),
                           BorderFactory.createRaisedBevelBorder()
                           );
        Color highlight = FontAndColorChooser.getColorForHighlights();
        Border titledBorder =  BorderFactory.createLineBorder( highlight, 1 );

        // A skin editing area
        skinEditingArea = new SkinEditingArea(this.iFrame);

        // The editing-area rectangle is unpacked because the component view, the new-skin row and
        // the toolbox row are placed relative to it.
        rect = ScrnDim.getSkinEditingAreaDim();
        int editingAreaY = (int)rect.getY();
        int editingAreaX = (int)rect.getX();
        int editingAreaWdth = (int)rect.getWidth();
        int editingAreaHt = (int)rect.getHeight();

        panel = new SkinEditingAreaContainer(rect,this.iFrame);
        // From this point the editing area is the container's own instance, which is why the
        // browser link and the reader are set after this line.
        skinEditingArea = panel.getSkinEditingArea();
        skinEditingArea.setSkinReader(skinsReader);

            //This is for browser reference to image editor
            setBrowserFrame(bframe);

            // component list
            rect = ScrnDim.getComponentListDim();
            // Component list at the ScrnDim position with a .25 factor. This panel is registered
            // as its mouse listener, and singleClick tells the two lists apart by the name passed
            // in.
            componentList = new ComponentList(COMPONENTS, false, (int)rect.getX(),
                                                        (int)rect.getY(), .25);
            componentList.setStepSize(25);
            componentList.setMouseListener(this);
            rect = ScrnDim.getComponentListViewDim();
            // The view's top is the editing area's y, not the component-list rectangle's, so the
            // list and the editing area start at the same height.
            componentListView = new ComponentListScrollViewer(componentList,
                                                            (int)rect.getX(),
                                                            editingAreaY,
                                                            (int)rect.getWidth(),
                                                            (int)rect.getHeight());

            // task area
            taskArea = new TaskController(this.skin,this);

            // element list
            rect = ScrnDim.getElementListDim();
            // Element list registered the same way as the component list, so its clicks reach
            // singleClick under the ELEMENTS name.
            elementList = new ElementList(ELEMENTS, true, (int)rect.getX(),
                                                (int)rect.getY(), .25, 2);
            elementList.setStepSize(25);
            elementList.setMouseListener(this);
            rect = ScrnDim.getElementListViewDim();
            elementListView = new ElementListScrollViewer(elementList,
                                                        (int)rect.getX(),
                                                        (int)rect.getY(),
                                                        (int)rect.getWidth(),
                                                        (int)rect.getHeight());
            elementListView.setBorder(FontAndColorChooser.getBorderForElementList());

            // Preview canvas filled with the first reader's screens. The main window is cast to
            // JFrame for it.
            previewPanel = new CreationCanvas(PREVIEW, true, .5, true, (JFrame) this.iFrame);
            previewPanel.setModelImages(creationScreens);
            // The view takes its bounds from the main window's browser bounds and only its y from
            // ScrnDim.
            previewPanelView = new CreationScrollViewer(previewPanel, this.iFrame.getBoundsforBrowser(), (int)ScrnDim.getPreviewPanelViewDim().getY());
            previewPanelView.setBorder(FontAndColorChooser.getBorderForPreviewPanel());
            // The close button of the preview panel hides it; the Preview button shows it again.
            previewPanelView.addPreviewListener(new PreviewListener() {
                public void closePreview() {
                    previewPanel.closeDialog();
                    previewPanelView.setVisible(false);
                }
            });

            // The editing area receives the canvas and its view; PreviewThread later asks the
            // editing area to update the preview.
            skinEditingArea.setCreationCanvas(previewPanel,previewPanelView);
            // New-skin row driving the editing area, with this panel registered as its INewSkin
            // listener.
            newSkinFuncRow = new CreateNewSkinFuncRow(skinEditingArea);
            newSkinFuncRow.addNewSkinListener(this);
            newSkinFuncRow.setBorder(FontAndColorChooser.getBorderForNewSkinFuncRow());
            skinEditingArea.setNewSkinFuncRow(newSkinFuncRow);

            // Toolbox row for the editing area; it also receives the main window as a JFrame.
            toolBoxFuncRow = new CreateToolBoxFuncRow(skinEditingArea,(JFrame)this.iFrame);
            skinEditingArea.setToolBoxFuncRow(toolBoxFuncRow);

            toolBoxFuncRow.setBorder(FontAndColorChooser.getBorderForToolBoxFuncRow());

            rect = ScrnDim.getTaskAreaDim();
            // Task area bounds come straight from ScrnDim, with no offset.
            taskArea.setBounds((int)rect.getX(),(int)rect.getY(), (int)rect.getWidth(),(int)rect.getHeight());

            rect = ScrnDim.getNewSkinFuncRowDim();
            int newSkinFuncRowSpare = (int)(rect.getWidth()-(int)(Math.round(7* ScrnDim.wdthFtr()))*2  - (int)(Math.round(46* ScrnDim.wdthFtr()))*6);
            // The row's x from ScrnDim is added to the editing area's x, so it is stored relative
            // to the editing area.
            newSkinFuncRow.setBounds(editingAreaX +(int)rect.getX(),(int)rect.getY(),(int)rect.getWidth(),(int)rect.getHeight());

            rect = ScrnDim.getToolBoxFuncRowDim();
            // Centres the toolbox row vertically beside the editing area. For example, an area 400
            // high and a row 100 high give (400 - 100) / 2 = 150, so the row's top is editingAreaY
            // + 150.
            int toolFuncY = (editingAreaHt - (int)rect.getHeight())/2;


            toolBoxFuncRow.setBounds((int)rect.getX(),editingAreaY + toolFuncY ,(int)rect.getWidth(),(int)rect.getHeight());

            // In a container with a null layout, children added earlier are painted above later
            // ones where they overlap, so the editing-area container, added last, lies beneath the
            // rows and views.
            add(taskArea);
            add(componentListView);
            add(elementListView);
            add(newSkinFuncRow);
            add(toolBoxFuncRow);
            add(previewPanelView);
            add(panel);

    // Generate a task added event, gets the fix info
    taskArea.fireBackgroundEvent();
    // Drops are received on the editing area itself, so drop locations are in its coordinates, and
    // every drop ends up in this panel's drop method.
    dropTarget = new DropTarget(skinEditingArea,this);

    // JAI
    setDefaultBackgroundImage();

    // Default white tint, so the first background build produces a tinted image.
    c = new Color(255,255,255);
    // Registers each region with a help key so the help system can link it to its topic.
    GalleryView.getHelpMediator().registerComponent(taskArea,"CREATION_VIEW_TASK_AREA");
    GalleryView.getHelpMediator().registerComponent(componentListView,"CREATION_VIEW_COMPONENT_AREA");
    GalleryView.getHelpMediator().registerComponent(elementListView,"CREATION_VIEW_ELEMENT_AREA");
    GalleryView.getHelpMediator().registerComponent(newSkinFuncRow,"CREATION_VIEW_FUNCTION_AREA");
    GalleryView.getHelpMediator().registerComponent(toolBoxFuncRow,"CREATION_VIEW_TOOL_BOX_AREA");
    GalleryView.getHelpMediator().registerComponent(skinEditingArea,"CREATION_VIEW_EDITING_AREA");
    }

    /////////////////////////////////////////////////////////////////////////////
    /** Sets the Model image for component and element list and also for text in component
     *name selection */
    public void singleClick(String listName, int iSelectedElemIndex) {

     // A component click rebuilds the element list for that component. An element click loads one
     // element, all elements, or the dropped elements into the editing area, depending on the
     // flags.
     if (listName.equals("Components")) {

            // Component clicks are ignored until compGrpSelected has filled sbdCmpArray.
            if (sbdCmpArray != null) {

                int elemTaskId = 0;
                int elemGrpId = 0;
                int componentId = 0;
                int elemId = 0;
                int partId = 0;
                boolean[][] state = null;
                String[] convertedImgName = null;

                // The incoming index comes from the component list, so it indexes sbdCmpArray.
                iSelectedCompIndex = iSelectedElemIndex;

                SkinBasicData sbdComp = (SkinBasicData)sbdCmpArray[iSelectedCompIndex];
                selectedCompName = sbdComp.getName();
                vElemImg.removeAllElements();
                // get the tablist
                List basicElemList = sbdComp.getChildren();
                // The vector first collects the shown children, is emptied, and then collects only
                // the elements that produced an image.
                Vector vector = new Vector();

                if(basicElemList !=null){
                    // get the elements
                        for(int i = 0; i<basicElemList.size(); i++){
                            SkinBasicData basicData = (SkinBasicData)(basicElemList.get(i));
                            // Hidden children never reach the element list.
                            if(basicData.isShown()){
                                vector.addElement(basicData);
                                }
                            }

                    // Temporary value; it is replaced below by the elements that produced an
                    // image.
                    sbdElemArray = vector.toArray();
                    vector.removeAllElements();

                    int elemLength = sbdElemArray.length;

                    vElemImg.removeAllElements();
                    // Rows are sized for all shown elements but filled compactly from row 0, so
                    // rows past the last element with an image keep false and their names stay
                    // null.
                    state = new boolean[elemLength][2];
                    convertedImgName = new String[elemLength];
                    // Counts the elements with an image. With three shown elements where only the
                    // second has no image, rows 0 and 1 describe the first and the third.
                    int index =-1;
                    for(int i =0; i<elemLength; i++){
                        SkinBasicData basicElemData = (SkinBasicData)(sbdElemArray[i]);
                        // Every child of a component is cast to Element, so a component's children
                        // have to be elements.
                        Element elem = (Element)basicElemData;
                        try {
                            String defaultId = elem.getDefaultLocId();
                            // An element whose image lookup returns null or throws
                            // SkinAppException is left out of both the thumbnails and
                            // sbdElemArray, which keeps the two parallel.
                            PlanarImage pi = SkinappJaiUtil.getElementImage(basicElemData,defaultId);
                            if(pi != null){
                                vector.add(basicElemData);
                                index = index +1;
                                // Set the State of elements
                                String elemStr = basicElemData.getStatus();
                                state[index] = new boolean[2];

                                 convertedImgName[index] = basicElemData.getName();
                                // Column 1 holds the selection flag. Column 0 holds whether the
                                // status is exactly "done", and a null status counts as not done.
                                state[index][1]= basicElemData.getSelection();

                                if(elemStr!=null ){
                                    state[index][0] =  elemStr.equals("done")? true:false;
                                    }
                                else{
                                   state[index][0] = false;
                                    }

                                vElemImg.addElement(pi);
                                }
                            }
                        catch (SkinAppException ex) {
                            ;
                        }
                    }
                }
                // Resizing the image
                float actualHt;
                float actualWd;
                float widthScale = 1;
                float heightScale = 1;

                if(vElemImg.size()>0){
                    RenderedOp  ro = null;
                    float maxImgLength = ScrnDim.getElementImageHt();
                    float minEleHt = ScrnDim.getMinElementImageHt();
                    float minEleW =  ScrnDim.getMinElementImageW();
                    for(int i = 0; i<vElemImg.size(); i++){
                        widthScale =1;
                        heightScale = 1;

                        PlanarImage pi = (PlanarImage)vElemImg.elementAt(i);
                        actualWd = pi.getWidth();
                        actualHt = pi.getHeight();
                        // For images at least minEleW wide the width scale stays 1. Tall images
                        // shrink evenly to maxImgLength, mid-height images keep scale 1, and short
                        // images stretch only vertically to minEleHt. With maxImgLength 40, a 60
                        // by 80 image gets 0.5 on both axes and becomes 30 by 40.
                        if(actualWd>=minEleW){
                            if(actualHt>=maxImgLength){
                                heightScale = Math.abs(maxImgLength/actualHt);
                                ro = ImageObject.scale(pi,heightScale,heightScale,0,0);
                                }
                            else if (actualHt>minEleHt && actualHt < maxImgLength ) {
                                    ro = ImageObject.scale(pi,widthScale,heightScale,0,0);
                                }
                            else if (actualHt<=minEleHt){
                                    heightScale = Math.abs(minEleHt/actualHt);
                                    ro = ImageObject.scale(pi,widthScale,heightScale,0,0);
                                }
                            }
                        else {
                            if (actualHt>= maxImgLength) {
                                heightScale = Math.abs(maxImgLength/actualHt);
                                widthScale = Math.abs(minEleW/actualWd);
                                ro = ImageObject.scale(pi,widthScale,heightScale,0,0);
                            }
                            else if (actualHt>minEleHt && actualHt < maxImgLength ) {
                                widthScale = Math.abs(minEleW/actualWd);
                                ro = ImageObject.scale(pi,widthScale,heightScale,0,0);
                            }

                            else if (actualHt<=minEleHt){
                                heightScale = Math.abs(minEleHt/actualHt);
                                widthScale = Math.abs(minEleW/actualWd);
                                ro = ImageObject.scale(pi,widthScale,heightScale,0,0);
                                }

                    }
                    // Replaces each source image in place, so thumbnail positions still match the
                    // element order.
                    vElemImg.set(i,ro);
                }
                }
                // To change only the state display

                if(this.bDone)
                { // resize the element Image
                    elementList.updateModelImages(vElemImg,state);
                    sbdElemArray = vector.toArray();
                    repaint();
                    return;
                }

                // On the normal path the names go to the list too, and sbdElemArray is then
                // realigned with the thumbnails.
                elementList.setModelScaledImages(vElemImg,state,convertedImgName);
                sbdElemArray = vector.toArray();

                // Outside a refresh the first element is selected. During a refresh
                // compGrpSelected reselects the previous element by name.
                if (bUpdate == false) {
                    elementList.fireImageEvent(0);
                }

                repaint();
            }
        }

        else if (listName.equals("Elements")) {
            ArrayList list1 = null;
            Object imgName = null;
            Debug.out(this,"********************In Element**************");
            // An empty element list makes element events do nothing.
            if (sbdElemArray != null && sbdElemArray.length > 0) {
                  // Set by refreshAll(SkinBasicData) after a component drop. Every element that
                  // produces an image goes to the editing area at once, and the first array entry
                  // becomes sbdElement for the Test button check below.
                  if(this.bMultipleElem){
                            Vector vec = new Vector();
                            Vector elemVec = new Vector();
                            int actualSize = sbdElemArray.length;
                            PlanarImage pi= null;
                            for(int i=0; i<actualSize; i++){
                                SkinBasicData element = (SkinBasicData)sbdElemArray[i];
                                pi = getElementPI(element);
                                if(pi != null){
                                    vec.add(element);
                                    elemVec.add(pi);
                                    }
                                }
                                // Update the the first element
                                sbdElement = (SkinBasicData)sbdElemArray[0];
                                skinEditingArea.setImage(vec,elemVec);

                        }
                  else if(this.bDropMultiElem){
                        Vector vec = new Vector();
                        Vector elemVec = new Vector();

                        PlanarImage pi= null;
                        Integer indexElem = null; // indices are 0,1,2,3 ...(Actual Index is not entity index)
                        for(int i=0;i<multiElemList.size();i++){
                                indexElem = (Integer)multiElemList.get(i);
                                SkinBasicData element = (SkinBasicData)sbdElemArray[indexElem.intValue()];
                                pi = getElementPI(element);
                                if(pi != null){
                                    vec.add(element);
                                    elemVec.add(pi);
                                    }
                                }
                                // Update the the first element
                                indexElem = (Integer)multiElemList.get(0);
                                sbdElement = (SkinBasicData)sbdElemArray[indexElem.intValue()];
                                skinEditingArea.setImage(vec,elemVec);
                        }

                  else {  // single Element update
                      // During saveEditor an element event only restores the highlighted row.
                      if(this.bDone){
                          elementList.setSelectedIndex(iSelectedElementIndex);
                          return;
                      }
                    // Stores the clicked position, then redraws the selected component's thumbnail
                    // at quarter scale.
                    iSelectedElementIndex = iSelectedElemIndex;
                    sbdElement = (SkinBasicData) sbdElemArray[iSelectedElementIndex];
                    // component list
                    list1 = SkinappJaiUtil.getComponentImageRect((Component)sbdCmpArray[iSelectedCompIndex],.25f);
                    componentList.updateImage(list1,iSelectedCompIndex);
                    Debug.out(this,"SelectedElemIndex:"+iSelectedElemIndex+":"+sbdElement);
                     // A null image, for example when the first part lacks layout info, leaves the
                     // editing area unchanged, but the Test button is still updated below.
                     PlanarImage pi = getElementPI(sbdElement);
                    if(pi != null){
                        skinEditingArea.setImage(sbdElement,pi);
                        }

                  }
                PlanarImage pi = null;

                // To update the button Enablement depending on the element
                ToolBox toolBox = sbdElement.getToolBox();
                if(toolBox != null){
                        // Before save the icon depends on the Test button.
                        if(toolBox.Test!= null){
                            newSkinFuncRow.updateTestButton(true);
                        }
                        else
                        {
                            newSkinFuncRow.updateTestButton(false);
                        }
                    }
                else{
                    //Disabling the Test button if toolbox is null
                    newSkinFuncRow.updateTestButton(false);
                }
            }
          }
   }

    /////////////////////////////////////////////////////////////////////////////
    /** Returns the PlanarImage for a element, or null if its first part has no layout info*/
    public PlanarImage getElementPI(SkinBasicData basicData){

        // Returns null early when the element's first part has no layout info for the default
        // location id. Otherwise it returns the image SkinappJaiUtil builds for the element, or
        // null if that throws SkinAppException.
        Element elem = (Element) basicData;
        String defaultId =null;
        PlanarImage pi = null;
        try {
                // If this throws, defaultId stays null and the first part's own default id is
                // tried for the layout check.
                defaultId = elem.getDefaultLocId();
            }
        catch (SkinAppException ex) {
                ;
            }
        List basicElemList = basicData.getChildren();
        if (basicElemList != null) {

                if (basicElemList.size() != 0) {
                    Part part = (Part)basicElemList.get(0);
                    try {
                            // The fallback id is used only for the layout check; the image call
                            // below asks the element for its id again.
                            if(defaultId==null)
                                defaultId = part.getDefaultLocId();
                            if(part == null || part.getLayoutInfo(defaultId) == null)
                            {
                                Debug.out(this,"Part info is null");
                                return null;
                            }
                            }
                        catch (SkinAppException ex) {
                            ;
                            }
                        }
                    }
        try {
                 // A SkinAppException from this lookup, or from the id call inside it, gives null.
                 pi = SkinappJaiUtil.getElementImage(basicData,elem.getDefaultLocId());
                 if(pi != null){
                    return pi;
                 }
                return null;
             }

            catch (SkinAppException ex) {
                return null;
            }
     }

    /////////////////////////////////////////////////////////////////////////////
    /** Used for navigation function  */

    public void doubleClick(String listName, int iSelectElemIndex) {
            // Double clicks only log; no navigation happens.
            Debug.out(this, "NOT IMPLEMENTED");
    }

    /////////////////////////////////////////////////////////////////////////////
    /** Sets the components  for the selected task in CreationScrollView*/

    public void compGrpSelected(SkinBasicData grpCompSkinBasicDt){
        // Rebuilds the component list for a group, then chooses which component and element to
        // select from the bDone, bRefresh and bUpdate flags.
        vComponentImg.removeAllElements();
        int elemTaskId =0;
        int grpCompId = 0;
        int componentId=0;
        ArrayList compList1;
        boolean[][] state = null;
        String[] convertedImgName = null;

        // Assuming here that savedskin will not have any data other than component/compGrp
       Vector vector = new Vector();
        // get the component list and generate the image for each component
        List basicCompList = grpCompSkinBasicDt.getChildren();
        // A group with null children leaves state and the names null and vComponentImg empty when
        // they reach the list.
        if(basicCompList !=null)
        {
            for(int i = 0; i<basicCompList.size(); i++)
            {
                SkinBasicData basicData = (SkinBasicData)basicCompList.get(i);
                Component component = (Component)basicData;

                // Hidden components are skipped, so list positions count only the shown ones.
                if(!basicData.isShown()) // if not displayable continue.
                {
                    Debug.out(this,"REMOVING COMP:"+basicData.getName());
                    continue;
                }
                vector.add(basicData);

            }
            sbdCmpArray = vector.toArray();

            int compLength = sbdCmpArray.length;
            vComponentImg.removeAllElements();
            // Unlike the element path, every shown component gets a row, so state, names and
            // images all share sbdCmpArray's positions.
            state = new boolean[compLength][2];
            convertedImgName = new String[compLength];

            for(int i =0; i<compLength; i++)
            {
                SkinBasicData basicElemData = (SkinBasicData)(sbdCmpArray[i]);
                Component comp = (Component)basicElemData;

                state[i] = new boolean[2];
                state[i][1]= basicElemData.getSelection();

                convertedImgName[i] = basicElemData.getName();

                String statusString = basicElemData.getStatus();
                if(statusString!=null ){
                    state[i][0]= statusString.equals("done")? true:false; // to update the done image.
                    }
                else{
                    state[i][0] = false;
                    }

                // Rectangles at scale 1, unlike the .25 used when an element click redraws a
                // single thumbnail.
                compList1 = SkinappJaiUtil.getComponentImageRect(comp,1);

                vComponentImg.addElement(compList1);

            }
        }
        // The toolbox is dereferenced without a check, so every group that reaches this method
        // needs one; its SameComponent flag goes straight to the list.
        ToolBox tBox = grpCompSkinBasicDt.getToolBox();
        // During saveEditor the current component stays selected; otherwise the first one is.
        if(bDone)
            componentList.setModelImages(vComponentImg, state,convertedImgName,iSelectedCompIndex,tBox.SameComponent);
        else
            componentList.setModelImages(vComponentImg, state,convertedImgName,0,tBox.SameComponent);
        // A refresh after a save reselects both lists at their saved positions and skips the name
        // search.
        if(bRefresh)
        {
            // For refresh, after a save the image data has to be updated
            componentList.fireImageEvent(iSelectedCompIndex);
            elementList.fireImageEvent(iSelectedElementIndex);
            return;
        }
        // Lists reset their selection when reloaded, so the saved names are searched. If the
        // component moved from position 3 to 2 the loop finds 2; if no name matches, -1 is passed
        // on to the list.
        if(bUpdate)
        {
            // The component list resets the selected index, so search for the selected name and select it again
              iSelectedCompIndex = -1;
            // Get the new object list
            Object[] list = sbdCmpArray;
            int length = sbdCmpArray.length;
            for(int i=0; i< length;i++)
            {
                if(((SkinBasicData)list[i]).getName().equals(selectedCompName))
                {
                    iSelectedCompIndex = i; // Set the index
                    break;
                }// End if
            }// End for
            componentList.setSelectedIndex(iSelectedCompIndex); // single click method calls repaint() of component List
            componentList.fireImageEvent(iSelectedCompIndex);

            //Set the element index based on the name selected
            iSelectedElementIndex = -1;
            // Searches sbdElemArray as it stands after the component event fired just above.
            list  = sbdElemArray;
            int notQualifiedLength = sbdElemArray.length;
            for(int i=0; i< notQualifiedLength;i++)
            {
                if(((SkinBasicData)list[i]).getName().equals(selectedElementName))
                {
                    iSelectedElementIndex = i; // Set the index
                    break;
                }// End if
            }// End for
            elementList.setSelectedIndex(iSelectedElementIndex);
            elementList.fireImageEvent(iSelectedElementIndex);// single click method calls repaint() of elementList

            return;
        }
        if(!bDone) // Done happens only on loading. So, if done is false we can fire image event
            componentList.fireImageEvent(0);
    }

    public static void main(String args[]) {
    }
    /////////////////////////////////////////////////////////////////////////////
    /*DropTargetListener Methods*/

     public void dragEnter(DropTargetDragEvent e) {
        Debug.out(this,"dragEnter of editor panel ");
        // Every drag is accepted as a move; drop does the actual filtering.
        e.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    public void dragExit(DropTargetEvent e) {
Debug.out(this,"dragExit of editor panel ");
    }

    public void dragOver(DropTargetDragEvent e) {
        Debug.out(this,"dragOver of editor panel ");
    }

    public void drop(DropTargetDropEvent dte) {
        Transferable transferable;

        try
        {
            // The location is relative to the drop target's component, the editing area. A drop
            // outside its bounds returns without accepting, rejecting or completing.
            Point artpoint = dte.getLocation();

            if(!skinEditingArea.contains(artpoint.x,artpoint.y)) // Check if the drop is in the editing area
                return;

            String elem = null;
            transferable = dte.getTransferable();
            // Only string data is handled; any other flavour is rejected below.
            if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
            {
                // The drop is accepted before parsing, so later failures end with
                // dropComplete(false) instead of a rejection.
                dte.acceptDrop(DnDConstants.ACTION_MOVE);
                String data  = (String)transferable.getTransferData(DataFlavor.stringFlavor);
                String multiple = "multipleelements";
                // Parts of the dropped text are read by tag with SkinAppUtils.getTaggedInfo; the
                // <app> tag names the drag source.
                String source = SkinAppUtils.getTaggedInfo(data,"<app>");
                    if(source!=null && source.equalsIgnoreCase(multiple))
                    {
					   boolean singleFlag = false;
                        // Item Dropped is multiple elements from a compGrp
                        String elements = SkinAppUtils.getTaggedInfo(data,"<element>");
						
				// A "single:" prefix is cut at the first colon. For "single:3:4" the rest becomes
				// "3:4", and only its first index, 3, is used.
				if(elements.indexOf("single:")!=-1){
					singleFlag = true;
					elements = elements.substring(elements.indexOf(":")+1);
				}

                        multiElemList.clear();

                        // Indices are separated by colons, so "2:5" gives [2, 5]. A token that is
                        // not a number throws NumberFormatException, which the general catch below
                        // handles.
                        StringTokenizer st = new StringTokenizer(elements,":");
                        String temp = null;
                        while(st.hasMoreTokens())
                        {
                            temp = st.nextToken().trim();
                            multiElemList.add(Integer.valueOf(temp));
                        }
                        Debug.out(this," *********" + multiElemList);
						
					// The single form behaves like a click on the first index, and the element row
					// is highlighted to match.
					if(singleFlag){ 
						int temp1 = ((Integer)multiElemList.get(0)).intValue();
						singleClick(ELEMENTS,temp1);
						elementList.setSelectedIndex(temp1);
						elementList.repaint();
						return;
					}
					
                    // A drop of one index is also treated as a plain click.
                    if(multiElemList.size() == 1)
                    {
                        //fire a single click
                        int temp1 = ((Integer)multiElemList.get(0)).intValue();
                        singleClick(ELEMENTS,temp1);
                        elementList.setSelectedIndex(temp1);
                        elementList.repaint();
                        return;
                    }
                        // The flag is cleared right after the event so later clicks take the
                        // single path; the 0 passed in is ignored on this path.
                        bDropMultiElem = true;
                        singleClick(ELEMENTS,0);
                        bDropMultiElem = false;
                        return;
                    }

                // A drop from the works browser names a skin and an entity, which may be a
                // component, an element or a part.
                if(source!=null &&source.equalsIgnoreCase("myworks"))
                {

                    String skinName = SkinAppUtils.getTaggedInfo(data,"<skin>");
                    if(skinName != null)
                    {
                        // Get the skin object
                        SkinBasicData sourceSkin = null;
                        boolean sSkin = false;
                        // When the source is the skin being edited, no files are copied; only
                        // selection, refresh and save take place.
                        if(this.skin.getName().equals(skinName))
                        {
                          sourceSkin = this.skin;
                          sSkin = true;
                        }
                        else
                        {
                          // Other skins are built by the skin manager, which setMyWorksSkinManager
                          // must have supplied.
                          sourceSkin = skinManager.getFullBuiltSkin(skinName);
                        }
                        SkinBasicData sourceEntity = null;

                        try{
                            // The whole dropped text is passed to the source skin to find the
                            // dragged entity.
                            sourceEntity = sourceSkin.getEntity(data); // get the source Entity
                          }
                        catch(Exception e)
                        {
                          Debug.out(this,"Failed to get the Entity on the source:"+sourceEntity.getName()+":"+e.getMessage());
                        }

                         // 3 scenarios : component drop, element drop or partDrop
                        if(sourceEntity instanceof Component)
                        {
                            Component sourceComp = (Component)sourceEntity;
                            // get its parent, its component grp and task
                            SkinBasicData compGrp = sourceComp.getParent();
                            SkinBasicData task = compGrp.getParent();

                            // Find the matching component of this skin
                            SkinBasicData destCompGrp = this.taskArea.getTask(task.getName());
                            SkinBasicData destComp = getComponent(this.taskArea.getSkinBasicData(destCompGrp,compGrp.getName()),sourceComp.getName());

                            destComp.setSelection(true);

                           // Copy the component content from the source entity
                           if(sourceComp.hasChildNodes())
                            {
                                List sourceChildren = sourceComp.getChildren();
                                List destChildren = destComp.getChildren();
                                if(sourceChildren!=null )
                                {
                                    // Copy each element's data and layout info
                                    Element srcElement;
                                    Element destElement;
                                    // Check if the dest and the source belong to the same skin
                                    if(!sSkin) // if not same skin copy only the elements
                                    {
                                        // Children are paired by position: source element i is
                                        // copied into destination element i, so both components
                                        // need the same element order and count.
                                        for(int i =0; i<sourceChildren.size();i++)
                                        {
                                            // Copy the Element
                                            srcElement = (Element)sourceChildren.get(i);
                                            // Destination
                                            destElement = (Element)destChildren.get(i);
                                            copyElement(srcElement,destElement);
                                        }
                                    }
                                    if(sourceChildren.size()>0)
                                    {
                                        // The first source element supplies the task, group and
                                        // component names that refreshAll uses to select in this
                                        // skin.
                                        refreshAll((SkinBasicData)sourceChildren.get(0));

                                        Debug.out(this," Enabling the SAVE button");
                                        skinEditingArea.setImageState(true);
                                        // Marks the editing area as changed, then saves, which
                                        // also wakes the preview reader.
                                        save();
                                    }// End if sourceChildren.size() > 0
                                }
                            }// End if component has child nodes
                        }// End source is instance of component
                            else if(sourceEntity instanceof Element)
                            {
                                // The drop is dropping element parts.
                                Element sourceElement = (Element)sourceEntity;
                                // Get the parent comp and compgrp and task
                                SkinBasicData sourceComp = sourceElement.getParent();
                                SkinBasicData sourceCompGrp = sourceComp.getParent();
                                SkinBasicData sourceTask = sourceCompGrp.getParent();

                            // Get the dest Elements Task, CompGrp, Comp
                            SkinBasicData destTask = taskArea.getTask(sourceTask.getName());
                            SkinBasicData destCompGrp = taskArea.getSkinBasicData(destTask,sourceCompGrp.getName());
                            getComponent(destCompGrp,sourceComp.getName());

                                // An entity is identified by its id attribute, or by its name when
                                // it has no id.
                                String identifier = sourceElement.getAttributeValue("id");
                                if(identifier == null){
                                    identifier = sourceElement.getName();
                                }

                                // The lookup runs in this skin with the source identifier, so ids
                                // must match between the two skins.
                                Element destElement = (Element)skin.getSkinnableEntity(identifier);
                                destElement.setSelection(true);

                               if(!sSkin)
                                copyElement(sourceElement,destElement);

                                refresh(identifier);
                                Debug.out(this," Enabling the SAVE button");
                                skinEditingArea.setImageState(true);
                                save();

                               }
                            else if( sourceEntity instanceof Part){
                            Part sourePart = (Part)sourceEntity;

                            // Parts whose toolbox blocks bitmaps are not copied, and the drop is
                            // ignored.
                            if((sourePart.getToolBox()).Bitmapblocked)
                            {
                                return;
                            }
                            Element sourceElement = (Element)sourePart.getParent();
                            // Get the parent comp and compgrp and task
                            SkinBasicData sourceComp = sourceElement.getParent();
                            SkinBasicData sourceCompGrp = sourceComp.getParent();
                            SkinBasicData sourceTask = sourceCompGrp.getParent();

                            SkinBasicData destTask = taskArea.getTask(sourceTask.getName());
                            SkinBasicData destCompGrp = taskArea.getSkinBasicData(destTask,sourceCompGrp.getName());
                            getComponent(destCompGrp,sourceComp.getName());

                             String identifier = sourceElement.getAttributeValue("id");
                                if(identifier == null){

                                       identifier = sourceElement.getName();
                                }

                            // The destination part is found by the part's own id, while the
                            // refresh uses the parent element's identifier.
                            Part destPart = (Part)skin.getSkinnableEntity(sourePart.getAttributeValue("id"));
                            destPart.setSelection(true);

                            if(!sSkin)
                                copyPart(sourePart,destPart);

                            refresh(identifier);
                             Debug.out(this," Enabling the SAVE button");
                            skinEditingArea.setImageState(true);
                            save();
                        }
				}
                }
                    else{
                        // A drop from any other source applies to the selected element. If its
                        // toolbox blocks bitmaps nothing happens; otherwise the dropped text goes
                        // to updateImageEditor.
                        sbdElement = (SkinBasicData) sbdElemArray[iSelectedElementIndex];

                        boolean bCheck = sbdElement.getToolBox().Bitmapblocked;
                        if(bCheck)
                        {
                            return;
                        }
                        updateImageEditor(data);
                        }

                    // Reports success to the drag source once the handled cases finish.
                    dte.getDropTargetContext().dropComplete(true);
            }
            else
            {
                // Non-string data is refused outright.
                dte.rejectDrop();
            }
          } catch (IOException io) {
            // Read failures end in a rejection and are logged.
            Debug.out(this,"Exception while rejecting a drop: "+ io.getMessage());
              dte.rejectDrop();
          }
          catch (UnsupportedFlavorException ufe) {
             Debug.out(this,"Exception while rejecting a drop due to UNSUPPORTED data : "+ ufe.getMessage());
              dte.rejectDrop();
          }
          catch (Exception e) {
            // Any other failure, including bad indices, missing entities or a file that is no
            // image, comes after the drop was accepted, so the drop ends as failed.
            Debug.out(this,"Exception while Drag and drop: "+ e.getMessage());
              dte.dropComplete(false);
          }

        Debug.out(this," Inside Drop... ");

    }
    /////////////////////////////////////////////////////////////////////////////
    /* Not Needed*/
    public void dropActionChanged(DropTargetDragEvent e) {
    }

    /////////////////////////////////////////////////////////////////////////////
    /** Returns the Component Point where the right click is pressed with in ComponentList*/
    public Point getComponentPoint() {

        return componentList.getComponentPoint();

    }

    /////////////////////////////////////////////////////////////////////////////
    /** Returns the Component Points of the ComponentList*/
    public ArrayList getComponentPoints() {

        return componentList.getComponentPoints();

    }

    /** Index of the selected component in the component list */
    public int getISelectedCompIndex() {
        return iSelectedCompIndex;
    }

    public ComponentList getComponentList() {
        return componentList;
    }

    //JAI
    public boolean isComponentLines() {
        return componentLines ;
    }

    /**
     * Repaints only when the lines are switched off, so outlines already drawn are cleared.
     */
    public void setComponentLines(boolean bShow) {
        componentLines  = bShow;
        if(!componentLines)
            {
            componentList.repaint();
            panel.repaint();
            }
    }

    /**
     * Repaints the task area and the editing container so they show the current line setting.
     */
    public void updateComponentLines() {
        taskArea.repaint();
        panel.repaint();
    }

    //JAI
    /////////////////////////////////////////////////////////////////////////////
    /** Loads the default background image of the skin editing area*/

    public void setDefaultBackgroundImage(){

        // The slice path is built with a forward slash under the SKIN_DEFAULT_IMAGES directory;
        // setBackgroundImage later scales and tiles the image loaded here.
        String background = bundle.getString("SKIN_DEFAULT_IMAGES");
        String backgroundSlicePath = background+"/"+"background_slice.jpg";
        loader.load(backgroundSlicePath);
        defaultBackgroundImage = loader.getLoadedImage();
    }

    /**
     * Returns an image whose three bands each hold the same weighted sum of the source bands plus
     * type as a constant, or null for a null source.
     */
    public static PlanarImage convertColorToGray(PlanarImage src, int type) {

        RenderedOp renderOp = null;
        double valueToUse = (double)type;
        // Each row holds the weights for bands 0, 1 and 2, and its fourth column is the constant
        // term. The weights add up to 1.0, so 255 in every band gives 255 + type, and (0, 0, 255)
        // with type 0 gives 0.299 × 255, about 76.
        double[][] convMatGrayLevels = { { .114,.587,.299,valueToUse},
                                         { .114,.587,.299,valueToUse},
                                         { .114,.587,.299,valueToUse} };

        if(null != src) {

            ParameterBlock pb = new ParameterBlock();
            pb.addSource(src);
            pb.add(convMatGrayLevels);
            renderOp = JAI.create("bandcombine", pb, null);
            }

        return(renderOp);
    }

   @Override
   public void paintComponent(Graphics g) {

        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // Places the background at the panel's top-left with no offset.
        atx = AffineTransform.getTranslateInstance(0,0);

        if(bi != null)
            g2d.drawRenderedImage(bi,atx);

        // Before any component is selected, only the background is drawn.
        if(selectedCompName == null)
            return;

      // The heading position comes from ScrnDim and is drawn in the not-done text colour and the
      // component-name font.
      int x = ScrnDim.getCompNameX();
      int y = ScrnDim.getCompNameY();

      g.setColor(colorForCompName);
      g.setFont(fontForCompName);
      int ht = fontForCompName.getSize();
      g.drawString(selectedCompName, x, y);

    }

    public void openIn() {
       Debug.out(this,"Not Implemented");
    }

    /**
     * Reset performs a normal save.
     */
    public void reset() {
		save();
    }

    /** The one preview thread of this panel; it waits in join() between presses. */
    private PreviewThread pThread = null;

    public void preview() {

            // Shows the preview view before updating it; the close listener set up in the
            // constructor hides it again.
            previewPanelView.setVisible(true);
            // The first press starts the thread; each later press interrupts its wait for one
            // more refresh.
            if (pThread == null) {
                pThread = new PreviewThread(this);
                pThread.start();
            } else {
                // Interrupting breaks the thread out of its join, which is how each press after
                // the first produces one more update.
                pThread.interrupt();
            }
    }

   public void test() {
   }

   /**
    * Clears the fix flag of the selected element when its status is "fix", then saves.
    */
   public void done() {

        int selIndex = this.iSelectedElementIndex;

      if(selIndex != -1)
      {
           // When the element list is empty, nothing is cleared before the save.
           int length = this.sbdElemArray.length;
           if(length > 0)
						{
							SkinnableEntity object1 = (SkinnableEntity)this.sbdElemArray[selIndex];
							
              if(object1.getStatus().equals("fix"))
              {
                      object1.setFix(false);
              }
            }
        }
        // Call save method
        save();
   }

    /**Save the edit*/
    public void save(){

        // Saved so display the wait cursor
        ImageEditorPanel.this.setCursor(FontAndColorChooser.getWaitCursor());
        // Saves without reloading the editing-area image, then asks the browser to refresh its
        // list of works. Any failure is only logged, and the cursor is restored in finally.
        try {
             saveEditorComponents(false);
             editorToBrowser.updateMyWorks();
        } catch (Exception ex) {

             Debug.out(this,"Exception while saving the skin:"+ex.getMessage());
             return;
        } finally {
            // set the cursor back to the default
                ImageEditorPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      return;
   }

    
    /**
     * Guards the single start of readerThread, because a Java thread can be started only once.
     */
    boolean isStarted = false;
    /** Used to save the current image editor panel*/
   public void saveEditor()
   {
      // get the index
      
      final int index = iSelectedElementIndex;
      // Generate component done event
      bDone = true;
      // bDone is true only while these two events run, so the callbacks refresh icons and state
      // without moving the selection.
      componentList.fireImageEvent(iSelectedCompIndex);
      taskArea.fireChangeStatusEvent();
	  bDone = false;
	  // Once the selected element's component is no longer in fix status, it is removed from the
	  // fix window by name.
	  if(index != -1)
	  {
           int length = this.sbdElemArray.length;
           if(length > 0)
				{
					// The selected element's parent is cast to Component.
					Component objectCompPart = (Component)((SkinnableEntity)this.sbdElemArray[index]).getParent();
						
						if(!objectCompPart.getStatus().equals("fix"))
						{
								if(fixWindow != null)
								fixWindow.removeComponentWithName(objectCompPart.getName());
						}
				}
			}
   }

   public void saveEditorComponents(boolean bSave)
   {
       // Order: mark the state through saveEditor, wake the reader, start it on the first call,
       // and then reload the element image when bSave is true.
       saveEditor();

       synchronized(this)
       {
          // On the first save no thread is waiting yet, so this wake-up has no effect, but start
          // below runs an update at once. Later saves wake the thread from waitForNotify.
          readerThread.notifyThread();
       }

       if(!isStarted )
        {
         readerThread.start();
          isStarted = true;
         }
       if( bSave)
       {
            // With bSave set, the current element is reloaded into the editing area after the
            // save.
            PlanarImage pi = getElementPI(sbdElement);

           if (pi != null) {

               skinEditingArea.setImage(sbdElement, pi);
               }
       }
   }

    /**
     * Synchronized on the panel; readerThread runs it on the event thread. The title is set to the
     * updating text while the reader is rebuilt and restored afterwards.
     */
    public  synchronized void updateSkinsReader() {
            // Update the skinsreader based on the model
            String creation = locBundle.getString("PREVIEW");
            // The title shows the updating text while the reader is rebuilt and is reset
            // afterwards.
            creation = creation +" "+locBundle.getString("UPDATING");
            previewPanelView.setTitle(creation);
            previewPanelView.repaint();
            // A new reader is built from the current model, so it reflects everything saved so
            // far.
            skinsReader = new PreviewSkinsReader("Creation",skin);
            skinEditingArea.setSkinReader(this.skinsReader);
            Vector creationScreens = skinsReader.getPreviewScreens();
            // Resets the canvas update index to 0 before it receives the new screens.
            previewPanel.setUpdateIndex(0);
            previewPanel.updateModelImages(creationScreens);
            creation = locBundle.getString("PREVIEW");
            previewPanelView.setTitle(creation);
            previewPanelView.repaint();

            // Checkout opens automatically only when a fix window exists and lists no components.
            if (fixWindow != null && fixWindow.isEmpty())
                invokeCheckoutDialog(creationScreens);
   }

    public void refresh(String identifier) {

        // The entity is looked up in this skin by identifier; unknown ids and entities other than
        // Element or Part do nothing.
        SkinnableEntity entity = (SkinnableEntity)skin.getSkinnableEntity(identifier);
       // task
       if(entity != null)
       {

            if(entity instanceof Element)
            {
              // An element's parent is taken as its component, whose parent is the group, whose
              // parent is the task.
              Component compPart = (Component)entity.getParent();
              ComponentGroup compGrp = (ComponentGroup)compPart.getParent();
              Task task = (Task)compGrp.getParent();

              // To select dropped items
              bUpdate = true;
              selectedCompName = compPart.getName();
              selectedElementName = entity.getName();
              // The task area rebuilds the group. Because bUpdate is true here, compGrpSelected
              // selects the named component and element instead of the first ones.
              taskArea.update(skin,task,compGrp);
              bUpdate = false;
            }

            else if(entity instanceof Part )
            {
                // A part walks one level further up, and its parent element becomes the selected
                // element.
                Element editorElem = (Element)entity.getParent();
                Component compPart = (Component)editorElem.getParent();
                ComponentGroup compGrp = (ComponentGroup)compPart.getParent();
                Task task = (Task)compGrp.getParent();

                bUpdate = true;
                selectedCompName = compPart.getName();
                selectedElementName = editorElem.getName();
                taskArea.update(skin,task,compGrp);
                bUpdate = false;
            }
        }
    }

   /**
    * Takes an element whose parent is a Component and reselects that component as refresh does,
    * but with bMultipleElem set so the element event loads all of the component's elements.
    */
   public void refreshAll(SkinBasicData compPart) {
          // to update the icons
            SkinBasicData entity = compPart;
            Component sbdCompPart = (Component)entity.getParent();
            ComponentGroup compGrp = (ComponentGroup)sbdCompPart.getParent();
            Task task = (Task)compGrp.getParent();

            // To select dropped items
            bUpdate = true;
            bMultipleElem = true; // Used while generating singleselection event
            selectedCompName = sbdCompPart.getName();
            selectedElementName = entity.getName();
            taskArea.update(skin,task,compGrp);
            bUpdate = false;
            bMultipleElem = false;
   }

    public  void refreshAll() {
            // to update the icons

            bRefresh = true;
            // bRefresh is true only during this update, so compGrpSelected keeps the saved
            // positions.
            taskArea.update(skin);
            bRefresh = false;
    }

    /**
     * Unlike save, this calls saveEditor directly, so the preview reader is neither started nor
     * woken.
     */
    public void saveAs() {
         Debug.out(this,"SAVE AS--");
         ImageEditorPanel.this.setCursor(FontAndColorChooser.getWaitCursor());
        try {
            saveEditor();
            editorToBrowser.updateMyWorks();
        } catch (Exception ex) {

             Debug.out(this,"Exception while performing save as :"+ex.getMessage());
             return;
        } finally {
            // set the cursor back to the default
                ImageEditorPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      return;
   }

    /** Returns the loaded S60*/
    public S60Skin getS60(){
        return skin;
    }

    /** Sets the my works skin manager*/
    public void setMyWorksSkinManager(MyWorksSkinManager mSkinManager){
        // Needed before a drop whose source is another skin.
        skinManager = mSkinManager;
    }

    /**
     * Updates the Task Area based on the entity Id's in the given list
     */
    public void updateTaskArea(List idList) {
        // Marks each id as needing a fix, then selects the first one; an empty list selects
        // nothing.
        updateElementsStatus(idList);
        if(idList.size()!=0)
            refresh((String)idList.get(0));
    }


    public  void refreshEditorPanel() {
            // to update the icons
            refreshAll();
            editorToBrowser.updateMyWorks();
    }

    /**
     *Helper method to disable the task area status .. once the elements are
     * updated with latest images
     *@param elementIdList
     */
     public void updateElementsStatus(List elementIdList )
    {
        // Ids that name no entity in this skin are skipped.
        String id;
        SkinnableEntity entity;
        int size = elementIdList.size();
        for(int i=0; i< size;i++)
        {
            id  = (String)elementIdList.get(i);
            entity = (SkinnableEntity)skin.getSkinnableEntity(id);
            if(entity != null)
                entity.setFix(true);
        }
    }

    private JLayeredPane layered = null;

    /**Populates the fix window */
    public void initFixWindow()
    {
      // Creates the fix window only once, with this panel as its listener, and adds it to the main
      // window's layered pane at index 1.
      if(fixWindow == null)
      {
        fixWindow = new FixListWindow();
        fixWindow.setListener(this);
        layered = ((JFrame)iFrame).getLayeredPane();
        layered.add(fixWindow,1);
      }
    }

    /**
     *Invokes the checkout dialog
     */
     public synchronized void invokeCheckoutDialog()
    {
        // Opens checkout with the current reader's screens. It then clears the fix flag on every
        // element and refills the fix window with the components still in fix status.
        this.setCursor(FontAndColorChooser.getWaitCursor());
        checkoutDialog = new CheckoutDialog((JFrame)iFrame,true,bframe);
        checkoutDialog.setListener(this);
        checkoutDialog.setSkin(skin);
        checkoutDialog.showDialog(skinsReader.getPreviewScreens());
        if(fixWindow == null ) // if not created
            {
            initFixWindow();
            }
        updateFixStatus();
        List list = getFixList(); // reset list on checkout open
        fixWindow.emptyCompList();
        for(int i = 0; i< list.size();i++)
        {
            fixWindow.addComp((Component)list.get(i));
        }
        checkoutDialog.setVisible(true);
    }

    /**
     *Invokes the checkout dialog
     */
      public  void invokeCheckoutDialog(Vector screenImgs)
    {

         // Update the fix list window
            if(fixWindow == null ) // if not created
            {
                // Same steps as the other overload, except the fix window is filled first and the
                // given screens are shown; updateSkinsReader calls it with freshly built screens.
                initFixWindow();
            }
            updateFixStatus();
            List list = getFixList(); // reset list on checkout open
            fixWindow.emptyCompList();
            for(int i = 0; i< list.size();i++)
            {
                fixWindow.addComp((Component)list.get(i));
            }
        this.setCursor(FontAndColorChooser.getWaitCursor());
        checkoutDialog = new CheckoutDialog((JFrame)iFrame,true,bframe);
        this.setCursor(FontAndColorChooser.getWaitCursor());
        checkoutDialog.setListener(this);
        checkoutDialog.setSkin(skin);
        checkoutDialog.showDialog(screenImgs);

        checkoutDialog.setVisible(true);
    }

    /** Closes the checkoutDialog*/
    public void closeCheckOut(){
         // Expects an open checkout dialog and an existing fix window; the fix window is closed
         // only when it lists nothing.
         this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
         checkoutDialog.flushAll();
         checkoutDialog.dispose();
         checkoutDialog = null;
         if(fixWindow.isEmpty())
         {
            closeFixWindow();
         }
    }

    /**
     *Sets the fix list window
     */
      public  void setFixListWindow(FixListWindow fixWindow)
    {
         this.fixWindow = fixWindow;
    }

    public FixListWindow getFixWindow() {
        return fixWindow;
    }

      /**
     *Updates the fix window
     */
      public void updateFixWindow()
    {
          if( fixWindow != null)
          {
            fixWindow.setVisible(true);
          }
    }

      /**
     *Closes the fix window
     */
      public void closeFixWindow()
    {
          // A window that reports closed is dropped together with the layered pane reference; an
          // open one is disposed and stays referenced.
          if( fixWindow != null)
          {
                if(fixWindow.isClosed())
                {
                    fixWindow = null;
                    layered = null;
                }
                else
                {
                    fixWindow.dispose();
                }
          }
    }

      /**
     *helper method to check if the element(status == fix) exists or not,
     * if exists set the status to false, so that fix list window in img editor
     * refreshed
     */
      public void updateFixStatus()
    {
        // Clears the fix flag on every element whose status is "fix"; null entries are skipped.
        List allElems = skin.getAllElements();
        int size = allElems.size();
        Element elemenet;
        for(int i =0;i< size;i++)
        {
            elemenet = (Element)allElems.get(i);
            if(elemenet != null)
            {
                if(elemenet.getStatus().equals("fix"))
                {
                    elemenet.setFix(false);
                }
            }
        }
    }

    public List getFixList()
    {
        // Collects the components of this skin whose status is exactly "fix".
        List list = new ArrayList();
        Component comp;
        List a = skin.getAllComponents();
        for(int i = 0;i<a.size();i++)
        {
            comp = (Component)a.get(i);
            if(comp.getStatus().equals("fix"))
               list.add(comp);
        }
       return list;
    }

   public void updateEditingArea(String entityId) {
		// Reselects the entity's component and element in the lists.
		refresh(entityId);
   }

   public void updateEAWithElement(String entityId) {
		// Same as updateEditingArea, but also refreshes the browser's list of works.
		refresh(entityId);
		editorToBrowser.updateMyWorks();
  }

   public void updateEAWithComp(String elementId) {
		// Selects the first child, in order, of the component that elementId names whose status is
		// "fix"; if none has that status, nothing happens.
		List list = ((Component)skin.getComponent(elementId)).getChildren();
		int size = list.size();
		for(int i = 0;i<size;i++)
		{
            SkinBasicData entity = (SkinBasicData)list.get(i);
				if(entity.getStatus().equals("fix"))
				{
					refresh(entity.getIdentifier());
					break;
				}
		}
   }

   public void updateTAWithCompList(List list) {
   
	    // Gathers the id of every child of each listed component, skipping children with no id
	    // attribute, then marks them all and selects the first.
	    List elementList = new ArrayList();
		int listsize = list.size();
		for(int i=0;i<listsize;i++)
		{
			List templi = ((Component)skin.getComponent((String)list.get(i))).getChildren();
			int size = templi.size();
			for(int j = 0;j<size;j++)
			{
				SkinnableEntity tempentity = (SkinnableEntity)templi.get(j);
				String str4 = tempentity.getAttributeValue("id");
                    if(str4 !=null)
                        elementList.add(str4);
			}
		}
		updateTaskArea(elementList);
   }
   /**
     *Helper method to get the component entity inside a comp Grp
     */
     public SkinBasicData getComponent(SkinBasicData skinGrpEntity,String compName)
    {
        // Linear search by exact name. It returns null when no child matches or the group has no
        // children.
        SkinBasicData skinComp = null;

        if(skinGrpEntity.hasChildNodes())
        {
           List stList= skinGrpEntity.getChildren();
           if(stList == null)
           {
            return null;
           }
               for(int i = 0; i< stList.size();i++)
               {
                    SkinBasicData st = (SkinBasicData) stList.get(i);
                    if(st.getName().equals(compName))
                    {
                        return st;
                    }
                }
         }
          return skinComp;
   }

 /*
     * Copies elements and parts from source skin
     */
   public boolean copyElement(Element src , Element dest) {
        // Returns false when the source has no element images, after copying its parts instead, or
        // when any step throws. It returns true after every image has been copied.
        boolean bCopy = true;
        S60Skin sourceSkin = null;

           // Image files are read from the source skin's directory and written to this skin's
           // directory.
           sourceSkin = (S60Skin) src.getRoot();
        String skinDir = sourceSkin.getSkinDir();
        SkinImage si = null;

        try {
            List listSI = src.getAllImages();
            if (listSI == null) {
                copyParts(src,dest);
                return false;
            }
            // Added to clear all the SkinImages
            try {
                // Clearing may fail; that is only logged, and the copy goes ahead.
                dest.remove(-1);
            } catch (SkinAppException e) {
                Debug.out(this,"COULD NOT CLEAR ALL SKINIMAGES FOR DEST ELEMENT:"+dest);
            }
            if (listSI != null) {

                SkinImage clonedSkin;

                for(int i = 0; i< listSI.size();i++)
                {
                    si = (SkinImage)listSI.get(i);

                    // Each image is cloned, and the clone gets new filename and hardmask
                    // attributes that point at the copied files.
                    clonedSkin = (SkinImage)si.clone();

                    // get image file from SI
                    String imgFileName = si.getImageFile();
                    imgFileName = SkinAppUtils.makeAbsolutePath( skinDir,imgFileName);
                    String mask_name = si.getAttribute("hardmask");
                    // Only the text after the last separator is kept, so with "/" as the
                    // separator, "dir/sub/a.bmp" becomes "a.bmp", and copyFile pairs it with the
                    // source directory.
                    int index = imgFileName.lastIndexOf(File.separator);
                    if ( index != -1) {
                        imgFileName = imgFileName.substring(index + 1);
                    }

                    if( (mask_name != null ) )
                    {
                        mask_name = SkinAppUtils.makeAbsolutePath( skinDir,mask_name);
                        index = mask_name.lastIndexOf(File.separator);
                        if ( index != -1) {
                            mask_name = mask_name.substring(index + 1);
                        }
                        // The mask gets its own unique name, derived from the destination's name
                        // and id, with ".bmp" added.
                        String eName = SkinFileUtils.generateUniqueFileName(
                                dest.getAttributeValue("name"), dest.getAttributeValue("id"),
                                this.skin.getSkinDir());
                        String destMaskName = SkinFileUtils.getEntityMaskFileName(eName)+ ".bmp";
                        clonedSkin.setAttribute("hardmask", destMaskName);

                        //Copy Mask File
                        SkinAppUtils.copyFile(mask_name, skinDir, destMaskName, this.skin.getSkinDir());
                    }
                    // unique file name built from the entity name
                    String eName = SkinFileUtils.generateUniqueFileName(
                        dest.getAttributeValue("name"), dest.getAttributeValue("id"),
                        this.skin.getSkinDir());
                    String destFileName = eName + ".bmp";
                    clonedSkin.setAttribute("filename",destFileName);

                    // copyFile takes the source name and directory, then the destination name and
                    // directory.
                    SkinAppUtils.copyFile(imgFileName, skinDir,
                            destFileName,this.skin.getSkinDir());

                    dest.setImage(clonedSkin); // Set the SI to destination

                }
            }
        } catch (Exception e) {
            Debug.out(this,"Exception while COPYING an element: " + e.getMessage());
            return false;
        }
        return bCopy;
   }

  /**
     * Helper method to copy the images of all the parts
     */
    public void copyParts(Element src, Element dest) throws SkinAppException, CloneNotSupportedException
    {

        // Pairs source and destination parts by position, so both elements need the same part
        // order and count.
        S60Skin sourceSkin = null;

        sourceSkin = (S60Skin) src.getRoot();
        String skinDir = sourceSkin.getSkinDir();
        List partList = src.getChildren();
        List destList = dest.getChildren();

           if(partList == null)
            return;

        List listSI;
        if (partList != null) {

            SkinImage actual_si=null;

            for (int i = 0; i < partList.size(); i++) {
                Part srcPart = (Part) partList.get(i);
                Part dstPart = (Part) destList.get(i);
                actual_si = srcPart.getActualImage();
                listSI = srcPart.getDraftImages();
                // A part is skipped only when it has no actual image and an empty, not null, draft
                // list.
                if(actual_si == null && listSI!= null && listSI.isEmpty()){
                    continue;
                }
                // Clear all the SkinImages
                try {
                dstPart.remove(-1);
                } catch (Exception e) {
                    Debug.out(this,"COULD NOT CLEAR ALL SKINIMAGES FOR DEST PART:"+dstPart);
                }

                // copy all the draft images from src part to dest part.
                copyDraftImages(srcPart,dstPart);

                // Parts that have drafts but no actual image stop after their drafts are copied.
                if (actual_si == null || actual_si == null) {
                    continue;
                }

                // Copy the actual SI
                SkinImage cloned = (SkinImage)actual_si.clone();

                // get image file from SI
                String imgFileName = actual_si.getImageFile();
                imgFileName = SkinAppUtils.makeAbsolutePath( skinDir,imgFileName);
                String mask_name = actual_si.getAttribute("hardmask");
                int index = imgFileName.lastIndexOf(File.separator);
                if ( index != -1) {
                    imgFileName = imgFileName.substring(index + 1);
                }

                if( (mask_name != null ) )
                {
                    mask_name = SkinAppUtils.makeAbsolutePath( skinDir,mask_name);
                    index = mask_name.lastIndexOf(File.separator);
                    if ( index != -1) {
                        mask_name = mask_name.substring(index + 1);
                    }
                    String eName = SkinFileUtils.generateUniqueFileName(
                            dstPart.getAttributeValue("name"), dstPart.getAttributeValue("id"),
                            this.skin.getSkinDir());
                    String destMaskName = SkinFileUtils.getEntityMaskFileName(eName)+ ".bmp";
                    cloned.setAttribute("hardmask", destMaskName);

                    //Copy Mask File
                    SkinAppUtils.copyFile(mask_name, skinDir, destMaskName, this.skin.getSkinDir());
                }
                // unique file name built from the entity name
                String eName = SkinFileUtils.generateUniqueFileName(
                    dstPart.getAttributeValue("name"), dstPart.getAttributeValue("id"),
                    this.skin.getSkinDir());
                String destFileName = eName + ".bmp";
                cloned.setAttribute("filename",destFileName);

                SkinAppUtils.copyFile(imgFileName, skinDir,
                        destFileName,this.skin.getSkinDir());

                dstPart.setImage(cloned); // Set the SI to destination

            }
        }
    }

       /**
     * Copy the part Image from source to destination
     */
    public void copyPart(Part src , Part dest) throws SkinAppException, CloneNotSupportedException 
    {
        // Same steps as one pass of the copyParts loop, for a single part pair; SkinAppException
        // and clone failures reach the caller.
        String skinDir = "";
        S60Skin sourceSkin = null;

       sourceSkin = (S60Skin) src.getRoot();
        skinDir = sourceSkin.getSkinDir();


        // Copy only if src has image
        SkinImage actual_si=null;

        actual_si = src.getActualImage();
        List listSI = src.getDraftImages();
        // Nothing is cleared or copied when the source has no actual image and an empty draft
        // list.
        if(actual_si == null && listSI!= null && listSI.isEmpty())
            return;
        // Clear all the SkinImages
        try {
        dest.remove(-1);
        } catch (Exception e) {
            Debug.out(this,"COULD NOT CLEAR ALL SKINIMAGES FOR DEST:"+dest);
        }


            // copy all the draft images from src part to dest part.
            copyDraftImages(src,dest);

            // The drafts are already copied at this point; the actual image follows only when one
            // exists.
            if (actual_si != null ) {

                // Copy the actual SI
                SkinImage clonedSkin = (SkinImage)actual_si.clone();

                // get image file from SI
                String src_imgFileName = actual_si.getImageFile();
                src_imgFileName = SkinAppUtils.makeAbsolutePath( skinDir,src_imgFileName);
                String mask_name = actual_si.getAttribute("hardmask");
                int index = src_imgFileName.lastIndexOf(File.separator);
                if ( index != -1) {
                    src_imgFileName = src_imgFileName.substring(index + 1);
                }

                if( (mask_name != null ) )
                {
                    mask_name = SkinAppUtils.makeAbsolutePath( skinDir,mask_name);
                    index = mask_name.lastIndexOf(File.separator);
                    if ( index != -1) {
                        mask_name = mask_name.substring(index + 1);
                    }
                    String eName = SkinFileUtils.generateUniqueFileName(
                            dest.getAttributeValue("name"), dest.getAttributeValue("id"),
                            this.skin.getSkinDir());
                    String destMaskName = SkinFileUtils.getEntityMaskFileName(eName)+ ".bmp";
                    clonedSkin.setAttribute("hardmask", destMaskName);

                    //Copy Mask File
                    SkinAppUtils.copyFile(mask_name, skinDir, destMaskName, this.skin.getSkinDir());
                }
                // unique file name built from the entity name
                String eName = SkinFileUtils.generateUniqueFileName(
                    dest.getAttributeValue("name"), dest.getAttributeValue("id"),
                    this.skin.getSkinDir());
                String destFileName = eName + ".bmp";
                clonedSkin.setAttribute("filename",destFileName);

                SkinAppUtils.copyFile(src_imgFileName, skinDir,
                        destFileName,this.skin.getSkinDir());

                dest.setImage(clonedSkin); // Set the SI to destination
         }
    }

   /**
     *  returns the skinEditingArea
     */
    public SkinEditingArea getSkinEditingArea(){
        // Returns the container's editing area once the field has been set, otherwise null.
        if(skinEditingArea != null){
                return panel.getSkinEditingArea();
                }
            return null;
    }

    /** Sets the Background color*/
    public void setBackgroundColor(Color color){
        // A null colour falls back to a mid grey with every channel at 204.
        if(color != null){
            this.c = color;
            }
        else{
            c = new Color(204,204,204);
            }
        // Applies the colour to the element view, both rows, the editing container and the preview
        // view; the component list and the task area keep their own.
        elementListView.setBackground(c);
        newSkinFuncRow.setBackground(c);
        toolBoxFuncRow.setBackgroundColor(c);
        panel.setBackground(c);
        previewPanelView.setBackground(c);
    }


    /**
     * Copies each draft image to a new, uniquely named file in this skin and adds the clone to
     * dest. A failed draft lookup or clone stops the whole copy, and drafts already copied stay.
     */
    public  void copyDraftImages(Part src ,Part dest){
        String skinDir ;
         S60Skin sourceSkin = (S60Skin) src.getRoot();
        skinDir = sourceSkin.getSkinDir();
        List listSI = null;
        try {
            listSI = src.getDraftImages();
            }
        catch (SkinAppException sae) {
            return;
            }
        if(listSI == null)
             return;

        for(int i = 0; i< listSI.size();i++)
        {

            SkinImage si = (SkinImage)listSI.get(i);
            // Null drafts are skipped without stopping the loop.
            if(si == null )
            {
                continue;
            }

            SkinImage clonedSkin = null;

            try {
                    clonedSkin = (SkinImage)si.clone();
                }
            catch (CloneNotSupportedException cne) {

                    return;
                    }
            if(clonedSkin == null )
                return;

            // get image file from SI
            String src_imgFileName = si.getImageFile();
            try {
                // If the absolute path cannot be built, the stored name is used as it is before
                // the directory is stripped.
                src_imgFileName = SkinAppUtils.makeAbsolutePath( skinDir,src_imgFileName);
                }
            catch (SkinAppException sae) {
                System.out.println("Not able to get the abs path");
                }
            String mask_name = si.getAttribute("hardmask");
            int index = src_imgFileName.lastIndexOf(File.separator);
            if ( index != -1) {
                src_imgFileName = src_imgFileName.substring(index + 1);
            }

            if( (mask_name != null ) )
            {
                try {
                        // The mask path follows the same rule and keeps its stored form if the
                        // absolute path fails.
                        mask_name = SkinAppUtils.makeAbsolutePath( skinDir,mask_name);
                    }
                catch (SkinAppException sae) {
                    }
                index = mask_name.lastIndexOf(File.separator);
                if ( index != -1) {
                    mask_name = mask_name.substring(index + 1);
                }
                String eName = SkinFileUtils.generateUniqueFileName(
                        dest.getAttributeValue("name"), dest.getAttributeValue("id"),
                        this.skin.getSkinDir());
                String destMaskName = SkinFileUtils.getEntityMaskFileName(eName)+ ".bmp";
                clonedSkin.setAttribute("hardmask", destMaskName);

                //Copy Mask File
                SkinAppUtils.copyFile(mask_name, skinDir, destMaskName, this.skin.getSkinDir());
            }
            // unique file name built from the entity name
            String eName = SkinFileUtils.generateUniqueFileName(
                dest.getAttributeValue("name"), dest.getAttributeValue("id"),
                this.skin.getSkinDir());
            String destFileName = eName + ".bmp";
            clonedSkin.setAttribute("filename",destFileName);

            SkinAppUtils.copyFile(src_imgFileName, skinDir,
                    destFileName,this.skin.getSkinDir());
            try {
                dest.setImage(clonedSkin); // Set the SI to destination
                }
            catch (SkinAppException sae) {
                System.out.println("Not able to set the abs path");
                }
        }
    }

    /**
     * Debug dump that walks the tasks, groups, components, elements and parts of the given skin.
     * It prints layout info for each layout id and whether each image file exists, and any
     * exception ends the walk with a stack trace.
     */
    public void printAll(S60Skin map) {

       System.out.println("===> PrintAll");
       try {

            List listTask = map.getChildren();
            System.out.println("tlist:" + listTask);

                for (int i = 0; i < listTask.size(); i++) {

                    SkinBasicData entityTask = (SkinBasicData) listTask.get(i);
                    List listCompG = entityTask.getChildren();

                    for (int j = 0; j < listCompG.size(); j++) {

                        SkinBasicData entityCompG = (SkinBasicData) listCompG.get(j);
                        System.out.println("compG: " + entityCompG);
                        List listComp = entityCompG.getChildren();

                        for (int k = 0; k < listComp.size(); k++) {

                            SkinBasicData entityComp = (SkinBasicData) listComp.get(k);
                            System.out.println("Comp : " + entityComp);
                            List listElem = entityComp.getChildren();
                            System.out.println("before elist *********************");
                            for (int l = 0; l < listElem.size(); l++) {

                                Element elementEntity = (Element) listElem.get(l);
                                System.out.println("Elem : " + elementEntity);
                                // The element's map of layout ids; each key is looked up again
                                // below for the element and for its parts.
                                Map hm = elementEntity.getLayoutInfo();
                                System.out.println(hm.size());
                                SkinImage esi = elementEntity.getImage();
                                if(esi == null )
                            {
                                System.out.println( " esi null for " + elementEntity.getName());
                            }
                                else
                            {
                                String f = esi.getImageFile();
                                String f1 = new String("c:\\acme\\data\\skinsdir\\sampleskin\\"+ f);
                                if(!(new File(f1).exists()))
                                    System.out.println(" file not found"+f1 +"**************************************************");
                                else
                                       System.out.println( " image for " + elementEntity.getName() + " : "+ f1);
                            }

                            Set elemKeys = hm.keySet();
                            Iterator elemItr = elemKeys.iterator();
                            System.out.println(elemKeys.size());
                            while (elemItr.hasNext())
                            {
                                String lid = (String)elemItr.next();

                                LayoutInfo li1 = elementEntity.getLayoutInfo(lid);
                                if (li1 == null) {
                                   System.out.println("Layout info null for key: " + lid);
                                    }
                                else
                                {

                                    System.out.println("Layout info : " + li1.W() + "," + li1.H() +"," + li1.L() + "," +li1. T());
                                }
                                List partsList = elementEntity.getChildren();
                                if(partsList == null)
                                {
                                    continue;
                                }
                                System.out.println(" no of parts : " + partsList.size());

                                for(int m = 0; m < partsList.size();m++)
                                {
                                    Part part = (Part)partsList.get(m);

                                    hm = part.getLayoutInfo();
                                    LayoutInfo partLi = part.getLayoutInfo(lid);
                                    if(partLi == null)
                                    {
                                       System.out.println("the lay is null for the part : " + part.getName());
                                        continue;
                                    }

                                    System.out.println("Layout info for : " + part.getName() +" : "+ lid+" --- " + partLi.W() + "," + partLi.H() +"," + partLi.L() + "," +partLi. T());
                                    SkinImage si = part.getImage();
                                    if(si == null )
                                    {
                                        System.out.println("Si is null");
                                        continue;
                                    }
                                    String f_part = si.getImageFile();
                                    f_part = new String("c:\\acme\\data\\skinsdir\\sampleskin\\"+ f_part);

                                    if(!(new File(f_part).exists()))
                                        System.out.println(" file not found"+f_part +"**************************************************");
                                    else
                                           System.out.println( " image for " + part.getName() + " : "+ f_part);
                                }
                            }

                            Map tempmap;

                            // When hm is empty, the parts' own layout ids are listed instead.
                            if(hm.size() == 0)
                            {
                                List partsList = elementEntity.getChildren();
                                if(partsList != null)
                                {
                                    System.out.println(" no of parts : " + partsList.size());

                                    for(int m = 0; m < partsList.size();m++)
                                    {
                                        Part part = (Part)partsList.get(m);

                                        tempmap = part.getLayoutInfo();

                                       Set keys = tempmap.keySet();

                                       Iterator itr = keys.iterator();

                                       while (itr.hasNext())
                                       {
                                            String temp = (String)itr.next();

                                            System.out.println(keys.size());

                                            LayoutInfo temLayoutInfo = part.getLayoutInfo(temp);
                                            if(temLayoutInfo == null)
                                            {
                                               System.out.println("the lay is null for the part : " + part.getName());
                                               continue;
                                            }

                                            System.out.println("Layout info for : " + part.getName() +" : "+ temp +" --- " + temLayoutInfo.W() + "," + temLayoutInfo.H() +"," + temLayoutInfo.L() + "," +temLayoutInfo. T());


                                            SkinImage si = part.getImage();
                                            if(si == null)
                                                {
                                                System.out.println("Si is null");
                                                continue;
                                                }
                                            String f_part = si.getImageFile();
                                            f_part = new String("c:\\acme\\data\\skinsdir\\sampleskin\\"+ f_part);

                                            if(!(new File(f_part).exists()))
                                            System.out.println(" file not found"+f_part +"**************************************************");
                                            else
                                                   System.out.println( " image for " + part.getName() + " : "+ f_part);
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
                }

        } catch (Exception e) {

               System.out.println("*********");
                       e.printStackTrace();

        }

    }

    // Using common canvas image method.
    public void setBackgroundImage(){

        // Create the RenderedOp that holds the constant value.

        Byte[] vals = null;

        // Builds tiledBackgroundImage at the panel's current size, so it has to run after the
        // panel has bounds and after the slice is loaded.
        Rectangle rectSize = getBounds();
        double scrW = rectSize.getWidth();
        int width = defaultBackgroundImage.getWidth();
        int height = defaultBackgroundImage.getHeight();
        float heightScale;
        // Vertical scale that stretches the slice to the panel height: a panel 500 high and a
        // slice 250 high give 2.0.
        heightScale = (float)rectSize.getHeight() / (float)height; //paintCanvas Ht

            // Three-band byte constant of the panel's width and height, with each band set to
            // 0xFF.
            vals =new Byte[3];

            vals[0] = new Byte((byte) 0xFF);
            vals[1] = new Byte((byte) 0xFF);
            vals[2] = new Byte((byte) 0xFF);

            //Constant Image with horizontal length not constrained
            ParameterBlock constantBlock = new ParameterBlock();

            constantBlock.add(new Float(rectSize.getWidth()));
            constantBlock.add(new Float(rectSize.getHeight()));
            constantBlock.add(vals);

            //Create the constant op
            RenderedOp cop = JAI.create("constant",constantBlock);
            // Wrapped as a TiledImage so that a Graphics2D can draw the scaled slices into it.
            TiledImage tImage = new TiledImage(cop, false);
            Graphics2D gg = tImage.createGraphics();

            PlanarImage snap = null;

            RenderedOp op = null;
            ParameterBlock pb = new ParameterBlock();

                  pb.addSource(defaultBackgroundImage);
                  pb.add(1.0F); // x scale factor

                  pb.add(heightScale); // y scale factor
                  pb.add(0.0F);
                  pb.add(0.0F);

                  pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));

                  // op is always null here, so the scaled slice is always created.
                  if(op==null){
                  op = JAI.create("scale",pb);
                  snap = op.createInstance();
                    }

            // Draw the image multiple times in the constant image
            atx = new AffineTransform();
            // The slice is tiled at steps of its unscaled width, which equals its drawn width
            // because the x scale is 1. A panel 600 wide and a slice 100 wide get copies at x = 0,
            // 100, ..., 500.
            for (int i = 0; i < scrW; i += width) {
                atx.setToTranslation(i, 0);
                gg.drawRenderedImage(snap, atx);
            }

            tiledBackgroundImage = (PlanarImage) tImage;

            // With a tint colour set, the background is turned grey and tinted into bi; without
            // one, the untinted tiles become paintImage.
            if(null != c){
                PlanarImage srcImg = (1 < tiledBackgroundImage.getSampleModel().getNumBands() ) ? convertColorToGray(tiledBackgroundImage, 0) : tiledBackgroundImage;
                Raster src = srcImg.getData();

                double r = c.getRed();
                double g = c.getGreen();
                double b = c.getBlue();

                // Create a new 4-banded BufferedImage
                bi = new BufferedImage(tiledBackgroundImage.getWidth(),tiledBackgroundImage.getHeight(),6  );
                WritableRaster dst = bi.getRaster();

                int w = tiledBackgroundImage.getWidth(), h = tiledBackgroundImage.getHeight();
                for (int i = 0; i < w; i++) {
                    for (int j = 0; j < h; j++) {
                        double g1 = src.getSample(i,j,0);
                        // Each colour band is the grey value scaled by that channel divided by
                        // 255. Grey 200 with colour (255, 128, 0) gives 200, about 100, and 0.
                        dst.setSample(i,j,0,(g1*(r*1.0/255.0)));
                        dst.setSample(i,j,1,(g1*(g*1.0/255.0)));
                        dst.setSample(i,j,2,(g1*(b*1.0/255.0)));
                        dst.setSample(i,j,3,blend);
                    }
                }
            }
            else{

               paintImage = tiledBackgroundImage;
                }

    }
    /** A Thread to update the Preview*/
        public static class PreviewThread extends Thread {

            /**
             * preview() creates one thread per panel and interrupts it on later calls.
             */
            private final ImageEditorPanel owner;

            /**
             * Keeps the panel it updates and runs at normal priority.
             */
            public PreviewThread(ImageEditorPanel ownerPanel) {
                owner = ownerPanel;
                setPriority(Thread.NORM_PRIORITY);
            }

            /**
             * Each pass updates the preview under a wait cursor and then joins itself, a wait that
             * cannot end while the thread runs. Only an interrupt from preview() ends it, and the
             * exception is swallowed, so each press leads to one more pass.
             */
            public void run() {

                while (true) {
                    owner.setCursor(FontAndColorChooser.getWaitCursor());
                    owner.skinEditingArea.updatePreview();
                    owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR ) );
                    try{
                        join();
                        }
                    catch(Exception e){
                        ;
                        }
                }
            }
        }

    /** Composites and Sets Background Image*/
    public void setBackgroundColor(Color color,int level,boolean refresh){
        // Builds the tiled background if it is still missing, then tints its grey version with
        // color and writes level into band 3. A null colour means white.
        BufferedImage mask = null;
        BufferedImage image = null;
        Byte[] vals = null;

        if(tiledBackgroundImage == null){
            setBackgroundImage();
            }

        if(color == null){
             color = new Color(255,255,255);
            }

        // Backgrounds with more than one band are turned grey first; only band 0 of the result is
        // read.
        PlanarImage srcImg = (1 < tiledBackgroundImage.getSampleModel().getNumBands() ) ? convertColorToGray(tiledBackgroundImage, 0) : tiledBackgroundImage;
        Raster src = srcImg.getData();

        double r = color.getRed();
        double g = color.getGreen();
        double b = color.getBlue();
        bi = new BufferedImage(tiledBackgroundImage.getWidth(),tiledBackgroundImage.getHeight(),6  );
        WritableRaster dst = bi.getRaster();

        int w = tiledBackgroundImage.getWidth(), h = tiledBackgroundImage.getHeight();

        // With colour (0, 0, 255) and level 128, grey 100 becomes (0, 0, 100) in the colour bands
        // and 128 in band 3.
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                double g1 = src.getSample(i,j,0);
                dst.setSample(i,j,0,(g1*(r*1.0/255.0)));
                dst.setSample(i,j,1,(g1*(g*1.0/255.0)));
                dst.setSample(i,j,2,(g1*(b*1.0/255.0)));
                dst.setSample(i,j,3,level);
            }
        }
        // Stores the colour and the level, so a later setBackgroundImage tints with the same
        // values.
        c = color;
        paintImage = PlanarImage.wrapRenderedImage(bi);
        blend = level;
    }

    public void CloseCanvas(){

        // Closes the preview canvas's dialog if the canvas exists.
        if(previewPanel != null)
            previewPanel.closeDialog();
    }


        /** A Thread to update the skins reader of the preview*/
        public static class SkinsReaderThread extends Thread {

            /**
             * Panel whose updateSkinsReader this thread schedules.
             */
            private final ImageEditorPanel owner;

            /**
             * Runs at normal priority; it is started by the first save.
             */
            public SkinsReaderThread(ImageEditorPanel ownerPanel) {
                owner = ownerPanel;
                setPriority(Thread.NORM_PRIORITY);
            }

            /**
             * Runs one update on start, then waits. Each notifyThread wakes it for one more
             * update, and interrupts or spurious wakeups also lead to an update. The update
             * changes Swing components and may open the checkout dialog, so it runs on the event
             * thread.
             */
            public void run() {

                while (true) {
                    // invokeLater returns at once, so the thread can reach waitForNotify before
                    // the scheduled update has run.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            owner.updateSkinsReader();
                        }
                    });
                    waitForNotify();
                }
            }
                        /**
                         * This method and notifyThread both synchronize on the thread object,
                         * whose monitor wait requires. Any exception, including an interrupt, only
                         * ends the wait.
                         */
                        public synchronized void waitForNotify()
                        {
                            try {
                                wait();
                            }
                            catch (Exception e) {
                            }

                        }

                        public synchronized void notifyThread()
                        {
                            // Wakes at most one waiting thread; if the thread is not waiting at
                            // that moment, the call has no effect.
                            notify();

                        }
        } // end of thread class
} //end of main class
