/*
 * Builds and keeps composed preview screen images for a skin, one for each screen in the skin's
 * preview or gallery list. Construction reads each screen's preview elements and turns each one
 * into an image model, filed under its "group" key. The groups are then composed in ascending
 * number order onto a base image, and each group's overlay images go on through a white layer.
 * When an element, colour group or reset changes the skin, a getDefaultScreen overload finds the
 * screens that depend on the changed entity and rebuilds only those, in place. It reports the
 * screen to show through defaultIndex. The fields element, colorGrp, defaultIndex, defaultLocid
 * and resetMode carry state between these steps, so each getDefaultScreen call clears them first.
 */
package com.nokia.skinapp.gallerypreview;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Dependency;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.PreviewElement;
import com.nokia.skinapp.model.PreviewFixedImage;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.S60SkinPreview;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.TiledImage;

public class PreviewSkinsReader {

    /**
     * Composed screens as PlanarImageOb objects, in build order. updatePreviewScreen replaces
     * entries by position, so positions here must match the screen-list positions that callers
     * pass in.
     */
    private Vector previewScreens = new Vector();
    /**
     * Background image file name of each screen that has one. Names are appended in step with the
     * hash vector from getPreviewImages, so entry i names composed screen i. setPreviewScreens
     * strips the extension from it to form the screen ID and name.
     */
    private Vector parentImages = new Vector();
    private ResourceBundle bundle = SkinAppBundle.getPropBundle();
    boolean DEBUG = false;
    /**
     * A value equal to "Creation", ignoring case, selects the preview image list and the "preview"
     * type. Any other value selects the gallery list and the "gallery" type.
     */
    private String appName = null;
    private S60Skin skin;
    private S60SkinPreview skinPreview = null;
    ImageLoader loader = new ImageLoader();
    /**
     * Skin directory. Relative hardmask and special mask file names are made absolute against it.
     */
    private String skinImagesPath = null;
    /**
     * Entity being edited. When it is null, getUpdatedScreens treats every screen as affected.
     */
    private SkinnableEntity element = null;
    /**
     * Default location ID of the edited element's first part, recorded by
     * getUpdatedScreenForParts. getUpdatedScreens compares it with each dependent element's loc_id
     * to pick a default screen.
     */
    private String defaultLocid = null;
    /**
     * Position of the screen to show after an update, or -1 when none has been chosen.
     * getUpdatedScreens, getUpdatedScreenForParts and the dependency-aware getPreviewModelHash set
     * it as a side effect, and getUpdatedIndex reads it back.
     */
    private int defaultIndex = -1;
    /**
     * Colour group being edited. It holds the suffix after "qsn_component_colors_cg", or
     * scrollCoGrp for the scroll colours entity. A null value means an image edit, and then
     * overlays and tints use colour mode 1.
     */
    private String colorGrp = null;
    /**
     * Set to false by getScreenWithPreviewScreen when no screen depends on the element but the
     * element names a previewscreen. The two-argument getDefaultScreen then falls back to looking
     * up that name.
     */
    private boolean elemFound = true;
    /**
     * True only while the five-argument getDefaultScreen runs. It makes constructEntityImage take
     * colour mode 1, and makes the dependency-aware getPreviewModelHash render from the preview
     * image with mode 1.
     */
    private boolean resetMode = false;
    /**
     * Colour group name for the scroll colours. It is matched by prefix, so any element group that
     * starts with "scroll" counts as part of it.
     */
    private final String scrollCoGrp = "scroll";

    /**
     * The skin must be non-null, since its preview data and directory are read here. A new reader
     * composes every preview or gallery screen before it returns.
     */
    public PreviewSkinsReader(String appName, S60Skin skin) {
        this.appName = appName;
        this.skin = skin;
        this.skinPreview = this.skin.getSkinPreview();
        this.skinImagesPath = this.skin.getSkinDir();
        this.element = null;
        // Fills previewScreens once. Later edits replace its entries by position instead of
        // rebuilding the vector.
        setPreviewScreens();
    }

    /**
     * Appends a freshly composed image for each screen to previewScreens without clearing it
     * first. A second call therefore leaves the earlier entries in front of the new ones.
     */
    public void setPreviewScreens() {

        setPreviewScreens(getPreviewImages());
    }

    /**
     * Passing true returns the whole stored vector, including screens not flagged for the current
     * type. Passing false returns the filtered copy from getPreviewScreens().
     */
    public Vector getPreviewScreens(boolean value) {
        if (value)
            return previewScreens;
        else
            return getPreviewScreens();
    }

    /**
     * Returns a new vector with only the screens whose stored name plus ".bmp" is flagged for the
     * current type, keeping their order. For example, a screen stored as "idle" is kept when
     * isPreviewImage(type, "idle.bmp") is true. If filtering throws, the unfiltered field is
     * returned instead.
     */
    public Vector getPreviewScreens() {
        try {
            Vector retScreens = new Vector();
            PlanarImageOb tmpObj = null;
            String imageXmlName = null;
            String type = null;
            if (appName.equalsIgnoreCase("Creation"))
                type = new String("preview");
            else
                type = new String("gallery");
            for (int i = 0; i < previewScreens.size(); i++) {
                tmpObj = (PlanarImageOb) previewScreens.get(i);
                imageXmlName = tmpObj.getName() + ".bmp";
                if (skinPreview.isPreviewImage(type, imageXmlName))
                    retScreens.add(tmpObj);
            }
            return retScreens;

        } catch (Exception exp) {
            return previewScreens;
        }
    }

    /**
     * Produces one group hash for each screen whose data has an image, skipping screens without
     * one. It records each such screen's background file name in parentImages. The result can
     * therefore be shorter than the screen list. Any exception stops the loop and returns the
     * hashes built so far.
     */
    public Vector getPreviewImages() {
        // This local vector shadows the field of the same name and holds Hashtables, not composed
        // images.
        Vector previewScreens = new Vector();
        try {
            String imageFileName = null;
            bundle.getString("CONFIG_DIR");
            skinPreview = skin.getSkinPreview();
            List bmp = null;
            if (appName.equalsIgnoreCase("Creation")) {
                bmp = skinPreview.getPreviewImages();
            } else {
                bmp = skinPreview.getGalleryImages();
            }
            for (int i = 0; i < bmp.size(); i++) {
                log("\n************** Start *****************\n");
                Hashtable childrenHash = new Hashtable();
                SkinImage sk = ((SkinBasicData) bmp.get(i)).getImage();

                if (sk != null) {
                    imageFileName = sk.getImageFile();
                    // The name is added before the children are processed. getPreviewModelHash
                    // always seeds group "0" first, so a returned hash is never empty and this
                    // vector stays in step with the result.
                    parentImages.add(imageFileName);
                    log("Parent Image =" + imageFileName + " ," + i);
                    childrenHash =
                        getPreviewModelHash(((SkinBasicData) bmp.get(i)).getChildren(),
                                            i);
                    if (childrenHash.size() > 0)
                        previewScreens.addElement(childrenHash);
                    log("\n************** END *****************\n");
                }
            }

            return previewScreens;
        } catch (Exception e) {
            e.printStackTrace();
            return previewScreens;
        }

    }

    /**
     * Composes each group hash into one image and appends it to previewScreens, named after the
     * parentImages entry at the same position. Within each hash, groups are taken in key order.
     * Each group's models are drawn onto the result so far. A fresh white 176 by 208 layer then
     * collects the group's overlay images, and that layer is laid over the result. Exceptions are
     * printed and end the loop, keeping the screens already added.
     */
    public void setPreviewScreens(Vector modelsHash) {
        try {
            Hashtable modelHash = null;
            Vector modelElements = null;
            PlanarImage tempImage;
            for (int i = 0; i < modelsHash.size(); i++) {
                tempImage = null;
                // Entry i of modelsHash must belong to entry i of parentImages; getPreviewImages
                // builds both in step.
                modelHash = (Hashtable)modelsHash.elementAt(i);
                Enumeration keys = modelHash.keys();
                modelElements = null;

                // Groups are looked up in order of their numeric keys
                int key = 0;
                // The loop makes one pass per key, but it discards the enumerated key and reads
                // the group number from the counter. The counter advances only after a group is
                // found, so groups must be numbered from 0 with no gaps for all of them to be
                // reached.
                while (keys.hasMoreElements()) {
                    keys.nextElement();
                    modelElements =
                            (Vector)modelHash.get(key + "");
                    if (modelElements == null) {
                        continue;
                    }
                    // A new white layer for each group, so one group's overlays are not laid again
                    // with the next group.
                    PlanarImage blankImage = SkinappJaiUtil.getBlank3Image(176, 208,
                                                                           new Color(Color.white.getRGB()));

                    // The first call passes null, so group 0's first model image becomes the base.
                    // That image is the blank seeded by getPreviewModelHash. Later groups draw
                    // onto the result of the earlier ones.
                    tempImage = aggregateImages(modelElements, tempImage);
                    if (tempImage != null) {
                        for (int k = 0; k < modelElements.size(); k++) {
                            PreviewImageModel model = null;
                            model = (PreviewImageModel)modelElements.get(k);

                            LayoutInfo layInfo = model.getLayoutInfo();
                            PreviewElement prevElem =
                                model.getPreviewElement();
                            if (prevElem != null) {
                                // With no colour group under edit, the overlay uses
                                // getOverlayedImage's plain form. Otherwise it receives colorGrp
                                // and a null colour.
                                PlanarImage maskImage = null;
                                if (colorGrp == null)
                                    maskImage =
                                            SkinappJaiUtil.getOverlayedImage(prevElem);
                                else
                                    maskImage =
                                            SkinappJaiUtil.getOverlayedImage(prevElem,
                                                                             colorGrp,
                                                                             null);
                                // Overlay Image
                                if (maskImage != null)
                                    blankImage =
                                            aggregateImages(blankImage, maskImage,
                                                            layInfo);
                            }
                        }
                    }
                    if (blankImage != null)
                        tempImage =
                                PlanarImage.wrapRenderedImage(SkinappJaiUtil.overlayImage(tempImage,
                                                                                          blankImage));
                    key++;
                }
                String imageStr = (String)parentImages.elementAt(i);

                PlanarImageOb img = new PlanarImageOb(tempImage);
                // Cuts the name at its first dot, e.g. "idle.bmp" becomes "idle". A name without a
                // dot is used whole.
                int index2 = imageStr.indexOf(".");
                if ((index2 >= 0) && (index2 <= imageStr.length() - 1))
                    imageStr = imageStr.substring(0, index2);
                img.setID(imageStr);
                img.setName(imageStr);
                previewScreens.addElement(img);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies parentImage into a new TiledImage of the same size and draws each model of the group
     * on it at the offset given by its layout's L() and T(). When parentImage is null, the first
     * model's image becomes the base, so that image must then be non-null. Models with no image
     * are skipped, and models with no layout are not drawn.
     */
    public PlanarImage aggregateImages(Vector vec,
                                       PlanarImage parentImage) {

        PreviewImageModel model = null;
        if (parentImage == null) {
            model = (PreviewImageModel)vec.get(0);
            parentImage = model.getImage();
        }
        int height, width;
        height = parentImage.getHeight();
        width = parentImage.getWidth();

        TiledImage resultImage = new TiledImage(parentImage, width, height);

        Graphics2D graphics = resultImage.createGraphics();
        PlanarImage tempImage = null;
        for (int j = 0; j < vec.size(); j++) {
            model = (PreviewImageModel)vec.get(j);

            tempImage = model.getImage();

            if (tempImage == null) {
                continue;
            }
            // Background models are combined with the whole current composite through
            // overlayImage, and that result is what gets drawn. If the overlay fails, only that
            // model is skipped.
            if (model.isImageFile()) {
                try {

                    tempImage =
                            PlanarImage.wrapRenderedImage(SkinappJaiUtil.overlayImage(resultImage,
                                                                                      tempImage));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            LayoutInfo layoutInfo = model.getLayoutInfo();
            if (layoutInfo != null) {
                AffineTransform trans = new AffineTransform();
                // The transform is a pure translation, so the image is drawn at its own size with
                // no scaling to the layout's width and height.
                trans.setToTranslation(layoutInfo.L(), layoutInfo.T());
                graphics.drawRenderedImage(tempImage, trans);
            }
        }
        return resultImage;
    }

    /**
     * Draws one image on a copy of parentImage at the layout's L() and T() offset. A null parent
     * is replaced by the blank image. When the image or the layout is null, parentImage itself is
     * returned rather than a copy.
     */
    public PlanarImage aggregateImages(PlanarImage parentImage,
                                       PlanarImage tempImage,
                                       LayoutInfo layoutInfo) {
        if (parentImage == null)
            parentImage = SkinappJaiUtil.getBlankImage();
        int height, width;
        height = parentImage.getHeight();
        width = parentImage.getWidth();

        TiledImage resultImage = new TiledImage(parentImage, width, height);
        Graphics2D graphics = resultImage.createGraphics();
        if ((layoutInfo != null) && (tempImage != null)) {
            AffineTransform trans = new AffineTransform();
            trans.setToTranslation(layoutInfo.L(), layoutInfo.T());
            graphics.drawRenderedImage(tempImage, trans);
        }

        else
            return parentImage;

        return resultImage;
    }

    // Main Method to be called when an element is updated in the Application
    public PlanarImageOb getDefaultScreen(SkinnableEntity entity,
                                          PlanarImage updatedImage) {
        // Clears the state left by any earlier update, so the screen is worked out from this
        // entity alone.
        element = null;
        colorGrp = null;
        defaultLocid = null;
        defaultIndex = -1;
        // A null mask sends the edit down the image path. updateSkinElement also sets defaultIndex
        // when it picks a dependent screen as the default.
        updateSkinElement(entity, updatedImage, null);
        // The fallback to the element's previewscreen name is taken only when no related screen
        // was found and defaultIndex is still unset.
        if (!elemFound)
            if (defaultIndex == -1) {
                defaultIndex = getElementPreviewScreenIndex();
            }
        if (defaultIndex < 0)
            return null;

        // The returned object is the one held in previewScreens, which updatePreviewScreen has
        // just rebuilt in place.
        return (PlanarImageOb)previewScreens.elementAt(defaultIndex);
    }

    // Main method to be called when a Reset is done on the Skin

    public void getDefaultScreen(SkinnableEntity entity,
                                         PlanarImage updatedImage,
                                         PlanarImage maskImage, Color rgb,
                                         boolean resetMode) {
        // The field is set for the length of the inner call and cleared in finally even if that
        // call throws, so later edits are not treated as resets. The rebuilt screen is not
        // returned here; getUpdatedIndex reports its position.
        this.resetMode = true;
        try {
            getDefaultScreen(entity, updatedImage, maskImage, rgb);
        } finally {
            this.resetMode = false;
        }
    }

    // Main method to be called when a Colour Group is updated in the
    // Application

    public PlanarImageOb getDefaultScreen(SkinnableEntity entity,
                                          PlanarImage updatedImage,
                                          PlanarImage maskImage, Color rgb) {
        // colorGrp must be cleared here because updateSkinElement(entity, Color) sets it only for
        // colour entities, and constructEntityImage reads it on every rebuild.
        element = null;
        colorGrp = null;
        defaultLocid = null;
        defaultIndex = -1;
        String enttyId = null;
        enttyId = entity.getIdentifier();

        // Colour group entities are recognised by the "qsn_component_colors_cg" prefix, which is
        // case-sensitive, or by the name "qsn_scroll_colors" in any case. With no colour given
        // they are still rebuilt, and their overlays receive a null colour. All other entities
        // take the image path with the given mask.
        if ((rgb != null) &&
            (enttyId.startsWith("qsn_component_colors_cg") || (enttyId.equalsIgnoreCase("qsn_scroll_colors"))))
            updateSkinElement(entity, rgb);
        else if (enttyId.startsWith("qsn_component_colors_cg") || (enttyId.equalsIgnoreCase("qsn_scroll_colors")))
            updateSkinElement(entity, null);
        else
            updateSkinElement(entity, updatedImage, maskImage);
        // The colour path never sets defaultIndex, so colour edits always reach this fallback to
        // the element's previewscreen name. Null is returned when that name matches no screen.
        if (defaultIndex < 0) {
            defaultIndex = getElementPreviewScreenIndex();
            if (defaultIndex < 0)
                return null;
        }
        return (PlanarImageOb)previewScreens.elementAt(defaultIndex);
    }

    // Method to be called after calling getDefaultScreen.
    // It returns back the index which was updated.
    public int getUpdatedIndex() {
        return defaultIndex;
    }

    /**
     * Rebuilds in place each screen that getUpdatedScreens reports for the entity, using the
     * dependency-aware getPreviewModelHash. updatedImage only decides whether anything is
     * recomposed. When it is null, related screens are still found and defaultIndex is still set,
     * but no screen is rebuilt. Exceptions are printed and end the update, including a null screen
     * list from getUpdatedScreens.
     */
    public void updateSkinElement(SkinnableEntity entity,
                                  PlanarImage updatedImage,
                                  PlanarImage maskImage) {
        // Cleared before getUpdatedScreens runs, because that call may set it to the default
        // screen's position.
        defaultIndex = -1;
        element = entity;
        bundle.getString("CONFIG_DIR");

        try {
            skinPreview = skin.getSkinPreview();
            List bmp = null;
            if (appName.equalsIgnoreCase("Creation")) {
                bmp = skinPreview.getPreviewImages();
            } else {
                bmp = skinPreview.getGalleryImages();
            }

            int index = 0;
            // Get List of related screens.
            List relatedScreens = getUpdatedScreens(bmp);
            for (int i = 0; i < bmp.size(); i++) {
                // Positions from getUpdatedScreens are positions in the screen list bmp, and they
                // are used unchanged as positions in previewScreens.
                if (relatedScreens.contains(new Integer(i))) {
                    index = i;
                    Hashtable hash = new Hashtable();
                    SkinImage sk = ((SkinBasicData) bmp.get(i)).getImage();
                    if (sk != null) {
                        String imageFileName = sk.getImageFile();
                        List previewElems = null;
                        previewElems =
                                ((SkinBasicData)bmp.get(i)).getChildren();
                        if (updatedImage != null) {
                            // The hash is null when the entity has no dependency set.
                            // updatePreviewScreen then drops the failure, and the screen keeps its
                            // old image.
                            hash =
                                    getPreviewModelHash(entity, previewElems, updatedImage,
                                                        maskImage, index);

                            updatePreviewScreen(hash, imageFileName, index,
                                                null);
                        }

                        log("\n************** END *****************\n");
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Rebuilds each screen that holds an element, or a fixed image, in the edited colour group.
     * While colorGrp is set, constructEntityImage tints matching elements with colour mode 2, and
     * updatePreviewScreen passes the colour on to the overlays. defaultIndex stays -1.
     */
    public void updateSkinElement(SkinnableEntity entity, Color colour) {
        defaultIndex = -1;
        element = entity;
        bundle.getString("CONFIG_DIR");

        try {
            String colName = null;
            colName = entity.getIdentifier();
            // For example, "qsn_component_colors_cg3" gives colorGrp "3". That value is then
            // compared, ignoring case, with each element's colourgroup attribute.
            if (colName.startsWith("qsn_component_colors_cg")) {
                colName =
                        colName.substring("qsn_component_colors_cg".length(),
                                          colName.length());
                colorGrp = colName;
            }
            // For the scroll entity the prefix test fails, so colName still holds the full
            // identifier here. After a prefix strip, this comparison sees only the suffix.
            if (colName.equalsIgnoreCase("qsn_scroll_colors"))
                colorGrp = scrollCoGrp;
            skinPreview = skin.getSkinPreview();
            List bmp = null;
            if (appName.equalsIgnoreCase("Creation")) {
                bmp = skinPreview.getPreviewImages();
            } else {
                bmp = skinPreview.getGalleryImages();
            }
            int index = 0;
            Vector relatedScreens = getUpdatedScreensForColor(bmp);
            for (int i = 0; i < bmp.size(); i++) {
                if (relatedScreens.contains(new Integer(i))) {
                    index = i;
                    Hashtable hash = new Hashtable();
                    SkinImage sk = ((SkinBasicData) bmp.get(i)).getImage();
                    if (sk != null) {
                        String imageFileName = sk.getImageFile();
                        hash =
                                getPreviewModelHash(((SkinBasicData)bmp.get(i)).getChildren(),
                                                    index);
                        updatePreviewScreen(hash, imageFileName, index,
                                            colour);
                        log("\n************** END *****************\n");
                    }
                }
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Appends value to the vector stored under key, creating the vector on first use, and returns
     * the same table. Hashtable rejects null keys with a NullPointerException, so each preview
     * element that reaches this call needs a "group" attribute.
     */
    private Hashtable addToModelHash(Hashtable modelHash, String key,
                                     PreviewImageModel value) {
        if (modelHash.containsKey(key)) {
            ((Vector)modelHash.get(key)).addElement(value);
        } else {
            Vector modelElements = new Vector();
            modelElements.addElement(value);
            modelHash.put(key, modelElements);
        }
        return modelHash;
    }

    /**
     * Applies each fixed image's "mask" file in list order, each mask working on the result of the
     * one before. Fixed images without a mask, or a null list, leave the image unchanged.
     */
    private PlanarImage applyOverlayMask(PreviewElement prevElement,
                                         PlanarImage tempImage) {
        List fixedImgs = prevElement.getFixedImages();
        if (fixedImgs != null) {
            for (int i = 0; i < fixedImgs.size(); i++) {
                PreviewFixedImage fixedImg =
                    (PreviewFixedImage)fixedImgs.get(i);
                String tempImageFileName =
                    fixedImg.getAttributeValue("mask");
                if (tempImageFileName != null) {
                    tempImage =
                            SkinappJaiUtil.maskImages(tempImage, tempImageFileName);
                }
            }
        }
        return tempImage;
    }

    /**
     * Shorthand with isSplMaskElem false, so a special mask entity's preview image is used rather
     * than its edited image.
     */
    private PlanarImage constructEntityImage(PlanarImage parentImage,
                                             PreviewElement prevElement,
                                             String imageMaskFile) throws SkinAppException {
        return constructEntityImage(parentImage, prevElement, imageMaskFile,
                                    false);
    }

    /**
     * Post-processes an element image in a fixed order: a colour tint, then a special mask, then
     * either a self-mask or a hardmask file. Each step works on the output of the one before, so
     * the masks act on the tinted image.
     */
    private PlanarImage constructEntityImage(PlanarImage parentImage,
                                             PreviewElement prevElement,
                                             String imageMaskFile,
                                             boolean isSplMaskElem) throws SkinAppException {
        Color rgb = null;
        String cg =
            prevElement.getAttributeValue("colourgroup");
        // Colour choice: with no colour group under edit, or during a reset, the element's group
        // takes colour mode 1. While a group is being edited, only matching groups take mode 2. A
        // group matches if it is equal ignoring case, or, for the scroll group, starts with
        // "scroll". Other groups stay untinted.
        if (cg != null)
            if ((colorGrp == null) || resetMode) {
                rgb = skin.getRGBColour(cg, 1);
            } else if (cg.equalsIgnoreCase(colorGrp) ||
                       (colorGrp.equals(scrollCoGrp) &&
                        cg.startsWith(colorGrp))) {
                rgb = skin.getRGBColour(cg, 2);
                System.out.println("Colour picked from edit list -------->" + rgb);
            }
        if (rgb != null) {
            parentImage = SkinappJaiUtil.getColoredImage(parentImage, rgb);
        }

        String maskType =
            prevElement.getAttributeValue("spl_mask_type");
        String spl_mask_id =
            prevElement.getAttributeValue("spl_mask_id");
        String spl_mask_file =
            prevElement.getAttributeValue("spl_mask_file");
        // spl_mask_id overrides spl_mask_file. When the referenced entity exists and has the
        // chosen image, that image's file, made absolute under the skin directory, becomes the
        // mask. isSplMaskElem picks the entity's edited image instead of its preview image.
        if (spl_mask_id != null) {
            SkinnableEntity selEntity =
                skin.getSkinnableEntity(spl_mask_id);
            if (selEntity != null) {
                SkinImage entityImage = null;
                if (!isSplMaskElem) {
                    entityImage = selEntity.getPreviewImage();

                } else {
                    entityImage = selEntity.getEditedImage();
                }
                if (entityImage != null) {
                    spl_mask_file =
                            SkinAppUtils.makeAbsolutePath(skinImagesPath,
                                                          entityImage.getImageFile());
                }
            }
        }

        boolean isInvertedGrey = false;
        if ((maskType != null) &&
            maskType.equalsIgnoreCase("invertedgrey"))
            isInvertedGrey = true;

        // The mask file is loaded with JAI's "fileload" operation. An spl_mask_type of
        // "invertedgrey", in any case, sets the isInvertedGrey flag passed to applyMaskOnImage.
        if (spl_mask_file != null) {
            PlanarImage maskImg = JAI.create("fileload", spl_mask_file);
            parentImage =
                    SkinappJaiUtil.applyMaskOnImage(parentImage, maskImg,
                                                    isInvertedGrey);
        }
        boolean isMask = false;
        String isMaskStr =
            prevElement.getAttributeValue("is_mask");
        if ((isMaskStr != null) &&
            isMaskStr.equalsIgnoreCase("true"))
            isMask = true;
        // An is_mask value of "true" takes precedence: the image is masked with a black-and-white
        // copy of itself, and any hardmask file is ignored. Otherwise the hardmask is resolved
        // under the skin directory and applied only if the file exists, so a missing file leaves
        // the image unmasked.
        if ((imageMaskFile != null) || isMask) {
            if (isMask) {
                PlanarImage maskImg =
                    SkinappJaiUtil.makeBlackAndWhite(parentImage);
                parentImage =
                        SkinappJaiUtil.maskImages(parentImage, maskImg);
            } else {
                String maskFileName =
                    SkinAppUtils.makeAbsolutePath(skinImagesPath,
                                                  imageMaskFile);

                if (new File(maskFileName).exists()) {
                    parentImage =
                            SkinappJaiUtil.maskImages(parentImage, maskFileName);
                }
            }
        }

        return parentImage;
    }

    /**
     * Turns one screen's preview elements into group lists keyed by their "group" attribute. Group
     * "0" is seeded with a blank model so that composition always has a base. Elements without an
     * identifier are full-screen background files, and elements naming an unknown entity are
     * skipped. An entity can add two models: one from its preview image and one from its parts. A
     * SkinAppException is printed and skips the rest of that element.
     */
    public Hashtable getPreviewModelHash(List previewElements,
                                         int index) {
        String elemId = null;
        String imageFileName = null;
        String locId = null;
        String imageMaskFile = null;
        String group = null;
        LayoutInfo layInfo = null;
        PlanarImage tempImage = null;
        PlanarImage mainImage = null;
        // One blank image serves both as each model's first constructor argument and as the base
        // image of group "0".
        PlanarImage ignoreImage = SkinappJaiUtil.getBlankImage();
        SkinnableEntity entity = null;
        Hashtable modelHash = new Hashtable();
        modelHash =
                addToModelHash(modelHash, 0 + "", new PreviewImageModel(ignoreImage,
                                                                        ignoreImage, null));
        for (int j = 0; j < previewElements.size(); j++) {
            PreviewElement prevElement =
                (PreviewElement)previewElements.get(j);
            elemId = prevElement.getIdentifier();
            group =
                    prevElement.getAttributeValue("group");
            // No identifier means a background element. Its layout starts at 0,0 and uses the
            // skin's W() and H(). The file is loaded through the shared loader and cropped to the
            // 176 by 208 region at the origin. A failed load leaves a null image, which
            // aggregateImages skips.
            if (elemId == null) {
                layInfo = new LayoutInfo();
                layInfo.setLayout(0, 0, skin.W(), skin.H(), skin.W(),
                                  skin.H());
                imageFileName =
                        prevElement.getAttributeValue("filename");
                mainImage = null;
                if (imageFileName != null) {
                    try {
                        loader.loadImage(imageFileName);
                        mainImage = loader.getLoadedImage();
                        mainImage =
                                SkinappJaiUtil.makeCroppedImage(mainImage, 0, 0, 176,
                                                                208);
                    } catch (Exception e) {

                    }
                }
                PreviewImageModel model =
                    new PreviewImageModel(ignoreImage, mainImage,
                                          layInfo, group);
                model.setPreviewElement(prevElement);
                model.setGroup(group);
                // Marked as an image file so that aggregateImages combines it with the composite
                // through overlayImage instead of drawing it directly.
                model.setImageFile(true);
                modelHash = addToModelHash(modelHash, group, model);

            } else {

                entity = skin.getSkinnableEntity(elemId);
                if (entity == null) {
                    log("ENTITY IS NULL for " + elemId);
                    continue;
                }
                try {
                    // loc_id selects the layout. A missing layout is only logged, and a model
                    // without a layout is later not drawn by aggregateImages.
                    locId =
                            prevElement.getAttributeValue("loc_id");
                    // Layout Info

                    layInfo = entity.getLayoutInfo(locId);
                    if (layInfo == null) {

                        log("Layout not found for " + entity.getName());

                    }
                    SkinImage skimg = entity.getPreviewImage();
                    if (skimg != null) {
                        imageFileName = skimg.getImageFile();
                        imageMaskFile = skimg.getAttribute("hardmask");
                        if (imageFileName != null) {
                            mainImage = null;
                            try {
                                // A SkinAppException from getElementImage leaves this element out
                                // instead of aborting the screen.
                                mainImage =
                                        SkinappJaiUtil.getElementImage(entity, locId);
                            } catch (SkinAppException ex) {
                                mainImage = null;
                            }
                            log("Mask Image *********** = " +
                                imageMaskFile);
                            if (mainImage != null) {
                                log("main Image not null");
                                tempImage =
                                        constructEntityImage(mainImage, prevElement,
                                                             imageMaskFile);
                                tempImage =
                                        applyOverlayMask(prevElement, tempImage);
                                PreviewImageModel model =
                                    new PreviewImageModel(ignoreImage,
                                                          tempImage, layInfo);
                                model.setPreviewElement(prevElement);
                                model.setGroup(group);
                                modelHash =
                                        addToModelHash(modelHash, group, model);

                            }
                        } else {
                            // With a hardmask but no image file, the mask file itself becomes the
                            // element's image. The element is skipped when that file is missing.
                            // This model has no preview element attached, so it adds no overlays.
                            if (imageMaskFile != null) {
                                String maskFileName = null;
                                try {
                                    maskFileName =
                                            SkinAppUtils.makeAbsolutePath(skinImagesPath,
                                                                          imageMaskFile);
                                    File f = new File(maskFileName);
                                    if (f.exists())
                                        loader.load(maskFileName);
                                    else
                                        continue;
                                } catch (Exception exp) {
                                    log("Mask Image not found for " +
                                        imageMaskFile);
                                    continue;
                                }
                                tempImage = loader.getLoadedImage();
                                PreviewImageModel model =
                                    new PreviewImageModel(ignoreImage, tempImage,
                                                          layInfo);
                                model.setGroup(group);
                                modelHash = addToModelHash(modelHash, group, model);
                                log("Has a mask but no image file for : " +
                                    entity.getAttributeValue("name"));
                            }

                        }
                    } else if (!entity.hasChildNodes()) {
                        {
                            log("SkinImage is null but no parts for " +
                                entity.getName());
                            // An entity with neither a preview image nor parts still gets a model
                            // with a null image. Its preview element can then add overlays during
                            // composition.
                            PreviewImageModel model =
                                new PreviewImageModel(ignoreImage, null,
                                                      layInfo, group);
                            model.setPreviewElement(prevElement);
                            model.setGroup(group);
                            modelHash = addToModelHash(modelHash, group, model);

                        }

                    }

                    // Parts are rendered as a separate model. When the entity has no layout for
                    // loc_id, the layout falls back to the element's own bounds from
                    // getElementLayout, with x and y used as L and T. If that lookup fails, the
                    // layout is left null and the parts image is not drawn.
                    if (entity.hasChildNodes()) {
                        mainImage = null;
                        try {
                            mainImage =
                                    SkinappJaiUtil.getElementImage(entity, locId, true);
                        } catch (SkinAppException ex) {
                            mainImage = null;
                        }
                        if (mainImage != null) {
                            log("MinX= " + mainImage.getMinX());
                            log("MinY= " + mainImage.getMinY());
                            if (layInfo == null)
                                try {
                                    Rectangle rect =
                                        Element.getElementLayout((Element)entity);
                                    layInfo = new LayoutInfo();
                                    layInfo.setW((int)rect.getWidth());
                                    layInfo.setH((int)rect.getHeight());
                                    layInfo.setL((int)rect.getX());
                                    layInfo.setT((int)rect.getY());

                                    log("getting parts image with layinfo : " +
                                        layInfo.W() + "," +
                                        layInfo.H() + "," +
                                        layInfo.T() + "," +
                                        layInfo.L() + " for element " +
                                        entity.getName());

                                } catch (SkinAppException ex1) {
                                    layInfo = null;
                                }

                            PreviewImageModel model =
                                new PreviewImageModel(ignoreImage, mainImage,
                                                      layInfo);
                            model.setGroup(group);
                            model.setPreviewElement(prevElement);

                            modelHash = addToModelHash(modelHash, group, model);

                        }

                    }

                } catch (SkinAppException ignore) {
                    ignore.printStackTrace();
                }
            }

        }
        return modelHash;

    }

    /**
     * Finds the position of the screen whose name equals the element's "previewscreen" attribute.
     * Unlike getUpdatedScreens, this match is case-sensitive. It returns -1 when there is no
     * element, no attribute or no match, and the first match wins.
     */
    public int getElementPreviewScreenIndex() {
        if (element == null)
            return -1;
        // Check for previewscreen flag
        String previewScreen =
            element.getAttributeValue("previewscreen");
        List bmp = null;
        skinPreview = skin.getSkinPreview();
        try {
            if (appName.equalsIgnoreCase("Creation"))
                bmp = skinPreview.getPreviewImages();
            else
                bmp = skinPreview.getGalleryImages();
        } catch (Exception exp) {
        }

        int index = -1;
        String name = null;
        for (int i = 0; i < bmp.size(); i++) {
            name = ((SkinBasicData)bmp.get(i)).getName();
            if (name.equals(previewScreen)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Dependency-aware variant used for image edits, which returns null when the edited entity has
     * no dependency set. Elements that depend on the edited entity, or name it as spl_mask_id, are
     * re-rendered with an image mode. Unrelated entities without a default location ID render
     * their parts and make this screen the default. All others render as in the plain variant. A
     * SkinAppException for an element is dropped without being printed.
     */
    public Hashtable getPreviewModelHash(SkinnableEntity entity,
                                         List previewElements,
                                         PlanarImage updatedImage,
                                         PlanarImage maskImage,
                                         int index) {
        String elemId = null;
        String imageFileName = null;
        String locId = null;
        String imageMaskFile = null;
        String group = null;
        LayoutInfo layInfo = null;
        PlanarImage tempImage = null;
        PlanarImage mainImage = null;
        PlanarImage ignoreImage = SkinappJaiUtil.getBlankImage();
        SkinnableEntity screenEnttiy = null;
        Hashtable modelHash = new Hashtable();

        modelHash =
                addToModelHash(modelHash, 0 + "", new PreviewImageModel(ignoreImage,
                                                                        ignoreImage, null));
        String editedElemId = entity.getIdentifier();
        PreviewImageModel model = null;
        Set relatedEntities = null;
        PlanarImage tempImg = null;
        relatedEntities =
                com.nokia.skinapp.model.Dependency.getDependencies(skin,
                                                                   entity.getIdentifier());
        if (relatedEntities == null) {
            Debug.out("Error could not find dependencies for " +
                      entity.getIdentifier());
            return null;
        }
        for (int j = 0; j < previewElements.size(); j++) {
            PreviewElement prevElement =
                (PreviewElement)previewElements.get(j);
            elemId = prevElement.getIdentifier();
            group =
                    prevElement.getAttributeValue("group");
            if (elemId == null) {
                layInfo = new LayoutInfo();
                layInfo.setLayout(0, 0, skin.W(), skin.H(), skin.W(),
                                  skin.H());
                imageFileName =
                        prevElement.getAttributeValue("filename");
                mainImage = null;
                if (imageFileName != null) {
                    try {
                        loader.loadImage(imageFileName);
                        mainImage = loader.getLoadedImage();
                        mainImage =
                                SkinappJaiUtil.makeCroppedImage(mainImage, 0, 0, 176,
                                                                208);
                    } catch (Exception e) {
                    }
                }
                model =
                        new PreviewImageModel(ignoreImage, mainImage, layInfo,
                                              group);
                model.setPreviewElement(prevElement);
                model.setImageFile(true);
                modelHash = addToModelHash(modelHash, group, model);

            }
            else {

                screenEnttiy = skin.getSkinnableEntity(elemId);
                if (screenEnttiy == null) {
                    log("ENTITY IS NULL for " + elemId);
                    continue;
                }
                try {
                    locId =
                            prevElement.getAttributeValue("loc_id");
                    // Layout Info

                    layInfo = screenEnttiy.getLayoutInfo(locId);
                    SkinImage skimg = screenEnttiy.getPreviewImage();

                    int imgMode = 0;
                    String refId = null;
                    refId =
                            prevElement.getAttributeValue("spl_mask_id");

                    // Mode 2 goes with the edited entity's edited image, and mode 1 with its
                    // preview image. For example, outside a reset, an element whose spl_mask_id
                    // equals the edited identifier gets mode 1 and isSplMaskElem true.
                    // constructEntityImage then takes that element's special mask from the edited
                    // entity's edited image. A reset forces mode 1 for every related element.
                    if (relatedEntities.contains(screenEnttiy.getIdentifier()) ||
                        ((refId != null) && refId.equalsIgnoreCase(editedElemId))) {
                        imgMode = 2;
                        boolean isSplMaskElem = false;
                        SkinImage skin_image;
                        if ((refId != null) &&
                            refId.equalsIgnoreCase(editedElemId)) {
                            imgMode = 1;
                            skin_image = entity.getPreviewImage();
                            isSplMaskElem = true;
                        } else {
                            skin_image = entity.getEditedImage();
                        }
                        if (resetMode) {
                            imgMode = 1;
                            skin_image = entity.getPreviewImage();
                            isSplMaskElem = false;
                        }
                        // The hardmask comes from the edited entity's chosen image, not from this
                        // element's own entity. Nothing is added when that image is null.
                        if (skin_image != null) {
                            tempImg = null;
                            tempImg =
                                    SkinappJaiUtil.getElementImage(screenEnttiy,
                                                                   locId, false,
                                                                   imgMode);

                            imageMaskFile =
                                    skin_image.getAttribute("hardmask");

                            if (tempImg != null) {
                                tempImage =
                                        constructEntityImage(tempImg, prevElement,
                                                             imageMaskFile,
                                                             isSplMaskElem);
                                tempImage =
                                        applyOverlayMask(prevElement, tempImage);
                                model =
                                        new PreviewImageModel(ignoreImage, tempImage,
                                                              layInfo);
                                model.setPreviewElement(prevElement);
                                model.setGroup(group);
                                modelHash =
                                        addToModelHash(modelHash, group, model);
                            }
                        } else if (!screenEnttiy.hasChildNodes()) {
                            log("SkinImage is null but no parts for " +
                                screenEnttiy.getName());
                            model =
                                    new PreviewImageModel(ignoreImage, null, layInfo,
                                                          group);
                            model.setPreviewElement(prevElement);
                            modelHash = addToModelHash(modelHash, group, model);

                        }
                        // The caller's maskImage is applied here, and only to parts images.
                        if (screenEnttiy.hasChildNodes()) {
                            mainImage = null;
                            tempImg = null;
                            tempImg =
                                    SkinappJaiUtil.getElementImage(screenEnttiy,
                                                                   locId, true,
                                                                   imgMode);
                            if (tempImg != null) {

                                log("MinX= " + tempImg.getMinX());
                                log("MinY= " + tempImg.getMinY());
                                if (layInfo == null)
                                    try {
                                        Rectangle rect =
                                            Element.getElementLayout((Element)screenEnttiy);
                                        layInfo = new LayoutInfo();
                                        layInfo.setW((int)rect.getWidth());
                                        layInfo.setH((int)rect.getHeight());
                                        layInfo.setL((int)rect.getX());
                                        layInfo.setT((int)rect.getY());

                                        log("getting parts image with layinfo : " +
                                            layInfo.W() + "," +
                                            layInfo.H() + "," +
                                            layInfo.T() + "," +
                                            layInfo.L() + " for element " +
                                            screenEnttiy.getName());

                                    } catch (SkinAppException ex1) {
                                        layInfo = null;
                                    }
                                if (maskImage != null)
                                    tempImg =
                                            SkinappJaiUtil.maskImages(tempImg, maskImage);
                                model =
                                        new PreviewImageModel(ignoreImage, tempImg,
                                                              layInfo);
                                model.setPreviewElement(prevElement);
                                model.setGroup(group);
                                modelHash =
                                        addToModelHash(modelHash, group, model);

                            }
                        }
                    } else if (screenEnttiy.getDefaultLocId() == null) {
                        // An unrelated entity without a default location ID marks this screen as
                        // the default and renders its parts with mode 0.
                        this.defaultIndex = index;
                        tempImg = null;
                        tempImg =
                                SkinappJaiUtil.getElementImage(screenEnttiy,
                                                               locId, true,
                                                               imgMode);
                        if (tempImg != null) {

                            log("MinX= " + tempImg.getMinX());
                            log("MinY= " + tempImg.getMinY());
                            if (layInfo == null)
                                try {
                                    Rectangle rect =
                                        Element.getElementLayout((Element)screenEnttiy);
                                    layInfo = new LayoutInfo();
                                    layInfo.setW((int)rect.getWidth());
                                    layInfo.setH((int)rect.getHeight());
                                    layInfo.setL((int)rect.getX());
                                    layInfo.setT((int)rect.getY());

                                    log("getting parts image with layinfo : " +
                                        layInfo.W() + "," +
                                        layInfo.H() + "," +
                                        layInfo.T() + "," +
                                        layInfo.L() + " for element " +
                                        screenEnttiy.getName());

                                } catch (SkinAppException ex1) {
                                    layInfo = null;
                                }
                            if (maskImage != null)
                                tempImg =
                                        SkinappJaiUtil.maskImages(tempImg, maskImage);
                            model =
                                    new PreviewImageModel(ignoreImage, tempImg,
                                                          layInfo);
                            model.setPreviewElement(prevElement);
                            model.setGroup(group);
                            modelHash =
                                    addToModelHash(modelHash, group, model);

                        }
                    } else {

                        // The remaining unrelated entities render from their current preview image
                        // and parts, as in the plain variant, without the caller's mask.
                        if (layInfo == null) {
                            log("Layout not found for " +
                                screenEnttiy.getName());
                        }
                        if (skimg != null) {
                            imageFileName = skimg.getImageFile();
                            imageMaskFile = skimg.getAttribute("hardmask");
                            if (imageFileName != null) {
                                mainImage = null;
                                try {
                                    mainImage =
                                            SkinappJaiUtil.getElementImage(screenEnttiy,
                                                                           locId);
                                } catch (SkinAppException ex) {
                                    mainImage = null;
                                }
                                log("Mask Image *********** = " +
                                    imageMaskFile);
                                if (mainImage != null) {
                                    tempImage =
                                            constructEntityImage(mainImage, prevElement,
                                                                 imageMaskFile);
                                    tempImage =
                                            applyOverlayMask(prevElement, tempImage);
                                    model =
                                            new PreviewImageModel(ignoreImage,
                                                                  tempImage, layInfo);
                                    model.setPreviewElement(prevElement);
                                    model.setGroup(group);
                                    modelHash =
                                            addToModelHash(modelHash, group, model);
                                }
                            }
                        } else if (!screenEnttiy.hasChildNodes()) {
                            log("SkinImage is null but no parts for " +
                                screenEnttiy.getName());
                            model =
                                    new PreviewImageModel(ignoreImage, null, layInfo,
                                                          group);
                            model.setPreviewElement(prevElement);
                            modelHash = addToModelHash(modelHash, group, model);

                        }
                        if (screenEnttiy.hasChildNodes()) {
                            mainImage = null;
                            try {
                                mainImage =
                                        SkinappJaiUtil.getElementImage(screenEnttiy,
                                                                       locId, true);
                            } catch (SkinAppException ex) {
                                mainImage = null;
                            }
                            if (mainImage != null) {
                                log("MinX= " + mainImage.getMinX());
                                log("MinY= " + mainImage.getMinY());
                                if (layInfo == null)
                                    try {
                                        Rectangle rect =
                                            Element.getElementLayout((Element)screenEnttiy);
                                        layInfo = new LayoutInfo();
                                        layInfo.setW((int)rect.getWidth());
                                        layInfo.setH((int)rect.getHeight());
                                        layInfo.setL((int)rect.getX());
                                        layInfo.setT((int)rect.getY());

                                        log("getting parts image with layinfo : " +
                                            layInfo.W() + "," +
                                            layInfo.H() + "," +
                                            layInfo.T() + "," +
                                            layInfo.L() + " for element " +
                                            screenEnttiy.getName());

                                    } catch (SkinAppException ex1) {
                                        layInfo = null;
                                    }

                                model =
                                        new PreviewImageModel(ignoreImage, mainImage,
                                                              layInfo);
                                model.setGroup(group);
                                model.setPreviewElement(prevElement);

                                modelHash =
                                        addToModelHash(modelHash, group, model);

                            }

                        }

                    }

                } catch (SkinAppException ignore) {
                }
            }

        }
        return modelHash;

    }

    /**
     * Composes one screen from its group hash the way setPreviewScreens does, but passes colour on
     * to an edited colour group's overlays. The entry at index is replaced by a remove followed by
     * an insert, so the vector's size and all other positions stay the same. Any exception is
     * dropped and the old screen remains, including a null hash or an index out of range.
     */
    public void updatePreviewScreen(Hashtable modelHash, String imageStr,
                                    int index, Color colour) {
        try {
            Vector modelElements = null;
            PlanarImage tempImage;
            tempImage = null;
            Enumeration keys = modelHash.keys();

            PreviewImageModel model = null;
            PlanarImage blankImage = null;

            PreviewElement prevElem = null;
            PlanarImage maskImage = null;

            // Group numbers are read from 0 upward, as in setPreviewScreens, so the same no-gaps
            // numbering rule applies.
            int key = 0;
            while (keys.hasMoreElements()) {
                keys.nextElement();
                modelElements = (Vector)modelHash.get(key + "");
                if (modelElements == null) {
                    continue;
                }
                // aggregate all the images together in same level group.
                tempImage = aggregateImages(modelElements, tempImage);
                // Blank Image to overlays
                blankImage =
                        SkinappJaiUtil.getBlank3Image(176, 208, new Color(Color.white.getRGB()));

                if (tempImage != null) {
                    for (int i = 0; i < modelElements.size(); i++) {
                        model = (PreviewImageModel)modelElements.get(i);
                        prevElem = model.getPreviewElement();
                        if (prevElem != null) {
                            // Same overlay choice as in setPreviewScreens, except that the edited
                            // colour reaches getOverlayedImage.
                            if (colorGrp == null)
                                maskImage =
                                        SkinappJaiUtil.getOverlayedImage(prevElem);
                            else
                                maskImage =
                                        SkinappJaiUtil.getOverlayedImage(prevElem,
                                                                         colorGrp, colour);
                            if (maskImage != null)
                                blankImage =
                                        aggregateImages(blankImage, maskImage, model.getLayoutInfo());
                        }
                    }
                }

                if (blankImage != null)
                    tempImage =
                            PlanarImage.wrapRenderedImage(SkinappJaiUtil.overlayImage(tempImage,
                                                                                      blankImage));
                key++;
            }
            String imageStr2 = imageStr;

            PlanarImageOb img = new PlanarImageOb(tempImage);
            int index2 = imageStr2.indexOf(".");
            if ((index2 >= 0) && (index2 <= imageStr2.length() - 1))
                imageStr2 = imageStr2.substring(0, index2);
            img.setID(imageStr2);
            img.setName(imageStr2);
            previewScreens.removeElementAt(index);
            previewScreens.insertElementAt(img, index);
        } catch (Exception e) {
        }
    }

    /**
     * Lists the screen positions to rebuild for the edited element, and may set defaultIndex along
     * the way. With no element, every screen is listed. Otherwise the screen named by
     * previewscreen, matched in any case, becomes the default. Then each screen with an element
     * that depends on the edited one, or uses it as spl_mask_id, is added once. Returns null when
     * the element has no dependency set.
     */
    public List getUpdatedScreens(List elems) throws SkinAppException {
        List listData = new ArrayList();
        // If just a screen has to be updated with no previewscreen.
        if (element == null) {
            for (int i = 0; i < elems.size(); i++)
                listData.add(new Integer(i));
        } else {
            String prevScreenName = null;
            if (element.getAttributeValue("previewscreen") !=
                null) {
                prevScreenName =
                        element.getAttributeValue("previewscreen");
                for (int i1 = 0; i1 < elems.size(); i1++) {
                    if (((SkinBasicData)elems.get(i1)).getName().equalsIgnoreCase(prevScreenName)) {
                        // This match runs before the dependency scan, so it wins over the location
                        // ID match below, which runs only while defaultIndex is still -1.
                        defaultIndex = i1;
                        listData.add(new Integer(i1));
                        break;
                    }
                }
            }
            Set relatedEntities = null;
            // Get List of all elements whose image is dependent on the edited
            // element
            relatedEntities =
                    com.nokia.skinapp.model.Dependency.getDependencies(skin,
                                                                       element.getIdentifier());
            if (relatedEntities == null) {
                Debug.out("Error could not find dependencies for " +
                          element.getIdentifier());
                return null;
            }
            for (int i = 0; i < elems.size(); i++) {
                String screenName = ((SkinBasicData)elems.get(i)).getName();
                List previewElements = null;
                previewElements =
                        ((SkinBasicData)elems.get(i)).getChildren();
                for (int n = 0; n < previewElements.size(); n++) {

                    PreviewElement prevElement =
                        (PreviewElement)previewElements.get(n);
                    String ident = prevElement.getIdentifier();
                    SkinnableEntity entity = skin.getSkinnableEntity(ident);
                    if (entity == null) {
                        log("ENTITY IS NULL for " + ident);
                        continue;
                    }
                    if (relatedEntities.contains(entity.getIdentifier())) {
                        if (defaultIndex == -1) {
                            try {
                                String _locId =
                                    prevElement.getAttributeValue("loc_id");
                                // Among dependent screens, the first one whose element loc_id
                                // equals defaultLocid becomes the default.
                                if ((defaultLocid != null) &&
                                    defaultLocid.equals(_locId)) {
                                    log("Matched ScreenName using Locid = " +
                                        screenName);
                                    defaultIndex = i;
                                }

                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }
                        if (!listData.contains(new Integer(i)))
                            listData.add(new Integer(i));
                    }
                    String refElemId =
                        prevElement.getAttributeValue("spl_mask_id");
                    if ((refElemId != null) &&
                        refElemId.equalsIgnoreCase(element.getIdentifier()) &&
                        !listData.contains(new Integer(i)))
                        listData.add(new Integer(i));
                }
            }

        }
        // An empty result goes to a fallback. Elements with parts look for screens that show their
        // first part. Other elements get an empty list, possibly with the previewscreen fallback
        // flagged.
        if ((listData.size() == 0)) {
            if (element.hasChildNodes()) {
                return getUpdatedScreenForParts(elems);
            } else {
                return getScreenWithPreviewScreen(elems);
            }

        }
        return listData;
    }

    /**
     * Always returns an empty list. Its only effect is clearing elemFound when the element names a
     * previewscreen.
     */
    public List getScreenWithPreviewScreen(List elems) throws SkinAppException {
        List listData = new ArrayList();
        if (element.getAttributeValue("previewscreen") != null)
            elemFound = false;
        return listData;
    }

    /**
     * The parameter shadows the field of the same name and holds screen data, not composed images.
     * Each screen that shows the edited element's first child is listed once per matching element,
     * compared by exact identifier, so positions can repeat. When the matching entity has a
     * default location ID, the part's ID and that screen's position are recorded, so the last such
     * screen becomes the default.
     */
    public List getUpdatedScreenForParts(List previewScreens) throws SkinAppException {
        List listData = new ArrayList();
        if (element.hasChildNodes()) {
            SkinnableEntity part = null;
            for (int i = 0; i < previewScreens.size(); i++) {
                List previewElements = null;
                previewElements =
                        ((SkinBasicData)previewScreens.get(i)).getChildren();
                for (int n = 0; n < previewElements.size(); n++) {

                    PreviewElement prevElement =
                        (PreviewElement)previewElements.get(n);
                    String ident = prevElement.getIdentifier();
                    SkinnableEntity entity =
                        (SkinnableEntity)skin.getSkinnableEntity(ident);
                    if (entity == null) {
                        log("ENTITY IS NULL for " + ident);
                        continue;
                    } else {
                        String childID = entity.getIdentifier();
                        part =
                                (SkinnableEntity)element.getChildren().get(0);
                        if (childID.equals(part.getIdentifier())) {
                            if (entity.getDefaultLocId() != null) {
                                defaultLocid = part.getDefaultLocId();
                                defaultIndex = i;
                            }
                            listData.add(new Integer(i));
                        }
                    }
                }
            }
        }
        return listData;
    }

    /**
     * Lists each screen that has an element, or an element's fixed image, in the edited colour
     * group; a null colorGrp gives an empty vector. Groups match ignoring case, or for scrollCoGrp
     * by a case-sensitive prefix, e.g. "scrollbar" matches "scroll". A position is added once per
     * match and can repeat; updateSkinElement only tests membership.
     */
    public Vector getUpdatedScreensForColor(List bmp) {
        Vector index = new Vector();
        if (colorGrp == null)
            return index;
        for (int i = 0; i < bmp.size(); i++) {
            List prevElements =
                ((SkinBasicData)bmp.get(i)).getChildren();
            for (int j = 0; j < prevElements.size(); j++) {
                PreviewElement prevElement =
                    (PreviewElement)prevElements.get(j);
                String cg =
                    prevElement.getAttributeValue("colourgroup");
                if ((cg != null) &&
                    (colorGrp.equalsIgnoreCase(cg) ||
                     (colorGrp.equals(scrollCoGrp) && cg.startsWith(colorGrp)))) {
                    index.add(new Integer(i));
                } else {
                    // Check for elements which have fixed images
                    // with the same colour.
                    List prevFixImgs = prevElement.getFixedImages();
                    if (prevFixImgs == null)
                        continue;
                    for (int k = 0; k < prevFixImgs.size(); k++) {
                        PreviewFixedImage fixedImg =
                            (PreviewFixedImage)prevFixImgs.get(k);
                        cg =
                                fixedImg.getAttributeValue("colourgroup");
                        if ((cg != null) &&
                            ((cg.equalsIgnoreCase(colorGrp)) ||
                             (colorGrp.equals(scrollCoGrp) &&
                              ((colorGrp != null) && cg.startsWith(colorGrp)))))
                            index.add(new Integer(i));

                    }
                }
            }

        }
        return index;
    }


    /**
     * Passes this reader to Debug.out as the source. message must be non-null because toString is
     * called on it.
     */
    public void log(Object message) {
        Debug.out(this, message.toString());
    }
}
