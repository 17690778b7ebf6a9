/*
 * Reads one skin file into a new S60Skin and registers it in a shared skin list and file-name map.
 * The constructor stores its arguments and then calls run directly, so all the work happens on the
 * caller's thread before construction returns. run finds the skin directory with getSkinDir and
 * has a fresh SkinReader fill the skin. It then appends the skin to skinList and maps the skin
 * name plus skinExtension to the skin file's name.
 */
package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.parser.SkinReader;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class SkinBuilderThread {
    /** dir name, full path*/
	private String fName = null;

	private String skinExtension = null;
	
	 /** skin File ,constructed from the skin file name */
    private File skinFile = null;

    private String skinDir = null;

    /*vector of skin, of type S60Skin */
    private Vector skinList = null;

    private Hashtable fileNameMap = null;

    private S60Skin skin = null;

    private SkinReader reader = null;

    protected SkinBuilderThread(String name, S60Skin skin, SkinReader reader,
            Vector skinList, Hashtable fileNameMap, String skinExtension, File file) {
        fName = name;
        this.skinExtension = skinExtension;
        this.skinFile = file;
        this.skin =skin;
        this.reader = reader;
        this.skinList = skinList;
        this.fileNameMap =fileNameMap;
  
        // This is a plain method call, so no separate thread is started.
        run();
    }

    public void run() {

        try {
            // A fresh skin and reader replace the ones passed in. If reading throws, the trace is
            // printed and nothing is added to the list or the map.
            skin = new S60Skin();
            skinDir = getSkinDir(fName);
            skin.setSkinDir(skinDir);
            reader = new SkinReader();
            reader.setSkinFile(fName);
            reader.buildLeanInfo(skin);

            skinList.addElement(skin);
            fileNameMap.put(skin.getName() + skinExtension, skinFile
                    .getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
       
    }
    
    /**
     * The directory is everything before the last separator. For example, "/skins/a/skin.xml"
     * gives "/skins/a" where the separator is "/". With no separator, the previous skinDir is
     * returned, which is null at first.
     */
    public String getSkinDir(String name) {
        int index = name.lastIndexOf(File.separator);
        if (index != -1) {
            skinDir = name.substring(0, index);
        }
        return skinDir;
    }
}
