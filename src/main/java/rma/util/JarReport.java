package rma.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** !
* Read a report of java files and list their version comments by jar file.
*/
public class JarReport
{
	/**
	 * A path item must equal one of these names exactly, case included, to be taken as the jar
	 * name.
	 */
	public static final String[] JARS = {"fia", "ras", "rss", "sid", "heclib", 
		"data", "msgsystem", "hec", "cavi", "hfp", "mfp", "dbi", "decode", 
		"goesit", "wcds", "admin"};

	File file;
	/**
	 * Maps a comment to a Vector of the jar names it appeared under. Each name is added only once.
	 */
	Hashtable jarsByVersion = new Hashtable();
	/**
	 * Maps a jar name to a Vector of CommentInfo, in the order the comments were first seen for
	 * that jar.
	 */
	Hashtable commentsByJar = new Hashtable();
	BufferedReader reader;
	String lastFileName = "";
	/**
	 * Stays null unless the two-argument constructor parses a date.
	 */
	GregorianCalendar sinceDate = null;
	GregorianCalendar entryDate = new GregorianCalendar();

	/** !
	 * Construct the java file report.
	 * @param filename
	 */
	public JarReport(String filename)
	{
		super();

		// Exit codes are 2 for an empty name, 3 for a missing file, and 1 for bad
		// arguments (too few, or an unreadable date).
		if((filename == null) || (filename.length() == 0))
		{
			System.out.println("Empty File Name");
			System.exit(2);
		}
		file = new File(filename);

		try
		{
			reader = new BufferedReader(
				new FileReader(file));
		}
		catch(FileNotFoundException e)
		{
			System.err.println("File not found "
				+ file.getAbsolutePath() + " " + e);
			System.exit(3);
		}
	}

	/** !
	 * Construct the java file report and specify a minumum date.
	 * @param filename
	 * @param sinceText date MM/DD/CCYY or MM/DD/YY
	 */
	public JarReport(String filename, String sinceText)
	{
		this(filename);
		sinceDate = parseDate(null, sinceText);
		if(sinceDate == null)
		{
			System.out.println("USAGE: JarReport filename mm/dd/ccyy");
			System.exit(1);
		}
	}

	/**
	 * Accepts M/D/Y text and ignores anything after the first space. A year below 1900 gets 1900
	 * added if it is above 90, otherwise 2000, so "3/5/97 10:00" gives 1997 and "3/5/04" gives
	 * 2004. Returns null on any parse failure, including fewer than three fields.
	 */
	private GregorianCalendar parseDate(GregorianCalendar inputDate, String versionDate)
	{
		try
		{
			if(versionDate.indexOf("/") < 0)
			{
				return null;
			}

			// just the date
			int spaceIndex = versionDate.indexOf(" ");
			if(spaceIndex > -1)
			{
				versionDate = versionDate.substring(0, spaceIndex);
			}

			// MM/DD/CC or MM/DD/YY
			StringTokenizer dateTokens = new StringTokenizer(
				versionDate, "/");

			if(!dateTokens.hasMoreTokens())
			{
				return null;
			}

			int month = Integer.parseInt(dateTokens.nextToken());
			int day = Integer.parseInt(dateTokens.nextToken());
			int year = Integer.parseInt(dateTokens.nextToken());
			if(year < 1900)
			{
				if(year > 90)
				{
					year = 1900 + year;
				}
				else
				{
					year = 2000 + year;
				}
			}

			// calendar months start at zero
			if(inputDate == null)
			{
				inputDate = new GregorianCalendar(year, month - 1, day);
			}
			else
			{
				// A calendar passed in is reset in place and returned rather than replaced.
				inputDate.set(year, month - 1, day);
			}
			return inputDate;
		}
		catch(Exception e)
		{
			System.err.println("Error parsing date " + versionDate + " " + e);
			return null;
		}
	}

	String jarFromPath(String sourcePath)
	{
		if(sourcePath == null)
		{
			return sourcePath;
		}
		int colonIndex = sourcePath.indexOf(":");
		if(colonIndex < 0)
		{
			return sourcePath;
		}

		try
		{
			StringTokenizer pathItems = new StringTokenizer(sourcePath.substring(colonIndex + 2), "\\");
			if(!pathItems.hasMoreTokens())
			{
				return sourcePath;
			}

			// skip the first path item
			pathItems.nextToken();

			// default to the second path item
			String packageName = pathItems.nextToken();

			// a later path item that names a known jar overrides it
			while(pathItems.hasMoreTokens())
			{
				String pathItem = pathItems.nextToken();
				for(int i = 0; i < JARS.length; i++)
				{
					if(pathItem.equals(JARS[i]))
					{
						packageName = JARS[i];
					}
				}
			}
			return packageName;
		}
		catch(Exception e)
		{
			System.err.println("Error finding package from path " + sourcePath);
			return sourcePath;
		}

	}

	/** !
	 * Create the Jar report.
	 */
	public void filter()
	{
		try
		{
			String oneLine;

			// Each line is "|"-separated: path, java file, date, comment and an optional extra
			// comment part. StringTokenizer drops empty fields, so an empty field shifts the later
			// ones left.
			while((oneLine = reader.readLine()) != null)
			{
				oneLine = oneLine.trim();
				StringTokenizer lineTokens = new StringTokenizer(oneLine, "|");
				if(!lineTokens.hasMoreTokens())
				{
					continue;
				}
				String tempTag = lineTokens.nextToken();

				// find java file
				String javaFile = "";
				if(lineTokens.hasMoreTokens())
				{
					javaFile = lineTokens.nextToken();
					// Lines whose second field is not a .java file are skipped.
					if(!javaFile.endsWith(".java"))
					{
						continue;
					}
				}
				
				// jar name from the path
				String jarFileName = jarFromPath(tempTag);

				String dateText = "";
				if(lineTokens.hasMoreTokens())
				{
					dateText = lineTokens.nextToken();
				}

				// A line needs at least a comment field to be counted.
				if(!lineTokens.hasMoreTokens())
				{
					continue;
				}

				String comment = lineTokens.nextToken();

				// Only this exact text is dropped; other spellings are kept.
				if(comment.equals("Initial Version"))
				{
					continue;
				}

				// Only one extra field is joined, with " -"; any beyond it are dropped.
				if(lineTokens.hasMoreTokens() && (comment.length() > 0))
				{
					// append the next field to the comment
					String temp = lineTokens.nextToken();
					comment = comment + " -" + temp;
				}

				entryDate = parseDate(null, dateText);
				// Calendar.after is false for a null argument and for an equal date. So only
				// entries strictly later than sinceDate pass, and none pass while sinceDate is
				// null.
				if((entryDate == null) || (entryDate.after(sinceDate) == false))
				{
					continue;
				}

				Object existingEntry = jarsByVersion.get(comment);
				if(!javaFile.equals(lastFileName)
					&& ((existingEntry == null) || (((Vector)existingEntry).contains(jarFileName) == false)))
				{
					lastFileName = javaFile;
				}

				// The existing Vector is updated in place, so it is put into the table only when
				// new.
				if((existingEntry == null) || (((Vector)existingEntry).contains(jarFileName) == false))
				{
					Vector jars = existingEntry == null ? new Vector() : 
							(Vector)existingEntry;

					if(jarFileName != null)
					{
						jars.addElement(jarFileName);
					}
					if(existingEntry == null)
					{
						jarsByVersion.put(comment, jars);
					}
				}

				// group the comments by jar
				CommentInfo ci = null;
				// The first comment for a jar creates its list and needs no search.
				Vector ciList = (Vector)commentsByJar.get(jarFileName);
				if(ciList == null)
				{
					ciList = new Vector();
					ci = new CommentInfo();
					ci.comment = comment;
					ci.files.addElement(javaFile);
					ciList.addElement(ci);
					commentsByJar.put(jarFileName, ciList);
					continue;
				}

				// Comments with identical text under one jar share one entry that collects every
				// file. A file repeated in the input is listed again.
				boolean found = false;
				for(int i = 0; i < ciList.size(); i++)
				{
					ci = (CommentInfo)ciList.elementAt(i);
					if(ci.comment.equals(comment))
					{
						// add the file to this comment
						found = true;
						ci.files.addElement(javaFile);
						break;
					}
				}
				if(!found)
				{
					ci = new CommentInfo();
					ci.comment = comment;
					ci.files.addElement(javaFile);
					ciList.addElement(ci);
				}
			} // while there are more lines

			reader.close();
		} // try
		catch(IOException r)
		{
			System.err.println("IO Error reading " + file.getAbsolutePath());
		}

		// write out the results by jar

		// get names
		Vector thisVersion;
		// Hashtable order, so jars come out in no fixed order. Comments within a jar keep input
		// order.
		Enumeration e = commentsByJar.keys();
		while(e.hasMoreElements())
		{
			String jarName = (String)e.nextElement();
			thisVersion = (Vector)commentsByJar.get(jarName);
			if(thisVersion == null)
			{
				continue;
			}

			System.out.println("\n************ Jar File " + jarName + ".jar *************");
			for(int i = 0; i < thisVersion.size(); i++)
			{
				Object o = thisVersion.elementAt(i);
				if(o instanceof CommentInfo)
				{
					CommentInfo ci = (CommentInfo)thisVersion.elementAt(i);
					printWrapped(ci.comment);

					// list files
					for(int j = 0; j < ci.files.size(); j++)
					{
						System.out.print("\t");
						if(j == 0)
						{
							System.out.print("File:");
						}
						else
						{
							System.out.print("     ");
						}
						System.out.println(ci.files.elementAt(j));
					}
				} // if it's a comment
				else
				{
					System.err.println("Unknown object in ci list " + o);
				}
			} // for every comment
		} // for every jar

	} // filter

	/**
	 * Prints the comment after " -" in lines of at most 75 characters, cut at the last space at or
	 * before column 75; that space starts the next piece. Every continuation line, including the
	 * last, is indented two spaces. A 100-character comment whose only space is at index 60 prints
	 * 60 characters, then two spaces and the remaining 40, which begin with that space.
	 */
	void printWrapped(String input)
	{
		boolean first = true;
		char newChar;
		int lastSpace = 0;
		System.out.print(" -");
		if(input.length() > 75)
		{
			int commentIndex = 75;
			while(input.length() > 75)
			{
				newChar = input.charAt(75);
				if(newChar != ' ')
				{
					commentIndex = 75;
					while((commentIndex > 0)
						&& (input.charAt(commentIndex) != ' '))
					{
						commentIndex--;
					}
					// no space to break at, so break inside the word
					if(commentIndex == 0)
					{
						commentIndex = 75;
					}
				}
				else
				{
					commentIndex = 75;
				}
				System.out.println((first ? "" : "  ")
						+ input.substring(0, commentIndex));
				input = input.substring(commentIndex);
				first = false;
			} // loop if comment is too long
			System.out.println("  " + input);
			return;
		}

		System.out.println(input);
	}

	/** !
	 * Run report.
	 * @param args report file name and mm/dd/ccyy start date
	 */
	public static void main(String[] args)
	{
		if((args == null) || (args.length < 2))
		{
			System.out.println("USAGE: JarReport filename mm/dd/ccyy");
			System.exit(1);
		}
		JarReport jb = new JarReport(args[0], args[1]);
		jb.filter();
		System.exit(0);
	}
}
