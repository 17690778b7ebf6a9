/*
 * Turns mouse and keyboard input into edits of a skin element image held by a SkinEditingModel,
 * and paints that model as the view. ScrollGUI, registered as the mouse listener, feeds presses,
 * drags and releases into startScroll, scroll and stopScroll. These pick a branch from the shared
 * strings currentOperator and moveOperator: drag the element, pan everything, or pass a state
 * HashMap to the ToolBoxOperator found in toolMap under that name. The tool's returned map is
 * merged back with model.updateModel, and most changes are pushed onto SkinsStack for undo and
 * redo. setImageState keeps the function-row buttons in line with the modified flag and can
 * refresh the preview, while paintComponent draws the model plus the mirror axes and the scale or
 * rotate outline.
 */
package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.animation.ImageContainer;
import com.nokia.skinapp.browser.EditorToBrowser;
import com.nokia.skinapp.creationpreview.CreationCanvas;
import com.nokia.skinapp.creationpreview.CreationScrollViewer;
import com.nokia.skinapp.gallery.CreateNewSkinFuncRow;
import com.nokia.skinapp.gallery.CreateToolBoxFuncRow;
import com.nokia.skinapp.gallery.INewSkin;
import com.nokia.skinapp.gallery.ISkin;
import com.nokia.skinapp.gallery.IToolBox;
import com.nokia.skinapp.gallerypreview.AnimationWindow;
import com.nokia.skinapp.gallerypreview.PlanarImageOb;
import com.nokia.skinapp.gallerypreview.PreviewSkinsReader;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinEditingAreaTags;
import com.nokia.skinapp.general.SkinFileUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.PreviewElement;
import com.nokia.skinapp.model.PreviewImage;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.S60SkinPreview;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.model.ToolBox;
import com.nokia.skinapp.toolbox.Colorize;
import com.nokia.skinapp.toolbox.IconWizard;
import com.nokia.skinapp.toolbox.Mask;
import com.nokia.skinapp.toolbox.Mirror;
import com.nokia.skinapp.toolbox.PaintTiles;
import com.nokia.skinapp.toolbox.Rotate;
import com.nokia.skinapp.toolbox.Scale;
import com.nokia.skinapp.toolbox.ToolBoxOperator;
import com.nokia.skinapp.toolbox.Zoom;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * SkinEditingArea is the imageEditorComponent area where operations such as
 * move, rotate, scale, cut, copy and pasted as well as the various toolbox
 * operations are performed. It displays an image held in a model (PlanarImage)
 * and overlays this with bonding boxes showing the image coordinates. The
 * Structure of the classes is MVC with SkinEditingArea acting as a Controller,
 * SkinEditingModel the Model and the principle paintComponent() method in this
 * class is the View. SkinEditingArea is part of the image editor component and
 * is the main controller class. THe SkinEditingModel class has access to all
 * the images and the image controller classes.
 * 
 * <B>Overview functionality. </B>
 * <ul>
 * <li>Display Image
 * <li>Move Image
 * <li>Scroll Image
 * <li>Rotate Image
 * <li>Copy, Paste and Cut image
 * <li>All Toolbox operations.
 * </ul>
 */
public class SkinEditingArea extends JComponent implements ScrollController,
        IToolBox, INewSkin,KeyListener{

    /**
     * Field initialisers run before this body, so toolMap and the ScrollGUI in scroll already
     * exist when they are used here. The tools are registered under the names that currentOperator
     * and moveOperator hold elsewhere. The cursors are built next, and the key bindings are
     * installed after that. skinsStack is created last, so no method that pushes an undo entry may
     * be called earlier in this constructor.
     */
    public SkinEditingArea(ISkin iFrame){
    	this.iFrame = iFrame;
    	localeBundles = SkinAppBundle.getLocale();
    	seaTags = new SkinEditingAreaTags();
    	// Key events reach keyPressed and keyReleased only while this component has focus, which
    	// is why press, drag, hover and key-binding handlers all call requestFocus.
    	addKeyListener(this);
       
        // Registers the scroll field, which a field initialiser has already built, for both click
        // and motion events.
        initializeScroll();

        Zoom z = new Zoom();
        PaintTiles p = new PaintTiles();
        Colorize h = new Colorize();
        Rotate r = new Rotate(300, 300);
        Scale s = new Scale(300, 300);
        Mask m = new Mask(300, 300);
        IconWizard iw = new IconWizard(300, 300);
        Mirror mi = new Mirror();

        // These keys are looked up with toolMap.get(currentOperator) or toolMap.get(moveOperator)
        // and cast to ToolBoxOperator. An operator name with no entry here would give null and
        // make the following tool call throw; getMoveOperator can only return "Scale", "Rotate" or
        // "MoveOperator".
        toolMap.put("Zoom", z);
        toolMap.put("Tile", p);
        toolMap.put("Colorize", h);
        toolMap.put("Rotate", r);
        toolMap.put("Scale", s);
        toolMap.put("Mask", m);
        toolMap.put("Mirror", mi);
        toolMap.put("Icons", iw);

        // Each cursor image path is read from the property bundle, and each custom cursor's
        // hotspot is set at (16,16) from the image's top-left corner.
        zoomPlusImg = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_ZOOM_PLUS"));
        zoomPlusCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                zoomPlusImg, new Point(16, 16), "zoomPlusImg");
        zoomMinusImg = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_ZOOM_MINUS"));
        zoomMinusCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                zoomMinusImg, new Point(16, 16), "zoomMinusImg");
        zoomImg = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_ZOOM"));
        zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomImg,
                new Point(16, 16), "zoomImg");
        scale_ne_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_SCALE_NE"));
        scale_ne_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                scale_ne_img, new Point(16, 16), "scale_ne_img");
        scale_e_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_SCALE_E"));
        scale_e_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                scale_e_img, new Point(16, 16), "scale_e_img");
        scale_n_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_SCALE_N"));
        scale_n_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                scale_n_img, new Point(16, 16), "scale_n_img");
        scale_nw_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_SCALE_NW"));
        scale_nw_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                scale_nw_img, new Point(16, 16), "scale_nw_img");
        rotate_tl_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_ROTATE_TL"));
        rotate_tl_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                rotate_tl_img, new Point(16, 16), "rotate_tl_img");
        rotate_tr_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_ROTATE_TR"));
        rotate_tr_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                rotate_tr_img, new Point(16, 16), "rotate_tr_img");
        rotate_bl_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_ROTATE_BL"));
        rotate_bl_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                rotate_bl_img, new Point(16, 16), "rotate_bl_img");
        rotate_br_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_ROTATE_BR"));
        rotate_br_cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                rotate_br_img, new Point(16, 16), "rotate_br_img");

        cursor_hand_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("MOVE_CURSOR_IMAGE"));
        cursor_hand = Toolkit.getDefaultToolkit().createCustomCursor(
                cursor_hand_img, new Point(16, 16), "cursor_hand_img");
        cursor_mirror_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_MIRROR_IMAGE"));
        cursor_mirror = Toolkit.getDefaultToolkit().createCustomCursor(
                cursor_mirror_img, new Point(16, 16), "cursor_mirror_img");
        cursor_horizontal_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_HORIZONTAL_IMAGE"));
        cursor_horizontal = Toolkit.getDefaultToolkit().createCustomCursor(
                cursor_horizontal_img, new Point(16, 16), "cursor_horizontal_img");
        cursor_vertical_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_VERTICAL_IMAGE"));
        cursor_vertical = Toolkit.getDefaultToolkit().createCustomCursor(
                cursor_vertical_img, new Point(16, 16), "cursor_vertical_img");
        // The mask bucket cursor is the one cursor with its hotspot at (13,13) rather than
        // (16,16).
        cursor_bucket_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_MASK_IMAGE"));
        cursor_bucket = Toolkit.getDefaultToolkit().createCustomCursor(
                cursor_bucket_img, new Point(13, 13), "cursor_bucket_img");
        
        default_hand_img = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("CURSOR_DEFAULT_HAND"));
        default_hand = Toolkit.getDefaultToolkit().createCustomCursor(default_hand_img, new Point(16, 16), "default_hand_img");
    
        // zoomIn binds Ctrl+Space, Ctrl+Alt+Space and Ctrl with numeric-pad plus or minus.
        // partSelection binds Ctrl with the four arrow keys.
        zoomIn();
        partSelection();
        skinsStack = new SkinsStack(this);
    }

    /**
     * Builds a new model for a single element. The preview and draft flags start true and are only
     * lowered by the checks below. An exception inside either try block is swallowed, so the flags
     * keep whatever values they had reached.
     */
    private void setModel(SkinBasicData ob, PlanarImage image) {
        boundRect = this.getBounds();
        PlanarImageOb pim = null;
        PlanarImage previewImg = null;

        // viewport is the same Rectangle object handed to the model, so this resize is the size
        // the model works with: origin (0,0) and the component's current width and height.
        viewport.setRect(0, 0, boundRect.getWidth(), boundRect.getHeight());
        previewValid = true;
        draftValid = true;
        if (skinsReader != null) {
            // The default preview screen for this entity supplies the background image passed to
            // the model. When there is no reader or no screen, previewImg stays null.
            pim = skinsReader.getDefaultScreen((SkinnableEntity) ob,null);
            if (pim != null) {
                previewImg = pim.getOriginalImage();
 
                try {
                   S60Skin s60skin = (S60Skin)ob.getRoot();
                   S60SkinPreview spr = (S60SkinPreview)s60skin.getSkinPreview();
                   // Checks whether the screen's name plus ".bmp" is registered as an image under
                   // "preview" in the skin's preview data.
                   boolean isPvImage = spr.isPreviewImage("preview",pim.getName()+".bmp");
                   String currEntity = ob.getIdentifier();
                   // Entities whose identifier starts with qsn_component_colors_cg, or equals
                   // qsn_scroll_colors ignoring case, are counted as previewable whatever the
                   // lookup gave.
                   if(currEntity.startsWith("qsn_component_colors_cg") || currEntity.equalsIgnoreCase("qsn_scroll_colors")){
                       isPvImage = true;
                   }else {
                       // When the preview image node has children but none of them maps to this
                       // element's identifier, the element is counted as not previewable and the
                       // preview button is disabled at once.
                       PreviewImage node = (PreviewImage)spr.getChild(pim.getName());
                       if((node != null) && (node.hasChildNodes())){
                          PreviewElement el = (PreviewElement)node.getChildForPreview (ob.getIdentifier()) ;
                          if(el == null) {
                             isPvImage = false;
                             cnFuncRow.updatePreviewButton(isPvImage);
                          }
                       }
                   }
                   // previewValid is only lowered here. It later decides whether setImageState may
                   // re-enable the preview button.
                   if (!isPvImage){
                      previewValid = isPvImage;
                      cnFuncRow.updatePreviewButton(previewValid);
                   }    
                }
                catch(Exception ex){}
            }
        }

        // Clears undo history when a new element is loaded, so undo never steps back into the
        // previous element.
        skinsStack.resetStack();
        currentOperator = "MoveOperator";
        isKeyPressed = false;
        // This runs before the new model is assigned, so previewOperation still sees the previous
        // model. previewOperation flips isPreviewOn on every call, so a true flag turns false
        // here.
        if (isPreviewOn) {
            updatePreview();
        }

        // The model receives the shared viewport, the tool table, this controller, the current
        // zoom and dimm values, and the preview background found above.
        model = new SkinEditingModel(ob, image, viewport, toolMap, this,
            zoomFactor, previewImg, dimmFactor);
        // setCreateNewSkinFuncRow calls resetImageState, which reads model.isBitmapLocked()
        // whenever cnFuncRow is set. It must therefore come after the model assignment above.
        setCreateNewSkinFuncRow(ob);
    	try{
    		SkinnableEntity ent = (SkinnableEntity)ob;
            // Draft stays valid only if the element has a local actual image. For an element
            // without one, only its first child part is checked, and with no children draft is
            // turned off. The draft button is updated only in this no-image case.
            if(ent.getLocalActualImage() == null){
                if(ent.hasChildNodes()){
                	SkinnableEntity entPart = (SkinnableEntity)(ent.getChildren().get(0));
                	if(entPart.getLocalActualImage() == null)
                	  draftValid = false;
                }
                else	
                  draftValid = false;
                cnFuncRow.updateDraftButton(draftValid);
            }
        }
        catch(Exception e1){}
    }

    /**
     * Builds a model over several elements at once, and does nothing when either vector is null.
     * The preview and draft flags are set back to true without the per-element checks done by the
     * single-element overload.
     */
    private void setModel(Vector vtnob, Vector vtimage) {
        boundRect = this.getBounds();

        viewport.setRect(0, 0, boundRect.getWidth(), boundRect.getHeight());
        if ((vtnob != null) && (vtimage != null)) {
            skinsStack.resetStack();
            model = new SkinEditingModel(vtnob, vtimage, viewport, toolMap,
                    this, zoomFactor, dimmFactor);
            // The first entry sets up the new-skin function row. An empty vtnob makes elementAt(0)
            // throw ArrayIndexOutOfBoundsException.
            SkinBasicData sbd = (SkinBasicData) vtnob.elementAt(0);

            if(sbd != null)
        		setCreateNewSkinFuncRow(sbd);

            currentOperator = "MoveOperator";
            isKeyPressed = false;
            previewValid = true;
        	draftValid = true;
      
            if (isPreviewOn) {
                updatePreview();
            }
        }
    }

    /* Reset the model to the vtnobject and the vtimage images. */
    public synchronized void setImage(Vector vtnob, Vector vtimage) {
        setModel(vtnob, vtimage);
        scrollbars.resetScrollBars();
        resetToolBoxOperations("ResetALL");
        repaint();
    }

    /** Sets the CreateToolBoxFuncRow to the image editor */
    public void setToolBoxFuncRow(CreateToolBoxFuncRow toolBoxFuncRow) {
        this.tbFuncRow = toolBoxFuncRow;
    }

    /** Sets the CreateNewSkinFuncRow to the image editor */
    public void setNewSkinFuncRow(CreateNewSkinFuncRow newSkinFuncRow) {
        this.cnFuncRow = newSkinFuncRow;
    }

    /** Sets the PreviewSkinsReader to the image editor */
    public void setSkinReader(PreviewSkinsReader skinsReader) {
        this.skinsReader = skinsReader;
    }

    /** Sets the CreationCanvas & CreationScrollViewer to the image editor */
    public void setCreationCanvas(CreationCanvas creationCanvas,
        CreationScrollViewer creationCanvasPanel) {
        this.creationCanvas = creationCanvas;
        this.creationPanel = creationCanvasPanel;
    }

    /** Sets the EditorToBrowser to the image editor */
    public void setBrowserFrame(EditorToBrowser editorToBrowser) {
        this.editorToBrowser = editorToBrowser;
    }

    /**
     * Update from the FileDialog controller when an image has been selected to
     * be opened.
     */
    public synchronized void updateImageEditor(String name) {
        loadImage(name);
    }

    /** Load an image object, the convenience method used by updateImageEditor.
      * @param name - the absolute path contained within a string. */
    public synchronized void loadImage(String name) {
        // Load the image object using the Loader class.
        loader.load(name);
        // Set image onto the model.
        setCursor(FontAndColorChooser.getWaitCursor());
        setImage(loader.getLoadedImage(), name);
        setImageState(true);
    }

    /** Loads an image object into the image editor.
      * @param newImage - the loaded image.
      * @param name - the file the image was loaded from.
    */
    public synchronized void setImage(PlanarImage newImage, String name) {
        if (model != null) {
            if (!model.isBitmapLocked()) {
                // The snapshot is taken before any change so that the undo entry keeps the old
                // values. HashMap.clone is shallow, so the two maps share their value objects.
                HashMap oldHash = (HashMap) (model.getHashMap().clone());

                if (currentOperator.equals("Mask")) {
                    changeMaskCursor(menuMaskSelection);
                    // The mask is inverted to a single band, enlarged by the model's zoom so it
                    // matches the displayed size, then turned into a colour overlay inside
                    // LAYOUTRECT and stored as MASKIMAGE.
                    PlanarImage binImg = Mask.invertSingleBandMask(newImage);
                    PlanarImage color_mask = Mask.singleBandToColorMask((Rectangle) oldHash.get("LAYOUTRECT"),SkinappJaiUtil.zoom(binImg,model.getZoomFactor()));
                    HashMap newHash = new HashMap();
                    newHash.put("MASKIMAGE", color_mask);
                    model.updateModel(oldHash, newHash);
                } else {
                    model.setImage(newImage, name);

                    // A paired mask file is read with JAI "fileload" and put through the same zoom
                    // and colour-mask step as a loaded mask, without the inversion.
                    String maskFile = SkinFileUtils.getEntityMaskFile(name,null);
                    if (maskFile != null) {
                        RenderedOp rop = JAI.create("fileload", maskFile);
                        PlanarImage color_mask = Mask.singleBandToColorMask((Rectangle) oldHash.get("LAYOUTRECT"),SkinappJaiUtil.zoom(rop,model.getZoomFactor()));
                        HashMap newHash = new HashMap();
                        newHash.put("MASKIMAGE", color_mask);
                        model.updateModel(oldHash, newHash);
                    }
                    resetToolBoxOperations("ResetALL");
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

                // The snapshot taken after the change becomes the redo side of the SETIMAGE entry.
                HashMap newHash = (HashMap) (model.getHashMap().clone());
                skinsStack.addToUndo("SETIMAGE", oldHash, newHash);
                scrollbars.resetScrollBars();
                setImageState(true);
                repaint();
            }
        }
    }

    /** Loads an element and its image into the image editor.
    */
    public synchronized void setImage(SkinBasicData ob, PlanarImage img) {
        requestFocus();
        if ((ob == null) || (img == null) || !(ob instanceof Element)) {
            return;
        }
        setModel(ob, img);
        updateBrowser();
        if(tbFuncRow != null)
           tbFuncRow.updateToolBox(ob);
        resetToolBoxOperations("ResetALL");
        scrollbars.resetScrollBars();
        repaint();
    }

    /** Sets the multi element dropdown onto the image editor */
    public void setMultiDrop(MultiElementDrop multiDrop) {
        // scrollbars is used without a null check by setImage, stopScroll, zoom and
        // setSelectedElement, so this must be called before any of them.
        scrollbars = multiDrop;

    }

    /** returns the model class containing all related information of the image
     * and it display coordinates etc.  */
    public SkinEditingModel getModel() {
        return (model);
    }

    /**
     * Looks to see if the xand y coordinates are within a bounding box of the
     * image in edit mode. If so returns the required operation required in
     * order to scale or rotate an image depending on the location of the x and
     * y and the current boundingbox of the image.
     */
    public String getMoveOperator(HashMap hash, int x, int y) {
        if (hash == null) {
            return null;
        }

        // no scale an rotate for locked bitmap
        if (!model.isBitmapLocked()) {
            Rectangle layout_rect = (Rectangle) hash.get("IMAGERECT");
            scaleRect.setBounds(layout_rect);
            innerRect.setBounds(layout_rect);
            rotateRect.setBounds(layout_rect);
            scaleRect.grow(scaleW, scaleW);
            rotateRect.grow(3 * scaleW, 3 * scaleW);
            innerRect.grow(-scaleW, -scaleW);

            // The outcode is taken against the shrunken inner rectangle, so a point in the band
            // around the edges reports which side or corner it is on. Adding the distinct bit
            // flags gives the same value as OR-ing them.
            int pos = innerRect.outcode(x, y);

            // Check the extreme edges of the image where the user scales
             if (scaleRect.contains(x, y) && !innerRect.contains(x, y)) {
                switch (pos) {
                    case Rectangle.OUT_LEFT :
                    case Rectangle.OUT_RIGHT:
                        setCursor(scale_e_cursor);
                        return "Scale";
                    case Rectangle.OUT_TOP:
                    case Rectangle.OUT_BOTTOM:
                        setCursor(scale_n_cursor);
                        return "Scale";
                    case Rectangle.OUT_TOP + Rectangle.OUT_LEFT:
                    case Rectangle.OUT_BOTTOM + Rectangle.OUT_RIGHT:
                        setCursor(scale_nw_cursor);
                        return "Scale";
                    case Rectangle.OUT_TOP + Rectangle.OUT_RIGHT:
                    case Rectangle.OUT_BOTTOM + Rectangle.OUT_LEFT:
                        setCursor(scale_ne_cursor);
                        return "Scale";
                }
            }

            // Check if the user is near the corners of the bounding box
            else if (rotateRect.contains(x, y) && !scaleRect.contains(x, y)) {
                switch (pos) {
                    case Rectangle.OUT_TOP + Rectangle.OUT_LEFT:
                        setCursor(rotate_tl_cursor);
                        return "Rotate";
                    case Rectangle.OUT_TOP + Rectangle.OUT_RIGHT:
                        setCursor(rotate_tr_cursor);
                        return "Rotate";
                    case Rectangle.OUT_BOTTOM + Rectangle.OUT_LEFT:
                        setCursor(rotate_bl_cursor);
                        return "Rotate";
                    case Rectangle.OUT_BOTTOM + Rectangle.OUT_RIGHT:
                        setCursor(rotate_br_cursor);
                        return "Rotate";
                }
            }
        }
        // While space is held the hand cursor set by keyPressed is left in place.
        if (!spaceDown) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return "MoveOperator";
    }

    /**
     * This method implements the operation(move,scale,rotate) according to the
     * location of the images bounding box.
     */
    public void startScroll(int x, int y) {
    	mousePressedMap = null;
      
        if (model == null) {
            scrollIndicator = false;
            return;
        }
        zoomOperation();
        anchorX = x;
        anchorY = y;
        isLeftMouse=true;
        requestFocus();
        if (currentOperator.equals("MoveOperator")) {
            scrollAnchor.x = x;
            scrollAnchor.y = y;
            // A result above zero records an ElementSelection undo entry with the previous and new
            // indices and resets the tools. Zero still counts as a hit further down but records
            // nothing. A negative result sets scrollIndicator false, so the drag does not move
            // anything.
            int lastIndex = model.getElementSelectedIndex();
            int elementSelected = model.setSelectedIndex(x, y);
            if(elementSelected > 0 ){
            	int index = model.getElementSelectedIndex();
                skinsStack.addToUndo("ElementSelection", lastIndex, index, model.getPartSelectedIndex(index), 0);
                resetToolBoxOperations("ResetALL");
            }
            
            HashMap hash = model.move();
            if (hash == null) {
                return;
            }
            
            // For a newly selected element, the reset button and the toolbox are refreshed from
            // the entity stored in the model's map.
            if(elementSelected > 0){
            	SkinnableEntity entity = (SkinnableEntity)hash.get("SkinBasicData");
                if(entity != null){
	    	      setCreateNewSkinFuncRow(entity);
	    		  updateToolBox();
                }
            }
            // Inside move mode, the position on the bounding box picks the sub-operation that
            // scroll and stopScroll will follow until the mouse is released.
            moveOperator = getMoveOperator(hash, x, y);
            if (moveOperator.equals("MoveOperator")) {
                hash.put("Spacedown", new Boolean(spaceDown));
                hash.put("MouseAncX", new Integer(x));
                hash.put("MouseAncY", new Integer(y));
                int previousX = ((Integer) hash.get("IMAGEX")).intValue();
                int previousY = ((Integer) hash.get("IMAGEY")).intValue();
                debugX = previousX;

                // The grab offset keeps the same image point under the pointer while dragging. A
                // click at (120,110) on an image at (100,100) gives an offset of (20,10).
                if (elementSelected >= 0) {
                    scrollAnchorOffset.x = x - previousX;
                    scrollAnchorOffset.y = y - previousY;
                    if (!currentOperator.equals("Mirror")) {
                        setCursor(default_hand);
                    }
                } else
                    scrollIndicator = false;
                // This copy is the "before" side of the MoveOperator undo entry that stopScroll
                // writes, but only if a drag follows.
                mousePressedMap = (HashMap)hash.clone();
            } else {
                // Passing "MoveOperator" keeps the tool named by moveOperator, Scale or Rotate,
                // and resets all the others before that tool receives the press.
                resetToolBoxOperations("MoveOperator");
                addMouseAndKeys(hash, x, y);
                HashMap newHash = ((ToolBoxOperator) toolMap.get(moveOperator)).mousePressed(hash);
                model.updateModel(hash, newHash);
                skinsStack.addToUndo(moveOperator, "StartScroll", hash,
                    newHash);
            }
        } else if (currentOperator.equals("Mirror")) {
        	isMirrorComplete = false;
        	HashMap mirrorHash = model.getMirrorHashMap();
            if (mirrorHash != null) {
                addMouseAndKeys(mirrorHash, x, y);
                addMenuSelection(mirrorHash);
                mirrorHash.put("SCALEW", new Integer(scaleW));
                int selectedIndex = model.getPartSelectedIndex();
                mirrorHash.put("MENUSELECTION",new Double(selectedIndex));
                skinsStack.addToUndo(mirrorHash, "StartScroll");
                HashMap newHash = ((ToolBoxOperator) toolMap.get(currentOperator)).mousePressed(mirrorHash);
                skinsStack.addToUndo(newHash, "StopScroll");
                if((Boolean) newHash.get("DRAWAXISX") != null)
                    drawAxisx = ((Boolean) newHash.get("DRAWAXISX")).booleanValue();
                if((Boolean) newHash.get("DRAWAXISY") != null)
                    drawAxisy = ((Boolean) newHash.get("DRAWAXISY")).booleanValue();
                Rectangle rect = (Rectangle) mirrorHash.get("LAYOUTRECT");
                mirrorSR.setBounds(rect);
                model.setMirrorHashMap(newHash);
                repaint();
				isMirrorComplete = ((Boolean)newHash.get("ISMIRRORCOMPLETE")).booleanValue();
				// Once the mirror finishes, the editor returns to move mode. isMirrorComplete
				// stays true so that the next updateBrowser(x,y) skips one selection.
				if(isMirrorComplete){
					resetToolBoxOperations("ResetALL");
			   		tbFuncRow.setMirrorActive(false);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					updateToolBox();
				}		
            }
        } else {
            // Every other tool gets the press through its mousePressed. The copy is made before
            // the call so that the StartScroll entry keeps the pre-press values even if the map is
            // later changed.
            scrollAnchor.x = x;
            scrollAnchor.y = y;
            HashMap hash = model.getHashMap();
            if (hash != null) {
                addMouseAndKeys(hash, x, y);
                addMenuSelection(hash);
                HashMap undo = (HashMap)hash.clone();
                HashMap newHash = ((ToolBoxOperator) toolMap.get(currentOperator)).mousePressed(hash);
                skinsStack.addToUndo(currentOperator, "StartScroll", undo,
                        newHash);
                model.updateModel(hash, newHash);
            }
        }
    }

    /**
     * menuSelection of -1 means none and adds nothing. Otherwise the tool reads the value as a
     * Double under MENUSELECTION.
     */
    public void addMenuSelection(HashMap hash) {
        if (menuSelection >= 0) {
            hash.put("MENUSELECTION", new Double(menuSelection));
        }
    }

    /**
     * Writes the shared inputs that tools read from the state map: pointer position, modifier
     * keys, edge band width and the controller's zoom factor.
     */
    public void addMouseAndKeys(HashMap hash, int x, int y) {
        hash.put("MOUSEX", new Integer(x));
        hash.put("MOUSEY", new Integer(y));
        hash.put("ISSHIFT", new Boolean(isShift));
        hash.put("ISALT", new Boolean(isAlt));
        hash.put("ISCTRLKEY", new Boolean(isControl));
        hash.put("SCALEEDGES", new Integer(scaleW));
        hash.put("ZoomFactor", new Double(zoomFactor));
    }

    /** Handles mouse drags inside the editor: moving, panning or
     * forwarding the drag to the active tool. */
    public void scroll(int x, int y) {

        // x and y are relative to the component while getBounds is in the parent's coordinates,
        // hence the offset before contains. Drags that leave the component are ignored.
        Rectangle bounds = getBounds();
        if (bounds.contains(x + bounds.getX(), y + bounds.getY()) == false) {
            return;
       }
        
    requestFocus();
       
        // scrollRect is normalised to a non-negative size. An anchor of (10,10) dragged to (4,20)
        // gives (4,10,7,11); the +1 makes a drag of zero length one pixel wide.
        int rx = Math.min(anchorX, x);
        int ry = Math.min(anchorY, y);

        int wx = Math.abs(x - anchorX)+1;
        int hy = Math.abs(y - anchorY)+1;

        scrollRect.setRect(rx, ry, wx, hy);
        // isScrolling is set even with no model. stopScroll reads it to tell a drag from a plain
        // click.
        isScrolling = true;
        if (model == null) {
            return;
        }
       
        
        if (currentOperator.equals("MoveOperator")) {
            
            if (moveOperator.equals("MoveOperator")) {
                int offsetX = scrollAnchorOffset.x; // Initial x click position ;
                int offsetY = scrollAnchorOffset.y;
                int actualX = 0;
                int actualY = 0;                    
                // The deltas are previous position minus current, and the anchor moves each time,
                // so each event adds only its own step. Dragging from x 100 to 105 gives offsetDX
                // -5.
                int offsetDX = scrollAnchor.x - x;
                int offsetDY = scrollAnchor.y - y;
                scrollAnchor.x = x;
                scrollAnchor.y = y;
                        
                       
                // Space held pans every element's coordinates. Otherwise the element grabbed at
                // press moves, but only if the press hit an element.
                if (spaceDown) {
                    setCursor(cursor_hand);
                    model.updateAllCords(offsetDX, offsetDY);
                    repaint();
                } else if (scrollIndicator) {
                    if (model.updateCords(x, offsetX, y, offsetY, offsetDX,
                            offsetDY)) {
                        repaint();
                    }
                    debugX -= offsetDX;
                    
                }
            } else {
                // For Scale or Rotate the tool's mouseDragged returns an outline in POLYGON, which
                // paintComponent draws until release. The wait cursor stays until stopScroll
                // restores the default.
                HashMap hash = model.getHashMap();
                if (hash != null) {
                    addMouseAndKeys(hash, x, y);
                    setCursor(FontAndColorChooser.getWaitCursor());
                    HashMap newHash = ((ToolBoxOperator) toolMap.get(moveOperator)).mouseDragged(hash);
                    polygon = 
                    (Polygon)newHash.get("POLYGON");
                    model.updateModel(hash, newHash);
                }
            }
        }

        else if (spaceDown && currentOperator.equals("Mask")) {
            int offsetX = 0;
            int offsetY = 0;
            int offsetDX = scrollAnchor.x - x;
            int offsetDY = scrollAnchor.y - y;
            scrollAnchor.x = x;
            scrollAnchor.y = y;
            setCursor(cursor_hand);
            model.updateAllCords(offsetDX, offsetDY);
            repaint();
        } else {
            // Any other tool gets the drag with current position, keys and menu selection.
            HashMap hash = model.getHashMap();
            if (hash != null) {
                addMouseAndKeys(hash, x, y);
                addMenuSelection(hash);
                HashMap newHash = ((ToolBoxOperator) toolMap.get(currentOperator)).mouseDragged(hash);
                model.updateModel(hash, newHash);
            }
        }
    }

   
    /**
     * Taking focus on hover lets the focused-component key bindings and keyPressed respond without
     * a click.
     */
    public void mouseOver(){
       requestFocus();
    }    
    
    /**
     * Implement the last Scroll event i.e to do an undo and o set the
     * currentscaleW,currentscaleH,scrollW and scrollH.
     */
    public void stopScroll(int x, int y) {
        boolean indicator = isScrolling;
        isScrolling = false;
        if (model == null) {
            return;
        }
        anchorX = -1;
        anchorY = -1;
        scrollRect.setRect(0, 0, 0, 0);

        if (currentOperator.equals("MoveOperator")) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            if (moveOperator.equals("MoveOperator")) {
                if (mousePressedMap != null) {
	                if (!mousePressedMap.isEmpty()) {
	                    // A move is recorded only when the pointer was dragged and the press hit
	                    // an element. The entry pairs the press-time snapshot with the model's
	                    // current move state.
	                    if (indicator && scrollIndicator) {
	                        HashMap undo = model.move();
	                        undo.put("MouseAncX", new Integer(x));
	                        undo.put("MouseAncY", new Integer(y));
	                        skinsStack.addToUndo("MoveOperator", mousePressedMap,
	                            undo);
	                         setImageState(true);
	                    }
	                }
                }
                // Offsets and anchor are zeroed, and scrollIndicator goes back to true, so a press
                // that missed affects only its own drag.
                scrollAnchorOffset.y = scrollAnchorOffset.x = 0;
                scrollAnchor.y = scrollAnchor.x = 0;
                scrollIndicator = true;
            }

            else {
                HashMap hash = model.getHashMap();
                if (hash != null) {
                    addMouseAndKeys(hash, x, y);
                    // The scale or rotate tool ends its operation and the outline polygon is
                    // cleared. An undo entry and the modified flag come only if the pointer
                    // actually moved.
                    HashMap newHash = ((ToolBoxOperator) toolMap.get(moveOperator)).mouseReleased(hash);
                    polygon = null;
                    model.updateModel(hash, newHash);
                    if (indicator) {
                        skinsStack.addToUndo(moveOperator, "StopScroll", hash,
                            newHash);
                        setImageState(true);
                    }
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        } else {
            // Other tools always record a StopScroll entry and mark the image modified, even for a
            // click without a drag.
            HashMap hash = model.getHashMap();
            if (hash != null) {
                addMouseAndKeys(hash, x, y);
                addMenuSelection(hash);
                HashMap newHash = ((ToolBoxOperator) toolMap.get(currentOperator)).mouseReleased(hash);
                model.updateModel(hash, newHash);
                skinsStack.addToUndo(currentOperator, "StopScroll", hash,
                    newHash);
                 setImageState(true);
            }
        }
        // The scrollbars are sized again because moves, scales and tool edits can change the image
        // extent.
        scrollbars.resetScrollBars();
    }

    /** Assigns the ScrollGUI as a listener to the image editor*/
    public void initializeScroll() {
        addMouseListener(scroll);
        addMouseMotionListener(scroll);
    }

    /** Updates the cursor for mouse movements within the editor. */
    public void mouseMove(int x, int y) {
        if (model != null) {
            if (currentOperator.equals("MoveOperator")) {
                HashMap hash = model.move();
                if (hash == null) {
                    return;
                }
                getMoveOperator(hash, x, y);
            } else if (currentOperator.equals("Mirror")) {
                changeMirrorCursor(x,y);
            }
        }
    }
    
    /**
     * Sets the mirror cursor from where the pointer lies in a ring 3*scaleW pixels wide around the
     * element rectangle. Left and right sides and the bottom corners show the vertical cursor when
     * cursorX is set; top and bottom sides and the top corners show the horizontal cursor when
     * cursorY is set. Inside the rectangle or beyond the ring the mirror cursor is shown. With
     * rect (50,50,20,20), point (45,60) gives OUT_LEFT. When the needed flag is false the cursor
     * is left unchanged.
     */
    public void changeMirrorCursor(int x,int y){
    	   Rectangle rct = new Rectangle(0,0,0,0);
           Rectangle rctx = new Rectangle(0,0,0,0);
           Rectangle rcty = new Rectangle(0,0,0,0);
           Rectangle sRect = model.getElementImageRect();
           rct.setBounds(sRect);
           rctx.setBounds(sRect);
           rcty.setBounds(sRect);
           rcty.grow(3 * scaleW, 3 * scaleW);
          
           int pos = sRect.outcode(x, y);
           
           if (rcty.contains(x,y) && !sRect.contains(x,y)){
               switch (pos) {
                    case Rectangle.OUT_LEFT :
                    case Rectangle.OUT_RIGHT:
                	case Rectangle.OUT_LEFT + Rectangle.OUT_BOTTOM:
                	case Rectangle.OUT_RIGHT + Rectangle.OUT_BOTTOM:	
                	if(cursorX)
                          setCursor(cursor_vertical);
                	break;
                	case Rectangle.OUT_TOP:
                    case Rectangle.OUT_BOTTOM:
                    case Rectangle.OUT_LEFT + Rectangle.OUT_TOP:
                    case Rectangle.OUT_RIGHT + Rectangle.OUT_TOP:
                    if(cursorY)	
                      setCursor(cursor_horizontal);
                    break;
                    default:
                    setCursor(cursor_mirror);
                }
            }
         else
            setCursor(cursor_mirror);	
    }
    
    /** Hands the current image to the model's paint program launcher.
     * This implements the paint button on the default toolbox.
     */
    public void launchPaint(int mode, int model_index, boolean isOpenIn) {
        if (model == null) {
            return;
        }
        if (model.isBitmapLocked()) {
            return;
        }
        HashMap hash = model.getHashMap();
        model.launchPaint(hash, mode, model_index, isOpenIn, currentOperator);
        setImageState(true);

    }

    /** Updates the browser frame with the selected element. */
    
    public void updateBrowser() {
    	
    	if(model == null)
           return;
       	
        if (editorToBrowser != null) {
        	SkinBasicData sb = model.getSkinBasicData();
        if(sb instanceof Part){
        	sb = (SkinBasicData)sb.getParent();
        }
      
        if(sb != null)
            editorToBrowser.updateBrowser(sb);
           
        }
        repaint();
    }

    /** Selects the element at x and y and updates the browser frame. */
    
    public void updateBrowser(int x,int y){
       
    	if(model == null)
            return;

    	
        if(isMirrorComplete)
        	isMirrorComplete = false;
        else if(currentOperator.equals("MoveOperator"))
           if(model.setSelectedIndex(x,y) >= 0)
            updateBrowser();    	
    }
    /** Opens the current image in the paint program */
    public void openIn() {
        launchPaint(0, 0, true);
    }

    /**
     * Clears the information saved as part of an imageOb such as zoomfactor,
     * boundingbox sizes etc and also resets the image back to its originating
     * ob only called from the GUI
     */
    public void reset() {
        if (model != null) {
            HashMap oldHash = model.getHashMap();
           
            if (currentOperator.equals("Mask")) {
                oldHash.put("RESETMASKIMAGE", null);
                model.updateModel(oldHash, oldHash);
                skinsStack.addToUndo("RESETIMAGE", oldHash, oldHash);
                HashMap hash = model.getHashMap();
                hash.put("ZoomFactor", new Double(zoomFactor));
                ((ToolBoxOperator) toolMap.get("Mask")).manipulate(hash);
                setImageState(true);
            } else {
                oldHash.put("RESETIMAGE", null);
                model.updateModel(oldHash, oldHash);
                resetImageState();
                repaint();
            }
            draftValid = false;
        }
    }

    /** implements the preview button in the  SkinappUI*/
   public void preview(){
     
   }

   /**
    * The panel title shows the localised "preview" and "updating" words while previewOperation
    * runs. Its exceptions are ignored, and the title is then set back to just "preview".
    */
   public void updatePreview(){
  
   	String prw = localeBundles.getString("PREVIEW");
   	String upg = localeBundles.getString("UPDATING");
   	String title = prw + " " + upg; 
   	creationPanel.setTitle(title);
   	creationPanel.repaint();
 
   	try{
        previewOperation();
   	}
       catch(Exception e){}
    String title2 = localeBundles.getString("PREVIEW");
    creationPanel.setTitle(title2);
    creationPanel.repaint();
   }
   	
   
    /**
     * Toggles preview mode on each call. Turning it on renders the edited display image, colour
     * and mask into the preview screen and remembers the element in previewElement. Turning it off
     * re-renders that element's stored image and forgets it. The creation canvas is refreshed only
     * when an image was produced; otherwise the method returns with the default cursor.
     */
    public void previewOperation() {
    	int selected = -1;
        if (skinsReader == null) {
            return;
        }
        setCursor(FontAndColorChooser.getWaitCursor());
       if (!isPreviewOn) {
           isPreviewOn = true;
       }
       else
           isPreviewOn = false;
            
        PlanarImage simg = null;
        Color colValue = null;
        PlanarImage maskimg = null;
        Rectangle layoutRect = null;
        PlanarImageOb pim = null;
        try {
            if (model != null) {
                HashMap hash = model.getHashMap();
                SkinnableEntity sb = (SkinnableEntity) hash.get("SkinBasicData");
                
                // Previews belong to elements, so a selected Part is replaced by its parent.
                if(sb instanceof Part)
                	sb = (SkinnableEntity)sb.getParent();
                
                String defaultlocid = sb.getDefaultLocId();

                if(isPreviewOn){
                   simg = model.getDisplayImage();
             
                   colValue = (Color) hash.get("COLORVALUE");
                   maskimg = (PlanarImage) hash.get("MASKIMAGE");
                   layoutRect = (Rectangle) hash.get("LAYOUTRECT");
                   // A colour mask overlay is converted back to a single band before rendering.
                   if (maskimg != null && layoutRect != null) {
                      Mask.colorMaskToSingleBand(layoutRect, maskimg);
                   }
                   model.addToEditList();
                   pim = skinsReader.getDefaultScreen(sb, simg, null, colValue);
                   String filename = null;
                   // With no matching screen the file name falls back to "Phonebook", except for
                   // the component-colour and scroll-colour entities, which leave it null. When
                   // there is a screen, its name plus ".bmp" is used.
                   if(pim == null){
                	   String currEntity = sb.getIdentifier();
                      if(!currEntity.startsWith("qsn_component_colors_cg") && !currEntity.equalsIgnoreCase("qsn_scroll_colors")){
                        filename = "Phonebook";
                      }
                    }	
                   else
                	   filename = pim.getName()+".bmp";
                    
                   S60Skin s60skin = (S60Skin)sb.getRoot();
                   if(s60skin != null){
                	 previewElement = sb;  
                     s60skin.clearEditList();
                   }
                	 
                   // The index of the preview image for that file becomes the canvas's update
                   // index.
                   selected= s60skin.getSkinPreview().whichPreviewImage(filename);
                   cnFuncRow.updatePreviewColor(true);		
                }  
                else if(previewElement != null){
                	simg = SkinappJaiUtil.getElementImage(previewElement, defaultlocid);
                	// The final true argument asks the reader to render the element's stored image
                	// again, replacing what the preview showed.
                	skinsReader.getDefaultScreen(previewElement,simg, null,null,true);
                	previewElement = null;
                	cnFuncRow.updatePreviewColor(false);
                }	
                
                if(simg == null){
                	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                	return;
                }
                creationCanvas.setUpdateIndex(selected);
                creationCanvas.updateModelImages(skinsReader.getPreviewScreens());
                creationCanvas.repaint();

                if (pim != null)
                    model.resetBackgroundImg(pim.getOriginalImage());
                repaint();
               
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    
        } catch (Exception e) {
            e.printStackTrace();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /** tests an element of the current skin using the animation dialog.
     * @see AnimationWindow
     */	
    public void test() {
        try {
            SkinnableEntity sb = null;
            PlanarImage simg = null;
            Color colValue = null;
            PlanarImage maskimg = null;
            PlanarImageOb pim = null;
            if (model != null) {
                HashMap hash = model.getHashMap();
                sb = (SkinnableEntity) hash.get("SkinBasicData");
                String defaultlocid = sb.getDefaultLocId();
                simg = model.getDisplayImage();
                colValue = (Color) hash.get("COLORVALUE");

                Rectangle layoutRect = (Rectangle) hash.get("LAYOUTRECT");
                model.addToEditList();
                pim = skinsReader.getDefaultScreen(sb, simg, null, colValue);
                String filename = null;
                AnimationWindow animSb = null;
                PlanarImage image = null;
                ToolBox tb = sb.getToolBox();
                if (tb != null) {
                    filename = tb.Test;
                    if (filename != null) 
                    {
                        animSb = AnimationWindow.getInstance((JFrame) iFrame, true, 
                                (S60Skin) sb.getRoot(), filename, sb, simg,
                                null, colValue, skinsReader);
                      
                        if (animSb != null) 
                            animSb.setVisible(true);
                        else
                        {
                            S60Skin s60skin = (S60Skin)sb.getRoot();
                            if (s60skin!=null)
                      	             s60skin.clearEditList();
                        	image = SkinappJaiUtil.getElementImage(sb, defaultlocid);
                            skinsReader.getDefaultScreen(sb,image, null,null,true);
                    	}	
                    }
                }
            }
        } catch (Exception e) {
            Debug.out(this,"Test button failed :" +e.toString());
        }
    }

    /** Saves the modified image back into the skin folder.
     * This method is called when the done button is pressed
     */	
    public void done() {
        if(model != null) {
            ArrayList list = model.saveSkinImage("actual");
            draftValid = true;
            editorToBrowser.updateLibrary(list);
        }
    }
    
    /** Saves the modified image into the draft folder.
     * This method is called when the draft button is pressed
     */
    public void saveAs() {
        if(model != null) {
            ArrayList list = model.saveSkinImage("draft");
            editorToBrowser.updateLibrary(list);
        }
    }

    /** Display different component parts of a palette
      * according to the value passed in.
      */ 
    public void seeParts(String buttMode) {
      seeParts(buttMode,false);		
    }
    
    /** Display different component parts of a palette
     * according to the value passed in.
     */ 
   public void seeParts(String buttMode,boolean isLoadSkin) {
      
       if (model != null) {
           String oldMode = model.getPartSelectedName();
           model.setPartMode(buttMode);
           if (buttMode.equals(localeBundles.getString("TOOLBOX_MENU_MERGE")))
        	   resetToolBox();
           else
        	   updateToolBox();

            if(!isLoadSkin)			                                   
               skinsStack.addToUndo("SEEPARTS", oldMode, buttMode);
            repaint();
        }
    }

    /** Tiles an image across the image editor area.*/
    public void tile() {
        if (model != null) {
            resetToolBoxOperations("Tile");
            HashMap hash = model.getHashMap();
            HashMap newHash = ((ToolBoxOperator) toolMap.get("Tile")).manipulate(hash);
            model.updateModel(hash, newHash);
            skinsStack.addToUndo("Tile", hash, newHash);
            setImageState(true);
        }
        currentOperator = "MoveOperator";
    }

    /** 
     * Main method implements the Mask button in the SkinAppUI.*/
    public void mask(int buttIndex) {
    	mask(buttIndex,false);
    	}
    /**
      * Main method implements the Mask button in the SkinAppUI.
      * 3 switches the mask tool on, 4 switches it off.
      */
    public void mask(int buttIndex, boolean isLoadSkin) {
        if (buttIndex == 3) {
            if (!isLoadSkin)
            	skinsStack.addToUndo("OperatorChange", currentOperator,"Mask");
            currentOperator = "Mask";
            model.setOperatorOn("Mask", null);
            HashMap hash = model.getHashMap();
            hash.put("ZoomFactor", new Double(zoomFactor));
            ((ToolBoxOperator) toolMap.get("Mask")).manipulate(hash);
        } else if (buttIndex == 4) {
            if (!isLoadSkin)
               skinsStack.addToUndo("OperatorChange", "Mask","MoveOperator");
            // The toolbox is refreshed before the operator switches back. setOperatorOff with true
            // also restores the default cursor and clears the mask button.
            updateToolBox();
            currentOperator = "MoveOperator";
            setOperatorOff("Mask", true);

        }
        menuSelection = menuMaskSelection = buttIndex;
        changeMaskCursor(menuMaskSelection);
        repaint();
    }

    /** Changes the mask cursor during image editor operations. */
    public void changeMaskCursor(int menuMaskSelection) {
        if ((menuMaskSelection == 1) || (menuMaskSelection == 2)) {
            // Square cursor sized to one zoomed pixel
            BufferedImage img = SkinappJaiUtil.getBlankImage(32, 32,
                    new Color(0xFF, 0xFF, 0xFF, 0)).getAsBufferedImage();
            Graphics2D g2d = img.createGraphics();
            int val = (int) zoomFactor;
            int padx = (32 - val) / 2;
            g2d.setColor(Color.BLACK);
            g2d.fillRect(padx, padx, val, val);
            Cursor cus = Toolkit.getDefaultToolkit().createCustomCursor(img,
                    new Point(16, 16), "dd");
            setCursor(cus);
        } else if (menuMaskSelection == 0) {
            setCursor(cursor_bucket);
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /** returns the model's normal image for the current operator. */
    public PlanarImage getClipboardImage() {
        return model.getNormalImage(currentOperator);
    }

    /**
     * Main method implements the Zoom browser button in the SkinAppUI.
     */
    public void zoom(double newZoom) {
    	zoom(newZoom,false);
    	}
    /**
     * A zoom of 0 means scale to fit. The model is zoomed before the scrollbars are reset so they
     * see the new size. The undo entry is pushed before zoomFactor changes, so it holds the old
     * and new values. Nothing happens without a model.
     */
    public void zoom(double newZoom,boolean isLoadSkin) {
        if (model != null) {
            // a zero zoom means scale to fit
            if (newZoom == 0)
                newZoom = getScaleToFitValue();

            model.zoom(newZoom);
            // Reset the scroll bars to reflect zoom factor
            scrollbars.resetScrollBars();
            if (!isLoadSkin)
               skinsStack.addToUndo("Zoom", zoomFactor, newZoom);
            zoomFactor = newZoom;
            zoomValueChanged(currentOperator);
            if (moveOperator == "Rotate") {
                ((ToolBoxOperator) toolMap.get(moveOperator)).resetOperation();
            }
        }
    }

    /*
       Gets the scale to fit value
     */

    public double getScaleToFitValue() {
        HashMap hash = model.getHashMap();
        Rectangle image_rect = (Rectangle) hash.get("IMAGERECT");
        Rectangle viewport = this.getBounds();
        double image_scale_w = image_rect.getWidth() / zoomFactor;
        double image_scale_h = image_rect.getHeight() / zoomFactor;
        double wx = viewport.getWidth() / image_scale_w;
        double wy = viewport.getHeight() / image_scale_h;
        double zx = Math.min(wx, wy);
        if (zx >= 16) {
            zx = 16;
        }
        return zx;
    }

    /* Some operations need to do actions when the zoom value is changed. */
    public void zoomValueChanged(String operator) {
        if (operator.equals("Mask")) {
            changeMaskCursor(menuMaskSelection);
        }
    }

    /**
     * Main method implements the Mirror button in the SkinAppUI.
     * if the mirror button is pressed then the event is placed on the undo stack.
     */
    public void mirror() {
      mirror(false);		
    }
    /**
     * Main method implements the Mirror button in the SkinAppUI.
     * if the mirror button is pressed then the event is placed on the undo stack.
     */
    public void mirror(boolean isLoadSkin) {

    	if (currentOperator.equals("Mirror")) {
            currentOperator = "MoveOperator";
            if (model != null)
                model.resetHilightMirrorImg();
            resetToolBoxOperations("ResetALL");
            updateToolBox();
            repaint();
            return;
        }
		
    	setCursor(cursor_mirror);
        if (!isLoadSkin && (currentOperator != "Mirror"))          
            skinsStack.addToUndo("OperatorChange", currentOperator,"Mirror");
        
        currentOperator = "Mirror";
        
        if (model != null) {
            int selectedIndex = model.getPartSelectedIndex();
            HashMap mirrorhash = model.getMirrorHashMap();
            mirrorhash.put("MENUSELECTION",new Double(selectedIndex));
            HashMap newHash = ((ToolBoxOperator) toolMap.get(currentOperator)).manipulate(mirrorhash);
            cursorX = ((Boolean) newHash.get("CURSORX")).booleanValue();
            cursorY = ((Boolean) newHash.get("CURSORY")).booleanValue();
            if((Boolean) newHash.get("DRAWAXISX") != null)
                drawAxisx = ((Boolean) newHash.get("DRAWAXISX")).booleanValue();
            if((Boolean) newHash.get("DRAWAXISY") != null)
                drawAxisy = ((Boolean) newHash.get("DRAWAXISY")).booleanValue();
            Rectangle rect = (Rectangle) mirrorhash.get("LAYOUTRECT");
            mirrorSR.setBounds(rect);
            model.setMirrorHashMap(newHash);
        }
        repaint();
    }

    /**
     * The Dimm value is the value use to fade the active image
     * and and element using the dimm slider bar.
     */
    public void dimm(int value) {
        dimmFactor = (int) (((float) (value / 100.00)) * 255);
        if (model != null) {
            HashMap hash = model.getHashMap();
            Integer value1 = new Integer(dimmFactor);
            HashMap newHash = new HashMap();
            newHash.put("Dimfactor", value1);
            model.updateModel(hash, newHash);
            skinsStack.addToUndo("Dimm", hash, newHash);
        }
    }

    /** Runs the icon wizard tool on the current element. */
    public void iconGenerator(float menuIndex) {
        if (model != null) {
            resetToolBoxOperations("Icons");
            HashMap hash1 = model.getIconWizMap();
            hash1.put("MENUSELECTION", new Double(menuIndex));
            HashMap hash = ((ToolBoxOperator) toolMap.get("Icons")).manipulate(hash1);

            model.updateIconWizMap(hash1, hash);
            setImageState(true);
        }
        currentOperator = "MoveOperator";
    }

    /**
     * Toggles the design aids of the model.
     */
    public void designAids() {
        model.designAids();
        skinsStack.addToUndo("Designaids", 0, 0);
        repaint();
    }

    /**
     * Colorize the selected element chosen by the colour palette
     * and colourize the revelant element.
     */
    public void colourize(HashMap hash) {
        if (model != null) {
            resetToolBoxOperations("Colorize");
            HashMap hash1 = model.getHashMap();
            PlanarImage simg = (PlanarImage) hash1.get("IMAGE");
            if (simg != null) {
                hash.put("ZoomFactor", new Double(model.getZoomFactor()));
                hash.put("IMAGE", simg);
                HashMap hash2 = ((ToolBoxOperator) toolMap.get("Colorize")).manipulate(hash);

                Color selColor = null;
                boolean isColourLookup = false;
                selColor = (Color) hash2.get("COLOR");
                String tool_type = (String) hash2.get("TOOL_TYPE");
                if(tool_type != null)
                    isColourLookup = tool_type.equalsIgnoreCase("COLOURLOOKUP");
                model.updateModel(hash1, hash2);
                if (selColor != null && isColourLookup)
                    model.setColorValue(selColor);
                skinsStack.addToUndo("Colorize", hash1, hash2);
                setImageState(true);
            }
        }
        currentOperator = "MoveOperator";
    }

    public void transparency(double value) {
    }

    public void seeParts() {
    }

    public void move() {
    }

    public void resize() {
    }

    public void rotate() {
    }

    public void color(double value) {
    }

    public void brightness(double value) {
    }

    public void saturation(double value) {
    }

    public void split(String value) {
    }

    public void scale() {
    }

    /**
     * Returns enable flags keyed by localised toolbox labels. Selecting mask enables mask and
     * zoom; selecting mirror enables mirror and zoom. Tile, dimm, icon wizard, design aids and
     * colour are disabled in both cases. Any other name gives an empty map.
     */
    public HashMap toolSelected(String name) {
        toolUpdateMap = new HashMap();
        
        String mask_op = localeBundles.getString("TOOLBOX_MENU_MASK");
        String zoom_op = localeBundles.getString("TOOLBOX_MENU_ZOOM");
        String dimm_op = localeBundles.getString("TOOLBOX_MENU_DIMM");
        String mirror_op = localeBundles.getString("TOOLBOX_MENU_MIRROR");
        String parent_op  = localeBundles.getString("TOOLBOX_MENU_PARTS");
        String color_op =  localeBundles.getString("TOOLBOX_MENU_COLOUR");
        String paintTill_op =  localeBundles.getString("TOOLBOX_MENU_TILE");
        String iconwiz_op =  localeBundles.getString("TOOLBOX_MENU_ICON_GENERATOR");
        String design_op =  localeBundles.getString("TOOLBOX_MENU_DESIGN_AIDS");
        
        if (name.equalsIgnoreCase(mask_op)) {
            toolUpdateMap.put(mask_op, new Boolean(true));
            toolUpdateMap.put(zoom_op, new Boolean(true));

            toolUpdateMap.put(paintTill_op, new Boolean(false));
            toolUpdateMap.put(mirror_op, new Boolean(false));
            toolUpdateMap.put(dimm_op, new Boolean(false));
            toolUpdateMap.put(iconwiz_op, new Boolean(false));
            toolUpdateMap.put(design_op, new Boolean(false));
            toolUpdateMap.put(color_op, new Boolean(false));
        } else if (name.equalsIgnoreCase(mirror_op)) {
            toolUpdateMap.put(mask_op, new Boolean(false));
            toolUpdateMap.put(zoom_op, new Boolean(true));

            toolUpdateMap.put(paintTill_op, new Boolean(false));
            toolUpdateMap.put(mirror_op, new Boolean(true));
            toolUpdateMap.put(dimm_op, new Boolean(false));
            toolUpdateMap.put(iconwiz_op, new Boolean(false));
            toolUpdateMap.put(design_op, new Boolean(false));
            toolUpdateMap.put(color_op, new Boolean(false));
        } 
        return toolUpdateMap;
    }

    /**
     * All three mask sub-tools are enabled only while menuSelection is 0. Otherwise the map is
     * empty.
     */
    public HashMap getMaskMap() {
        HashMap hash = new HashMap();
        String bucket = localeBundles.getString("TOOLBOX_MASK_BUCKET");
        String pointer = localeBundles.getString("TOOLBOX_MASK_POINTER");
        String remove = localeBundles.getString("TOOLBOX_MASK_REMOVE");
        if (menuSelection == 0) 
        {
            hash.put(bucket, new Boolean(true));
            hash.put(pointer, new Boolean(true));
            hash.put(remove, new Boolean(true));
        } 
        return hash;
    }

    /** Zooms in, or out while alt is held, when zoom mode is active,
      * and sets the matching cursor. */
    public void zoomOperation() {
        if (isZoomIn && isAlt!=true) {
            double plusZoom = model.increaseZoomFactor();
            if (plusZoom != 16)
                setCursor(zoomPlusCursor);
            else
                setCursor(zoomCursor);
            zoom(plusZoom);
            if(tbFuncRow != null)
               tbFuncRow.updateZoom(plusZoom * 100);
        }

        if (isZoomIn && isAlt) {
            double minusZoom = model.decreaseZoomFactor();
            if (minusZoom != 0.5)
                setCursor(zoomMinusCursor);
            else
                setCursor(zoomCursor);
            zoom(minusZoom);
            if(tbFuncRow != null)
               tbFuncRow.updateZoom(minusZoom * 100);
        }
    }

    /** Updates the zoom display with the given factor */
    public void updateZoom(double plusZoom) {
        if(tbFuncRow != null)
           tbFuncRow.updateZoom(plusZoom * 100);	
    }

    /** Updates the zoom display with the given text */
    public void updateZoom(String text) {
        if(tbFuncRow != null)
           tbFuncRow.updateZoom(text);	
    }

    /** Handles escape, space, modifier, zoom and arrow keys. */
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) { 
            skinsStack.addToUndo("EscapeOperator",currentOperator,currentOperator);
            currentOperator = "MoveOperator";
            resetToolBoxOperations("ResetALL");
            isZoomIn = false;
            creationCanvas.closeDialog();
            updateToolBox();
            isKeyPressed = false;
        }

        if (event.getKeyCode() == KeyEvent.VK_SPACE) {
            if (!isZoomIn && !isMirrorOn()) {
                setCursor(cursor_hand);
            }
            // spaceDown is not set during a drag, so panning cannot start halfway through a move.
            if(!isScrolling)
               spaceDown = true;
        }

        if (event.getKeyCode() == KeyEvent.VK_CONTROL) {
            isControl = true;
            isKeyPressed = true;
        }

        // The numeric-pad plus and minus keys step the zoom only while zoom mode is active.
        if(isZoomIn){
            if (event.getKeyCode() == KeyEvent.VK_ADD ) {
                zoomPlus();
            }
            if (event.getKeyCode() == KeyEvent.VK_SUBTRACT ) {
                zoomMinus();
            }
        }

        if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
            isShift = true;
        }

        if (event.getKeyCode() == KeyEvent.VK_ALT) {
            isAlt = true;
            if (isZoomIn) {
                // At a zoom of 0.5 or below the plain zoom cursor replaces the minus cursor.
                if (zoomFactor > 0.5) {
                    setCursor(zoomMinusCursor);
                } else 
                {
                    setCursor(zoomCursor);
                }
            }
        }

        // The modifiers must be exactly Shift and Alt. Any extra modifier fails the equality test.
        if (event.getModifiers() == (InputEvent.SHIFT_MASK | InputEvent.ALT_MASK)) {
            isShift = true;
            isAlt = true;
        }

        if (event.getKeyCode() == KeyEvent.VK_UP) {
            updateElementCords(KeyEvent.VK_UP);
            repaint();
        }    
        if (event.getKeyCode() == KeyEvent.VK_DOWN) {
            updateElementCords(KeyEvent.VK_DOWN);
            repaint();
        }            
        if (event.getKeyCode() == KeyEvent.VK_LEFT) {
            updateElementCords(KeyEvent.VK_LEFT);
            repaint();
        }
        if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
            updateElementCords(KeyEvent.VK_RIGHT);
            repaint();
        }
    }
    
    /**
     * Nudges the selected element by the zoom factor truncated to an integer, with a minimum of 1.
     * Zoom 2.5 moves 2 pixels per key press, and zoom 0.5 moves 1. With Ctrl held nothing happens,
     * because Ctrl+arrows are bound to part selection. Only works in move mode.
     */
    public void updateElementCords(int direction){
	     int image_x = 0;
	     int image_y = 0;
                       
	     double zoom_factor = zoomFactor;
	     	
	     if(zoom_factor < 1.00)
	           zoom_factor = 1.00;
	              
	     if(model != null){
	    	 if(isControl)
	    	    return;
	    	 
	         if(currentOperator.equals("MoveOperator")){
	        		
	               HashMap hashMap = model.getHashMap();
	                 
	               if(hashMap == null)
	               return;
                  
	               int x = ((Integer)hashMap.get("IMAGEX")).intValue();
	               int y = ((Integer)hashMap.get("IMAGEY")).intValue();
                  
	               Rectangle layout_rect = (Rectangle) hashMap.get("LAYOUTRECT");
	               Rectangle image_rect = (Rectangle) hashMap.get("IMAGERECT");
                  
	               Rectangle r = new Rectangle(0,0,0,0);
                           
	               if(direction == KeyEvent.VK_UP)
                            y = y - (int)zoom_factor;
              
	               if(direction == KeyEvent.VK_DOWN)
                            y = y + (int)zoom_factor;
              
	               if(direction == KeyEvent.VK_LEFT)
                            x = x - (int)zoom_factor;
              
	               if(direction == KeyEvent.VK_RIGHT)
                            x = x + (int)zoom_factor;
                           
	               r.setRect(x,y,(int)image_rect.getWidth(),(int)image_rect.getHeight());
                       
	               // The move is applied only if the shifted rectangle still overlaps LAYOUTRECT,
	               // so the arrow keys cannot push the element fully out of its layout area. The
	               // new position goes into a cloned map under RETURNIMAGEX and RETURNIMAGEY, and
	               // a SETIMAGE undo entry is recorded.
	               if(layout_rect.intersects(r)){
                            HashMap newHashMap = (HashMap)hashMap.clone();
	                    newHashMap.put("RETURNIMAGEX",new Integer(x));
	                    newHashMap.put("RETURNIMAGEY",new Integer(y)); 
	                    model.updateModel(hashMap,newHashMap);
	                    skinsStack.addToUndo("SETIMAGE",hashMap,newHashMap);
	               }
	          }
	       }
    }

    /** Zooms in one step and sets the zoom cursor. */
    public void zoomPlus() {
        double plusZoom = model.increaseZoomFactor();
        if (plusZoom != 16)
            setCursor(zoomPlusCursor);
        else
            setCursor(zoomCursor);
        zoom(plusZoom);
        if(tbFuncRow != null)
           tbFuncRow.updateZoom(plusZoom * 100);	
    }

    /** Zooms out one step and sets the zoom cursor. */
    public void zoomMinus() {
        double minusZoom = model.decreaseZoomFactor();
        if (minusZoom != 0.5)
            setCursor(zoomMinusCursor);
        else
            setCursor(zoomCursor);
        zoom(minusZoom);
        if(tbFuncRow != null)
           tbFuncRow.updateZoom(minusZoom * 100);	
    }

    /** Clears the key states set in keyPressed and restores the cursor */
    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_SPACE) {
            spaceDown = false;
            isZoomIn = false;
        }

        if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
            isShift = false;
        }

        if (event.getKeyCode() == KeyEvent.VK_ALT) {
            isAlt = false;
            if (isZoomIn) {
                setCursor(zoomPlusCursor);
            }
        }

        if (event.getKeyCode() == KeyEvent.VK_CONTROL) {
            isControl = false;
            isZoomIn = false;
            isKeyPressed = false;
        }
        releaseCursor();

    }

    /** This method resets all cursors when zoom ends */
    public void releaseCursor() {
        if (!isZoomIn && !currentOperator.equals("Mirror") && 
                !spaceDown) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        if (currentOperator.equals("Mask")) {
            changeMaskCursor(menuMaskSelection); //Takes control
        }
    }
    /** Indicates status of the key pressed 
     * @return true if the key has been pressed */
    public boolean isKeypressed() {
        return isKeyPressed;
    }

    /** Clears the Ctrl state set in keyPressed, for when the release goes to another component */
    public void resetKeyPressed() {
        isControl = false;
        isKeyPressed = false;
    }

    /** Sets the strip of animation frames edited with this editing area */
    public void setAnimationImageConainer(ImageContainer imageContainer) {
        this.animationImageContainer = imageContainer;
    }

    public void keyTyped(KeyEvent k) {
    }

    /**
     * Installs bindings in the focused-component input map, so they work only while this area has
     * focus. The two Ctrl+Space bindings only enter zoom mode and set the cursor; the zoom itself
     * changes on the next press, through zoomOperation. Ctrl with numeric-pad plus or minus zooms
     * at once.
     */
    public void zoomIn() {
        KeyStroke keyPlus = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,
                InputEvent.CTRL_MASK);
        this.getInputMap().put(keyPlus, "zoomIn");
        Action actionPlus = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (!isZoomIn) {
                    isZoomIn = true;
                    if (!currentOperator.equals("Mirror")) {
                        if (isAlt) {
                            if (zoomFactor > 0.5) {
                                setCursor(zoomMinusCursor);
                            } else {
                                setCursor(zoomCursor);
                            }
                        } else {
                            setCursor(zoomPlusCursor);
                        }
                    }

                }
                if (currentOperator.equals("Mask")) {
                    changeMaskCursor(menuMaskSelection); //Takes control
                }  

                // get it the focus
                requestFocus();
            }
        };
        this.getActionMap().put("zoomIn", actionPlus);
        KeyStroke keyPlus1 = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,
                InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
        this.getInputMap().put(keyPlus1, "zoomOut");
        Action actionPlus1 = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {

                if (!isZoomIn) {
                    isZoomIn = true;
                }
                if (currentOperator.equals("Mask")) {
                    changeMaskCursor(menuMaskSelection); // Takes control
                } else if (!currentOperator.equals("Mirror")) {
                    if (isAlt) {
                        if (zoomFactor > 0.5) {
                            setCursor(zoomMinusCursor);

                        } else {
                            setCursor(zoomCursor);

                        }
                    } else {
                        setCursor(zoomPlusCursor); // Takes control
                    }
                }
                requestFocus();
            }
        };

        this.getActionMap().put("zoomOut", actionPlus1);
        KeyStroke keyPlus2 = KeyStroke.getKeyStroke(KeyEvent.VK_ADD,
                InputEvent.CTRL_MASK);
        this.getInputMap().put(keyPlus2, "zoomPlus");
        Action actionPlus2 = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                zoomPlus();
                requestFocus();
            }
        };

        this.getActionMap().put("zoomPlus", actionPlus2);
        KeyStroke keyPlus3 = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT,
                InputEvent.CTRL_MASK);
        this.getInputMap().put(keyPlus3, "zoomMinus");
        Action actionPlus3 = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                zoomMinus();
                requestFocus();
            }
        };
        this.getActionMap().put("zoomMinus", actionPlus3);
    }

    /**
     * Fills the background, lets the model draw the images, and then adds the overlays. mirrorSR
     * is non-empty only after mirror setup, and it is reset to the element's current screen
     * rectangle on every paint so the axes follow zoom and scrolling. For rect (40,30,20,10) the
     * vertical axis runs at x 50 from y 23 to 47, reaching 7 pixels past each edge.
     */
    public void paintComponent(Graphics g) {

        boundRect = this.getBounds();
        Graphics2D g2 = (Graphics2D) g;
        
        // Erase the old image:
        drawRectangle(g2, boundRect);

        // Draw the current image:
        if (model != null) {
            model.drawImage(g2);
          
            if (currentOperator.equals("Mirror") && !mirrorSR.isEmpty()) {
               Rectangle lrect =  model.getElementScreenRect();
               mirrorSR.setBounds(lrect);
               
               int x = (int) mirrorSR.getX();
               int y = (int) mirrorSR.getY();
               int mx = (int) mirrorSR.getWidth() / 2;
               int my = (int) mirrorSR.getHeight() / 2;
               int w = (int) mirrorSR.getWidth();
               int h = (int) mirrorSR.getHeight();

                if (drawAxisy) {
                    g2.setStroke(dashStroke);
                    g2.drawLine(x + mx, y - 7, x + mx,
                               y + h + 7);
                }

                if (drawAxisx) {
                    g2.setStroke(dashStroke);
                    g2.drawLine(x - 7, y + my, x + w + 7,
                            y + my);
                }
              }


            // The scale or rotate outline from the current drag. stopScroll sets it back to null.
            if(polygon != null)
               g2.drawPolygon(polygon);
            }
    }

    /** Draw a selection box with small corner lines at the x and y where the image
      * has been drawn. Each corner line is 7 pixels long.
     */
    public static void drawBoundingBox(Graphics2D g2, int x, int y, int w,
        int h) {
        int l = 7;
        g2.setColor(FontAndColorChooser.getColorForOthers());
        //top left
        g2.drawLine(x - l, y, x, y);
        g2.drawLine(x, y - l, x, y);
        //top right
        g2.drawLine(x + w, y, x + w + l, y);
        g2.drawLine(x + w, y - l, x + w, y);
        //bottom left
        g2.drawLine(x - l, y + h, x, y + h);
        g2.drawLine(x, y + h, x, y + h + l);
        //bottom right
        g2.drawLine(x + w, y + h, x + w + l, y + h);
        g2.drawLine(x + w, y + h, x + w, y + h + l);
    }

    /** Reset all toolbox events after a different event has taken place. 
      * This function turns all effects off except the excluded one. */
    public void resetToolBoxOperations(String exclude) {

        String ex = exclude;
        if (exclude.equals("MoveOperator"))
            ex = moveOperator;
        Set effectSet = toolMap.keySet();
        Iterator it = effectSet.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (key.equals(ex))
                continue;
            ((ToolBoxOperator) toolMap.get(key)).resetOperation();
            setOperatorOff(key, false);
        }
        
        if (exclude.equals("ResetALL")){
            currentOperator = "MoveOperator";
        }
    }


    /**
     * Passing false from resetToolBoxOperations leaves the mask cursor and button alone. Only a
     * direct switch-off with true restores them.
     */
    public void setOperatorOff(String operator, boolean updateStatus) {
        if (operator != null) {

            if (operator.equals("Mirror")) {
                clearDisplayVariables();
                repaint();
            }

            if (operator.equals("Mask") && updateStatus) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                if(tbFuncRow != null)
                   tbFuncRow.setMaskActive(false);
            }

            model.setOperatorOff(operator, true);
        }
    }

    /** Resets the mirror images lines each time the tool is selected */
    public void clearDisplayVariables() {
        mirrorSR.setRect(0, 0, 0, 0);
        drawAxisy = false;
        drawAxisx = false;
    }

    /** Draws a rectangle and fills it with the default area colour */
    public static void drawRectangle(Graphics2D g2, Rectangle r) {
        g2.setColor(FontAndColorChooser.getColorForInsideEditArea());
        if (r != null)
           g2.fillRect(1, 1, (int) r.getWidth() - 2,(int) r.getHeight() - 2);
    }

    /** Calls the skinStack class always the redo evnt */
    public void redo() {
        if (skinsStack != null) {
            skinsStack.redo();
        }
    }

    /** Calls the skinStack class always the undo evnt */
    public void undo() {
        if (skinsStack != null)
            skinsStack.undo();
    }


    /**
     * The scrollbars are reset only when the model reports a valid selection, that is, an index of
     * 0 or more.
     */
    public void setSelectedElement(int option_index, int part_index,int part_len){
        if (model == null) {
            return;
        }
        
         int elementSelected = model.setSelectedElement(option_index, part_index, part_len);
         
         if(elementSelected >= 0)
                scrollbars.resetScrollBars();
    }

    public void setMirrorHashMap(HashMap map){
       setMirrorHashMap(map,false,false);
    }

    /**
     * Sets the axis flags explicitly; the one-argument form hides both axes. The map must have
     * LAYOUTRECT and a model must exist.
     */
    public void setMirrorHashMap(HashMap map,boolean x,boolean y){
        if(map != null){
            Rectangle rect = (Rectangle) map.get("LAYOUTRECT");
            mirrorSR.setBounds(rect);
            drawAxisx = x;
            drawAxisy = y;
            model.setMirrorHashMap(map);
        }
    }

    public void printStack(){
        if(skinsStack != null){
            skinsStack.stackTrace();
        }
    }

    /**
     * Pans every element through the model and records the offsets as an UpdateCords entry.
     */
    public void updateAllCords(int x,int y){
            if (model == null) {
                return;
            }
            model.updateAllCords(x,y);
            skinsStack.addToUndo("UpdateCords", x, y);
    }
    
    /*
     * Key bindings for the multiple drop down list, a part can be selected
     * using the key up and key down binding, and pressing parent method is called.
     * Action is Embedded anonymous function and is added to the ActionMap.
     */

    public void partSelection() {

        //Sub Part up 
        KeyStroke keyUp = KeyStroke.getKeyStroke(
            KeyEvent.VK_UP, InputEvent.CTRL_MASK);
        this.getInputMap().put(keyUp, "keyUp");
        Action actionUp = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                    getSelectedPart(CreateToolBoxFuncRow.SUB);
            }
        };
        this.getActionMap().put("keyUp", actionUp);
 

        //Parent Sub Part
        KeyStroke keyDown = KeyStroke.getKeyStroke(
            KeyEvent.VK_DOWN, InputEvent.CTRL_MASK);
        this.getInputMap().put(keyDown, "keyDown");
        Action actionDown = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {

                    getSelectedPart(CreateToolBoxFuncRow.PARENT);
        
            }
        };
        this.getActionMap().put("keyDown", actionDown);
     
        //Left Arrow
        KeyStroke keyLeft = KeyStroke.getKeyStroke(
                KeyEvent.VK_LEFT, InputEvent.CTRL_MASK);
            this.getInputMap().put(keyLeft, "keyLeft");
            Action actionLeft = new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                       
                       if(tbFuncRow != null)
                    	   tbFuncRow.updatePartText("left");	
                }
            };
            this.getActionMap().put("keyLeft", actionLeft);
      
        //Right Arrow
       KeyStroke keyRight = KeyStroke.getKeyStroke(
                 KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK);
               this.getInputMap().put(keyRight, "keyRight");
               Action actionRight = new AbstractAction() {
                      public void actionPerformed(ActionEvent actionEvent) {
                          if(tbFuncRow != null)
                       	      tbFuncRow.updatePartText("right");
                          
                      }
                   }; 
        this.getActionMap().put("keyRight", actionRight);

    }
    
    /** Selects a part relative to the current one and records the change for undo. */
    public void getSelectedPart(int key){

    	if(currentOperator.equals("Mirror")) 	
    	    return;
    	 
        if (model != null) {
        	model.getHashMap();
        	String oldPartMode = model.getPartSelectedName();
        	model.getSelectedPart(key);
        	updateToolBox();
        	String newPartMode = model.getPartSelectedName();
        	if(!oldPartMode.equals(newPartMode)) {
                   skinsStack.addToUndo("SEEPARTS", oldPartMode,newPartMode);
                   resetToolBoxOperations("ResetALL");
                   repaint();
        	}
        }
    }
    
    public boolean isMirrorOn(){
    	return currentOperator.equals("Mirror");
        }
    
    public void updateToolBox() {
    	
       	if(model != null) {
       		SkinBasicData sb = (SkinBasicData)model.getHashMap().get("SkinBasicData");
       		if(tbFuncRow != null)
       		  tbFuncRow.updateToolBox(sb);
       	}
    }
     
    public void resetToolBox() {
      	
       	if(model != null) {
       		SkinBasicData sb = (SkinBasicData)model.getHashMap().get("SkinBasicData");
       		if(tbFuncRow != null)
       		  tbFuncRow.resetToolBox(sb);
       	}
    }
    
    /**
     * Calls resetImageState first, which marks the image unmodified and records an IMAGECHANGED
     * entry. The reset button is enabled if any child part has an actual image; for an element
     * with no children it depends on the element itself. With three parts where only the second
     * has an image, the loop stops at index 1 with enable true. sb must be an Element or a Part,
     * or the cast throws.
     */
    private void setCreateNewSkinFuncRow(SkinBasicData sb){
		resetImageState();
		boolean enable = false;
		Element el = null;
		
		if(sb instanceof Part)
		   el = (Element)sb.getParent();
		else
		   el = (Element)sb;
		
		if( el != null) {
            List children = el.getChildren();
            if((children != null) && (children.size() > 0)) {
                for(int i=0;i<children.size();i++) {
                    Part p = (Part)children.get(i);
                    enable = p.hasActualImage();
                    if(enable)
                  	 break;
                }
            }
            else
              enable = el.hasActualImage();	
		}
		
		if(cnFuncRow != null)
		    cnFuncRow.updateResetButton(enable);
	}
    
    public boolean isImageModified() {
        return isImageModified;
    }

    public void setImageState(boolean isImageModified) {
       setImageState(isImageModified,false);
    }
    
    /**
     * Records an IMAGECHANGED entry with the old and new flag, except when undo or redo is
     * replaying it. The done button follows the flag. The preview and draft buttons follow it only
     * while previewValid or draftValid is true. The reset button is turned on here but never
     * turned off. With preview mode on and the image modified, updatePreview runs, and its
     * previewOperation flips isPreviewOn.
     */
    public void setImageState(boolean isImageModified,boolean fromRedoUndo) {
		
       if(!fromRedoUndo)
        skinsStack.addToUndo("IMAGECHANGED",new Boolean(this.isImageModified),new Boolean(isImageModified));
       
       this.isImageModified = isImageModified;
		
     	if(cnFuncRow != null){
	        if(model.isBitmapLocked())
	   	       cnFuncRow.updateOpenIn(false);
	        else
	   	       cnFuncRow.updateOpenIn(true);
	        	
		
	    cnFuncRow.updateDoneButton(this.isImageModified);
	    
	    if (previewValid) 
          cnFuncRow.updatePreviewButton(this.isImageModified);
	    
          if(draftValid)
            cnFuncRow.updateDraftButton(this.isImageModified);
	
          if(this.isImageModified)
       	    cnFuncRow.updateResetButton(true);
          
		}		
		if((isPreviewOn) && (this.isImageModified)) {
			updatePreview();
		}
    }

    public void setImageState() {
        setImageState(true);
    }
    
    public void resetImageState() {
        setImageState(false);
    }
	
	protected int width = 0;
    protected int height = 0;
    /**
     * The same object is passed to each model, so setModel resizing it changes the model's
     * viewport too.
     */
    Rectangle viewport = new Rectangle(); // from the Edit area edges to the
                                          // scroll bars edges.

    // This boundRect starts from origin location
    // of the scrollpane, the first edge of the edit area.
    Rectangle boundRect = null;

    // It is anchored in the position to scroll.
    protected Point scrollAnchorOffset = new Point(0, 0);
    // It is anchored in the position to scroll.
    protected Point scrollAnchor = new Point(0, 0);

    /**
     * False after a press that selected no element, which stops dragging from moving anything.
     * stopScroll sets it back to true.
     */
    private boolean scrollIndicator = true;
    /**
     * True from the first drag event until release. keyPressed checks it before starting a pan.
     */
    private boolean isScrolling = false;

    private ScrollGUI scroll = new ScrollGUI(this);
   
    private ISkin iFrame;

    private EditorToBrowser editorToBrowser = null;
    private SkinEditingModel model;
    
    private int debugX;
    private int debugY;
    
    /**
     * Equal to the "ResetALL" literal that resetToolBoxOperations compares against.
     */
    public static final String RESETALL = "ResetALL";

    /**
     * Maps operator names to their ToolBoxOperator instances, filled in the constructor.
     */
    public HashMap toolMap = new HashMap();
    private HashMap toolUpdateMap = null;
    private ResourceBundle localeBundles = null;
    /**
     * State copied at a move-mode press. It is the "before" side of the move undo entry and stays
     * null when the press ended early.
     */
    private HashMap mousePressedMap;
    private HashMap mouseDrag;
    
    public static final int boundBoxLen = 7;
    /**
     * A static, mutable width in pixels of the scale band around the image. The rotate band is
     * three times as wide, and tools receive it as SCALEEDGES.
     */
    public static int scaleW = 3;

    /**
     * Reused by getMoveOperator on each call instead of allocating new rectangles.
     */
    Rectangle scaleRect = new Rectangle();
    Rectangle innerRect = new Rectangle();
    Rectangle rotateRect = new Rectangle();
    /**
     * Names the active tool; it is also the toolMap key for every tool except move mode.
     */
    private String currentOperator = "MoveOperator";
    /**
     * Within move mode, "MoveOperator", "Scale" or "Rotate", chosen at press and followed by
     * scroll and stopScroll until release.
     */
    private String moveOperator = "MoveOperator";

    private ImageLoader loader = new ImageLoader();
   
    // AWT Dash Stroke objects.
    float faDash[] = { 1.0f };
    /**
     * A single-element dash array draws alternating 1-pixel dashes and gaps, used for the mirror
     * axes.
     */
    BasicStroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_ROUND, 1.0f, faDash, 0.0f);

    /**
     * The normalised rectangle between the press anchor and the current drag point, cleared on
     * release.
     */
    Rectangle scrollRect = new Rectangle(0, 0, 0, 0);
    /**
     * -1 means no menu selection is sent to tools. mask() sets both fields to the button index.
     */
    int menuSelection = -1;
    int menuMaskSelection = 0;

    MultiElementDrop scrollbars;
    
    /**
     * -1 outside a drag. startScroll sets the press point and stopScroll clears it.
     */
    int anchorX = -1;
    int anchorY = -1;

    /**
     * The controller's copy of the zoom. New models receive it, and tools read it as ZoomFactor.
     */
    double zoomFactor = 2;
    public boolean isControl = false;

    /**
     * The mirror target rectangle. When empty, no axes are drawn.
     */
    Rectangle mirrorSR = new Rectangle(0, 0, 0, 0);
    private boolean drawAxisx = false;
    private boolean drawAxisy = false;
    /**
     * Set by the Mirror tool's manipulate result. They allow the vertical or horizontal cursor in
     * changeMirrorCursor.
     */
    private boolean cursorX = false;
    private boolean cursorY = false;
    /**
     * True after a mirror click reported completion. It makes the next updateBrowser(x,y) skip one
     * selection.
     */
    private boolean isMirrorComplete = false;
    private boolean isShift = false;
    private boolean isAlt = false;
    /**
     * True while Space is held outside a drag, and turns drags into panning.
     */
    private boolean spaceDown = false;
    /**
     * Zoom mode, entered by the Ctrl+Space bindings and left when Space, Ctrl or Escape is
     * released or pressed.
     */
    boolean isZoomIn = false;
    private boolean isLeftMouse = false;

    Cursor zoomPlusCursor;
    Cursor zoomMinusCursor;
    Cursor zoomCursor;

    private Cursor rotate_tl_cursor;
    private Cursor rotate_tr_cursor;
    private Cursor rotate_bl_cursor;
    private Cursor rotate_br_cursor;
    private Cursor scale_ne_cursor;
    private Cursor scale_n_cursor;
    private Cursor scale_e_cursor;
    private Cursor scale_nw_cursor;
    private Cursor cursor_hand;
    private Cursor cursor_mirror;
    private Cursor cursor_horizontal;
    private Cursor cursor_vertical;
    private Cursor cursor_bucket;
    private Cursor default_hand = null;
    

    private Image zoomPlusImg;
    private Image zoomMinusImg;
    private Image zoomImg;
    private Image rotate_tl_img;
    private Image rotate_tr_img;
    private Image rotate_bl_img;
    private Image rotate_br_img;
    private Image scale_ne_img;
    private Image scale_n_img;
    private Image scale_e_img;
    private Image scale_nw_img;
    private Image cursor_hand_img;
    private Image cursor_mirror_img;
    private Image cursor_horizontal_img;
    private Image cursor_vertical_img;
    private Image cursor_bucket_img;
    private Image default_hand_img = null;
    
    SkinEditingAreaTags seaTags = null;
    
    private CreateToolBoxFuncRow tbFuncRow=null; 
    private CreateNewSkinFuncRow cnFuncRow=null;
    private PreviewSkinsReader skinsReader = null;
    /**
     * Flipped by each previewOperation call.
     */
    private boolean isPreviewOn = false;
    private CreationCanvas creationCanvas = null;
    /**
     * Undo and redo history. It is created at the end of the constructor and cleared whenever a
     * new model is built.
     */
    private SkinsStack skinsStack = null;
    /**
     * True while Ctrl is held. It is public and returned by isKeypressed.
     */
    public boolean isKeyPressed = false;
    /**
     * Fade level on a 0 to 255 scale. 127 is what dimm(50) produces.
     */
    private int dimmFactor = 127;
    private CreationScrollViewer creationPanel = null;
    private ImageContainer animationImageContainer = null;
    /**
     * Drives the done, preview, draft and reset buttons through setImageState.
     */
    private boolean isImageModified = false;
    boolean isStarted = false;
    /**
     * The outline returned by a scale or rotate drag, drawn by paintComponent until release.
     */
    public Polygon polygon = null;
    /**
     * The element whose edited image is in the preview. previewOperation uses it to restore the
     * stored image when preview is turned off.
     */
    SkinnableEntity previewElement = null;
    /**
     * Computed in setModel. These flags decide whether setImageState may enable the preview and
     * draft buttons.
     */
    boolean previewValid = true; 
    boolean draftValid = true;
}
