/*
 * Infrared skin sender that runs as a thread on top of a native SendFile routine from the irsock
 * library, which is loaded once when the class initialises. run shows the device-search dialog,
 * calls SendFile with the full path and the base file name, then picks a success or failure
 * SendDialog based on errorFlag. ErrorMessage is what sets errorFlag to true. stopme only raises
 * stopStatus to 1, which getStopStatus reports.
 */
package com.nokia.skinapp.skintransfer;

import com.nokia.skinapp.general.SkinAppBundle;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class SkinTransferInfrared extends Thread implements SkinTransfer
{
	private boolean errorFlag; //True = error, False = no error

	private String fileName; //FileName should be set

	private ResourceBundle skinLocale;
	private int stopStatus;

	private SendDialog sc;
	private SearchDeviceDialog sd;

	private JFrame frame = null;

	static
	{
		System.loadLibrary("irsock");
	}

	public SkinTransferInfrared(JFrame frame, String fileName) 
	{
		try 
		{
			this.frame = frame;
			skinLocale = SkinAppBundle.getLocale();

			this.fileName = fileName;
			stopStatus =0;
		}
		catch(Exception e)
		{
			this.ErrorMessage(skinLocale.getString("SKIN_TRANSFER_NO_FILE_NAME_SPECIFIED"));
		}
		//Initialise error flag, it is no error by default
		errorFlag =false;
	}

	public void Send(String filename )
	{
		// The given path is the one sent, while the service name comes from the stored file name.
		SendFile(filename, GetFileName());
	}

	private void searchComplete()
	{
		sd.dispose();
		sc =new SendDialog(frame,this);
	}

	private native void SendFile(String filepath, String servicename);

	public void SetStatus()
	{
		//Set Errorflag to no error
		errorFlag =false;
	}

	public void ErrorMessage(String message)
	{
		// Only this exact message also closes the search dialog; any message sets the error flag.
		if(message != null && message.equals("Infrared not supported in device"))
		{
			sd.dispose();
		}
		errorFlag =true;
	}
	public String GetFileName()
	{
		// Keeps everything after the last separator: with a backslash separator, C:\skins\a.sis
		// gives a.sis, and a name with no separator gives index -1 + 1 = 0, so the whole string.
		int index = fileName.lastIndexOf(File.separator, fileName.length());
		return fileName.substring(index+1);
	}
	public boolean GetStatus()
	{
		return errorFlag;
	}
	public String GetFileToSend()
	{
		return fileName;
	}

	public int getStopStatus()
	{
		return stopStatus;
	}
	//Setter for stop status
	public void stopme()
	{
		stopStatus =1;
	}
	public void run()
	{
		sd =new SearchDeviceDialog(this);
		SendFile(GetFileToSend(),GetFileName() );
		if (errorFlag == false) {
			if(sc!=null)
				sc.dispose();
			new SendDialog(skinLocale.getString("SKIN_TRANSFER_FILE_SENT"),true,true,frame);
		} else {
			if(sc!=null)
				sc.dispose();
			new SendDialog(skinLocale.getString("SKIN_TRANSFER_FAILED_SENT"),false,true,frame);
		}
	}
}
