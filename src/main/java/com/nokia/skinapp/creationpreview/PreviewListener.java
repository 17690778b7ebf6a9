package com.nokia.skinapp.creationpreview;

/**
 * Told when the close button of the preview panel (CreationScrollViewer) is pressed.
 */
public interface PreviewListener {

    /**
     * The user closed the preview panel.
     */
    void closePreview();
}
