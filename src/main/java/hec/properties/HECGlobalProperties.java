package hec.properties;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Settings of the application on this machine, shared by every workspace and user: a properties
 * file in the local user directory.
 */
public class HECGlobalProperties implements HECProperties
{
	protected Properties properties = new Properties();
	protected String _filePath;
	protected boolean _loaded;

	public HECGlobalProperties(String filePath)
	{
		_filePath = filePath;
	}

	public String getFilePath()
	{
		return _filePath;
	}

	@Override
	public String getProp(String key)
	{
		return properties.getProperty(key);
	}

	@Override
	public String getProp(String key, String def)
	{
		return properties.getProperty(key, def);
	}

	@Override
	public void setProp(String key, String value)
	{
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
	}

	@Override
	public boolean isLoaded()
	{
		return _loaded;
	}

	/** Loads the file; a missing file leaves the properties empty. */
	@Override
	public void loadProperties()
	{
		properties.clear();
		_loaded = true;
		File f = new File(_filePath);
		if (!f.isFile())
			return;
		try (Reader in = new FileReader(f))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			System.out.println("loadProperties: error reading " + _filePath + " " + e);
		}
	}

	@Override
	public void saveProperties()
	{
		File f = new File(_filePath);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (Writer out = new FileWriter(f))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			System.out.println("saveProperties: error writing " + _filePath + " " + e);
		}
	}
}
