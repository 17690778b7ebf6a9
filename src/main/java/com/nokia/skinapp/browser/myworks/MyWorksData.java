/*
 * Holds what a My Works tree node carries: its label, which toString returns for display, plus an
 * icon, the skin object and several text and image attributes, all plain fields behind accessors.
 */
package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;

import javax.swing.ImageIcon;

public class MyWorksData {
    private String string;
    private ImageIcon nodeIcon;
    private String path;
    private String iconType = null;
    private Object obj;
    private String status = null;
    private String fileName = null;
    private String displayString = null;
    private SkinImage[] skinImage = null;

    public MyWorksData(String str) {
        string = str;
    }

    protected void setString(String str) {
        string = str;
    }

    protected String getString() {
        return this.string;
    }

    /**
     * Trees draw the node with this text, so changing string renames the node on screen.
     */
    public String toString() {
        return string;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconType() {
        return iconType;
    }

    protected void setIcon(ImageIcon icon) {
        this.nodeIcon = icon;
    }

    protected ImageIcon getIcon() {
        return this.nodeIcon;
    }

    /**
     * Any object may be stored; GalleryMyWorksTree acts only on S60Skin values.
     */
    protected void setSkinData(Object o) {
        this.obj = o;
    }

    /**
     * Reports the SkinBasicData selection flag; any other object, or none, counts as selected.
     */
    protected boolean getSelected() {
        if ((this.obj != null) && (this.obj instanceof SkinBasicData)) {
            return ((SkinBasicData) obj).getSelection();
        } else {
            return true;
        }
    }

    public Object getSkinData() {
        return this.obj;
    }

    protected void setStatus(String status) {
        this.status = status;
    }

    protected String getStatus() {
        return this.status;
    }

    protected void setFileName(String name) {
        this.fileName = name;
    }

    protected String getFileName() {
        return this.fileName;
    }

    protected void setDisplayString(String str) {
        this.displayString = str;
    }

    protected String getDisplayString() {
        return this.displayString;
    }

    protected void setSkinImages(SkinImage[] sImgs) {
        this.skinImage = sImgs;
    }

    protected SkinImage[] getSkinImages() {
        return this.skinImage;
    }
}
