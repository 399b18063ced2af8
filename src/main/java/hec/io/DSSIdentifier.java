package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * When reading a DSS file there needs to be a way to identify what
 * should be read and where to place the result.  This class helps
 * to hold some of this information.
 */
public class DSSIdentifier implements Serializable {

protected String _fileName = null;
protected String _dssPath = null;
protected String _type = null;
protected String _timeWindow = null;
/**
 * Only _endTime has an explicit initializer, but both fields start null as object fields anyway.
 */
protected HecTime _startTime, _endTime = null;
/**
 * Both flags start false; no setter is defined here, so only code with protected access can change
 * them.
 */
protected boolean _readPrevious, _readSubsequent = false;

public DSSIdentifier(){}

/**
 * Create a DSSIdentifier with the supplied dss file name.
 *
 * @param fileName The name of the dss file.
 */
public DSSIdentifier(String fileName) {
  _fileName = fileName;
}

/**
 * Create a DSSIdentifier with the supplied dss file name and dss path.
 *
 * @param fileName The name of the dss file.
 * @param dssPath The dss path of the data to be read.
 */
public DSSIdentifier(String fileName, String dssPath) {
  _fileName = fileName;
  _dssPath = dssPath;
}

public void setType(String type) {_type = type;}
public String getType() {return _type;}

public boolean getReadPrevious() {return _readPrevious;}
public boolean getReadSubsequent() {return _readSubsequent;}

/**
 * Set the name of the dss file.
 *
 * @param fileName The name of the dss file.
 */
public void setFileName(String fileName) {_fileName = fileName;}
/**
 * Get the name of ths dss file.
 *
 * @return The name of the dss file.
 */
public String getFileName() {return _fileName;}

/**
 * Set the dss path.
 *
 * @param dssPath The dss pathname.
 */
public void setDSSPath(String dssPath) {_dssPath = dssPath;}
/**
 * Get the dss path.
 *
 * @return The dss pathname.
 */
public String getDSSPath() {return _dssPath;}

/**
 * Set the time window.
 *
 * @param timeWindow The time window. 
 */
public void setTimeWindow(String timeWindow) {_timeWindow = timeWindow;}
/**
 * Get the time window.
 *
 * @return The time window.
 */
public String getTimeWindow() {return _timeWindow;}

/**
 * Set the start time.
 *
 * @param startTime The start time for the time window.
 */
public void setStartTime(HecTime startTime) {_startTime = startTime;}

/**
 * Get the start time.
 *
 * @return The start time.
 */
public HecTime getStartTime() {return _startTime;}

/**
 * Set the end time.
 *
 * @param endTime The end time for the time window.
 */
public void setEndTime(HecTime endTime) {_endTime = endTime;}

/**
 * Get the end time.
 *
 * @return The end time.
 */
public HecTime getEndTime() {return _endTime;}

/**
 *  Convert to a string.
 *
 * @return The string being the fileName:DSSPath
 */
public String toString() {
  // Unset parts print as "null", e.g. "a.dss:null".
  return (_fileName + ":" + _dssPath);
}

/**
 * Overrides the Object equals method to compare two DSSIdentifier
 * objects.
 *
 * @return	True if the objects are equal.  Checks filename
 *		and DSS pathname.
 */
public boolean equals(Object o) {
	// Delegates to the typed overload; callers whose static type is DSSIdentifier reach that
	// overload directly.
	if (o instanceof DSSIdentifier) return equals((DSSIdentifier)o);
	return false;
}//end equals

/**
 * Compares two DSSIdentifier objects.
 *
 * @return	True if the objects are equal.  Checks filename
 *		and DSS pathname.
 */
public boolean equals(DSSIdentifier d) {
	if (d ==  null) return false;
	// Equal when both file names and both paths match, when all four are null, when both file
	// names are null and the paths match, or when the file names match and both paths are null.
	// Any other mix of nulls compares unequal.
	if (_fileName != null && _dssPath != null) {
		if (_fileName.equals(d._fileName) &&
			 _dssPath.equals(d._dssPath)) return true;
	} else if ((_fileName == null && d._fileName == null) &&
	  						(_dssPath == null && d._dssPath == null)) {
		return true;
	} else if (_fileName == null && d._fileName == null &&
	  						(_dssPath != null)) {
		if (_dssPath.equals(d._dssPath)) return true;
	} else if (_fileName != null && d._dssPath == null) {
		if (_fileName.equals(d._fileName)) return true;
	}
	return false;
}//end equals

}
