/*
 * Edits a mask over a skin image at base resolution while the view shows it zoomed, and manipulate
 * must run first. It shrinks the image and any mask by the zoom factor and records the width and
 * height that every tool checks. mousePressed and mouseDragged map the mouse into the work area
 * and dispatch to the paint bucket, which floods the clicked colour region into the mask, or to
 * the pen, which draws interpolated strokes that add or erase mask pixels. Both return the mask
 * zoomed back up. The static converters switch masks between one-band form and the RGBA mask
 * colour.
 */
package com.nokia.skinapp.toolbox;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class Mask implements ToolBoxOperator {
    
    private int imageX;
    private int imageY;
    private int startScrollX;
    private int startScrollY;
    private int imageWidth;
    private int imageHeight;
    private PlanarImage originalImage = null;
    private BufferedImage origImage = null;
    private BufferedImage copyImage = null;
    private BufferedImage maskImage = null;
    private WritableRaster maskRaster = null;
    /**
     * Pen stroke modes: a stroke starts unset, and its first in-bounds pixel switches it to eraser
     * or creator for the rest of the stroke.
     */
    private final int penToolNotSet = -1;
    private final int penToolAsEraser = 0;
    private final int penToolAsCreator = 1;
    private int penToolState = penToolNotSet;
    /**
     * maskColour is the packed ARGB of the configured mask colour; nomaskColour 0 is fully
     * transparent, which is what erasing writes.
     */
    private int maskColour = 0;
    private int nomaskColour = 0;
    int lastPosX = 0;
    int lastPosY = 0;
    boolean penToolStarted = false;
    private int maskR;
    private int maskG;
    private int maskB;
    private int maskAlpha;
    /**
     * Static copies of the configured mask colour, read by the static converters; they hold 0
     * until a Mask is constructed, and each construction overwrites them.
     */
    private static int maskR1;
    private static int maskG1;
    private static int maskB1;
    private static int maskAlpha1;
    private Rectangle imageRect;
    
    public Mask(int currentX, int currentY) {
        imageX = currentX;
        imageY =  currentY;
        // Each band must parse as an int or the constructor throws NumberFormatException, and
        // Color rejects values outside 0 to 255.
        maskR = new Integer(SkinAppBundle.getPropBundle().getString("MASK_R_BAND").trim()).intValue();
        maskG = new Integer(SkinAppBundle.getPropBundle().getString("MASK_G_BAND").trim()).intValue();
        maskB = new Integer(SkinAppBundle.getPropBundle().getString("MASK_B_BAND").trim()).intValue();
        maskAlpha = new Integer(SkinAppBundle.getPropBundle().getString("MASK_ALPHA_BAND").trim()).intValue();
        maskColour = new Color(maskR, maskG, maskB, maskAlpha).getRGB();
        maskR1 = maskR;
        maskG1 = maskG;
        maskB1 = maskB;
        maskAlpha1 = maskAlpha;
        imageRect = new Rectangle(imageX, imageY, imageWidth, imageHeight);
    }
    
    public void resetOperation(){
        originalImage = null;
        origImage = null;
        maskImage = null;
    }
    
    public void initOperation(){
    }
    
    //converts single band mask image to rgba
    public static PlanarImage singleBandToColorMask(int currentX, int currentY,Rectangle imageRect,PlanarImage image) {
        // Turns a one-band mask into an RGBA image the size of imageRect: pixels whose band 0 is
        // exactly 255 get the configured mask colour, and all others stay transparent.
        BufferedImage normalImage = null;
        Raster orgImageSrc = null;
        WritableRaster wrnRaster = null;
        int imageRectWidth = (int)imageRect.getWidth();
        int imageRectHeight =(int)imageRect.getHeight();
        // A new TYPE_4BYTE_ABGR image starts all zero, so unmasked pixels are transparent; its
        // raster bands run R, G, B, A, matching the setSample order below.
        normalImage = new BufferedImage(imageRectWidth, imageRectHeight , BufferedImage.TYPE_4BYTE_ABGR);
        orgImageSrc = image.getData();
        wrnRaster = normalImage.getRaster();
        //capure the image lower resolutions they are small
        if(image.getWidth() < imageRectWidth) {
            imageRectWidth = image.getWidth();
        }
        if(image.getHeight() < imageRectHeight) {
            imageRectHeight = image.getHeight();
        }
        for(int x = 0; x < imageRectWidth ; x++) {
            for(int y = 0; y < imageRectHeight; y++) {
                if(!(orgImageSrc.getSample(x, y, 0) == 0xFF))
                continue;
                
                wrnRaster.setSample(x,y,0,maskR1);
                wrnRaster.setSample(x,y,1,maskG1);
                wrnRaster.setSample(x,y,2,maskB1);
                wrnRaster.setSample(x,y,3,maskAlpha1);
            }
        }
        PlanarImage colorImages = PlanarImage.wrapRenderedImage(normalImage);
        return colorImages;
    }
    
    /**
     * Builds a grey image the size of the source in which each pixel is set to black or white;
     * null input gives null.
     */
    public static PlanarImage invertSingleBandMask(PlanarImage image) {
        BufferedImage invertedImage = null;
        if (image == null)
        return null;
        BufferedImage imageInBuffer = image.getAsBufferedImage();
        
        int imageH = imageInBuffer.getHeight();
        int imageW = imageInBuffer.getWidth();
        
        int rgbColor1 = Color.WHITE.getRGB();   // just introduce two color
        int rgbColor2 = Color.BLACK.getRGB();   // which are easy to invert
        
        invertedImage = new BufferedImage(imageW,imageH,BufferedImage.TYPE_BYTE_GRAY);
        
        for (int rx=0; rx<imageW; rx++) {
            for (int dy=0; dy<imageH; dy++) {
                // Only exactly opaque white becomes black; every other value, including greys,
                // becomes white, so greys do not survive two inversions.
                if (imageInBuffer.getRGB(rx, dy) == rgbColor1) // search color to invert
                invertedImage.setRGB(rx, dy, rgbColor2);    // set invert color
                else
                invertedImage.setRGB((rx), dy, rgbColor1);
            }
        }
        PlanarImage res = PlanarImage.wrapRenderedImage(invertedImage);
        return res;
    }
    
    /**
     * Converts an RGBA mask back to one band: pixels whose red, green and blue equal the mask
     * colour become 255, and all others stay 0. Alpha is ignored, and the output covers the
     * overlap of rectangle and source.
     */
    public static PlanarImage colorMaskToSingleBand(Rectangle imageRect,PlanarImage image) {
        BufferedImage normalImage = null;
        Raster orgImageSrc = null;
        WritableRaster wrnRaster = null;
        if (image == null)
        return null;
        int imageRectWidth = (int)imageRect.getWidth();
        int imageRectHeight =(int)imageRect.getHeight();
        //capure the image lower resolutions they are small
        if(image.getWidth() < imageRectWidth) {
            imageRectWidth = image.getWidth();
        }
        if(image.getHeight() < imageRectHeight) {
            imageRectHeight = image.getHeight();
        }
        normalImage = new BufferedImage(imageRectWidth, imageRectHeight , BufferedImage.TYPE_BYTE_GRAY);
        orgImageSrc = image.getData();
        wrnRaster = normalImage.getRaster();
        
        for(int x = 0; x < imageRectWidth ; x++) {
            for(int y = 0; y < imageRectHeight; y++) {
                
                if( !((orgImageSrc.getSample(x, y, 0) == maskR1) &&
                (orgImageSrc.getSample(x, y, 1) == maskG1)&&
                (orgImageSrc.getSample(x, y, 2) == maskB1)) )
                continue;
                
                wrnRaster.setSample(x,y,0,0xFF);
            }
        }
        PlanarImage colorImages = PlanarImage.wrapRenderedImage(normalImage);
        return colorImages;
    }
    
    // converts singleband mask image to color mask image (rgba image) with one color
    public static PlanarImage singleBandToColorMask(Rectangle imgRect, PlanarImage image) {
        if (image == null) {
            return null;
        }
        // Pure white is the value that marks a masked pixel in the one-band source once it is
        // expanded to three bands.
        int imgHdrPngBlue = 255;                            // original plannarimage "png color" for blue
        int imgHdrPngGreen = 255;                           // original plannarimage "png color" for green
        int imgHdrPngRed = 255;                             // original plannarimage "png color" for red
        int bands = image.getSampleModel().getNumBands();   // get number of "image bands"
        int imgRectWidth = (int) imgRect.getWidth();        // get painting object width
        int imgRectHeight = (int) imgRect.getHeight();      // get painting object height
        BufferedImage normalImage = null;                   // final result image type RGBA color
        Raster imgSrc = null;                               // read NON indexed color data from this (to fill NON indexed color image)
        
        // A palette image is first mapped through a lookup built from its red, green and blue
        // tables, giving three real colour bands, so the white test below compares colours rather
        // than palette indices.
        if (image.getColorModel() instanceof IndexColorModel) { // when image "singleBand" is indexed color model image, convert to non indexed
            IndexColorModel icm = (IndexColorModel) image.getColorModel();
            byte arr[][] = new byte[3][icm.getMapSize()];
            icm.getReds(arr[0]);
            icm.getGreens(arr[1]);
            icm.getBlues(arr[2]);
            
            LookupTableJAI myLut = new LookupTableJAI(arr);
            RenderedOp myLutOp = JAI.create("lookup", image, myLut);
            image = myLutOp;
            bands = image.getSampleModel().getNumBands();
        }
        // The matrix has one row per output band, with a source weight and a constant term, so a
        // grey value v becomes (v, v, v); e.g. 255 becomes white and 254 does not.
        if (!(image.getColorModel() instanceof IndexColorModel) & bands == 1) {
            // copy the single band into three bands
            double matrix[][] = {{1.0, 0.0}, {1.0, 0.0}, {1.0, 0.0}};
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(image);
            pb.add(matrix);
            RenderedOp res = JAI.create("bandcombine", pb);
            image = res;
        }
        
        imgSrc = image.getData();                                           // original planar image Raster taked
        // The output is sized to the painting rectangle, not the source, and is transparent
        // wherever no white pixel is found.
        normalImage = new BufferedImage(imgRectWidth, imgRectHeight, BufferedImage.TYPE_4BYTE_ABGR);    // for these painting object dimensions
        
        WritableRaster wrnRaster = normalImage.getRaster();     // now data can be put into this raster
        
        //capure the image lower resolutions they are small
        if(image.getWidth() < imgRectWidth) {
            imgRectWidth = image.getWidth();
        }
        if(image.getHeight() < imgRectHeight) {
            imgRectHeight = image.getHeight();
        }
        for(int x = 0; x < imgRectWidth ; x++) {
            for(int y = 0; y < imgRectHeight; y++) {
                
                if( !((imgSrc.getSample(x, y, 0) == imgHdrPngRed) &&
                 (imgSrc.getSample(x, y, 1) == imgHdrPngGreen) &&
                  (imgSrc.getSample(x, y, 2) == imgHdrPngBlue)) )
                continue;
                
                wrnRaster.setSample(x,y,0,maskR1);
                wrnRaster.setSample(x,y,1,maskG1);
                wrnRaster.setSample(x,y,2,maskB1);
                wrnRaster.setSample(x,y,3,maskAlpha1);
            }
        }
        PlanarImage colorImages = PlanarImage.wrapRenderedImage(normalImage);
        return colorImages;
    }
    
    /**
     * Sets up the working buffers: the image and any existing mask are zoomed by the reciprocal of
     * the integer zoom factor, and the result fixes imageWidth and imageHeight, which bound every
     * tool.
     */
    public HashMap manipulate(HashMap params){
        PlanarImage image = (PlanarImage) params.get("IMAGE");
        PlanarImage maskImage = (PlanarImage) params.get("MASKIMAGE");
        // The zoom factor is truncated to an int, e.g. 2.5 becomes 2, so a factor below 1 cannot
        // be used here.
        int zoomFactor = (int)((Double)params.get("ZoomFactor")).doubleValue();
        double zoomFrac = 1.00/zoomFactor;
        origImage = SkinappJaiUtil.zoom(image, zoomFrac).getAsBufferedImage();
        imageWidth = origImage.getWidth();
        imageHeight = origImage.getHeight();
        if(maskImage!=null){
            this.maskImage = SkinappJaiUtil.zoom(maskImage, zoomFrac).getAsBufferedImage();
        }else{
            // Without an existing mask a blank, fully transparent mask of the working size is
            // created.
            this.maskImage = new BufferedImage(imageWidth, imageHeight,BufferedImage.TYPE_4BYTE_ABGR);
        }
        maskRaster = this.maskImage.getRaster();
        return params;
    }
    
    /**
     * Puts the pen back into the unset state; -1 cannot equal any valid pixel, so the next point
     * is never treated as a repeat.
     */
    public void resetPenToolSelection(){
        penToolState = penToolNotSet;
        lastPosX = -1;
        lastPosY = -1;
    }
    
    /**
     * Starts a tool action: it checks that the mouse lies inside the visible part of the image and
     * converts the position to coordinates relative to that area. It then runs the paint bucket
     * for selection 0 or starts a pen stroke for 1 or 2; the zoomed mask is returned under
     * MASKIMAGE.
     */
    public HashMap mousePressed(HashMap params){
        int zoomFactor = 1;
        PlanarImage adjustedImage = null;
        startScrollX=-1;
        startScrollY=-1;
        int mouseXPos = ((Integer)params.get("MOUSEX")).intValue();
        int mouseYPos = ((Integer)params.get("MOUSEY")).intValue();
        if(params.containsKey("ZoomFactor")){
            zoomFactor = (int)((Double)params.get("ZoomFactor")).doubleValue();
        }
        int currentSelection = (int)((Double)params.get("MENUSELECTION")).doubleValue();
        imageX = ((Integer)params.get("IMAGEX")).intValue();
        imageY = ((Integer)params.get("IMAGEY")).intValue();
        Rectangle layoutRect = (Rectangle)params.get("LAYOUTRECT");
        Rectangle imageRect = (Rectangle)params.get("IMAGERECT");
        // Selection 3 returns before any position checks or tool work.
        if(currentSelection==3){
            return null;
        }
        if(imageRect==null || layoutRect==null){
            return null;
        }
        // The work area is the part of the image that lies inside the layout, and clicks outside
        // it return null without changing params.
        Rectangle workArea = imageRect.intersection(layoutRect);
        if(!workArea.contains(mouseXPos, mouseYPos)){
            return null;
        }
        // Positions are measured from the work area's top-left corner and are divided by the zoom
        // factor inside each tool.
        int relativeX = mouseXPos-(int)workArea.getX();
        int relativeY = mouseYPos-(int)workArea.getY();
        
        if(currentSelection==0 || currentSelection==3){
            adjustedImage = executePaintBucketTool(relativeX,relativeY,zoomFactor);
        } else if(currentSelection==1 || currentSelection==2){
            // Each press starts a new stroke, so its first pixel decides afresh whether the pen
            // adds or erases.
            resetPenToolSelection();
            penToolStarted = true;
            adjustedImage = executePenTool(relativeX,relativeY,zoomFactor);
        }
        params.put("MASKIMAGE",adjustedImage);
        return params;
    }
    
    /**
     * Continues a pen stroke only between a pen press and the next release; otherwise, or outside
     * the work area, it returns null.
     */
    public HashMap mouseDragged(HashMap params){
        int zoomFactor = 1;
        PlanarImage adjustedImage = null;
        int mouseXPos = ((Integer)params.get("MOUSEX")).intValue();
        int mouseYPos = ((Integer)params.get("MOUSEY")).intValue();
        if(params.containsKey("ZoomFactor")){
            zoomFactor = (int)((Double)params.get("ZoomFactor")).doubleValue();
        }
        imageX = ((Integer)params.get("IMAGEX")).intValue();
        imageY = ((Integer)params.get("IMAGEY")).intValue();
        Rectangle layoutRect = (Rectangle)params.get("LAYOUTRECT");
        Rectangle imageRect = (Rectangle)params.get("IMAGERECT");
        if(imageRect==null || layoutRect==null){
            return null;
        }
        Rectangle workArea = imageRect.intersection(layoutRect);
        if(!workArea.contains(mouseXPos, mouseYPos)){
            return null;
        }
        int relativeX = mouseXPos-(int)workArea.getX();
        int relativeY = mouseYPos-(int)workArea.getY();
        
        if(penToolStarted){
            adjustedImage = executePenTool(relativeX,relativeY,zoomFactor);
        } else {
            return null;
        }
        params.put("MASKIMAGE",adjustedImage);
        return params;
    }
    
    public HashMap mouseClicked(HashMap params){
        return params;
    }
    
    public HashMap mouseEntered(HashMap params){
        return params;
    }
    
    public HashMap mouseExited(HashMap params){
        return params;
    }
    
    /**
     * Ends the stroke, so later drags are ignored until a new pen press.
     */
    public HashMap mouseReleased(HashMap params){
        startScrollX=-1;
        startScrollY=-1;
        penToolStarted = false;
        return params;
    }
    
    public HashMap mouseMoved(HashMap params){
        return params;
    }
    
    /**
     * Fills the region of the clicked colour into the mask and returns the mask zoomed by
     * zoomFactor, which is also what a click off the image returns.
     */
    public PlanarImage executePaintBucketTool(int _x, int _y, double zoomFactor){
        // Screen offsets map to base pixels by floor division, e.g. offset 7 at zoom 3 gives pixel
        // 2.
        int x=(int) Math.floor((double)_x/zoomFactor);
        int y=(int) Math.floor((double)_y/zoomFactor);
        int rgb;
        if(x>=0 && x<imageWidth){
            if(y>=0 && y<imageHeight){
                rgb = origImage.getRGB(x,y);
                // paintBucket overwrites pixels of wip as it fills and reads the region's colour
                // from it, while the fill colour comes from origImage at the clicked pixel.
                BufferedImage wip=PlanarImage.wrapRenderedImage(origImage).getAsBufferedImage();
                paintBucket(x,y,rgb,wip);
                return SkinappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactor);
            } else {
                return SkinappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactor);
            }
        } else {
            return SkinappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactor);
        }
    }
    
    /**
     * Draws the pen at the base pixel under the mouse and fills the gap from the previous point,
     * so a fast drag leaves a continuous line; it returns the mask zoomed by zoomFactor.
     */
    public PlanarImage executePenTool(int _x, int _y, double zoomFactor){
        int x=(int) Math.floor((double)_x/zoomFactor);
        int y=(int) Math.floor((double)_y/zoomFactor);
        
        if(x>=0 && x<imageWidth){
            if(y>=0 && y<imageHeight){
                // A drag that stays on the same base pixel changes nothing, so the pixel is not
                // painted twice.
                if(lastPosX==x && lastPosY==y){
                    return SkinappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactor);
                }
                // At the first point of a stroke the last position is set to the current one, so
                // no line is drawn from the previous stroke.
                if(penToolState==penToolNotSet){
                    lastPosX = x;
                    lastPosY = y;
                }
                // Steps along the axis that changes more, using the line through both points and
                // truncating the other coordinate, e.g. from (0,0) to (4,2), m is 0.5 and b is 0,
                // and dx 1, 2, 3 give dy 0, 1, 1; the endpoint is painted after the branches.
                if (x != lastPosX && y!=lastPosY){ // filling the holes in the line drawn between the last and the new click position
                    double m=(double)(y-lastPosY)/(x-lastPosX);
                    double b=y-m*x;
                    if (Math.abs(x-lastPosX)>Math.abs(y-lastPosY)){  // horizontal direction increased more than vertical
                        int dir = (x>lastPosX)?1:-1;
                        for(int dx=lastPosX+dir;dx!=x;dx=dx+dir){
                            int dy=(int)(m*dx+b);
                            penTool(dx,dy);
                        }
                    } else {  // otherwise vertical direction increased more than the horizontal
                        int dir = (y>lastPosY)?1:-1;
                        for(int dy=lastPosY+dir;dy!=y;dy=dy+dir){
                            // In this branch a vertical step is at least as large as the
                            // horizontal one, and since both differ m is nonzero, so dx is
                            // recovered from the line, e.g. from (0,0) to (1,3) dy 1 and 2 give dx
                            // 0.
                            int dx=(int)((dy-b)/m);
                            penTool(dx,dy);
                        }
                    }
                }  else if (x != lastPosX && y==lastPosY){
                    int dir = (x>lastPosX)?1:-1;
                    for(int dx=lastPosX+dir;dx!=x;dx=dx+dir){
                        penTool(dx,y);
                    }
                } else if (x == lastPosX && y!=lastPosY){
                    int dir = (y>lastPosY)?1:-1;
                    for(int dy=lastPosY+dir;dy!=y;dy=dy+dir){
                        penTool(x,dy);
                    }
                }
                // The current pixel is painted last and becomes the start of the next segment.
                penTool(x,y);
                lastPosX = x;
                lastPosY = y;
                return SkinappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactor);
            } else {
                return SkinappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactor);
            }
        } else {
            return SkinappJaiUtil.zoom(PlanarImage.wrapRenderedImage(maskImage), zoomFactor);
        }
    }
    
    /**
     * Fills the 4-connected region of pixels equal to rgb in the copy, setting each one to the
     * mask colour. Pending pixels are kept in a work list, each queued at most once.
     */
    private void paintBucket(int x, int y, int rgb, BufferedImage copy){
        if(x<0 || x>=imageWidth){
            return;
        }
        if(y<0 || y>=imageHeight){
            return;
        }
        // The work list and the queued flags each take one slot per working pixel; since no pixel
        // is queued twice, the list never holds more than imageWidth*imageHeight entries.
        int[] pending = new int[imageWidth*imageHeight];
        boolean[] queued = new boolean[imageWidth*imageHeight];
        int top = 0;
        pending[top++] = y*imageWidth+x;
        queued[y*imageWidth+x] = true;
        while(top>0){
            // A pixel index is packed as y*imageWidth+x, e.g. width 10 and pixel (3,2) give 23,
            // with neighbours at 22, 24, 13 and 33.
            int p = pending[--top];
            x = p%imageWidth;
            y = p/imageWidth;
        if(copy.getRGB(x,y)==rgb){
            maskImage.setRGB(x,y,maskColour);
            // Overwriting the filled pixel in the copy with opaque black marks it as already taken
            // in the scratch image.
            copy.setRGB(x,y,(new Color(0,0,0,255)).getRGB());
            // The column checks keep p+1 and p-1 from wrapping onto the next or previous row.
            if(x+1<imageWidth && !queued[p+1]){ queued[p+1] = true; pending[top++] = p+1; }
            if(x>0 && !queued[p-1]){ queued[p-1] = true; pending[top++] = p-1; }
            if(y+1<imageHeight && !queued[p+imageWidth]){ queued[p+imageWidth] = true; pending[top++] = p+imageWidth; }
            if(y>0 && !queued[p-imageWidth]){ queued[p-imageWidth] = true; pending[top++] = p-imageWidth; }
        }
        }
    }
    
    /**
     * Sets one mask pixel according to the stroke mode and ignores points outside the working
     * image.
     */
    private void penTool(int x, int y){
        if(x<0 || x>=imageWidth){
            return;
        }
        if(y<0 || y>=imageHeight){
            return;
        }
        // The first pixel of a stroke picks the mode: if it already holds the mask colour the
        // stroke erases, and otherwise it paints.
        if(penToolState==penToolNotSet){
            if(maskImage.getRGB(x,y)==maskColour){
                penToolState = penToolAsEraser;
            }else{
                penToolState = penToolAsCreator;
            }
        }
        if(penToolState==penToolAsEraser){
            maskImage.setRGB(x,y,nomaskColour);
        } else if(penToolState==penToolAsCreator){
            maskImage.setRGB(x,y,maskColour);
        }
    }
    
}
