/*
 * Holds one browser entry, a file or folder, and builds the icon shown for it. The static
 * initializer loads one shared placeholder image per kind: folder, .sis, .tdf and other file. The
 * constructors pick and size one of these through setDataImageIcon. For entries on the generic
 * file placeholder, setImage later loads the real file with JAI, and with no explicit size
 * resizeDataImageIcon fits it to the size calculateSize picks for the current style. Very large
 * images pass through a shared temporary BMP, which deleteTempFile removes.
 */
package com.nokia.skinapp.browser.libview;

import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.swing.ImageIcon;

class ViewDataInformation {
    private String dataName;
    private String absoluteFilePath;
    /**
     * Icon returned by getDataImageIcon; set to null whenever building or loading it fails.
     */
    private ImageIcon dataIcon;
    private
        Image image         = null;
    private int style;
    private final int minSizeForSmallIcons = 20;
    private final int minSizeForLargeIcons = 40;
    private final int minSizeForNamedIcons = 30;
    /**
     * Longest side, in pixels, that calculateSize allows per style before shrinking; an image
     * within it in both dimensions keeps its own size.
     */
    private final int preferredSizeForSmallIcons = 40;
    private final int preferredSizeForLargeIcons = 80;
    private final int preferredSizeForNamedIcons = 60;
    /**
     * Shared by all instances; each stays null if its configured image cannot be read.
     */
    private static BufferedImage dirIcon = null;
    private static BufferedImage fileIcon = null;
    private static BufferedImage sisIcon = null;
    private static BufferedImage tdfIcon = null;
    /**
     * Compared against the lower-cased entry name, so extension matching ignores case; this one
     * holds .tdf.
     */
    private static final String sknFileExtn = ".tdf".toLowerCase();
    private static final String sisFileExtn = ".sis".toLowerCase();
    /**
     * Shared by all instances and rewritten by resizeDataImageIcon to the name that saveAsBMP
     * returns.
     */
    private static String tempFileName = null;

    static {
        dirIcon = createDirIcon();
        fileIcon = createFileIcon();
        sisIcon = createSisIcon();
        tdfIcon = createTdfIcon();


        try {
            // A configured name wins; otherwise the file goes in the application temp directory.
            // Any exception leaves it as it was, possibly null, which deleteTempFile treats as
            // nothing to delete.
            tempFileName = BrowserProperty.getProperties(
                                                    "BROWSER_TEMP_IMAGE_NAME");
            if(tempFileName == null || tempFileName.equals(""))
                tempFileName = SkinAppUtils.getTempDirectory() +
                               File.separator + "temp_image.bmp";

        }
        catch(Exception exp) {
            // Do Nothing;
        }
    }

    /**
     * The first argument serves only as the type for setDataImageIcon: "folder" picks the folder
     * icon, and null means check the disk. The stored name comes from fileName.
     */
    ViewDataInformation(String dataName, String fileName,
                               String absoluteFilePath, int iconWidth,
                               int iconHeight) {
        this.dataName = fileName;
        this.absoluteFilePath = absoluteFilePath;
        setDataImageIcon(dataName, iconWidth, iconHeight);
    }

    ViewDataInformation(String dataName, String absoluteFilePath,
                               int iconWidth, int iconHeight) {
        // Keeps the part after the last separator; with no separator, lastIndexOf gives -1 and the
        // whole path is kept, e.g. /home/u/a.tdf gives a.tdf. It must be set before
        // setDataImageIcon, which reads dataName.
        this.dataName = absoluteFilePath.substring(absoluteFilePath.
                                                   lastIndexOf(File.separator) +
                                                   1);
        this.absoluteFilePath = absoluteFilePath;

        setDataImageIcon(dataName, iconWidth, iconHeight);

    }


    public void setDataImageIcon(String dataType, int iconWidth,
                                 int iconHeight) {

        // A path that does not exist counts as a file.
        if (dataType == null)
            if (new File(absoluteFilePath).isDirectory())
                dataType = "folder";
            else
                dataType = "file";


        if (iconWidth < 0)
            iconWidth = 0;

        if (iconHeight < 0)
            iconHeight = 0;

        try {

            // Folder is decided by type, the other kinds by the name's extension, with .sis
            // checked before .tdf.
            if (dataType.equals("folder")) {
                image = dirIcon;
            }
            else if(dataName.toLowerCase().endsWith(sisFileExtn)) {
                image = sisIcon;
            }
            else if(dataName.toLowerCase().endsWith(sknFileExtn)) {
                image = tdfIcon;
            }
            else {
                image = fileIcon;
           }

            Image scaledImage = image;

            // Folder icons are not rescaled. A .sis icon is scaled to the requested width, aspect
            // kept, when that width plus 10 reaches the icon width; failing that, by height.
            // Example: a 32-pixel wide icon with iconWidth 40 gives 50 >= 32, so it becomes 40
            // wide.
            if (dataType.equals("folder") ||
                dataName.toLowerCase().endsWith(sisFileExtn)) {
                if(dataName.toLowerCase().endsWith(sisFileExtn)) {
                    if(image == null)
                        return;

                    if((iconWidth+10) >= image.getWidth(null)) {
                        scaledImage =  image.getScaledInstance(iconWidth, -1,
                                                     Image.SCALE_SMOOTH);
                    }
                    else if((iconHeight+10) >= image.getHeight(null)) {
                       scaledImage =  image.getScaledInstance(-1,iconHeight,
                                                     Image.SCALE_SMOOTH);
                    }

                }
            }
            else {
                // Other icons are only shrunk, along the larger requested side, to that side plus
                // 10. A zero request keeps the placeholder size. Example: a 64-wide icon with
                // 40x30 requested gives 50 > 64 false, so it is scaled to 50 wide.
                if(image == null)
                    return;

                if(iconWidth > iconHeight) {
                    if((iconWidth+10) > image.getWidth(null) ||
                                        iconWidth == 0) {
                         // Dont Change

                    }
                    else
                        scaledImage =  image.getScaledInstance(iconWidth+10, -1,
                                                     Image.SCALE_SMOOTH);
                }
                else {
                    if((iconHeight+10) > image.getHeight(null) ||
                        iconHeight == 0) {
                        // dont Change;
                    }
                    else
                        scaledImage =  image.getScaledInstance(-1, iconHeight+10,
                                                     Image.SCALE_SMOOTH);
                }
            }

            dataIcon = new ImageIcon(scaledImage);

        }
        catch (Exception exception) {
            String strExce = null;
            strExce = BrowserProperty.getPropLocale(
                                        "VIEWDATAINFORMATION_FILEREAD_ERR_MSG");
            System.out.println(strExce + absoluteFilePath + exception);
            dataIcon = null;

        }
    }

    /**
     * Replaces the generic file placeholder with the file read through JAI's fileload. Folder,
     * .sis and .tdf entries keep their placeholder, and a null image is left alone. A positive
     * width or height scales straight to those values; otherwise resizeDataImageIcon sizes it by
     * style. Synchronized, so two calls on one entry run one at a time.
     */
    synchronized void setImage(int width,int height) {
        BufferedImage bimg = null;
        try {
            if(image == dirIcon || image == sisIcon ||
                image == tdfIcon) {
                return;
            }

            if(image == null)
                return;

            bimg = JAI.create("fileload", absoluteFilePath).
                                                            getAsBufferedImage();

            // From here the entry matches no placeholder, so resizeDataImageIcon will process it.
            image =bimg;

            if(width>0 || height>0) {
                Image scaledImage =  image.getScaledInstance(width,height,
                                                     Image.SCALE_SMOOTH);
                dataIcon = new ImageIcon(scaledImage);
            }
            else
                resizeDataImageIcon(width,height);

           bimg = null;
       }
       catch (Exception exc) {
            bimg = null;

            Debug.out(BrowserProperty.
                      getPropLocale("VIEWDATAINFORMATION_FILEREAD_ERR_MSG") +
                      absoluteFilePath);
            dataIcon = null;
            return;
       }
       catch(Error exc) {
            bimg = null;

            System.out.println("Error caught....");
            return;
       }
    }


    /**
     * Skips placeholder images and ignores any exception, leaving the icon unchanged. The image is
     * first reduced to the named-icon size, then scaled for the current style. Example with no
     * explicit size: 1000x500 is reduced to 60x30, saved and reloaded, and style 1 then keeps
     * 60x30 because it fits within 80.
     */
    void resizeDataImageIcon(int iconWidth, int iconHeight) {
        try {
            Dimension imgSize = null;
            Dimension distSize = null;
            boolean isBigImage = false;

            // Runs before the placeholder check, so a null image fails here and is swallowed.
            imgSize = calculateSize(iconWidth, iconHeight, 2);

            if(image == dirIcon || image == tdfIcon || image ==sisIcon || image == fileIcon) {
                return;
            }
                // Above 500 pixels on either side, the reduced image is written to the temporary
                // BMP and read back, so the second scaling starts from a decoded BufferedImage of
                // the reduced size.
                if(image.getHeight(null)> 500 || image.getWidth(null)>500) {
                     isBigImage = true;
                }



                image = image.getScaledInstance(imgSize.width,imgSize.height,
                                 Image.SCALE_SMOOTH);


                if(isBigImage) {
                    String tempFile = SkinappJaiUtil.saveAsBMP(
                                          JAI.create("awtimage", image),
                                          tempFileName);

                    // The returned name is joined to the directory of the current temp path, and
                    // the shared field keeps it for later saves and deleteTempFile.
                    tempFileName =
                        (new File(tempFileName)).getParent() +
                             File.separator + tempFile;

                    image = JAI.create("fileload",
                                           tempFileName).
                                       getAsBufferedImage();


                }


                distSize = calculateSize(iconWidth, iconHeight, style);

                Image scaledImage = image.getScaledInstance(distSize.width, distSize.height,
                                 Image.SCALE_SMOOTH);

                dataIcon = new ImageIcon(scaledImage);




        }
        catch(Exception exc) {
        }
    }

    /**
     * Deletes whatever the shared temp path names now, which after any big-image save is the last
     * file saved by any instance; the delete result is ignored.
     */
    void deleteTempFile() {
        if(tempFileName == null)
            return;
        File file = new File(tempFileName);
        file.delete();
    }

    // size: 0 small icons, 1 large icons, 2 small icons with name
    private Dimension calculateSize(int iconWidth, int iconHeight,
                                    int size){
        int imgWidth = image.getWidth(null);
        int imgHeight = image.getHeight(null);

        // An explicitly given width or height is used as it is.
        if(iconWidth > 0 || iconHeight > 0) {
            return new Dimension(iconWidth, iconHeight);
        }
        // With no explicit size, an image within the style's preferred size keeps its own size.
        // For a size code outside 0-2, no switch matches and the non-positive inputs come back
        // unchanged.
        switch (size) {
            case 0:
                if(imgWidth>preferredSizeForSmallIcons ||
                    imgHeight>preferredSizeForSmallIcons) {
                    break;
                }
                else {
                    return new Dimension(imgWidth,imgHeight);
                }
            case 1:
                if(imgWidth>preferredSizeForLargeIcons ||
                        imgHeight>preferredSizeForLargeIcons) {
                     break;
                }
                else {
                    return new Dimension(imgWidth,imgHeight);
                 }

            case 2:
                if(imgWidth>preferredSizeForNamedIcons ||
                        imgHeight>preferredSizeForNamedIcons) {
                        break;

                  }
                else {
                    return new Dimension(imgWidth,imgHeight);
                }
        }

        // Integer ratios below 5 count as normal shapes: the longer side gets the preferred size
        // and the other -1, which getScaledInstance treats as keep aspect. Example: 200x100 with
        // size 1 gives 80 x -1.
        if((imgWidth/imgHeight)<5 && (imgHeight / imgWidth)<5) {
            if(imgHeight>imgWidth ) {
                switch (size) {
                    case 0:
                        iconWidth = -1;
                        iconHeight = preferredSizeForSmallIcons;
                        break;
                    case 1:
                        iconWidth = -1;
                        iconHeight = preferredSizeForLargeIcons;
                        break;
                    case 2:
                        iconWidth = -1;
                        iconHeight = preferredSizeForNamedIcons;
                        break;
                }

            }
            else if(imgWidth>=imgHeight) {
                 switch (size) {
                     case 0:
                          iconHeight = -1;
                          iconWidth = preferredSizeForSmallIcons;
                          break;
                     case 1:
                          iconHeight = -1;
                          iconWidth = preferredSizeForLargeIcons;
                          break;
                     case 2:
                          iconHeight = -1;
                          iconWidth = preferredSizeForNamedIcons;
                          break;
                 }
             }

        }



        else if (imgHeight>imgWidth) {
            // Shapes with a ratio of 5 or more get the preferred length on the long side and a
            // fifth of it on the short side. Example: 50x600 with size 0 gives 8x40.
            switch (size) {
                case 0:
                    iconHeight = preferredSizeForSmallIcons;
                    iconWidth = iconHeight/5;
                    break;
                case 1:
                    iconHeight = preferredSizeForLargeIcons;
                    iconWidth = iconHeight/5;
                    break;
                case 2:
                    iconHeight = preferredSizeForNamedIcons;
                    iconWidth = iconHeight/5;
                    break;
           }
        }
        else if(imgWidth>=imgHeight) {
            switch (size) {
                case 0:
                    iconWidth = preferredSizeForSmallIcons;
                    iconHeight =  iconWidth/5;
                    break;
                case 1:
                    iconWidth = preferredSizeForLargeIcons;
                    iconHeight =  iconWidth/5;
                    break;
                case 2:
                    iconWidth = preferredSizeForNamedIcons;
                    iconHeight =  iconWidth/5;
                    break;
            }
        }

        return new Dimension(iconWidth, iconHeight);
    }

    public ImageIcon getDataImageIcon() {
        return dataIcon;
    }

    /**
     * Used by the next resizeDataImageIcon call; changing it does not rebuild the current icon.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return this.style;
    }

    public String getDataName() {
        return dataName;
    }

    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }


    /**
     * Each create method reads a path from a BrowserProperty key and loads it with ImageIO. Any
     * failure, including an absent key, prints the stack trace and returns null.
     */
    private static BufferedImage createDirIcon() {

    File f;
    BufferedImage bImg = null;
    String strName = null;
    try {
        strName = BrowserProperty.getProperties(
                                                "BROWSER_FOLDER_ICON");
            f=new File(strName);
            bImg=ImageIO.read(f);

        }
        catch(Exception ioExc) {
            ioExc.printStackTrace();
        }
        return bImg;
    }

    private static BufferedImage createFileIcon() {

        File f;
        BufferedImage bImg = null;
        String strName = null;
        try {
            strName = BrowserProperty.getProperties(
                                                    "BROWSER_FILE_ICON");
                f=new File(strName);
                bImg=ImageIO.read(f);

            }
            catch(Exception ioExc) {
                ioExc.printStackTrace();
            }
            return bImg;
        }

    private static BufferedImage createSisIcon() {
        File f;
        BufferedImage bImg = null;
        String strName = null;
        try {
            strName = BrowserProperty.getProperties(
                                                    "BROWSER_SIS_ICON");
                f=new File(strName);
                bImg=ImageIO.read(f);

            }
        catch(Exception ioExc) {
            ioExc.printStackTrace();
        }
        return bImg;
    }

    private static BufferedImage createTdfIcon() {
        File f;
        BufferedImage bImg = null;
        String strName = null;
        try {
            strName = BrowserProperty.getProperties(
                                                    "BROWSER_TDF_ICON");
                f=new File(strName);
                bImg=ImageIO.read(f);

            }
       catch(Exception ioExc) {
            ioExc.printStackTrace();
        }
        return bImg;
    }

}
