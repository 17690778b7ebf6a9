package com.nokia.skinapp.general;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Zips the skin files picked from a source directory, plus any sound files named in the skin's
 * .txt file.
 */
public class CreateZip {
	
	/**
	 * Variables Declaration
	 */
	private static JFrame frame = new JFrame();
	private boolean SystemSkinSelection = false;
	
	/**
	 * Constructor
	 */
	public CreateZip(String strSourceDir,String strZipFileName,String strDestinationDir,boolean SystemSkinSelection)
	{
		// Must be set before zipFiles runs, because SkinFilter reads it while listing the
		// directory.
		this.SystemSkinSelection = SystemSkinSelection;
	    zipFiles(strSourceDir,strZipFileName,strDestinationDir);
	}// end constructor

	/**
	 * main()
	 */
	public static void main(String[] args) {
		// Only the first three arguments are used. From the command line the skin is never treated
		// as a system skin.
		if(args.length < 3)
		{
	    	Debug.out("Pass zip output dir, skin-name, destination dir and SystemSkinSelection as commandline arguments");
	    	return;
	    }
		
		new CreateZip(args[0], args[1], args[2],false);
	}
	
	// function to zip the file
	public void zipFiles(String strSourceDir,String strZipFileName,String strDestinationDir)
	{
		Debug.out("Source Directory = "+strSourceDir);
		Debug.out("Zip File Name = "+strZipFileName);
		Debug.out("Destination Directory = "+ strDestinationDir);
		String[] strFileNames = null;
		Zip zip =  new Zip(frame);
		zip.setOutputDirName(strDestinationDir);
		// ".zip" is appended here, so strZipFileName is the bare skin name.
		zip.setZipFileName(strZipFileName+".zip");
	    
	    try
		{
	    	strFileNames = readFileNames(strSourceDir,strZipFileName);
	    	// null means neither the directory nor the .txt file gave any name. Exceptions, such
	    	// as a missing .txt file, are printed and nothing is zipped.
	    	if(strFileNames == null)
	    	{
	    		Debug.out("No file(s) found to ZIP...");
	    		return;
	    	}
	    	zip.setFileNames(strFileNames,strSourceDir);
	    	zip.zipFiles();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}// end zipFiles(String strSourceDir, String strZipFileName, String strDestinationDir)
	
	/**
	 * readFileNames(String strWorkingDir, String strZipFileName)
	 * reads file names from the directory along with all the sound files ,if any
	 * from the text file in the working directory 
	 * @param strWorkingDir
	 * @param strZipFileName
	 * @return
	 * @throws IOException
	 */
	public String[] readFileNames(String strWorkingDir, String strZipFileName)throws IOException
    {
        
	    File fileObject = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
	    String strLine = null;
		String strSoundFileName = "";
		Vector soundFileList = new Vector() ;
		
	    String[] fileNames = null;
	    File fileToZip = new File(strWorkingDir);
	    
	    // creating file list to be zipped from the specified directory
	    fileNames = fileToZip.list(new SkinFilter(strZipFileName));
	    // File.list returns null when the directory cannot be read. The exception that follows
	    // reaches the catch in zipFiles.
	    int len = fileNames.length;
	    Debug.out("No. of files Read form Directory : "+len);
	    
	    // creating file list to be zipped from the sounds files specifed in text file
		fileObject = new File(strWorkingDir,strZipFileName+".txt");
		Debug.out("File Name to be read :  "+fileObject.getName());
		
		// The skin's .txt file must exist. Otherwise FileNotFoundException goes to the caller.
		fileReader = new FileReader(fileObject);
		bufferedReader = new BufferedReader(fileReader);
		try
		{
		
		// code for reading the sound files name from the text file
		strLine = bufferedReader.readLine();
		Debug.out("Line Read : "+ strLine);
		while(strLine != null)
		{
			if(strLine.startsWith("SOUND"))
			{
				Debug.out("Line Read : "+ strLine);
				// The name is the text between the first two double quotes. For example, SOUND
				// "ring.wav" gives ring.wav.
				int start 	= strLine.indexOf('"') + 1;
				if(start > 0)
				{
					int end = strLine.indexOf('"',start);
					strSoundFileName = "";
					if(end>1 )
					{
						strSoundFileName = strLine.substring(start, end);
					}
					
					// Kept only if it has a dot after the first character, so ".wav" and "ring"
					// are skipped.
					if(strSoundFileName.indexOf('.') > 0)
					{
						soundFileList.add(strSoundFileName);
					}
					Debug.out("File Name Read : "+ strSoundFileName);
				}// end if		
			}// end if
			
			// reading a new line
			strLine = bufferedReader.readLine();
		}// end while
		}finally
		{
			bufferedReader.close();
		}

		// storing the no. of sound files extracted from the text file
		int len1 = soundFileList.size();
		Debug.out("No. Of Sound Files Read form Text File : " + len1);

		// Directory files come first, then sound files. For example, 3 files and 2 sounds give 5
		// entries, with the sounds at indexes 3 and 4. Duplicates are not removed.
		if((len1 == 0) && (len == 0))
		{
			return null;
		}

		if(len1 == 0)
		{
			return fileNames;
		}

		if(len == 0)
		{
			fileNames = new String[len1];
			soundFileList.copyInto(fileNames);
			return fileNames;
		}

		// creating the final sound file list
		String[] finalFileNames = new String[len + len1];
		int count = 0;
		for(; count < len; ++count)
			finalFileNames[count] = fileNames[count];
		for(; count < (len1+len); ++count)
			finalFileNames[count] = (String)soundFileList.elementAt(count-len); 
		return finalFileNames;
  
    }// end readFileNames()
	

	/**
	 * inner class for filtering the files form the directory
	 *
	 */
	class SkinFilter implements FilenameFilter 
	{
		String skinName = "";
		public SkinFilter(String skinName)
		{
			this.skinName = skinName;
		}// end constructor
		
		/**
		 * Matches whole names, ignoring case. System skins take .txt, _ContentDLL.cpp,
		 * _MBMList_mod.txt and .mbm. Other skins take .sis, .skn and datafiles.def.
		 */
		public boolean accept(File dir, String name)
		{
			String [] strSystemFileList = {
					(skinName+".txt")
					,(skinName+"_ContentDLL.cpp")
					,(skinName+"_MBMList_mod.txt")
					,(skinName+".mbm")
				   };
			
			String [] strNormalFileList = {
					(skinName+".sis")
					,(skinName+".skn")
					,"datafiles.def"
					};
			if(SystemSkinSelection)
			{
				for(int i=0;i<strSystemFileList.length;i++)
				{
					if(name.equalsIgnoreCase(strSystemFileList[i]))
					{
						return true;
					}
				}// end for
				return false;
			}else
			{
				for(int i=0;i<strNormalFileList.length;i++)
				{
					if(name.equalsIgnoreCase(strNormalFileList[i]))
					{
						return true;
					}
				}// end for
				return false;
			}// end if-else
		}// end accept(File dir, String name)
		
	}// end SkinFilter




}
