package com.nokia.skinapp.jaiscrolls;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JPanel;

/** This class is used for showing a JAI image list
 */
public class ElementListScrollViewer extends JPanel {

   private ScrollButton scrollFront = null;
   private ScrollButton scrollBack = null;
   private  ElementList elementList = null;
   private int iSpace = (int) Math.round(0.00488*ScrnDim.srnWdth());
   private int iScrollBtnWidth = (int) Math.round(0.0097656*ScrnDim.srnWdth());
   private int iScrollBtnHt = 10;
   private int borderOffset = (int) Math.round(0.00488*ScrnDim.srnWdth());
   private Dimension screenSize = null;
   private int height = 0;
   private int width = 0;

   /** Creates a new instance of ElementListScrollViewer
    * @param elmList images to be displayed
    * @param x x-coordinate of the element images
    * @param y y-coordinate of the element images
    * @param iScrollBtnWidth width of the scroll button
    * @param iScrollBtnHt height of the scroll button
    */
   public ElementListScrollViewer(ElementList elmList,int x, int y , int iScrollBtnWidth, int iScrollBtnHt) {
       setBackground(FontAndColorChooser.getBackgroundColor());

       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       height = (int) screenSize.getHeight();
       width = (int) screenSize.getWidth();
        // Spacing and border are recomputed from the toolkit screen width, replacing the field
        // initializers; a screen 1024 pixels wide gives round(4.997) = 5 for both.
        iSpace = (int) Math.round(screenSize.getWidth()*0.00488);
        borderOffset = (int) Math.round(screenSize.getWidth()*0.00488);

        int iXPosition = 0;
       int iYPosition = 0;
       elementList = elmList;
       this.iScrollBtnWidth=iScrollBtnWidth;
       this.iScrollBtnHt=iScrollBtnHt;
       // No layout manager is set, so the setLocation and setBounds calls below decide where the
       // buttons and list appear.
       setLayout(null);
       Dimension eleListSize = elmList.getSize();

     int iEleListWd = (int) eleListSize.getWidth();
     int iEleListHt = (int) eleListSize.getHeight();

       if(!elmList.getOrientationX()){
            //Vertical Image List

           iXPosition = (iEleListWd - iScrollBtnWidth)/2;
           iYPosition = 0;
           scrollFront = new ScrollButton(elmList ,ScrollButton.UP_SCROLL, iScrollBtnWidth, iScrollBtnHt,true);
           scrollBack = new ScrollButton(elmList, ScrollButton.DOWN_SCROLL, iScrollBtnWidth, iScrollBtnHt,false);

           scrollFront.setLocation( iXPosition ,iYPosition );

           // The front button is on top, the list one gap below it and the back button one gap
           // below the list. With button height 10, gap 5 and list height 200, the list starts at
           // 15 and the back button at 220.
           elmList.setLocation( 0 , iScrollBtnHt + iSpace);
           iYPosition = iScrollBtnHt + 2*iSpace + iEleListHt;
           scrollBack.setLocation( iXPosition , iYPosition );
           // The height covers both buttons and both gaps exactly: 200 + 2*5 + 2*10 = 230.
           setBounds(x,y,iEleListWd,iEleListHt+2*iSpace+2*iScrollBtnHt);
       }
       else {

           //Horizontal Image List

           iXPosition = borderOffset;
           // Both buttons are centred on the list height plus the element-name strip above it.
           iYPosition = (ScrnDim.getElementNameHt()  + iEleListHt -iScrollBtnHt) /2 ;
           scrollFront = new ScrollButton(elmList ,ScrollButton.LEFT_SCROLL, iScrollBtnWidth, iScrollBtnHt,true);
           scrollBack = new ScrollButton(elmList, ScrollButton.RIGHT_SCROLL, iScrollBtnWidth, iScrollBtnHt,false);

           scrollFront.setLocation( iXPosition , iYPosition );

           elmList.setLocation( borderOffset + iScrollBtnWidth + iSpace  , 0 );
           iXPosition = iScrollBtnWidth + 2*iSpace + iEleListWd + borderOffset;
           scrollBack.setLocation( iXPosition  , iYPosition );

           // The width adds one borderOffset on each side, so the back button ends borderOffset
           // short of the right edge.
           setBounds(x,y,iEleListWd + 2*iSpace +2*iScrollBtnWidth + 2*borderOffset ,iEleListHt);
       }

       add(scrollFront);
       add(elmList);
       add(scrollBack);

 }


   /**
    * shows or hides the scroll buttons
    * @param frontVisible boolean to decide to show or hide the front scroll
    * @param backVisible boolean to decide to show or hide the back scroll
    */
   	public void updateScroll(boolean frontVisible,boolean backVisible) {
		// Relies on the buttons made in the constructor; each one can be shown or hidden on its
		// own.
		scrollFront.showScroll(frontVisible);
		scrollBack.showScroll(backVisible);
	}
   }
