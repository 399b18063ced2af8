package com.ixnebex.io;

import java.io.File;

/**
 * Basic FileListener that prints changed files. */
class LoggingFileListener implements FileListener {
	final FileMonitor monitor;

	LoggingFileListener(FileMonitor monitor) {
		this.monitor = monitor;
	}

	/**
	 * Simply prints the name of the file that was modified to standard output.
	 */
	public void fileChanged(File file) {
		// Runs on the timer thread of FileMonitorTask, not the Swing event thread.
		System.out.println("File changed: " + file);
	}
}
