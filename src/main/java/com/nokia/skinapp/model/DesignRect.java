package com.nokia.skinapp.model;

/**
 * Represents designrect elements. Extends LayoutInfo.
 */
public class DesignRect extends LayoutInfo {
    
    /**
     * The type of design rect can be edit, enclosing, background etc.
     */
    private String rectType = null;
    
    /**
     * Sets the type of design rect
     * @param type The type of designrect can be edit, enclosing, background etc
     */
    public void setType(String type) {
        // No check is made. Any string, including null, is stored, and the type starts as null.
        rectType = type;
    }
    
    /**
     * Returns type of designrect can be edit, enclosing, background etc
     * @return The type of designrect can be edit, enclosing, background etc
     */
    public String getType() {
        return rectType;
    }
}
