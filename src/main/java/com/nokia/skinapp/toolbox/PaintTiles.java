/*
 * Fills a layout-sized canvas with copies of a tile cut from a source image, placed so one copy
 * lands exactly where the image overlaps the layout and the others spread out in all four
 * directions. manipulate reads the layout rectangle, image rectangle, image and image origin from
 * the input map into fields. It then calls the one-argument getTiledImage, which depends on those
 * fields and must run after them. The two five-argument methods build that input map and choose
 * between the tile, the source image and the tiled canvas.
 */
package com.nokia.skinapp.toolbox;

import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.media.jai.PlanarImage;

/**
 * This will create the tiled the image for a given CROP rectange
 * and will put back to the given layout with the rectangle
 */
public class PaintTiles implements ToolBoxOperator {

    /**
     *This will hold the part of the source image
     *that is used as the tile
     */
    private PlanarImage plnrImg = null;

    /** Holds the cropped copy of the tiled image. */
    private PlanarImage cropedImage = null;

    private Graphics2D g2d;
    private int layoutW;
    private int layoutH;
    /**
     * Tile size, taken from the cropped tile; the tiling loops step by these values, so both must
     * be positive for the loops to end.
     */
    private int tilewidth;
    private int tileheight;
    private int subImgX;
    private int subImgY;
    /**
     * One map, reused and returned by every manipulate call, so an earlier result is overwritten
     * by the next call.
     */
    private HashMap outputmap;
    private Rectangle layoutRect;
    private Rectangle imageRect;
    private Rectangle intersectRect;
    private boolean intersectProp;
    /**
     *Starting location of the tiled image
     * in each of the quadrant
     *
     */
    private int startXForQ3;
    private int startYForQ3;
    private int startXForQ4;
    private int startYForQ4;
    private int startXForQ2;
    private int startYForQ2;
    private int startXForQ1;
    private int startYForQ1;

    public PaintTiles() {
        layoutW = 0;
        layoutH = 0;
        outputmap = new HashMap();
    }

    /**
     * Layout and image both sit at the origin here, so the overlap is min(width, image width) by
     * min(height, image height) and the tile is cut at (x, y) within img. If that tile covers
     * width by height it is returned itself, which avoids the null RETURNIMAGE of that case.
     */
    public PlanarImage getTiledImage(PlanarImage img, int x, int y,
            int width, int height) {
        HashMap mapobj = new HashMap();
        mapobj.put("LAYOUTRECT", new Rectangle(width, height));
        mapobj.put("IMAGERECT", new Rectangle(img.getWidth(),
                img.getHeight()));
        mapobj.put("IMAGEX", new Integer(x));
        mapobj.put("IMAGEY", new Integer(y));
        mapobj.put("IMAGE", img);

        HashMap outmap = manipulate(mapobj);
        if ((plnrImg.getWidth() >= width) && (plnrImg.getHeight() >= height)) {
            return (plnrImg);
        } else {
            return (PlanarImage) outmap.get("RETURNIMAGE");
        }
    }

    /**
     * The image sits at (x, y) over a layout at the origin. With x = -20, a 100-wide layout and a
     * 50-wide image, the overlap starts at 0 and is 30 wide, so the tile is the image's right 30
     * columns; with x = 20 the tile is the whole image drawn first at column 20.
     */
    public PlanarImage getTiledEntityImage(PlanarImage img, int x, int y,
            int width, int height) {
        HashMap mapobj = new HashMap();
        Rectangle layoutRect = new Rectangle(width, height);
        mapobj.put("LAYOUTRECT", layoutRect);

        Rectangle imgRect = new Rectangle(x, y, img.getWidth(),
                img.getHeight());

        mapobj.put("IMAGERECT", imgRect);
        mapobj.put("IMAGEX", new Integer(x));
        mapobj.put("IMAGEY", new Integer(y));
        mapobj.put("IMAGE", img);
        HashMap outmap = manipulate(mapobj);
        PlanarImage retImage = (PlanarImage) outmap.get("RETURNIMAGE");

        Rectangle intersectionRect = layoutRect.intersection(imgRect);
        // The overlap equals the layout only when the image covers all of it, and then the source
        // is returned untiled.
        if (intersectionRect.equals(layoutRect)) {
            return (img);
        } else {
            return (retImage);
        }
    }

    /**
     * Fills RETURNIMAGE with the tiled canvas, or null when the tile alone covers the layout.
     * CROPPEDIMAGE is the canvas's top-left cut to the overlap size, and RETURNIMAGEX and
     * RETURNIMAGEY are the layout origin, or null when no canvas was made. A failed tile crop
     * throws IllegalArgumentException.
     */
    public HashMap manipulate(HashMap inMap) {
        Integer returnImageX = null;
        Integer returnImageY = null;
        layoutRect = (Rectangle) inMap.get("LAYOUTRECT");
        imageRect = (Rectangle) inMap.get("IMAGERECT");
        intersectProp = layoutRect.intersects(imageRect);
        intersectRect = imageRect.intersection(layoutRect);
        PlanarImage bufImg = (PlanarImage) inMap.get("IMAGE");
        subImgX = ((Integer) inMap.get("IMAGEX")).intValue();
        subImgY = ((Integer) inMap.get("IMAGEY")).intValue();
        // Overlap origin relative to the layout: the canvas position of the first tile, matching
        // the image's own position.
        startXForQ3 = (int) intersectRect.getX() - (int) layoutRect.getX();
        startYForQ3 = (int) intersectRect.getY() - (int) layoutRect.getY();
        layoutW = (int) layoutRect.getWidth();
        layoutH = (int) layoutRect.getHeight();
        PlanarImage retImg = getTiledImage(bufImg);

        try {
            if (retImg != null) {
                returnImageX = new Integer((int) layoutRect.getX());
                returnImageY = new Integer((int) layoutRect.getY());
                // Skipped when there is no canvas, and a failed crop is ignored; in both cases
                // CROPPEDIMAGE gets the field's earlier value.
                cropedImage = SkinappJaiUtil.makeCroppedImage(retImg, 0, 0, (int) intersectRect.getWidth(), (int) intersectRect.getHeight());
            }
        } catch (SkinAppException e) {
        }
        outputmap.put("RETURNIMAGEX", returnImageX);
        outputmap.put("RETURNIMAGEY", returnImageY);
        outputmap.put("RETURNIMAGE", retImg);
        outputmap.put("CROPPEDIMAGE", cropedImage);
        return outputmap;
    }

    /**
     * Q4 and Q1 begin one tile left of the first tile, and Q2 at the first tile itself, all on its
     * row. Q3 and Q4 then move down, and Q2 and Q1 move up. For example, a first tile at x = 70
     * and tile width 30 give Q4 and Q1 a start x of 40.
     */
    private void setCords() {
        startXForQ4 = startXForQ3 - tilewidth;
        startYForQ4 = startYForQ3;
        startXForQ2 = startXForQ3;
        startYForQ2 = startYForQ3;
        startXForQ1 = startXForQ4;
        startYForQ1 = startYForQ3;
    }

    /**
     * Cuts the tile at the overlap's size, offset by how far the overlap origin lies from the
     * image origin. It then fills a layoutW by layoutH RGB canvas, or returns null when the tile
     * is at least as large as the layout both ways.
     */
    public PlanarImage getTiledImage(PlanarImage img) {
        try {

            plnrImg = SkinappJaiUtil.makeCroppedImage(img,
                    Math.abs(subImgX - (int) intersectRect.getX()),
                    Math.abs(subImgY - (int) intersectRect.getY()),
                    (int) intersectRect.getWidth(), (int) intersectRect.getHeight());
        } catch (SkinAppException e) {
            System.out.println(" Intersection Rect = " + intersectRect);
            throw new IllegalArgumentException("Cannot crop tile for " + intersectRect, e);
        }
        BufferedImage bufImg = plnrImg.getAsBufferedImage();
        tilewidth = bufImg.getWidth();
        tileheight = bufImg.getHeight();
        setCords();
        BufferedImage retImg = new BufferedImage(layoutW, layoutH,
                BufferedImage.TYPE_INT_RGB);
        g2d = retImg.createGraphics();
        if ((tilewidth >= layoutW) && (tileheight >= layoutH)) {
            return null;
        } else {
            // Q2 redraws Q3's first row and Q1 redraws Q4's first row with identical tiles in
            // identical places, so the overlap does not change the result.
            tileQ3(bufImg, layoutW, layoutH, startXForQ3, startYForQ3,
                    tilewidth, tileheight);
            tileQ4(bufImg, layoutW, layoutH, startXForQ4, startYForQ4,
                    tilewidth, tileheight);
            tileQ2(bufImg, layoutW, layoutH, startXForQ2, startYForQ2,
                    tilewidth, tileheight);
            tileQ1(bufImg, startXForQ1, startYForQ1, tilewidth, tileheight);
            return PlanarImage.wrapRenderedImage(retImg);
        }
    }

    private void tileQ3(BufferedImage img, int layoutW, int layoutH,
            int startX, int startY, int tilewidth, int tileheight) {
        int i, j;
        for (i = startX; (i < layoutW); i = i + tilewidth) {
            for (j = startY; (j < layoutH); j = j + tileheight) {
                g2d.drawImage(img, null, i, j);
            }
        }
    }

    /**
     * Walks left one tile at a time until x drops below tilewidth, then draws one more tile to
     * reach the left edge and moves down a row. The last row drawn is the first one that reaches
     * the bottom edge of the layout. For example, height 80 and tile height 30 give rows starting
     * at 10, 40 and 70.
     */
    private void tileQ4(BufferedImage img, int layoutW, int layoutH,
            int startX, int startY, int tilewidth, int tileheight) {
        int stop = 0, xflag = 0, k = startX;
        while (true) {
            if (startY + tileheight >= layoutH) {
                stop = 1;
            }
            if (startX < tilewidth) {
                xflag = 1;
            }
            g2d.drawImage(img, null, startX, startY);
            if (xflag == 1) {
                g2d.drawImage(img, null, startX - tilewidth, startY);
                startX = k;
                xflag = 0;
                if (stop != 0) {
                    break;
                }
                startY = startY + tileheight;
            } else {
                startX = startX - tilewidth;
            }
        }
    }

    /**
     * For each column from startX rightward, draws upward from startY and stops one tile after
     * drawing at a y below 1. For example, startY 10 and tile height 30 draw at 10, -20 and -50,
     * which covers the top edge.
     */
    private void tileQ2(BufferedImage img, int layoutW, int layoutH,
            int startX, int startY, int tilewidth, int tileheight) {
        int j;
        int stop;
        int i1;
        for (j = startX; j < layoutW; j += tilewidth) {
            i1 = startY;
            stop = 0;
            while (true) {
                g2d.drawImage(img, null, j, i1);
                if (stop == 1) {
                    break;
                }
                if (i1 < 1) {
                    stop = 1;
                }
                i1 = i1 - tileheight;
            }
        }
    }

    /**
     * Covers the area left of and above the first tile. Each row walks left as tileQ4 does, and
     * rows move up under tileQ2's stopping rule, with j marking that a row below y = 1 was drawn.
     */
    private void tileQ1(BufferedImage img, int startX, int startY,
            int tilewidth, int tileheight) {
        int j = 0, xflag = 0, k = startX, i1 = startY;

        while (true) {
            if (startX < tilewidth) {
                xflag = 1;
            }
            g2d.drawImage(img, null, startX, i1);
            if (xflag == 1) {
                g2d.drawImage(img, null, startX - tilewidth, i1);
                startX = k;
                xflag = 0;
                if (j != 0) {
                    break;
                }
                if (i1 < 1) {
                    j = 1;
                }
                i1 = i1 - tileheight;
            } else {
                startX = startX - tilewidth;
            }
        }
    }

    public void initOperation() {
    }

    public void resetOperation() {
    }

    /**
     * The mouse handlers do nothing and return null instead of the map they get.
     */
    public HashMap mousePressed(HashMap map) {
        return null;
    }

    public HashMap mouseReleased(HashMap map) {
        return null;
    }

    public HashMap mouseClicked(HashMap map) {
        return null;
    }

    public HashMap mouseEntered(HashMap map) {
        return null;
    }

    public HashMap mouseExited(HashMap map) {
        return null;
    }

    public HashMap mouseDragged(HashMap map) {
        return null;
    }

    public HashMap mouseMoved(HashMap map) {
        return null;
    }
}
