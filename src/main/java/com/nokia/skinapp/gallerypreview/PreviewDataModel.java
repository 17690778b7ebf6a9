/*
 * Keeps preview images in insertion order as a Vector of PlanarImageOb, alongside a parallel list
 * of their ID strings. The order of that ID list marks the selection, with the last ID being the
 * selected one. add appends to both lists, setSelected reorders only the IDs, and scaleImages
 * moves one image and its ID to the end before rescaling every image by its position.
 */
package com.nokia.skinapp.gallerypreview;

import java.util.List;
import java.util.Vector;

/**
 * Class which maintains the order of the images.
 *
 */

class PreviewDataModel extends Vector{
    /**
     * Holds IDs in the order add, setSelected and scaleImages leave them; PreviewAnimation walks
     * this list to pick which image to draw.
     */
    private List selectedVector = new Vector(0);
    private PlanarImageOb imageob = null;
    private String selectedImageID = null;
    private int scale = 0;

    public void add(PlanarImageOb pimage,String id)
    {
        super.add(pimage);
        selectedVector.add(id);
    }

    public void scaleImages(int selectedIndex)
    {
        int size = selectedVector.size();
        for (int i = 0; i < size;i++){
            // Only the first ID that matches the image at selectedIndex is removed.
            if (((String)selectedVector.get(i)).equals(((PlanarImageOb)super.get(selectedIndex)).getID())){
                selectedImageID = (String)selectedVector.remove(i);
                break;
            }
        }
        // Removing and re-adding moves both the image and its ID to the end, so the chosen image
        // becomes last in each list.
        imageob = (PlanarImageOb)super.remove(selectedIndex);
        add(imageob,selectedImageID);
        // Walking from the end, the last image gets 200, the three before it get 100 and the rest
        // get 50; with six images, position 6 gets 200, positions 5 to 3 get 100 and positions 2
        // to 1 get 50.
        for(int i = super.size();0<i;i--){
            imageob = (PlanarImageOb)super.get(i-1);
            if (i == super.size()){
                scale=200;
            }else if((i != super.size()) && i>super.size()-4){
                scale=100;
            }else{
                scale=50;
            }
            imageob.setScale(scale);
            // Each scaled image is recentred on the midpoint of its x, y, width and height.
            int midPointX = imageob.getX() + imageob.getWidth() / 2;
            int midPointY = imageob.getY() + imageob.getHeight() / 2;
            imageob.setX(midPointX - (imageob.getImage().getWidth()/2));
            imageob.setY(midPointY - (imageob.getImage().getHeight()/2));
        }
    }

    public void setSelected(int selectedIndex){
        // Moves the ID at selectedIndex to the end without reordering the images themselves.
        selectedImageID = (String)selectedVector.remove(selectedIndex);
        selectedVector.add(selectedImageID);
    }

    public int getSelectedIndex(){
        // Returns -1 when the model is empty.
        return (selectedVector.size() - 1);
    }

    /**
     * Returns the model's own list, not a copy.
     */
    public final List getSelectedVector(){
        return selectedVector;
    }

    public PlanarImageOb getPlanarImageOb(String imageID){
        // Scans linearly by ID and returns null when no image matches.
        int size = super.size();
        for (int i = 0; i < size;i++){
            if (imageID.equals(((PlanarImageOb)super.get(i)).getID())){
                return ((PlanarImageOb)super.get(i));
            }
        }
        return null;
    }
}
