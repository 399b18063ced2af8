package hec.model;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Finds the preference files of the client at four levels, read from 3 up to 0 so that a lower
 * level overrides a higher one: 0 the user's settings for the open workspace, 1 the user's
 * settings, 2 the site settings and 3 the program defaults. Levels 0 and 1 are in the user's
 * directory, through the file manager when there is one; 2 and 3 are below the application's
 * start directory.
 */
public class PreferencesManager
{
	private static RmiFileManager _fileManager = null;
	private static String _workspaceName = null;

	private PreferencesManager()
	{
	}

	public static void setFileManager(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	/** The open workspace, or null when none is open (level 0 then does not exist). */
	public static void setWorkspaceName(String name)
	{
		_workspaceName = name;
	}

	private static String userDirectory()
	{
		String dir = ClientApp.app() == null ? null : ClientApp.app().getUserDirectory();
		return dir != null ? dir : System.getProperty("user.home") + File.separator + ".hec";
	}

	/** The application's start directory. */
	private static String programDirectory()
	{
		String dir = AppDaddy.getApp() == null ? null : AppDaddy.getApp().getWorkingDir();
		return dir != null ? dir : System.getProperty("user.dir");
	}

	/** The directory of a level, or null for level 0 without a workspace or an unknown level. */
	public static String getDirectoryForLocation(int location)
	{
		switch (location)
		{
			case 0:
				return _workspaceName == null ? null : userDirectory() + File.separator + _workspaceName;
			case 1:
				return userDirectory();
			case 2:
				return programDirectory() + File.separator + "preferences";
			case 3:
				return programDirectory() + File.separator + "defaults";
			default:
				return null;
		}
	}

	/** The full name of the file at a level, or null when the level has no directory. */
	public static String getFileName(int location, String fileName)
	{
		String dir = getDirectoryForLocation(location);
		return dir == null ? null : dir + File.separator + fileName;
	}

	private static boolean remote(int location)
	{
		return _fileManager != null && (location == 0 || location == 1);
	}

	private static boolean exists(int location, String fileName)
	{
		String path = getFileName(location, fileName);
		if (path == null) return false;
		try
		{
			return remote(location) ? _fileManager.fileExists(path) : new File(path).isFile();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** The first level, from 0, that holds the file, or -1. */
	public static int getLocationForFile(String fileName)
	{
		for (int i = 0; i <= 3; i++)
		{
			if (exists(i, fileName)) return i;
		}
		return -1;
	}

	/** The full name of the file at the first level that holds it, or null. */
	public static String getFileName(String fileName)
	{
		int location = getLocationForFile(fileName);
		return location < 0 ? null : getFileName(location, fileName);
	}

	/** Reads the file from the first level that holds it; null when none does. */
	public static BufferedReader getBufferedReader(String fileName)
	{
		int location = getLocationForFile(fileName);
		return location < 0 ? null : getBufferedReader(location, fileName);
	}

	private static String user()
	{
		return AppDaddy.getApp() == null ? "" : AppDaddy.getApp().getUser();
	}

	/** Reads the file at a level; null when it is not there. */
	public static BufferedReader getBufferedReader(int location, String fileName)
	{
		String path = getFileName(location, fileName);
		if (path == null) return null;
		try
		{
			if (remote(location))
			{
				if (!_fileManager.fileExists(path)) return null;
				Identifier id = _fileManager.openFile(user(), new Identifier(path));
				return id == null || id.getFile() == null ? null : id.getFile().getBufferedReader();
			}
			File f = new File(path);
			return f.isFile() ? new BufferedReader(new FileReader(f)) : null;
		}
		catch (Exception e)
		{
			System.out.println("PreferencesManager: cannot read " + path + " " + e);
			return null;
		}
	}

	/** Writes the file at a level, creating it and its directory; null when that fails. */
	public static BufferedWriter getBufferedWriter(int location, String fileName)
	{
		String path = getFileName(location, fileName);
		if (path == null) return null;
		try
		{
			if (remote(location))
			{
				Identifier id = new Identifier(path);
				Identifier opened = _fileManager.fileExists(path) ? _fileManager.openFile(user(), id)
						: _fileManager.newFile(user(), id);
				return opened == null || opened.getFile() == null ? null : opened.getFile().getBufferedWriter();
			}
			File f = new File(path);
			f.getParentFile().mkdirs();
			return new BufferedWriter(new FileWriter(f));
		}
		catch (IOException e)
		{
			System.out.println("PreferencesManager: cannot write " + path + " " + e);
			return null;
		}
		catch (RuntimeException e)
		{
			System.out.println("PreferencesManager: cannot write " + path + " " + e);
			return null;
		}
	}
}
