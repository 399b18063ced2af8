package hec.environment;

import java.io.File;

/**
 * The user's folders: the application-data folder (where programs keep their settings) and the
 * documents folder.
 */
public class EnvironmentImpl
{
	private static boolean windows()
	{
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/** Windows: %APPDATA%; elsewhere $XDG_CONFIG_HOME, or .config in the home folder. */
	public String getUserAppData()
	{
		String home = System.getProperty("user.home");
		if (windows())
		{
			String appData = System.getenv("APPDATA");
			return appData != null ? appData : home + File.separator + "Application Data";
		}
		String config = System.getenv("XDG_CONFIG_HOME");
		return config != null && config.length() > 0 ? config : home + File.separator + ".config";
	}

	/** The Documents folder in the home folder, or the home folder itself when there is none. */
	public String getUserDocs()
	{
		String home = System.getProperty("user.home");
		File docs = new File(home, windows() ? "My Documents" : "Documents");
		if (!docs.isDirectory())
			docs = new File(home, "Documents");
		return docs.isDirectory() ? docs.getPath() : home;
	}
}
