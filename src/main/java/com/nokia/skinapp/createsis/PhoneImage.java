package com.nokia.skinapp.createsis;

import java.io.File;

/**
 *An instance of this class encapsulates the information related with
 *an image residing in an phone skin. Also provides methods to access the private data.
 *
 */


class PhoneImage {
    
    
    private String imageFile;
    
    private String phoneImageName;
    
    private int origin_x;
    
    private int origin_y;
    
    private int width;
    
    private int height;
    /**
     * Constructor.
     * @param imageFile String image file.
     * @param phoneImageName Name given to the image.
     * @param origin_x x position of the encapsulated image in the phone skin.
     * @param origin_y y position of the encapsulated image in the phone skin.
     * @param width width of the encapsulated image in the phone skin.
     * @param height height of the encapsulated image in the phone skin.
     */
    PhoneImage(String imageFile, String phoneImageName, int origin_x, int origin_y,
    int width, int height) {
        // imageFile must not be null. equals and PhoneImageManager both build a File from it, and
        // new File(null) throws NullPointerException.
        this.imageFile = imageFile;
        this.phoneImageName = phoneImageName;
        this.origin_x = origin_x;
        this.origin_y = origin_y;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Returns the image file of the encapsulated image.
     *
     * @return The image file string object.
     */
    public String getImageFile() {
        return imageFile;
    }
    
    /**
     * Returns the phone image name of the encapsulated image.
     *
     * @return The phone image name string object.
     */
    public String getPhoneImageName() {
        return phoneImageName;
    }
    
    /**
     * Returns the x position in the phone skin of the encapsulated image. 
     * @return	The int value of x coordinate.
     */
    public int getOrigin_x() {
        return origin_x;
    }
    
    /**
     * Returns the y position in the phone skin of the encapsulated image.
     * 
     * @return The int value of the y coordinate.
     */
    public int getOrigin_y() {
        return origin_y;
    }
    
    /**
     * Set the width of the encapsulated image.
     *
     */
    protected void setWidth(int w){
        // Width and height take part in equals. Changing them after the image is stored in
        // PhoneImageManager changes which later lookups match it.
        this.width=w;
    }
    /**
     * Get the width of the encapsulated image.
     *
     */
    protected int getWidth(){
        return this.width;
    }
    /**
     * Set the height of the encapsulated image.
     *
     */
    protected void setHeight(int h){
        this.height=h;
    }
    /**
     * Get the height of the encapsulated image.
     *
     */
    protected int getHeight(){
        return this.height;
    }
    
    /**
     * Utility method to check whether current phone image object and given phone image
     * object encapsulate the same type of information or not.
     * @param o The object to compare with the current instance.
     * @return True on success, False otherwise.
     */
    public boolean equals(Object o) {
        
        // Equality covers the file, the origin and the size. phoneImageName takes no part, so two
        // images that differ only in name are equal.
        if (o == null) {
            return false;
        }
        
        if (!(o instanceof PhoneImage)) {
            return false;
        }
        
        PhoneImage phoneImage = (PhoneImage)o;
        
        // Paths are compared with java.io.File.equals, which compares the path strings and not the
        // files on disk. A relative and an absolute path to the same file therefore count as
        // different images.
        if (! new File(this.imageFile).equals(new File(phoneImage.getImageFile()))) {
            return false;
        }else {
            if (origin_x != phoneImage.getOrigin_x()) {
                return false;
            }else {
                if (origin_y != phoneImage.getOrigin_y()) {
                    return false;
                }else {
                    if (width != phoneImage.getWidth()) {
                        return false;
                    }else {
                        if (height != phoneImage.getHeight()) {
                            return false;
                        }
                    }
                }
            }
        }
        
        return true;
    }
    
}
