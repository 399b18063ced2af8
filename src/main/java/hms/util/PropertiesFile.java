package hms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties kept in a file: the file is read when the object is made, if it exists, and what is
 * read passes through filter, which a subclass may override to adjust the values.
 */
public class PropertiesFile
{
	protected String fileName;
	protected Properties properties = new Properties();

	public PropertiesFile()
	{
	}

	public PropertiesFile(String fileName)
	{
		this.fileName = fileName;
		File file = new File(fileName);
		if (!file.isFile())
		{
			return;
		}
		Properties loaded = new Properties();
		try
		{
			InputStream in = new FileInputStream(file);
			try
			{
				loaded.load(in);
			}
			finally
			{
				in.close();
			}
			properties = filter(loaded);
		}
		catch (IOException e)
		{
			// An unreadable file leaves the properties empty.
		}
	}

	/** Adjusts the properties read from the file; this one drops entries with empty values. */
	public Properties filter(Properties source)
	{
		Properties result = new Properties();
		for (String key : source.stringPropertyNames())
		{
			String value = source.getProperty(key).trim();
			if (value.length() > 0)
			{
				result.setProperty(key, value);
			}
		}
		return result;
	}

	public Properties getProperties()
	{
		return properties;
	}
}
