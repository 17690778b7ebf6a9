package com.nokia.skinapp.general;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays a sound file over and over, on its own thread, until destroy is called.
 */
public class SoundDemo extends Thread {

	private String soundFile;
	private Clip clip = null;
	private boolean destroyed = false;

	/**
	 * @param soundFile path of the sound file, e.g. a .wav
	 */
	public SoundDemo(String soundFile) {
		this.soundFile = soundFile;
	}

	/**
	 * Opens the file and loops it. A file the sound system cannot play is only logged.
	 */
	public void run() {
		AudioInputStream stream = null;
		try {
			stream = AudioSystem.getAudioInputStream(new File(soundFile));
			Clip newClip = AudioSystem.getClip();
			newClip.open(stream);
			synchronized (this) {
				// destroy may have come while the file was being opened
				if (destroyed) {
					newClip.close();
					return;
				}
				clip = newClip;
				clip.loop(Clip.LOOP_CONTINUOUSLY);
			}
		} catch (Exception e) {
			Debug.out(this, "Unable to play " + soundFile + " : " + e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Stops the sound and frees the line.
	 */
	public synchronized void destroy() {
		destroyed = true;
		if (clip != null) {
			clip.stop();
			clip.close();
			clip = null;
		}
	}
}
