package hec.appInterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.util.List;

/**
 * Opens and creates files for the map and model objects, locally or through a file server.
 */
public interface FileOpener
{
	/** The opened file's identifier, or null when it cannot be opened. */
	public Identifier openFile(Identifier id, boolean flag);

	/** The new file's identifier, or null when it cannot be created. */
	public Identifier createFile(Identifier id);

	public boolean lockFile(Identifier id, FileLock lock);

	public boolean unlockFile(Identifier id, FileLock lock);

	public List getFileList(String directory, String filter);

	public List getDriveList();
}
