/*
 * Points at one DSS record, or a condensed group of records, in a named file, with an optional
 * time window and a GMT offset. A plain reference keeps a single pathname. When a
 * CondensedReference is attached, pathname lookups, size, the pathname list and removal are passed
 * to it. A time window counts only when both the start and end HecTime are present and defined.
 * generateCondensedPathnameList can turn a plain pathname whose D part spans a range into a
 * condensed reference and have it build its pathname list.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.util.Vector;

import rma.util.RMAIO;

//************************************************************************
//************************************************************************
public class DataReference implements Serializable, Cloneable
//************************************************************************
//************************************************************************
{
  protected String pathname = null;  // first pathname associated with this reference
  protected String filename = null;  // name of the file this reference points to
  protected HecTime startTime = null;  // keep track of start, end times if a time window is set
  protected HecTime endTime = null;
  /**
   * When set, this takes over pathname lookups from the single pathname field.
   */
  protected CondensedReference condensedReference = null;
  /**
   * This field is static, so it changes the nominal pathname display of every DataReference at
   * once.
   */
  public static boolean _showFilename = false;
	/**
	 * Stored and carried over by clone; this class does not otherwise use it.
	 */
	int gmtOffset = 0;

  public DataReference(String inPathname, String inFilename)
  //************************************************************************
  //************************************************************************
  {
    pathname = inPathname;
    filename = inFilename;
  }

  //************************************************************************
  //************************************************************************
  public DataReference(String inPathname, String inFilename, String inTimeWindow)
  //************************************************************************
  //************************************************************************
  {
    pathname = inPathname;
    filename = inFilename;
    startTime = new HecTime();
    endTime = new HecTime();
    // A non-zero result is treated as a parse failure, and both times are then dropped so no
    // half-set window remains.
    if(HecTime.getTimeWindow(inTimeWindow, startTime, endTime) != 0)
    {
      startTime = null;
      endTime = null;
    }
  }

  //************************************************************************
  //************************************************************************
  public DataReference(String inPathname, String inFilename,
    CondensedReference inCondensedReference)
  //************************************************************************
  //************************************************************************
  {
    pathname = inPathname;
    filename = inFilename;
    condensedReference = inCondensedReference;
  }
  //************************************************************************
  //************************************************************************
  public void setTimeWindow(String inWindow)
  //************************************************************************
  //************************************************************************
  {
    // Null or empty text clears the window; any other text is parsed as in the three-argument
    // constructor.
    if(inWindow == null || inWindow.length() == 0)
    {
      startTime = null;
      endTime = null;
    }
    else
    {
      startTime = new HecTime();
      endTime = new HecTime();
      if(HecTime.getTimeWindow(inWindow, startTime, endTime) != 0)
      {
        startTime = null;
        endTime = null;
      }
    }
  }

  //************************************************************************
  //************************************************************************
  public void setTimeWindow(HecTime inStartTime, HecTime inEndTime)
  //************************************************************************
  //************************************************************************
  {
    // New HecTime objects built from the arguments are stored rather than the arguments
    // themselves, and null or undefined ends are stored as null.
    if(inStartTime == null || inStartTime.isDefined() == false)
      startTime = null;
    else
      startTime = new HecTime(inStartTime);
    if(inEndTime == null || inEndTime.isDefined() == false)
      endTime = null;
    else
      endTime = new HecTime(inEndTime);
  }

  public boolean hasTimeWindow()
  //************************************************************************
  //************************************************************************
  {
    // Both ends must be present and defined; a start with no end counts as no window.
    if(startTime == null)
      return false;
    if(endTime == null)
      return false;
  	if(startTime != null && startTime.isDefined() &&
  		endTime != null && endTime.isDefined())
  		return true;
  	return false;
  }

  //************************************************************************
  //************************************************************************
  public boolean getTimeWindow(HecTime outStartTime, HecTime outEndTime)
  //************************************************************************
  //************************************************************************
  {
  	// Without a window the output times are set to undefined, so callers get a known state either
  	// way.
  	if(hasTimeWindow())
  	{
  		outStartTime.set(startTime);
  		outEndTime.set(endTime);
  		return true;
  	}
  	else
  	{
  		outStartTime.setUndefined();
  		outEndTime.setUndefined();
  	}
  	return false;
  }

  //************************************************************************
  //************************************************************************
  public boolean getTimeWindow(Object hecDataManager, HecTime outStartTime, HecTime outEndTime)
  //************************************************************************
  //************************************************************************
  {
    // An explicit window takes priority. Otherwise the condensed reference supplies the times, but
    // only if there is one and a data manager is given. The result then reports whether a start
    // time was found.
    if(startTime != null && startTime.isDefined() && endTime != null && endTime.isDefined())
    {
    	outStartTime.set(startTime);
    	outEndTime.set(endTime);
    	return true;
    }
    if(condensedReference != null && hecDataManager != null)
      condensedReference.getPathnameTimes(hecDataManager, outStartTime, outEndTime);
    else
    {
    	outStartTime.setUndefined();
    	outEndTime.setUndefined();
    	return false;
    }
    return outStartTime.isDefined();
  }
  //************************************************************************
  //************************************************************************
  public DSSPathname getDSSPathname()
  //************************************************************************
  //************************************************************************
  {
    return new DSSPathname(pathname);
  }
  //************************************************************************
  //************************************************************************
  public Object clone()
  //************************************************************************
  //************************************************************************
  {
    // The clone shares the same condensed reference object. Its time window goes through
    // setTimeWindow, so it is rebuilt from new HecTime objects.
    DataReference ref = new DataReference(pathname, filename, condensedReference);
    ref.setTimeWindow(startTime, endTime);
    ref.setGmtOffset(getGmtOffset());
    return ref;
  }
  //************************************************************************
  //************************************************************************
  public String toString()
  //************************************************************************
  //************************************************************************
  {
  	return getNominalPathname();
  }
  public String getNominalPathname()
  {
    String toReturn;
    String prefix;
    // With _showFilename on, only the file part of the path is used as a prefix; for example, a
    // file named a.dss in any directory puts "a.dss:" before the pathname.
    if(_showFilename)
      prefix = RMAIO.getFileFromPath(filename) + ":";
    else
      prefix = "";

    if(condensedReference != null)
    	toReturn = prefix + condensedReference.getNominalPathname();
    else if(pathname != null)
    	toReturn = prefix + pathname;
    else
    	toReturn = "";
    return toReturn;
  }
	public String pathname()
	{
		String pn;
		// A condensed reference's first pathname takes priority over the stored pathname field.
		if(condensedReference != null)
			pn = condensedReference.getFirstPathname();
		else
			pn = pathname;
		return pn;
	}
	public String pathname(int number)
	{
		// Without a condensed reference there is only one pathname, so every number returns it.
		if(condensedReference == null)
			return pathname();
		return condensedReference.getPathname(number);
	}
  public boolean removePathname(int number)
  {
    if(condensedReference == null)
    {
    	// Numbers above 0 fail for a plain reference; any other number clears the single pathname.
    	if(number > 0)
    		return false;
    	pathname = null;
    	return true;
    }
  	return condensedReference.removePathname(number);
  }
  public String getFilename()
  {
    return filename;
  }
  public String getPathname()
  {
  	return pathname();
  }
  public String getPath()
  {
  	return pathname();
  }
  public Vector getPathnameList()
  {
  	Vector<String> list = new Vector<>();
  	// A condensed reference with no entries falls back to a one-element list taken from
  	// pathname().
  	if(condensedReference != null && condensedReference.size() > 0)
  		list = condensedReference.getPathnameVector();
  	else
  		list.addElement(pathname());
  	return list;
  }
  public int size()
  {
    // A plain reference always counts as one record, even after removePathname has cleared it.
    if(condensedReference != null)
    	return condensedReference.size();
    return 1;
  }
  
  public int getGmtOffset()
  {
  	return gmtOffset;
  }
  public void setGmtOffset(int offset)
  {
  	gmtOffset = offset;
  }

  public void generateCondensedPathnameList(HecDataManager hecDataManager, boolean fastMode)
  {
    if(condensedReference == null)
    {
      // a D part of the form "start - end" marks a condensed time range
      DSSPathname dPathname = new DSSPathname(pathname != null ? pathname : "");
      String dPart = dPathname.dPart();
      // The D part must be exactly 21 characters with " - " at positions 9 to 11, for example
      // "01JAN2000 - 31DEC2000", two 9-character dates joined by the separator.
      if(dPart.length() == 21 && dPart.substring(9, 12).equals(" - "))
      {
        condensedReference = new CondensedReference(dPathname.pathname());
      }
    }
    // A condensed reference, whether passed in or just created, builds its pathname list through
    // the data manager, with fastMode passed on unchanged.
    if(condensedReference != null)
      condensedReference.generatePathnameList(hecDataManager, fastMode);
  }
}
