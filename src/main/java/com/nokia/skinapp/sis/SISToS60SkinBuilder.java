package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.toolbox.Mask;

import java.awt.Color;
import java.util.Map;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Fills an S60Skin from parsed skin chunks. Target is always cast to S60Skin, and each Vector
 * element is a Map keyed by field name, e.g. "IMAGE" or "COLORRGB".
 */
public class SISToS60SkinBuilder implements SISToS60SkinBuilderBase {
    
    /**
     * Entity ids whose hard mask file is rewritten inverted on disk after loading.
     * isInvertionNeeded matches them ignoring case.
     */
    private String [] specialHardMasks = {"qsn_cp_clock_analogue_border_num","qsn_cp_clock_digital_one","qsn_cp_clock_digital_two","qsn_cp_clock_digital_three","qsn_cp_clock_digital_four","qsn_cp_clock_digital_five","qsn_cp_clock_digital_six","qsn_cp_clock_digital_seven","qsn_cp_clock_digital_eight","qsn_cp_clock_digital_nine","qsn_cp_clock_digital_colon","qsn_cp_clock_digital_stop"};
    /** Creates a new instance of SISToS60SkinBuilder */
    public SISToS60SkinBuilder() {
    }
    
    /**
     * Method is used as a placeholder only.
     */
    public void updateInformationChunkData(Object target, Vector chunkData){
        try {
            for(int i=0; i<chunkData.size(); i++) {
                Map informationChunkData = (Map)chunkData.elementAt(i);
            }
        } catch(Exception e) {
        }
    }
    
    /**
     * Sets various skin names on S60Skin object
     */
    public void updateNameChunkData(Object target, Vector chunkData){
        // The cast is outside the try, so a target of another type throws ClassCastException to
        // the caller.
        S60Skin skin = (S60Skin)target;
        try {
            for(int i=0; i<chunkData.size(); i++) {
                Map nameChunkData = (Map)chunkData.elementAt(i);
                Integer language = (Integer)nameChunkData.get("LANGUAGE");
                String skinName = (String)nameChunkData.get("NAME");
                // A missing LANGUAGE throws inside the loop, which ends it silently. Names set by
                // earlier entries stay, and later entries are not applied.
                skin.setLangName (language.intValue(), skinName);
            }
        } catch(Exception e) {
        }
    }
    
    /**
     * Nothing to do here, as there is no representative field in model.
     */
    public void updateLanguageOverrideChunkData(Object target, Vector chunkData){
        if(target == null || chunkData == null)
            return;
        
    }
    
    /**
     * Nothing to do here, as there is no representative field in model.
     */
    public void updateWallpaperChunkData(Object target, Vector chunkData){
        if(target == null || chunkData == null)
            return;
    }
    
    
    /**
     * Iterate over all file name ids and do nothing with them.
     */
    public void updateFileNameChunkData(Object target, Vector chunkData){
        try {
            for(int i=0; i<chunkData.size(); i++) {
                Map fileNameChunkData = (Map)chunkData.elementAt(i);
            }
        } catch(Exception e) {
        }
    }
    
    /**
     * Iterates over all bitmap items. Each data element represents an image which is described by given parameters,
     * like filename, MASKIMAGE, SKNBINARYID etc.
     */
    public void updateBitmapItemChunkData(Object target, Vector chunkData){
        SkinnableEntity skinnableEntity = null;
        SkinImage entityImage = null;
        try {    
            // An exception in one item is logged and only that item is skipped.
            S60Skin skin = (S60Skin)target;
            for(int i=0; i<chunkData.size(); i++) {
              try {
                Map bitmapItemChunkData = (Map)chunkData.elementAt(i);
                entityImage = new SkinImage();
                String imageFileName = (String)bitmapItemChunkData.get("IMAGE"); //IMAGE
                String maskImageFilename = (String)bitmapItemChunkData.get("MASKIMAGE"); //MASKIMAGE
                String entityId = (String)bitmapItemChunkData.get("SKNBINARYID"); //SKNBINARYID
                // Items without SKNBINARYID cannot be matched to an entity and are skipped.
                if(entityId == null)
                    continue;
                // Strips the ".bmp" text so the id matches entity ids, e.g. "qsn_bg.bmp" becomes
                // "qsn_bg".
                entityId = entityId.replaceAll(".bmp", "");
                
                // An item without IMAGE changes nothing in the model, even if it has a mask or
                // flags.
                if(imageFileName != null) {
                    entityImage.setAttribute("filename", imageFileName);
                    if(maskImageFilename != null) {
                        entityImage.setAttribute("hardmask", maskImageFilename);
                    }
                    Integer imageFlags = null;
                    if(bitmapItemChunkData.containsKey("ATTRIBUTEFLAGS"))
                        imageFlags = (Integer)bitmapItemChunkData.get("ATTRIBUTEFLAGS");
                    
                    // Flag bits: 1 coordinates, 4 stretch, 8 tile, 0x10 alignment. E.g. flags 0x15
                    // saves coordinates, stretch and alignment but not tile.
                    int flags = 0;
                    if(imageFlags != null) {
                        flags = imageFlags.intValue();
                        if(((flags & 4) > 0)) // stretch flag
                            entityImage.setAttribute("stretch", "true");
                        if(((flags & 8) > 0)) // tile flag
                            entityImage.setAttribute("tile", "true");
                        // Alignment is read only when bit 0x10 is set and ALIGNMENT is present.
                        if(((flags & 0x10) > 0)) { //if image is aligned then save it's alignment data
                            Integer align = null;
                            if(bitmapItemChunkData.containsKey("ALIGNMENT")) {
                                align = (Integer)bitmapItemChunkData.get("ALIGNMENT");
                                entityImage = setAlignment(entityImage, align); // save other align data
                            }
                        }
                        if(((flags & 1) > 0)) { // save coordinates
                            Integer coordX = null;
                            Integer coordY = null;
                            // Each coordinate is stored on its own, so an item may carry entity_x
                            // without entity_y.
                            if(bitmapItemChunkData.containsKey("COORDX")) {
                                coordX = ((Integer)bitmapItemChunkData.get("COORDX"));
                                entityImage.setAttribute("entity_x", coordX.toString());
                            }
                            if(bitmapItemChunkData.containsKey("COORDY")) {
                                coordY = ((Integer)bitmapItemChunkData.get("COORDY"));
                                entityImage.setAttribute("entity_y", coordY.toString());
                            }
                        }
                    }
                    // Unknown ids are only logged; the built image is dropped.
                    skinnableEntity = skin.getSkinnableEntity(entityId);
                    if(skinnableEntity != null) {
                        if(imageFileName != null) {
                            skinnableEntity.setActualImage(entityImage);
                            skinnableEntity.setSelection(true);
                            // Only the clock entities listed in specialHardMasks that come with a
                            // mask get their mask file inverted.
                            if ((maskImageFilename != null)&&(isInvertionNeeded(entityId))) {
                                doMaskInvertion (target,entityId);
                            }
                        }
                    } else {
                        Debug.out(this, "SkinnableEntity is null for id:" + entityId);
                    }
                }
              } catch(Exception e) {
                Debug.out("Bitmap item corrupted" + e.getMessage());
              }
            }
        } catch(Exception e) {
            Debug.out("Bitmap item corrupted" + e.getMessage());
        }
    }
    
    /**
     * Saves color table data. Each color table data item consists of all set colors from
     * color groups to which are linked as well.
     */
    public void updateColorTableItemChunkData(Object target, Vector chunkData){
        SkinnableEntity skinnableEntity = null;
        // Position j of COLORRGB sets the entity colorIDs[j], so the input order must follow this
        // list.
        String colorIDs[] = {  
            "qsn_component_colors_cg1","qsn_component_colors_cg2","qsn_component_colors_cg3",
            "qsn_component_colors_cg4","qsn_component_colors_cg5","qsn_component_colors_cg6a",
            "qsn_component_colors_cg6b","qsn_component_colors_cg7","qsn_component_colors_cg8",
            "qsn_component_colors_cg9","qsn_component_colors_cg10","qsn_component_colors_cg11",
            "qsn_component_colors_cg12","qsn_component_colors_cg13","qsn_component_colors_cg14",
            "qsn_component_colors_cg15","qsn_component_colors_cg16","qsn_component_colors_cg17", "qsn_component_colors_cg18",
            "qsn_component_colors_cg19","qsn_component_colors_cg20","qsn_component_colors_cg21", "qsn_component_colors_cg22",
            
            "qsn_component_colors_cg23","qsn_component_colors_cg24"
        };
        // Items without COLORRGB are skipped and colours beyond the id list are ignored. Any other
        // exception ends the loop and is logged, leaving colours set so far in place.
        try {
            S60Skin skin = (S60Skin)target;
            for(int i=0; i<chunkData.size(); i++) {
                Map colorTableItemChunkData = (Map)chunkData.elementAt(i);
                String mbmFileID = (String)colorTableItemChunkData.get("FILENAMEID"); //FILENAMEID
                if(mbmFileID != null){
                    int[] colors = (int[])colorTableItemChunkData.get("COLORRGB"); // array of int, each 'colorXX.mbm' has specific color
                    int[] cgIndex = (int[])colorTableItemChunkData.get("COLORINDEX"); // Index of color used as set (by nokia etc) in this case it's redundant
                    if (colors == null) continue;
                    for(int j=0; j<colors.length && j<colorIDs.length; j++){
                        skinnableEntity = skin.getSkinnableEntity(colorIDs[j]);
                        if(skinnableEntity != null) {
                            // Color(int) takes the low 24 bits as 0xRRGGBB and ignores the top
                            // byte.
                            Color color = new Color(colors[j]);
                            int blue = color.getBlue();
                            int green = color.getGreen();
                            int red = color.getRed();
                            String bBlue = "";
                            String bGreen = "";
                            String bRed = "";
                            // Each component is padded to two hex digits, e.g. 10 becomes "0a".
                            if (blue < 16) {
                                bBlue = "0"+ Integer.toHexString(blue);
                            } else {
                                bBlue = Integer.toHexString(blue);                                
                            }
                            if (green < 16) {
                                bGreen = "0"+ Integer.toHexString(green);
                            } else {
                                bGreen = Integer.toHexString(green);                                
                            }
                            if (red < 16) {
                                bRed = "0"+ Integer.toHexString(red);
                            } else {
                                bRed = Integer.toHexString(red);                                
                            }
                            // Stored in blue-green-red order: 0x123456 (red 0x12, green 0x34, blue
                            // 0x56) becomes "0x563412".
                            String colorValue = "0x" + bBlue+bGreen+bRed;
                            skinnableEntity.setAttribute("defaultcolour_rgb",colorValue);
                            skinnableEntity.setSelection(true);
                        } else {
                            Debug.out(this, "SkinnableEntity is null for id:" + colorIDs[j]);
                        }
                    }
                }
            }
        } catch(Exception e) {
            Debug.out(this, "Color table item corrupted" + e.getMessage());
        }
    }
    
    /**
     * Nothing to do here, as there is no representative object in model.
     */
    public void updateImageTableItemChunkData(Object target, Vector chunkData){
        if(target == null || chunkData == null)
            return;
    }
    
    /**
     * Nothing to do here, as there is no representative object in model.
     */
    public void updateBitmapAnimationItemData(Object target, Vector chunkData){
        if(target == null || chunkData == null)
            return;
    }
    
    /**
     * Nothing to do here. At least for now.
     */
    public void updateSkinDescriptorData(Object target, Map skinDescriptor){
        if(target == null || skinDescriptor == null)
            return;
    }
    
    
    /**
     * Sets alignment property on SkinImage model object. The list of possible alignments
     * is as follows : {"tl","tr","bl","br","cc"}. flags data has following alignment data:
     * TOP =1, BOTTOM = 2, VCENTER = 4, LEFT = 8, RIGHT = 16, HCENTER = 32.
     * Note that VCENTER u HCENTER are only used to verticaly u horisontaly centralize.
     * Valid for bitmaps only.
     */
    private SkinImage setAlignment (SkinImage entityImage,Integer _flags){
        // Builds vertical then horizontal letter and keeps the pair only if it is in validAligns.
        // E.g. flags 9 (TOP|LEFT) gives "tl", flags 0x24 gives "cc", but 0x21 gives "tc" and sets
        // nothing.
        String vAlign = "";
        String hAlign = "";
        String [] validAligns = {"tl","tr","bl","br","cc"};
        int flags = _flags.intValue();
        if ((flags & 0)> 0) {
            return  entityImage;
        }
        // When several vertical bits are set, TOP wins over BOTTOM, which wins over VCENTER; the
        // horizontal bits follow the same order.
        if ((flags & 1)> 0) {
            vAlign = "t";
        } else if ((flags & 2)> 0) {
            vAlign = "b";
        } else if ((flags & 4)> 0) {
            vAlign = "c";
        }
        if ((flags & 8)> 0) {
            hAlign = "l";
        } else if ((flags & 0x10)> 0) {
            hAlign = "r";
        } else if ((flags & 0x20)> 0) {
            hAlign = "c";
        }
        String align = vAlign + hAlign;
        // A single-axis value such as "t" never matches validAligns, so no align attribute is set.
        if (!(align.equals(""))) {
            boolean isValid = false;
            for (int i=0; i < validAligns.length; i++) {
                if (align.equals(validAligns [i])) isValid = true;
            }
            if (isValid) {
                entityImage.setAttribute("align", align);
            }
        }
        return (entityImage);
    }
    
    /**
     * Indicates whether manual maskimange invertion is needed (for ceratain qsn_cp_clock items)
     */
    private boolean isInvertionNeeded (String searchPattern){
        for (int i=0; i<(specialHardMasks.length); i++) {
            if(searchPattern.equalsIgnoreCase(specialHardMasks [i])) return true;
        }
        return false;
    }
    
    /**
     * Loads the entity's hard mask relative to the skin directory, inverts the single-band mask
     * and overwrites the same file as BMP. Failures are only logged.
     */
    private void doMaskInvertion (Object target,String entityId){
        try {
            S60Skin skin = (S60Skin)target;
            SkinnableEntity skinnableEntity = skin.getSkinnableEntity(entityId);
            if (skinnableEntity == null) return;
            if (skinnableEntity != null){               
                String maskFileName = skinnableEntity.getImage().getAttribute("hardmask");
                maskFileName = SkinAppUtils.makeAbsolutePath(skin.getSkinDir(), maskFileName);
                RenderedOp imageFile = JAI.create ("fileload", maskFileName);
                if (imageFile != null) {
                    PlanarImage inverted = Mask.invertSingleBandMask (imageFile);
                    if (inverted != null) {
                        inverted = PlanarImage.wrapRenderedImage (inverted.getAsBufferedImage ());
                    }
                    imageFile.dispose ();
                    if (inverted != null) {
                        // A null result from saveAsBMP is taken as a failed write.
                        if (SkinappJaiUtil.saveAsBMP (inverted,maskFileName) == null){
                            Debug.out(this, " Invertion of mask fails for " + entityId);
                        } 
                    }   
                }
            }
        } catch (Exception e) {
            Debug.out(this, " Exception in doMaskInvertion " + e.getMessage());
        }
    }
    
}
