package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a stream of a started program to its end, so the program never blocks on a full pipe
 * and waitFor can return. The lines only go to the debug log.
 */
public class StreamGobbler extends Thread {

	private InputStream iStream;

	public StreamGobbler(InputStream aStream) {
		iStream = aStream;
	}

	public void run() {
		try {
			BufferedReader lReader = new BufferedReader(new InputStreamReader(iStream));
			String lLine;
			while ((lLine = lReader.readLine()) != null) {
				Debug.out(this, lLine);
			}
		} catch (IOException e) {
			Debug.out(this, e.getMessage());
		}
	}
}
