package com.nokia.skinapp.editingarea;

/**
 * This interface forces controller to implement methods required for ScrollGUI
 * object.
 * 
 * 
 */

public interface ScrollController {

    // starts dragging
    void startScroll(int x, int y);

    // a dragging movement happened
    void scroll(int x, int y);

    // dragging was ended
    void stopScroll(int x, int y);

    // Updates the browser
    void updateBrowser(int x, int y);

    // Launches the Paint Interface
    void launchPaint(int x, int y, boolean b);

    // Sets the current coordinates of the Mouse
    void mouseMove(int x, int y);

    // comes to know if there is mouse over
    void mouseOver();

    // returns whether a key is pressed
    boolean isKeypressed();
    
    // Operation to be performed when the zoom operation
    // is selected from the model.
    void zoomOperation();
    
    public boolean isMirrorOn();

}
