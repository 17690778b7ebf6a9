package com.nokia.skinapp.general;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Deletes every file listed, one path per line, in the file given as the
 * first argument, and then deletes that list file itself.
 */

public  class DeleteFiles
{
    
    
    //Class: FileReader
    FileReader fileReader;
        
    //DeleteFiles -Constructor
    public DeleteFiles()
    {

    }

  //main(String[]) method   
    public static void main(String[] args) 
    {
        DeleteFiles deleteFiles = new DeleteFiles();
        //Open the filereader.
        try
    	{
            // With no argument or an unreadable list file, the exception is caught and the program
            // ends without deleting anything.
            deleteFiles.fileReader = new FileReader(args[0]) ;
    	}
        catch(Exception e)
        {
    	//If the list file does not exist or another error occurs, there is nothing to delete.
        return;
        }
        
      	//Wait ten seconds before deleting.
        try
        {
	   		Thread sleepThread = new Thread()
	   			{
	   			public void run()
	   			{
	   			    try
	   			    {
	   			        Thread.sleep(10000);
	   			    }
	   			    catch (Exception e)
	   			    {
	   			    }
	   			}
	   			};
	     	sleepThread.start();
	     	// The main thread blocks until the ten-second sleep ends. The list file stays open
	     	// during the wait.
	     	sleepThread.join();
        }
        catch (Exception e)
            {
            }
        
        BufferedReader reader = new BufferedReader(deleteFiles.fileReader);
        
        String line = null;
        
        File file = null;
        
        try
        {
	        // start reading
	        while ((line = reader.readLine()) != null) 
	        {
	            // line now has the filename and full path . Just delete the file now.
	            file = new File(line);
	            // The result is ignored. A path that does not exist or cannot be deleted is
	            // skipped silently.
	            file.delete();
	        }
	        // close the stream
	        deleteFiles.fileReader.close();
	        // get rid of the reference
	        deleteFiles.fileReader = null ;
	        // Now delete the file containing the list of files
	        file = new File(args[0]) ;
	        // This is reached only if every line was read without an exception. Otherwise the list
	        // file is left in place.
	        file.delete();
    	}
        catch(Exception e)
        {
           //Error while deleting. 
        }
    }
}
