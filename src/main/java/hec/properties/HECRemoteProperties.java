package hec.properties;

import hec.model.PreferencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Properties kept in a preference file found through PreferencesManager: loaded from the first of
 * its levels that holds the file (the user's workspace settings overriding the user's, the site's
 * and the program defaults), saved at the level given to the constructor or to saveProperties.
 * _newFile is true when no level held the file at load; the defaults of createProperties are
 * used then.
 */
public class HECRemoteProperties extends HECGlobalProperties
{
	protected int _location;
	protected boolean _newFile = true;

	public HECRemoteProperties(String fileName, int location)
	{
		super(fileName);
		_location = location;
	}

	public String getFileName()
	{
		return _filePath;
	}

	public void clearProperties()
	{
		properties.clear();
	}

	@Override
	public void loadProperties()
	{
		BufferedReader in = PreferencesManager.getBufferedReader(_filePath);
		_newFile = in == null;
		load(in);
	}

	@Override
	public void saveProperties()
	{
		saveProperties(_location);
	}

	/** Writes the properties to the file at the given PreferencesManager level. */
	public void saveProperties(int location)
	{
		if (store(PreferencesManager.getBufferedWriter(location, _filePath)))
			_newFile = false;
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
