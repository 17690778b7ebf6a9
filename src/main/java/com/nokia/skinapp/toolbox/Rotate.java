/*
 * Rotates an image interactively. The first mouse press after a reset takes the image and its
 * position from the map and records its four corners. Each drag turns those corners about the
 * image centre by the angle the mouse swept and returns their outline as a POLYGON preview. The
 * release renders the source rotated by the total angle into a new RETURNIMAGE. Corners, rounding
 * errors and total angle persist until resetOperation, so successive drags add up while each
 * release renders again from the same source.
 */
package com.nokia.skinapp.toolbox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;

public class Rotate implements ToolBoxOperator
{
    int imagex;
    int imagey;
    int curx;
    int prevx;
    int cury;
    int prevy;
    int centrex;
    int centrey;
    /**
     * Corner positions in layout coordinates: top-left, top-right, bottom-right, bottom-left as
     * first built.
     */
    int x[];
    int y[];
    int actualx[];
    int actualy[];
    /**
     * Per-corner rounding remainder carried from drag to drag, so integer corners do not drift off
     * their circle.
     */
    double xerror[];
    double yerror[];
    int width;
    int height;
    Polygon poly;
    double radiusVect;
    double angle;
    /**
     * Sum of all drag angles in radians since the last reset; the release rotates by this.
     */
    double alreadyRotated;

    BufferedImage image = null;
    PlanarImage srcImage = null;

    AffineTransform at = new AffineTransform();

    /**
     * The start coordinates are ignored; corner state is built on the first press.
     */
    public Rotate(int startx, int starty)
    {
        imagex=0;
        imagey=0;
        curx=0;
        prevx=-1;
        cury=0;
        prevy=-1;
        centrex=-1;
        centrey=-1;
        x=new int[4];
        y=new int[4];
        actualx=new int[4];
        actualy=new int[4];
        xerror=new double[4];
        yerror=new double[4];
        width=0;
        height=0;
        poly=null;
    }

    public void initOperation()
    {
    }

    /**
     * A null srcImage also makes the next press take a fresh image from the map.
     */
    public void resetOperation()
    {
        srcImage=null;
        image = null;
        // A null srcImage makes the next press rebuild the corners from the image.
        x[0]=0;
        alreadyRotated=0;
    }

    public HashMap manipulate(HashMap map)
    {
        return map;
    }

    /**
     * Reads IMAGE only on the first press after a reset, but IMAGEX and IMAGEY on every press;
     * returns the map unchanged.
     */
    public HashMap mousePressed(HashMap map)
    {
        boolean rebuildCorners = srcImage == null;
        if (srcImage == null)
        {
            srcImage = (PlanarImage) map.get("IMAGE");
            //This is introduced for 1-Bit images.
            if (srcImage.getSampleModel().getNumBands() == 1) {
                srcImage = getBandChangedImage(srcImage);
            }
        }

        image = srcImage.getAsBufferedImage();
        imagex = ((Integer) map.get("IMAGEX")).intValue();
        imagey = ((Integer) map.get("IMAGEY")).intValue();
        // Corners are kept between presses, so a new drag continues from the last rotation. They
        // are rebuilt only on the first press after a reset.
        if(rebuildCorners)
        {
            x[0]=imagex;
            y[0]=imagey;
            width=image.getWidth();
            height=image.getHeight();
            // Half the diagonal, the distance from centre to every corner. A 100 by 60 image gives
            // sqrt(13600) / 2, about 58.31, with the centre 50 right and 30 below x[0], y[0].
            radiusVect=Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)) / 2;
            centrex=x[0]+width/2;
            centrey=y[0]+height/2;
            x[1]=x[2]=width+x[0];
            y[2]=y[3]=height+y[0];
            x[3]=x[0];
            y[1]=y[0];
        }
        return map;
    }

    /**
     * prevx is -1 until a position has been recorded in this gesture, so the first drag event only
     * records the mouse and POLYGON carries the previous poly (null after a release).
     */
    public HashMap mouseDragged(HashMap map)
    {
        curx=((Integer)map.get("MOUSEX")).intValue();
        cury=((Integer)map.get("MOUSEY")).intValue();
        double disFromCen;
        disFromCen = Math.sqrt(Math.pow(prevx, 2) + Math.pow(prevy, 2));
        if(prevx!=-1&&prevx!=0)
        {
            // Angle swept about the centre. Crossing the negative x axis gives a value near 2π in
            // size, which places corners and renders the same as the small angle.
            angle=Math.atan2(cury-centrey,curx-centrex)-
                    Math.atan2(prevy-centrey, prevx-centrex);
            alreadyRotated += angle;

            double ang;
            double tempx;
            double tempy;
            int roundtempx;
            int roundtempy;

            // Each corner goes back on the circle of radius radiusVect at its current angle plus
            // the swept angle, keeping all four on one circle despite rounding.
            ang=Math.atan2(y[0]-centrey,x[0]-centrex);
            tempx=radiusVect*Math.cos(ang+angle);
            tempy=radiusVect*Math.sin(ang+angle);
            roundtempx=centrex+(int)Math.round(tempx);
            roundtempy=centrey+(int)Math.round(tempy);
            // The fraction lost to rounding accumulates and is paid back once it reaches half a
            // pixel. An offset of 10.4 twice gives 10, then 11, leaving -0.2 carried.
            xerror[0]=xerror[0]+(tempx-(int)Math.round(tempx));
            yerror[0]=yerror[0]+(tempy-(int)Math.round(tempy));
            x[0]=roundtempx+(int)Math.round(xerror[0]);
            y[0]=roundtempy+(int)Math.round(yerror[0]);
            xerror[0]=xerror[0]-(int)Math.round(xerror[0]);
            yerror[0]=yerror[0]-(int)Math.round(yerror[0]);

            ang=Math.atan2(y[1]-centrey,x[1]-centrex);
            tempx=radiusVect*Math.cos(ang+angle);
            tempy=radiusVect*Math.sin(ang+angle);
            roundtempx=centrex+(int)Math.round(tempx);
            roundtempy=centrey+(int)Math.round(tempy);
            xerror[1]=xerror[1]+(tempx-(int)Math.round(tempx));
            yerror[1]=yerror[1]+(tempy-(int)Math.round(tempy));
            x[1]=roundtempx+(int)Math.round(xerror[1]);
            y[1]=roundtempy+(int)Math.round(yerror[1]);
            xerror[1]=xerror[1]-(int)Math.round(xerror[1]);
            yerror[1]=yerror[1]-(int)Math.round(yerror[1]);

            ang=Math.atan2(y[2]-centrey,x[2]-centrex);
            tempx=radiusVect*Math.cos(ang+angle);
            tempy=radiusVect*Math.sin(ang+angle);
            roundtempx=centrex+(int)Math.round(tempx);
            roundtempy=centrey+(int)Math.round(tempy);
            xerror[2]=xerror[2]+(tempx-(int)Math.round(tempx));
            yerror[2]=yerror[2]+(tempy-(int)Math.round(tempy));
            x[2]=roundtempx+(int)Math.round(xerror[2]);
            y[2]=roundtempy+(int)Math.round(yerror[2]);
            xerror[2]=xerror[2]-(int)Math.round(xerror[2]);
            yerror[2]=yerror[2]-(int)Math.round(yerror[2]);

            ang=Math.atan2(y[3]-centrey,x[3]-centrex);
            tempx=radiusVect*Math.cos(ang+angle);
            tempy=radiusVect*Math.sin(ang+angle);
            roundtempx=centrex+(int)Math.round(tempx);
            roundtempy=centrey+(int)Math.round(tempy);
            xerror[3]=xerror[3]+(tempx-(int)Math.round(tempx));
            yerror[3]=yerror[3]+(tempy-(int)Math.round(tempy));
            x[3]=roundtempx+(int)Math.round(xerror[3]);
            y[3]=roundtempy+(int)Math.round(yerror[3]);
            xerror[3]=xerror[3]-(int)Math.round(xerror[3]);
            yerror[3]=yerror[3]-(int)Math.round(yerror[3]);

            int minx = Math.min(Math.min(x[0], x[1]), Math.min(x[2], x[3]));
            int miny = Math.min(Math.min(y[0], y[1]), Math.min(y[2], y[3]));
            int sx = Math.max(Math.max(x[0],x[1]),Math.max(x[2],x[3]));
            int sy = Math.max(Math.max(y[0],y[1]),Math.max(y[2],y[3]));
            // Moves the preview so its bounding box's top-left is at the image position, where the
            // release places the rendered image.
            int xoffset = imagex - minx;
            int yoffset = imagey - miny;
            for (int i = 0; i < 4; i++) {
                actualx[i] = x[i] + xoffset;
                actualy[i] = y[i] + yoffset;
            }
            poly = new Polygon(actualx, actualy, 4);
        }
        prevx=curx;
        prevy=cury;
        map.put("POLYGON",poly);
        return map;
    }

    public HashMap mouseReleased(HashMap map)
    {
        prevx=-1;
        prevy=-1;
        int minx = Math.min(Math.min(x[0], x[1]), Math.min(x[2], x[3]));
        int miny = Math.min(Math.min(y[0], y[1]), Math.min(y[2], y[3]));
        int sx = Math.max(Math.max(x[0],x[1]),Math.max(x[2],x[3]));
        int sy = Math.max(Math.max(y[0],y[1]),Math.max(y[2],y[3]));
        int w = sx-minx;
        int h = sy-miny;
        int wd2 = w / 2;
        int hd2 = h / 2;
        // Applied right to left: rotate about the source centre in its own pixel coordinates, then
        // shift so the rotated corners' minimum lands at (0, 0).
        at = AffineTransform.getTranslateInstance(imagex-minx, imagey-miny);
        at.rotate(alreadyRotated,width/2.0,height/2.0);
        // Sized to the corners' bounding box; areas the rotated source does not reach stay white.
        image = new BufferedImage(w,h,BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0,0,w,h);
        g.drawRenderedImage(srcImage,at);
        // Clears the preview; with prevx back at -1, the next drag starts a new gesture.
        poly=null;
        map.put("POLYGON",poly);
        map.put("RETURNIMAGE", PlanarImage.wrapRenderedImage(image));
        return map;
    }

    public HashMap mouseClicked(HashMap map)
    {
        return map;
    }

    public HashMap mouseEntered(HashMap map)
    {
        return map;
    }

    public HashMap mouseExited(HashMap map)
    {
        return map;
    }

    public HashMap mouseMoved(HashMap map)
    {
        return map;
    }

    /**
     *This method is generally used to convert the 1-Bit color mapped
     *image to three band color mapped image.
     *which then you can rotate, scale or you can perform any operation
     */
    private PlanarImage getBandChangedImage(PlanarImage img) {
        PlanarImage planarImg = img;
        int planarImgBands = planarImg.getSampleModel().getNumBands();
        //First Conver to the 3 band color mapped image.
        if (planarImg.getColorModel() instanceof IndexColorModel) {
            PlanarImage temp = null;
            Object obj = null;
            //Create a lookup table.
            IndexColorModel icm = (IndexColorModel) planarImg.getColorModel();
            // One row per colour channel, indexed by palette entry, so the lookup turns each index
            // into its red, green and blue values.
            byte[][] lutData = new byte[3][icm.getMapSize()];
            icm.getReds(lutData[0]);
            icm.getGreens(lutData[1]);
            icm.getBlues(lutData[2]);
            //Create a lookup operation.
            temp = JAI.create("lookup", planarImg, new LookupTableJAI(lutData));

            //Renew the objects.
            obj = null;
            planarImg = temp;
            // Recounted so the single-band step below is skipped once the lookup has produced
            // three bands.
            planarImgBands = planarImg.getSampleModel().getNumBands();
        }

        //Now Convert the 1 Bit indirect image to the 3 band .
        if ((!(planarImg.getColorModel() instanceof IndexColorModel)) & (planarImgBands == 1)) {
            PlanarImage temp = null;
            Object obj = null;

            //The following matrix is used to create a band merger operator.
            double[][] bandMatrixData =
            {
                {1.0f, 0},
                {1.0f, 0},
                {1.0f, 0}
            };
            //Parameter block to apply the band combine operation to the source
            //image.
            ParameterBlock pb = new ParameterBlock();
            pb.addSource(planarImg);
            // Each row makes one output band as 1.0 times the input band plus the constant 0 in
            // the last column, copying the single band into three.
            pb.add(bandMatrixData);
            //Applying band combine on the planar image. This will create 3 band
            //image.
            temp = JAI.create("bandcombine", pb);

            //Renew the objects.
            obj = null;
            planarImg = temp;
        }
        return planarImg;
    }
}
