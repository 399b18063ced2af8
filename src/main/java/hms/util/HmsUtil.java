package hms.util;

import hec.environment.EnvironmentImpl;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.DssRecord;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeSeriesType;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import ralmeZo.Util;

public class HmsUtil
{
	/**
	 * Only static helpers; no instances are made.
	 */
	private HmsUtil()
	{
		
	}
	
	/**
	 * Returns a new HecTime with increment 1; the input is left unchanged.
	 */
	public static HecTime roundToMinute(HecTime value)
	{
		HecTime t = null;
		if(value.getTimeIncrement() == 0)
		{
			// Seconds are truncated, not rounded to nearest: 3725 seconds past midnight becomes
			// 01:02.
			double time = value.secondsSinceMidnight();
			int roundedTime = (int)Math.floor(time/60.0);
			t = new HecTime(1);
			t.setDate(value.date());
			t.addMinutes(roundedTime);
		}
		else
		{
			t = new HecTime(1);
			t.set(value);
		}
		
		return t;
	}
	
	/**
	 * Names come in the order getElementsOfType returns them.
	 */
	public static List getSubbasinNames(BasinModel basinModel)
	{
		List names = new ArrayList();
		
		List temp = basinModel.getElements(ElementType.SUBBASIN);
		BasinElement2 element = null;
		
		for(int count = 0; count < temp.size();count++)
		{
			element = (BasinElement2)temp.get(count);
			names.add(element.getName());
		}
		return names;
	}
	
	/**
	 * Finds the model entry matching modelFile under the settings comparator and collects names
	 * from its "Subbasin:" and "Gridded Subbasin:" lines. An unmatched name or unreadable file
	 * gives an empty or partial list.
	 */
	public static List readSubbasinNames(String modelFile)
	{
		List modelNames = new ArrayList();
		List modelEntries = DataCache.getModel().getBasinComponents();
		
		ModelEntry entry = null;
		for(int count = 0; count < modelEntries.size(); count++)
		{
			entry = (ModelEntry)modelEntries.get(count);
			
			if(ModelSettings.getNameComparator().compare(entry.getName(), modelFile) == 0)
			{
				break;
			}
			else
			{
				// Clearing on each miss leaves entry non-null after the loop only when a name
				// matched; otherwise the last entry would survive.
				entry = null;
			}
		}
		
		if (entry != null)
		{
			//read in the model's names
			String fullModelName = DataCache.getModel().getDirectory();
			
			FileReader fileReader = null;
			File file = new File(HmsUtil.resolvePath(fullModelName, entry.getFileName()));
			String modelDescription = null;
			BufferedReader bufferedReader = null;
			
			try
			{
				fileReader = new FileReader(file);
				bufferedReader = new BufferedReader(fileReader);
				
				while ((modelDescription = bufferedReader.readLine()) != null)
				{
					if (modelDescription.startsWith("Subbasin:") || modelDescription.startsWith("Gridded Subbasin:"))
					{
						// The name starts two characters after the colon, skipping ": ", so
						// "Subbasin: Upper" gives "Upper".
						modelNames.add(modelDescription.substring(
								modelDescription.indexOf(":")+2, modelDescription.length()));
					}
				}
				
			}
			catch(FileNotFoundException e)
			{
				//
			}
			catch(IOException e)
			{
				//
			}
			finally
			{
				try
				{
					// bufferedReader is still null when the file could not be opened; the
					// NullPointerException catch absorbs that case.
					bufferedReader.close();
				}
				catch(NullPointerException ne)
				{
					//
				}
				catch(IOException ie)
				{
					//
				}
			}
			
		}
		
		return modelNames;
	}
	
	/**
	 * An empty list returns true.
	 */
	public static boolean allRecordsExist(List recordsToLookup, String dssFilename)
	{
		boolean recordsExist = true;
		int listSize = 0;
		
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(dssFilename);
		
		listSize = recordsToLookup.size();
		for(int count = 0; count < listSize; count++)
		{
			if(dss.recordExists((String)recordsToLookup.get(count)) == false)
			{
				//one missing record is enough to say not all of them exist
				recordsExist = false;
				break;
			}
		}
		return recordsExist;
	}
	
	/**
	 * Shortens a path for display. On Windows a path under the user documents folder first gets an
	 * "X:\...\" prefix. If the result is still longer than maxLength, the middle folders of
	 * fullName are replaced by "...".
	 */
	public static String abbreviatePath(String fullName, int maxLength)
	{
		String abbreviated = fullName;
		String delimiter = System.getProperty("file.separator");
		String operatingSystem = System.getProperty("os.name").toLowerCase();
		
		if(operatingSystem.startsWith("windows"))
		{
			//try to create a shortcut to the drive and user document directory
			try
			{
				EnvironmentImpl env = new EnvironmentImpl();
				String userDocsDirectory = env.getUserDocs();
				
				if(abbreviated.startsWith(userDocsDirectory))
				{
					int index = userDocsDirectory.length();
					
					//jump backwards to next delimiter
					while( (index > 0) && (userDocsDirectory.substring(index-1, index).compareTo(delimiter) != 0))
					{
						--index;
					}
					abbreviated = abbreviated.substring(0, 1) + ":\\...\\" + abbreviated.substring(index);
				}
			}
			catch(Exception e)
			{
				//could not retrieve user documents directory, just go with full length
			}
		}
		
		//if still too long, do abbreviation
		if(maxLength > 3)
		{
			// Only a maxLength above 3 triggers shortening; the documents shortcut above applies
			// for any maxLength.
			if(abbreviated.length() > maxLength)
			{
				StringTokenizer tokenizer = new StringTokenizer(fullName, delimiter);
				int tokenCount = tokenizer.countTokens();

				//if the token count is 1, check for UNIX delimiter
				if(tokenCount < 2)
				{
					// A path written with "/" on a system whose separator is "\" gives one token,
					// so it is split again on "/".
					tokenizer = new StringTokenizer(fullName, "/");
					tokenCount = tokenizer.countTokens();
				}

				ArrayList names = new ArrayList();
				for(int count = 0; count < tokenCount; count++)
				{
					names.add(tokenizer.nextToken());
				}

				String first = (String)names.get(0);
				String last = (String)names.get(names.size() - 1);

				//see if only the first and last parts fit
				if (first.length() + last.length() + 5 > maxLength) //+5 accounts for the delimiters and ellipsis
				{
					abbreviated = first + delimiter + "..." + delimiter + last;
				}

				else
				{
					//walk forward up the list until we don't have room
					int index = 1;
					// Middle folders are added from the front while first, the next folder, last
					// and five characters for separators and ellipsis stay under maxLength.
					// "C:\a\bb\ccc\file.txt" with maxLength 19 becomes "C:\a\...\file.txt".
					abbreviated = first;

					while( abbreviated.length() + last.length() +
							((String)names.get(index)).length() + 5 < maxLength )
					{
						abbreviated = abbreviated.concat(delimiter + (String)names.get(index));
						index++;

						// With three or more tokens this stops before the last token, which is
						// appended separately below.
						if(index == tokenCount - 1)
						{
							break;
						}
					}

					//now we are ready to append the last
					abbreviated = abbreviated.concat(delimiter + "..." + delimiter + last);
				}
			}
		}
		
		return abbreviated;
	}
	
	/**
	 * Appends the extension, then replaces every character outside letters, digits, '_', '+', '\\'
	 * and '.' with '_', extension included.
	 */
	public static String makeSafeFileName(String fileName, String extension)
	{
		String dot = ".";
		String newFileName = fileName;

		//do we need to add the extension
		if(extension.length() > 0)
		{
			// An extension already holding a dot is appended as given, so "dat" and ".dat" both
			// give "name.dat".
			if(extension.indexOf(dot) >= 0)
			{
				newFileName = newFileName.concat(extension);
			}
			else
			{
				newFileName = newFileName.concat(dot + extension);
			}
		}

		StringBuffer buffer = new StringBuffer(newFileName);
		int stringLength = buffer.length();
		for (int count = 0; count < stringLength; count++)
		{
			char c = buffer.charAt(count);

			// Backslash is kept so Windows separators survive, while '/', ':' and spaces do not:
			// "C:\run 1" becomes "C_\run_1".
			if ( ((c >= 'a') && (c <= 'z')) ||	// lowercase
					((c >= '0') && (c <= '9')) ||	// number
					((c >= 'A') && (c <= 'Z')) ||	// uppercase
					(c == '_') ||					// underscore
					(c == '+')||					// plus sign
					(c == '\\') ||
					(c == '.') ) // period or dot
			{
				continue;
    		}
			else
			{
				buffer.setCharAt(count, '_');
			}
		}

		return new String(buffer);
	}
	
	/**
	 * Returns the name relative to the project directory when it lies inside it. Null, empty or
	 * shorter names come back unchanged.
	 */
	public static String stripBaseDirectory(String fullName)
	{
		String shortName = fullName;

		if (shortName != null && shortName.length() >= 1)
		{
			String captionPath = ModelSettings.getProjectDirectory();
			int captionLength = captionPath.length();

			if(shortName.length() > captionLength &&
					(shortName.charAt(captionLength) == File.separatorChar || shortName.charAt(captionLength) == '/'))
			{
				String path = shortName.substring(0, captionLength);
				File f1 = new File(captionPath);
				File f2 = new File(path);

				// File.compareTo follows the platform's path comparison, so on Windows the prefix
				// matches regardless of case.
				if(f1.compareTo(f2) == 0)
				{
					// The +1 drops the separator after the project directory: project "C:\p" and
					// "C:\p\a.dss" give "a.dss".
					shortName = shortName.substring(captionLength+1);
				}
			}
		}

		return shortName;
	}
	
	/**
	 * Null or empty basePath returns subPath, null or empty subPath returns basePath, and an
	 * absolute subPath is returned as given. Only the joined case is canonicalized.
	 */
	public static String resolvePath(String basePath, String subPath)
	{
		String resolvedPathName;
		
		if ( (basePath == null) || (basePath.length()==0) )
		{
			return subPath;
		}
		else if ( (subPath == null) || (subPath.length()==0) )
		{
			return basePath;
		}
		else if (new File(subPath).isAbsolute())
		{
			return subPath;
		}
	
		else
		{
			String fileSeparator = System.getProperty("file.separator");
			
			// Exactly one separator ends up between the parts: "C:\p\" + "\a" and "C:\p" + "a"
			// both give "C:\p\a".
			if (basePath.endsWith(fileSeparator) && subPath.startsWith(fileSeparator))
			{
				String reduced = basePath.substring(0, basePath.length()-fileSeparator.length());
				resolvedPathName = reduced + subPath;
			}
			else if (basePath.endsWith(fileSeparator) || subPath.startsWith(fileSeparator))
			{
				resolvedPathName = basePath + subPath;
			}
			else
			{
				resolvedPathName = basePath + fileSeparator + subPath;
			}
				
			try
			{
				// Canonicalizing folds "." and "..": "C:\p" + "..\d\x.dss" gives "C:\d\x.dss".
				File file = new File(resolvedPathName);
				//keep the combined path if the canonical path cannot be determined
				resolvedPathName = file.getCanonicalPath();
			}
			catch(IOException ioe)
			{
				//
			}

			return resolvedPathName;
		}
	}
	
	/**
	 * Shifts a local HecTime back by the default zone's standard offset plus the daylight offset
	 * in effect then. With an offset of -360 minutes and 60 minutes of daylight saving, 12:00
	 * becomes 17:00.
	 */
	public static HecTime toStandardTime(HecTime localTime)
	{
		Calendar calendar = Calendar.getInstance();
		int standardOffsetMinutes = calendar.get(Calendar.ZONE_OFFSET)/(60*1000);
		// The daylight offset is looked up at localTime itself, so times on either side of a
		// changeover get different shifts.
		calendar.setTime( localTime.getJavaDate(standardOffsetMinutes) );
		int daylightOffsetMinutes = calendar.get(Calendar.DST_OFFSET)/(60*1000);
		
		HecTime converted = null;
		// The result keeps the increment of the input for 0 to 2; any other increment becomes 3.
		if (localTime.timeIncrement() == 0)
		{
			converted = new HecTime(0);
		}
		else if (localTime.timeIncrement() == 1)
		{
			converted = new HecTime(1);
		}
		else if(localTime.timeIncrement() == 2)
		{
			converted = new HecTime(2);
		}
		else
		{
			converted = new HecTime(3);
		}
		converted.set(localTime);
		converted.subtractMinutes(standardOffsetMinutes+daylightOffsetMinutes);	
		
		return converted;
	}
	
	/**
	 * Adds the standard and daylight offsets that toStandardTime subtracts. The daylight offset is
	 * looked up at standardTime read with the standard offset.
	 */
	public static HecTime toLocalTime(HecTime standardTime)
	{
		Calendar calendar = Calendar.getInstance();
		int standardOffsetMinutes = calendar.get(Calendar.ZONE_OFFSET)/(60*1000);
		calendar.setTime( standardTime.getJavaDate(standardOffsetMinutes) );
		int daylightOffsetMinutes = calendar.get(Calendar.DST_OFFSET)/(60*1000);
		
		HecTime converted = null;
		if (standardTime.timeIncrement() == 0)
		{
			converted = new HecTime(0);
		}
		else if (standardTime.timeIncrement() == 1)
		{
			converted = new HecTime(1);
		}
		else if(standardTime.timeIncrement() == 2)
		{
			converted = new HecTime(2);
		}
		else
		{
			converted = new HecTime(3);
		}
		converted.set(standardTime);
		converted.addMinutes(standardOffsetMinutes+daylightOffsetMinutes);	
		
		return converted;
	}
	
	/**
	 * Normally the application-data folder from EnvironmentImpl plus two fixed folders and the
	 * subdirectory.
	 */
	public static String getAppDataPath(String relativeSubdirectory)
	{
		String path = null;
		String fileSeparator = System.getProperty("file.separator");
		
		try
		{
			EnvironmentImpl impl = new EnvironmentImpl();
			path = impl.getUserAppData() + fileSeparator +
				"HEC" + fileSeparator +
				"HEC-HMS" + fileSeparator +
				relativeSubdirectory;

			impl = null;
		}
		catch (Exception e)
		{
			// Fallback when EnvironmentImpl fails. Windows uses "Application Data" under the home
			// folder, SunOS puts the subdirectory straight under home, and any other system
			// returns null.
			String operatingSystem = System.getProperty("os.name").toLowerCase();
			String userHome = System.getProperty("user.home");

			if(operatingSystem.startsWith("windows"))	//windows path
			{
				String appDataFolder = userHome + fileSeparator + "Application Data" +
					fileSeparator + "HEC" + fileSeparator +
					"HEC-HMS";

				path = appDataFolder + fileSeparator + relativeSubdirectory;
			}
			else if (operatingSystem.startsWith("sunos"))	//unix
			{
				path = userHome + fileSeparator + relativeSubdirectory;
			}
		}

		return path;
	}
	
	/**
	 * Returns a list of strings where each element is a line from the file.
	 * @param basePath directory the file path is resolved against
	 * @param filePath
	 * @return null if a path is missing or the file does not exist
	 */
	public static List readLines(String basePath, String filePath)
	{
		if ( (basePath == null) || (basePath.length()==0) )
		{
			return null;
		}
		if ( (filePath == null) || (filePath.length()==0) )
		{
			return null;
		}
			
		//first resolve the path so the files are relative to the base file
		String fullPath = resolvePath(basePath, filePath);
		
		File appendFile = new File(fullPath);
		if(appendFile.exists() == false)
		{
			return null;
		}
		
		FileReader fileReader = null;
		
		try
		{
			// Opening can still fail after the existence check, for example on a directory.
			fileReader = new FileReader(fullPath);
		}
		catch(FileNotFoundException fe)
		{
			System.out.println("File Not Found Exception: " + filePath);
			System.out.println(fe.getMessage());
			fe.printStackTrace();
			return null;
		}
		BufferedReader bufferedReader = new BufferedReader(fileReader);
	 	String line = null;
	 	List lines = new Vector();

	 	// On a read error the lines read so far are returned rather than null.
	 	try
		{
			while ((line=bufferedReader.readLine())!=null)
			{
				lines.add(line);
			}
			bufferedReader.close();
		}
		catch (IOException e)
		{
			System.out.println("File IO Exception: " + fileReader.toString());
			System.out.println(e.getMessage());
			e.printStackTrace();
			closeQuietly(bufferedReader);
			bufferedReader = null;
			fileReader = null;
		}
		return lines;
	}
	
	/**
	 * Loads the gage, paired-data and grid files found in directory, imports each entry of set,
	 * then points the model's data links at the imported record names. overwrite is passed to
	 * every import.
	 */
	public static void importDataToModel(hms.model.precip.BasinModel model, File directory, OwnedItemCollection set, boolean overwrite)
	{
		//make sure we are getting a directory (folder)
		if(directory.isDirectory() == false)
			return;
		
		//make sure the object model passed exists
		if(model == null)
			return;

		//get each assignable file in the selected folder (.gage, .pdata, .grid)
		String[] filenames = directory.list();
		String gageFilename = "";
		String pdataFilename = "";
		String gridFilename = "";

		//assign filename to the correct category
		for(int count = 0; count < filenames.length; count++)
		{
			// indexOf > 0 matches the extension anywhere after the first character, so
			// "a.gage.bak" counts and ".gage" alone does not. When several files match, the last
			// one listed wins.
			if(filenames[count].toLowerCase().indexOf(".gage") > 0)
			{
				gageFilename = filenames[count];
			}
			else if(filenames[count].toLowerCase().indexOf(".pdata") > 0)
			{
				pdataFilename = filenames[count];
			}
			else if(filenames[count].toLowerCase().indexOf(".grid") > 0)
			{
				gridFilename = filenames[count];
			}
		}

		GageManager gages = null;
		// Keyed by NamedEntry, so links are applied in hash order, not in the order of set.
		HashMap gageRecordToDssRecord = new HashMap(10);
		// One units map is shared by all three loads.
		HashMap units = new HashMap();
		if(gageFilename.length() > 0)
		{
			gages = new GageManager(null, null, null);
			gages.setFilePath(HmsUtil.resolvePath(directory.getPath(), gageFilename));
			gages.load(directory.getPath(), units);
		}

		DataCatalog pairedData = null;
		HashMap pairedRecordToDssRecord = new HashMap(10);
		if(pdataFilename.length() > 0)
		{
			pairedData = new DataCatalog(null, null, null);
			pairedData.setFilePath(HmsUtil.resolvePath(directory.getPath(),  pdataFilename));
			pairedData.load(directory.getPath(), units);
		}

		DataSet dataSet = null;
		HashMap gridRecordToDssRecord = new HashMap(10);
		if(gridFilename.length() > 0)
		{
			dataSet = new DataSet(null, null, null);
			dataSet.setFilePath(HmsUtil.resolvePath(directory.getPath(),  gridFilename));
			dataSet.load(directory.getPath(), units);
		}

		//import each requested item
		Iterator it = set.iterator();
		NamedEntry entry = null;
		while(it.hasNext())
		{
			entry = (NamedEntry)it.next();

			// Category code 0 is a gage, 1 paired data, 2 a grid; other codes are skipped.
			if(entry.category.getCode() == 0)
			{
				Gage gage = gages.findGage(entry.name, (SeriesCategory)entry.category);
				// A gage local to the source project keeps its records in that project's own DSS
				// file, named as its gage file is; the copy reads them from there.
				if(!gage.isRemote())
					gage.setDssFile(HmsUtil.resolvePath(directory.getPath(), HmsUtil.getBaseName(gageFilename) + ".dss"), false, false);
				gageRecordToDssRecord.put(entry,
						DataCache.getTimeSeriesManager().importGage(gage, overwrite).getName() );
			}
			else if(entry.category.getCode() == 1)
			{
				DssRecord pairedDataRecord = pairedData.findPairedData(entry.name, (PairedDataType)entry.category);
				// A table keeps its values in a data file named relative to the source project's
				// folder; the copy reads them from there.
				pairedDataRecord.setDssFileName(HmsUtil.resolvePath(directory.getPath(), pairedDataRecord.getDssFileName()), false, false);
				pairedRecordToDssRecord.put(entry,
						DataCache.getPairedDataManager().importPairedData(
								pairedDataRecord, overwrite).getName() );
			}
			else if(entry.category.getCode() == 2)
			{
				DataItem item = dataSet.getGrid(entry.name, (ParameterType2)entry.category);
				// The copy refers to the grids in the data file named relative to the source
				// project's folder.
				if(item.getDssFileName().length() > 0)
					item.setDssFileName(HmsUtil.resolvePath(directory.getPath(), item.getDssFileName()), false);
				gridRecordToDssRecord.put(entry,
						DataCache.getGridManager().importGrid(item, overwrite).getGridName() );
			}
		}

		//assign the DSS records to this model's data links
		if(gageRecordToDssRecord.size() > 0)
		{
			Set keys = gageRecordToDssRecord.keySet();

			for(it = keys.iterator(); it.hasNext();)
			{
				NamedEntry dataEntry = (NamedEntry)it.next();
				model.applyDataSet(dataEntry.name, (String)gageRecordToDssRecord.get(dataEntry),
						(SeriesCategory)dataEntry.category);
			}
		}

		if(pairedRecordToDssRecord.size() > 0)
		{
			Set keys = pairedRecordToDssRecord.keySet();

			for(it = keys.iterator(); it.hasNext();)
			{
				NamedEntry dataEntry = (NamedEntry)it.next();
				model.applyPairedData(dataEntry.name, (String)pairedRecordToDssRecord.get(dataEntry), (PairedDataType)dataEntry.category);
			}
		}

		if(gridRecordToDssRecord.size() > 0)
		{
			Set keys = gridRecordToDssRecord.keySet();

			for(it = keys.iterator(); it.hasNext();)
			{
				NamedEntry dataEntry = (NamedEntry)it.next();
				model.applyDataType(dataEntry.name, (String)gridRecordToDssRecord.get(dataEntry), (ParameterType2)dataEntry.category);
			}
		}

		// The temporary catalogs are cleared only after all links are applied; the links hold just
		// the record names returned by the imports.
		if(gages != null)
			gages.clearAll();
		if(pairedData != null)
			pairedData.clearAll();
		if(dataSet != null)
			dataSet.clearAll();	
	}

	/**
	 * Same steps as importDataToModel, applied to a basin model's data links.
	 */
	public static void importDataToBasin(BasinModel basin, File directory, OwnedItemCollection set, boolean overwrite)
	{
		//make sure we are getting a directory (folder)
		if(directory.isDirectory() == false)
			return;
		
		//make sure the object model passed exists
		if(basin == null)
			return;

		//get each assignable file in the selected folder (.gage, .pdata, .grid)
		String[] filenames = directory.list();
		String gageFilename = "";
		String pdataFilename = "";
		String gridFilename = "";

		//assign filename to the correct category
		for(int count = 0; count < filenames.length; count++)
		{
			if(filenames[count].toLowerCase().indexOf(".gage") > 0)
			{
				gageFilename = filenames[count];
			}
			else if(filenames[count].toLowerCase().indexOf(".pdata") > 0)
			{
				pdataFilename = filenames[count];
			}
			else if(filenames[count].toLowerCase().indexOf(".grid") > 0)
			{
				gridFilename = filenames[count];
			}
		}

		GageManager gages = null;
		HashMap gageRecordToDssRecord = new HashMap(10);
		HashMap units = new HashMap();
		if(gageFilename.length() > 0)
		{
			gages = new GageManager(null, null, null);
			gages.setFilePath(HmsUtil.resolvePath(directory.getPath(), gageFilename));
			gages.load(directory.getPath(), units);
		}

		DataCatalog pairedData = null;
		HashMap pairedRecordToDssRecord = new HashMap(10);
		if(pdataFilename.length() > 0)
		{
			pairedData = new DataCatalog(null, null, null);
			pairedData.setFilePath(HmsUtil.resolvePath(directory.getPath(),  pdataFilename));
			pairedData.load(directory.getPath(), units);
		}

		DataSet dataSet = null;
		HashMap gridRecordToDssRecord = new HashMap(10);
		if(gridFilename.length() > 0)
		{
			dataSet = new DataSet(null, null, null);
			dataSet.setFilePath(HmsUtil.resolvePath(directory.getPath(),  gridFilename));
			dataSet.load(directory.getPath(), units);
		}

		//import each requested item
		Iterator it = set.iterator();
		NamedEntry entry = null;
		while(it.hasNext())
		{
			entry = (NamedEntry)it.next();

			if(entry.category.getCode() == 0)
			{
				Gage gage = gages.findGage(entry.name, (SeriesCategory)entry.category);
				// A gage local to the source project keeps its records in that project's own DSS
				// file, named as its gage file is; the copy reads them from there.
				if(!gage.isRemote())
					gage.setDssFile(HmsUtil.resolvePath(directory.getPath(), HmsUtil.getBaseName(gageFilename) + ".dss"), false, false);
				gageRecordToDssRecord.put(entry,
						DataCache.getTimeSeriesManager().importGage(gage, overwrite).getName() );
			}
			else if(entry.category.getCode() == 1)
			{
				DssRecord pairedDataRecord = pairedData.findPairedData(entry.name, (PairedDataType)entry.category);
				// A table keeps its values in a data file named relative to the source project's
				// folder; the copy reads them from there.
				pairedDataRecord.setDssFileName(HmsUtil.resolvePath(directory.getPath(), pairedDataRecord.getDssFileName()), false, false);
				pairedRecordToDssRecord.put(entry,
						DataCache.getPairedDataManager().importPairedData(
								pairedDataRecord, overwrite).getName() );
			}
			else if(entry.category.getCode() == 2)
			{
				DataItem item = dataSet.getGrid(entry.name, (ParameterType2)entry.category);
				// The copy refers to the grids in the data file named relative to the source
				// project's folder.
				if(item.getDssFileName().length() > 0)
					item.setDssFileName(HmsUtil.resolvePath(directory.getPath(), item.getDssFileName()), false);
				gridRecordToDssRecord.put(entry,
						DataCache.getGridManager().importGrid(item, overwrite).getGridName() );
			}
		}

		//assign the DSS records to this basin's data links
		if(gageRecordToDssRecord.size() > 0)
		{
			Set keys = gageRecordToDssRecord.keySet();

			for(it = keys.iterator(); it.hasNext();)
			{
				NamedEntry dataEntry = (NamedEntry)it.next();
				basin.replaceSeriesName(dataEntry.name, (String)gageRecordToDssRecord.get(dataEntry),
						(SeriesCategory)dataEntry.category);
			}
		}

		if(pairedRecordToDssRecord.size() > 0)
		{
			Set keys = pairedRecordToDssRecord.keySet();

			for(it = keys.iterator(); it.hasNext();)
			{
				NamedEntry dataEntry = (NamedEntry)it.next();
				basin.replacePairedDataName(dataEntry.name, (String)pairedRecordToDssRecord.get(dataEntry), (PairedDataType)dataEntry.category);
			}
		}

		if(gridRecordToDssRecord.size() > 0)
		{
			Set keys = gridRecordToDssRecord.keySet();

			for(it = keys.iterator(); it.hasNext();)
			{
				NamedEntry dataEntry = (NamedEntry)it.next();
				basin.replaceGridName(dataEntry.name, (String)gridRecordToDssRecord.get(dataEntry), (ParameterType2)dataEntry.category);
			}
		}

		if(gages != null)
			gages.clearAll();
		if(pairedData != null)
			pairedData.clearAll();
		if(dataSet != null)
			dataSet.clearAll();	
	}
	
	/**
	 * This method will read key-value data records from the file.  It will stop reading when the end
	 * of the file or an "End" key is encountered.
	 * 
	 * Example file format:
	 * 
	 * SomeKeyName: value
	 * # comment
	 * SomeOtherKey: value2
	 * End:
	 * 
	 * On exit, the list will contain key-value pairs as ParameterEntry objects,
	 * unless sensitiveToCase is false, in which case the names will be converted
	 * to all lower case.  Key names will have all spaces removed, which means
	 * key-value names in the input file can contain spaces and that information will
	 * be removed when constructing the key-value objects.  If convertToValidString is
	 * true, then any invalid characters will be converted to underscores.
	 * 
	 *
	 * @param reader BufferedReader object that is already open
	 * @param list List of ParameterEntry objects
	 * @param sensitiveToCase true if key names are case sensitive
	 * @param convertToValidString true to replace invalid key characters with underscores
	 * @return number of key-values records read
	 */
	public static int readKeyValueRecords(BufferedReader reader, List list, boolean sensitiveToCase, boolean convertToValidString)
	{
		String lineValue = null;
		int keyCount = 0;

		try
		{
			list.clear();
		}
		catch(NullPointerException npe)
		{
			list = new ArrayList(25);
		}

		try
		{
			while((lineValue = reader.readLine()) != null)
			{
				lineValue = lineValue.trim();

				// Trimming comes first, so indented comment lines are skipped too.
				if (lineValue.startsWith("*") || lineValue.startsWith("#"))
				{
					//ignore comments
					continue;
				}

				// Only the first colon splits key from value, so a value may hold colons, as in
				// "Time: 12:00".
				int index = lineValue.indexOf(":");
				// Lines without a colon, or starting with one, are skipped and not counted.
				if(index > 0)
				{
					ParameterEntry entry = new ParameterEntry();
					list.add(entry);

					entry.commandFormat = false;
					keyCount++;

					//get the key
					String name = lineValue.substring(0, index);
					// Spaces go before lowercasing, so "Start Date" becomes "startdate" when
					// sensitiveToCase is false.
					if(!sensitiveToCase)
						name = HmsUtil.removeSpaces(new StringBuffer(name)).toLowerCase();
					else
						name = HmsUtil.removeSpaces(new StringBuffer(name));

					//convert to _ if not a valid character of {a..z A..Z _ - . 0..9}
					if(convertToValidString)
					{
						name = HmsUtil.sanitizeName(name);
					}

					entry.key = name;

					//check for presence of value
					if(name.equalsIgnoreCase("end"))
					{
						// The End record is already in the list and counted when reading stops, so
						// the return value includes it.
						return keyCount;
					}
					else if(lineValue.length() > (index + 1))
					{
						//read the remaining string as the value portion
						entry.value = lineValue.substring(index+1, lineValue.length()).trim();
					}
					else
					{
						entry.value = "";
					}
				}
			}//end while-loop
		}
		catch(IOException ie)
		{
			// A read error reports 0 even though the entries read so far stay in the list.
			return 0;
		}
		return keyCount;
	}

	/** A copy of the list taken under its lock, to be walked while its listeners come and go. */
	public static ArrayList copyOf(List list)
	{
		synchronized (list)
		{
			return new ArrayList(list);
		}
	}

	/** Calls event with each listener of a copy of the list, so listeners may come and go meanwhile. */
	public static <T> void notifyEach(List listeners, Consumer<T> event)
	{
		for (Object listener : copyOf(listeners))
		{
			event.accept((T) listener);
		}
	}

	/**
	 * Reads the "Key: value" blocks of a file, each up to its "End:", and hands each to
	 * blockReader (the list is refilled for each block); with all false only the first block.
	 * Returns 0, or -1 when the file can't be read, reported with the message when one is given.
	 */
	public static int readKeyValueFile(String fileName, boolean all, Consumer<List> blockReader, String error)
	{
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			try
			{
				List block = new ArrayList();
				while (readKeyValueRecords(reader, block, false, false) > 0 || !all)
				{
					blockReader.accept(block);
					if (!all) break;
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			if (error != null)
			{
				ErrorProcessor.notifyError(error, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			return -1;
		}
		return 0;
	}

	/**
	 * Writes a file through writer. Returns 0, or -1 when it can't be written, an IOException
	 * reported with the message when one is given.
	 */
	public static int writeKeyValueFile(String fileName, Consumer<PrintWriter> writer, String error)
	{
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(fileName));
			writer.accept(out);
			out.close();
			return out.checkError() ? -1 : 0;
		}
		catch (IOException e)
		{
			if (error != null)
			{
				ErrorProcessor.notifyError(error, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			return -1;
		}
	}
	
	/**
	 * Edits the given buffer in place and returns its contents. Only the space character is
	 * removed, not tabs.
	 */
	public static String removeSpaces(StringBuffer buffer)
	{
		//search in backwards since removing values will affect forward indexing
		for(int index = buffer.length()-1; index >= 0; index--)
		{
			char value = buffer.charAt(index);

			if(value == ' ')
			{
				buffer.deleteCharAt(index);
			}
		}

		return new String(buffer);
	}
	
	/**
	 * Same replacement as makeSafeFileName, but the allowed set adds '-' and drops '+' and '\\'.
	 * The length never changes.
	 */
	public static String sanitizeName(String logName)
	{
		String validName = logName;
		StringBuffer buffer = new StringBuffer(validName);
		int stringLength = buffer.length();

		for (int count = 0; count < stringLength; count++)
		{
			char c = buffer.charAt(count);

			if ( ((c >= 'a') && (c <= 'z')) ||	// lowercase
					((c >= '0') && (c <= '9')) ||	// number
					((c >= 'A') && (c <= 'Z')) ||	// uppercase
					(c == '_') ||					// underscore
					(c == '-') ||					// hyphen
					(c == '.')	)				// period
			{
				continue;
    		}
			else
			{
				buffer.setCharAt(count, '_');
			}
		}

		return buffer.toString();
	}
	
	public static String getFileName(String fullFileName)
	{
		File file = new File(fullFileName);
		
		return file.getName();
	}
	
	/** The same path operations under the names the project copy uses. */
	public static String joinPath(String basePath, String subPath)
	{
		return resolvePath(basePath, subPath);
	}

	public static String getDirectory(String fullFileName)
	{
		return getParentPath(fullFileName);
	}

	public static String getBaseName(String fileName)
	{
		return removeExtension(fileName);
	}

	/** fileName with the extension (given without its dot) added; none for an empty extension. */
	public static String addExtension(String fileName, String extension)
	{
		return (extension == null || extension.length() == 0) ? fileName : fileName + "." + extension;
	}

	/** Copies a file, replacing the target; a failure is printed and gives false. */
	public static boolean copyFile(File source, File target)
	{
		try {
			copyPath(source.getPath(), target.getPath());
			return true;
		}
		catch (IOException e) {
			System.out.println("Cannot copy " + source + " to " + target + ": " + e.getMessage());
			return false;
		}
	}

	/** Copies a file, replacing the target. */
	public static void copyPath(String source, String target) throws IOException
	{
		java.nio.file.Files.copy(new File(source).toPath(), new File(target).toPath(),
			java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	public static String getParentPath(String fullFileName)
	{
		File file = new File(fullFileName);
		
		// Null when the name has no parent part.
		return file.getParent();
	}
	public static String getExtension(String fileName)
	{
		String extension = "";
		int index = 0;

		//get the index of final period, if exists
		index = fileName.lastIndexOf(".");


		// No dot gives "". Only the last dot counts, so "a.tar.gz" gives "gz", and a dot in a
		// folder name is also found.
		if(index >= 0)
		{
			extension = fileName.substring(index+1, fileName.length());
		}

		return extension;
	}
	
	public static String removeExtension(String fileName)
	{
		String result = fileName;
		int index = 0;

		//get the index of final period
		index = fileName.lastIndexOf(".");

		//check for valid index
		if(index >= 0)
		{
			// ".hidden" gives the empty string.
			result = fileName.substring(0, index);
		}

		return result;
	}
	
	/**
	 * True when any pathname matches all six parts. Parts are compared lower-cased and trimmed; an
	 * empty pattern or "*" accepts anything, and "*" inside a longer pattern is literal. Any null
	 * pattern gives false.
	 */
	public static boolean matchesPathnamePattern(String[] pathnames,String aPat, String bPat, String cPat, String dPat, String ePat, String fPat)
	{
		boolean isMatch = false;

		if( (aPat != null) && (bPat != null) && (cPat != null) &&
			(dPat != null) && (ePat != null) && (fPat != null))
		{
			String aDesired = aPat.toLowerCase().trim();
			String bDesired = bPat.toLowerCase().trim();
			String cDesired = cPat.toLowerCase().trim();
			String dDesired = dPat.toLowerCase().trim();
			String eDesired = ePat.toLowerCase().trim();
			String fDesired = fPat.toLowerCase().trim();

			String actualA = null;
			String actualB = null;
			String actualC = null;
			String actualD = null;
			String actualE = null;
			String actualF = null;

			// One DSSPathname is reused for every entry.
			DSSPathname pathname = new DSSPathname();

			for(int count = 0; count < pathnames.length; count++)
			{
				pathname.setPathname(pathnames[count]);

				actualA = pathname.aPart().toLowerCase().trim();
				actualB = pathname.bPart().toLowerCase().trim();
				actualC = pathname.cPart().toLowerCase().trim();
				actualD = pathname.dPart().toLowerCase().trim();
				actualE = pathname.ePart().toLowerCase().trim();
				actualF = pathname.fPart().toLowerCase().trim();

				//if the pattern is length 0, then effectively skipped over
				if(aDesired.length() == 0 || aDesired.compareTo("*") == 0 || aDesired.compareTo(actualA) == 0)
				{
					if(bDesired.length() == 0 || bDesired.compareTo("*") == 0 || bDesired.compareTo(actualB) == 0)
					{
						if(cDesired.length() == 0 || cDesired.compareTo("*") == 0 || cDesired.compareTo(actualC) == 0)
						{
							if(dDesired.length() == 0 || dDesired.compareTo("*") == 0 || dDesired.compareTo(actualD) == 0)
							{
								if(eDesired.length() == 0 || eDesired.compareTo("*") == 0 || eDesired.compareTo(actualE) == 0)
								{
									if(fDesired.length() == 0 || fDesired.compareTo("*") == 0 || fDesired.compareTo(actualF) == 0)
									{
										isMatch = true;
										break;
									}	
								}	
							}	
						}
					}
				}
			}
		}

		return isMatch;
	}
	
	/**
	 * Same matching rules, returning every match in input order. Any null pattern gives null; no
	 * matches give an empty Vector.
	 */
	public static Vector filterPathnames(String[] pathnames,String aPat, String bPat, String cPat, String dPat, String ePat, String fPat)
	{
		Vector filteredList = null;

		if( (aPat != null) && (bPat != null) && (cPat != null) &&
			(dPat != null) && (ePat != null) && (fPat != null))
		{
			String aDesired = aPat.toLowerCase().trim();
			String bDesired = bPat.toLowerCase().trim();
			String cDesired = cPat.toLowerCase().trim();
			String dDesired = dPat.toLowerCase().trim();
			String eDesired = ePat.toLowerCase().trim();
			String fDesired = fPat.toLowerCase().trim();

			String actualA = null;
			String actualB = null;
			String actualC = null;
			String actualD = null;
			String actualE = null;
			String actualF = null;


			filteredList = new Vector(pathnames.length);

			DSSPathname pathname = new DSSPathname();

			for(int count = 0; count < pathnames.length; count++)
			{
				pathname.setPathname(pathnames[count]);

				actualA = pathname.aPart().toLowerCase().trim();
				actualB = pathname.bPart().toLowerCase().trim();
				actualC = pathname.cPart().toLowerCase().trim();
				actualD = pathname.dPart().toLowerCase().trim();
				actualE = pathname.ePart().toLowerCase().trim();
				actualF = pathname.fPart().toLowerCase().trim();

				//if the pattern is length 0, then effectively skipped over
				if(aDesired.length() == 0 || aDesired.compareTo("*") == 0 || aDesired.compareTo(actualA) == 0)
				{
					if(bDesired.length() == 0 || bDesired.compareTo("*") == 0 || bDesired.compareTo(actualB) == 0)
					{
						if(cDesired.length() == 0 || cDesired.compareTo("*") == 0 || cDesired.compareTo(actualC) == 0)
						{
							if(dDesired.length() == 0 || dDesired.compareTo("*") == 0 || dDesired.compareTo(actualD) == 0)
							{
								if(eDesired.length() == 0 || eDesired.compareTo("*") == 0 || eDesired.compareTo(actualE) == 0)
								{
									if(fDesired.length() == 0 || fDesired.compareTo("*") == 0 || fDesired.compareTo(actualF) == 0)
									{
										filteredList.add(pathnames[count]);
									}	
								}	
							}	
						}
					}
				}
			}
		}
		return filteredList;
	}
	
	/**
	 * This method resamples the data in the array to a regular interval given in minutes.
	 * If the series starts after the requested start, it is padded with zeros at the front.
	 * 
	 * @param timeSeries double array with the series
	 * @param startDate HecTime start date
	 * @param intervalOfSeries in minutes of the current series
	 * @param endDate HecTime date compared against the start date
	 * @param newIntervalMinutes number of minutes for the new interval (e.g. 360 = 6 hours, 60 = 1 hour)
	 * @param newNumberValues number of values to return
	 * @param categoryOfData type of data
	 * @return status of the resampling, or -1 if an interval is zero
	 */
	public static int resampleSeries(HecDoubleArray timeSeries, HecTime startDate, int intervalOfSeries, 
			HecTime endDate, int newIntervalMinutes, int newNumberValues, TimeSeriesType categoryOfData)
	{
		//validate parameters
		if(intervalOfSeries == 0 || newIntervalMinutes == 0)
		{
			return -1;
		}
		int oldNumberValues = timeSeries.numberElements();
		
		double[] condensedData = null;
		int secondsBetweenStartAndEnd = -1;
		if (endDate.greaterThanEqualTo(startDate) == true)
		{
			condensedData = new double[oldNumberValues];
			for(int i = 0; i < oldNumberValues; i++)
			{
				condensedData[i] = timeSeries.element(i).value();
			}
			
			// Difference of the two HecTime.value() readings; the series needs no padding in this
			// case.
			secondsBetweenStartAndEnd =  endDate.value() - startDate.value();
		}
		else
		{
			// The series starts after endDate, so whole intervals of zeros are put in front. A gap
			// of 120 with an interval of 60, in HecTime.value() units, gives two zeros; any
			// remainder is dropped by integer division.
			int padding = (startDate.value() - endDate.value())/intervalOfSeries;
			
			condensedData = new double[oldNumberValues+padding];
			for(int count = 0; count < padding; count++)
			{
				condensedData[count] = 0.00;
			}
			
			for(int count = padding; count < oldNumberValues+padding; count++)
			{
				condensedData[count] = timeSeries.element(count-padding).value();
			}
			
			oldNumberValues += padding;
			// The padded data now begins at endDate, so the offset passed on is zero.
			secondsBetweenStartAndEnd = 0;
		}
		
		
		int[] timesSinceStart = new int[oldNumberValues];
		
		// At least one value must remain after padding, or this index fails.
		timesSinceStart[0] = 0;
		
		// Sample times are evenly spaced from zero: 0, 60, 120 for an hourly series.
		for(int count = 1; count < oldNumberValues; count++)
		{
			timesSinceStart[count] = timesSinceStart[count-1] + intervalOfSeries;
		}
		
		
		//prepare new array to store resampled data
		newNumberValues++;
		double[] newData = new double[newNumberValues];
		int allDataValid = 0;
		intContainer outputStatus = new intContainer();
		String dataTypeCategory = categoryOfData.toString();

		StringBuffer errMsg = new StringBuffer();
		int[] status = new int[1];
		
		Util.irregularToRegular(dataTypeCategory, 
				allDataValid, 
				condensedData.length, 
				timesSinceStart, 
				condensedData, 
				newIntervalMinutes, 
				allDataValid, 
				secondsBetweenStartAndEnd, 
				newNumberValues, 
				outputStatus, 
				newData, 
				errMsg, 
				status);
		
		// Precision is read before the resize and set again afterwards, so the result reports the
		// caller's precision.
		int precision = timeSeries.precision();
		
		timeSeries.resize(newNumberValues - 1);
		
		for(int count = 0; count < newNumberValues-1; count++)
		{
			// Slots beyond the count in outputStatus get -Float.MAX_VALUE, the same missing-value
			// marker countMissingValues looks for.
			if(count < outputStatus.value)
			{
				timeSeries.element(count).set(newData[count]);
			}
			else
			{
				timeSeries.element(count).set(-Float.MAX_VALUE);
			}
		}
		
		timeSeries.setPrecision(precision);
		
		//clean up memory
		condensedData = null;
		newData = null;
		timesSinceStart = null;
		
		return status[0];
	}
	
	/**
	 * Copies given text file to a new destination file character by character.
	 * Nothing is copied if both names denote the same file.
	 * 
	 * @param sourceFile
	 * @param destinationFile
	 * @return 0
	 */
	public static int copyTextFile(String sourceFile, String destinationFile) throws IOException
	{
		File sourceFileObject = new File(sourceFile);
		File destinationFileObject = new File(destinationFile);
		
		// Names are compared as given, not canonicalized, so "a.txt" and "./a.txt" count as
		// different files.
		if(sourceFileObject.compareTo(destinationFileObject) == 0)
		{
			return 0;
		}
		
		FileReader from = null;
		try
		{
			from = new FileReader(sourceFileObject);
		}
		catch(FileNotFoundException e)
		{
			throw e;
		}
		// Reading and writing both use the platform default character set.
		FileWriter to = null;
		
		//read single character from FileReader,
		//write that single character to FileWriter
		//continue until reached end of file
		try
		{
			to = new FileWriter(destinationFileObject);
			int c;
		    while ((c = from.read()) != -1)
		    {
		    	to.write(c);
		    }
		    
		    //clean up 
		    from.close();
		    to.close();
		    from = null;
		    to = null;
		    
		    return 0;
		}
		catch(IOException e)
		{
			throw e;
		}
		finally
		{
			closeQuietly(from);
			closeQuietly(to);
		}
	}
	
	/**
	 * Copies a file at the source path to a file at the target path, overwriting the file at the
	 * target path if one exists.
	 *
	 * @param source	File object pointing to source file
	 * @param target	File object pointing to destination file
	 */
	public static boolean copyFileWithChannels(File source, File target)
	{
	  if (source == null || !source.exists() || target == null)
		return false;

	  // Missing parent folders are created so the output stream can be opened.
	  if (!target.getParentFile().exists())
		target.getParentFile().mkdirs();

	  FileInputStream fis = null;

	  try {
		fis = new FileInputStream(source);
	  } catch (FileNotFoundException ex) {
		return false;
	  }

	  FileOutputStream fos = null;

	  try {
		fos = new FileOutputStream(target);
	  } catch (FileNotFoundException ex) {
		try {
		  fis.close();
		} catch (IOException e) {
		  // ignore
		}
		return false;
	  }

	  FileChannel sourceChannel = fis.getChannel();
	  FileChannel targetChannel = fos.getChannel();

	  ByteBuffer b = ByteBuffer.allocate(1024);

	  try {
		int i = 0;

		while ((i = sourceChannel.read(b)) != -1) {
		  // flip exposes the bytes just read for writing; clear readies the buffer for the next
		  // read.
		  b.flip();
		  targetChannel.write(b);
		  b.clear();
		}
	  } catch (Exception ex) {
		// Any failure during the copy returns false; the finally block still closes both streams,
		// which closes their channels.
		return false;
	  } finally {
		if (fis != null) {
		  try {
			fis.close();
		  } catch (IOException e) {
			// ignore
		  }
		}

		if (fos != null) {
		  try {
			fos.close();
		  } catch (IOException e) {
			// ignore
		  }
		}
	  }

	  return true;
	}
	
  /**
   * Unzips the given zip file to the given output folder.
   *
   * @param zipFile			An already existing zip file
   * @param outputDirectory	the absolute path to an output folder for the completed unzip operation
   */
  public static int unzipToDirectory(File zipFile, File outputDirectory)
  {
	ZipFile inputZip = null;
	InputStream currentInput = null;
	FileOutputStream currentOutput = null;
	byte[] buffer = new byte[1024];
	ZipEntry currentEntry = null;

	// Return codes: -1 missing zip, -2 no output folder, -3 malformed archive, -4 other I/O
	// failure, 0 success even when entries were skipped.
	if (zipFile == null || !zipFile.exists())
	{
	  return -1;
	}

	if (outputDirectory == null)
	{
	  return -2;
	}

	try {
	  inputZip = new ZipFile(zipFile);

	  Enumeration zipEntries = inputZip.entries();
	  File currentFile = null;
	  String seperator = System.getProperty("file.separator");
	  String outputRoot = outputDirectory.getCanonicalPath();
	  // The trailing separator keeps a sibling folder such as "out2" from passing the prefix test
	  // for "out".
	  if (!outputRoot.endsWith(seperator)) {
		outputRoot = outputRoot + seperator;
	  }

	  while (zipEntries.hasMoreElements()) {
		currentEntry = (ZipEntry) zipEntries.nextElement();

		// Folders are not made from directory entries; each file's parent folders are created
		// below instead.
		if (currentEntry.isDirectory()) {
		  continue;
		}

		currentFile = new File(outputDirectory.getAbsolutePath() + seperator +
								currentEntry.toString());
		// An entry whose name climbs out of the target, such as "../x.txt", resolves outside
		// outputRoot and is skipped without error. The test runs on canonical paths so ".." is
		// folded first.
		if (!currentFile.getCanonicalPath().startsWith(outputRoot)) {
		  continue;
		}
		currentInput = inputZip.getInputStream(currentEntry);
		currentFile.getParentFile().mkdirs();
		currentFile.createNewFile();
		currentOutput = new FileOutputStream(currentFile);

		while (currentInput.available() > 0) {
		  currentOutput.write(buffer, 0, currentInput.read(buffer, 0, Math.min(1024, currentInput.available())));
		}

		currentInput.close();
		currentOutput.close();
		currentInput = null;
		currentOutput = null;
	  }

	  return 0;
	} catch (ZipException e) {
	  return -3;
	} catch (IOException e) {
	  return -4;
	} finally {
	  closeQuietly(currentInput);
	  closeQuietly(currentOutput);
	  closeQuietly(inputZip);
	}
  }

  /** Closes c if it is not null, ignoring any error from closing. */
  private static void closeQuietly(Closeable c)
  {
	if (c == null)
	  return;
	try {
	  c.close();
	} catch (IOException e) {
	  // ignore
	}
  }
  
	/**
	 * This handy method converts the temperature value from one unit to another unit.
	 * The unit codes are:
	 * <br>
	 * 130 (Celsius)     <br>
	 * 230 (Fahrenheit)
	 * <br>
	 * 
	 * @param value temperature value to convert
	 * @param inUnitSystem unit code of the value
	 * @param outUnitSystem unit code to convert to
	 * @return converted value, or the value unchanged for other unit codes
	 */
	public static double convertTemperature(double value, int inUnitSystem, int outUnitSystem)
	{
		// Any outUnitSystem other than 130 is treated as Fahrenheit, so 100 becomes 212.
		if(inUnitSystem == 130 )
		{
			if(outUnitSystem == 130 )
				return value;
			else
				return ((value) * 9.0/5.0) + 32.0;
		}
		else if(inUnitSystem == 230 )
		{
			// Any other target is treated as Celsius, so 212 becomes 100.
			if(outUnitSystem == 230 )
				return value;
			else
				return ((value - 32.0) * 5.0) / 9.0;
		}
		
		return value;
	}
	
	/**
	 * Counts the number of -3.4E38f values in the values array
	 * 
	 * @param values double array where missing values are -3.4E38f
	 * @return -1 if values is null
	 */
	public static int countMissingValues(double[] values)
	{
		if(values == null)
		{
			return -1;
		}
		
		int count = 0;
		for(int i = 0; i < values.length; i++)
		{
			// Exact comparison with the marker resampleSeries writes; an empty array gives 0.
			if(values[i] == -Float.MAX_VALUE)
			{
				count++;
			}
		}
		
		return count;
	}
}
