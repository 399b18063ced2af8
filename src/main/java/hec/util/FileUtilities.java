package hec.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * File helpers: copying a file and deleting a directory tree.
 */
public class FileUtilities
{
	private FileUtilities()
	{
	}

	/** Copies the file, replacing the target; the target keeps the source's modification time. */
	public static void copyFile(String from, String to) throws IOException
	{
		Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
	}

	/** Deletes the directory with all it holds; true when it is gone. */
	public static boolean deleteDirectory(File dir)
	{
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				if (f.isDirectory() && !Files.isSymbolicLink(f.toPath()))
					deleteDirectory(f);
				else
					f.delete();
			}
		}
		return dir.delete() || !dir.exists();
	}
}
