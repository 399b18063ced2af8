package rma.util;

import java.io.Serializable;

/**
 * Name, path and manifest versions of a jar file.
 */
public class JarInfo implements Serializable
{
	public String jarName;
	public String jarPath;
	/** Specification-Version of the manifest. */
	public String jarVersion;
	/** Implementation-Version of the manifest (the build date). */
	public String jarDate;
	/** Implementation-Vendor of the manifest. */
	public String jarVendor = "";

	public JarInfo(String name, String path, String version, String date)
	{
		jarName = name;
		jarPath = path;
		jarVersion = version;
		jarDate = date;
	}

	@Override
	public String toString()
	{
		return jarName;
	}
}
