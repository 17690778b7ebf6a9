/*
 * Implementers receive, through load, a folder and the file names selected in it.
 */
package com.nokia.skinapp.browser.filebrowser;

import java.util.EventListener;

public interface  ListSelectListener extends EventListener{

public void load(ListSelectEvent a);

}
