package rma.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rma.awt.JarVersionDialog;

/**
 * Display in the popup Dialog the Jar Files version 
 */
public class JarVersion 
{
	/**
	 * True only when the system property JarVersions.debug is "true".
	 */
	static boolean debug = Boolean.getBoolean("JarVersions.debug");
	static String specVersionKey = "SPECIFICATION-VERSION";
	static String implVersionKey = "IMPLEMENTATION-VERSION";
	static String implVendorKey = "IMPLEMENTATION-VENDOR";
	static String manifestFileName = "MANIFEST.MF";
	static String metaInfDir = "META-INF";
	/**
	 * If this system property is present, with any value, the check is skipped and the jar table
	 * stays empty.
	 */
	public static String NO_JAR_CHECK_PROP = "NoJarCheck";
	/**
	 * Matched as File.separator plus the name, so a class path entry naming a jar with no
	 * directory part is not found.
	 */
	static String[] knownJarNames = {
		"admin.jar", "cavi.jar", "dbi.jar", "decode.jar",
		"fda.jar", "fia.jar", "goesit.jar", "gridUtil.jar",
		"hec.jar", "heclib.jar", "hfp.jar", "images.jar", 
		"mfp.jar", "msgsystem.jar", "ras.jar", "rma.jar",
		"rss.jar", "resprm.jar", "sid.jar",
		"data.jar", "wcds.jar"};
		
	private Hashtable jarInfos;
	private String[] classPathEntries;
	private boolean showMismatchDialog = false;
	private boolean fromDirectory = false;
	
	/**
	 * Scans the class path for known jars and compares their manifest versions. Exceptions are
	 * printed, not thrown.
	 */
	public JarVersion(boolean showDialog) 
	{
		jarInfos = new Hashtable();
		classPathEntries = getClassPathArray();
		showMismatchDialog = showDialog;
		
		if(System.getProperty(NO_JAR_CHECK_PROP) != null)
		{
			System.out.println("JarVersion:no jar check");
			return;
		}
		
		try
		{
			findKnownJars();
			checkJarVersions();
		}
		catch(Exception ex)
		{
			System.out.println("JarVersion:Exception " + ex);
			ex.printStackTrace();
		}
	}

	/**!
	 * Used by main to check the jars in a directory. 
	 */
	private JarVersion(String dirName)
	{
		jarInfos = new Hashtable();
		fromDirectory = true;
		classPathEntries = getJarFilesInDir(dirName);
		showMismatchDialog = false;
		
		try
		{
			findKnownJars();
			checkJarVersions();
		}
		catch(Exception ex)
		{
			System.out.println("Exception " + ex);
			ex.printStackTrace();
		}
	}
	
	/**!
	 * Return the list of *.jar files in the specified directory. Return
	 * value is null if directory doesn't exist, has no list or 
	 * is not a directory.
	 */
	public String[] getJarFilesInDir(String dirName)
	{
		WildCardFileFilter jarFileFilter = new WildCardFileFilter("*.jar");
		String[] jarFiles = null;
		if(dirName == null)
			dirName = ".";
		
		File f = new File(dirName);
		String dirToCheck = f.getAbsolutePath();
		System.out.println("Checking jars in directory " + dirToCheck);
		if(f.isDirectory())
		{
			jarFiles = f.list(jarFileFilter);
			if(jarFiles != null)
			{
				// Absolute paths ensure a separator precedes each jar name, which findKnownJars
				// matches on.
				for(int i = 0; i < jarFiles.length; i++)
					jarFiles[i] = dirToCheck + File.separator +
						jarFiles[i];
			}
		}
		return jarFiles;
	}
	
	public String[] getClassPathArray()
	{
		String classPath = System.getProperty("java.class.path");
		Vector cp = new Vector();
		if(debug)
		{
			System.out.println("ClassPath is " + classPath);
		}
		
		StringTokenizer pathFinder =
			new StringTokenizer(classPath, File.pathSeparator);
		while(pathFinder.hasMoreTokens())
		{
			// Slashes become the platform separator so the File.separator match works on every
			// platform.
			cp.addElement(
				pathFinder.nextToken().replace('/', File.separatorChar));
		}

		String[] cpArray = new String[cp.size()];
		cp.copyInto(cpArray);
		if(debug)
			System.out.println("getClassPathArray:have " + 
				cpArray.length + " classpath elements");
		
		return cpArray;
	}
	
	/**!
	 * Return the jars and their JarInfo class.
	 */
	public Hashtable getJarsList()
	{
		return jarInfos;
	}
	
	/**!
	 * This is the Jar comparison. The jars found are grouped by the
	 * version read from their Manifest file. If more than one version
	 * is found, a listing of the Jars and their versions is printed and,
	 * if enabled, a dialog is shown. Returns true on a mismatch.
	 */
	public boolean checkJarVersions()
	{
		String otherVersion = null;
		String currentVersion = ""; 
		String message = "";
		boolean showDialog = false;

		// The first part of the method groups the Jar files by version.
		
		List v = new ArrayList(jarInfos.size());
		v.addAll( jarInfos.values( ) );
		if(debug)
		{
			System.out.println("checkJarVersions:checking " + 
				v.size() + " local jars");
		}
		Object o = null;
		Hashtable jarsByVersion = new Hashtable();
		JarInfo j = null;
		JarInfo l = null;
		// This code stores the Jars in a list labeled with the version
		// number. One label per unique version number.
		for(int i = 0; i < v.size(); i++)
		{
			// Each jar lands once in the list for its own version. contains() prevents a duplicate
			// when a later pass reaches it again.
			j = (JarInfo)v.get(i);
			currentVersion = j.jarVersion;
			ArrayList matchingList = (ArrayList)jarsByVersion.get(
				currentVersion);
			if(matchingList == null)
			{
				matchingList = new ArrayList();
				jarsByVersion.put(currentVersion, matchingList);
			}
			if(!matchingList.contains(j))
				matchingList.add(j);

			// compare to the rest
			for(int k = i + 1; k < v.size(); k++)
			{
				l = (JarInfo)v.get(k);
				otherVersion = l.jarVersion;
				if(currentVersion.equals(otherVersion))
				{
					continue;
				}

				matchingList = (ArrayList)jarsByVersion.get(
					otherVersion);
				if(matchingList == null)
				{
					matchingList = new ArrayList();
					jarsByVersion.put(otherVersion, matchingList);
				}
				if(!matchingList.contains(l))
					matchingList.add(l);
			} // check all but one
		} // check all
		
		// More than one distinct version is a mismatch. A manifest without a specification version
		// counts as "unknown". The listing is printed whether or not the dialog is enabled.
		if(jarsByVersion.size() > 1)
		{
			// if we get here at least 2 different Jar versions exist
			StringBuffer versionInfo = new StringBuffer(100);
			versionInfo.append("Possible JAR file version mismatch.");
			Enumeration eVersions = jarsByVersion.keys();
			while(eVersions.hasMoreElements())
			{
				otherVersion = (String)eVersions.nextElement();
				versionInfo.append("\nThe following jars are version: " +
					otherVersion + "\n");
				ArrayList jarNames = (ArrayList)jarsByVersion.get(
					otherVersion);
				for(int i = 0; i < jarNames.size(); i++)
				{
					j = (JarInfo)jarNames.get(i);
					versionInfo.append("\t");
					versionInfo.append(j.jarName);
					if(i < jarNames.size() - 1)
						versionInfo.append("\n");
				}
			}
			versionInfo.append("\nPlease validate jars and if needed update the jar files.");
			
			showDialog = true;
			message = versionInfo.toString();
			System.out.println(versionInfo.toString());
			
			if(showMismatchDialog)
			{
				JarVersionDialog msgDialog = 
					new JarVersionDialog(null, true, "Jar Version Mismatch");
				msgDialog.setJars(jarInfos);
				msgDialog.setMsg(message);
				msgDialog.setVisible(true);
			}
		}

		// True on a mismatch even when no dialog was shown.
		return showDialog;
	}
	
	/**
	 * Finds Jars on the class path matching names of Jars we care about.
	 * Updates private jarInfos hastable with name, classpath and version
	 * info. 
	 */
	private void findKnownJars()
	{
		if(classPathEntries == null)
		{
			System.out.println("No classpath/dirList to check");
			return;
		}
		
		// Only the first class path entry containing a name is used, so later copies of the same
		// jar are ignored.
		for(int i = 0; i < knownJarNames.length; i++)
		{
			String jarName = knownJarNames[i];
			String jarFileName = File.separator + jarName;
			boolean foundJar = false;
			
			// search all path entries looking into the jar file
			for(int j = 0; j < classPathEntries.length; j++)
			{
				String cpEntry = classPathEntries[j];
				int cpEntryIndex = cpEntry.indexOf(jarFileName);
				if(cpEntryIndex > -1)
				{
					JarInfo ji = new JarInfo(
						jarName, cpEntry, "", "");
					// Fields keep their constructor values if the file or its manifest cannot be
					// read.
					ji = parseManifestInZipFile(new File(cpEntry), ji);
					
					if(fromDirectory)
					{
						System.out.println("JarFile " + jarName +
							"\n\tPath is " + cpEntry +
							"\n\tVersion is [" + ji.jarVersion + "]" +
							"\n\tBuild date :" + ji.jarDate +
							"\n\tBuilt on " + ji.jarVendor);
					}
					
					jarInfos.put(jarName, ji);
					foundJar = true;
					break;
				}
			}
			if(!foundJar)
			{
				if(debug)
				{
					System.out.println("findJarVersions:didn't find jar " +
						jarFileName + " in classpath");
				}
			}
		}
	} // findKnownJars
	
	/* 
	 * Get the manifest from a Jar file.  Open the
	 * file and parse the Manifest finding attributes of interest.  If the 
	 * file cannot be found, the jarInfo object is returned with its
	 * default attributes.
	 */
	public static JarInfo parseManifestInZipFile(File f, JarInfo jarInfo)
	{
		FileInputStream fis = null;

		try
		{
			// A missing file or an I/O error returns the given jarInfo.
			fis = new FileInputStream(f);
			JarInfo manifest = 
				parseManifestInZip(new ZipInputStream(fis), jarInfo);

			fis.close();
			return manifest;
		}
		catch (FileNotFoundException ex)
		{
			System.out.println("Manifest file in " + f.getName() + " not found");
		}
		catch (IOException ioe)
		{
		}
		
		// use default information
		return jarInfo;
	} // parseManifestInZipFile
	
	/* 
	 * Find the manifest in a zip stream and parse it finding attributes
	 * of interest.  If the manifest cannot be found, the jarInfo object
	 * is returned unchanged.
	 */
	public static JarInfo parseManifestInZip(ZipInputStream zin, JarInfo jarInfo)
	{		
		ZipEntry entry;
		boolean found = false;
		BufferedReader reader = null;

		try
		{
			while((entry = zin.getNextEntry()) != null)
			{
				// Found entry?
				if (entry.getName().equalsIgnoreCase(metaInfDir + "/" + 
					manifestFileName))
				{
					found = true;
					// Reading through the zip stream now yields only this entry's bytes.
					reader = new BufferedReader(new InputStreamReader(zin));
					break;
				}
			}
			if(!found || (reader == null))
			{
				return jarInfo;
			}
			
			return parseManifest(reader, jarInfo);
		}
		catch(IOException ioe)
		{
			System.out.println("Error preparing manifest file: " + ioe);
		}
		
		return jarInfo;
	} // parseManifestInZip
	
	/**
	 * Lines are upper-cased before matching, so keys match in any case and values come back
	 * upper-case. The value is the trimmed text after the first colon: "Specification-Version:
	 * 2.1b" gives "2.1B". Specification-Version goes to jarVersion, Implementation-Version to
	 * jarDate and Implementation-Vendor to jarVendor. A missing key leaves "unknown".
	 */
	public static JarInfo parseManifest(BufferedReader manifestReader, JarInfo jarInfo)
	{
		String version = "unknown"; 
		String buildDate = "unknown";
		String vendor = "unknown";

		String manifestInput;
		int numberItems = 0;
		try
		{
			// Stops after three key lines. A repeated key counts again and can end the scan before
			// another key is read.
			while(numberItems < 3)
			{
				manifestInput = manifestReader.readLine();
				if(manifestInput == null)
				{
					// End of input still fills all three fields, with "unknown" for keys not
					// found.
					jarInfo.jarVersion = new String(version);
					jarInfo.jarDate = new String(buildDate);
					jarInfo.jarVendor = new String(vendor);
					return jarInfo;
				}
				
				manifestInput = manifestInput.toUpperCase();
				if(manifestInput.startsWith(specVersionKey))
				{
					numberItems++;
					if(manifestInput.indexOf(":") > -1)
					{
						version = manifestInput.substring(
							manifestInput.indexOf(":") + 1).trim();
					}
					continue;
				} // spec version key found
				
				if(manifestInput.startsWith(implVersionKey))
				{
					numberItems++;
					if(manifestInput.indexOf(":") > -1)
					{
						buildDate = manifestInput.substring(
							manifestInput.indexOf(":") + 1).trim();
					}
					continue;
				} // build date key found
				
				if(manifestInput.startsWith(implVendorKey + ":"))
				{
					numberItems++;
					if(manifestInput.indexOf(":") > -1)
					{
						vendor = manifestInput.substring(
							manifestInput.indexOf(":") + 1).trim();
					}
				}
			} // while !EOF and numberItems < 3
		} // try
		catch(IOException ioe)
		{
			System.out.println("Error reading manifest file: " + ioe);
		}
		
		jarInfo.jarVersion = new String(version);
		jarInfo.jarDate = new String(buildDate);
		jarInfo.jarVendor = new String(vendor);
		return jarInfo;
	}
	
	/**
	 * Checks the jars in the given directory, or in the current
	 * directory if none is given.
	 */
	public static void main(String[] args)
	{
		// args[0] is the directory to check
		try
		{
			// With no argument the current directory is checked. Exits 0 after checking, 2 only if
			// an exception escapes.
			if((args != null) && (args.length > 0))
				new JarVersion(args[0]);
			else
			{
				File currentDir = new File(".");
				new JarVersion(currentDir.getAbsolutePath());
			}
		}
		catch(Exception r)
		{
			System.out.println("Exception " + r);
			r.printStackTrace();
			System.exit(2);
		}
		System.exit(0);
	} // main
}
