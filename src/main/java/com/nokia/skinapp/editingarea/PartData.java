package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;

import java.awt.Rectangle;
import java.io.File;

import javax.media.jai.PlanarImage;

/**
 * This data class contains information about imageRectangle, screenRectangle,
 * layoutColor, elementColor and manages resizing of part. Used for managing
 * Parts.
 * 
 * 
 */

public class PartData extends EntityData {

    private Part part;

    private File file;

    static String blankpath = null;

    LayoutInfo parentLayout;

    /**
     * The part is marked invalid if it has no layout info for the given
     * layout name.
     */
    public PartData(Part part, PlanarImage image, int parentScreenX,
            int parentScreenY, int parentW, int parentH, String layoutName,
            LayoutInfo parentLayout, boolean xy, String fname, Rectangle prect) {
        super(part, image, prect, layoutName);
        this.part = part;
        this.parentLayout = parentLayout;
        try {
            layoutInfo = part.getLayoutInfo(layoutName);
            if (layoutInfo == null) {
                isValid = false;
                return;
            }
            screenX = parentScreenX + layoutInfo.L() - parentLayout.L();
            screenY = parentScreenY + layoutInfo.T() - parentLayout.T();
            screenW = layoutInfo.W();
            screenH = layoutInfo.H();
        } catch (SkinAppException ignore) {
        }

        imgx = screenX + imgxAdj;
        imgy = screenY + imgyAdj;
        screenRect = new Rectangle(screenX, screenY, layoutInfo.W(), layoutInfo
                .H());
        imageRect = new Rectangle(imgx, imgy, getCurrentImageWidth(),
                getCurrentImageHeight());
        try {
            setBlankImage(SkinappJaiUtil.makeCroppedImage(
                    SkinappJaiUtil.getBlankImage(), 0, 0, screenW, screenH));
        } catch (Exception e) {
        }
    }

    public void changeLayout(int x, int y, int parentX, int parentY) {
        screenX = x + layoutInfo.L() - parentX;
        screenY = y + layoutInfo.T() - parentY;
        setBackImg(null);
        super.backImgY = 0;
        super.backImgX = 0;
        imgx = screenX + imgxAdj;
        imgy = screenY + imgyAdj;
    }

    /**
     * Re-calculate the parameters in case Zoom factor changes.
     * 
     * @param x
     *            new screen x coordinate.
     * 
     * @param y
     *            new screen y coordinate.
     * 
     * @param zf
     *            the new zoomfactor.
     */

    public void changeZoomLayout(int x, int y, double zf) {
        int xoffset = (int) ((imgx - screenX) * zf);
        int yoffset = (int) ((imgy - screenY) * zf);

        screenX = x;
        screenY = y;
        imgx = screenX + xoffset;
        imgy = screenY + yoffset;
    }

    public void resetImageXY(PlanarImage image, int inX, int inY, String fname) {
        this.imgx = inX;
        this.imgy = inY;
        imageName = fname;
        if (!super.getScreenRect().intersects(
                new Rectangle(inX, inY, image.getWidth(), image.getHeight())))
            super.setCurrentImage(super.getBlankImage());
        else
            super.setCurrentImage(image);
    }

    /**
     * Get LayoutInfo for the PartData.
     * 
     * @return LayoutInfo data class.
     */
    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }
}
