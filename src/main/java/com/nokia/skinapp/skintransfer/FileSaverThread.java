package com.nokia.skinapp.skintransfer;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JDialog;

/**
 * Copies the source file to the destination off the caller's thread, then restores the cursor and
 * closes the wait dialog.
 */
class FileSaverThread extends Thread
{
	private String iDestinationFile;
	private File iSourceFile;
	private OutputStream out;
	private InputStream in;
	
	private JDialog waitDlg;

    public FileSaverThread(String aDestinationFile, File aSourceFile, JDialog aWaitDlg)
    {
       	iDestinationFile = aDestinationFile;
       	waitDlg = aWaitDlg;
       	iSourceFile = aSourceFile;
    }

    public void run()
    {
    	
		try 
		{		
			out = new FileOutputStream(iDestinationFile);
            in = new FileInputStream(iSourceFile);
            
            // Copies one byte at a time until read returns -1 at end of stream.
            while(true)
            {
            	int c = in.read();
                if (c != -1) 
                	out.write(c);
                else
                	break;
            } 
            
            out.close();
            in.close();
		} 
		catch (Exception e) 
		{ 
			System.out.println(e);
		}	
		finally
		{	
			try { if (in != null) in.close(); } catch (Exception ce) { }
			try { if (out != null) out.close(); } catch (Exception ce) { }
			// Runs after success or failure, so the wait dialog is closed either way.
			waitDlg.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
			waitDlg.dispose();
		}
    }

}
