package com.nokia.skinapp.general;

import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.parser.SkinWriter;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Saves the theme, then sleeps, in an endless loop. The first save is handed to the event thread
 * as soon as the thread starts.
 */
public class AutoSaveThread extends Thread {
	
	/**
	 * Variables Declaration
	 */
	private ResourceBundle 	skinBundle 	= null;
	private int				sleepTime 	= 0;
	@SuppressWarnings("unused") 
	private S60Skin 		skin		= null;
	@SuppressWarnings("unused") 
	private SkinWriter		skinWriter	= null;
	@SuppressWarnings("unused") 
	private String 			xmlFileName	= null;
	private ISaveTheme		themeSaver	= null;
	
	/**
	 * Constructor
	 */
	public AutoSaveThread(ISaveTheme theme)
	{
		themeSaver = theme;
		skinBundle = SkinAppBundle.getPropBundle();
		String intervalStr = skinBundle.getString("AUTOSAVE_SLEEP_INTERVAL");
		try
		{
		 // The interval is in milliseconds. On a non-numeric value the exception is printed and
		 // sleepTime stays 0.
		 sleepTime = Integer.parseInt(intervalStr);
		}catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
	}// end constructor

	public void run()
	{
		// An interrupt does not stop the loop. It only cuts the current sleep short.
		while(true)
		{
			// saving skin, on the event thread: save reads the tab pane, which that thread changes
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					themeSaver.save();
				}
			});
			
			// sleeping thread for given interval of time
			try
			{
				Thread.sleep(sleepTime);
			}catch(InterruptedException e)
			{
				//Ignored
			}
		}
	}// end run()
}
