package com.nokia.skinapp.taskarea;

import java.awt.Point;

/**
 * Interface defines the events for scrolling the map.
 */
public interface ScrollController {
    
    /**
     * Sets the panning offset.
     * @param panOffset pan offset
     */
    void setPanOffset(Point panOffset);
    
    /**
     * Returns the panning offset.
     * @return panning offset
     */
    Point getPanOffset();
    
    /**
     * Must be called when scroll of left mouse button action is started.
     */
    void startScroll(int x, int y);
    
    /**
     * Must be called when the mouse is dragged while scroll of left mouse button action is active.
     */
    void scroll(int x, int y);
    
    /**
     * Must be called when scroll of left mouse button action is stopped.
     */
    void stopScroll(int x, int y);
    
    /**
     * Must be called when mouse (click) action is done.
     * @param x x coordinate
     * @param y y coordinate
     * @param clickCount clickCount
     */
    void mouseClick(int x, int y, int clickCount);
    
}
