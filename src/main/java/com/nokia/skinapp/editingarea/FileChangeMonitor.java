package com.nokia.skinapp.editingarea;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the file the paint program edits. Each period it compares the file's time with the
 * last one seen and tells the listener when it changed. Watching stops when the paint program
 * has ended (isProcessLive(false)).
 */
public class FileChangeMonitor {

	private static FileChangeMonitor instance = null;

	/**
	 * Daemon timer, so a watch left running never keeps the application alive.
	 */
	private Timer timer = null;

	private FileChangeMonitor() {
	}

	public static synchronized FileChangeMonitor getInstance() {
		if (instance == null) {
			instance = new FileChangeMonitor();
		}
		return instance;
	}

	/**
	 * Starts watching fileName every periodMs milliseconds. The time of the file now is the
	 * starting point, so only later saves are reported.
	 */
	public synchronized void addFileChangeListener(FileChangeListener listener, String fileName, long periodMs) {
		if (timer == null) {
			timer = new Timer(true);
		}
		timer.schedule(new FileWatch(listener, fileName), periodMs, periodMs);
	}

	/**
	 * Tells whether the paint program still runs. When it has ended, every watch stops.
	 */
	public synchronized void isProcessLive(boolean live) {
		if (!live && timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * One watched file and its listener.
	 */
	static class FileWatch extends TimerTask {
		private final FileChangeListener listener;
		private final String fileName;
		private final File file;
		private long lastModified;

		FileWatch(FileChangeListener listener, String fileName) {
			this.listener = listener;
			this.fileName = fileName;
			this.file = new File(fileName);
			this.lastModified = file.lastModified();
		}

		public void run() {
			long modified = file.lastModified();
			if (modified != lastModified) {
				lastModified = modified;
				// a deleted file (time 0) is not reported
				if (modified != 0) {
					listener.fileChanged(fileName);
				}
			}
		}
	}
}
