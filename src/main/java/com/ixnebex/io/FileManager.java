package com.ixnebex.io;

import hec.io.FileLock;
import hec.io.Identifier;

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

	/**
	 * Takes the lock on the identified file, as the file server does: read locks are shared, a
	 * write or edit lock is held by one user at a time; false when another user holds it.
	 */
	public boolean lockFile(Identifier id, FileLock lock);

	/** Gives up a lock taken by lockFile (the lock's unlock type); false when none was held. */
	public boolean unlockFile(Identifier id, FileLock lock);
}
