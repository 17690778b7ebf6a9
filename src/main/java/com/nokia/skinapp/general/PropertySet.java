package com.nokia.skinapp.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Settings are kept in SkinSettings.properties under CONFIG_DIR, or in PreviewSettings.properties
 * in a given directory.
 */
public class PropertySet extends Properties{
	/**
	 * Object Declaration
	 */
	String filePath = null;
	int select	= 0;
	String filename = null;
	ResourceBundle settingFile = SkinAppBundle.getPropBundle();
	String settingpath = null;
	Object currentKey;
	HashMap mapProperty = new HashMap();
	FileInputStream file = null;
	
	
	/**
	 * 
	 * @param directory
	 */
	public void setSettingsPath(String directory){
			try{
				settingpath = directory+File.separator+"PreviewSettings.properties";
				//if File Doesn't exists,Create new
				if(new File(settingpath).exists() == false){
					// A missing file is created empty. Any exception in this method is ignored.
					new FileWriter(settingpath).close();
				}//end::if
				else{
					file =new FileInputStream(settingpath);
					this.load(file);
					file.close();
				}//end:if-else
			}//end::try
			catch(Exception e){
			}//end::catch
	}//end::setSettingsPath
				
	/**
	 * 
	 * @param filePath
	 * @param select
	 */
	public void setFilePath(String filePath,int select){
		this.filePath = filePath;
		this.select = select;
		// Always points at the CONFIG_DIR file, replacing any path set by setSettingsPath.
		settingpath = settingFile.getString("CONFIG_DIR") + File.separator+ "SkinSettings.properties";

		try{
			file = new FileInputStream(settingpath);
			//Calling load() in Properties Class
			this.load(file);
			file.close();
			//Storing key&Value to map
			Enumeration keys = propertyNames();
			int count = 0;
			while(keys.hasMoreElements()){
				currentKey = keys.nextElement();
				String valueStr = this.getProperty(currentKey.toString());
				// mapProperty records which keys the file holds. It only grows across calls.
				mapProperty.put(currentKey,valueStr);
				count++;
				}//end::while
			//Calling Function for Setting new property
			setnewProperty(select,filePath);
			}//end::try
			catch(Exception e){
				e.printStackTrace();
		}//end::catch
	}//end::setFilePath
	
	/**
	 * 
	 * @param colorStr
	 * @param rubbinBin
	 */
	public void setColorProperty(String colorStr, boolean rubbinBin){
		settingpath = settingFile.getString("CONFIG_DIR") + File.separator+ "SkinSettings.properties";

		try{
			file = new FileInputStream(settingpath);
			//Calling load() in Properties Class
			this.load(file);
			file.close();
			//Storing key&Value to map
			Enumeration keys = propertyNames();
			while(keys.hasMoreElements()){
				currentKey = keys.nextElement();
				String valueStr = this.getProperty(currentKey.toString());
				mapProperty.put(currentKey,valueStr);
				}//end::while
		// Both options write colorStr: RUBBISH_BIN_OPTION when rubbinBin is true, otherwise
		// BACKGROUND_COLOR.
		if(!rubbinBin)
			setnewProperty(3,colorStr);
		else
			setnewProperty(4,colorStr);
		}//end::try
		catch(Exception e){
		}//end::catch
	}//end::setColorProperty
	
	/**
	 * 
	 * @param select
	 * @param valStr
	 */
	private void setnewProperty(int select, String valStr){
		String property = null;

		// Only values 0 to 5 select a key.
		switch(select){
			case 0:
				//My Works
				property = "MYWORKS_DIR";
				break;
			case 1:
				//Library
				property = "LIBRARY_DIR";
				break;
			case 2:
				//Paint Tool	
				property = "PAINT_TOOL_PATH";
				break;
			case 3:
				//Backgroundcolor	
				property = "BACKGROUND_COLOR";
				break;
			case 4:
				//Rubbish Bin
				property = "RUBBISH_BIN_OPTION";
				break;
			case 5:
				//Sound App	
				property = "SOUND_APP_PATH";
				break;
		}//end::switch
		
		// A value is written only for a key already loaded. For an unknown key, the first stored
		// key is set back to its loaded value.
		for(int i=0;i<mapProperty.size();i++){
			if(mapProperty.containsKey(property)) 
				//Setting Property values in properties
				this.setProperty(property,valStr);
			else
				{
				Object[] getKeys = mapProperty.keySet().toArray();
				this.setProperty((String)getKeys[0],(String)mapProperty.get(getKeys[0]));
				}//end::else
		}//end::for
		
		// store rewrites the whole file with every current property and a comment header.
		if(settingpath != null){
			try{
				FileOutputStream fos = new FileOutputStream(settingpath);
				this.store(fos,"Theme Application Property");
				fos.close();
				}//end::try
			catch(Exception e){
				Debug.out(this, e.getMessage());
			}//end::catch
		}//end::if
	}//end::setnewProperty
	
	public void updateProperty(String valStr, String prop){
		
		try{
			// Uses the path left by an earlier call. If that file does not exist, nothing is
			// updated.
			if(new File(settingpath).exists() == false)
				return;
			file = new FileInputStream(settingpath);
			//Calling load() in Properties Class
			this.load(file);
			// Unlike setnewProperty, this adds the key even when the file did not hold it.
			this.setProperty(prop,valStr);
			if(settingpath != null){
				try{
					FileOutputStream fos = new FileOutputStream(settingpath);
					this.store(fos,"Skins Preview Property (1024*768)");
					file.close();
					fos.close();
					}//end::try
				catch(Exception e){
					Debug.out(this, e.getMessage());
				}//end::catch
			}//end::if
		}//end::outer::try
		catch(Exception e){
			e.printStackTrace();
			
		}//end::catch
	}//end::updateProperty
}//end::class
