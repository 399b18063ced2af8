package hms.map;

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
}
