package hms.map;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/** 
 * A replacement for "Properties" that provides properties and values
 * unmodified.
 */
public class PassThroughProperties
	extends hms.util.PropertiesFile
{
	public PassThroughProperties() 
	{
		super();
	}
    
	public PassThroughProperties(String filename) 
	{
		super( filename);
	}
    
	/** 
	 * @return the argument.
	 */
	@Override
	public Properties filter(Properties source) 
	{
		// Returns the same object and does not copy it, so changes to the result also change
		// source.
		return source;
	}

	/**
	 * Takes the settings into the properties; values are stored as text.
	 */
	public void release(Map settings)
	{
		Iterator entries = settings.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry)entries.next();
			properties.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
	}

	/**
	 * Writes the properties to the file they were read from. A file that cannot be written is
	 * left as it was.
	 */
	public void flush()
	{
		if (fileName == null) return;
		try {
			OutputStream out = new FileOutputStream(fileName);
			try {
				properties.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}
}
