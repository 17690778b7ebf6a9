/*
 * Derives pixel positions and sizes for the editor's panels from the screen size, mostly as
 * fractions of the width and height, scaling from a 1024 by 768 layout. The screen size is read
 * once into static fields at class load, and each layout field is then built from those snapshots
 * and from earlier fields. Getters return new Rectangle or Dimension objects, and several switch
 * to a compacted variant on screens 700 pixels tall or less.
 */
package com.nokia.skinapp.general;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class ScrnDim
{

    /**
     * Snapshots taken once at class load; the field initializers below use these, whereas wdthFtr,
     * hghtFtr, srnWdth and srnHght query the toolkit again on every call.
     */
    static Dimension d= Toolkit.getDefaultToolkit().getScreenSize();
    static double screenHeight=Toolkit.getDefaultToolkit().getScreenSize().getHeight();
    static double screenWidth=Toolkit.getDefaultToolkit().getScreenSize().getWidth();

    /**
     * Ratio of the current screen width to 1024; a 1280-wide screen gives 1.25.
     */
    public static double wdthFtr()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().getWidth()/1024;
    }

    /**
     * Ratio of the current screen height to 768; a 600-tall screen gives 0.78125.
     */
    public static double hghtFtr()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().getHeight()/768;
    }

    public static double srnWdth()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().getWidth();
    }

    public static double srnHght()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().getHeight();
    }

    private static int ElementImageHt = 30;
    private static int ElementNameHt = 11;
    private static int TickImageHt = 11;
    private static int ElementImageBorder = 2;
    private static int ElementNameBorder = 3;
    private static int TickImageBorder = 2;
    /**
     * Height of one element row: image, name and tick, each with a border above and below, so 30+4
     * + 11+6 + 11+4 = 66.
     */
    private static int ElementListHeight = ElementImageHt+2*ElementImageBorder+
                                    	   (ElementNameHt+2*ElementNameBorder)+
                                    	   (TickImageHt+2*TickImageBorder);

    /**
     * Static initializers run top to bottom, so each field may only use those declared above it; a
     * forward reference would read 0. On a 1024-wide screen this x is 12.
     */
    private static int GalleryPreviewAreaX = (int) ((screenWidth) * 0.01171875);
    private static int GalleryPreviewAreaY = (int) ((screenHeight) * 0.0839609375);
	private static int GalleryPreviewAreaWidth =(int) Math.round(screenWidth*0.756);
    private static int GalleryPreviewAreaHeight = (int) Math.round(screenHeight * 0.725);

    private static int CompNameHt = (int) ((screenHeight) * 0.0361328125);
    private static int ElementListViewX =(int) ((screenWidth) * 0.22265625);
    private static int ElementListViewY = (int) Math.round(screenHeight*0.03645);
    private static int ElementListViewWidth =(int) Math.round(screenWidth*0.015);
    private static int ElementListViewHeight = ElementListHeight;
    private static int BrowserFrameY=(int) (50 * hghtFtr());
	private static int BrowserFrameHt=(int) (0.825 * srnHght());
	/**
	 * At 768 tall: 106 + 37.5 + 11.25 = 154.75, rounded to 155, plus 10 gives 165.
	 */
	private static int PreviewPanelViewHeight = (int) Math.round(106 + 2 *(screenHeight)*0.0244140625
                	             + (screenHeight) * 0.0146484375)+10;
	/**
	 * At 768 tall: 50 - 14 + 633 - 165 - 10.5 = 493.5, rounded to 494.
	 */
	private static int PreviewPanelY=(int) Math.round(BrowserFrameY - 14 + BrowserFrameHt - PreviewPanelViewHeight -srnHght() * 0.013671875);

    private static int SkinEditingAreaX = ElementListViewX;
    private static int SkinEditingAreaWidth = (int) ((screenWidth)*0.44);
    private static int SkinEditingAreaY = ElementListViewY + ElementListViewHeight;

    private static int NewSkinFuncRowWidth =  (int) Math.round(screenWidth * 0.3246484375 );
    private static int NewSkinFuncRowHeight =  (int) Math.round(screenHeight * 0.06);
    /**
     * The subtraction and division are integer, so the fraction is dropped before Math.round; at
     * 1024 wide (450 - 332) / 3 = 39.
     */
    private static int NewSkinFuncRowX =  Math.round(( SkinEditingAreaWidth - NewSkinFuncRowWidth)/3);

    private static int VGap=(int) Math.round(0.01953125*screenHeight);
    /**
     * PreviewPanelViewHeight is added and subtracted, so it cancels; at 768 tall this is 494 - (27
     * + 66 + 46 + 15) = 340.
     */
    private static int SkinEditingAreaHeight = (PreviewPanelY + PreviewPanelViewHeight - (CompNameHt +
                                                ElementListViewHeight + PreviewPanelViewHeight + NewSkinFuncRowHeight + VGap ));

    /**
     * The function row sits directly under the editing area: 94 + 340 = 434 at 768 tall.
     */
    private static int NewSkinFuncRowY = SkinEditingAreaY + SkinEditingAreaHeight;

    private static int ComponentListViewX =  (int) ((screenWidth)*0.1640625);
    private static int ComponentListViewY = (int) ((screenHeight)*0.175);
    private static int ComponentListViewWidth =(int) ((screenHeight)*0.015);
    private static int ComponentListViewHeight = (int) ((screenHeight)*0.015);

    private static int ToolBoxFuncRowX =  SkinEditingAreaX + SkinEditingAreaWidth;
    private static int ToolBoxFuncRowY=(int) Math.round(screenHeight*0.14);
    private static int ToolBoxFuncRowWidth=(int) Math.round(screenWidth*0.10742);
    private static int ToolBoxFuncRowHeight=(int) Math.round(screenHeight*0.221354167);

    private static int TaskAreaX = 0;
    private static int TaskAreaY = 0;
    private static int TaskAreaWidth = (int) ((screenWidth)*(0.1640625));
    private static int TaskAreaHeight = (int) (screenHeight-68);


    private static int ComponentListX = (int) ((screenWidth)*(0.068));
    private static int ComponentListY = (int) ((screenHeight)*(0.377604167));

    private static int ElementListWidth = (int) Math.round(screenWidth*0.2246);
    private static int ElementListZoom = (int) Math.round(screenWidth*0.00025);

    private static int PreviewPanelViewWidth = SkinEditingAreaWidth+ToolBoxFuncRowWidth;
    /**
     * At 1024 by 768: 560 - (41.6 + 8) = 510.4, rounded to 510.
     */
    private static int PreviewPanelWidth = (int) Math.round(PreviewPanelViewWidth -
               	 (2 *(screenWidth)*(0.0203125)+ 8));
    private static int PreviewPanelHeight = 106;
	private static int PreviewPanelViewX = SkinEditingAreaX;
    private static int PreviewPanelViewY = 0;

    private static int TaskAreaLineOffset=(int) ((screenWidth)*(0.02));

    private static int SkinAnimationAreaX = SkinEditingAreaX;
    /**
     * NewSkinFuncRowY minus SkinEditingAreaHeight equals SkinEditingAreaY, so at 768 tall this is
     * 94 + 12 = 106.
     */
    private static int SkinAnimationAreaY = NewSkinFuncRowY -SkinEditingAreaHeight+(int)Math.round((srnHght())*0.015625);

    private static int SkinAnimationAreaWidth = SkinEditingAreaWidth;
    private static int SkinAnimationAreaHeight = NewSkinFuncRowHeight + SkinEditingAreaHeight;

    public static Rectangle getGalleryPreviewAreaDim()
    {
        return new Rectangle(GalleryPreviewAreaX,GalleryPreviewAreaY,GalleryPreviewAreaWidth,GalleryPreviewAreaHeight);
    }

    /**
     * Above 700 pixels tall this returns the computed area, (228, 94, 450, 340) at 1024 by 768;
     * shorter screens get it 15 pixels higher and 25 shorter.
     */
    public static Rectangle getSkinEditingAreaDim()
    {
        if (screenHeight > 700)
            return new Rectangle(SkinEditingAreaX,SkinEditingAreaY,SkinEditingAreaWidth,SkinEditingAreaHeight);
        else
            return new Rectangle(SkinEditingAreaX,SkinEditingAreaY-15,SkinEditingAreaWidth,SkinEditingAreaHeight-25);
    }

    public static Rectangle getSkinAnimationAreaDim()
    {
        // Tall screens get the area moved right 40 and down 60, narrowed by 120, all scaled by the
        // width factor, and 20 taller scaled by the height factor: (268, 166, 330, 406) at 1024 by
        // 768.
        if (screenHeight > 700)
            return new Rectangle(SkinAnimationAreaX+(int)(40 *wdthFtr()),SkinAnimationAreaY+
                    (int)(60 *wdthFtr()),SkinAnimationAreaWidth-(int)(120 *wdthFtr()),
                     (int)(SkinAnimationAreaHeight + 20*hghtFtr()) );
        else
        return new Rectangle(SkinAnimationAreaX,SkinAnimationAreaY-15,SkinAnimationAreaWidth,SkinAnimationAreaHeight-25);
    }

    public static Rectangle getComponentListViewDim()
    {
        return new Rectangle(ComponentListViewX,ComponentListViewY,ComponentListViewWidth,ComponentListViewHeight);
    }

    public static Rectangle getElementListViewDim()
    {
        return new Rectangle(ElementListViewX,ElementListViewY,ElementListViewWidth,ElementListViewHeight);
    }

    public static Dimension getPreviewPanelCanvasDim()
    {
        return new Dimension(PreviewPanelWidth,PreviewPanelHeight);
    }

    public static Rectangle getPreviewPanelViewDim()
    {
        // Stores the result in the static PreviewPanelViewY on each call. At 1024 by 768, topH =
        // 108 + 340 + 46 = 494, then 494 + 200 - (33 + 165) = 496.
        int topH=ToolBoxFuncRowY +SkinEditingAreaHeight+NewSkinFuncRowHeight;
	    PreviewPanelViewY= topH + ((int)Math.round(screenHeight - (GalleryPreviewAreaY + 10 + topH))
				- (int) Math.round(screenHeight *0.04296875 + PreviewPanelViewHeight));
        return new Rectangle(PreviewPanelViewX,PreviewPanelViewY,PreviewPanelViewWidth,PreviewPanelViewHeight);
    }

    public static Rectangle getNewSkinFuncRowDim()
    {
        // Screens 700 pixels tall or less get the row 40 pixels higher and 10 shorter.
        if (screenHeight > 700)
            return new Rectangle(NewSkinFuncRowX,NewSkinFuncRowY,NewSkinFuncRowWidth,NewSkinFuncRowHeight);
        else
        return new Rectangle(NewSkinFuncRowX,NewSkinFuncRowY-40,NewSkinFuncRowWidth,NewSkinFuncRowHeight-10);
    }

    public static Rectangle getToolBoxFuncRowDim()
    {
        if (screenHeight > 700)
            return new Rectangle(ToolBoxFuncRowX,ToolBoxFuncRowY,ToolBoxFuncRowWidth,ToolBoxFuncRowHeight);
        else
            return new Rectangle(ToolBoxFuncRowX,ToolBoxFuncRowY-50,ToolBoxFuncRowWidth,ToolBoxFuncRowHeight);
        }

    public static Rectangle getTaskAreaDim()
    {
        return new Rectangle(TaskAreaX,TaskAreaY,TaskAreaWidth,TaskAreaHeight);
    }


    public static Rectangle getComponentListDim()
    {
        // Only a position; width and height are always zero.
        return new Rectangle(ComponentListX,ComponentListY,0,0);
    }

    public static Rectangle getElementListDim()
    {
        // Not an area: x carries the list width, y the row height, width the zoom value and height
        // 0. Short screens get a fixed row height of 39 instead of the computed 66.
        if (screenHeight > 700)
            return new Rectangle(ElementListWidth,ElementListHeight,ElementListZoom,0);
        else
        return new Rectangle((int)Math.round(screenWidth*0.2246),39,(int)(screenWidth*0.00025),0);
    }

    public static int getPreviewPanelWidth()
    {
        return PreviewPanelWidth;
    }

    public static int getTaskAreaLineOffset()
    {
        return TaskAreaLineOffset;
    }

    public static int getElementNameHt()
    {
        // Name row height including both borders, 11 + 6 = 17.
        return ElementNameHt+2*ElementNameBorder;
    }

    public static int getCompNameY()
    {
        // Slightly above the element list view: at 768 tall, 28 - 7 = 21.
        return (ElementListViewY - (int)(0.009765625 * screenHeight));
    }

    public static int getCompNameX()
    {
        return (ElementListViewX +5);
    }

    public static int getElementImageHt()
    {
        return ElementImageHt;
    }

    public static int getElementImageBorder()
    {
        return ElementImageBorder;
    }

    public static int getElementNameBorder()
    {
        return ElementNameBorder;
    }

    public static int getMinElementImageHt()
    {
        return 10;
    }

    public static int getMinElementImageW()
    {
        return 10;
    }

    /**
     * Right edge of the element list view, measured from the editing area's left edge (both start
     * at the same x), less option pixels: the list, plus on each side a gap, a scroll button and a
     * border offset, as ElementListScrollViewer lays them out. A border layer drawn option pixels
     * inside meets the list's edge there.
     */
    public static int getEditingAreaBorderX(int option)
    {
        int gap = (int) Math.round(0.00488*screenWidth);
        return ElementListWidth + 2*ElementListViewWidth + 4*gap - option;
    }

    public static Dimension getScreenSize()
    {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * The animation frame strip takes the element list's row, as wide as the editing area.
     */
    public static Rectangle getAnimationListViewDim()
    {
        return new Rectangle(ElementListViewX,ElementListViewY,SkinEditingAreaWidth,ElementListViewHeight);
    }

    }
