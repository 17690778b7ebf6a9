/*
 * Shows a preview and a table of facts for whatever is selected in the browser, given either as a
 * file path or as a skin model node. Both overloads of changeLabel follow the same steps. They
 * reset the picture and compute a thumbnail size with getImageDimension. The get* helpers then
 * push label/value pairs into the shared list al, which is rendered as an HTML table into
 * textDisplay and then cleared. imagePath is set only when an image file is shown from a path; a
 * drag gesture on the picture uses it as the dragged text. saveCurrentInfo keeps one earlier
 * text/icon pair and swaps it back in.
 */
package com.nokia.skinapp.browser;

import com.nokia.skinapp.general.CustomGridLayout;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class BrowserInformationArea extends JPanel implements DragSourceListener, DragGestureListener {
    private JLabel imageLabel;
    private JLabel textDisplay;
    private JPanel imagePanel;
    private JPanel textPanel;
    
    /**
     * Size thresholds in pixels used by getImageDimension to pick between natural size, a 60-pixel
     * short side and a 35-pixel short side.
     */
    private final int minSizeForIcons = 35;
    private final int preferredSizeForIcons = 60;
    /**
     * Written by getImageDimension and read right after by getScaledInstance; -1 in one of them
     * makes that call keep the aspect ratio.
     */
    private float iconWidth;
    private float iconHeight;
    
    private final Border empty = BorderFactory.createEmptyBorder(8, 8, 8, 8);
    private final Border blackBorder = BorderFactory.createLineBorder(Color.black, 1);
    private final Border emptyBorder = BorderFactory.createEmptyBorder();
    
    /**
     * Path of the image currently shown from the file browser, null otherwise;
     * dragGestureRecognized starts a drag only when it is set.
     */
    private String imagePath = null;
    private StringBuffer data = null;
    /**
     * Holds labels at even indexes and their values at the following odd index. Each helper adds
     * exactly two entries, so the rendering loops, stepping by 2, always find a value after each
     * label.
     */
    private ArrayList al = null;
    private DragSource dragSource = null;
    /**
     * Slot used by saveCurrentInfo; both fields stay null until the first swap.
     */
    private String pastData = null;
    private ImageIcon pastIcon = null;
    
    /**
     * Matched by isImage against the lowercased full path. Pattern.matches must cover the whole
     * string, so ".*\\.tif.*" accepts ".tiff" and ".*\\.jpg.*" accepts any path containing ".jpg".
     */
    private String[] supportedImageFormats = {".*\\.raw",".*\\.wbmp",".*\\.jfif",".*\\.pnm",".*\\.tif.*",".*\\.png",".*\\.jpg.*",".*\\.jpeg.*",".*\\.gif",".*\\.bmp"};
    
    public BrowserInformationArea() {
        data = new StringBuffer();
        al = new ArrayList();
        createImageLabel();
        createTextArea();
        // Components fill the two cells in add order: the picture panel first, then the text
        // label.
        setLayout(new CustomGridLayout(1,2));
        dragSource = new DragSource();
        // The recognizer watches only the picture label and reports gestures to
        // dragGestureRecognized; MOVE is the only action offered.
        dragSource.createDefaultDragGestureRecognizer(imageLabel, DnDConstants.ACTION_MOVE, this);
        this.setBackground(FontAndColorChooser.getColorForBrowserInfoArea());
        this.add(imagePanel);
        this.add(textDisplay);        
    }
    
    /**
     * Creates the label for the image that is displayed in the Information Area
     */
    private void createImageLabel() {
        imageLabel = new JLabel();
        imageLabel.setHorizontalAlignment(JLabel.LEFT);
        imagePanel = new JPanel();
        imagePanel.setBorder(empty);
        imagePanel.setBackground(FontAndColorChooser.getColorForBrowserInfoArea());
        imagePanel.add(imageLabel, BorderLayout.CENTER);
    }

    /**
     * Creates the label to display the textual info about the image/file currently selected in the Browser
     */
    private void createTextArea() {
        textDisplay = new JLabel();
        textDisplay.setFont(FontAndColorChooser.getFontForOthers());
        // draw the surrounding area in the color of the info area
        textDisplay.setBorder(BorderFactory.createMatteBorder(0, 8, 8, 8, FontAndColorChooser.getColorForBrowserInfoArea()));
        textPanel = new JPanel();
        textPanel.setBackground(FontAndColorChooser.getColorForBrowserInfoArea());
        textPanel.add(textDisplay);
    }
    
    /**
     * Swaps the info and image currently in the Information Area with the previously saved ones
     */
    public void saveCurrentInfo() {
    	
        // Swaps rather than copies, so two calls in a row restore the original display; on the
        // first call the stored values are null and the area is blanked.
        String text = textDisplay.getText();
        ImageIcon icon = (ImageIcon) (imageLabel.getIcon());
        textDisplay.setText(pastData);
        imageLabel.setIcon(pastIcon);
        pastData = text;
        pastIcon = icon;
    }
    
    /**
     * Clears the Information Area i.e. removes the image and the textual info 
     */
    public void clearInfoArea() {
    	
        // Also removes the black frame that is put around shown thumbnails; imagePath is left
        // unchanged.
        imageLabel.setIcon(null);
        imageLabel.setBorder(emptyBorder);
        textDisplay.setText("");
    }
    
    /**
     * Creates the label for the selected file in the Browser.
     * Images are displayed with their info, .sis and .tdf files get only the info, other files are ignored.
     * @param iconName - path of the selected file. 
     */
    public void changeLabel(String iconName) throws BrowserException {
    	
    	try {
	        imagePath = null;
	        ImageIcon actIcon = null;
	        File info = null;
	        BufferedImage loadedImage = null;
	        
	        // Paths that are neither images nor .sis/.tdf leave the area untouched. This extension
	        // test runs before the null check, so a null path throws here and leaves as a
	        // BrowserException.
	        if( (!isImage(iconName)) && (!iconName.toLowerCase().endsWith(".sis")) && (!iconName.toLowerCase().endsWith(".tdf")) ) {
	        	return;
	        }
	        
	        if ((iconName != null) && (!(iconName.equals("")))) {
	            info = new File(iconName);
	        }
	        // An empty path or a directory clears the area, and the table below is then built from
	        // an empty list.
	        if (info != null && !(info.isDirectory()) ) {
	            if (isImage(iconName)) {
	                imagePath = iconName;
	                // Decoded with JAI's fileload operation; the full-size image is kept for the
	                // resolution row, and only the scaled copy is shown.
	                loadedImage = JAI.create("fileload", iconName).getAsBufferedImage();
	                getImageDimension(loadedImage);
	                // getImageDimension must run first because it sets the iconWidth and
	                // iconHeight read here.
	                Image imgToDisplay = loadedImage.getScaledInstance((int) iconWidth, (int) iconHeight, Image.SCALE_SMOOTH);
	                actIcon = new ImageIcon(imgToDisplay);
	                imageLabel.setIcon(actIcon);
	                getFileName(info);
	                getLastModificatonDate(info);
	                getSize(info);
	                getResolution(loadedImage);
	                getFormat(iconName);
	                
	            } else { // Add the info for other file formats
	                actIcon = null;
	                imageLabel.setIcon(actIcon);
	                imageLabel.setBorder(emptyBorder);
	                // .sis and .tdf files get only name, date and size rows, with the name under
	                // the theme-name label.
	                getThemeName(info);
	                getLastModificatonDate(info);
	                getSize(info);
	            }
	        } else {
	            clearInfoArea();
	        }
	        // StringBuffer.delete clamps the end index to the current length, so passing the
	        // capacity empties the buffer.
	        data.delete(0, data.capacity());
	        data.append("<HTML><TABLE>");
	        // Each row uses two list entries: the label right-aligned in bold, the value
	        // left-aligned.
	        for (int i = 0; i < al.size(); i = i + 2) {
	            data.append("<TR><TD ALIGN=RIGHT><B>" + (String) al.get(i) + "</B></TD>");
	            data.append("<TD ALIGN=LEFT>" + (String) al.get(i + 1) + "</TD></TR>");
	        }
	        data.append("</HTML></TABLE>");
	        textDisplay.setText(data.toString());
	        // Clearing after rendering lets the next call start with an empty list.
	        al.clear();
	        // The frame is added only after rendering, and only when an image icon is showing.
	        if (imageLabel.getIcon() != null) {
	            imageLabel.setBorder(blackBorder);
	        }
    	} catch( Exception e) {
    		// Any failure, including decode errors, is wrapped into a BrowserException carrying
    		// the path and the cause.
    		throw new BrowserException("Unable to read file" + iconName + " from information area. Addl info." + e);
    	}
    }
    
    /**
     * Shows a node from the skin model: a whole skin, an element or a part, each with its own
     * rows. Errors are only logged, never thrown. A null node is ignored, and any other node type
     * clears the area.
     */
    public void changeLabel(SkinBasicData selectedNodeData) {
    	
    	Debug.out(this, "Inside information area");
        if ( selectedNodeData == null ) {
            return ;
        }
        
        // Cleared here so a node preview can never be dragged.
        imagePath = null;
        imageLabel.setIcon(null);
        imageLabel.setBorder(emptyBorder);
        String iconName = null;
        File info = null;
        
        if (selectedNodeData instanceof S60Skin) {
        	
            try {
                data.delete(0, data.capacity());
                data.append("<HTML><TABLE>");
                
                SkinImage img = selectedNodeData.getImage();
                if( img != null) {
                	String imageFile = img.getImageFile();
                	if (imageFile != null) {
	                	// The image file is resolved against the skin directory. Without a skin
	                	// directory no thumbnail is shown, but the text rows are still built.
	                	if(((S60Skin)selectedNodeData).getSkinDir() != null) {
		                    iconName = SkinAppUtils.makeAbsolutePath(((S60Skin)selectedNodeData).getSkinDir(), imageFile);
	                	}
	                    if ((iconName != null) && (!(iconName.equals("")))) {
	                        info = new File(iconName);
	                    }
	                    if (info != null && !(info.isDirectory()) ) {
	                    	
	                        BufferedImage bufferedImage = ImageIO.read(info);
	                        getImageDimension(bufferedImage);
	                        Image imgToDisplay = bufferedImage.getScaledInstance((int) iconWidth, (int) iconHeight, Image.SCALE_SMOOTH);
	                        ImageIcon imageIcon = new ImageIcon(imgToDisplay);
	                        imageLabel.setIcon(imageIcon);
	                        imageLabel.setBorder(blackBorder);
	                    }
                	}
                }
                
                // Theme name, package and author come from the model; the date row uses the skin
                // directory's modification time.
                al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_THEMENAME")+" :");
                al.add(selectedNodeData.getName());
                al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_PACKAGENAME")+" :");
                al.add(((S60Skin)selectedNodeData).getPackage());
                al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_AUTHOR")+" :");
                al.add(selectedNodeData.getAttributeValue("author")); 
                getLastModificatonDate((new File(((S60Skin)selectedNodeData).getSkinDir())));
                
                for (int i = 0; i < al.size(); i = i + 2) {
                    data.append("<TR><TD ALIGN=RIGHT><B>" + (String) al.get(i) + "</B></TD>");
                    data.append("<TD ALIGN=LEFT>" + (String) al.get(i + 1) + "</TD></TR>");
                }
                
                data.append("</TABLE></HTML>");
                
                textDisplay.setText(data.toString());
                al.clear();
            } catch (Exception e) {
                Debug.out("Unable to read image file");
            }
            
        } else if (selectedNodeData instanceof Element) {
        	
        	Debug.out(this, "Got an element");
        	BufferedImage loadedImage = null;
            try {
                data.delete(0, data.capacity());
                data.append("<HTML><TABLE>");
                // The image comes from SkinappJaiUtil for the element's default loc id, not
                // straight from a file.
                loadedImage = SkinappJaiUtil.getElementImage(selectedNodeData, ((Element)selectedNodeData).getDefaultLocId()).getAsBufferedImage();
                
                getImageDimension(loadedImage);
                Image imgToDisplay = loadedImage.getScaledInstance((int) iconWidth, (int) iconHeight, Image.SCALE_SMOOTH);
                
                ImageIcon icon = new ImageIcon(imgToDisplay);
                imageLabel.setIcon(icon);
                imageLabel.setBorder(blackBorder);
                
                al.add("Name :");
                al.add(selectedNodeData.getName());
                
                // Only leaf elements get file rows; elements with children show just their name.
                // The path is built from the root, which is cast to S60Skin.
                if( !(selectedNodeData.hasChildNodes()) ) {	// elements with no sub-elements
                	
                	SkinImage img = selectedNodeData.getImage();
    	            iconName = ((S60Skin)selectedNodeData.getRoot()).getSkinDir() + File.separator + img.getImageFile();
    	                    
    	            File newFile = new File(iconName);
    	            getLastModificatonDate(newFile);
    	            getSize(newFile);
    	            // Resolution reports the decoded element image, not a fresh read of the file
    	            // on disk.
    	            getResolution(loadedImage);
    	            getFormat(iconName);
                }
                
                for (int i = 0; i < al.size(); i = i + 2) {
                    data.append("<TR><TD ALIGN=RIGHT><B>" + (String) al.get(i) + "</B></TD>");
                    data.append("<TD ALIGN=LEFT>" + (String) al.get(i + 1) + "</TD></TR>");
                }
                
                data.append("</HTML></TABLE>");
                textDisplay.setText(data.toString());
                al.clear();
            } catch (Exception e) {
                // On failure the picture and the text are blanked so no earlier info remains.
                Debug.out("Unable to read image file");
                imageLabel.setIcon(null);
                imageLabel.setText("");
                textDisplay.setText("");
            }
            
        } else if ( selectedNodeData instanceof Part ) {
        	
            try {
                data.delete(0, data.capacity());
                data.append("<HTML><TABLE>");
                
                SkinImage img = selectedNodeData.getImage();
                if( img != null) {
                	String imageFile = img.getImageFile();
                	if (imageFile != null) {
	                	// Here the path is joined with File.separator instead of going through
	                	// SkinAppUtils.makeAbsolutePath as in the skin branch.
	                	if( ((S60Skin)selectedNodeData.getRoot()).getSkinDir() != null ) {
	                		iconName = ((S60Skin)selectedNodeData.getRoot()).getSkinDir() + File.separator + imageFile;
	                	}
	                    if ((iconName != null) && (!(iconName.equals("")))) {
	                        info = new File(iconName);
	                    }
	                    // Every part row is built only when the image path exists as a
	                    // non-directory. Otherwise the buffer keeps only the opening tags and no
	                    // rows appear.
	                    if (info != null && !(info.isDirectory()) ) {
	                    	
	                        BufferedImage bufferedImage = ImageIO.read(info);
	                        getImageDimension(bufferedImage);
	                        Image imgToDisplay = bufferedImage.getScaledInstance((int) iconWidth, (int) iconHeight, Image.SCALE_SMOOTH);
	                        ImageIcon imageIcon = new ImageIcon(imgToDisplay);
	                        imageLabel.setIcon(imageIcon);
	                        imageLabel.setBorder(blackBorder);
	                        al.add("Name :");
	                        al.add(selectedNodeData.getName());
	                        getLastModificatonDate(info);
	                        getSize(info);
	                        getResolution(bufferedImage);
	                        getFormat(iconName);
	                        	
	                        for(int i=0;i<al.size();i=i+2) {
	                            data.append("<TR><TD ALIGN=RIGHT><B>"+(String)al.get(i)+"</B></TD>");
	                            data.append("<TD ALIGN=LEFT>"+(String)al.get(i+1)+"</TD></TR>");
	                        }
	        
	                        data.append("</HTML></TABLE>");
	                        	            
	                        textDisplay.setText(data.toString());
	                        al.clear();
	                    }
                	}
                }
                // Runs even when no file resolved; the text then holds only the opened table, so
                // nothing visible is shown.
                textDisplay.setText(data.toString());
            } catch (Exception e) {
                Debug.out("Unable to read image file");
            }
            
        } else {
            clearInfoArea();
        }
    }
    
    /**
     * Computes the icon dimensions for the image passed and stores them in iconWidth and iconHeight
     */
    private void getImageDimension(BufferedImage img) {
    	
        float width = 0;
        float height = 0;
        float scaleFactorX = 0;
        float scaleFactorY = 0;
        // A null image leaves iconWidth and iconHeight as the previous call set them.
        if (img != null) {
            width = img.getWidth();
            height = img.getHeight();
            // A side under 35 keeps its size, and the other side is passed as -1 so the scaling
            // keeps the aspect ratio. For example, 20x100 stays 20x100. Width is checked before
            // height.
            if ( width < minSizeForIcons ) {
                    iconWidth = width;
                    iconHeight = -1;
                    return;
            } else if ( height < minSizeForIcons ) {
                    iconWidth = -1;
                    iconHeight = height;
                    return;
            }
            
            // Images under 60 on both sides are shown at their natural size.
            if ( width < preferredSizeForIcons && height < preferredSizeForIcons ) {
            	iconWidth = width;
                iconHeight = height;
                return;
            }
            
            float maxSide = Math.max(width,height);
            float minSide = Math.min(width,height);
            // Otherwise the short side becomes 60 if the long side is less than twice the short,
            // else 35, and the long side scales by the same factor. 100x80 has ratio 1.25, giving
            // 100*60/80 = 75, so 75x60. 200x50 has ratio 4, giving 200*35/50 = 140, so 140x35.
            if (maxSide/minSide < 2) {
                scaleFactorX = (maxSide*(preferredSizeForIcons/minSide));
                scaleFactorY = preferredSizeForIcons;
            } else {
                scaleFactorX = (maxSide*(minSizeForIcons/minSide));
                scaleFactorY = minSizeForIcons;
            }
            // scaleFactorX always holds the long side, so for portrait images it becomes the
            // height.
            if (height>width) {
                iconHeight = (int) scaleFactorX;
                iconWidth = (int) scaleFactorY;
            } else {
                iconWidth = (int) scaleFactorX;
                iconHeight = (int)scaleFactorY;
            }
        }
    }
    
    /**
     * Adds the name of the file passed to a pre-existing array
     */
    private void getFileName(File info) {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_NAME") +" :");
        al.add(info.getName());
    }
   
    /**
     * Adds the name of the theme file to a pre-existing arraylist
     */
    private void getThemeName(File info) {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_THEMENAME") +" :");
        al.add(info.getName());
    }
    
    /**
     * Adds the last modified date of the file passed to a pre-existing arraylist
     */
    private void getLastModificatonDate(File info) {
        GregorianCalendar gc = new GregorianCalendar();
        // File.lastModified returns 0 for a missing file, which then shows as the epoch.
        gc.setTimeInMillis(info.lastModified());
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_DATE") +" :");
        // Calendar.MONTH is zero-based, hence the +1; the value reads day.month.year without zero
        // padding, in the default time zone.
        al.add(gc.get(Calendar.DAY_OF_MONTH)+"."+(gc.get(Calendar.MONTH)+1)+"."+gc.get(Calendar.YEAR));
    }
    
    /**
     * Adds the size of the file to the pre-existing arraylist
     */
    private void getSize(File info) {
        // The threshold is 1000 bytes, and KB uses integer division. So 2500 bytes shows "2 KB",
        // while exactly 1000 shows "1000 Bytes".
        if (info.length() > 1000) {
            al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_SIZE") + " :");
            al.add((info.length()/1000)+" KB");
        } else {
            al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_SIZE") + " :");
            al.add(info.length()+" Bytes");
        }
    }
    
    /**
     * Adds the resolution of the image to the pre-existing arraylist
     */
    private void getResolution(BufferedImage img) {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_RESOLUTION") +" :");
        al.add(img.getWidth()+" X "+img.getHeight());
    }
    
    /**
     * Adds the format of the file to the pre-existing arraylist
     */
    private void getFormat(String path) {
        al.add(BrowserProperty.getPropLocale("INFORMATIONAREA_FORMAT") +" :");
        // Returns the text after the last dot with its case kept, so "b.JPG" gives "JPG". With no
        // dot, lastIndexOf is -1 and the whole path is returned.
        al.add(path.substring(path.lastIndexOf('.')+1,path.length()));
    }
    
    /**
     * Checks to see whether the filename passed is of an image file format
     * @param iconName - full name of the file with path
     * @return true if the file is an image file format, false otherwise
     */
    private boolean isImage(String iconName) {
        // Stops at the first pattern that matches; the result does not depend on the order.
        for (int i=supportedImageFormats.length-1;i>=0;i--) {
            if (Pattern.matches(supportedImageFormats[i], iconName.toLowerCase()))
                return true;
        }        
        return false;
    }
    
    /**
     * Called when the Drag Gesture has been recognized
     * @param evt - drag gesture event
     */
    public void dragGestureRecognized(DragGestureEvent evt) {
        //A valid component has been selected ready to be dragged
        if (imagePath != null) { 
            // Check  whether the file is image.
            if (BrowserFileFilter.isImage(imagePath)) {
                // convert to a transferable
                Transferable transferable = new StringSelection(imagePath);
                // kick off the drag
                dragSource.startDrag(evt, null, transferable, this);
            } else {
                // A drag also needs BrowserFileFilter to accept imagePath; when it doesn't, or
                // nothing is selected, the method only logs.
                Debug.out(this, "Selected one is not image.");
            }
        } else {
            Debug.out(this, "Nothing is selected.");
        }
    }

    /**
     * Empty DragSourceListener callbacks: no feedback is given during the drag, and nothing is
     * done to the file when a MOVE ends.
     */
    public void dragDropEnd(DragSourceDropEvent evt) {
        // method intentionally left blank
    }
    
    public void dragEnter(DragSourceDragEvent evt) {
        // method intentionally left blank
    }
    
    public void dragExit(DragSourceEvent evt) {
        // method intentionally left blank
    }
    
    public void dragOver(DragSourceDragEvent evt) {
        // method intentionally left blank
    }
    
    public void dropActionChanged(DragSourceDragEvent evt) {
        // method intentionally left blank
    }
}
