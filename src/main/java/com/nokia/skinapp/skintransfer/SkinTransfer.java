/*
 * Operations a skin transfer offers: sending, an error flag and the file names.
 */
package com.nokia.skinapp.skintransfer;

public interface SkinTransfer
{

	public void Send(String fileName);
	
	public void SetStatus();

	public void ErrorMessage(String message);

	public boolean  GetStatus();
	
	public String GetFileName();
	
	public String GetFileToSend();

}
