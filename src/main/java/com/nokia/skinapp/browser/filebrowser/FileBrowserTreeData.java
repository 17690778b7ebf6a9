/*
 * Holds one file-browser tree node: the name it shows, a stored path and the icon drawn for it.
 * Class loading reads four shared icons (folder, plain file, .sis and .tdf) from BrowserProperty
 * paths and sets up a temporary image file name. setIcon picks one of the shared icons from a
 * name. setImage then replaces that icon with a small thumbnail, but only for image files.
 * setImage tells node kinds apart by object identity against the shared icons, so setIcon must run
 * before it.
 */
package com.nokia.skinapp.browser.filebrowser;

import com.nokia.skinapp.browser.BrowserFileFilter;
import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;

class FileBrowserTreeData{

    /**
     * Returned by toString, and setImage also loads it as the image file path, so it needs a full
     * path for thumbnails to appear.
     */
    private String nodeName = null;
    private ImageIcon nodeIcon = null;
    /**
     * Only stored and returned here; setImage does not read it.
     */
    private String nodePath = null;

    // 1. Get the File Roots (Drives on computer) in an array.
    // 2. Create custom icons for folder & file.
 private static final File [] roots = File.listRoots();
 /**
  * Each icon is created once per class and compared by reference in setImage and isDirIcon; a
  * failed read yields a blank 16x16 transparent icon instead.
  */
 private static ImageIcon dirIcon = createDirIcon();
 private static ImageIcon fileIcon = createFileIcon();
 private static ImageIcon sisIcon = createSISIcon();
 private static ImageIcon tdfIcon = createTDFIcon();

 /**
  * Lowercased to match setIcon, which lowercases the name, so "A.TDF" and "a.tdf" both match.
  */
 private static final String sknFileExtn = ".tdf".toLowerCase();
 private static final String sisFileExtn = ".sis".toLowerCase();
 /**
  * Static, so all nodes share it; setImage rewrites it after each large image it saves.
  */
 private static String tempFileName = null;

 static{
    // The property wins; if it is missing or empty, temp_image.bmp in the temporary directory is
    // used. Any exception is swallowed and leaves the field as it was.
    try{
     tempFileName = BrowserProperty.getProperties("BROWSER_TEMP_IMAGE_NAME");
     if (tempFileName == null || tempFileName.equals(""))
        tempFileName = SkinAppUtils.getTempDirectory() + File.separator + "temp_image.bmp";
    }catch(Exception e){}
 }


 //------------
 // Gets nodeName
 //------------
 public String getString(){return nodeName;}

 //------------
 // Sets nodeName
 //------------
 public void setString(String str){nodeName=str;}

 //------------
 // Gets nodePath
 //------------
 public String getPath(){return nodePath;}

 //------------
 // Sets nodePath
 //------------
 public void setPath(String str){nodePath=str;}

 //------------
 // Format the print string
 //------------
 public String toString(){return nodeName;}

 //------------
 // Sets the node icon
 //------------
 public void setIcon(String nodeName){

     // An empty name gets a fresh icon from an empty file name, which is none of the shared icons,
     // so setImage will still try to load it.
     if(nodeName.equals("")){
         nodeIcon = new ImageIcon("");
     }
     else if(nodeName.equals("folder")){
       nodeIcon = dirIcon;
     }
     else if(nodeName.toLowerCase().endsWith(sisFileExtn)){
       nodeIcon = sisIcon;
     }
     else if(nodeName.toLowerCase().endsWith(sknFileExtn)){
       nodeIcon = tdfIcon;
     }
     else{
       nodeIcon = fileIcon;
     }
 }

 //------------
 // Sets the actual image
 //------------
 public void setImage(){

     RenderedOp  rOp = null;
     Image image1 = null;
     String path = nodeName;
     try{
        // These reference checks keep the shared folder, .sis and .tdf icons unchanged.
        if (nodeIcon == sisIcon)
            return;
        if (nodeIcon == tdfIcon)
            return;
        if (nodeIcon == dirIcon)
            return;
        boolean resized = false;
        // Files that isImage rejects leave image1 null, so the early return below keeps the plain
        // file icon.
        if (BrowserFileFilter.isImage(path)){

            rOp = JAI.create("fileload", path);
            image1 = rOp.getAsBufferedImage();
            // A side over 300 pixels marks the scaled icon to be saved and reloaded as BMP below.
            if (image1.getHeight(null) > 300 || image1.getWidth(null) > 300)
                resized = true;
            
        }
        if(image1 == null){
            return;
        }
        else{
          // Images under 16 in both sides keep their size. Otherwise the longer side becomes 16
          // and the other is -1, which makes getScaledInstance keep the aspect ratio. Above a 5:1
          // integer ratio, the short side is fixed at 3. For example, 640x480 gives 640/480 = 1,
          // so the result is 16x12, and 800x100 gives 8 > 5, so the result is 16x3. A square image
          // takes the portrait branch and becomes 16x16.
          int width = image1.getWidth(null), height = image1.getHeight(null);
          if (width < 16 && height < 16){}
          else if (width > height){
                  if (width/height > 5)
                    height = 3;
                  else
                    height = -1;

                  width = 16;
          }
          else{//height =16
                  if (height/width > 5)
                    width = 3;
                  else
                    width = -1;
                  height = 16;
          }
          Image icon = image1.getScaledInstance(width, height, Image.SCALE_SMOOTH);
          if (resized) {
                 
                // tempFileName becomes its parent folder plus the name saveAsBMP returns, and that
                // file is loaded back as a BufferedImage. The next resized image is then written
                // to the new path.
                RenderedOp temp = JAI.create("awtimage", icon);
                String newName = SkinappJaiUtil.saveAsBMP(temp, tempFileName);
                tempFileName = new File(tempFileName).getParent() + File.separator + newName;
                rOp.dispose();
                rOp = JAI.create("fileload", tempFileName);
                icon = rOp.getAsBufferedImage();
                    
            }
         nodeIcon = new ImageIcon(icon);
        }
		image1.flush();
                image1 = null;
     }
     catch(Exception e){
       nodeIcon = new ImageIcon("");
     }
     finally{
       // Disposes whichever RenderedOp is current, including the one reloaded from the BMP.
       if (rOp != null)
           rOp.dispose();
     }
 }

 //-------------
 // Returns the node icon
 //-------------
 public ImageIcon getIcon(){
     return nodeIcon;
 }

 //-------------
 // Checks if dir icon
 //-------------
 boolean isDirIcon(){
     // True only when setIcon was given "folder", because the check is by reference.
     if(nodeIcon == dirIcon){ return true;}
     else return false;
 }

 ////////////////////////
 // Private Methods
 ////////////////////////

 //-------------
 // Sets the folder icon
 //-------------
 private static ImageIcon createDirIcon(){
     // Read failures are printed and a blank icon is used, so that class initialisation goes on.
     BufferedImage image = null;
     try{
       // ImageIO.read returns null when no reader fits the file, and the line below turns that
       // into a blank icon.
       image = javax.imageio.ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_FOLDER_ICON")));
     }catch(Exception e){e.printStackTrace();}
     return new ImageIcon(image == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : image);
 }

 //-------------
 // Sets the file icon
 //-------------
 private static ImageIcon createFileIcon(){
     BufferedImage image = null;
     try{
        image = javax.imageio.ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_FILE_ICON")));
     }catch(Exception e){e.printStackTrace();}
     return new ImageIcon(image == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : image);
 }

 //-------------
 // Sets the sis icon
 //-------------
 private static ImageIcon createSISIcon(){
     BufferedImage image = null;
     try{
        image = javax.imageio.ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_SIS16_ICON")));
     }catch(Exception e){e.printStackTrace();}
     return new ImageIcon(image == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : image);
 }

 //-------------
 // Sets the TDF icon
 //-------------
 private static ImageIcon createTDFIcon(){
     BufferedImage image = null;
     try{
        image = javax.imageio.ImageIO.read(new File(BrowserProperty.getProperties("BROWSER_TDF16_ICON")));
     }catch(Exception e){e.printStackTrace();}
     return new ImageIcon(image == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : image);
 }

 //-------------
 // Checks if it is a root
 //-------------
 private boolean isRoot(String nodeName)
 {
    // Compares the name with File.listRoots() strings such as "C:\" on Windows.
    for(int i=0; i < roots.length; i++){
       if( roots[i].toString().equals(nodeName) ){
        return true;
       }
    }
    return false;
 }

}
