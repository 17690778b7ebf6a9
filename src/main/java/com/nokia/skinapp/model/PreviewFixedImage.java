package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;

import java.io.File;

/**
 * Basic data for PreviewFixedImage.
 */
public class PreviewFixedImage extends SkinBasicData {
  
    /**
     * Not to be called since a preview fixed image can't have children.
     */
    public void addChild(Object child) throws SkinAppException {
    }
    
    /**
     * Resolves the filenames in attributes of this skin basic data element.
     * 
     * @throws SkinAppException
     *             When referenced file is not found.
     */
    public void update() throws SkinAppException {
        if (getAttributeValue("filename") != null) {
            // Each file attribute is looked up in the skin directory first, then in the default
            // one. A missing file throws after any earlier attributes have already been rewritten.
            setAttribute("filename", resolveFile(getAttributeValue("filename")));
        }
        if (getAttributeValue("mask") != null) {
            setAttribute("mask", resolveFile(getAttributeValue("mask")));
        }
        if (getAttributeValue("opacity") != null) {
            // A non-numeric value throws NumberFormatException, not SkinAppException. An
            // out-of-range value throws from checkOpacity. Storing the parsed number normalises
            // the text, so "050" becomes "50".
            int opacity = Integer.parseInt(getAttributeValue("opacity"));
            
            if(checkOpacity(opacity)) {
                setAttribute("opacity", Integer.toString(opacity));  
            }
        } else {
            // A missing opacity defaults to 100.
            setAttribute("opacity", Integer.toString(100));
        }
        
    }
    
    /**
     * Resolves and returns the resolved filename. Throws a SkinAppException if
     * the file is not found.
     * 
     * @throws SkinAppException
     *             When file is not found based on the filename attribute.
     */
    private String resolveFile(String filename) throws SkinAppException {
        S60Skin skin = (S60Skin) getRoot();
        String skinDir = skin.getSkinDir();
        String defSkinDir = skin.getDefaultSkinDir();
        String path = null;
        
        path = SkinAppUtils.makeAbsolutePath(skinDir, filename);
        
        if (!(new File(path)).exists()) {
            path = SkinAppUtils.makeAbsolutePath(defSkinDir, filename);
            if (!(new File(path)).exists()) {
                throw new SkinAppException(path + " : file not found");
            }
        }
        return path;

    }
    
    /**
     * Checks the correctness of the opacity value.
     * 
     * @param opacity 
     *           Opacity to be checked. Must be between 0 and 100.
     * @return <code>true</code> if opacity value is in the range.
     * 
     * @throws SkinAppException
     *           when given opacity is not within the range.
     *         
     */
    private boolean checkOpacity(int opacity) throws SkinAppException {  
        // Both ends are inclusive, so 0 and 100 pass. The method never returns false.
        if (opacity >= 0 && opacity <= 100) {
            return true;
        }else {
            throw new SkinAppException("Opacity not within the range. ");       
        } 
    }

    /**
     * Tells if the fixed image is always drawn or not.
     * @return the value of the "always" attribute, or <code>true</code> when
     * the attribute is not set.
     */
    public boolean isAlwaysDrawn() {
        if (getAttributeValue("always") != null) {
            // Only "true", in any letter case, gives true. Any other set value, such as "yes",
            // gives false.
            return Boolean.valueOf(getAttributeValue("always")).booleanValue();
        } else {
            return true;
        }
    }
}
