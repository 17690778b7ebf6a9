package com.nokia.skinapp.creator;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * Lets the checkout dialog, its tool bar and the fix list window (package checkout) drive the
 * editor panel.
 */
public interface ICheckoutListener
{
    /**
     * Returns the window listing the items to fix (a checkout.FixListWindow), null if none.
     */
    JInternalFrame getFixWindow();

    /**
     * Shows the element with the given id in the editing area.
     */
    void updateEAWithElement(String entityId);

    /**
     * Closes the checkout dialog.
     */
    void closeCheckOut();

    /**
     * Refreshes the component and element lists of the editor panel.
     */
    void refreshEditorPanel();

    /**
     * Shows the first element to fix of the component with the given id.
     */
    void updateEAWithComp(String elementId);

    /**
     * Marks the given entities (ids) to fix and shows the first of them.
     */
    void updateTaskArea(List idList);

    /**
     * Marks the elements of the given components (ids) to fix, as updateTaskArea does.
     */
    void updateTAWithCompList(List list);

    /**
     * Closes the fix list window.
     */
    void closeFixWindow();
}
