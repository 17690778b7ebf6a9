package com.nokia.skinapp.createsis;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *This class takes care of warehouse of PhoneImage objects used by the skin. There should not
 *be any duplication allowed among the PhoneImage objects in the given skin. This class helps the
 *SkinParser class to take decisions about the Phone Image duplication.
 *
 */

class PhoneImageManager {
    //phoneImages is the hash table of lists of phone images. This map takes image file name as
    //key to a list of phone image objects.
    Map phoneImages;
    
    /**
     * Default Constructor.
     *
     */
    PhoneImageManager(){
        phoneImages = new HashMap();
    }
    
    /**
     * Adds the given PhoneImage to the manager. If a similar PhoneImage object is available already then
     * it will not be added again.
     * @param phoneImage	The phone image to add to the manager.
     */
    public void addImage(PhoneImage phoneImage){
        
        // A duplicate is anything PhoneImage.equals accepts, so a second image with the same file
        // and geometry is dropped without notice. Callers must pass a non-null image, because
        // getImageFile is called on it.
        PhoneImage matchedImage = getMatchedImage(phoneImage);
        
        if(matchedImage == null){
            
            // The key must be built the same way as in getMatchedImage, with getAbsolutePath. With
            // any other form the stored list is never found again.
            String canonicalPathName = new File(phoneImage.getImageFile()).getAbsolutePath();
            //To check whether there is another phone image encapsulating the same image file.
            List phoneImageList = (List)phoneImages.get(canonicalPathName);
            
            if(phoneImageList == null){
                //if there is no phoneImageList associated with phoneImage then new list is created and put
                //into the map.
                phoneImageList = new ArrayList();
                // The list goes into the map before the add, so the add below changes the list the
                // map already holds.
                phoneImages.put(canonicalPathName,phoneImageList);
            }
            //Anyway phoneImage is added to phoneImageList.
            phoneImageList.add(phoneImage);
        }
    }
    
    /**
     * Gets the matched(equivalant) phone image from the manager.
     * @param phoneImage The phone image object to compare.
     * @return PhoneImage The matched image on success, null otherwise.
     */
    public PhoneImage getMatchedImage(PhoneImage phoneImage) {
        // A null request matches nothing.
        if (phoneImage == null) {
            return null;
        }
        
        //matchedImage is the phone image equivalant to the given phone image.
        PhoneImage matchedImage = null;
        //List of phone images encapsulating the given phoneImage's image file.
        List phoneImageList = null;
        //The image file of the given phone image.
        
        String canonicalPathName = new File(phoneImage.getImageFile()).getAbsolutePath();
        phoneImageList = (List)phoneImages.get(canonicalPathName);
        //If phoneImageList is null then there is no matched image available.
        
        if(phoneImageList == null){
            return matchedImage;
        }
        else {
            int i = 0;
            // The scan is linear, and the first equal image in insertion order is returned.
            for (i=0 ; i<phoneImageList.size(); i++ ) {
                PhoneImage image  = (PhoneImage) phoneImageList.get(i);
                if (phoneImage.equals(image)) {
                    matchedImage = image;
                    return matchedImage;
                }
            }
        }
        //return matchedImage.
        return matchedImage;
    }
    
    
}
