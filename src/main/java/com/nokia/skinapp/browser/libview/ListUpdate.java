package com.nokia.skinapp.browser.libview;

/**
 * Callback through which list contents are pushed to the content pane.
 */
public interface ListUpdate{

    /**
      *It loads the selected icons form list to content pane.
      * @param contents String[]
      */
    public void updateList(String[] contents);

    /**
     * Takes no contents, so implementations supply their own data.
     */
    public void updateSisList();
}
