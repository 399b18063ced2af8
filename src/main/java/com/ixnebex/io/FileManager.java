package com.ixnebex.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Hands out the Browser's files and watches them for outside changes.
 */
public interface FileManager
{
	public RmaFile getFile(String path);

	public boolean fileExists(String path);

	/** Copies the file over the target (its folders are made); false when it fails. */
	public boolean copyFile(RmaFile from, RmaFile to);

	/** The paths of the directory's entries that the filter accepts, sorted. */
	public List list(String directory, FilenameFilter filter);

	public void addFileListener(File file, FileListener listener);

	public void removeFileListener(File file, FileListener listener);

	/** Told when this program has written the file. */
	public void fileWritten(File file);
}
