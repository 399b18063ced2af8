package hms.util;

import hec.io.FilePath;
import hec.io.HecFileImpl;

/**
 * A project file on this machine, as the workspace hands it to the framework.
 */
public class HmsFile extends HecFileImpl
{
	public HmsFile(String path)
	{
		super(new FilePath(path));
	}

	public boolean isDirectory()
	{
		return _file.isDirectory();
	}

	public boolean isHidden()
	{
		return _file.isHidden();
	}
}
