package com.nokia.skinapp.jaiscrolls;

/**
 * Receives the clicks on the items of an image list (ComponentList, ElementList).
 * listName is the name the list was built with, index the position of the item.
 */
public interface MouseAction {

    /**
     * An item of the list was selected with a single click.
     */
    public void singleClick(String listName, int index);

    /**
     * An item of the list was double clicked.
     */
    public void doubleClick(String listName, int index);
}
