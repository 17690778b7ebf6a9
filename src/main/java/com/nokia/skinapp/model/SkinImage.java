/*
 * Stores one skin image's settings as string attributes keyed by name, with accessors for the
 * image file and its hard or soft mask. equals compares twelve fixed file and layout attributes
 * case-insensitively through isSame, and clone gives the copy its own attribute map.
 */
package com.nokia.skinapp.model;

import java.util.HashMap;
import java.util.Map;

public class SkinImage implements Cloneable {
	/**
	 * Keys used here include "filename", "hardmask", "softmask" and the layout keys checked in
	 * equals; values are read back as String.
	 */
	private Map attributes = new HashMap();
	public SkinImage() {}
	public void setAttribute(Map map) {
		// Copies every entry of map in, overwriting keys already present.
		attributes.putAll(map);
	}
	public void setAttribute(String a,String b) {
		synchronized (this) {attributes.put(a,b);}
	}
	
	public void removeAttribute(String s) {
		synchronized (this) {attributes.remove(s);}
	}
	
	/**
	 * Returns the live map, so a caller's changes alter this image directly.
	 */
	public Map getAttribute() {
		return attributes;
	}
    
	public String getAttribute(String s) {
		return (String)attributes.get(s);
	}
    
	public String getImageFile() {
		return (String)attributes.get("filename");
	}
    
	/**
	 * Always the hard mask; getMask(true) gives the soft mask instead.
	 */
	public String getMask() {
		return (String)attributes.get("hardmask");
	}
    
	/**
	 * The soft mask file when softMask is true, else the hard mask file.
	 */
	public String getMask(boolean softMask) {
		return (String)attributes.get(softMask ? "softmask" : "hardmask");
	}
    
	public void setMask(boolean softMask, String maskFile) {
		// Writes the same key that getMask(softMask) reads.
		setAttribute(softMask ? "softmask" : "hardmask", maskFile);
	}
    
    /**
     * Attributes outside these twelve keys never affect equality, and each comparison ignores
     * case, so "TRUE" matches "true".
     */
    public boolean equals(Object obj) {
        if (this.isSame(this.getAttribute("filename"),((SkinImage)obj).getAttribute("filename")) == false) return false;
        if (this.isSame(this.getAttribute("hardmask"),((SkinImage)obj).getAttribute("hardmask")) == false) return false;
        if (this.isSame(this.getAttribute("softmask"),((SkinImage)obj).getAttribute("softmask")) == false) return false;
        if (this.isSame(this.getAttribute("entity_x"),((SkinImage)obj).getAttribute("entity_x")) == false) return false;
        if (this.isSame(this.getAttribute("entity_y"),((SkinImage)obj).getAttribute("entity_y")) == false) return false;
        if (this.isSame(this.getAttribute("image_x"),
                        ((SkinImage)obj).getAttribute("image_x")) == false) return false;
        if (this.isSame(this.getAttribute("image_y"),
                        ((SkinImage)obj).getAttribute("image_y")) == false) return false;
        if (this.isSame(this.getAttribute("angle"),((SkinImage)obj).getAttribute("angle")) == false) return false;
        if (this.isSame(this.getAttribute("tile"),((SkinImage)obj).getAttribute("tile")) == false) return false;
        if (this.isSame(this.getAttribute("stretch"),((SkinImage)obj).getAttribute("stretch")) == false) return false;
        if (this.isSame(this.getAttribute("align"),((SkinImage)obj).getAttribute("align")) == false) return false;
        if (this.isSame(this.getAttribute("colourdepth"),
                        ((SkinImage)obj).getAttribute("colourdepth")) == false) return false;
        return true;
    }
    
    /**
     * Two nulls match and a single null never does; otherwise the strings are compared ignoring
     * case.
     */
    protected boolean isSame(String s1,String s2) {
        if (s1 == null && s2 != null) return false;
        if (s1 != null && s2 == null) return false;
        if (s1 == null && s2 == null) return true;
        else if (s1.equalsIgnoreCase(s2)) return true;
        return false;    
    }
    
    public Object clone() throws CloneNotSupportedException { 
        SkinImage clonedSkinImage = null;
        clonedSkinImage = (SkinImage) super.clone();
        // A new map is built so later edits to the clone's attributes don't reach the original;
        // the string values themselves are shared.
        clonedSkinImage.attributes = (HashMap)new HashMap(attributes).clone();
        return clonedSkinImage;
    }
	
}
