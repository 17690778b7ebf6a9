package com.nokia.skinapp.editingarea;

/**
 * This interface forces the implementing classes to implement a single method
 * called fileChanged() . This is used to notify changes to the watched
 * file.
 * 
 * 
 */
public interface FileChangeListener {

    /**
     * This method is called when the <i>event</i> occurs for the objects that
     * have added themselves to list of <i>FileChangeListeners.</i>
     */
    public void fileChanged(String fn);
}
