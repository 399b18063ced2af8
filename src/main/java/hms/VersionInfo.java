package hms;

import hec.heclib.util.HecTime;

import hms.model.data.ModelSettings;

/**
 * A class to hold version information about HMS.
 */
public class VersionInfo 
{

	protected static String majorVersion = "3";
	protected static String minorVersion = "2";
	protected static String revisionNumber = "";
	protected static String buildTag = "";
	/// Release date for this version of HMS
	protected static HecTime releaseDate = new HecTime("21APR2008", "08:14");
	/// Class "Build Number" as a string, initialized to the default value.
	protected static String buildNumber = "1282";
	
	/**
	 * Format the version number into a string
	 * @param numberOfDigits - the number of parts to be included in the version number. The
	 * 	minor version is added above one part and the revision number above two parts.
	 * @return A formatted string representing the version.
	 */
	public static String formatVersion(int numberOfDigits)
	{
		// One part gives "3", and two or more give "3.2". An empty minor or revision string is
		// left out.
		String version = majorVersion;
		if(numberOfDigits > 1 && minorVersion != null && minorVersion.length() > 0)
		{
			version = version.concat("." + minorVersion);
		}
		if(numberOfDigits > 2  && revisionNumber != null && revisionNumber.length() > 0) 
		{
			version = version.concat("." + revisionNumber);
		}
		return version;
		
	}

	/**
	 * Get the <code>buildNumber</code> field.
	 *
	 * @return The current value of <code>buildNumber</code>.
	 */
	public static String getBuildNumber()
	{
		return buildNumber;
	}

	/**
	 * Get the <code>buildTag</code> field.
	 *
	 * @return The current value of <code>buildTag</code>.
	 */
	public static String getBuildTag()
	{
		return buildTag;
	}
	
	/**
	 * Get the <code>releaseDate</code> field formatted as a string.
	 *
	 * @return The current value of <code>releaseDate</code>.
	 */
	public static String getReleaseDate()
	{
		String releaseDateString = ModelSettings.formatTime(releaseDate, true);
		return(releaseDateString);
	}
	
	/**
	 * Compare two version strings in format xxx.xxx.xxx.
	 *
	 * @param version1 - The first version string.
	 * @param version2 - The second version string.
	 * @return -1 if version1 is lower or a version cannot be parsed, 0 for versions equal,
	 * 	1 if version1 is higher.
	 */
	public static int compareVersions(String version1, String version2)
	{
		// Strings equal apart from case compare as 0 before any parsing.
		if (version1.equalsIgnoreCase(version2))
		{
			return 0;
		}
		else
		{
			int major1 = 0;
			int minor1 = 0;
			int revision1 = 0;
			int major2 = 0;
			int minor2 = 0;
			int revision2 = 0;
			// Only the first two dots are used. A two-part version such as "3.2" gets revision 0.
			int index1 = version1.indexOf('.');
			int index2 = version1.indexOf('.', index1 + 1);
			try
			{
				major1 = Integer.parseInt(version1.substring(0, index1));
				if (index2 > 0)
				{
					minor1 = Integer.parseInt(version1.substring(index1 + 1, index2));
					revision1 = Integer.parseInt(version1.substring(index2 + 1));
				}
				else
				{
					minor1 = Integer.parseInt(version1.substring(index1 + 1));
				}
				index1 = version2.indexOf('.');
				index2 = version2.indexOf('.', index1 + 1);
				major2 = Integer.parseInt(version2.substring(0, index1));
				if (index2 > 0)
				{
					minor2 = Integer.parseInt(version2.substring(index1 + 1, index2));
					revision2 = Integer.parseInt(version2.substring(index2 + 1));
				}
				else
				{
					minor2 = Integer.parseInt(version2.substring(index1 + 1));
				}
				// Each version is packed as major*1000000 + minor*1000 + revision, so "3.2.1"
				// becomes 3002001. Order holds only while minor and revision stay below 1000 and
				// major is at most 2146, above which the int overflows.
				major1 = 1000000 * major1 + 1000 * minor1 + revision1;
				major2 = 1000000 * major2 + 1000 * minor2 + revision2;
				if (major1 < major2)
				{
					return -1;
				}
				else if (major1 <= major2)
				{
					return 0;
				}
			}
			catch (NumberFormatException e)
			{
				// A non-numeric part on either side returns -1, whichever string held it.
				return -1;
			}
			catch (StringIndexOutOfBoundsException e)
			{
				return -1;
			}
			return 1;
		}
	}

}
