/*
 * Holds the trash entries as TrashcanData objects and persists them in the log file named by
 * DELETED_ITEM_FILE_PATH, one line per entry: the backup file name, a space, then the original
 * path. getDeletedFileNames appends entries read from the log and rebuilds each backup path under
 * DELETED_ITEM_DIR. setDeletedFileNames overwrites the log with the current list. Every mutation
 * fires a contents-changed event so the view repaints.
 */
package com.nokia.skinapp.browser;

import com.nokia.skinapp.general.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

class TrashcanListDataModel extends AbstractListModel 
{
  private ArrayList listData;
  private String directoryPath=null;
  TrashcanListDataModel(){
    listData=new ArrayList();
    directoryPath=BrowserProperty.getProperties("DELETED_ITEM_DIR");
    getDeletedFileNames();
  }

  public Object getElementAt(int index) {
    return listData.get(index);
  }

  public String getPathOfElement(int index){
    return ((TrashcanData)listData.get(index)).getFilePath();
  }	

  public String getDeletedPathOfElement(int index){
    return ((TrashcanData)listData.get(index)).getDeletedFilePath();
  }
  
  public void remove(int index){
    listData.remove(index);
    // Once the list is empty, the event range is 0 to -1.
    fireContentsChanged(this,0,listData.size()-1);
  }

  public void clear(){
    listData.clear();
    fireContentsChanged(this,0,0);
  }
  
  public int getSize() {
    return listData.size();
  }

  public void add(String deletedFile,String path){
    TrashcanData data=new TrashcanData(deletedFile,path);
    listData.add(data);
    fireContentsChanged(this,0,listData.size()-1);
  }

  void restore(int index){
    TrashcanData data=(TrashcanData)listData.get(index);
    new File(data.getDeletedFilePath()).renameTo(new File(data.getFilePath()));
    remove(index);
    fireContentsChanged(this,0,listData.size()-1);
  }

  //Get the Deleted File names from the deleted configuration file
  void getDeletedFileNames(){
    try{
      if(new File (BrowserProperty.getProperties("DELETED_ITEM_FILE_PATH")).exists()){
        FileReader fileReader=new FileReader(BrowserProperty.getProperties("DELETED_ITEM_FILE_PATH"));
        BufferedReader bufferReader=new BufferedReader(fileReader); 
        String bufLine=null;
        TrashcanData data=null;
        while((bufLine=bufferReader.readLine())!=null){
          Debug.out(this,bufLine);
          // The line is split at the first space, so spaces inside the original path survive;
          // "DeletedFile3 C:/skins/My Blue" gives the backup path DIR/DeletedFile3 and the
          // original path "C:/skins/My Blue". A line with no space makes indexOf return -1 and
          // substring throw, which stops reading but keeps the entries already added.
          data=new TrashcanData(directoryPath+"/"+bufLine.substring(0,bufLine.indexOf(' ')),bufLine.substring(bufLine.indexOf(' ')+1,bufLine.length()));          
		  listData.add(data);
        }
        fileReader.close();
      }
    }
    catch(Exception e){
      Debug.out("Problem while reading deleted file log "); 
    }
  }

  //Write back the deleted file names from the list
  void setDeletedFileNames(){
    try{
	  File configPath=new File(BrowserProperty.getProperties("DELETED_ITEM_FILE_PATH"));
      if(!configPath.exists()){
        configPath.createNewFile();
      }
      File fileDir=null;
      // FileWriter truncates the file, so an empty list leaves an empty log.
      FileWriter fileWriter=new FileWriter(BrowserProperty.getProperties("DELETED_ITEM_FILE_PATH"));
      BufferedWriter bufferWriter=new BufferedWriter(fileWriter); 
	  if(listData.size()>0) {
        for(int i=0;i<listData.size();i++){
          TrashcanData data=(TrashcanData)listData.get(i);
          // Written in the same name-space-path form that getDeletedFileNames parses.
          String buffer=new StringBuffer().append(data.getDeletedFileName()).append(" ").append(data.getFilePath()).toString();
          bufferWriter.write(buffer,0,buffer.length());
          bufferWriter.newLine();
          bufferWriter.flush();
        }
    	}
        fileWriter.close();
    }
    catch(Exception e){
      Debug.out(this,"Problem while writing back to deleted file log"); 
    }
  }
}//end of TrashcanListDataModel
