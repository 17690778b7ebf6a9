package com.nokia.skinapp.general;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Used to display the debug statements for the development purpose.
 */
public class Debug
{	
	//Boolean Variables Declaration
	private static boolean debug = false;
	// String Variable Declaration
	private static String className ="";
	// File Vairable declaration
	private static PrintWriter outFile = null;
	
	
	/**
	 * 
	 * @param value
	 */
	public static void setDebugFlag(boolean value)
	{
		// While false, nothing is written and the log file is never opened.
		debug = value;
	}// end setDebugFlag(boolean value)
	
	/**
	 * 
	 * @return
	 */
	public static boolean isDebugged()
	{
		return debug;
	}// end isDebugged()
	
	public static void out(int res)
	{
		if(debug)
			out(""+res);
	}// end out( int res)
	
	/**
	 * This overload, out() and out(Object) ignore their arguments and write nothing, even with
	 * debugging on.
	 */
	public static void out(boolean res)
	{
		
	}
	
	public static void out()
	{
		
	}
	
	/**
	 * 
	 * @param obj
	 */
	public static void out( Object obj )
	{
		
	}// end out( Object obj )
	
	/**
	 * 
	 * @param classObj
	 * @param text
	 */
	public static void out( Object classObj, String text )
	{
		int index = -1;
		if(debug)
		{
			// Keeps only the simple name of the runtime class. For example,
			// com.nokia.skinapp.general.Debug becomes Debug.
			className = classObj.getClass().getName();
			// finding last substring within the className
			index = className.lastIndexOf('.');
			// keeping only the simple class name
			className = className.substring(index+1);			
			writeln("["+className+"]\t"+text);
		}// end if

	}// end out( Object classObj, String text )
	
	/**
	 * 
	 * @param data
	 */
	public static void out( String data )
	{
		if(debug)	
		{
			writeln(data);
		}
		
	}// end out( String data )
	
	/**
	 * 
	 * @param data
	 */
	private static void writeln( String data )
	{
		// If opening fails, outFile stays null and every later write tries to open it again.
		if(outFile == null)
			openFile();
		if(outFile != null)
		{
			outFile.println(data);
			// Flushing each line keeps the log complete if the program stops abruptly.
			outFile.flush();
		}
	}// end writeln( String data )
	
	private static void openFile()
	{
		String filename="Debug.txt";
		try
		{
			if(outFile == null)
			if(debug)
			{
				// Debug.txt is relative to the working directory. FileWriter empties any existing
				// file.
				outFile = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
			}
		}catch(IOException e)
		{
			if(debug)
			{
				e.printStackTrace();
			}
		}// end try-catch
	}// end openFile()

}// end Debug
