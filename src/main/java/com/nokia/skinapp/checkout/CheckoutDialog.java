/*
 * Shows the skin's preview screens in an undecorated dialog and lets the user hover over and click
 * the skinnable elements drawn on them, recording the chosen element, its component and a related
 * visible entity. showDialog gets the screen images, either from PreviewSkinsReader or from a
 * given Vector, and builds a companion toolbar dialog. showScreen wraps each image in an
 * ImageObject inside a CheckoutDataModel, and setElementVectorFor attaches ElementImageObject hit
 * areas taken from the skin's preview tree. Mouse events go through getElementAt or
 * getMovingElementAt and getSelectedElement, which rank overlapping hits by level. setListener,
 * and the skin for the reader path, must be set before showDialog runs.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.creator.ICheckoutListener;
import com.nokia.skinapp.gallerypreview.PlanarImageOb;
import com.nokia.skinapp.gallerypreview.PreviewSkinsReader;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.Dependency;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.PreviewElement;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class CheckoutDialog extends JDialog implements MouseListener,MouseMotionListener, IFixToolBarListener {
    /**
     * Supplies the list window through getFixWindow; showDialog and getFixWindow dereference it,
     * so setListener must be called first.
     */
    private ICheckoutListener icl = null;
    private JFrame parentFrame = null;
    private BrowserInternalFrame bframe = null;
    /**
     * Non-modal, owned by this dialog and holding the toolbar; set to null by flushAll and by the
     * window-closing handler.
     */
    JDialog toolbarDialog = null;
    /**
     * Holds PlanarImageOb entries, one per preview screen; index i here is index i in checkModel.
     */
    Vector previewScreens = null;
    private ImgCanvas imageCanvas = null;
    /**
     * Rebuilt by every showScreen call; the hit-test methods scan it in index order.
     */
    private CheckoutDataModel checkModel = null;
    private int fontSize = 14;
    public S60Skin s = null;
    private Font titleFont;
    private ScrollViewer scrollViewer = null;
    private FixToolBar toolBar = null;
    private FixListWindow fixWindow = null;
    /**
     * Read once when the object is created; showDialog sizes the dialog from these values.
     */
    int scrnWidth = (int) ScrnDim.srnWdth();
    int scrnHeight = (int) ScrnDim.srnHght();
    /**
     * Keeps the last successful click; a click on empty space leaves it unchanged.
     */
    private ElementImageObject selectedEIO = null;
    private Component selectedComp = null;
    private Cursor checkoutCursor;
    private Image checkoutImage;

    public CheckoutDialog(S60Skin s, boolean modal) {
        this.s = s;
        setModal(modal);
    }

    public CheckoutDialog(JFrame parent, boolean modal, BrowserInternalFrame bframe) {
        super(parent, modal);
        this.bframe = bframe;
        this.parentFrame = parent;
        // The cursor image path is read from the CURSOR_CHECKOUT property, and its hotspot is set
        // at (10, 22) inside that image.
        checkoutImage= Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_CHECKOUT"));
        checkoutCursor =Toolkit.getDefaultToolkit().createCustomCursor(checkoutImage , new Point(10, 22), "checkoutImage");
        setCursor(checkoutCursor);
        this.setUndecorated(true);
    }

    private static CheckoutDialog checkoutDialog = null;
    
    /**
     * Owner is a fresh hidden JFrame, so no real parent frame or browser frame is stored.
     */
    public CheckoutDialog(boolean modal) {
        super(new JFrame(), modal);
    }
    
    public CheckoutDialog() {
        this.setModal(true);
    }
    
    public void setSkin(com.nokia.skinapp.model.S60Skin s) {
        this.s = s;
    }

    public S60Skin getSkin() {
        return s;
    }
      /**
       * This method returns an instance of FixListWindow.
       */
    public FixListWindow getFixWindow(){
            if(fixWindow == null){
                this.fixWindow=(FixListWindow)icl.getFixWindow();
                return fixWindow;
            }
            else{
                return fixWindow;
            }

        }
    public void showDialog() {
        int width = 0;
        int height = 0;
	int dlgWidth = 0;
	int dlgHeight = 0;
        int toolbarWidth = 0;
        int toolbarHeight = 0;
        
        // Rounds the usable area down to whole 247 by 257 pixel cells: a 1024 by 768 screen gives
        // (587/247)*247 = 494 and (536/257)*257 = 514, so the dialog is 643 by 630. On a screen
        // narrower than 437 pixels, integer division truncates toward zero, so for example a width
        // of 300 gives 0.
        width = ((scrnWidth - 437) / 247) * 247;
        height = ((scrnHeight - 232) / 257) * 257;
        dlgWidth = width + 52 + 24 + 69 + 4;
        dlgHeight = height + 112 + 4;
        getContentPane().setLayout(null);
        previewScreens = new Vector();
        imageCanvas = new ImgCanvas();
	// Throws NullPointerException if setListener was not called.
	fixWindow = (FixListWindow) icl.getFixWindow();
        try {
            // A failure while reading or laying out is only printed, and the rest of the dialog is
            // still built; in that case showScreen may not have handed a model to the canvas.
            previewScreens = (new PreviewSkinsReader("Creation", s)).getPreviewScreens();
            Debug.out(this, "PreviewScreens Size = " + previewScreens.size());
            showScreen();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        scrollViewer = new ScrollViewer(imageCanvas);
        toolBar = new FixToolBar(parentFrame,this,bframe);
        toolBar.setCheckoutListener(icl);        
        toolbarDialog = new JDialog(this, false);
        toolbarDialog.setUndecorated(true);
        toolbarDialog.getContentPane().setLayout(new BorderLayout());
        toolbarDialog.getContentPane().add(toolBar, BorderLayout.CENTER);
        // Despite their names, these hold the toolbar's screen position. The x value is the
        // dialog's x (135) plus its width minus 5, which puts the toolbar 5 pixels inside the
        // dialog's right edge. The y value for a 630-pixel dialog is 630 - 261 = 369.
        toolbarWidth = 135 + dlgWidth - 5;
        toolbarHeight = dlgHeight - 211 - 50;
        Debug.out(this, "toolbarWidth = " + toolBar.getPreferredSize().getWidth());
        // The toolbar dialog takes the toolbar's preferred size; the computed values above set
        // only its position.
        toolbarDialog.setSize((int)toolBar.getPreferredSize().getWidth(), (int) toolBar.getPreferredSize().getHeight());
        toolbarDialog.setLocation(toolbarWidth, toolbarHeight);
        toolbarDialog.setVisible(true);
        // On close, the screen list is emptied and released, the toolbar is hidden, and this
        // dialog is disposed.
        addWindowListener(
        new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    Debug.out(this, "********************" + getSize());
                    previewScreens.removeAllElements();
                    previewScreens = null;
                    toolbarDialog.setVisible(false);
                    toolbarDialog = null;
                    dispose();
                }
            });
        getContentPane().add(scrollViewer);
        setSize(dlgWidth, dlgHeight);
        // The top edge is at 7.32% of screen height, for example 56 on a 768-pixel screen.
        setLocation(135, (int)(scrnHeight * 0.0732421875));
    }

    /**
     * Behaves like the no-argument overload but uses the caller's Vector as is. Closing the window
     * calls removeAllElements on that same Vector, so the caller's list ends up empty. The dialog
     * top is fixed at y = 75.
     */
    public void showDialog(Vector previewScreens) {
        int width = 0;
        int height = 0;
	int dlgWidth = 0;
	int dlgHeight = 0;
        int toolbarWidth = 0;
        int toolbarHeight = 0;
        
        width = ((scrnWidth - 437) / 247) * 247;
        height = ((scrnHeight - 232) / 257) * 257;
        dlgWidth = width + 52 + 24 + 69 + 4;
        dlgHeight = height + 112 + 4;
        getContentPane().setLayout(null);
        this.previewScreens = new Vector();
        imageCanvas = new ImgCanvas();
	fixWindow = (FixListWindow) icl.getFixWindow();
        try {
                this.previewScreens = previewScreens;
                Debug.out(this,"PreviewScreens Size = " + this.previewScreens.size());
                showScreen();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        scrollViewer = new ScrollViewer(imageCanvas);
        toolBar = new FixToolBar(parentFrame,this,bframe);
 	toolBar.setCheckoutListener(icl);       
        toolbarDialog = new JDialog(this, false);
        toolbarDialog.setUndecorated(true);
        toolbarDialog.getContentPane().setLayout(new BorderLayout());
        toolbarDialog.getContentPane().add(toolBar, BorderLayout.CENTER);
        toolbarWidth = 135 + dlgWidth - 5;
        toolbarHeight = dlgHeight - 211 - 50;
        Debug.out(this, "toolbarWidth = " + toolBar.getPreferredSize().getWidth());
        toolbarDialog.setSize((int)toolBar.getPreferredSize().getWidth(), (int) toolBar.getPreferredSize().getHeight());
        toolbarDialog.setLocation(toolbarWidth, toolbarHeight);
        toolbarDialog.setVisible(true);
        addWindowListener(
        new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    Debug.out(this, "********************" + getSize());
                    // Qualified with CheckoutDialog.this because the parameter named
                    // previewScreens would otherwise hide the field.
                    CheckoutDialog.this.previewScreens.removeAllElements();
                    CheckoutDialog.this.previewScreens = null;
                    toolbarDialog.setVisible(false);
                    toolbarDialog = null;
                    dispose();
                }
            });
        getContentPane().add(scrollViewer);

        setSize(dlgWidth, dlgHeight);
        setLocation(135, 75);
    }
 
    /**
     * This method returns the Component at Visible position.
     */
    public Component getVisibleComponent(){
        return visibleComponent;
    }
    /**
     * This method returns the SkinnableEntity at Visible position.
     */
    
    public SkinnableEntity getVisibleSkinnableEntity(){
        return visibleSkinnableEntity;
    }
    
    private Component visibleComponent = null;
    private SkinnableEntity visibleSkinnableEntity = null;
    
    /**
     * Afterwards the canvas and model are gone, so showScreen must rebuild them before any hit
     * test runs again.
     */
    public void flushAll() {
        toolbarDialog.setVisible(false);
        toolbarDialog = null;
        checkModel = null;
        imageCanvas = null;
    }
    

    /**
     * For each screen i, builds an ImageObject from the original image and names it after the
     * screen. It stores the object at model index i and attaches its element hit areas. Then it
     * hands the model to the canvas and registers this dialog for clicks and moves on it.
     */
    public void showScreen() {
        ElementImageObject ob = null;
        checkModel = null;
        checkModel = new CheckoutDataModel();
        
        for (int i = 0;i<previewScreens.size();i++) {
            PlanarImageOb planarObject = (PlanarImageOb)previewScreens.get(i);
            PlanarImage img = planarObject.getOriginalImage();
            ImageObject io = new ImageObject(img);
            String name = planarObject.getName();
            io.setImgName(name);
            checkModel.addElement(io, i);
            setElementVectorFor(io, name);
        }
        imageCanvas.launchFrame(checkModel);
        imageCanvas.addMouseListener(this);
	imageCanvas.addMouseMotionListener(this);

    }
    
    private Hashtable screenHash = new Hashtable();    
    /**
     * Finds the first preview component whose image file matches the screen name. For each
     * PreviewElement under that component, it resolves the entity by identifier and builds a hit
     * area from the entity's layout for the element's loc_id. Only SkinAppException is caught
     * here; other exceptions reach the caller. If no component matches, the screen's element list
     * is never set.
     */
    public void setElementVectorFor(ImageObject ob, String screen) {
        Vector elementObjects = new Vector();
        List components = s.getSkinPreview().getChildren();
        try{
        for(int i = 0; i < components.size(); i++) {
            String imgFileName = null;
             // Preview components without an image cannot match a screen and are skipped.
             SkinImage image =((SkinBasicData)components.get(i)).getImage();
           if(image != null) {
                imgFileName = image.getImageFile();
                // The file name up to its first dot must equal the screen name, so "idle.bmp"
                // matches "idle". A file name with no dot is compared whole.
                int dot = imgFileName.indexOf(".");
                if((screen.equals(dot < 0 ? imgFileName : imgFileName.substring(0,dot)))){
                    List comps = ((SkinBasicData)components.get(i)).getChildren();
                    for(int j = 0; j < comps.size(); j++) {
                        PreviewElement pelement = (PreviewElement) comps.get(j);
                        String eName = pelement.getIdentifier();
                        SkinnableEntity element = (SkinnableEntity)s.getSkinnableEntity(eName);
                        if(element == null){
                            Debug.out(this, "Element null for ..." + eName);
                        }
                        else{
                        SkinImage eImage = element.getImage();
                        boolean added = false;
                        // loc_id picks which of the entity's layouts applies on this screen.
                        String loc_id =  (String)pelement.getAttributeValue("loc_id");
                        LayoutInfo eLayInfo = element.getLayoutInfo(loc_id);
                        if(eLayInfo == null){
                            Debug.out(this, "layInfo null for ..." + element.getName());
                        }
                        else{
                                
                            String eImageFileName = null;
                            if(eImage == null){
                                Debug.out(this, "skinImage null for ..." + element.getName());
                            }
                            else{
                                eImageFileName = eImage.getImageFile();
                                // When there is no image file, the hardmask attribute is used
                                // instead, so a mask-only entity still gets a hit area.
                                if(eImageFileName == null) {
                                    eImageFileName = eImage.getAttribute("hardmask");
                                }
                                if(eImageFileName != null) {
                                    ElementImageObject eio = new ElementImageObject( ob, eLayInfo,element );
                                    elementObjects.addElement(eio);
                                    added = true;
                                }
                            }
                         }
                         // This step runs only when the checks above did not add the element,
                         // using the layout fallback.
                         if(element.hasChildNodes() && !added){
                            try{
                                // The rendered image is only checked for null; its pixels are not
                                // used to build the hit area.
                                PlanarImage bimage = SkinappJaiUtil.getElementImage(element,loc_id,true);
                                if(bimage != null){
                                    LayoutInfo layInfo = eLayInfo;
                                    // no layout for this location: fall back to the element's own bounds
                                    if(layInfo == null){
                                        // The rectangle's x and y become the layout's left and
                                        // top, and its size becomes W and H.
                                        Rectangle rect = Element.getElementLayout((Element)element);
                                        layInfo = new LayoutInfo();
                                        layInfo.setW((int)rect.getWidth());
                                        layInfo.setH((int)rect.getHeight());
                                        layInfo.setL((int)rect.getX());
                                        layInfo.setT((int)rect.getY());
                                    }
                                    ElementImageObject eio = new ElementImageObject( ob, layInfo,element );
                                    elementObjects.addElement(eio);
                                }
                            }
                            catch(Exception e){
                                Debug.out(this, "Exception **********");
                            }
                        }
                    }
                    }
                    // Returns after the first matching component, so later components with the
                    // same screen name are ignored.
                    ob.setElements(elementObjects);
                    return;
                }
            }
        }
        }catch(SkinAppException e){
            Debug.out(this,"Exception occured " + e);
        }
	}
        
    public void mousePressed(MouseEvent me) {
    }
    /**
     * With Shift held and more than one click, the hit whose level equals the click count is
     * chosen: for three overlapping hits, a Shift double-click picks level 2. Otherwise, a lone
     * hit or the level-1 hit is chosen. The choice is resolved to an entity by id, or by name when
     * there is no id, and Dependency supplies the related visible entity.
     */
    public void mouseClicked(MouseEvent me) {
        ElementImageObject ob = null;
        List l = getElementAt(me.getX(),me.getY());

        if(me.isShiftDown() && (me.getClickCount() > 1)){
            Debug.out(this,"SpaceDown = "+ me.isShiftDown() + " , NumClicks = " + me.getClickCount());
            for(int i = 0; i<l.size(); i++){
                ElementImageObject e = (ElementImageObject)l.get(i);
                int clickCount = me.getClickCount();
                if(e.getLevel() == clickCount){
                    ob = e;
                    break;
                }
            }
        }
        else{
            if(l.size() == 1){
                ob = (ElementImageObject)l.get(0);
            }
            else{
                for(int i = 0; i<l.size(); i++){
                    ElementImageObject e = (ElementImageObject)l.get(i);
                    if(e.getLevel() == 1){
                        ob = e;
                    }
                }
            }
        }
        if(ob != null){
            Debug.out(this,"Selected Element = "+ ob.getElemId());
            this.selectedEIO = ob;
            this.selectedComp = ob.getComponent();
            String elemName = ob.getElemId();
            if(elemName == null){
                elemName = ob.getElemName();
            }
            SkinnableEntity selectedEntity =s.getSkinnableEntity(elemName);
            SkinnableEntity visible = Dependency.getRelatedEntity(s,selectedEntity);
            // The visible fields change only when a related entity is found; otherwise they keep
            // their earlier values.
            if(visible != null) {
                visibleSkinnableEntity = visible;
                 if(visible instanceof Part){
                    // A Part's parent is an Element, and that Element's parent is the Component,
                    // so a Part needs two steps up.
                    visibleComponent = (Component) visible.getParent().getParent();
                    
                    }     
                else if(visible instanceof Element){
                     
                    visibleComponent = (Component) visible.getParent();
                }
                   
            }
        }
        // The selection is sent even when nothing new was hit, so the previous selection stays
        // highlighted.
        imageCanvas.setSelectedImage(selectedEIO);
        imageCanvas.repaint();
    }
    public ElementImageObject getSelectedEIO(){
        return this.selectedEIO;
    }
     public Component getSelectedComponent(){
        return this.selectedComp;
    }
    
    
    
  
     public void mouseReleased(MouseEvent me) {
     }
     public void mouseEntered(MouseEvent me) {
     }
     public void mouseExited(MouseEvent me) {
     }
     
     /**
      * Uses the same choice rules as mouseClicked, but only moves the canvas hover highlight. A
      * null choice clears that highlight.
      */
     public void mouseMoved(MouseEvent me) {
         ElementImageObject ob = null;
         List l = getMovingElementAt(me.getX(),me.getY());
         
         if(me.isShiftDown() && (me.getClickCount() > 1)){
             Debug.out(this,"SpaceDown = "+ me.isShiftDown() + " , NumClicks = " + me.getClickCount());
             for(int i = 0; i<l.size(); i++){
                 ElementImageObject e = (ElementImageObject)l.get(i);
                 int clickCount = me.getClickCount();
                 if(e.getLevel() == clickCount){
                     ob = e;
                     break;
                 }
             }
         }
         else{
             if(l.size() == 1){
                 ob = (ElementImageObject)l.get(0);
             }
             else{
                 for(int i = 0; i<l.size(); i++){
                     ElementImageObject e = (ElementImageObject)l.get(i);
                     if(e.getLevel() == 1){
                         ob = e;
                     }
                 }
             }
         }
         if(ob != null){
             Debug.out(this,"Selected Element = "+ ob.getElemId());
             imageCanvas.setMovingImage(ob);
         }
         else{
             imageCanvas.setMovingImage(ob);
         }
         imageCanvas.repaint();
     }
     
     public void mouseDragged(MouseEvent me) {
     }
    
     /**
      * Scans the model for the first ImageObject containing the point and marks it as the hovered
      * screen. If the loop finishes without a hit, i equals the model size and an empty list is
      * returned.
      */
     public List getMovingElementAt(int x, int y) {
         ImageObject sobject = null;
         Debug.out(this, "mouse click X Val : " + x);
         Debug.out(this, "mouse click Y Val : " + y);
         Debug.out(this, "*********** " + checkModel.size());
         int i = 0;
         for (i = 0; i<checkModel.size(); i++) {
             if (checkModel.get(i) instanceof ImageObject) {
                 sobject = (ImageObject)checkModel.get(i);
                 if (sobject.getRectangle().contains(x, y)) {
                     imageCanvas.setMovingScreen(sobject);
                     break;
                 }
             }
         }
         if (i == checkModel.size()) {
             return new ArrayList();
         } else {
             return getSelectedElement(sobject, x, y);
         }
     }
    
    /**
     * Same scan as getMovingElementAt, but it marks the hit screen as selected instead of hovered.
     */
    public List getElementAt(int x, int y) {
        ImageObject sobject = null;
        Debug.out(this, "mouse click X Val : " + x);
        Debug.out(this, "mouse click Y Val : " + y);
        Debug.out(this, "*********** " + checkModel.size());
        int i = 0;
        for (i = 0; i<checkModel.size(); i++) {
            if (checkModel.get(i) instanceof ImageObject) {
                sobject = (ImageObject)checkModel.get(i);
                if (sobject.getRectangle().contains(x, y)) {
                    imageCanvas.setSelectedScreen(sobject);
                    break;
                }
            }
        }
        if (i == checkModel.size()) {
            return new ArrayList();
        } else {
            return getSelectedElement(sobject, x, y);
        }        
    }

    /**
     * Collects every ElementImageObject under the point in the screen's element order, giving
     * provisional levels 1 to n, then renumbers them. With hits A, B and C, the levels go from 1,
     * 2, 3 to 3, 2, 1.
     */
    public List getSelectedElement(ImageObject sobject, int x, int y) {    
        List l = new ArrayList();
        if(sobject == null){
            return l;
        }
        Vector v = sobject.getElements();
        for(int i = 0; i<v.size(); i++){
            if(v.get(i)instanceof ElementImageObject){
                ElementImageObject eio = (ElementImageObject)v.get(i);
                if(eio.getRectangle().contains(x,y)){
                    l.add(eio);
                    eio.setLevel(l.size());
                }
            }
        }
        
        // reverse the levels so the last hit element gets level 1
        int j = 0;
        int n = l.size();
        while(j < l.size()) {
            ((ElementImageObject)l.get(j)).setLevel(n);
            j++;
            n--;
        }
        return l;

    }
        /**
         * Must be called before showDialog or getFixWindow.
         */
        public void setListener(ICheckoutListener l){
            this.icl = l;
        }

 
}
