/*
 * Carries a folder and the file names selected in it to ListSelectListener.load, as an ActionEvent
 * with id 128 and the given command.
 */
package com.nokia.skinapp.browser.filebrowser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.Serializable;

public class ListSelectEvent extends ActionEvent implements Serializable{

String[] fileList;
File path;

public ListSelectEvent(Object source, String command, File path, String[] files) {
    super(source, 128, command);
    this.path = path;
    fileList = files;
}
public String[] getFileList(){ return fileList;}
public File getPath(){return path;}
}
