/*
 * Declares the callbacks that write each kind of parsed skin package chunk into a target model
 * object; the chunk callbacks take the target and a Vector of chunk records.
 */
package com.nokia.skinapp.sis;

import java.util.Map;
import java.util.Vector;

public interface SISToS60SkinBuilderBase {

    public void updateInformationChunkData(Object target, Vector chunkData);
    public void updateNameChunkData(Object target, Vector chunkData);
    public void updateLanguageOverrideChunkData(Object target, Vector chunkData);
    public void updateWallpaperChunkData(Object target, Vector chunkData);
    public void updateFileNameChunkData(Object target, Vector chunkData);
    /**
     * In the shown builder, target must be an S60Skin and each Vector element is a Map keyed by
     * field names such as IMAGE or SKNBINARYID.
     */
    public void updateBitmapItemChunkData(Object target, Vector chunkData);
    public void updateColorTableItemChunkData(Object target, Vector chunkData);
    public void updateImageTableItemChunkData(Object target, Vector chunkData);
    public void updateBitmapAnimationItemData(Object target, Vector chunkData);
    /**
     * Takes one descriptor Map rather than a Vector of records.
     */
    public void updateSkinDescriptorData(Object target, Map skinDescriptor);

}
