package com.ixnebex.map;

import java.io.File;

/**
 * Value holder pairing the selected map files with a flag for copying them.
 */
public class SelectedMapsList {
	/**
	 * Array of selected map files.
	 */
	private File[] selectedMapFiles;

	/** True if map files should be copied. */
	private boolean copyMaps;

	public SelectedMapsList(File[] selectedFiles, boolean shouldCopy) {
		this.selectedMapFiles = selectedFiles;
		this.copyMaps = shouldCopy;
	}

	public boolean shouldCopyMaps() {
		return copyMaps;
	}

	public File[] getSelectedMapFiles() {
		return selectedMapFiles;
	}
}
