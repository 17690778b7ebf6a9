package com.nokia.skinapp.browser.libview;

import com.nokia.skinapp.general.ScrnDim;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * This class stores the data to be displayed in libview panel and it also do actions on the data.
 */

public class LibViewDataModel extends AbstractListModel{

  /**
   * Static, so one mouse index is shared by every model instance. It is -1 until set.
   */
  private static int CURRENT_MOUSE_INDEX=-1 ;

  private ArrayList listData;
  private int width =0 ;
  private int height = 0;
  private int margin = 0;
  private int style  = 0;
  private boolean firstTime = true;

  /**
   * Constructor
   */
  LibViewDataModel(){
   // The 40-pixel cell and 10-pixel margin scale with the screen factors. A factor of 1.5 gives
   // 60x60 with a 15 margin.
   width = (int)(40*((ScrnDim.wdthFtr())));
   height = (int)(40*((ScrnDim.hghtFtr())));
   margin = (int)(10*((ScrnDim.hghtFtr())));
   listData = new ArrayList();
  }

  /**
    * Returns data at particular index
    */

   public Object getElementAt(int index){

    // Out-of-range indices return null instead of throwing.
    if(index>=0 && index<listData.size()){
      return listData.get(index);
    }else{ return null;}
  }
  
  /**
   * Returns the file path of the image at particular index
   */
 public String getPathOfElement(int index){
 	if(index>=0 && index<listData.size()){
              ViewDataInformation viewData = (ViewDataInformation)listData.get(index);	
      		return viewData.getAbsoluteFilePath();
    }else{ return null;}
 }	
  	
  public void remove(int index) {

    if (index >= 0 && index < listData.size()) {
      listData.remove(index);
      fireIntervalRemoved(this, index,index);
    }
  }

  /**
   * remove all data ..clears the ArrayList
   */
  public void clear(){
    listData.clear();
    fireContentsChanged(this,0,0);
  }

  /**
   * returns the size of the list
   */
  public int getSize() { return listData.size(); }

  /**
   * add the data to arrayList
   * @param fileName Name of the file to be displayed
   * @param path path of the file
   * @throws IOException
   */
  public void add(String fileName, String path) throws IOException{

    // The icon is built smaller than the cell by the margin, e.g. 40-10 = 30 pixels at factor 1.
    ViewDataInformation viewData  = new ViewDataInformation(fileName,path,width-margin , height-margin);
    viewData.setStyle(style);

    // Entries whose icon could not be made are dropped without notice.
    if(viewData.getDataImageIcon()!=null){
      /* check for parent path is previously opned one is exist remove it */
       for(int i=getSize()-1; i>=0; i--){
            if(path.equals(getPathOfElement(i))) {
                remove(i);
                break;
            }
       }
        listData.add(viewData);
        fireContentsChanged(this,0,listData.size()-1);
    }
  }

  /**
   *retrieve all the data from current index till some index to display images..Eazy Retrival
   * @param start index
   * @param end index
   */
  public void setImageIcon(int start, int end){

     // end is exclusive. Both bounds must lie within the list or get throws
     // IndexOutOfBoundsException.
     for(int i=start; i<end; i++){
      ((ViewDataInformation)listData.get(i)).setImage(width,height);
      fireContentsChanged(this,i,i);
     }
  }

  /**
   * sets the image icon of last index element in list
   */
  public void setLastImageIcon(){
      ((ViewDataInformation)listData.get(listData.size()-1)).setImage(width,height);
      fireContentsChanged(this,0,listData.size()-1);

  }
  /**
   * set the mouse index
   * @param index int
   */
  public void setMouseIndex(int index){
    CURRENT_MOUSE_INDEX = index;
  }

  /**
   * get the mouse index
   * @return int
   */
  public int getMouseIndex(){
    return CURRENT_MOUSE_INDEX;
  }

  /**
   * change the image icon size according to user's wish
   * @param style int
   * @param width int
   * @param height int
   */
  public void changeImageIconStyle(int style, int width, int height){
      // Unlike setDimension, this also restyles and resizes every existing entry. The margin is
      // left unchanged.
      this.style = style;
      this.height = height;
      this.width = width;

      for(int i=0; i<listData.size(); i++){
        ((ViewDataInformation)listData.get(i)).setStyle(style);
        ((ViewDataInformation)listData.get(i)).resizeDataImageIcon(width, height);
        fireContentsChanged(this,i,i);
      }
  }

  /**
   * setup the dimension of the display using images
   * @param style int
   * @param width int
   * @param height int
   * @param margin int
   */
  public void setDimension(int style,int width,int height, int margin){
   // Only stores the values. Existing entries keep their current icons until they are refreshed.
   this.style = style;
    this.height = height;
    this.width = width;
    this.margin = margin;
  }
}
