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
 * file in the local user directory. HECRemoteProperties finds its file another way and shares the
 * rest.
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

	/** Puts the default values into p and returns it; none here. */
	public Properties createProperties(Properties p)
	{
		return p;
	}

	public void initializeProperties()
	{
		createProperties(properties);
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

	/** Loads the file; a missing file leaves the properties at their defaults. */
	@Override
	public void loadProperties()
	{
		File f = new File(_filePath);
		try
		{
			load(f.isFile() ? new FileReader(f) : null);
		}
		catch (IOException e)
		{
			load(null);
		}
	}

	/** Loads the properties from in and closes it; with no reader, the defaults. */
	protected void load(Reader in)
	{
		properties.clear();
		_loaded = true;
		if (in == null)
		{
			initializeProperties();
			return;
		}
		try (Reader r = in)
		{
			properties.load(r);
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
		try
		{
			store(new FileWriter(f));
		}
		catch (IOException e)
		{
			store(null);
		}
	}

	/** Writes the properties to out and closes it; false when there is no writer or it fails. */
	protected boolean store(Writer out)
	{
		if (out == null)
		{
			System.out.println("saveProperties: cannot write " + _filePath);
			return false;
		}
		try (Writer w = out)
		{
			properties.store(w, null);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("saveProperties: error writing " + _filePath + " " + e);
			return false;
		}
	}
}
