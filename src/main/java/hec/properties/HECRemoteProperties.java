package hec.properties;

import hec.model.PreferencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties kept in a preference file found through PreferencesManager: loaded from the first of
 * its levels that holds the file (the user's workspace settings overriding the user's, the site's
 * and the program defaults), saved at the level given to the constructor or to saveProperties.
 * _newFile is true when no level held the file at load; the defaults of createProperties are
 * used then.
 */
public class HECRemoteProperties implements HECProperties
{
	protected Properties properties = new Properties();
	protected String _fileName;
	protected int _location;
	protected boolean _newFile = true;
	protected boolean _loaded;

	public HECRemoteProperties(String fileName, int location)
	{
		_fileName = fileName;
		_location = location;
	}

	public String getFileName()
	{
		return _fileName;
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

	public void clearProperties()
	{
		properties.clear();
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

	@Override
	public void loadProperties()
	{
		properties.clear();
		BufferedReader in = PreferencesManager.getBufferedReader(_fileName);
		_newFile = in == null;
		if (_newFile)
		{
			initializeProperties();
		}
		else
		{
			try
			{
				properties.load(in);
			}
			catch (IOException e)
			{
				System.out.println("loadProperties: error reading " + _fileName + " " + e);
			}
			finally
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		_loaded = true;
	}

	@Override
	public void saveProperties()
	{
		saveProperties(_location);
	}

	/** Writes the properties to the file at the given PreferencesManager level. */
	public void saveProperties(int location)
	{
		BufferedWriter out = PreferencesManager.getBufferedWriter(location, _fileName);
		if (out == null)
		{
			System.out.println("saveProperties: cannot write " + _fileName);
			return;
		}
		try
		{
			properties.store(out, null);
			out.close();
			_newFile = false;
		}
		catch (IOException e)
		{
			System.out.println("saveProperties: error writing " + _fileName + " " + e);
		}
	}

	/** Reads properties from a stream into these. */
	public void read(BufferedReader in) throws IOException
	{
		properties.load(in);
	}

	/** Writes these properties to a stream. */
	public void write(BufferedWriter out)
	{
		try
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			System.out.println("write: " + e);
		}
	}
}
