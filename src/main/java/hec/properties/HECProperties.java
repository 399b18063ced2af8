package hec.properties;

/**
 * A set of key/value settings that is loaded from and saved to a file. ClientApp creates its
 * application properties from a class implementing this (getPropertiesClassString).
 */
public interface HECProperties
{
	public String getProp(String key);

	/** The value, or def when the key is not set. */
	public String getProp(String key, String def);

	/** Sets the value; a null value removes the key. */
	public void setProp(String key, String value);

	public boolean isLoaded();

	public void loadProperties();

	public void saveProperties();
}
