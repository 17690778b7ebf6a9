package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.toolbox.Mask;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JOptionPane;

/**
 * SkinEditingModel class implements models for SkinEditingArea's.Model holds all the edited information about elements.
 */

public class SkinEditingModel {

    //Variables
    public Vector elements = new Vector(); //Elements inside model.
    private ElementData curElem = null;
    /**
     * Index into elements of the selected element, or -1 when none. It can be -1 while curElem
     * still points at an element, as after saveSkinImage.
     */
    private int selectedIndex = -1;
    private Rectangle boundRect;
    private Rectangle layoutRect = new Rectangle();
    private double zoomFactor = 1;
    private boolean uniformDim = true;
    private boolean dAids = false;
    /**
     * One map shared by move, getHashMap and getNormalImage. It is cleared on each call, so the
     * contents returned by an earlier call are replaced.
     */
    private HashMap getMap = new HashMap();
    private HashMap setMap = new HashMap();
    private HashMap toolMap;
    private boolean paintFlag;
    private LaunchPaintApp launchthread;
    private Graphics2D g2d;
    private PlanarImage blankImg = null;
    private String blankpath = null;
    /**
     * Margin and default gap in pixels. assignLayouts may change it, and the new value is kept for
     * later layouts.
     */
    private int elementSpacing = 60; //spacing used for drawing
    SkinEditingArea sea = null;
    private ArrayList fileList = new ArrayList();
    private int pScreenX = 0;
    private int pScreenY = 0;
    /**
     * Index 0 holds 0.5 and index k holds zoom k for k from 1 to 16. increaseZoomFactor and
     * decreaseZoomFactor index this table with the integer part of the zoom, so the order and
     * values must stay.
     */
    private double[] zoomvalues = {0.5, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};


    //Constructor
    public SkinEditingModel(SkinBasicData basicData, PlanarImage image, Rectangle rect,
            HashMap tMap, SkinEditingArea s, double zoomFactor, PlanarImage maskImg, int maskMode) {

        sea = s;
        boundRect = rect;
        // basicData must be an Element, or the cast throws.
        ElementData e = new ElementData((Element) basicData, image, rect, maskImg, maskMode);

        elements.addElement(e);

        curElem = e;
        selectedIndex = 0;
        toolMap = tMap;
        // The blank image is loaded before zoom so the model is complete when the first repaint
        // happens.
        createBlankImage();
        zoom(zoomFactor);
    }

    //Constructor
    public SkinEditingModel(Vector basicDataVector, Vector elemImages, Rectangle rect,
            HashMap tMap, SkinEditingArea s, double zoomFactor, int maskMode) {

        PlanarImage image = null;

        sea = s;
        boundRect = rect;
        toolMap = tMap;

        // Runs over elemImages, so basicDataVector needs at least as many entries. Pairs with a
        // null element or null image are skipped, so model indices can differ from the input
        // indices.
        for (int i = 0; i < elemImages.size(); i++) {
            Element e = (Element) basicDataVector.elementAt(i);
            image = (PlanarImage) elemImages.elementAt(i);
            if (e != null && image != null) {
                ElementData ed = new ElementData((Element) e, image, rect, null, maskMode);
                elements.addElement(ed);
            }
        }

        // With no usable pair the model stays empty: curElem is null, selectedIndex is -1, and
        // neither the blank image nor the zoom is set.
        if (elements.size() <= 0) {
            return;
        }
        curElem = (ElementData) elements.elementAt(0);
        selectedIndex = 0;

        createBlankImage();
        zoom(zoomFactor);
    }

    /**
     * Updates model images with given hashmaps list ,set and get.
     * 
     * @param setTemp set element list
     * @param getTemp get element list
     */
    public void updateModel(HashMap setTemp, HashMap getTemp) {
        //Set the display image, and mask
        if (setTemp != null && getTemp != null) {
            // Repaints only when the element reports that its images changed.
            if (setHashMap(setTemp, getTemp)) {
                //If images have changed, refresh the display.
                sea.repaint();
            }
        }
    }

    /**
     * This method lays out the elements with specified row 
     * 
     * @param elementsPerRow elements per row
     */
    public void assignLayouts(int elementsPerRow) {
        //Variables
        int rem = 0;
        int rSpace = 0;
        //Get first element
        ElementData e = (ElementData) elements.elementAt(0);
        // The first element's size stands for every element in the layout, so the vector must not
        // be empty here.
        layoutRect.setBounds(e.getElementScreenRect());

        //Get the spacing
        rem = (int) (boundRect.getWidth() - layoutRect.getWidth() * elementsPerRow);

        int spacing = elementSpacing;

        if (rem > 0) //If there is spacing to add
        {
            // The leftover is split into elementsPerRow + 1 gaps, one on each side and between
            // elements. 200 / 4 = 50 in the example above.
            spacing = rem / (elementsPerRow + 1);
            // elementSpacing, the left and top margin, is kept at least 25 and persists in the
            // field for later layouts. The gap between elements uses spacing as computed. When rem
            // <= 0, spacing keeps the previous elementSpacing.
            if (spacing < 25) {
                elementSpacing = 25;
            } else {
                elementSpacing = spacing;
            }
        }

        int sx = elementSpacing;
        int sy = elementSpacing;

        //Assigning
        for (int i = 0; i < elements.size(); i++) {

            sx = elementSpacing;
            rSpace = 0;

            for (int j = 0; j < elementsPerRow; j++) {
                e = (ElementData) elements.elementAt(i);
                e.changeLayout(sx, sy);
                layoutRect.setBounds(e.getElementScreenRect());
                sx = (int) (sx + spacing + layoutRect.getWidth());

                rSpace = Math.max(rSpace, (int) layoutRect.getHeight());

                // The inner loop advances i itself, so each pass of the outer loop places one row.
                i++;
                if (e == null || i >= elements.size()) {
                    break;
                }
            }

            // Undoes the last increment so the outer loop's i++ lands on the first element of the
            // next row.
            i--;
            sy += (rSpace + spacing);
        }
    }

    /**
     * This method lays out the elements with specified row 
     * 
     * @param elementsPerRow
     * @param zoomFactor
     * @param nextZoomFactor
     */
    public void assignZoomLayouts(int elementsPerRow, double zoomFactor,
            double nextZoomFactor) {
        //Variables
        int rSpace = 0;
        //Get first element
        ElementData e = (ElementData) elements.elementAt(0);
        layoutRect.setBounds(e.getElementScreenRect());

        int currentWidth = (int) (layoutRect.getWidth() + elementSpacing);
        // The per-row count comes from the bound width, not the parameter. For example, a width of
        // 400, an element of 80 and spacing of 60 give currentWidth 140 and (400 - 60) / 140 = 2
        // per row.
        int elemPerRow = (int) (boundRect.getWidth() - elementSpacing) / currentWidth;

        // At least one element per row, even when one element is wider than the bound.
        if (elemPerRow <= 0) {
            elemPerRow = 1;
        }

        int spacing = elementSpacing;

        int sx = elementSpacing;
        int sy = elementSpacing;

        int vectorSize = elements.size();
        //Assigning
        for (int i = 0; i < vectorSize; i++) {
            sx = elementSpacing;
            rSpace = 0;

            for (int j = 0; j < elemPerRow; j++) {
                e = (ElementData) elements.elementAt(i);
                e.changeZoomLayout(sx, sy, zoomFactor, nextZoomFactor, vectorSize);
                layoutRect.setBounds(e.getElementScreenRect());
                sx = (int) (sx + spacing + layoutRect.getWidth());

                rSpace = Math.max(rSpace, (int) layoutRect.getHeight());

                i++;
                if (e == null || i >= elements.size()) {
                    break;
                }
            }

            i--;
            sy += (rSpace + spacing);
        }
    }

    /**
     * Updates all coordinates
     * @param x
     * @param y
     */
    public void updateAllCords(int x, int y) {
        for (int i = 0; i < elements.size(); i++) {
            ElementData e = (ElementData) elements.elementAt(i);
            e.updateAllCords(x, y);
        }
    }

    /**
     * Updates selected elements coordinates
     * @param sx
     * @param sy
     * @param ex
     * @param ey
     * @param displacementX
     * @param displacementY
     * @return boolean
     */
    public boolean updateCords(int sx, int sy, int ex, int ey, int displacementX, int displacementY) {
        if (curElem != null) {
            return curElem.updateCords(sx, sy, ex, ey, displacementX, displacementY, true);
        }
        // With nothing selected, this reports true.
        return true;
    }

    /**
     * Sets image to the Selected element
     * 
     * @param image PlanarImage
     * @param pr part role
     */
    public void setImage(PlanarImage image, String pr) {
        if (curElem != null) {
            // Incoming images are at real scale, so they are scaled to the current zoom before
            // being stored. The element's mask is reset after every new image.
            PlanarImage img = SkinappJaiUtil.zoom(image, zoomFactor);
            curElem.setImage(img, pr);
            curElem.resetMaskImage();
        }
    }

    /**
     * Paints images of all the elements on graphic int the parameter.
     * 
     * @param g graphic object
     */
    public void drawImage(Graphics2D g) {
        for (int i = 0; i < elements.size(); i++) {
            ElementData e = (ElementData) elements.elementAt(i);
            if (e != null) {
                if (selectedIndex == i) {
                    continue; //Don't draw selected image
                }

                e.drawImage(g, false);
            }
        }
        // The selected element is drawn last so it paints over its neighbours.
        if (selectedIndex >= 0) {
            ElementData e = (ElementData) elements.elementAt(selectedIndex);
            e.drawImage(g, true);
        }
    }

    /**
     * Sets the index which will be used as selected element.
     * 
     * @param curX x coordinate
     * @param curY y coordinate
     * @return int index.
     */
    public int setSelectedIndex(int curX, int curY) {


        if (elements.size() <= 0) {
            return -1;
        }

        if (selectedIndex >= 0) {
            ElementData e = (ElementData) elements.elementAt(selectedIndex);
            // A click anywhere in the selected element's screen or image area returns 0 and
            // changes nothing.
            Rectangle selectedR = e.getImageRect().union(e.getScreenRect());
            if (selectedR != null && selectedR.contains(curX, curY)) { //If click happened on selected elem
                //If click was in action spot, return.
                return 0;
            }
        }
        // Otherwise the first element whose screen rectangle holds the point wins. Elements
        // without a rectangle are skipped.
        for (int i = 0; i < elements.size(); i++) {
            ElementData e = (ElementData) elements.elementAt(i);
            Rectangle r = e.getElementScreenRect();
            if (r == null) {
                continue;
            }

            if (r.contains(curX, curY)) {
                //Found the correct element

                if (selectedIndex != i) {
                    //Disable the selected part of previous element
                    curElem.setPartMode("Merge");
                    // The previous element's part selection is set back to "Merge" before the
                    // switch. Return 1 means the selection changed or a part was picked in the
                    // selected element, and -1 means no element was hit.
                    curElem = e;
                    selectedIndex = i;
                } else {
                    curElem.updateSelectedPart(curX, curY);
                }

                return 1;
            }
        }
        return -1;
    }

    /**
     * Clears the shared map, fills it with the current element's
     * values and returns it.
     * 
     * @return hashmap getHash
     */
    public HashMap move() { //Selection
        getMap.clear();
        if (curElem != null) //If some element is selected
        {
            return curElem.getHashMap(getMap);
        }
        return null;
    }

    public void setZoomFactor(double zFactor) {
        zoomFactor = zFactor;
    }

    public double getZoomFactor() {
        return zoomFactor;
    }

    /**
     * Returns the skin basic data of the selected element
     * 
     * @return SkinBasicData
     */
    public SkinBasicData getSkinBasicData() {
        if (curElem != null) {
            return curElem.getSkinBasicData();
        }
        return null;
    }

    /**
     * Saves the selected elements file .
     * @param __defaultDirectory name of the directory to be saved
     * @return fileList arrayList corresponding ArrayList of directory data.
     */
    public ArrayList saveSkinImage(String __defaultDirectory) {

        if (curElem != null) {
            fileList.clear();
            // The scale 1 / zoomFactor writes the image at real size. For example, at zoom 4 it is
            // scaled by 0.25. fileList is shared and cleared on every save.
            curElem.saveSkinImage(fileList, __defaultDirectory, 1 / zoomFactor);
            // Only the index is cleared. curElem stays, so later calls still act on the saved
            // element.
            selectedIndex = -1; //deselect after save
            sea.repaint();
            return fileList;
        }
        return null;
    }

    /**
     * Returns the PlanarImage type normalimage. 
     * (Image in real scale which is not-zoomed)
     * @param roleDesc role description
     * @return PlanarImage normalimg
     */
    public PlanarImage getNormalImage(String roleDesc) {
        if (curElem != null) {
            getMap.clear();
            curElem.getHashMap(getMap);
            if (getMap != null) {
                PlanarImage normalImg = null;
                // roleDesc must not be null. A mask is made single band, brought to real scale and
                // inverted, in that order.
                if (roleDesc.equals("Mask")) {
                    normalImg = Mask.colorMaskToSingleBand((Rectangle) getMap.get("LAYOUTRECT"), (PlanarImage) getMap.get("MASKIMAGE"));
                    normalImg = SkinappJaiUtil.zoom(normalImg, 1 / zoomFactor);
                    normalImg = Mask.invertSingleBandMask(normalImg);
                } else {
                    normalImg = (PlanarImage) getMap.get("IMAGE");
                    normalImg = SkinappJaiUtil.zoom(normalImg, 1 / zoomFactor);
                }
                return normalImg;
            }
        }

        return null;
    }

    /**
     * Sets the part mode with current element
     * @param mode
     */
    public void setPartMode(String mode) {

        // Requires a current element.
        curElem.setPartMode(mode);

    }

    public void resetBackgroundImg(PlanarImage resetImg) {
        // Background changes apply only when the model holds a single element.
        if ((curElem != null) && (elements.size() == 1)) { //only for basic elements
            curElem.resetBackgroundImg(resetImg);
        }
    }

    /**
     * Sets the background of the background part.
     * @param img
     */
    public void setBackgroundImg(PlanarImage img) {
        if ((curElem != null) && (elements.size() == 1)) { //only for basic elements
            curElem.setBackgroundImg(img);
        }
    }

    /**
     * Returns temp directory of the given skin data
     * 
     * @param bd SkinBasicData
     * @return String tempDir.
     */
    private String getTempDir(SkinBasicData bd) {
        String tempDir = null;
        File tDir = null;
        S60Skin root = (S60Skin) bd.getRoot();
        try { //Creating the temp directory if it does not exist
            tempDir = root.getTempDir();
            tDir = new File(tempDir);
            // mkdir creates only the last directory level.
            if (!tDir.exists()) {
                tDir.mkdir();
            }
            // If an exception occurs, the value reached so far is returned. It may be null or lack
            // the trailing separator.
            tempDir += File.separator;
        } catch (Exception e) {
        }
        return tempDir;
    }

    /**
     * Getter method selected element index
     * @return int selected index.
     */
    public int getElementSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns partSelectedName of currently selected element.
     * @return String partSelectedName.
     */
    public String getPartSelectedName() {
        if (curElem != null) {
            return curElem.getPartSelectedName();
        }
        return "MERGE";
    }

    /**
     * Gets partSelectedIndex of given index and current element.
     * If index value less than 0 than index = selectedIndex.
     * If index value not less than elements' size than index = 0.
     * If partSelectedIndex value less than 0 than partSelected = 0.
     * @param index 
     * @return int partSelectedIndex
     */
    public int getPartSelectedIndex(int index) {
        int partSelected;

        if (index < elements.size()) {
            if (index < 0) {
                index = selectedIndex;
            }
        } else {
            index = 0;
        }

        // If index is negative and nothing is selected, index stays -1 and elementAt throws.
        partSelected = ((ElementData) elements.elementAt(index)).getPartSelectedIndex();

        if (partSelected < 0) {
            partSelected = 0;
        }

        return partSelected;
    }

    /**
     * Sets the selected element.
     * 
     * @param elementIndex index to be selected
     * @param partIndex partsIndex to be selected.
     * @param resetOthers selectedOther parts
     * @return int 0 if selected, -1 otherwise.
     */
    public int setSelectedElement(int elementIndex, int partIndex, int resetOthers) {
        int curX, curY;

        if ((elementIndex < 0) || (elementIndex >= elements.size())) {
            return -1;
        }

        ElementData elementData = (ElementData) elements.elementAt(elementIndex);
        Rectangle selectedRect = elementData.getPartScreenRect(partIndex);

        if (selectedRect == null) //if part's rectangle couldn't be found, get the element's
        {
            selectedRect = elementData.getElementScreenRect();
        }

        if (selectedRect != null) { //and select that element.

            curX = (int) selectedRect.getX();
            curY = (int) selectedRect.getY();

            // Selection is made by a simulated click at the rectangle's top left corner, so the
            // hit test in setSelectedIndex decides the outcome. Its result is ignored and 0 is
            // returned whenever a rectangle was found.
            setSelectedIndex(curX, curY); //Select element.

            return 0;

        }

        return -1;
    }

    public double increaseZoomFactor() {
        double zoomF = zoomvalues[16]; //maximum value
        // Returns the next step without changing zoomFactor. For example, 3 gives zoomvalues[4] =
        // 4 and 2.5 gives zoomvalues[3] = 3. From 6 or 7 it jumps to 8, from 8 to 11 to 12, from
        // 12 to 15 to 16. A factor outside these ranges, including a value below 1 other than 0.5,
        // gives the maximum 16.
        int intZoomFactor = new Double(zoomFactor).intValue();
        if (zoomFactor == zoomvalues[0]) {
            zoomF = zoomvalues[1];
        } else if (zoomFactor >= zoomvalues[1] && zoomFactor < zoomvalues[6]) {
            zoomF = zoomvalues[intZoomFactor + 1];
        } else if (zoomFactor >= zoomvalues[6] && zoomFactor < zoomvalues[8]) {
            zoomF = zoomvalues[8];
        } else if (zoomFactor >= zoomvalues[8] && zoomFactor < zoomvalues[12]) {
            zoomF = zoomvalues[12];
        } else if (zoomFactor >= zoomvalues[12] && zoomFactor < zoomvalues[16]) {
            zoomF = zoomvalues[16];
        }

        return zoomF;
    }

    public double decreaseZoomFactor() {

        double zoomF = zoomvalues[0]; //minimum value
        // Returns the previous step without changing zoomFactor. For example, 6 gives
        // zoomvalues[5] = 5 and 2.5 gives zoomvalues[1] = 1. Above 6 up to 8 gives 6, above 8 up
        // to 12 gives 8, above 12 up to 16 gives 12. A factor outside these ranges gives 0.5.
        int intZoomFactor = new Double(zoomFactor).intValue();
        if (zoomFactor == zoomvalues[1]) {
            zoomF = zoomvalues[0];
        } else if (zoomFactor > zoomvalues[1] && zoomFactor <= zoomvalues[6]) {
            zoomF = zoomvalues[intZoomFactor - 1];
        } else if (zoomFactor > zoomvalues[6] && zoomFactor <= zoomvalues[8]) {
            zoomF = zoomvalues[6];
        } else if (zoomFactor > zoomvalues[8] && zoomFactor <= zoomvalues[12]) {
            zoomF = zoomvalues[8];
        } else if (zoomFactor > zoomvalues[8] && zoomFactor <= zoomvalues[16]) {
            zoomF = zoomvalues[12];
        }
        return zoomF;
    }

    /**
     * Prints all the Model.
     */
    public void printAll() { //This is a method for debug purpose.
        for (int i = 0; i < elements.size(); i++) {
            ElementData elem = (ElementData) elements.elementAt(i);
            if (elem != null) {
                elem.print();
            }
        }
    }

    /**
     * Zoom contained element images
     * @param zoom zoom factor
     */
    public void zoom(double zoom) {
        //center of the rectangle
        if (curElem != null) {
            // Centre of the current element before zooming. It is captured first so the shift
            // after the layout can be measured against it.
            pScreenX = curElem.getScreenX() + curElem.getScreenW() / 2;
            pScreenY = curElem.getScreenY() + curElem.getScreenH() / 2;
        }

        // Ratio of the new zoom to the old one, worked out before zoomFactor is overwritten. For
        // example, going from 2 to 4 gives change = 2. The constructors start from zoomFactor 1,
        // so their first call gives change = zoom.
        double change = zoom / zoomFactor;
        zoomFactor = zoom;

        for (int i = 0; i < elements.size(); i++) {
            ElementData e = (ElementData) elements.elementAt(i);
            if (e != null) {
                e.zoom(zoomFactor, change);
            }
        }

        // Passes the ratio as assignZoomLayouts' zoomFactor and the new absolute zoom as its
        // nextZoomFactor. The elementsPerRow value 2 is not used there.
        assignZoomLayouts(2, change, zoomFactor);

        // Only when the current element no longer fits inside boundRect are all elements shifted,
        // by the distance its centre moved.
        if (curElem != null && !boundRect.contains(curElem.getScreenRect())) {

            //Get current center and move accordingly.

            int cpScreenX = curElem.getScreenX() + curElem.getScreenW() / 2;
            int cpScreenY = curElem.getScreenY() + curElem.getScreenH() / 2;

            int moveX = cpScreenX - pScreenX; //negative or positive change
            int moveY = cpScreenY - pScreenY;

            updateAllCords(moveX, moveY); //update cords according to displacement
        }

        sea.repaint();
    }

    /**
     * Fills the getMap with element information
     * @return HashMap
     */
    public HashMap getHashMap() {

        getMap.clear();
        if (curElem != null) {
            return curElem.getHashMap(getMap);
        }
        return null;
    }

    /**
     * Sets the hashmap to current element
     * 
     * @param set
     * @param get
     * @return boolean
     */
    public boolean setHashMap(HashMap set, HashMap get) {
        // False when there is no current element or either map is null, so updateModel does not
        // repaint.
        if (curElem != null && get != null && set != null) {
            return curElem.setHashMap(set, get);
        }
        return false;
    }

   
    public void setOperatorOn(String operator, Object value) {
        if (curElem != null && operator != null) {
            // Operator names are matched case sensitively. The value argument is not read here.
            if (operator.equals("Mask")) {
                curElem.setMaskOn(true);
            } else if (operator.equals("Designaids")) {
                curElem.setAidsOn(true);
            }
        }
    }

   
    public void setOperatorOff(String operator, boolean value) {
        if (curElem != null) {
            if (operator.equals("Mask")) {
                curElem.setMaskOn(false);
            } else if (operator.equals("Designaids")) {
                // True keeps design aids on while the operator is switched off.
                if (value) { //if keepDAids
                    return;
                }
                curElem.setAidsOn(false);
            }
        }

    }

    public void designAids() {
        if (curElem != null) {
            // The toggle state belongs to the model, not the element, so it carries over when
            // another element becomes current.
            dAids = !dAids;
            curElem.setAidsOn(dAids);
            curElem.getDesignAidsImage();
        }
    }

    /**
     * Returns a HashMap for Layer Editor.
     * @return HashMap for Layer Editor.
     */
    public HashMap getMirrorHashMap() {
        HashMap returnMap = new HashMap();
        HashMap partValuesMap = null;
        PlanarImage partImage = null;
        PlanarImage partMaskImage = null;
        if (curElem != null) {
            Vector elemParts = curElem.getParts();


            for (int i = 0; i < elemParts.size(); i++) {

                partValuesMap = new HashMap();
                PartData part = (PartData) elemParts.get(i);

                if (part != null) { //images for partValuesMap
                    part.getHashMap(partValuesMap);
                    partImage = (PlanarImage) partValuesMap.get("IMAGE");
                    Rectangle r = (Rectangle) partValuesMap.get("LAYOUTRECT");
                    partImage = part.getDisplayImage(r, false);
                    partMaskImage = part.getDisplayMaskImage(r);
                }
                // Each part's values are stored under its upper-case name. PARTNAME0, PARTNAME1
                // and so on keep the part order.
                partValuesMap.put("PARTIMG", partImage);
                partValuesMap.put("MASKIMAGE", partMaskImage);
                returnMap.put(part.getName().toUpperCase(), partValuesMap);
                returnMap.put("PARTNAME" + i, part.getName().toUpperCase());
            }

            returnMap.put("LAYOUTRECT", curElem.getElementScreenRect());
            // These keys are present with null values.
            returnMap.put("MOUSEX", null);
            returnMap.put("MOUSEY", null);
            returnMap.put("IMAGERECT", curElem.getElementImageRect()); //Image boundries
            returnMap.put("ISCTRLKEY", null);
        }
        return returnMap;
    }

    /**
     * Sets layer editor objects.
     * @param mirrorMap mirrorHashMap
     */
    public void setMirrorHashMap(HashMap mirrorMap) {
        if (mirrorMap != null && curElem != null) {
            Vector elemParts = null;
            HashMap partValuesMap = null;
            PlanarImage partImage = null;
            PlanarImage partMaskImage = null;
            PartData part = null;
            int mirrorIndex, mirrorIndex1, mirrorIndex2;
            mirrorIndex = mirrorIndex1 = mirrorIndex2 = -1;

            // When MIRROREDIMAGEINDEX is present, MIRROREDIMAGEINDEX1 and MIRROREDIMAGEINDEX2 must
            // be present too, or unboxing throws.
            if ((Integer) mirrorMap.get("MIRROREDIMAGEINDEX") != null) {
                mirrorIndex = (Integer) mirrorMap.get("MIRROREDIMAGEINDEX");
                mirrorIndex1 = (Integer) mirrorMap.get("MIRROREDIMAGEINDEX1");
                mirrorIndex2 = (Integer) mirrorMap.get("MIRROREDIMAGEINDEX2");
            }
            elemParts = curElem.getParts();

            for (int i = 0; i < elemParts.size(); i++) {
                part = (PartData) elemParts.get(i);

                // mirrorMap must hold an entry for every part under its upper-case name, as built
                // by getMirrorHashMap.
                partValuesMap = (HashMap) mirrorMap.get(part.getName().toUpperCase());
                partImage = (PlanarImage) partValuesMap.get("PARTIMG");
                partMaskImage = (PlanarImage) partValuesMap.get("MASKIMAGE");
                part.setImage(partImage, null);
                part.setMaskImage(partMaskImage, null);

                //Mirror part could be set more than one.
                if ((mirrorIndex != -1) && (mirrorIndex == i)) {
                    // Up to three mirrored parts are highlighted and every other part has its
                    // highlight cleared.
                    curElem.setHilightMirrorImg(true, mirrorIndex);
                } else if ((mirrorIndex1 != -1) && (mirrorIndex1 == i)) {
                    curElem.setHilightMirrorImg(true, mirrorIndex1);
                } else if ((mirrorIndex2 != -1) && (mirrorIndex2 == i)) {
                    curElem.setHilightMirrorImg(true, mirrorIndex2);
                } else {
                    curElem.setHilightMirrorImg(false, i);
                }
            }
        }

        // The element image is rebuilt whenever there is a current element, even when mirrorMap is
        // null.
        if (curElem != null) {
            curElem.makeElementImage();
        }
    }

    /**
     * Resets the hilight mirror images.
     */
    public void resetHilightMirrorImg() {
        if (curElem != null) {
            Vector elemParts = curElem.getParts();
            for (int i = 0; i < elemParts.size(); i++) {
                curElem.setHilightMirrorImg(false, i);
            }
        }
    }

    /**
     * Exports the current image to the temp directory and opens it in the configured paint tool.
     * @param elementHashMap
     * @param x
     * @param y
     * @param apply
     * @param roleDesc
     */
    public void launchPaint(HashMap elementHashMap, int x, int y, boolean apply, String roleDesc) {
        Rectangle r = null;
        PlanarImage normalImg = null; //Image in its real resolution
        PlanarImage pImg = null;
        String photoName = null;
        String fileName = null;
        String partName = "";
        String elementName = null;
        String partSample = null;
        SkinBasicData tempBData = null;
        SkinBasicData basicData = null;

        r = (Rectangle) elementHashMap.get("LAYOUTRECT");
        PlanarImage iMaskImage = (PlanarImage)elementHashMap.get("MASKIMAGE");
        
        tempBData = (SkinBasicData) elementHashMap.get("SkinBasicData");
        basicData = tempBData;
        
        // For a part, the file name also carries the part name and the element is taken from its
        // parent.
        if (tempBData instanceof Part) {
            partName = tempBData.getName() + "_";
            basicData = tempBData.getParent();
        }
        partSample = (basicData.getName() + "_" + partName);

        SkinBasicData parentData = basicData.getParent();
        elementName = parentData.getName() + "_" + partSample;
        // The trailing "_" is dropped. For example, root R, element E and part P give "R_E_P_" and
        // then "R_E_P". Without a part, "R_E_" becomes "R_E".
        fileName = elementName.substring(0, elementName.length() - 1);
        
        if (roleDesc.equals("Mask")) {
            if (iMaskImage != null) {
                normalImg = Mask.colorMaskToSingleBand(r,iMaskImage);
                normalImg = SkinappJaiUtil.zoom(normalImg, 1 / zoomFactor);
                // Same conversion as getNormalImage: single band, real scale, then inverted.
                normalImg = (com.nokia.skinapp.toolbox.Mask.invertSingleBandMask(normalImg));
            } else {
                if (curElem == null) {
                    return;
                }
                normalImg = curElem.getBlankImage();
                // With no mask, the blank image at real scale is exported instead.
                normalImg = SkinappJaiUtil.zoom(normalImg, 1 / zoomFactor);
            }
        } else {
            pImg = (PlanarImage) elementHashMap.get("IMAGE");
            normalImg = getDisplayImage();
            if (normalImg == null) {
                if (curElem == null) {
                    return;
                }
                normalImg = curElem.getBlankImage();
                normalImg = SkinappJaiUtil.zoom(normalImg, 1 / zoomFactor);
            }
        }
        // The tool starts for a click inside the layout rectangle, or otherwise only when apply is
        // set.
        if (r.contains(x, y)) {
            // paintFlag blocks a second tool instance while one is running.
            if (!paintFlag) {
                photoName = SkinappJaiUtil.saveAsBMP(normalImg, getTempDir(tempBData) + File.separator + fileName); //export image
                String cmd = null;
                Properties props = new Properties();
                String propFileName = SkinAppBundle.getPropBundle().getString("CONFIG_DIR") +
                        File.separator + "SkinSettings.properties";
                try (FileInputStream in = new FileInputStream(propFileName)) {
                    props.load(in);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, "Paint tool settings could not be read.");
                    return;
                }
                // The command is the configured tool path followed by the quoted path of the
                // exported file.
                cmd = props.getProperty("PAINT_TOOL_PATH");
                cmd += " " + "\"" + getTempDir(tempBData) + File.separator + photoName + "\"";

                launchthread = new com.nokia.skinapp.editingarea.LaunchPaintApp(cmd, photoName, this, elementHashMap);
                launchthread.start();
            } else {
                JOptionPane.showMessageDialog(null, "Pixel application is running, close it before you launch another instance.");
            }
        } else if (apply) {
            if (!paintFlag) {
                photoName = SkinappJaiUtil.saveAsBMP(normalImg, getTempDir(tempBData) + File.separator + fileName);

                String cmd = null;
                Properties props = new Properties();
                String propFileName = SkinAppBundle.getPropBundle().getString("CONFIG_DIR") + File.separator + "SkinSettings.properties";

                try (FileInputStream in = new FileInputStream(propFileName)) {
                    props.load(in);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, "Paint tool settings could not be read.");
                    return;
                }
                cmd = props.getProperty("PAINT_TOOL_PATH");
                cmd += " " + "\"" + getTempDir(tempBData) + File.separator + photoName + "\"";
                launchthread = new com.nokia.skinapp.editingarea.LaunchPaintApp(cmd, photoName, this, elementHashMap);
                launchthread.start();
            } else {
                JOptionPane.showMessageDialog(null, "Pixel application is running, close it before you launch another instance.");
            }
        }
    }

    /**
     * Sets the colour value
     * @param c colour
     */
    public void setColorValue(Color c) {
        if (curElem != null) {
            curElem.setColorValue(c);
        }
    }

    /**
     * Gets the displayImage of current element
     * @return the display image, or null if no element is selected
     */
    public PlanarImage getDisplayImage() {
        return getDisplayImage(true);
    }

    public PlanarImage getDisplayImage(boolean original) {
        if (curElem != null) {
            return curElem.getDisplayImage(original);
        }
        return null;

    }

    /**
     * The PlaneImage get method returns image of HashMap
     * @param hmap
     * @return the element image drawn over the blank image
     */
    private PlanarImage getImageForPaint(HashMap hmap) {
        Rectangle r = (Rectangle) hmap.get("LAYOUTRECT");
        int diffX = (Integer) hmap.get("IMAGEX");
        int diffY = (Integer) hmap.get("IMAGEY");
        PlanarImage elementImg = (PlanarImage) hmap.get("IMAGE");

        // The canvas has the layout rectangle's size, with the blank image at its origin.
        BufferedImage img = new BufferedImage((int) r.getWidth(), (int) r.getHeight(), BufferedImage.TYPE_INT_RGB);
        g2d = img.createGraphics();

        AffineTransform transform = AffineTransform.getTranslateInstance(0, 0);
        g2d.drawRenderedImage(blankImg, transform);

        if (elementImg != null) {
            // The element image is placed relative to the layout origin. For example, layout
            // (40,30) and image (50,45) put it at (10,15).
            transform = AffineTransform.getTranslateInstance(diffX - (int) r.getX(), diffY - r.getY());
            g2d.drawRenderedImage(elementImg, transform);

            return PlanarImage.wrapRenderedImage(img);
        } else {
            return PlanarImage.wrapRenderedImage(img);
        }
    }

    /**
     * Sets the paint flag.
     * @param flag
     */
    public void setPaintFlag(boolean flag) {
        paintFlag = flag;
    }

    /**
     * Loads the blank image if it is not loaded yet.
     */
    public void createBlankImage() {
        // The blank image is loaded once and cached for the model's lifetime.
        if (blankImg == null) {
            blankpath = BrowserProperty.getProperties("IMAGE_PATH") + File.separator + "blank.bmp";
            blankImg = (PlanarImage) JAI.create("fileload", blankpath);
        }
    }

    /**
     * Passes the given position to the current element's part selection.
     * @param mouseOldX position of the part to select
     */
    public void getSelectedPart(int mouseOldX) {
        if (curElem != null) {
            curElem.getSelectedPart(mouseOldX);
        }
    }

    /**
     * Reloads the current element's default image into the editing area.
     */
    public void getElementImage() {
        if (curElem != null) {
            try {
                SkinnableEntity se = (SkinnableEntity) curElem.getSkinBasicData();
                PlanarImage img = SkinappJaiUtil.getElementImage(se, se.getDefaultLocId());
                sea.setImage(se, img);
            } catch (SkinAppException e) {
            }
        }
    }

    /**
     * Gets the index of selected part .
     * @return int selected part index
     */
    public int getPartSelectedIndex() {
        if (curElem != null) {
            return curElem.getPartSelectedIndex();
        }
        return -1;
    }

    /**
     * Finds the name of the current element's part for the given value.
     * @param mouseXY value passed to the current element.
     * @return String part name.
     */
    public String findPartName(int mouseXY) {
        if (curElem != null) {
            return curElem.findPartName(mouseXY);
        }
        return null;

    }

    /**
     * Returns the screen rectangle of the current element.
     * @return the element screen rectangle.
     */
    public Rectangle getElementScreenRect() {
        if (curElem != null) {
            return curElem.getElementScreenRect();
        }
        return null;
    }

    /**
     * Adds current image to the list of edited items.
     */
    public void addToEditList() {
        if (curElem != null) {
            curElem.addToEditList(1 / zoomFactor);
        }
    }

    /**
     * Returns elements image rectangle.
     * @return the element image rectangle.
     */
    public Rectangle getElementImageRect() {
        if (curElem != null) {
            return curElem.getElementImageRect();
        }
        return null;
    }

    /**
     * Determines wheter bitmap is blocked or not.
     * @return Boolean value related to bitmap.
     */
    public boolean isBitmapLocked() {
        // With no element selected, the bitmap counts as locked.
        boolean bitMap = true;
        SkinBasicData bd = getSkinBasicData();
        if (bd != null) {
            bitMap = bd.getToolBox().Bitmapblocked;
        }
        return (bitMap);
    }

    /**
     * Gets the hashmap for IconWizard
     * @return modified hashMap
     */
    public HashMap getIconWizMap() {
        //only basic elements
        ArrayList iconElementList = new ArrayList(); //Basic elements wrapped with loop.
        SkinBasicData basicData = null;
        for (int i = 0; i < elements.size(); i++) {
            ElementData e = (ElementData) elements.elementAt(i);
            basicData = e.getSkinBasicData();
            iconElementList.add(basicData);
        }
        HashMap map = new HashMap();
        map.put("SBDLIST", iconElementList);
        return map;
    }

    /**
     * Modifies the hashMap of IconWizard
     * @param toAddMap toAddMap
     * @param toModifyMap to modifyMap
     */
    public void updateIconWizMap(HashMap toAddMap, HashMap toModifyMap) {
        Map returnImageMap = (Map) toModifyMap.get("RETURNIMAGEMAP");
        Map returnMaskMap = (Map) toModifyMap.get("RETURNMASKMAP");
        PlanarImage returnImage = null;
        PlanarImage maskImage = null;
        int rIconX = 0;
        int rIconY = 0;
        Rectangle iconRect = null;
        PlanarImage iconImage = null;
        int iconImgWidth = 0;
        int iconImgHeight = 0;
        Rectangle rr = null;
        HashMap elementHash = new HashMap();
        for (int i = 0; i < elements.size(); i++) {
            ElementData e = (ElementData) elements.elementAt(i);
            SkinBasicData sB = e.getSkinBasicData();
            String id = sB.getIdentifier();
            // Wizard results are looked up by element identifier. Elements without a returned
            // image are left unchanged.
            returnImage = (PlanarImage) returnImageMap.get(id);
            maskImage = (PlanarImage) returnMaskMap.get(id);
            //If there is a return image, then resize and set it.
            if (returnImage != null) {
                elementHash.clear();
                elementHash = e.getHashMap(elementHash);
                iconRect = (Rectangle) elementHash.get("LAYOUTRECT");
                iconImage = (PlanarImage) elementHash.get("IMAGE");
                rIconX = (Integer) elementHash.get("IMAGEX");
                rIconY = (Integer) elementHash.get("IMAGEY");

                // Wizard images arrive at real scale and are scaled to the current zoom.
                returnImage = SkinappJaiUtil.zoom(returnImage, zoomFactor);

                iconImgWidth = returnImage.getWidth();
                iconImgHeight = returnImage.getHeight();

                // Half the size difference keeps the new image centred on the old one. For
                // example, a 60 wide image replacing a 40 wide one moves x left by 10.
                int wDifference = (iconImgWidth - iconImage.getWidth()) / 2;
                int hDifference = (iconImgHeight - iconImage.getHeight()) / 2;

                rIconX = rIconX - wDifference;
                rIconY = rIconY - hDifference;


                // When the layout rectangle is wider or taller than the new image, the image is
                // placed on a white canvas covering both, and the position is reset to the layout
                // origin.
                if ((int) iconRect.getWidth() > iconImgWidth || (int) iconRect.getHeight() > iconImgHeight) {
                    rr = new Rectangle(rIconX, rIconY, iconImgWidth, iconImgHeight);
                    rr = rr.union(iconRect);

                    BufferedImage image3 = new BufferedImage((int) rr.getWidth(), (int) rr.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
                    Graphics g = image3.getGraphics();
                    g.setColor(Color.white);
                    g.fillRect(0, 0, (int) rr.getWidth(), (int) rr.getHeight());
                    ((Graphics2D) image3.getGraphics()).drawRenderedImage(returnImage,
                            AffineTransform.getTranslateInstance((rIconX - (int) iconRect.getX()),
                            (rIconY - (int) iconRect.getY())));

                    returnImage = PlanarImage.wrapRenderedImage(image3);
                    rIconX = (int) iconRect.getX();
                    rIconY = (int) iconRect.getY();

                }
                elementHash.put("RETURNIMAGE", returnImage);
                elementHash.put("RETURNIMAGEX", (new Integer(rIconX)));
                elementHash.put("RETURNIMAGEY", (new Integer(rIconY)));
                e.setHashMap(elementHash, elementHash); //setImage
                // Must follow setHashMap, which sets the new image.
                e.clearMaskImage(); //Call after setHashMap
            }
        }
    }

    public Rectangle getBackgroundRect() {
        if (curElem != null) {
            return curElem.getBackgroundRect();
        }
        return null;
    }
}// end of model
