package com.nokia.skinapp.creator;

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
     * Saves the editor components; saveData also redraws the current element in the editing area.
     */
    public void saveEditorComponents (boolean saveData);
}
