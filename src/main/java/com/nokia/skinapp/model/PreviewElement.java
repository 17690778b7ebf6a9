package com.nokia.skinapp.model;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Basic data for PreviewElement.
 */
public class PreviewElement extends SkinBasicData {

    /**
     * List of preview fixed images of the related element.
     */
    protected List previewFixedImages = null;

    /**
     * Adds a preview fixed image to this preview element.
     * 
     * @param fixedImage
     *            PreviewFixedImage which will be added.
     * @throws SkinAppException
     */
    public void addFixedImage(Object fixedImage) throws SkinAppException {

        // The cast sits outside the try, so an argument that is not a PreviewFixedImage throws
        // ClassCastException rather than SkinAppException.
        PreviewFixedImage pfi = (PreviewFixedImage) fixedImage;
        try {
            if (previewFixedImages == null) {
                previewFixedImages = new ArrayList();
            }
            pfi.setParent(this);
            previewFixedImages.add(pfi);
        } catch (Exception e) {
            throw new SkinAppException(
                    "Adding fixedImage to previewElement "
                            + " failed : " + e.getMessage());
        }
    }

    /**
     * Gets the fixedImages of this preview. These are the fixedImages needed
     * by the element that this preview presents.
     * 
     * @return List containing this preview's fixedImages.
     */
    public List getFixedImages() {
        // Returns null, not an empty list, when no fixed image has been added.
        return previewFixedImages;
    }
    
    /**
     * Element in here cannot have children.
     * @param child
     * @throws SkinAppException
     */
    public void addChild(Object child) throws SkinAppException {
    }
    
    /**
     * Clones this preview element.
     * 
     * @return Copy of this preview element.
     * 
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        Debug.out(this, toString());
        PreviewElement cloned = (PreviewElement) super.clone();
        // The copy gets its own attribute map, so adding or replacing an attribute in one map
        // leaves the other unchanged.
        cloned.attributes = (HashMap) new HashMap(attributes).clone();
        if (children != null) {
            List temp = getChildren();
            ArrayList tempChildren = (ArrayList) new ArrayList(temp).clone();
            for (int j = 0; j < tempChildren.size(); j++) {
                // Each child is cloned and re-parented to the copy, so the two trees share no
                // child objects.
                SkinBasicData newData = (SkinBasicData) ((SkinBasicData) tempChildren.get(j))
                        .clone();
                newData.setParent(cloned);
                tempChildren.set(j, newData);
            }
            cloned.children = tempChildren;
        }
        if (previewFixedImages != null) {
            List temp = previewFixedImages;
            ArrayList tempImages = (ArrayList) new ArrayList(temp).clone();
            for (int i = 0; i < tempImages.size(); i++) {
                // Each fixed image is cloned, so the copy holds its own image objects.
                PreviewFixedImage pfi = (PreviewFixedImage) ((PreviewFixedImage) tempImages
                        .get(i)).clone();
                pfi.setParent(cloned);
                tempImages.set(i, pfi);

            }

            cloned.previewFixedImages = tempImages;
        }
        return cloned;
    }

    /**
     * Resolves the filenames in attributes of this skin basic data element.
     * 
     * @throws SkinAppException
     */
    public void update() throws SkinAppException {
        // Only attributes that are set are resolved. The filename is rewritten first, so a missing
        // spl_mask_file throws after the filename already holds an absolute path.
        if (getAttributeValue("filename") != null) {
            setAttribute("filename", resolveFile(getAttributeValue("filename")));
        }
        if (getAttributeValue("spl_mask_file") != null) {
            setAttribute("spl_mask_file", resolveFile(getAttributeValue("spl_mask_file")));
        }       
    }
    
    /**
     * Resolves and returns the resolved filename. Throws a SkinAppException if
     * the file is not found.
     */
    private String resolveFile(String filename) throws SkinAppException {
        // The root must be an S60Skin, or this cast throws.
        S60Skin skin = (S60Skin) getRoot();
        String skinDir = skin.getSkinDir();
        String defSkinDir = skin.getDefaultSkinDir();
        String path = null;
        
        path = SkinAppUtils.makeAbsolutePath(skinDir, filename);
        
        // A file in the skin's own directory is used first. The default skin directory is tried
        // only when the file is not there. If both miss, the message shows the default-directory
        // path.
        if (!(new File(path)).exists()) {
            path = SkinAppUtils.makeAbsolutePath(defSkinDir, filename);
            if (!(new File(path)).exists()) {
                throw new SkinAppException(path + " : file not found");
            }
        }
        return path;

    }
}
