package hec.dssgui;

import hec.heclib.dss.HecDataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Holds a group of paths.
 */
public class Group implements Serializable
{
	/**
	 * Never null in this class's own code; every constructor either keeps this set or replaces it
	 * with another.
	 */
	private DataReferenceSet references = new DataReferenceSet();
	private String name = "";
	private String timeWindow = null;

	public Group(String name, DataReferenceSet references, String timeWindow)
	{
		this.name = name;
		// Works on a clone of the caller's set rather than the set itself; a null set throws here.
		this.references = (DataReferenceSet)references.clone();
		setTimeWindow(timeWindow);
	}

	public Group(String name)
	{
		this.name = name;
		this.references = new DataReferenceSet();

	}

	/**
	 * Leaves the empty set from the field initializer and an empty name; read() is expected to
	 * fill it.
	 */
	public Group()
	{
	}

    /**
     * Get the group name.
     * @return the group name
     */
	public String getName()
	{
		return name;
	}

    /**
     * The set of references that have paths contained in the group.
     * @return the set of data references for this group.
     */
	public DataReferenceSet getDataReferenceSet()
	{

		// The time window is pushed onto the set on every fetch, so it reflects the latest
		// setTimeWindow.
		if (references != null)
			references.setTimeWindowString(timeWindow);
		return references;
	}

	/**
	 * Used with DataReferenceSet object when a list of paths is needed
	 * to match data that was read from a DSS file.
	 * @param dataManager
	 * @param useDisplayUnits
	 */
	public void generateCondensedPathnameList(HecDataManager dataManager, boolean useDisplayUnits)
	{
		if(references != null)
		{
			for(int i=0; i<references.size(); i++)
			{
				Object obj = references.elementAt(i);
				if(obj instanceof DataReference)
				{
					DataReference dr = (DataReference)obj;
					dr.generateCondensedPathnameList(dataManager, useDisplayUnits);
				}
			}
		}
	}

    /**
     * Get the number of paths contained in the the group.
     * @return the number of paths contained in the group.
     */
	public int size()
	{
		if (references != null)
		{
			return references.size();
		}
		return 0;
	}

    /**
     * Add a pathname reference to this group of path references.
     *
     * @param ref
     */
	public void add(DataReference ref)
	{
		if (references != null)
		{
			references.add(ref);
		}
	}

    /**
     * Set the time window that is given to the path references of the group.
     *
     * @param timeWindow
     */
	public void setTimeWindow(String timeWindow)
	{
		this.timeWindow = timeWindow;
	}

    /**
     * Get the time window that is used by the paths in this group.
     *
     * @return the time window string, may be null.
     */
	public String getTimeWindow()
	{
		return timeWindow;
	}

    /**
     * Get a DataReference for the supplied index.
     *
     * @param index the index of the data reference to be retrieved.
     * @return a DataReference for the supplied index or null if the index
     *  is not less than the size of the collection of paths.
     */
	public DataReference getElement(int index)
	{
		if (index < references.size())
		{
			DataReference dataReference = (DataReference) references.elementAt(index);
			// Each returned reference gets the group's current time window applied first.
			dataReference.setTimeWindow(timeWindow);
			return dataReference;
		}
		return null;
	}

	/**
	 * Reads a group of data references from the refGroupsFile, up to the
	 * End marker of the group.
	 * @param refGroupsFile - BufferedReader for the groups file.
	 */
	public void read(BufferedReader refGroupsFile)
		throws IOException
	{
		// Existing references are dropped first; the time window is replaced only if a TimeWindow
		// line appears.
		references.clear();

	 	String line = null;
		String path = null;
		String filename = null;

		// Lines matching no prefix, such as the "Group:" header, are skipped; reading stops at
		// "End" or end of stream.
		while ((line = refGroupsFile.readLine()) != null)
		{
			if (line.startsWith("Name"))
			{
				// "Name: " is 6 characters, so "Name: /A/B/C/D/E/F/" gives "/A/B/C/D/E/F/".
				path = line.substring(6);
			}
			else if (line.startsWith("File"))
			{
				// Each File line pairs with the most recent Name line; a File line before any Name
				// line gets a null path.
				filename = line.substring(6);
				DataReference dataReference = new DataReference(path, filename);
				references.addElement(dataReference);
			}
			else if (line.startsWith("TimeWindow"))
			{
				// "TimeWindow: " is 12 characters; cutting at 11 leaves a leading space, which
				// trim removes.
				timeWindow = line.substring(11).trim();

			}
			else if (line.startsWith("End")) // End of Group marker
			{
				break; // Not going to read any more from this file
			}
		}
	}

	/**
	 * Save this group to the provided text file.
	 * @param refGroupsFile - Text File used to save group data to.
	 */
	public void save(PrintWriter refGroupsFile)
	{
		// Writes the layout that read() parses: blank line, header, optional TimeWindow, Name/File
		// pairs, End.
		refGroupsFile.println();
		refGroupsFile.println("Group: " + name);

		// A null or empty window is not written, so reading back leaves the window as it was.
		if (timeWindow != null  && timeWindow.length() > 0)
		{
			refGroupsFile.println("TimeWindow: " + timeWindow);
		}

		for (int i = 0; i < size(); i++)
		{
			DataReference dataReference = (DataReference) references.elementAt(i);
			refGroupsFile.println("Name: " + dataReference.getNominalPathname());
			refGroupsFile.println("File: " + dataReference.getFilename());
		}
		refGroupsFile.println("End");
	}
}
