package com.nokia.skinapp.gallerypreview;

import java.awt.Point;

/**
 * Interface for ScrollControl
 *
 */
public interface ScrollController {
    /**
     * Set the pan offset of the image.
     */
    public void setPanOffset(Point panOffset);

    /**
     * Return the current pan offset
     */
    public Point getPanOffset();

    /**
     *Starts scrolling the image.Called when mouse is pressed.
     *@param x the x co-ordinate of the mouse pointer.
     *@param y the y co-ordinate of the mouse pointer.
     */
    public void startScroll(int x,int y);

    /**
     *Scrolls the image.Called when mouse is dragged.
     *@param x the x co-ordinate of the mouse pointer.
     *@param y the y co-ordinate of the mouse pointer.
     */
    public void scroll(int x,int y);

    /**
     *Stops scrolling the image.Called when mouse is released.
     *@param x the x co-ordinate of the mouse pointer.
     *@param y the y co-ordinate of the mouse pointer.
     */
    public void stopScroll(int x,int y);

    /**
     *Handles double click of the mouse.
     *@param x the x co-ordinate of the mouse pointer.
     *@param y the y co-ordinate of the mouse pointer.
     */
    public void mouseClick(int x, int y);

}
