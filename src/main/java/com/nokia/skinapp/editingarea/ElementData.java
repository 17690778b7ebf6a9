/*
 * ElementData keeps the editing state of one skin element and, when the model element has
 * children, one PartData per child part, ordered by the nine-slice names tl to br. The constructor
 * works out the element's layout, centres it over the optional background, builds the parts and
 * composes a blank and mask image. Most editing calls branch on splitOn: with split mode on they
 * go only to the part at selectedIndex, otherwise they act on the element through EntityData and
 * then fan out to every part. setPartMode moves between the two modes; makeElementImage merges
 * part images into one element image, and breakElementImage pushes the element image back down to
 * the parts.
 */
package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.model.ToolBox;
import com.nokia.skinapp.toolbox.Colorize;
import com.nokia.skinapp.toolbox.PaintTiles;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.PlanarImage;

/**
 * Inherited EntityData fields such as screenX, screenY, imgx, imgy, backImgX, backImgY and
 * layoutInfo hold the element's own geometry. The parts vector and selectedIndex add the per-part
 * state, and selectedIndex stays -1 until a part is chosen.
 */
public class ElementData extends EntityData {

    /** The element. */
    private com.nokia.skinapp.model.Element element;

    /** The parts. */
    private Vector parts = new Vector();

    /** The split on. */
    private boolean splitOn = false;

    /** The parts share image. */
    private boolean partsShareImage = true;

    /** The selected index. */
    private int selectedIndex = -1;

    /** The has parts. */
    private boolean hasParts = false;

    /** The background img path. */
    private String backgroundImgPath = null;

    /** The bundle. */
    private ResourceBundle bundle = SkinAppBundle.getPropBundle();

    /** The trans color. */
    Color transColor = new Color(0, 0, 0, 0);

    /** The tiles. */
    static PaintTiles tiles = new PaintTiles();

    /** The element changed. */
    private boolean elementChanged = false;

    /** The blankpath. */
    private String blankpath = null;

    /** The layout part names. */
    private String[] layoutPartNames = {"tl", "t", "tr", "l", "c", "r", "bl", "b", "br"};

    /** The is alt color. */
    public boolean isAltColor = true;
    /**
     * Replaced by the constructor argument; 0x7f is also the fallback that setHashMap uses when
     * the "Dimfactor" entry maps to null.
     */
    private int dimmFactor = 0x7f;

    /**
     * * Construct an Element Data
     * 
     * @param basicElement
     * @param elementImg
     * @param areaRect
     * @param backImg
     * @param theDimmFactor
     */
    public ElementData(Element basicElement, PlanarImage elementImg, Rectangle areaRect, PlanarImage backImg,
            int theDimmFactor) {
        // The background is not passed to the superclass here; it is stored afterwards through
        // setBackOriImg and setBackImg, once it has been masked.
        super(basicElement, elementImg, areaRect, null);

        element = basicElement;
        dimmFactor = theDimmFactor;
        // The toolbox Mask flag tells the superclass whether a mask is saved for this element;
        // each part later takes the flag from its own toolbox.
        ToolBox toolbox = basicElement.getToolBox();
        if (toolbox != null) {
            super.setIsSaveMask(toolbox.Mask);
        }

        // When the superclass set no layoutInfo, one is built from Element.getElementLayout, with
        // the rectangle's width and height passed twice. A SkinAppException or a null layout
        // leaves layoutInfo null.
        if (layoutInfo == null) {
            try {

                Rectangle layout = Element.getElementLayout(element);
                if (layout != null) {
                    LayoutInfo layoutInfo_ = new LayoutInfo();
                    layoutInfo_.setLayout((int) layout.getX(), (int) layout.getY(), (int) layout.getWidth(), (int) layout
                            .getHeight(), (int) layout.getWidth(), (int) layout.getHeight());
                    layoutInfo = layoutInfo_;
                } else
                    layoutInfo = null;

            } catch (SkinAppException e) {
                // PASS
            }
        }
        // Without a layout the object is marked invalid and construction stops here, so screen
        // rects, images and parts stay unset; callers need to check isValid before using the
        // object.
        if (layoutInfo == null) {
            isValid = false;
            return;
        }

        PlanarImage bkImg = null;
        if (backImg != null) {
            // The background is centred in the area and the element is placed at its layout offset
            // inside it. For example, an area 800 wide, a background 600 wide and layout L 20 give
            // backImgX 100 and screenX 120.
            try {
                bkImg = SkinappJaiUtil.maskImages(new Rectangle(0, 0, backImg.getWidth(), backImg.getHeight()),
                        backImg, 0, 0, 0, 0xff);
                backImgX = (int) (areaRect.getWidth() - bkImg.getWidth()) / 2;
                backImgY = (int) (areaRect.getHeight() - bkImg.getHeight()) / 2;
                screenX = backImgX + layoutInfo.L();
                screenY = backImgY + layoutInfo.T();
            } catch (Exception error) {
                // If masking the background throws, the element is centred on its own layout size,
                // exactly as when no background is given.
                screenX = (int) (areaRect.getWidth() - layoutInfo.W()) / 2;
                screenY = (int) (areaRect.getHeight() - layoutInfo.H()) / 2;
            }
        } else {
            // With an area 800 wide and a layout width of 200, screenX is (800 - 200) / 2 = 300.
            screenX = (int) (areaRect.getWidth() - layoutInfo.W()) / 2;
            screenY = (int) (areaRect.getHeight() - layoutInfo.H()) / 2;
        }

        // The screen size comes from the layout, not from the image, so an image larger or smaller
        // than the slot does not change the element's frame.
        screenW = layoutInfo.W();
        screenH = layoutInfo.H();

        // The unmasked original is kept because setDimmFactor re-masks it with each new dim
        // factor.
        setBackOriImg(backImg);
        setBackImg(bkImg);
        // imgxAdj and imgyAdj place the image relative to the element's screen origin.
        imgx = screenX + imgxAdj;
        imgy = screenY + imgyAdj;
        // The current image must exist before imageRect is built, since its width and height come
        // from getCurrentImageWidth and getCurrentImageHeight.
        initCurrentImage(elementImg);

        screenRect = new Rectangle(screenX, screenY, layoutInfo.W(), layoutInfo.H());
        imageRect = new Rectangle(imgx, imgy, getCurrentImageWidth(), getCurrentImageHeight());
        String defaultLocalizationId = null;
        // A null child list means no parts, while an empty list still sets hasParts with an empty
        // parts vector.
        List partList = element.getChildren();
        try {
            defaultLocalizationId = basicElement.getDefaultLocId();
        } catch (SkinAppException error) {

        }
        if (partList != null) {
            hasParts = true;
        } else {
            hasParts = false;
        }
        if (partList != null) {
            HashMap partAttributes = new HashMap();
            for (int i = 0; i < partList.size(); i++) {
                Part part = (Part) partList.get(i);
                // The localization id falls back to the first part that supplies one. Once it is
                // found it is passed to every later part, and parts built before that point
                // receive null.
                if (defaultLocalizationId == null) {
                    try {
                        defaultLocalizationId = part.getDefaultLocId();
                    } catch (SkinAppException error) {

                    }
                }
                // Every part gets the whole element image and the element's screen and image
                // origins; partsShareImage is still true at this point.
                PartData newPart = new PartData(part, elementImg, screenX, screenY, imgx, imgy, defaultLocalizationId,
                        layoutInfo, partsShareImage, filePath, areaRect);
                toolbox = part.getToolBox();
                if (toolbox != null)
                    newPart.setIsSaveMask(toolbox.Mask);
                // Parts get no background of their own, since drawImage paints the element's
                // background under all parts.
                newPart.setBackImg(null);
                // Keyed by upper-cased name so that getPartDataVector can look the parts up in
                // nine-slice order.
                partAttributes.put(part.getName().toUpperCase(), newPart);
                parts.addElement(newPart);

            }
            // set the parts in the layout order.
            Vector v1 = getPartDataVector(partAttributes);
            // The layout order is used only when every part matched one of the nine names. An
            // unknown name, or two names that collide after upper-casing, makes v1 shorter than
            // parts, and the child-list order is kept.
            if (v1 != null && v1.size() == parts.size()) {
                parts = v1;
            }
        }
        try {
            // make element's blank image of ScreenW, and ScreenH size.
            setBlankImage(SkinappJaiUtil.makeCroppedImage(SkinappJaiUtil.getBlankImage(), 0, 0, screenW, screenH));
            // A mask is built from the parts only when the element has no skin image and no mask
            // of its own. Any exception in this block is swallowed, so the blank image or mask may
            // stay unset.
            if (skinImage == null && hasParts && getMaskImage() == null) {
                createElementMaskImage();
            }

        } catch (Exception error) {

        }
        // Applied last because it needs both the original background stored above and the finished
        // parts list.
        setDimmFactor(theDimmFactor);

    }

    /**
     * Gets the part data vector.
     * 
     * @param the_names the_names
     * @return the part data vector
     */
    public Vector getPartDataVector(HashMap the_names) {
        // The order of the result follows layoutPartNames, not the map. For example, a map with
        // keys T, C and B gives [t, c, b], missing names are skipped, and a null map gives an
        // empty vector.
        Vector partData = new Vector();
        if (the_names != null) {
            for (int i = 0; i < layoutPartNames.length; i++) {
                if (the_names.containsKey(layoutPartNames[i].toUpperCase())) {
                    partData.addElement((PartData) the_names.get(layoutPartNames[i].toUpperCase()));
                }
            }
        }
        return partData;
    }

    public void updateAllCords(int screenX_, int screenY_) {
        // Each of the element's screen, image and background coordinates is passed to its setter
        // together with the given value. The parts get the same for screen and image coordinates
        // only, since they hold no background offset here.
        setScreenX(screenX, screenX_);
        setScreenY(screenY, screenY_);
        setImageX(imgx, screenX_);
        setImageY(imgy, screenY_);
        setBackImgX(backImgX, screenX_);
        setBackImgY(backImgY, screenY_);
        if (parts != null) {
            PartData part;
            for (int i = 0; i < parts.size(); i++) {
                part = (PartData) parts.elementAt(i);
                part.setScreenX(part.getScreenX(), screenX_);
                part.setScreenY(part.getScreenY(), screenY_);
                part.setImageX(part.getImageX(), screenX_);
                part.setImageY(part.getImageY(), screenY_);
            }
        }
    }

    /**
     * * Scale the element and its associated parts whenever the zoom factor changes
     * 
     * @param zoomX
     * @param zoomY
     */
    @Override
    public void zoom(double zoomX, double zoomY) {
        // The element is scaled first and then every part with the same factors, so both stay at
        // the same zoom.
        super.zoom(zoomX, zoomY);
        if (hasParts) {
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                part.zoom(zoomX, zoomY);
            }
        }
    }

    /**
     * * Print Element and its associated parts... ( for debugging purpose)
     */
    @Override
    public void print() {
        super.print();
        if (hasParts) {
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                part.print();
            }
        }
    }

    /**
     * * Change the layout of element, backgroundImage and its associated parts
     * 
     * @param newScreenX
     * @param newScreenY
     */
    public void changeLayout(int newScreenX, int newScreenY) {
        // The background is dropped and the element is placed at explicit coordinates. The image
        // keeps its imgxAdj and imgyAdj offset, and each part is placed relative to the element's
        // layout L and T.
        screenX = newScreenX;
        screenY = newScreenY;
        backImgX = backImgY = 0;
        setBackImg(null);
        imgx = screenX + imgxAdj;
        imgy = screenY + imgyAdj;

        for (int i = 0; i < parts.size(); i++) {
            PartData part = (PartData) parts.elementAt(i);
            part.changeLayout(screenX, screenY, layoutInfo.L(), layoutInfo.T());
        }
    }

    /**
     * Change an element and parts locations and sizes according to runtime zoom factor.
     */
    public void changeZoomLayout(int newScreenX, int newScreenY, double factor, double layoutFactor, int rotation) {

        PlanarImage img = getBackImg();
        // The image offset from the screen origin is measured before screenX changes and is scaled
        // by factor. For example, imgx 130, screenX 120 and factor 2 give an offset of 20.
        int newImgXadj = (int) ((imgx - screenX) * factor);
        int newImgYadj = (int) ((imgy - screenY) * factor);
        int newLayoutX = (int) (layoutInfo.L() * layoutFactor);
        int newLayoutY = (int) (layoutInfo.T() * layoutFactor);
        // A rotation value above 1 drops the background and uses the given coordinates. Otherwise
        // the element is centred in boundRect, either through the background plus the scaled
        // layout offset or on its own screen size.
        if (rotation > 1) {
            backImgX = backImgY = 0;
            setBackImg(null);
            screenX = newScreenX;
            screenY = newScreenY;
        } else {
            if (img != null) {
                backImgX = (int) (boundRect.getWidth() - img.getWidth()) / 2;
                backImgY = (int) (boundRect.getHeight() - img.getHeight()) / 2;
                screenX = backImgX + newLayoutX;
                screenY = backImgY + newLayoutY;
            } else {
                backImgX = backImgY = 0;
                screenX = (int) (boundRect.getWidth() - screenW) / 2;
                screenY = (int) (boundRect.getHeight() - screenH) / 2;
            }
        }
        // The scaled offset is added to the new screen origin, so the image keeps its relative
        // place after zooming.
        imgx = screenX + newImgXadj;
        imgy = screenY + newImgYadj;

        int elementX = screenX;
        int elementY = screenY;
        int loopMax = 0;
        loopMax = parts.size();
        for (int i = 0; i < loopMax; i++) {
            PartData part = (PartData) parts.elementAt(i);
            LayoutInfo partLayoutInfo = part.getLayoutInfo();
            // A part's place is its layout offset from the element, scaled. For example, part L
            // 40, element L 20 and layoutFactor 1.5 give 30, so the part goes to screenX + 30;
            // newLayoutX is reused here for the parts.
            newLayoutX = (int) ((partLayoutInfo.L() - layoutInfo.L()) * layoutFactor);
            newLayoutY = (int) ((partLayoutInfo.T() - layoutInfo.T()) * layoutFactor);
            // Background offsets go to the parts only when a background exists, so that with
            // rotation the parts keep theirs.
            if (img != null) {
                part.setBackImgX(backImgX, 0);
                part.setBackImgY(backImgY, 0);
            }
            part.changeZoomLayout(elementX + newLayoutX, elementY + newLayoutY, factor);
        }
    }

    public boolean updateCords(int newPartW, int newPartH, int itemWidth, int itemHeight, int oldImageX, int oldImageY,
            boolean useMask) {
        boolean result = true;
        // In split mode only the selected part is resized, and nothing happens if no part is
        // selected, which returns true.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                result = part.updateCords(newPartW, newPartH, itemWidth, itemHeight, useMask);
            }
        } else {
            int oldX = super.getImageX();
            int oldY = super.getImageY();
            // The element is resized first, and then every part is shifted by the difference
            // between the old and the new image origin. For example, an image x moving from 100 to
            // 90 gives moveX 10.
            result = super.updateCords(newPartW, newPartH, itemWidth, itemHeight, useMask);
            int newX = super.getImageX();
            int newY = super.getImageY();
            int moveX = oldX - newX;
            int moveY = oldY - newY;
            if (hasParts) {
                for (int i = 0; i < parts.size(); i++) {
                    PartData part = (PartData) parts.elementAt(i);
                    part.setImageX(part.getImageX(), moveX);
                    part.setImageY(part.getImageY(), moveY);
                }
            }
        }
        return result;
    }

    @Override
    public void setImage(PlanarImage img, String filePath) {
        // In split mode the image goes to the selected part only. In merge mode the element takes
        // it and breakElementImage redistributes it so each part picks up its share.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                part.setImage(img, filePath);
            }
        } else {
            super.setImage(img, filePath);
            breakElementImage(filePath);
        }
    }

    public void setImage(PlanarImage img, int newImgX, int newImgY) {
        // Same routing as the file-path overload; in merge mode the parts are refreshed with the
        // element's current imageName.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                part.setImage(img, newImgX, newImgY);
            }
        } else {
            super.setImage(img, newImgX, newImgY);
            breakElementImage(imageName);
        }
    }

    public PlanarImage getDisplayImage() {
        // The default display image includes the mask.
        return getDisplayImage(true);
    }

    public PlanarImage getDisplayImage(boolean mask) {

        // In split mode with no part selected there is nothing to show, and null is returned.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                return part.getDisplayImage(part.getScreenRect(), mask);
            } else {
                return null;
            }
        } else {
            return super.getDisplayImage(super.getScreenRect(), mask);
        }
    }

    public int updateSelectedPart(int curX, int curY) {
        // Outside split mode 0 is returned and selectedIndex is left unchanged. Otherwise the
        // first part whose screen rect contains the point wins, and a miss keeps the previous
        // selection.
        if (!splitOn) {
            return 0;
        }
        for (int i = 0; i < parts.size(); i++) {
            PartData part = (PartData) parts.elementAt(i);
            if (part.getScreenRect().contains(curX, curY)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    public int findPart(String partName) {
        // Names are compared ignoring case, in the current parts order, and -1 is returned when
        // nothing matches.
        for (int i = 0; i < parts.size(); i++) {
            PartData part = (PartData) parts.get(i);
            if (part.getName().equalsIgnoreCase(partName)) {
                return i;
            }
        }
        return -1;
    }

    public boolean sharedImage() {
        // Part 0 is read first, so the parts list must not be empty.
        PartData part0 = (PartData) parts.elementAt(0);
        Rectangle imgRect0 = part0.getImageRect();
        String imageFilePath0 = part0.getFileName();
        Rectangle intRect = new Rectangle(imgRect0);
        // The parts share one image only if every part's image overlaps its own screen rect, every
        // non-null file name equals part 0's, and every image rect contains part 0's. A part with
        // a null file name does not fail the name test.
        for (int i = 0; i < parts.size(); i++) {
            PartData part = (PartData) parts.elementAt(i);
            Rectangle imgRect = part.getImageRect();
            if (!imgRect.intersects(part.getScreenRect())) {
                return false;
            }
            intRect = intRect.intersection(imgRect);
            String imageFilePath = part.getFileName();
            if (imageFilePath0 != null && imageFilePath != null && !imageFilePath0.equals(imageFilePath)) {
                return false;
            }
        }
        // For example, part 0 at (0,0,100,100) and part 1 at (0,0,200,200) intersect to part 0's
        // rect, which gives true; part 1 at (50,50,100,100) leaves (50,50,50,50), which gives
        // false.
        if (intRect.equals(((PartData) parts.elementAt(0)).getImageRect())) {
            return true;
        }
        return false;
    }

    public void makeElementImage() {
        // The element image is rebuilt with or without the mask according to the inherited
        // maskImageOn flag.
        makeElementImage(maskImageOn);
    }

    public void createElementMaskImage() {
        // store an element and its parts image both in one.
        BufferedImage img = null;
        // Only the first part that has a mask triggers the build, and the method then returns. All
        // part masks are drawn into one transparent screenW by screenH image; if no part has a
        // mask, the element mask stays as it was.
        for (int i = 0; i < parts.size(); i++) {
            PartData part = (PartData) parts.elementAt(i);
            if (part.getMaskImage() != null) {
                // should create the first available maskImage in parts.
                img = SkinappJaiUtil.getTransparentBlankImage(screenW, screenH);
                Graphics2D g2D = img.createGraphics();
                drawPartImages(g2D, true);
                createMaskImage(PlanarImage.wrapRenderedImage(img));
                return;
            }
        }
    }

    public void makeElementImage(boolean mask) {
        // Parts that do not share an image are composed into the element image, and the image
        // origin becomes the screen origin. With mask true only the mask is rebuilt and the
        // current image is left as it is.
        if (!sharedImage()) {
            if (mask) {
                createElementMaskImage();
            } else {
                // elementImage displayImage
                BufferedImage img = new BufferedImage(screenW, screenH, BufferedImage.TYPE_4BYTE_ABGR);
                Graphics2D g2D = img.createGraphics();
                AffineTransform tx = AffineTransform.getTranslateInstance(0, 0);
                g2D.drawRenderedImage(getBlankImage(), tx);
                drawPartImages(g2D, false);

                setCurrentImage(PlanarImage.wrapRenderedImage(img));
            }
            imgx = screenX;
            imgy = screenY;
        } else if (hasParts) {
            PartData part0 = (PartData) parts.elementAt(0);
            setCurrentImage(part0.getImage());
            imgx = part0.getImageX();
            imgy = part0.getImageY();
            if (mask) {
                createElementMaskImage();
            }
        }
    }

    /**
     * * Breake the parts image, when the user modifies parts image using resize.
     * 
     * @param filePath
     */
    public void breakElementImage(String filePath) {
        // Every part re-derives its image and offsets from the element's current image and
        // imgx/imgy, so this must follow any change to the element image made in merge mode.
        partsShareImage = true;
        // setting all part's resetXY.
        for (int i = 0; i < parts.size(); i++) {
            PartData part = (PartData) parts.elementAt(i);
            part.resetImageXY(getCurrentImage(), imgx, imgy, filePath);
        }
    }

    /**
     * * Change the selected mode to the selected part of the element.
     * 
     * @param tp the name of the selected part.
     */
    public void setPartMode(String tp) {
        if (parts == null || parts.size() <= 0) {
            return;
        }
        int index = findPart(tp);
        // Outside split mode a name that matches no part is ignored.
        if (index < 0 && !splitOn) {
            return;
        }
        if (splitOn) {
            // turn split mode off when no part matches
            if (index < 0) {
                // Inside split mode a name that matches no part leaves split mode, and the parts
                // are merged back into one element image.
                splitOn = false;
                makeElementImage();
            } else {
                selectedIndex = index;
            }
        } else {
            // turn split mode on for the matching part
            splitOn = true;
            // Entering split mode selects the matching part and pushes the element image down, so
            // every part starts from the element's current image.
            selectedIndex = (index < 0) ? 0 : index;
            breakElementImage(imageName);
        }
    }

    public void validatePartImages() {
        // A part whose image no longer overlaps its screen rect gets its blank image placed at its
        // screen position.
        partsShareImage = true;
        for (int i = 0; i < parts.size(); i++) {
            PartData part = (PartData) parts.elementAt(i);
            if (!part.getScreenRect().intersects(part.getImageRect())) {
                part.setImage(part.getBlankImage(), part.getScreenX(), part.getScreenY());
            }
        }
    }

    public void drawImage(Graphics2D g2D, boolean mask) {
        AffineTransform tx;
        PlanarImage img = getBackImg();
        // The background is drawn first so that the element or the parts are painted over it.
        if (img != null) {
            // draw the parent's background image
            tx = AffineTransform.getTranslateInstance(backImgX, backImgY);
            g2D.drawRenderedImage(img, tx);
        }
        if (splitOn) {
            // The unselected parts are drawn without a mask, and the selected part is drawn last
            // with its mask, so it sits on top. The mask argument is used only in merge mode.
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                if (i != selectedIndex) {
                    part.drawImage(g2D, false);
                }
            }
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                part.drawImage(g2D, true);
            }
        } else {
            super.drawImage(g2D, mask);
        }
    }

    /**
     * Draw the part images in the graphics context.
     */

    public void drawPartImages(Graphics2D g2D, boolean mask) {
        // Only the visible part of each image, its intersection with the part's screen rect, is
        // drawn. The drawing position is relative to the element's screenX and screenY, so g2D is
        // expected to be an element-sized canvas.
        for (int pIndex = 0; pIndex < parts.size(); pIndex++) {
            PartData part = (PartData) parts.elementAt(pIndex);
            Rectangle screenRect_ = part.getScreenRect();
            Rectangle sImgRect = (screenRect_).intersection(part.getImageRect());
            if (sImgRect.isEmpty()) {
                continue;
            }
            try {
                PlanarImage pImg;
                int px, py;
                // Mask images are cropped from their top-left corner, since px equals the
                // intersection x and the offset is 0. Part images are cropped by their distance
                // from the intersection; for example, an image at x 90 and a screen rect at x 100
                // give a crop that starts at 10.
                if (mask) {
                    pImg = part.getMaskImage();
                    px = (int) sImgRect.getX();
                    py = (int) sImgRect.getY();
                } else {
                    pImg = part.getImage();
                    px = part.getImageX();
                    py = part.getImageY();
                }
                PlanarImage cropImg = null;

                if (pImg != null) {
                    cropImg = SkinappJaiUtil.makeCroppedImage(pImg, Math.abs(px - (int) sImgRect.getX()), Math
                            .abs(py - (int) sImgRect.getY()), (int) sImgRect.getWidth(), (int) sImgRect.getHeight());

                    if (part.isTile) {

                        // Tiled parts work at native resolution. The offset into the tile is
                        // scaled down by zoomFactor, for example 20 pixels at zoom 2 give tileX
                        // 10; the crop is tiled across the layout size, zoomed back and drawn at
                        // the part's screen origin.
                        int tileX = (int) (((int) sImgRect.getX() - (int) screenRect_.getX()) / zoomFactor);
                        int tileY = (int) (((int) sImgRect.getY() - (int) screenRect_.getY()) / zoomFactor);
                        // align the image to starting location to native res

                        PlanarImage nativeImg = SkinappJaiUtil.zoom(cropImg, 1.0 / zoomFactor);
                        PlanarImage tempImage = tiles.getTiledEntityImage(nativeImg, tileX, tileY, part.layoutInfo.W(),
                                part.layoutInfo.H());
                        tempImage = SkinappJaiUtil.zoom(tempImage, zoomFactor);

                        if (tempImage != null) {
                            AffineTransform tx = AffineTransform.getTranslateInstance((int) screenRect_.getX() - screenX,
                                    (int) screenRect_.getY() - screenY);
                            g2D.drawRenderedImage(tempImage, tx);
                            // A tiled result is drawn instead of the crop, and a null tiled result
                            // falls through to drawing the plain crop.
                            continue;
                        }
                    }

                    if (cropImg != null) {
                        AffineTransform tx = AffineTransform.getTranslateInstance((int) sImgRect.getX() - screenX,
                                (int) sImgRect.getY() - screenY);
                        g2D.drawRenderedImage(cropImg, tx);
                    }

                }
            } catch (Exception error) {

            }
        }
    }

    /**
     * * When the top button (undo, redo, no image...etc) has changed, get the information.
     * 
     * @return HashMap information.
     */
    public HashMap getHashMap(HashMap theattriInfo) {
        // In split mode the attribute map comes from the selected part, or is null when none is
        // selected.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                return part.getHashMap(theattriInfo);
            } else {
                return null;
            }
        } else {
            return super.getHashMap(theattriInfo);
        }
    }

    /**
     * Reset image to blank.
     */
    public void resetImage() {
        // Split mode resets every part, not only the selected one, and gives each part its own try
        // block. Bitmap-blocked parts keep their image with non-white pixels recoloured to white
        // instead of taking the blank image.
        if (splitOn) {
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                try {
                    SkinnableEntity partBasicData = (SkinnableEntity) part.getSkinBasicData();
                    partBasicData.removeLocalActualImage();
                    if (partBasicData.getToolBox().Bitmapblocked) {
                        PlanarImage originalImage = part.getCurrentImage();
                        if (originalImage != null) {
                            part.setCurrentImage(Colorize.colourNonWhite(originalImage, Color.WHITE));
                        }
                    } else {
                        part.setCurrentImage(part.getBlankImage());
                    }
                } catch (SkinAppException e) {
                }
            }
        } else {
            // In merge mode a single try covers the loop, so an exception stops the parts that
            // come after it. With parts, only the parts are reset and the element's own image is
            // left untouched.
            try {
                if (hasParts) {
                    for (int i = 0; i < parts.size(); i++) {
                        PartData part = (PartData) parts.elementAt(i);
                        SkinnableEntity partBasicData = (SkinnableEntity) part.getSkinBasicData();
                        partBasicData.removeLocalActualImage();
                        if (partBasicData.getToolBox().Bitmapblocked) {
                            PlanarImage originalImage = part.getCurrentImage();
                            if (originalImage != null) {
                                part.setCurrentImage(Colorize.colourNonWhite(originalImage, Color.WHITE));
                            }
                        } else {
                            part.setCurrentImage(part.getBlankImage());
                        }
                    }
                } else {
                    SkinnableEntity elementBasicData = (SkinnableEntity) getSkinBasicData();
                    elementBasicData.removeLocalActualImage();
                    if (elementBasicData.getToolBox().Bitmapblocked) {
                        PlanarImage originalImage = getCurrentImage();
                        if (originalImage != null) {
                            setCurrentImage(Colorize.colourNonWhite(originalImage, Color.WHITE));
                        }
                    } else {
                        setCurrentImage(getBlankImage());
                    }
                }
            } catch (SkinAppException e) {
            }
        }
    }

    /**
     * Reset the mask image if any.
     */
    public void resetMaskImage() {
        // In split mode only the selected part's mask is cleared. In merge mode the element's mask
        // and every part's mask are cleared.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                part.clearMaskImage();
            }
        } else {
            clearMaskImage();
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                part.clearMaskImage();
            }
        }
    }

    /**
     * * Set the colorDepth value according to the user's selection of colorDepth setting in ColorizeDlg.
     * 
     * @param mode
     */
    @Override
    public void setColorDepth(String mode) {
        // In merge mode the colour depth is applied to the element and then to every part, keeping
        // them consistent.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                part.setColorDepth(mode);
            }
        } else {
            super.setColorDepth(mode);
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                part.setColorDepth(mode);
            }
        }
    }

    /**
     * * Set the colorvalue of the colorizedlg.
     * 
     * @param mode
     */
    public void setColorValue(Color mode) {
        // A null colour is ignored, and any other colour is stored as the hex string from
        // rgbToHex.
        if (mode != null) {
            colorValue = SkinAppUtils.rgbToHex(mode);
        }
    }

    /**
     * * Set hash map.
     * 
     * @param oriHash
     * @param newHash
     * @return true, if successful
     */
    public boolean setHashMap(HashMap oriHash, HashMap newHash) {
        boolean returnValue = false;
        // The reset keys return at once, so any image, mask or colour entries in the same map are
        // not applied.
        if (newHash.containsKey("RESETIMAGE")) {
            resetImage();
            resetMaskImage();
            return true;
        } else if (newHash.containsKey("RESETMASKIMAGE")) {
            resetMaskImage();
            return true;
        }

        // A missing CROPPEDIMAGE clears the stored crop instead of keeping an old one.
        if (newHash.containsKey("CROPPEDIMAGE")) {
            setCropedImage((PlanarImage) newHash.get("CROPPEDIMAGE"));
        } else {
            // to get rid of cropped image in the list box when no image is
            // available
            setCropedImage(null);
        }

        // RETURNIMAGE takes priority over IMAGE.
        PlanarImage img = (PlanarImage) newHash.get("RETURNIMAGE");
        if (img == null) {
            img = (PlanarImage) newHash.get("IMAGE");
        }
        Integer x__ = (Integer) newHash.get("RETURNIMAGEX");
        Integer y__ = (Integer) newHash.get("RETURNIMAGEY");
        // With both RETURNIMAGEX and RETURNIMAGEY the image goes to those coordinates. With
        // neither, the original map's IMAGEX and IMAGEY are used, or the image is set by name;
        // with only one of them present the image is not applied.
        if (img != null && x__ != null && y__ != null) {
            setImage(img, x__.intValue(), y__.intValue());
            returnValue = true;
        } else if (img != null && x__ == null && y__ == null) {
            Integer xobj = (Integer) oriHash.get("IMAGEX");
            Integer yobj = (Integer) oriHash.get("IMAGEY");
            if (xobj == null || yobj == null) {
                setImage(img, imageName);
            } else {
                setImage(img, xobj.intValue(), yobj.intValue());
            }

            returnValue = true;
        }

        if (newHash.containsKey("MASKIMAGE")) {
            setMaskImage((PlanarImage) newHash.get("MASKIMAGE"));
            returnValue = true;
        }
        // The colour depth is applied without changing the return value.
        if (newHash.containsKey("COLORIZE")) {
            setColorDepth((String) newHash.get("COLORIZE"));
        }

        if (newHash.containsKey("Dimfactor")) {
            Integer factor =(Integer) newHash.get("Dimfactor");
            // A Dimfactor key mapped to null falls back to 0x7f.
            if(factor==null)
                factor=0x7f;
            setDimmFactor((int)factor);
            
            returnValue=true;
        }

        // True only when an image, a mask or a dim factor was applied.
        return returnValue;
    }

    public Rectangle getScreenRect() {
        // In split mode the selected part's rect is returned, or null when none is selected;
        // getElementScreenRect always gives the element's own rect.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                return part.getScreenRect();
            } else {
                return null;
            }
        } else {
            return super.getScreenRect();
        }
    }

    public Rectangle getImageRect() {
        // Routed like getScreenRect; getElementImageRect gives the element's rect regardless of
        // mode.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                return part.getImageRect();
            } else {
                return null;
            }
        } else {
            return super.getImageRect();
        }
    }

    /**
     * Sets the dimm factor.
     * 
     * @param dimmFactor the new dimm factor
     */
    public void setDimmFactor(int dimmFactor) {
        PlanarImage maskedImg = null;
        // The original, unmasked background is re-masked on every call, so repeated dim changes do
        // not build on one another. The same masked image, or null without a background, goes to
        // the element and to every part.
        PlanarImage bk_ori_Img = getBackOriImg();
        if (bk_ori_Img != null) {
            maskedImg = SkinappJaiUtil.maskImages(new Rectangle(0, 0, bk_ori_Img.getWidth(), bk_ori_Img
                    .getHeight()), bk_ori_Img, 0, 0, 0, dimmFactor);
        }
        super.setDimmFactor(dimmFactor, maskedImg);
        if (hasParts) {
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                part.setDimmFactor(dimmFactor, maskedImg);
            }
        }
    }

    public void setMaskOn(boolean maskOn_) {
        // The mask flag is set on the element and on every part, whatever the split mode.
        super.setMaskOn(maskOn_);
        if (hasParts) {
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                part.setMaskOn(maskOn_);
            }
        }
    }

    public void saveSkinImage(ArrayList imgList, String backGroundColor, double zoomFactor) {
        // Parts are saved first; in merge mode each part is refreshed from the element image
        // before it saves. The element's mask and display images are then rebuilt from the parts.
        if (hasParts) {
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                if (!splitOn) {
                    part.resetImageXY(getCurrentImage(), imgx, imgy, imageName);
                }
                part.saveSkinImage(imgList, backGroundColor, zoomFactor);
            }
            makeElementImage(true); // mask
            makeElementImage(false); // display
        }
        // The list is emptied before the element's own save.
        imgList.clear();
        // Split mode is switched off around the superclass save, so that any override of this
        // class reached during that save takes the element path and not the selected part's, and
        // it is switched back on afterwards.
        if (splitOn) {
            splitOn = false;
            super.saveSkinImage(imgList, backGroundColor, zoomFactor);
            splitOn = true;
        } else {
            super.saveSkinImage(imgList, backGroundColor, zoomFactor);
        }
    }

    public void setAidsOn(boolean aOn) {
        // Design aids are switched on the element and on every part.
        super.setAidsOn(aOn);
        if (hasParts) {
            for (int i = 0; i < parts.size(); i++) {
                PartData part = (PartData) parts.elementAt(i);
                part.setAidsOn(aOn);
            }
        }
    }

    public void setMaskImage(PlanarImage img) {
        // In split mode the mask goes to the selected part with no element frame. In merge mode
        // the element and every part get it, and the parts also receive the element's screen rect
        // so they can place the element-sized mask.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                part.setMaskImage(img, null); // Mask on part
            }
        } else {
            super.setMaskImage(img, null); // Mask on element

            if (hasParts) {
                Rectangle elem = getElementScreenRect();
                for (int i = 0; i < parts.size(); i++) {
                    ((PartData) parts.elementAt(i)).setMaskImage(img, elem);
                }
            }
        }
    }

    public void resetBackgroundImg(PlanarImage img) {
        super.resetBackImg(img);
    }

    public void setBackgroundImg(PlanarImage img) {
        super.setBackImg(img);
    }

    /**
     * Gets the element screen rect.
     * 
     * @return the element screen rect
     */
    public Rectangle getElementScreenRect() {
        // Unlike getScreenRect, this ignores split mode and always returns the element's own rect.
        return super.getScreenRect();
    }

    /**
     * Gets the part selected index.
     * 
     * @return the part selected index
     */
    public int getPartSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Gets the part selected name.
     * 
     * @return the part selected name
     */
    public String getPartSelectedName() {
        // "MERGE" is returned outside split mode, and also in split mode when no part is selected.
        if (splitOn && selectedIndex >= 0) {
            PartData part = (PartData) parts.elementAt(selectedIndex);
            return part.getName();
        }

        return "MERGE";
    }

    /**
     * Gets the part screen rect.
     * 
     * @param partIndex the part index
     * @return the part screen rect
     */
    public Rectangle getPartScreenRect(int partIndex) {
        // An index outside the parts list gives null instead of an exception.
        if (partIndex < 0 || partIndex >= parts.size()) {
            return null;
        }
        PartData part = (PartData) parts.elementAt(partIndex);
        return part.getScreenRect();
    }

    /**
     * Gets the element image rect.
     * 
     * @return the element image rect
     */
    public Rectangle getElementImageRect() {
        return super.getImageRect();
    }

    /**
     * Gets the parts.
     * 
     * @return the parts
     */
    public Vector getParts() {
        // The live vector is returned, so changes made by the caller change this element's parts.
        return parts;
    }

    /**
     * Moves the part selection according to the arrow key pressed.
     * 
     * @param keycode the keycode
     */
    public void getSelectedPart(int keycode) {
        int index = selectedIndex;
        // With nine parts the parts form a 3 by 3 grid, so up and down move by 3; with any other
        // count every arrow key moves by 1.
        int xNewValue = 3;
        if (parts.size() != 9) {
            xNewValue = 1;
        }
        if (keycode == KeyEvent.VK_UP) {
            index = index - xNewValue;
        }
        if (keycode == KeyEvent.VK_DOWN) {
            index = index + xNewValue;
        }
        if (keycode == KeyEvent.VK_LEFT) {
            index--;
        }
        if (keycode == KeyEvent.VK_RIGHT) {
            index++;
        }
        // A negative index wraps once from the end, and the modulo wraps past the end. For
        // example, index 1 with up gives -2, then 9 - 2 = 7, the bottom middle part, and index 7
        // with down gives 10 % 9 = 1.
        if (index < 0) {
            index = parts.size() + index;
        }
        index = (parts.size() == 0) ? 0 : index % parts.size();
        selectedIndex = index;
    }

    /**
     * Creates the design aids images of the parts and the element, alternating the part colors.
     */
    public void getDesignAidsImage() {
        // isAltColor alternates across the parts and keeps its value between calls. For example,
        // starting true, three parts get true, false and true and the field ends false, so the
        // next call starts with false.
        boolean toggle = true;
        for (int i = 0; i < parts.size(); i++) {
            PartData designAidImg = (PartData) parts.elementAt(i);
            if (isAltColor) {
                toggle = true;
                isAltColor = false;

            } else {
                toggle = false;
                isAltColor = true;
            }
            designAidImg.isToggle(toggle);
            designAidImg.getDesignAids();
        }
        super.getDesignAids();
    }

    /**
     * Sets the partdata which is mirror and try to hilight image
     * 
     * @param isHilightOn
     * @param selectedIndex_
     */
    public void setHilightMirrorImg(boolean isHilightOn, int selectedIndex_) {
        // The given index is used rather than selectedIndex, and the call does nothing outside
        // split mode.
        if (splitOn) {
            PartData designAidImg = (PartData) parts.elementAt(selectedIndex_);
            designAidImg.setHilightOn(isHilightOn);
        }
    }

    /**
     * Finds part name if any of 9 side.
     * 
     * @param index the index
     * @return the part name
     */
    public String findPartName(int index) {
        // -1 gives null; any other index must be within the parts list.
        if (index != -1) {
            return ((PartData) parts.get(index)).getName();
        }
        return null;
    }

    /**
     * * Set the scale value to all parts in an element.
     */
    @Override
    public void addToEditList(double scale) {
        // When parts exist, only the parts record the scale and the element does not; without
        // parts, the element records it.
        if (hasParts) {
            for (int i = 0; i < parts.size(); i++) {
                PartData r = (PartData) parts.elementAt(i);
                r.addToEditList(scale);
            }
        } else {
            super.addToEditList(scale);
        }
    }

    /**
     * To get the bounding rect of the background img
     */
    public Rectangle getBackgroundRect() {
        // Routed like getScreenRect: the selected part's background rect in split mode, null when
        // none is selected.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                return part.getBackgroundRect();
            } else {
                return null;
            }
        } else {
            return super.getBackgroundRect();
        }

    }

    /**
     * To set the cropped image
     * 
     * @param cropImage
     */
    public void setCropedImage(PlanarImage cropImage) {
        // In split mode the crop goes to the selected part only, and nothing happens when none is
        // selected.
        if (splitOn) {
            if (selectedIndex >= 0) {
                PartData part = (PartData) parts.elementAt(selectedIndex);
                part.setCropedImage(cropImage);
            }
        } else {
            super.setCropedImage(cropImage);
        }
    }
}
