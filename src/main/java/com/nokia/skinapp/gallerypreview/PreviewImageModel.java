/*
 * Holds one preview element's image together with its parent image, layout info, preview element,
 * group name and an image-file flag. Each value is read and replaced through a matching getter and
 * setter, with no checks.
 */
package com.nokia.skinapp.gallerypreview;

import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.PreviewElement;

import javax.media.jai.PlanarImage;

/**
* classwith set/get methods for all the parameters like parent Planar Image.
* Layout and PlanarImage
 *
 */

public class PreviewImageModel
{
    private PlanarImage pImage = null;
    private LayoutInfo layInfo = null;
    private PlanarImage parentImage = null;
    /**
     * Stays null until setPreviewElement is called, because neither constructor sets it.
     */
    private PreviewElement previewElement = null;
    /**
     * Stays "0" unless the four-argument constructor or setGroup supplies another value.
     */
    private String group = "0";
    /**
     * Stays false until setImageFile(true) is called.
     */
    private boolean isImageFile = false;

    /** PreviewImageModel constructor for initialise the parameters for
     * parent Planar Image, Layout and PlanarImage
     */
    public PreviewImageModel(PlanarImage parentImage,PlanarImage pImage,LayoutInfo layInfo)
    {
        // Leaves the group at "0", the preview element null and the image-file flag false.
        this.pImage = pImage;
        this.parentImage = parentImage;
        this.layInfo = layInfo;
    }

    public PreviewImageModel(PlanarImage parentImage,PlanarImage pImage,LayoutInfo layInfo,String group)
    {
        // Works like the three-argument form but also sets the group.
        this.pImage = pImage;
        this.parentImage = parentImage;
        this.layInfo = layInfo;
        this.group = group;
    }

    public void setImageFile(boolean isImageFile)
    {
        this.isImageFile = isImageFile;
    }

    public boolean isImageFile()
    {
        return this.isImageFile;
    }

    public void setPreviewElement(PreviewElement previewElement)
    {
        this.previewElement = previewElement;
    }

    public PreviewElement getPreviewElement()
    {
        return this.previewElement;
    }

    public void setImage(PlanarImage pImage)
    {
        // Replaces only the image, so the parent image and layout info keep their values.
        this.pImage = pImage;
    }

    public PlanarImage getImage()
    {
        return this.pImage;
    }

    public void setParentImage(PlanarImage parentImage)
    {
        this.parentImage = parentImage;
    }

    public PlanarImage getParentImage()
    {
        return this.parentImage;
    }

    public void setLayoutInfo(LayoutInfo layInfo)
    {
        this.layInfo = layInfo;
    }

    public LayoutInfo getLayoutInfo()
    {
        return this.layInfo;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public String getGroup()
    {
        // Returns the group as stored, which is "0" by default.
        return this.group;
    }
}
