package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.parser.SkinReader;

import java.io.File;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Keeps three Vectors parallel by index: entry i of skinFiles, skinObjectPool and fullBuiltDone
 * are expected to describe the same skin. Lookups by index in one Vector and reads in another rely
 * on this.
 */
public class MyWorksSkinManager {
	
	/**
	 * This Attribute is Absolute Directory Path String of the MyWorks Folder.
	 */
	private String myWorksDirString =null ; 	
	private Vector skinFiles =new Vector();
	private Vector skinObjectPool =new Vector();
	private Vector fullBuiltDone;
	private  Hashtable ht = new Hashtable();
	private ResourceBundle skinResourceBundle = null;	
	
	private S60Skin skin =  null ;
	private  SkinReader skinReader = null ;
	
	/**
	 * Constructor
	* @param myWorksDirString String Obj.
	 */
	public MyWorksSkinManager(String myWorksDirString){
		this.myWorksDirString = myWorksDirString ;		
		skinResourceBundle = com.nokia.skinapp.general.SkinAppBundle.getPropBundle();			
		// Must run before createSkinObjectPool, which sizes its work from skinFiles. The bundle
		// must be loaded first because that method reads the package extension from it.
		this.loadSkinFiles(); //Create Array of .tdf files.
		this.createSkinObjectPool(); //Create Array of Minimal Skin Objects.
	}
	
	/**
	 * Searches one level deep only. A .tdf lying directly in the MyWorks folder is ignored, and
	 * only files inside its immediate subfolders are collected. The extension match is
	 * case-sensitive here.
	 */
	public void loadSkinFiles(){
		/**
		*  Traverse  'myWorksDirString' directory.  if 'folder', traverse in it and store .tdf files, in 'skinFiles' Array, as 'File' Obj
		*/
		File myWorksFolder = new File(this.myWorksDirString ) ;
		File[] skinfolders;		
		String sfilePath = ""  ;
		String pathToexclude = "";
		if (myWorksFolder != null){
			// listFiles returns null when the path is not a directory or cannot be read, so a
			// missing folder leaves skinFiles empty.
			skinfolders = myWorksFolder.listFiles ();
			if (skinfolders != null) { // 'skinfolders' contains individual skin folders...				
				for(int i=0;i< skinfolders.length; i++){
					if(skinfolders[i].isDirectory()){
						File[] files = skinfolders[i].listFiles();
						if (files != null){ // 'files' can contain .tdf file/s...
							for(int j=0; j<files.length;j++ ){								
								if(files[j].getName ().trim ().endsWith ("."+"tdf")){
									this.skinFiles.addElement (files[j]) ;
								}
							}// for...  
						}// if For files...
					}// if isDirectory...
				}//for...1
			}// if for 'skinfolders'...
		} // if for 'myWorksFolder'...
	}
	
	/**
	 *	For each .tdf file in 'skinFiles', starts building a Minimal Skin Object, which is
	 *  stored in 'skinObjectPool' Array, for further utilization.
	 *  Also initializes the 'fullBuiltDone' flags for the skins already in the pool.
	 */ 
	public void createSkinObjectPool(){	

		S60Skin minimalSkinRead=  null ;
		S60Skin skin = null ;
		String skinPath ="";
		
		String extension = skinResourceBundle.getString("MYWORKS_SKIN_PKG_EXTENSION");
		// One builder is started per collected skin file. A null entry in skinFiles leaves its
		// slot null.
		SkinBuilderThread stb[] = new SkinBuilderThread[this.skinFiles.size()];
		for (int i=0;i<this.skinFiles.size();i++){
			File f = (File)this.skinFiles.elementAt(i);
			if(f != null){
				skinPath = f.getAbsolutePath();
				stb[i] = new SkinBuilderThread(skinPath,this.skin,this.skinReader,this.skinObjectPool,this.ht,extension,f);
					
			}
			
		}
		// One false flag per pool entry, at the same index. A false flag makes getFullBuiltSkin
		// read the full skin file on first request.
		this.fullBuiltDone = new Vector();
		for(int i=0;i<this.skinObjectPool.size();i++){
			this.fullBuiltDone.add(i,new Boolean(false));			
		}	               
	}
	
	
	
	/**
	 * Return the Skin Object at perticular index.
	 * @param skinAtIndex int
	 * @return S60Skin 
	 */
     public S60Skin getSkin(int skinAtIndex){
		S60Skin sk = null ;
		if(skinAtIndex >=0 && skinAtIndex < this.skinObjectPool.size()){
			sk = (S60Skin)this.skinObjectPool.elementAt(skinAtIndex);
		}
		return sk ;
	}
	
	 /**
		* Adds a skin to this pool
		* @param skinToAdd to be added in this pool of skins.
		* @return true if the skin was not already present, false otherwise or on error
		*/
     public boolean addSkin(S60Skin skinToAdd){
		if(skinToAdd == null){
			return false;
		}
		boolean exists = false;
		try{
			File skinMinimal = new File(skinToAdd.getSkinDir());
			File[] files= skinMinimal.listFiles () ;
			File f = null;
			
			// A skin counts as present when its directory plus name plus ".tdf" equals a known
			// file's canonical path, ignoring case.
			String a = SkinAppUtils.makeAbsolutePath(skinToAdd.getSkinDir(),skinToAdd.getName());
			if(skinMinimal.isDirectory()){
				for(int i=0;i<this.skinFiles.size();i++){
					 f = (File) this.skinFiles.elementAt(i);
					String b = f.getCanonicalPath();
					if((a+".tdf").equalsIgnoreCase(b)){
						exists = true;
						break;
					}
				}
			
			
				if(!exists){ 
					// If skin already not present in skinFiles Vector.
					if(files != null){
						// One .tdf from the skin's directory is appended to skinFiles, the one
						// named after the skin if present, matching the one skin added to the pool.
						f = null;
						for(int k=0; k< files.length;k++ ) {								
							if(files[k].getName ().trim ().endsWith("."+"tdf")){
								f = files[k];
								if(files[k].getCanonicalPath().equalsIgnoreCase(a+".tdf")){
									break;
								}
							}
						}//For k 
						if(f != null){
							this.skinFiles.addElement (f) ;
						}
					}//if           
					this.skinObjectPool.add((Object)skinToAdd);
					// Flagged true because a skin added here is taken as already fully built, so
					// it is never re-read.
					this.fullBuiltDone.add(new Boolean(true));
			 	} //if !exist.
			}else{
				return false;
			}//if isDirectory 
		} //try
		catch(Exception e){
			return false;
		}        
		return !exists;
	}
		
	/**
	 * Get the SkinObject from the refernce present in 'skinObjectPool'.
   	 * if Skin not Read completely, then read the skin from the file system. Use "skinFiles" Vector for the same.        
	 * @param skinNameSelected
	 * @return S60Skin
	 */
     public S60Skin getFullBuiltSkin(String skinNameSelected)
	{       
			S60Skin sk =null;
			String stfPath =null;// Path of the Skinfile
			String skinDir =null;
			
			try{
				String fileName= "";
				// The name is matched case-insensitively against file names, and the last match
				// wins.
				for(int i=0;i<this.skinFiles.size();i++){
					fileName= (((File)(this.skinFiles.elementAt(i))).getName());	
					if((skinNameSelected+".tdf").equalsIgnoreCase(fileName)){
						stfPath =((File)(this.skinFiles.elementAt(i))).getAbsolutePath();
					}
				}   
				if((stfPath != null)&&(!stfPath.equals(""))){
					 skinDir = this.getSkinDir(stfPath);
					sk = this.getSkin(skinNameSelected);				
					 int indexOfSkin = this.skinObjectPool.indexOf(sk);
					
					
					// The file is read only once; afterwards the flag at the same index is true
					// and the stored object is returned as is.
					if(!((Boolean)this.fullBuiltDone.get(indexOfSkin)).booleanValue()){
						   	sk.setSkinDir(skinDir);
					        SkinReader skinReader = new  SkinReader();  
					        skinReader.setSkinFile(stfPath ); // Read System Skin File.                                                                
							skinReader.buildFullInfo(sk);       
							// Remove then add at the same index replaces the flag in place without
							// shifting the other entries.
							this.fullBuiltDone.remove(indexOfSkin);
							this.fullBuiltDone.add(indexOfSkin,new Boolean(true));
					}
				}
					
			}
			catch(Exception e){
				e.printStackTrace();
			}      
				
			return sk;
	}
 
      /**
       * Returns the fully built skin for the given skin file path, reading it from
       * the file system if it is not one of the known skin files.
       * @param stfPath path of the skin file
       * @return S60Skin
       */
      public S60Skin createFullBuiltSkin(String stfPath)
      {
    	  File file =null;
	      	try{
		   			boolean presentInSkinFiles=false;
	      			String v=""; 
	      			
	      		    // stfPath is compared with canonical paths, so callers must pass a canonical
	      		    // path for a known skin to be found. The result is also kept in the skin
	      		    // field.
	      		    for(int i=0;i<this.skinFiles.size();i++){
	      		    
		                v = (((File)(this.skinFiles.elementAt(i))).getCanonicalPath());
		                
		                if(stfPath.equalsIgnoreCase(v)){
		                	presentInSkinFiles=true;
		                	skin = (S60Skin)this.skinObjectPool.get(i);
		                	skin = getFullBuiltSkin(skin.getName());
		                    break;
		                }
		            }// For     	
	        	// A skin outside skinFiles is read fresh each call and is not added to the pool.
	        	if(!presentInSkinFiles){
	        			SkinReader skinReader = new  SkinReader();       				
	        			this.skin   = new S60Skin (); 
	        			file= new File (stfPath);
	        			String skinDirPath = file.getParent ();
	        			this.skin.setSkinDir (skinDirPath);
	        			skinReader.setSkinFile (stfPath) ;        			
			        	skinReader.buildFullInfo(skin);
	        	}
				
			}catch(Exception e){
				this.skin = null;
			}			
			return skin;
      }

	/**
	 * 	Used to get the Skin Object from Array of 'Minimal' read Skin Objects.
	 *  Compare the Skin name as obtained from the tree, with the name- Array of Minimal Skin Objects.
	 *@param skinName String Object
	 * @return S60Skin - matching Skin Object, or null.         
	 */
	public S60Skin getSkin(String skinName){
		S60Skin skToMatch = null;
		S60Skin skMatched = null;
		if((skinName != null) && !("".equals(skinName))){
			for(int i=0;i<this.skinObjectPool.size();i++){
				skToMatch =(S60Skin)this.skinObjectPool.elementAt(i);
				
				// Only the stored name is trimmed; the argument is compared as given.
				if( (skToMatch != null) && (skToMatch.getName().trim().equalsIgnoreCase(skinName)) ){
					return skToMatch;
				}// If (of for 'equalsIgnoreCase)...
			}// For that tranverses Array of pre-read Minimal skins... 
		}//If
		return skMatched;
	}
	
	/**
	* Return the Skin name at perticular index.
	* @param skinNameAtIndex int
	* @return String 
	*/
	public String getSkinName(int skinNameAtIndex){
		if(skinNameAtIndex >=0 && skinNameAtIndex < this.skinObjectPool.size()){
			S60Skin sk = (S60Skin)this.skinObjectPool.elementAt(skinNameAtIndex);
			if(sk == null){
				return null;
			}
			return sk.getName();			
		}
		return null;
	} 
		
	/**
	 * Returns the number (count), of .tdf Files from the serch, from myWorks Folder. 
	 */
	public int getSkinFilesCount(){
		return this.skinFiles.size ();
	}
	
	public int getSkinCount(){
		return this.skinObjectPool.size ();
	}
	
	/**
	 * Used to get the path of the 'skinDirectory' from the path of the 'skinFile'.
	 */
	public String getSkinDir(String skinPath){
		String skinDir =null ;
		// Returns null when the path has no separator. Example with "/" as separator:
		// "/w/sk/a.tdf" gives "/w/sk".
		int indexofSkinDir = skinPath.lastIndexOf(File.separator);
		if(indexofSkinDir != -1){
			skinDir = skinPath.substring(0,indexofSkinDir);
		}        
		return skinDir;
	}
   
	/**
	 * Removes the skin with the given name from this pool.
	 * @param skinName String
	 */
   public void removeSkin(String skinName){
      int count = this.skinObjectPool.size();
      S60Skin skin = null;
      for (int i = 0; i < count; i++){
        String compare = this.getSkinName(i);
         if (skinName.equals(compare)){              
            skin = (S60Skin)this.skinObjectPool.get(i);
            skin = null;                
            // The same index is removed from all three Vectors to keep them parallel.
            this.skinObjectPool.remove(i);
            this.skinFiles.remove(i);
            this.fullBuiltDone.remove(i);                                                
            i--;
            count--;
         } /* end if */
      } /* end for */
   }
   
   /**
    * Expects skinFiles to be non-empty once the directory is scanned, since the last entry is
    * taken. Only that last file gets a builder and a false flag, so dirPath is expected to add one
    * .tdf.
    */
   public void restoreSkin(String dirPath){
		SkinReader skinReader = null;
		File dir = new File(dirPath);
		File f = null ;
		String strFile = "" ;
		String compare ="";
		
		if ( dir.isDirectory()){
			String[] children = dir.list();
			if (children != null){
				for (int i=0; i<children.length; i++){
					String filename = children[i];
					if (filename.trim().toLowerCase().endsWith("."+"tdf")){
						f = new File (dir+File.separator+filename);
						this.skinFiles.addElement (f);
					}
				}//for                        
			} //if null
		} // if directory...
		String extension = skinResourceBundle.getString("MYWORKS_SKIN_PKG_EXTENSION");
		File file = (File)this.skinFiles.elementAt(this.skinFiles.size()-1);
		if(file != null){
			String skinFilePath = file.getAbsolutePath();
			SkinBuilderThread skinBuilderThread = new SkinBuilderThread(skinFilePath,this.skin,
			skinReader,this.skinObjectPool,this.ht,extension,file);
			this.fullBuiltDone.add(new Boolean(false));
		}
	} //restoreSkin method
      
   public static void main(String args[]){
   	String skinDir = "C:\\Skins-Phase1\\data\\skinsdir";   	
   	new  MyWorksSkinManager(skinDir);
   }
  
}
