/*
 * Holds a skin's preview images as children, rejecting any image whose name repeats an existing
 * one ignoring case, and filters them by their "gallery", "preview" and "filename" attributes.
 * Each query builds a fresh list from getChildren() and rethrows any exception as SkinAppException
 * with the original message. The galleryChildren and previewChildren fields are reassigned by
 * those queries, so they hold only the latest result. whichPreviewImage counts positions within
 * the list from getPreviewImages(false), and getLoc_ID is a standalone helper that extracts the
 * text inside a "<loc_id>" tag.
 */
package com.nokia.skinapp.model;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;
import java.util.List;

public class S60SkinPreview extends SkinBasicData {
    /**
     * Last result of getGalleryImages; replaced with a new list on every call.
     */
    protected List galleryChildren = null;
    /**
     * Reassigned by each preview query: getPreviewImages fills it, while isPreviewImage leaves it
     * as an empty list.
     */
    protected List previewChildren = null;
    /**
     * Accepts only PreviewImage; any other type fails the cast and surfaces as SkinAppException.
     */
    public void addChild(Object component) throws SkinAppException {
        try {
            PreviewImage currentPreviewImage = (PreviewImage)component;
            String currentPreviewImageName = currentPreviewImage.getName();
            PreviewImage checkedPreviewImage = null;
            boolean duplicate = false;
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    checkedPreviewImage = (PreviewImage)children.get(i);
                    String checkedPreviewImageName = checkedPreviewImage.getName();
                    // Names are compared lowercased, so "Menu" and "menu" count as the same image.
                    if (checkedPreviewImageName.toLowerCase().equals(currentPreviewImageName.toLowerCase())) {
                        duplicate = true;
                        break;
                    }
                }
            }
            // Only a new name is parented and appended, with the list created on the first add; a
            // duplicate is logged and dropped, so the earlier image is kept.
            if (duplicate == false) {
                synchronized (this) {
                    currentPreviewImage.setParent(this);
                    if (children == null) children = new ArrayList();
                    children.add(currentPreviewImage);
                }
            } else Debug.out(this,"duplicate image");
        } catch (Exception e) {
            throw new SkinAppException("Adding component to componentgroup  failed : "
                                       + e.getMessage());
        }
    }
    
    public static  String getLoc_ID(String title)
    {
    	// The tag match is case-sensitive; e.g. "Clock<loc_id>qtn_clock</loc_id>" yields
    	// "qtn_clock", a title without the tag yields "default", and with no "</" after the tag
    	// the rest of the title is returned.
    	String loc_id = "loc_id";
    	String casesensitive_loc_id = "<"+loc_id+">";
		  String ID = "default";
		  int start=title.indexOf(casesensitive_loc_id);
		  if (start!=-1)
		  {
			  String[] temp = title.substring(start+casesensitive_loc_id.length()).split("</");
			  ID =temp[0];
		  }
		  	return ID;
    }
    
    public List getGalleryImages() throws SkinAppException {
        try {
            galleryChildren = new ArrayList();
            PreviewImage currentPreviewImage = null;
            List list = getChildren();
            for (int i = 0; i < getChildren().size(); i++) {
                currentPreviewImage = (PreviewImage)list.get(i);
                // Matches are inserted at index 0, so the result lists gallery images in reverse
                // child order.
                if (currentPreviewImage != null && currentPreviewImage.getAttributeValue("gallery").equalsIgnoreCase("true"))
                    galleryChildren.add(0,currentPreviewImage);
            }
            return galleryChildren;
        } catch (Exception e) {
            throw new SkinAppException("getGalleryChildren failed : " + e.getMessage());
        }
    }
    
    public List getPreviewImages() throws SkinAppException {
        return getPreviewImages(true);
    }
    
    /**
     * With skip true every non-null child is returned; with false only those whose "preview"
     * attribute is "true", ignoring case.
     */
    public List getPreviewImages(boolean skip) throws SkinAppException {
        try {
            previewChildren = new ArrayList();
            PreviewImage currentPreviewImage = null;
            List list = getChildren();
            for (int i = 0; i < getChildren().size(); i++) {
                currentPreviewImage = (PreviewImage)list.get(i);
                if (currentPreviewImage != null) {
		    if(skip){
			previewChildren.add(currentPreviewImage);
		    } else if (currentPreviewImage.getAttributeValue("preview").equalsIgnoreCase("true"))
			previewChildren.add(currentPreviewImage);
		}
            }
            
            return previewChildren;
        } catch (Exception e) {
            throw new SkinAppException("getPreviewChildren failed : " + e.getMessage());
        }
    }
    
    /**
     * Returns the position of the filename match within the preview-flagged list, not within all
     * children, or -1 if none matches; e.g. if only the second and fourth children are flagged and
     * the fourth matches, the result is 1.
     */
    public int whichPreviewImage(String imageid) throws SkinAppException {
        try {
            previewChildren = new ArrayList();
            PreviewImage currentPreviewImage = null;
            List list = getPreviewImages(false);
            for (int i = 0; i < list.size(); i++) {
		currentPreviewImage = (PreviewImage)list.get(i);
                if (currentPreviewImage != null) {
			if (currentPreviewImage.getAttributeValue("filename").equalsIgnoreCase(imageid))	{
				return i;
			}
                }
            }
            
            return -1;
        } catch (Exception e) {
            throw new SkinAppException("isPreviewChildren failed : " + e.getMessage());
        }
    }    
    
    /**
     * Only the first child whose filename equals tag ignoring case decides the answer: true when
     * its attribute s is "true", false otherwise; with no filename match the result is false.
     */
    public boolean isPreviewImage(String s,String tag) throws SkinAppException {
        try {
            previewChildren = new ArrayList();
            PreviewImage currentPreviewImage = null;
            List list = getChildren();
            for (int i = 0; i < getChildren().size(); i++) {
                currentPreviewImage = (PreviewImage)list.get(i);
                if (currentPreviewImage != null) {
			if (currentPreviewImage.getAttributeValue("filename").equalsIgnoreCase(tag))
				if (currentPreviewImage.getAttributeValue(s).equalsIgnoreCase("true"))
					return true;
				else
					return false;
                }
            }
            
            return false;
        } catch (Exception e) {
            throw new SkinAppException("isPreviewChildren failed : " + e.getMessage());
        }
    }    
        
}
