package com.nokia.skinapp.creator;

import com.nokia.skinapp.model.SkinBasicData;

/**
 *
 * This interface defines the methods for exchanging the information between
 * the SkinBrowserPanel and the SkinEditPanel.
 *
 */
public interface BrowserToEditor
{
    /**
     * skinPath names the skin whose image the editor panel should load.
     */
    public void updateImageEditor (String skinPath);
    /**
     * saveData chooses whether newData is stored when the editor components are saved.
     */
    public void saveEditorComponents (SkinBasicData newData, boolean saveData);
}
