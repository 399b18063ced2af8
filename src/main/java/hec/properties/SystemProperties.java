package hec.properties;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The server settings: $CWMS_HOME/config/properties/cwms.properties (CWMS_HOME being the working
 * folder when unset), loaded into the system properties.
 */
public class SystemProperties
{
	private SystemProperties()
	{
	}

	/** Sets each setting of the file that is not already a system property (-D values win). */
	public static void load()
	{
		File f = new File(System.getProperty("CWMS_HOME", "."), "config/properties/cwms.properties");
		if (!f.isFile())
			return;
		Properties p = new Properties();
		try (Reader in = new FileReader(f))
		{
			p.load(in);
		}
		catch (IOException e)
		{
			System.out.println("SystemProperties: error reading " + f + " " + e);
			return;
		}
		for (String key : p.stringPropertyNames())
		{
			if (System.getProperty(key) == null)
				System.setProperty(key, p.getProperty(key));
		}
	}
}
