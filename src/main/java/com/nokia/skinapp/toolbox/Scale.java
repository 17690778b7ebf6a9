package com.nokia.skinapp.toolbox;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 *
 * <p>Title: Scale</p>
 * <p>Description: Class that implements actions for scale (resize) event </p>
 */
public class Scale implements ToolBoxOperator {

    /**
     * Holds the image as first seen after construction or resetOperation. Every later scale starts
     * from this image, so repeated resizes do not compound nearest-neighbour loss.
     */
    private PlanarImage originalImage = null; //contains Original image

    // Start scolling point for image
    private int startScrollX = -1;
    /**
     * Anchor corner opposite the grabbed handle. The box is drawn from here to the cursor, and
     * both are -1 while no drag is in progress.
     */
    private int startScrollY = -1;

    // current location for image that is displayed in screen
    private int imageX;
    private int imageY;

    // When user hits on one of image's four sides then this variable will true.
    // Otherwise it will be false.
    private boolean isDragValid = false;

    // isScaleX is false when user start to drag the image vertically.
    // otherwise isScaleX is true.
    private boolean isScaleX = true;

    // isScaleY id false when user start to drag the image horizontally.
    // otherwise isScaleY is true
    private boolean isScaleY = true;

    // Scaling factor for the image
    private float factorX;
    private float factorY;


    // Used for showing bounding box for the image
    private Rectangle rectL = null;
    /**
     * Edge hit strips, each 2*val thick and centred on a side. They stop val short of each corner
     * so they never overlap the corner squares.
     */
    private Rectangle rectT = null;
    private Rectangle rectR = null;
    private Rectangle rectB = null;

    /**
     * Corner hit squares of side 2*val centred on each corner. For example, imageX 10 and val 3
     * give x 7 with width 6.
     */
    private Rectangle rectLT = null;
    private Rectangle rectRT = null;
    private Rectangle rectLB = null;
    private Rectangle rectRB = null;

    // rectCurSize represent the current bounding box for the image
    private Rectangle rectCurSize = null;
    /**
     * Image bounds at press time. An Alt-drag grows the box around this rectangle instead of the
     * anchor.
     */
    private Rectangle rectImage = null;

    private boolean isAltKey = false;   //true, If ALT key is pressed.
    private boolean isShiftKey = false; //true, If SHIFT key is pressed.

    /**
     * Half-thickness of the handles. It is set on each press from SCALEEDGES, or 3 when that key
     * is absent.
     */
    private int val;                  //Rectangle size

    /**
     * Constructor.
     */
    public Scale(int theImgX, int theImgY) {
    }

    /**
     * Called when operation is initialized.
     */
    public void initOperation() {
    }

    /**
     * Called when image is fully processed and ready to set as currentImage.
     */
    public void resetOperation() {
        originalImage = null;
    }

    /**
     * Method that implements image manipulation algorithms
     * @param imgOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap manipulate(HashMap imgOpInput) {
        // Scales by the MENUSELECTION factor relative to originalImage, then shifts the position
        // so the result stays centred on the image passed in.
        PlanarImage srcImage1 = null;
        PlanarImage srcImage2 = null;
        PlanarImage dstImage = null;

        // Get source image
        srcImage1 = (PlanarImage) imgOpInput.get("IMAGE");

        // MENUSELECTION must hold a Double, or the cast throws.
        float factor = (float) ((Double) imgOpInput.get("MENUSELECTION")).
                doubleValue();

        imageX = (Integer) imgOpInput.get("IMAGEX");
        imageY = (Integer) imgOpInput.get("IMAGEY");

        // Save original image for preview
        if (originalImage == null) {
            // With no image, nothing is stored and the call returns null, so a later call can
            // still capture one.
            originalImage = srcImage1;
            if (originalImage == null) {
                return null;
            }
        }

        // Replace original image with scaled image
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(originalImage);
        pb.add(factor);
        pb.add(factor);
        pb.add(0.0F);
        pb.add(0.0F);
        // Parameters are x factor, y factor, x and y translation, then nearest-neighbour
        // interpolation, which keeps pixel edges hard.
        pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
        srcImage2 = JAI.create("scale", pb, null);

        // Half the size change moves the origin so the centre stays put. For example, 100 to 150
        // wide gives diff 50 and moves imageX left by 25. Integer division drops the odd pixel.
        int diff = srcImage2.getWidth() - srcImage1.getWidth();

        if (diff / 2 < 0) {
            imageX -= diff / 2;
        } else {
            imageX -= diff / 2;
        }

        diff = srcImage2.getHeight() - srcImage1.getHeight();

        if (diff / 2 < 0) {
            imageY -= diff / 2;
        } else {
            imageY -= diff / 2;
        }

        dstImage = srcImage2;

        // Results go back into the same map under the RETURN keys, and IMAGE is left as given.
        imgOpInput.put("RETURNIMAGE", dstImage);
        imgOpInput.put("RETURNIMAGEX", new Integer(imageX));
        imgOpInput.put("RETURNIMAGEY", new Integer(imageY));

        return imgOpInput;
    }

    /**
     * Called when user presses mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mousePressed(HashMap ptOpInput) {
        PlanarImage selectImage = null;
        // MOUSEX, MOUSEY, IMAGEX, IMAGEY and IMAGE must all be present. Their unboxing or use
        // fails on null.
        int curX = (Integer) ptOpInput.get("MOUSEX");
        int curY = (Integer) ptOpInput.get("MOUSEY");
        imageX = (Integer) ptOpInput.get("IMAGEX");
        imageY = (Integer) ptOpInput.get("IMAGEY");

        selectImage = (PlanarImage) ptOpInput.get("IMAGE");

        if (ptOpInput.get("SCALEEDGES") != null) {
            val = (Integer) ptOpInput.get("SCALEEDGES");
        } else {
            val = 3;
        }

        // Handles are placed around the displayed image, which may already be scaled, not around
        // originalImage.
        int SCALE_PIXELWIDTH = selectImage.getWidth();
        int SCALE_PIXELHEIGHT = selectImage.getHeight();
        rectImage = new Rectangle(imageX, imageY, SCALE_PIXELWIDTH,
                                  SCALE_PIXELHEIGHT);

        //Save the original picture for preview
        if (originalImage == null) {
            originalImage = selectImage;
            if (originalImage == null) {
                return null;
            }
        }

        //The left top rectangle
        if (rectLT == null) {
            rectLT = new Rectangle(imageX - val, imageY - val, val * 2, val * 2);
        } else {
            rectLT.setRect(imageX - val, imageY - val, val * 2, val * 2);
        }
        //The right top rectangle
        if (rectRT == null) {
            rectRT = new Rectangle(imageX + SCALE_PIXELWIDTH - val, imageY - val,
                                   val * 2, val * 2);
        } else {
            rectRT.setRect(imageX + SCALE_PIXELWIDTH - val, imageY - val, val * 2,
                           val * 2);
        }
        //The left bottom rectangle
        if (rectLB == null) {
            rectLB = new Rectangle(imageX - val, imageY + SCALE_PIXELHEIGHT - val,
                                   val * 2, val * 2);
        } else {
            rectLB.setRect(imageX - val, imageY + SCALE_PIXELHEIGHT - val, val * 2,
                           val * 2);
        }
        //The right bottom rectangle
        if (rectRB == null) {
            rectRB = new Rectangle(imageX + SCALE_PIXELWIDTH - val,
                                   imageY + SCALE_PIXELHEIGHT - val, val * 2, val * 2);
        } else {
            rectRB.setRect(imageX + SCALE_PIXELWIDTH - val,
                           imageY + SCALE_PIXELHEIGHT - val, val * 2, val * 2);
        }
        //The vertical line
        if (rectL == null) {
            // Strip length is the side minus both corner squares. When the side is 2*val or less,
            // the size is zero or negative and contains() never matches.
            rectL = new Rectangle(imageX - val, imageY + val, val * 2,
                                  SCALE_PIXELHEIGHT - val * 2);
        } else {
            rectL.setRect(imageX - val, imageY + val, val * 2,
                          SCALE_PIXELHEIGHT - val * 2);
        }
        //The horizonal line
        if (rectT == null) {
            rectT = new Rectangle(imageX + val, imageY - val,
                                  SCALE_PIXELWIDTH - val * 2, val * 2);
        } else {
            rectT.setRect(imageX + val, imageY - val, SCALE_PIXELWIDTH - val * 2,
                          val * 2);
        }
        //The vertial line
        if (rectR == null) {
            rectR = new Rectangle(imageX + SCALE_PIXELWIDTH - val, imageY + val,
                                  val * 2, SCALE_PIXELHEIGHT - val * 2);
        } else {
            rectR.setRect(imageX + SCALE_PIXELWIDTH - val, imageY + val, val * 2,
                          SCALE_PIXELHEIGHT - val * 2);
        }
        //The horizonal line
        if (rectB == null) {
            rectB = new Rectangle(imageX + val, imageY + SCALE_PIXELHEIGHT - val,
                                  SCALE_PIXELWIDTH - val * 2, val * 2);
        } else {
            rectB.setRect(imageX + val, imageY + SCALE_PIXELHEIGHT - val,
                          SCALE_PIXELWIDTH - val * 2, val * 2);
        }
        // Only a press on a handle starts a drag. mouseDragged ignores events until isDragValid is
        // set.
        if (rectLT.contains(curX, curY) || rectRT.contains(curX, curY) ||
            rectLB.contains(curX, curY) || rectRB.contains(curX, curY) ||
            rectL.contains(curX, curY) || rectR.contains(curX, curY) ||
            rectT.contains(curX, curY) || rectB.contains(curX, curY)) {
            isDragValid = true;
            isScaleY = true;
            isScaleX = true;
            // Grabbing an edge freezes the other axis at its current ratio to the original. For
            // example, a displayed height of 300 over an original of 200 gives factorY 1.5.
            if (rectL.contains(curX, curY) || rectR.contains(curX, curY)) {

                //Selected a vertical line, so the dragged gesture keeps the
                //height and scales the image only horizontally.
                if (originalImage == null) {
                    factorY = 1.0f;
                } else {
                    factorY = SCALE_PIXELHEIGHT / (float) originalImage.getHeight();
                }
                isScaleY = false;
            } else if (rectT.contains(curX, curY) || rectB.contains(curX, curY)) {

                //Selected a horizontal line, so the dragged gesture keeps the
                //width and scales the image only vertically.
                if (originalImage == null) {
                    factorX = 1.0f;
                } else {
                    factorX = SCALE_PIXELWIDTH / (float) originalImage.getWidth();
                }
                isScaleX = false;
            }
            // The anchor is the corner opposite the grab. Left, top and top-left anchor
            // bottom-right; right, bottom and bottom-right fall to the last branch and anchor
            // top-left.
            if (rectLT.contains(curX, curY) || rectT.contains(curX, curY) ||
                rectL.contains(curX, curY)) {
                startScrollX = imageX + SCALE_PIXELWIDTH;
                startScrollY = imageY + SCALE_PIXELHEIGHT;
            } else if (rectLB.contains(curX, curY)) {
                startScrollX = imageX + SCALE_PIXELWIDTH;
                startScrollY = imageY;
            } else if (rectRT.contains(curX, curY)) {
                startScrollX = imageX;
                startScrollY = imageY + SCALE_PIXELHEIGHT;
            } else {
                startScrollX = imageX;
                startScrollY = imageY;
            }
            // Starts as a zero-size box at the anchor. mouseDragged rebuilds it on every event.
            rectCurSize = new Rectangle(new Point(startScrollX, startScrollY));
        }

        // A press never returns an image, so the caller keeps what it shows.
        return null;
    }

    /**
     * Called when user releases mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseReleased(HashMap ptOpInput) {
        // Ends the drag, so further drag events are ignored until the next press on a handle.
        startScrollX = -1;
        startScrollY = -1;
        isDragValid = false;
        isScaleY = true;
        isScaleX = true;
        factorX = 0.0f;
        factorX = 0.0f;
        val = 0;
        return null;
    }

    /**
     * Called when user clicks mouse button on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseClicked(HashMap ptOpInput) {
        return null;
    }


    /**
     * Called when mouse cursor enters canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseEntered(HashMap ptOpInput) {
        return null;
    }

    /**
     * Called when mouse cursor exits canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseExited(HashMap ptOpInput) {
        return null;
    }

    /**
     * Scales the original image to the current bounding box.
     */
    private PlanarImage getScaledImage() {
        // Needs originalImage and rectCurSize set, which happens in mousePressed and mouseDragged
        // before this runs. It returns null when either factor is not positive.
        double factorX2 = 1.0;
        float factorX = 0.0f;
        float factorY = 0.0f;
        float origWid = originalImage.getWidth();
        float origHei = originalImage.getHeight();

        PlanarImage scaledImage = null;
        ParameterBlock pb = null;

        // A frozen axis keeps the factor from the press, and a free axis is box size over original
        // size. For example, a box 150 wide over an original 100 wide gives 1.5.
        if (!isScaleX) {
            factorX = this.factorX;
        } else {
            factorX = (float) rectCurSize.getWidth() / origWid;
        }
        if (!isScaleY) {
            factorY = this.factorY;
        } else {
            factorY = (float) rectCurSize.getHeight() / origHei;
        }

        // A box with zero width or height yields factor 0. Scaling would then produce an empty
        // image, so null is returned instead.
        if ( (factorX <= 0) || (factorY <= 0)) {
            return null;
        }
        // Shift keeps the aspect ratio. A corner drag uses the larger factor, so 1.5 and 1.2 both
        // become 1.5, and an edge drag copies the dragged axis to the other.
        if (isShiftKey && isScaleX && isScaleY) {
            if (factorX > factorY) {
                factorY = factorX;
            } else {
                factorX = factorY;
            }
        }
        if (isShiftKey && isScaleX && !isScaleY) {
            factorY = factorX;
        }
        if (isShiftKey && !isScaleX && isScaleY) {
            factorX = factorY;
        }

        Interpolation interp = null;
        interp = Interpolation.getInstance(Interpolation.INTERP_NEAREST);

        pb = new ParameterBlock();
        pb.addSource(originalImage);
        pb.add(factorX);
        pb.add(factorY);
        pb.add(0.0F);
        pb.add(0.0F);
        pb.add(interp);

        scaledImage = JAI.create("scale", pb, null);
        return scaledImage;

    }

    /**
     * Called when user drags mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseDragged(HashMap ptOpInput) {
        PlanarImage img = null;
        PlanarImage scalImg = null;
        // A drag that did not start on a handle returns the map unchanged.
        if (isDragValid == false) {
            return ptOpInput;
        }
        int curX = (Integer) ptOpInput.get("MOUSEX");
        int curY = (Integer) ptOpInput.get("MOUSEY");
        imageX = (Integer) ptOpInput.get("IMAGEX");
        imageY = (Integer) ptOpInput.get("IMAGEY");
        // ISALT and ISSHIFT must hold Booleans, or unboxing throws.
        isAltKey = ( (Boolean) ptOpInput.get("ISALT")).booleanValue();
        isShiftKey = ( (Boolean) ptOpInput.get("ISSHIFT")).booleanValue();
        //Save the original picture for preview
        if (originalImage == null) {
            originalImage = (PlanarImage) ptOpInput.get("IMAGE");
            if (originalImage == null) {
                return null;
            }
        }
        // This is the image shown now, which after the first event may differ from originalImage.
        img = (PlanarImage) ptOpInput.get("IMAGE");
        double SCALE_PIXELWIDTH = img.getWidth();
        double SCALE_PIXELHEIGHT = img.getHeight();

        // Rectangle.add takes min and max of the two points, so dragging past the anchor flips the
        // box rather than giving a negative size. For example, anchor (110,80) and cursor (60,20)
        // give x 60, y 20, width 50, height 60.
        rectCurSize.setBounds(startScrollX, startScrollY, 0, 0);
        rectCurSize.add(curX, curY);

        // Alt scales about the centre. The press-time rectangle grows by the delta on each side,
        // so a 100-wide image dragged to 130 becomes 160 wide with x moved left by 30.
        if (isAltKey) {
            int deltaX = (int) rectCurSize.getWidth() - (int) rectImage.getWidth();
            int deltaY = (int) rectCurSize.getHeight() - (int) rectImage.getHeight();
            rectCurSize.setRect(rectImage.getX(), rectImage.getY(),
                                rectImage.getWidth(), rectImage.getHeight());
            rectCurSize.grow(deltaX, deltaY);
        }
        scalImg = getScaledImage();
        // Modifiers are re-read from every event and not carried over.
        isShiftKey = false;
        isAltKey = false;

        // When no scaled image could be made, the shown image is returned and the handles follow
        // it.
        if (scalImg != null) {
            ptOpInput.put("RETURNIMAGE", scalImg);
        } else {
            ptOpInput.put("RETURNIMAGE", img);
            scalImg = img;
        }

        // Only an axis being scaled moves with the box. A frozen axis keeps the incoming position.
        if (isScaleX) {
            imageX = (int) rectCurSize.getX();
        }

        if (isScaleY) {
            imageY = (int) rectCurSize.getY();
        }

        // Handles are rebuilt from the returned image so the next press hits the preview's edges.
        int SCALE_PIXELWIDTH1 = scalImg.getWidth();
        int SCALE_PIXELHEIGHT1 = scalImg.getHeight();

        ptOpInput.put("RETURNIMAGEX", new Integer(imageX));
        ptOpInput.put("RETURNIMAGEY", new Integer(imageY));

        // update bounding rectangles
        if (rectLT == null) {
            rectLT = new Rectangle(imageX - val, imageY - val, val * 2, val * 2);
        } else {
            rectLT.setRect(imageX - val, imageY - val, val * 2, val * 2);
        }
        //The right top rectangle
        if (rectRT == null) {
            rectRT = new Rectangle(imageX + SCALE_PIXELWIDTH1 - val, imageY - val,
                                   val * 2, val * 2);
        } else {
            rectRT.setRect(imageX + SCALE_PIXELWIDTH1 - val, imageY - val, val * 2,
                           val * 2);
        }
        //The left bottom rectangle
        if (rectLB == null) {
            rectLB = new Rectangle(imageX - val, imageY + SCALE_PIXELHEIGHT1 - val,
                                   val * 2, val * 2);
        } else {
            rectLB.setRect(imageX - val, imageY + SCALE_PIXELHEIGHT1 - val, val * 2,
                           val * 2);
        }
        //The right bottom rectangle
        if (rectRB == null) {
            rectRB = new Rectangle(imageX + SCALE_PIXELWIDTH1 - val,
                                   imageY + SCALE_PIXELHEIGHT1 - val, val * 2, val * 2);
        } else {
            rectRB.setRect(imageX + SCALE_PIXELWIDTH1 - val,
                           imageY + SCALE_PIXELHEIGHT1 - val, val * 2, val * 2);
        }
        //The vertical line
        if (rectL == null) {
            rectL = new Rectangle(imageX - val, imageY + val, val * 2,
                                  SCALE_PIXELHEIGHT1 - val * 2);
        } else {
            rectL.setRect(imageX - val, imageY + val, val * 2,
                          SCALE_PIXELHEIGHT1 - val * 2);
        }
        //The horizonal line
        if (rectT == null) {
            rectT = new Rectangle(imageX + val, imageY - val,
                                  SCALE_PIXELWIDTH1 - val * 2, val * 2);
        } else {
            rectT.setRect(imageX + val, imageY - val, SCALE_PIXELWIDTH1 - val * 2,
                          val * 2);
        }
        //The vertial line
        if (rectR == null) {
            rectR = new Rectangle(imageX + SCALE_PIXELWIDTH1 - val, imageY + val,
                                  val * 2, SCALE_PIXELHEIGHT1 - val * 2);
        } else {
            rectR.setRect(imageX + SCALE_PIXELWIDTH1 - val, imageY + val, val * 2,
                          SCALE_PIXELHEIGHT1 - val * 2);
        }
        //The horizonal line
        if (rectB == null) {
            rectB = new Rectangle(imageX + val, imageY + SCALE_PIXELHEIGHT1 - val,
                                  SCALE_PIXELWIDTH1 - val * 2, val * 2);
        } else {
            rectB.setRect(imageX + val, imageY + SCALE_PIXELHEIGHT1 - val,
                          SCALE_PIXELWIDTH1 - val * 2, val * 2);
        }

        return ptOpInput;

    }

    /**
     * Called when user moves mouse on canvas
     * @param ptOpInput HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     * @return HashMap containing following objects: PlanarImage (contain actual image), userEvent (enumerator of user events like mouseClicked), cursor (cursorc coordinates), menuSelection
     */
    public HashMap mouseMoved(HashMap ptOpInput) {
        return null;

    }

}
