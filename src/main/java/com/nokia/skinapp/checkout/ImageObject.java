/*
 * Holds a PlanarImage with its position and size, together with the ElementImageObjects placed on
 * it, and derives for each component the rectangle enclosing its elements' layouts. setElements
 * stores the elements and computes these rectangles at once; updateElements later passes the
 * image's current position to each element. Every setX and setY also writes a static position
 * shared by all instances, so getPrevX and getPrevY return the last position set on any
 * ImageObject.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.model.LayoutInfo;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.media.jai.PlanarImage;

public class ImageObject{
  private static final int spacing = 5;
  private static final int stdWidth = 176;
  private static final int stdHeight = 208;
  private int componentWidth;
  private int componentHeight;
  private  int width;
  private  int height;
  private int x = 0;
  private int y =0;
  private PlanarImage tempImg;
  private PlanarImage parentImage;
  private PlanarImage image;
  private Rectangle rect;
  private String ImgName;
  private String imgFile;

  private static int prevTopX = 0;
  private static int prevTopY = 0;
  private Vector elements = new Vector();
  /**
   * A null image leaves the object without an image and at zero size; an image within the 176 by
   * 208 standard keeps its own width and height.
   */
  public  ImageObject(PlanarImage tempImg){
    if(tempImg == null)
        return;
      this.tempImg = tempImg;
     componentWidth = this.tempImg.getWidth();
     componentHeight= this.tempImg.getHeight();
    if (componentWidth> stdWidth || componentHeight > stdHeight){
      componentWidth = stdWidth/componentWidth;
      componentHeight =stdHeight/componentHeight;
    }
    setWidth(componentWidth);
    setHeight(componentHeight);
  }

  /**
   * The image must not be null; its position and size also form the rectangle returned by
   * getRectangle.
   */
  public ImageObject(PlanarImage tempImg, int x, int y){
    this.tempImg = tempImg;

    setX(x);
    setY(y);

    width = tempImg.getWidth();
    height = tempImg.getHeight();
    rect = new Rectangle(x, y, width, height);
    setRectangle(rect);

  }

  public void setImgName(String name){
    this.ImgName = name;
  }

  public String getImgName(){
    return  ImgName;
  }
  public  PlanarImage getImage(){
        return  tempImg;
   }
  
public  void setWidth(int width){
    this.width = width;
  }

  public  int getWidth(){
    return  width;
  }

  public  void setHeight(int height){
    this.height = height;
  }

  public  int getHeight(){
    return  height;
  }

  public int getX (){
    return x;
  }

  public int getY (){
    return y;
  }

  public void setX (int x){
      this.x = x;
       prevTopX = x;
  }

  public void setY (int y){
        this.y = y;
      prevTopY = y;
  }

  public void setRectangle(Rectangle rect){
    this.rect = rect;
  }

  public Rectangle getRectangle(){
    return rect;
  }

  public int getPrevX(){
    return prevTopX;
  }

  public int getPrevY(){
    return prevTopY;
  }

  public Vector getElements(){
    return elements;
    }
  /**
   * Replacing the elements recomputes the rectangles immediately, so the vector must hold only
   * ElementImageObjects that have a component.
   */
  public void setElements(Vector elements){
    this.elements = elements;
    if(this.elements != null){
    }
     computeCompRectangle();
  }

  /** Updates the elements with the current position of this image. */
  public void updateElements(){
    for(int i = 0; i < elements.size(); i++){
      ElementImageObject temp = (ElementImageObject)elements.get(i);

      temp.updateElement(getX(), getY());
    }
  }

  /**
   * Rectangles keyed by component name whose fields hold left, top, right and bottom; the table is
   * never cleared, so repeated setElements calls widen existing entries.
   */
  Hashtable compHash = new Hashtable();
  /**
   * Merges each element's layout into the rectangle stored under its component's name; a name's
   * first element starts from extreme values so that min and max take its layout as is. Layouts
   * L10 T20 W30 H40 and then L5 T25 W10 H10 give (10,20,40,60) and then (5,20,40,60).
   */
  public void computeCompRectangle(){
    for(int i=0; i < elements.size(); i++){
      ElementImageObject temp = (ElementImageObject)elements.get(i);
     String compName = temp.getComponent().getName();
     LayoutInfo tempLay = temp.getLayoutInfo();

       if(compHash.containsKey(compName)){
           Rectangle r = computeOffsetRectangle(tempLay, (Rectangle)compHash.get(compName));
           compHash.remove(compName);
           compHash.put(compName, r);
       }else{
        Rectangle r = computeOffsetRectangle(tempLay, new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE));
          compHash.remove(compName);
          compHash.put(compName, r);
       }
  }
  }
  public Rectangle getOffsetRectangle(String cName){
     return (Rectangle)compHash.get(cName);
  }
  /**
   * Turns the stored edges into a size capped at 175 by 207, so (5,20,40,60) becomes a rectangle
   * at 5,20 of 35 by 40; an unknown name gives null.
   */
  public Rectangle getComponentRectangle(String cName){
      Rectangle r =(Rectangle)compHash.get(cName);
      if (r ==null)
          return null;
      else{
          int x = (int)r.getX();
          int y = (int)r.getY();
          int w = (int)r.getWidth();
          int h = (int)r.getHeight();

              int hMax=207;
                  if((h-y)<207){
                              hMax = h-y;
                      }
              int wMax=175;
                 if((w-x)< 175){
                              wMax = w-x;
                      }
                  return new Rectangle(x++,y++,wMax,hMax);

          }

  }
  List offSetList = new ArrayList();
    /**
     * Widens r to take in the layout: left and top take the minimum, right and bottom the maximum
     * of L+W and T+H; with a null layout r's values come back unchanged.
     */
    public Rectangle computeOffsetRectangle(LayoutInfo tempLay, Rectangle r){
         int x = (int)r.getX();
          int y = (int)r.getY();
          int w = (int)r.getWidth();
          int h = (int)r.getHeight();
          if(tempLay!=null){
          x = Math.min(x, tempLay.L());
          y = Math.min(y, tempLay.T());
          w = Math.max(w, (tempLay.W()+tempLay.L()));
          h = Math.max(h, (tempLay.H()+tempLay.T()));
      }
              int hMax=207;
                  if((h-y)<207){
                              hMax = h-y;
                      }
              int wMax=175;
                 if((w-x)< 175){
                              wMax = w-x;
                      }
          return new Rectangle(x,y,w,h); // width and height hold the right and bottom edges, not the size
    }
}
