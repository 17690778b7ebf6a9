/*
 * Background thread that copies one file into a path given as a string, one byte per read and
 * write call, and finally closes the wait dialog it was handed.
 */
package com.nokia.skinapp.skintransfer;

import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Copies the source file to the destination off the caller's thread, warns when the copy fails,
 * then restores the cursor and closes the wait dialog.
 */
class FileSaverThread extends Thread
{
	private String iDestinationFile;
	private File iSourceFile;
	/**
	 * Kept as fields so the finally block can close whichever streams were actually opened.
	 */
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
            
            while(true)
            {
            	// read returns -1 only at end of file, so an empty source produces an empty
            	// destination file.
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
			// Any failure while opening, reading or writing ends up here and shows a warning built
			// from three locale strings.
			System.out.println(e);
			ResourceBundle skinLocale = SkinAppBundle.getLocale();
			JOptionPane.showMessageDialog(new JPanel(), skinLocale.getString("SKIN_TRANSFER_ERROR") + ":"
					+ skinLocale.getString("SKIN_TRANSFER_FAILED_SENT"), skinLocale.getString("SKIN_TRANSFER_WARNING"), JOptionPane.WARNING_MESSAGE);
		}	
		finally
		{	
			// Closing these streams again has no further effect, so the earlier closes do no harm;
			// the cursor is reset and the dialog disposed on success and failure alike.
			try { if (in != null) in.close(); } catch (Exception ce) { }
			try { if (out != null) out.close(); } catch (Exception ce) { }
			waitDlg.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
			waitDlg.dispose();
		}
    }

}
