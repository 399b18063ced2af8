package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.optimization.ControlModel;
import hms.model.optimization.ModelEntry;
import hms.model.precip.PrecipType;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Gage stores the basic attributes of a time series gage that
 * is located in HEC-DSS.
 */

public class Gage 
	implements Source, DssRecord {

	/**
	 * For local gages the name is also the B part of the pathname. Names are compared with the
	 * model collator.
	 */
	protected String name;
	protected String description;
	/**
	 * Starts at HecTime(0). importProperties sets it from the file or leaves it undefined.
	 */
	protected HecTime lastModified = new HecTime(0);
	protected Angle latitude;
	protected Angle longitude;
	protected ParamValue elevation;

	/**
	 * 0 only until a constructor sets it. 1 selects the English default units and prints as
	 * English; any other value takes the SI defaults.
	 */
	protected int unitSystem = 0;
	protected boolean modified;
	/**
	 * False only inside importProperties. It stops the modified time from being stamped, but
	 * listeners are still called.
	 */
	protected boolean notifyEnabled = true;

	protected SeriesCategory gageType;
	protected HmsTimeSeries timeSeries;
	protected String units;
	protected String dataType;
	/**
	 * CUMULATIVE serves as the unresolved state. getPrecipType replaces it using the C part,
	 * isValidType never accepts it, and convertPrecipType will not convert from it. Cumulative
	 * data itself is UNSPECIFIED: setPrecipitationType maps the text cumulative to it, and
	 * printSummary prints it as Cumulative.
	 */
	protected PrecipType precipType;
	protected boolean localToProject;

	/**
	 * addTimeWindow keeps this list sorted with ValueComparator. Window lookups and edits lock on
	 * it.
	 */
	protected ArrayList timeWindows;
	protected ArrayList listeners;
	/** The DataObservers that follow this gage as a data record. */
	protected ArrayList dataObservers = new ArrayList();

	/**
	 * Creates an instance of Gage.  Assigns class defaults for DSS 
     * pathname, DSS file. 
	 * @param newName time series gage name
	 * @param newDescription description of time series gage
	 * @param newGageType time series gage type
	 */
	public Gage(String newName, String newDescription,
		SeriesCategory newGageType) {
		// Field order matters here. elevation and timeSeries must exist before setUnitSystem runs,
		// and gageType and the unit system must be set before setDefaultUnits and
		// setDefaultPathname.
		super();

		//Set some defaults
		name = new String(newName);
		description = new String(newDescription);
		latitude = new Angle(this);
		longitude = new Angle(this);
		modified = true;
		gageType = newGageType;
		timeSeries = new HmsTimeSeries();
		localToProject = true;
		timeWindows = new ArrayList();
		listeners = new ArrayList();
		elevation = new ParamValue(
			ParameterType2.ELEVATION_PARAM, 2);

		// Set the units system
		if(DataCache.getModel().getContext().getUnitSystem() == 1) {
			// unitSystem starts at 0, so either branch changes it and also passes the system to
			// the elevation and the time series. Any setting other than 1 gives 2.
			setUnitSystem(1);
		}
		else {
			setUnitSystem(2);
		}

		// Set units
		setDefaultUnits();

		// Set the precipitation type to cumulative
		precipType = PrecipType.CUMULATIVE;

		// If this is a precipitation gage set the default to 
		// incremental precipitation.
		if(newGageType.equals(SeriesCategory.PRECIPITATION)) {
			// Precipitation gages switch to INCREMENTAL before the pathname is built, so
			// setDefaultPathname picks the incremental C part.
			setPrecipType(PrecipType.INCREMENTAL, false);
		}

		// Set the DSS pathname and DSS file
		setDefaultPathname(false);
		// A name without a separator is resolved against the project directory. The interval is
		// set afterwards with recompute off, so nothing is converted. The pathname above was built
		// with whatever interval the new series started with.
		setDefaultDssFile(true, false);

		// Set default interval
		setInterval(15, false);
	}

	/**
	 * Instantiates a new time series gage with the stored values from 
	 * the user entered gage.
	 *
	 * @param sourceSeries The source series to copy time series values from
	 * @param newName new name for this gage
	 * @param newDssFile DSS file for the new gage if it is local to the project
	 */
	public Gage(Gage sourceSeries, String newName,
		String newDssFile) {
		// Copies attributes, pathname parts and stored data from the source. A local copy writes
		// to newDssFile with its own name as B part. A remote copy keeps the source file and B
		// part.
		super();

		name = newName;
		description = sourceSeries.getDescription();
		latitude = new Angle(sourceSeries.getLatitude(), this);
		longitude = new Angle(sourceSeries.getLongitude(), this);
		elevation = new ParamValue(sourceSeries.getElevation());

		gageType = sourceSeries.getGageType();
		timeSeries = new HmsTimeSeries();
		localToProject = sourceSeries.isLocal();
		units = sourceSeries.getUnits();
		unitSystem = sourceSeries.unitSystem;
		// listeners must exist before setPrecipType and storeValues run below, since both can
		// notify.
		listeners = new ArrayList();

		//
		// Copy the DSS information
		//

		if(localToProject) {
			getTimeSeries().setDSSFileName(newDssFile);
		}
		else {
			getTimeSeries().setDSSFileName(
				sourceSeries.getTimeSeries().DSSFileName());
		}

		getTimeSeries().setAPart(
			sourceSeries.getTimeSeries().aPart());

		if(localToProject) {
			getTimeSeries().setBPart(name);
		}
		else {
			getTimeSeries().setBPart(
				sourceSeries.getTimeSeries().bPart());
		}

		getTimeSeries().setCPart(
			sourceSeries.getTimeSeries().cPart());

		getTimeSeries().setDPart(
			sourceSeries.getTimeSeries().dPart());

		getTimeSeries().setEPart(
			sourceSeries.getTimeSeries().ePart());

		getTimeSeries().setFPart(
			sourceSeries.getTimeSeries().fPart());

		// Copy the precipitation type
		precipType = PrecipType.CUMULATIVE;
		// precipType is primed with CUMULATIVE because setPrecipType compares against the current
		// value. A source still at CUMULATIVE leaves the copy unresolved too. With recompute off,
		// setPrecipType only fills an empty C part, so a copied C part stays as it is.
		if(!sourceSeries.precipType.equals(PrecipType.CUMULATIVE)) {
			setPrecipType(sourceSeries.precipType, false);
		}

		// Copy time windows and data
		timeWindows = new ArrayList();
		if(sourceSeries.getTimeWindows().size() > 0) {
			HecTimeArray hecTimes = new HecTimeArray();
			HecDoubleArray values = new HecDoubleArray();
			HmsTimeSeries sourceTimeSeries = sourceSeries.getTimeSeries();
			for(Iterator i = sourceSeries.getTimeWindows().iterator();
				i.hasNext();
				) {
				TimeWindow sourceWindow = (TimeWindow) i.next();
				// As a side effect, the source gage's time series window is moved to each copied
				// window.
				sourceTimeSeries.setStartTime(sourceWindow.getStartTime());
				sourceTimeSeries.setEndTime(sourceWindow.getEndTime());
				sourceTimeSeries.resetArrayTime();
				sourceTimeSeries.read(hecTimes, values);
				// For a remote copy storeValues returns -1 without writing, yet the window is
				// still copied below. For a local copy it rebuilds the default pathname with this
				// gage's name. It runs before the window is appended here, so the window is also
				// reported to the time series manager.
				storeValues(
					sourceWindow.getStartTime(), sourceWindow.getEndTime(),
					sourceTimeSeries.interval(), values);
				TimeWindow newWindow = new TimeWindow(sourceWindow);
				timeWindows.add(newWindow);
			}
		}

		// A copy always counts as new: it is marked modified and stamped with the current time.
		modified = true;
		updateModifiedTime();
	}

	/**
	 * Instantiates a new time series gage with the stored values from
	 * the user entered gage.  Replaces the base part of the pathname with 
	 * the new gage name if the gage is local to the project.
	 *
	 * @param sourceSeries source series to copy
	 * @param newName new time series gage name
	 */
	public Gage(Gage sourceSeries, String newName) {
		// Same as the copy constructor that takes a file name, given the source's own file, so a
		// local copy writes its records into the source's file under the new B part.
		this(sourceSeries, newName, sourceSeries.getTimeSeries().DSSFileName());
	}

	/**
	 * Disposes of the time windows and the listeners of this gage.
	 */
	public void dispose() {
		// latitude and longitude become null, so the location getters, fireChanged and
		// printSummary must not be used after dispose.
		latitude = null;
		longitude = null;
		int numberTimes = timeWindows.size();
		for(int i = 0; i < numberTimes; ++i) {
			TimeWindow tw = (TimeWindow) timeWindows.get(i);
			if(tw != null)
				tw.dispose();
		}
		timeWindows.clear();

		synchronized(listeners) {
			// Observers are called on a copy, so one that removes itself in sourceDisposed does
			// not disturb the loop. The list is cleared afterwards.
			ArrayList listenerList = new ArrayList(listeners);
			for(Iterator i = listenerList.iterator(); i.hasNext();) {
				ElementObserver eo = (ElementObserver) i.next();
				eo.onElementRemoved(name);
			}
			listeners.clear();
		}
	}

	/**
	 * Set the name for this time series gage.  For local gages the name
	 * is also used as the B pathname part.
	 * @param newName name for the gage 
	 */
	public void setName(String newName) {
		// Nothing to do if the name is unchanged
		if(ModelSettings.getCollator().compare(name, newName) == 0) {
			return;
		}

		// Notify listeners before updating the DSS information
		// Observers receive nameChanged while getName still returns the old name.
		HmsUtil.notifyEach(listeners, (ElementObserver eo) -> eo.onElementNamedChanged(newName));
		HmsUtil.notifyEach(dataObservers, (DataObserver o) -> o.onNameChanged(newName));

		// Update DSS information and name
		name = newName;
		// Only a local gage's B part follows the name; a remote gage keeps pointing at its
		// existing records.
		if(localToProject) {
			getTimeSeries().setBPart(name);
		}

		modified = true;
		// During importProperties the modified time is not stamped, so the imported value stands.
		if(notifyEnabled) {
			updateModifiedTime();
		}
	}

	/**
	 * Set the description for this time series gage.
	 * @param newDescr description of the gage
	 */
	public void setDescription(String newDescr) {
		// If either value is null the comparison is skipped and the change always applies. Unlike
		// the other setters, this one never updates the modified time.
		if(description != null && newDescr != null) {
			if(ModelSettings.getCollator().compare(description, newDescr) == 0)
				return;
		}

		description = newDescr;
		modified = true;

		// Notify listeners
		HmsUtil.notifyEach(listeners, (ElementObserver eo) -> eo.onElementChanged(description));
	}

	/**
	 * Sets the last modified time to the current time.
	 */
	protected void updateModifiedTime() {
		lastModified.setCurrent();
	}

	/**
	 * Sets elevation of the time series gage.
	 * @param newElev elevation for the gage in text format
	 * @return zero if the text is successfully parsed, negative values 
	 * indicate invalid format.
	 */
	public int setElevation(String newElev) {
		// Text equal to the current formatted value, ignoring case, counts as unchanged and
		// returns 0 without an event.
		if(elevation.toString().compareToIgnoreCase(newElev) == 0)
			return 0;

		int result = elevation.parseValue(newElev);
		if(result == 0)
			fireChanged();

		return result;
	}

	/**
	 * Sets elevation of the time series gage.
	 * @param newElev elevation for the gage
	 * @return zero if elevation is successfully set, negative values
	 * indicate invalid value.
	 */
	public int setElevationValue(HecDouble newElev) {
		// Only a successful set (0) fires an event; a rejected value leaves the previous elevation
		// and returns the code.
		if(elevation.getHecValue().equals(newElev)) {
			return 0;
		}

		int result = elevation.setHecValue(newElev);
		if(result == 0)
			fireChanged();

		return result;
	}

	/**
	 * Sets the data units for this time series gage.
	 * @param newUnits units for the gage
	 * @param recompute flag to recompute data in new units
	 */
	public void setUnits(
		String newUnits, boolean recompute) {

		// This match is case sensitive. A change in case only is applied, but the check at the end
		// sends no event for it.
		if(units != null && newUnits != null) {
			if(units.compareTo(newUnits) == 0) {
				return;
			}
		}

		// An empty string leaves the units as they are.
		if(newUnits.length() < 1)
			return;

		String oldUnits = units;
		units = newUnits;
		getTimeSeries().setUnits(units);
		// The unit system is derived from the units string and passed on to the elevation.
		unitSystem = HecDataConversion.getUnitSystem(units);
		elevation.setUnitSystem(unitSystem);

		// Change units and compute new time series.
		if(recompute) {
			// recompute rewrites every stored time window under the new units.
			changeUnits(units);
		}

		// If the units changed notify listeners
		if(oldUnits.toLowerCase().compareTo(units.toLowerCase()) != 0) {
			notifyUnitSystemChanged(unitSystem);
		}
	}

	/**
	 * Sets the default data units for the time series gage.
	 */
	private void setDefaultUnits() {
		// Set the default units
		// Any unitSystem other than 1 takes the SI units. A gage type not listed leaves units
		// as they were, which is still null when called from the first constructor.
		boolean english = unitSystem == 1;
		if(gageType.equals(SeriesCategory.PRECIPITATION)) {
			units = english ? "IN" : "MM";
		}
		else if(gageType.equals(SeriesCategory.TEMPERATURE)) {
			units = english ? "DEG F" : "DEG C";
		}
		else if(gageType.equals(SeriesCategory.FLOW)) {
			units = english ? "CFS" : "M3/S";
		}
		else if(gageType.equals(SeriesCategory.SOLAR_RADIATION)) {
			units = english ? "LANG/MIN" : "WATT/M2";
		}
		else if(gageType.equals(SeriesCategory.CROP_COEFFICIENT)) {
			units = "UNSPECIF";
		}
		else if(gageType.equals(SeriesCategory.STAGE)) {
			units = english ? "FT" : "M";
		}
		else if(gageType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
			units = english ? "IN" : "MM";
		}
	}

	/**
	 * Sets the DSS file for the time series gage.
	 *
	 * @param newDssFile path name of the DSS file
	 * @param convertPaths flag set to resolve a file name without a
	 * directory against the project directory.
	 * @param recompute flag set to true to read the units from the
	 * new DSS file.
	 * @return negative numbers indicate errors
	 */
	public int setDssFile(
		String newDssFile, boolean convertPaths, boolean recompute) {

		newDssFile = convertPath(newDssFile, convertPaths);

		int result = 0;
		if(getTimeSeries() != null) {
			// A name equal ignoring case returns 0, with no event and no unit read.
			if(getTimeSeries().DSSFileName(false).
				compareToIgnoreCase(newDssFile) == 0)
				return result;

			result = getTimeSeries().setDSSFileName(newDssFile);
		}

		// Notify listeners of the change
		notifyFileChanged(newDssFile);

		// Read the units from the new DSS file only if instructed.
		if(recompute) {
			readUnitsFromDss();
		}

		return result;
	}

	/**
	 * With convertPaths, a name with no platform separator is resolved against the project
	 * directory; a path that contains one is used as given.
	 */
	private static String convertPath(String newDssFile, boolean convertPaths) {
		if(convertPaths) {
			String separator = System.getProperty("file.separator");
			if(newDssFile.indexOf(separator) < 0) {
				String absolutePath = ModelSettings.getProjectDirectory();
				newDssFile = 
					HmsUtil.resolvePath(absolutePath, newDssFile);
			}
		}
		return newDssFile;
	}

	/**
	 * Sets the DSS file for the time series gage from the specified 
	 * DSS pathname.
	 *
	 * @param newDssFile path name of the DSS file
	 * @param convertPaths flag set to resolve a file name without a
	 * directory against the project directory.
	 * @param newPathname pathname of the gage data in the DSS file
	 * @return negative numbers indicate errors, zero indicates success
	 */
	public int setDssFileAndPathname(
		String newDssFile, boolean convertPaths, String newPathname) {

		newDssFile = convertPath(newDssFile, convertPaths);

		// fileResult is 1 when the file is unchanged, 0 when it was switched, and negative when
		// setting it failed, in which case -1 is returned.
		int fileResult = 0;
		if(getTimeSeries() != null) {
			if(getTimeSeries().DSSFileName(false).
				compareToIgnoreCase(newDssFile) == 0)
				fileResult = 1;
			else {
				fileResult = getTimeSeries().setDSSFileName(newDssFile);
			}

			// If new DSS file was not set fileResult value is negative
			// which is returned to indicate a severe error.
			if(fileResult < 0)
				return -1;
		}

		// Notify listeners that the file has changed if the file name
		// is changing but the pathname does not.
		boolean notify = false;
		// notify is true only when the file really changed, so a single combined event can be sent
		// if the pathname changes too.
		if(fileResult == 0) {
			notify = true;
		}

		// Split pathname and obtain parts
		DSSPathname path = new DSSPathname();
		int pResult = path.setPathname(newPathname);

		// Notify a bad pathname pattern.
		if(pResult < 0) {
			// A pathname that does not parse returns -2 after a warning. A file change made above
			// stays in effect and is still announced.
			ErrorProcessor.notifyError(
				10601, new Object[] {name, newPathname},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

			if(notify) {
				notifyFileChanged(newDssFile);
			}

			return -2;
		}

		// Do nothing if target series is null
		if(getTimeSeries() == null)
		{
			if(notify) {
				notifyFileChanged(newDssFile);
			}

			return -1;
		}

		// Set pathname only if the target does not have the same name
		if(getTimeSeries().pathname().
			compareToIgnoreCase(path.pathname()) == 0)
		{
			if(notify) {
				notifyFileChanged(newDssFile);
			}

			return 0;
		}
		else if(pResult == 0)
		{
			pResult = getTimeSeries().setPathname(newPathname);
			// An empty F part is stored as a single blank.
			if(getTimeSeries().fPart().length() == 0) {
				getTimeSeries().setFPart(" ");
			}
		}

		// Notify listeners that either the file or the paths have changed
		if(pResult < 0) {
			// Exactly one event is sent: file only, pathname only, or both together through
			// dssFileAndPathnameChanged.
			if(notify) {
				notifyFileChanged(newDssFile);
			}
		}
		else if(pResult == 0 && !notify) {
			notifyPathnameChanged(newPathname);
		}
		else if(pResult == 0 && notify) {
			notifyRecordsRenamed(newDssFile, newPathname);
		}

		// Units are re-read from the file on every path that reaches this point.
		readUnitsFromDss();

		return pResult;
	}

	/**
	 * Sets the pathname using the specified DSS path.  All parts must be
	 * properly defined. 
	 * @param newPath DSS path to be parsed
	 * @param recompute flag set to read the units from the new records
	 * @return zero indicates success, negative numbers indicate errors, such
	 * as improper DSS path format
	 */
	public int setPathname(String newPath, boolean recompute) {

		// The text is parsed first, so a malformed path only warns. A path equal to the current
		// one, ignoring case, returns 0 with no event.
		DSSPathname path = new DSSPathname();
		int pResult = path.setPathname(newPath);
		if(pResult < 0) {
			ErrorProcessor.notifyError(
				10601, new Object[] {name, newPath},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else if(getTimeSeries() == null)
		{
			return -1;
		}
		else if(getTimeSeries().pathname().
			compareToIgnoreCase(path.pathname()) == 0)
		{
			return 0;
		}

		//
		// Set the pathname and notify the listeners.
		// 

		if(pResult == 0) {
			pResult = getTimeSeries().setPathname(newPath);
			if(getTimeSeries().fPart().length() == 0) {
				getTimeSeries().setFPart(" ");
			}
			notifyPathnameChanged(newPath);
			if(recompute) {
				readUnitsFromDss();
			}
		}

		return pResult;
	}

	/**
	 * Sets the parts of the DSS pathname using the list of formatted parts
	 * from the text formatted HEC-DSS pathname.
	 * @param pathParts pathname parts in text format
	 * @param recompute flag set to read the units from the new records
	 * @return zero indicates success, negative numbers indicate errors, such
	 * as the DSS path can not be formatted
	 */
	public int setPathnameParts(String pathParts, boolean recompute) {
		// Parts not named in pathParts keep their current values, because parsing starts from the
		// present pathname. storeValues uses this with "E=" plus the E part for its interval. A
		// bad parts string warns, and the current pathname is passed on unchanged.
		DSSPathname path = new DSSPathname(getTimeSeries().pathname());
		int pResult = path.setPathnameParts(pathParts);
		if(pResult < 0) {
			ErrorProcessor.notifyError(
				10601, new Object[] {name, pathParts},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	
		return setPathname(path.pathname(), recompute);
	}

	/**
	 * Update the internal DataType based on the CPart
	 */
	private void updateDataType() {
		// Types follow the C part, compared ignoring case. Incremental precipitation is PER-CUM,
		// cumulative is INST-CUM, temperature and crop coefficient are INST-VAL, and solar
		// radiation is PER-AVER. Flow and stage use INST-VAL below 1440 minutes and PER-AVER from
		// a day up: 60 gives INST-VAL, 1440 gives PER-AVER. A C part matching none of these keeps
		// the series' current type.
		String cPart = getTimeSeries().cPart();

		if(cPart.equalsIgnoreCase(ModelSettings.incrementalPrecipCPart())) {
			getTimeSeries().setType("PER-CUM");
		}
		else if(cPart.equalsIgnoreCase(ModelSettings.cumulativePrecipCPart())) {
			getTimeSeries().setType("INST-CUM");
		}
		else if(cPart.equalsIgnoreCase(ModelSettings.flowCPart())) {
			// Check to see if recording time interval is shorter than a day
			if(getTimeSeries().interval() < 1440)
				getTimeSeries().setType("INST-VAL");
			else
				getTimeSeries().setType("PER-AVER");
		}
		else if(cPart.equalsIgnoreCase(ModelSettings.temperatureCPart())) {
			getTimeSeries().setType("INST-VAL");
		}
		else if(cPart.equalsIgnoreCase(ModelSettings.cropCoefficientCPart())) {
			getTimeSeries().setType("INST-VAL");
		}
		else if(cPart.equalsIgnoreCase(ModelSettings.solarRadiationCPart())) {
			getTimeSeries().setType("PER-AVER");
		}
		else if(cPart.equalsIgnoreCase(ModelSettings.stageCPart())) {
			if(getTimeSeries().interval() < 1440)
				getTimeSeries().setType("INST-VAL");
			else
				getTimeSeries().setType("PER-AVER");
		}

		// Update DataType
		dataType = getTimeSeries().type();
	}

	/**
	 * Set the data type for this time series gage.
	 * @param newType type for the gage, INST-VAL, PER-CUM, etc
	 */
	private void setDataType(String newType) {
		dataType = newType; 
		getTimeSeries().setType(newType);
	}

	/**
	 * Compares the specified string to the time series gage type.  The 
	 * string values depend on the gage type.
	 * @param cPart formatted C part from the time series DSS pathname
	 * @return true if the C part is valid
	 */
	private boolean isValidCPart(String cPart) {
		boolean result = true;

		String pathname = cPart.toUpperCase();
		if(cPart == null || cPart.length() < 1) {
			ErrorProcessor.notifyError(
				10606, new Object[] {name},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return false;
		}

		// Checks are substring tests on the upper-cased C part. Precipitation needs PRECIP plus
		// INC or CUM: PRECIP-INC and PRECIP-CUM pass, PRECIP alone fails. An unlisted gage type
		// passes.
		if(gageType.equals(SeriesCategory.FLOW)) {
			if(pathname.indexOf("FLOW") < 0) {
				result = false;
			}
		}
		else if(gageType.equals(SeriesCategory.PRECIPITATION)) {
			if(pathname.indexOf("PRECIP") < 0) {
				result = false;
			}
			else if(pathname.indexOf("INC") < 0) {
				if(pathname.indexOf("CUM") < 0)
					result = false;
			}
		}
		else if(gageType.equals(SeriesCategory.TEMPERATURE)) {
			if(pathname.indexOf("TEMP") < 0) {
				result = false;
			}
		}
		else if(gageType.equals(SeriesCategory.SOLAR_RADIATION)) {
			if(pathname.indexOf("SOLAR") < 0) {
				result = false;
			}
		}
		else if(gageType.equals(SeriesCategory.CROP_COEFFICIENT)) {
			if(pathname.indexOf("CROP") < 0) {
				result = false;
			}
		}
		else if(gageType.equals(SeriesCategory.STAGE)) {
			if(pathname.indexOf("STAGE") < 0) {
				result = false;
			}
		}
		else if(gageType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
			if(pathname.indexOf("SWE") < 0) {
				result = false;
			}
		}
	
		// Notify of invalid path
		if(result == false) {
			ErrorProcessor.notifyError(
				10605, new Object[] {cPart, name, gageType.toString()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return result;
	}

	/**
	 * Compares the specified string to legal data units for the time series
	 * gage type.  The string values are case insensitive.
	 * @param newUnits Data units to be checked
	 * @return true if newUnits are valid
	 */
	private boolean isValidUnits(String newUnits) {
		// Comparison ignores case. Precipitation also accepts INCHES, and any gage type not listed
		// passes.
		boolean result = true;

		if(gageType.equals(SeriesCategory.FLOW)) {
			result = isOneOf(newUnits, "CFS", "M3/S");
		}
		else if(gageType.equals(SeriesCategory.PRECIPITATION)) {
			result = isOneOf(newUnits, "IN", "INCHES", "MM");
		}
		else if(gageType.equals(SeriesCategory.TEMPERATURE)) {
			result = isOneOf(newUnits, "DEG F", "DEG C");
		}
		else if(gageType.equals(SeriesCategory.SOLAR_RADIATION)) {
			result = isOneOf(newUnits, "LANG/MIN", "WATT/M2");
		}
		else if(gageType.equals(SeriesCategory.CROP_COEFFICIENT)) {
			result = isOneOf(newUnits, "UNSPECIF");
		}
		else if(gageType.equals(SeriesCategory.STAGE)) {
			result = isOneOf(newUnits, "FT", "M");
		}
		else if(gageType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
			result = isOneOf(newUnits, "IN", "MM");
		}

		// Notify of invalid units
		if(result == false) {
			ErrorProcessor.notifyError(
				10613, new Object[] {newUnits, name, gageType.toString()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return result;
	}

	/** True when the text equals one of the names, ignoring case. */
	private static boolean isOneOf(String text, String... names) {
		for(int i = 0; i < names.length; ++i) {
			if(text.compareToIgnoreCase(names[i]) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Checks to see if the time series gage internal type is consistent
	 * with the parameter type.
	 * @param newType the gage data type currently in use
	 * @return true if gage type is valid
	 */
	public boolean isValidType(String newType) {
		// Precipitation is valid only when the resolved type agrees: INCREMENTAL needs PER-CUM and
		// UNSPECIFIED needs INST-CUM. A type still at CUMULATIVE is never valid. Flow, stage and
		// temperature accept both INST-VAL and PER-AVER. An interval on the other side of 1440
		// minutes only raises a note, so PER-AVER with a 60 minute interval is valid with a note.
		boolean result = false;

		if(newType == null || newType.length() <= 0) {
			result = false;
		}
		else if(gageType.equals(SeriesCategory.PRECIPITATION)) {
			if(getPrecipType().equals(PrecipType.UNSPECIFIED)) {
				if(newType.compareToIgnoreCase("INST-CUM") == 0) {
					result = true;
				}
			}
			else if(getPrecipType().equals(PrecipType.INCREMENTAL)) {
				if(newType.compareToIgnoreCase("PER-CUM") == 0) {
					result = true;
				}
			}
		}
		else if(gageType.equals(SeriesCategory.FLOW) || gageType.equals(SeriesCategory.STAGE)
			|| gageType.equals(SeriesCategory.TEMPERATURE)) {
			if(newType.compareToIgnoreCase("INST-VAL") == 0) {
				if(getTimeSeries().interval() >= 1440) {
					ErrorProcessor.notifyError(
						10617, new Object[] {name},
						ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
				result = true;
			}
			if(newType.compareToIgnoreCase("PER-AVER") == 0) {
				if(getTimeSeries().interval() < 1440) {
					ErrorProcessor.notifyError(
						10616, new Object[] {name},
						ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
				result = true;
			}
		}
		else if(gageType.equals(SeriesCategory.CROP_COEFFICIENT)) {
			if(newType.compareToIgnoreCase("INST-VAL") == 0) {
				result = true;
			}
		}
		else if(gageType.equals(SeriesCategory.SOLAR_RADIATION)) {
			if(newType.compareToIgnoreCase("PER-AVER") == 0) {
				result = true;
			}
		}
		else if(gageType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
			if(newType.compareToIgnoreCase("INST-VAL") == 0) {
				result = true;
			}
		}

		// Notify error destination of invalid type
		if(result == false) {
			ErrorProcessor.notifyError(
				10614, new Object[] {newType, name, gageType.toString()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return result;
	}

	/**
	 * Validates that the time series gage is ready to be computed.
	 * @return number of errors found, zero if the gage is ready for
	 * computations
	 */
	public int validate() {
		// Every check runs even after a failure, so up to four errors are counted and each reports
		// its own message.
		int numberErrors = 0;

		//
		// Check DSS pathname and file
		//

		if(!hasValidDssData())
			++numberErrors;

		if(!isValidCPart(getTimeSeries().cPart()))
			++numberErrors;

		//
		// Check the units and read the units value from the record
		//

		readUnitsFromDss();
		// The units checked are those just read from the first matching record, when one was
		// found.
		if(!isValidUnits(units))
			++numberErrors;

		//
		// Get the DataType and checks that it is acceptable
		//

		dataType = getTimeSeries().type();
		if(!isValidType(dataType))
			++numberErrors;

		return numberErrors;
	}

	/**
	 * Reads the units from the first DSS record matching the gage
	 * pathname and updates the gage units if they differ.
	 * @return The units declared in the first DSS data record found 
	 */
	private String readUnitsFromDss() {

		// The D part is ignored when matching, so any block of the series qualifies. Records are
		// tried in list order. The first read that returns values, or -1 for an empty record,
		// supplies the units. Each try reads 30 days from the record's D part start and leaves the
		// series start and end times on that span. An empty string is returned when nothing
		// matches, and units then stay as they were.
		String dataUnits = "";

		String aPart = getTimeSeries().aPart();
		String bPart = getTimeSeries().bPart();
		String cPart = getTimeSeries().cPart();
		String ePart = getTimeSeries().ePart();
		String fPart = getTimeSeries().fPart();

		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(getTimeSeries().DSSFileName());
		String[] allPathnames = dss.getPathnameList(true);
		Vector paths = HmsUtil.filterPathnames(
			allPathnames, aPart, bPart, cPart, "", ePart, fPart);

		// Get the data units from the first record you find.
		if(paths.size() > 0) {
			DSSPathname path = new DSSPathname();
			HecTime startTime = new HecTime();
			HecTime endTime = new HecTime();
			doubleArrayContainer theContainer = new doubleArrayContainer();
			int numberReadValues = 0;

			for(int i = 0; i < paths.size(); ++i) {
				path.setPathname((String) paths.get(i));
				startTime.set(path.dPart());
				endTime.set(startTime);
				endTime.addDays(30);
				getTimeSeries().setStartTime(startTime);
				getTimeSeries().setEndTime(endTime);
				getTimeSeries().reset();
				numberReadValues = getTimeSeries().read(theContainer);

				// Stop the loop if the units were set
				if(numberReadValues == -1 || numberReadValues > 0) {
					dataUnits = getTimeSeries().units();
					break;
				}
			}
		}

		// If the units do not match set the new units
		if(dataUnits.length() > 0) {
			// A difference in case only is not a change. setUnits is called with recompute off, so
			// data is not rewritten, but listeners may be notified.
			if(units.toLowerCase().compareTo(dataUnits.toLowerCase()) != 0) {
				setUnits(dataUnits, false);
			}
		}

		return dataUnits;
	}

	/**
	 * Changes the precipitation type and sets the DSS pathname C Part 
	 * based on the new precipitation type.
	 * @param newPrecipType incremental or cumulative precipitation
	 * @param recompute flag to convert stored time series data if 
	 * the precipitation types are different
	 */
	public void setPrecipType(PrecipType newPrecipType, boolean recompute) {
		// Only precipitation gages carry a precipitation type; other gages ignore the call and
		// send no event.
		if(gageType.equals(SeriesCategory.PRECIPITATION) == false)
			return;

		// Do nothing if the new type equals the old type
		if(precipType.equals(newPrecipType)) {
			return;
		}

		// Set the new precipitation type
		PrecipType oldType = precipType;
		precipType = newPrecipType;

		// Convert records to the new precipitation type
		if(recompute) {
			// With recompute, stored records are rewritten under the new type before listeners
			// hear of it. Without it, the C part is filled only when empty, so an existing C part
			// keeps naming the old type.
			convertPrecipType(oldType, precipType);
		}
		else if(getTimeSeries().cPart().length() == 0) {
			if(precipType.equals(PrecipType.UNSPECIFIED)) {
				getTimeSeries().setCPart(ModelSettings.cumulativePrecipCPart());
			}
			else {
				getTimeSeries().setCPart(ModelSettings.incrementalPrecipCPart());
			}
		}

		// Notify listeners
		notifyPrecipTypeChanged();
	}

	/**
	 * Changes the precipitation type and sets the DSS pathname C Part based
	 * on the new precipitation type.
	 * @param newType cumulative or incremental precipitation
	 * @param recompute flag to convert records to the new precipitation type
	 */
	public void setPrecipitationType(String newType, boolean recompute) {
		// The text cumulative maps to UNSPECIFIED, not CUMULATIVE. Text matching neither word
		// changes nothing.
		if(newType.compareToIgnoreCase("incremental") == 0) {
			setPrecipType(PrecipType.INCREMENTAL, recompute);
		}
		else if(newType.compareToIgnoreCase("cumulative") == 0) {
			setPrecipType(PrecipType.UNSPECIFIED, recompute);
		}
	}

	/**
	 * Sets the gage to be a remote data repository.
	 * @param newStatus status for the flag
	 */
	public void setRemote(boolean newStatus) {
		setLocal(!newStatus);
	}

	/**
	 * Parses the text string to determine if the gage is local to the
	 * project.
	 * @param newStatus status for the flag (YES or NO)
	 */
	private void setLocalFromText(String newStatus) {
		if(newStatus.compareToIgnoreCase("yes") == 0) {
			setLocal(true);
		}
		else if(newStatus.compareToIgnoreCase("no") == 0) {
			setLocal(false);
		}
	}

	/**
	 * Set the local status. If the gage is local the DSS file is a project
	 * DSS file. If the gage is not local the DSS file is a remote DSS 
	 * file and the data is not stored in the project.
	 * @param newStatus local status for the flag 
	 */
	private void setLocal(boolean newStatus) {
		if(localToProject == newStatus)
			return;

		localToProject = newStatus;

		// Becoming local points the gage at the project's own DSS file in the model directory and
		// resets the pathname to the default. Becoming remote puts a precipitation gage back at
		// CUMULATIVE, so its type is derived again from the C part.
		if(localToProject)
		{
			// Set the default DSS file and pathname
			String newDss = 
				HmsUtil.makeSafeFileName(
					DataCache.getModel().getName(), ".dss");
			setDssFile(HmsUtil.resolvePath(
				DataCache.getModel().getDirectory(),
				newDss), true, false);
			setDefaultPathname(true);
		}
		else
		{
			// Reset the precipitation type
			setPrecipType(PrecipType.CUMULATIVE, false);

			setUnits("", false);
		}

		// localChanged is sent after any file, pathname and type events raised above.
		notifyLocalChanged();
	}

	/**
	 * Set the interval for this time series gage.
	 * @param newInterval time interval in minutes
	 * @param recompute flag to recompute the time series gage data
	 */
	public void setInterval(int newInterval, boolean recompute) {
		// If the interval is not changing do nothing
		if(getTimeSeries().interval() == newInterval) {
			return;
		}

		// Stored data is converted only when the old interval is positive, so the first interval
		// set on a new series converts nothing. Conversion runs before the series takes the new
		// interval, because changeInterval reads the windows at the old one.
		int oldInterval = getTimeSeries().interval();

		// Recompute time series data to fill time windows
		if(recompute && oldInterval > 0) {
			changeInterval(oldInterval, newInterval);
		}

		// Set the new time series
		getTimeSeries().setInterval(newInterval);

		// Notify listeners time series interval changed
		notifyIntervalChanged(newInterval);
	}

	/**
	 * Sets the gage unit system to English or metric.
	 * @param newUnitSystem unit system can be US standard or metric
	 */
	public void setUnitSystem(int newUnitSystem) {
		// Setting the same system does nothing; otherwise the elevation and the time series follow
		// it. units is not changed here.
		if(unitSystem != newUnitSystem) {
			unitSystem = newUnitSystem;
			elevation.setUnitSystem(unitSystem);
			getTimeSeries().setLocalUnitSystem(unitSystem);
		}
	}

	/**
	 * Returns the time series gage name.
	 * @return time series gage name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the time series gage description.
	 * @return description of the time series gage
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns time of the last modification to this object. 
	 * @return time of last modification in HecTime format.
	 */
	public HecTime getLastModified() {
		return lastModified;
	}

	/**
	 * Returns latitude object for this gage.
	 * @return latitude object
	 */
	public Angle getLatitude() {
		return latitude;
	}

	/**
	 * Returns longitude object for this gage.
	 * @return longitude object
	 */
	public Angle getLongitude() {
		return longitude;
	}

	/**
	 * Returns elevation of the time series gage.
	 * @return elevation of the gage
	 */
	public ParamValue getElevation() {
		return elevation;
	}

	/**
	 * Returns flag indicating that time series gage has been modifed from 
	 * default values.
	 * @return true if the gage is modified
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Returns the time series gage type, FLOW or PRECIPITATION.
	 * @return type of the time series gage
	 */
	public SeriesCategory getGageType() {
		return gageType;
	}

	/**
	 * Returns the HEC-DSS record type or zero if the DSS 
	 * file is undefined.
	 * @return DSS record type 
	 */
	public int getRecordType() {
		int recordType = 0;
		if(getTimeSeries() != null)
			recordType = getTimeSeries().recordType();

		return recordType;
	}

	/**
	 * Returns the time series gage unit system.  The unit system is 
	 * (English or Metric)
	 * @return unit system identifier
	 */
	public int getUnitSystemId() {
		// Derived from the units string, not the unitSystem field, so for a remote gage this can
		// trigger a DSS read.
		return HecDataConversion.getUnitSystem(getUnits());
	}

	/**
	 * Returns true if gage is local to the current project.
	 * @return true if gage is local 
	 */
	private boolean isLocal() {
		return localToProject;
	}

	/**
	 * Returns true if gage is remote to the current project.
	 * @return true if gage is remote 
	 */
	public boolean isRemote() {
		return !localToProject;
	}

	/**
	 * Returns the gage DSS file.
	 * @return name of the gage DSS file 
	 */
	public String getDssFileName() {return getTimeSeries().DSSFileName(false);}

	/**
	 * Returns the time series gage pathname.
	 * @return pathname of this gage
	 */
	public String getPathname() {return getTimeSeries().pathname();}

	/**
	 * Returns the gage units.
	 * @return gage units as a string
	 */
	public String getUnits() {
		String result = units;
		// A remote gage with no units reads the DSS file on each call, which may also set units
		// through setUnits. A local gage returns what it has, even if empty.
		if(!localToProject && result.length() < 1) {
			result = readUnitsFromDss();
		}
		return result;
	}

	/**
	 * Returns the time series gage interval.
	 * @return gage interval in minutes
	 */
	public int getInterval() {return getTimeSeries().interval();}

	/**
	 * Returns time windows for this time series gage.
	 * @return time windows for this time series gage
	 */
	public List getTimeWindows() {
		return timeWindows;
	}

	/**
	 * Returns the time series used to load and store data to the DSS file.
	 * @return time series object
	 */
	public HmsTimeSeries getTimeSeries() {
		return timeSeries;
	}

	/**
	 * Returns the type of precipitation, cumulative and incremental.  If the
	 * type is not yet known it is derived from the C Part.
	 * @return PrecipType constant object for cumulative and incremental
	 *         precipitation, null if this is not a precipitation gage
	 */
	public PrecipType getPrecipType() {
		// Non-precipitation gages always get null, so callers must check the result before calling
		// equals on it.
		if(gageType.equals(SeriesCategory.PRECIPITATION) == false)
			return null;

		// The type is resolved only once. After the C part has given INCREMENTAL or UNSPECIFIED,
		// the field keeps that value. Example: a C part of PRECIP-INC lowercases to precip-inc,
		// where inc is found at index 7, so the type becomes INCREMENTAL. A match at index 0 does
		// not count.
		if(precipType.equals(PrecipType.CUMULATIVE)) {
			String cPart = getTimeSeries().cPart().toLowerCase();
			if(cPart.indexOf("inc") > 0) {
				precipType = PrecipType.INCREMENTAL;
			}
			else if(cPart.indexOf("cum") > 0) {
				precipType = PrecipType.UNSPECIFIED;
			}
		}

		return precipType;
	}

	/**
	 * Sets the DSS file to the default DSS file for this time series gage.
	 * The default file name is made from the model name and a .dss
	 * extension.
	 *
	 * @param makeAbsolute flag to convert the relative path to an absolute path.
	 * @param recompute flag to read the units from the new DSS file
	 */
	public void setDefaultDssFile(boolean makeAbsolute, boolean recompute) {
		// When the name has no separator, makeAbsolute resolves it against the project directory.
		String newDss = HmsUtil.makeSafeFileName(
			DataCache.getModel().getName(), ".dss");
		setDssFile(newDss, makeAbsolute, recompute);
	}

	/**
	 * Sets the DSS pathname to the default pathname for this time series gage.  
	 * The C part depends on the gage type and the E part on the interval.
	 *
	 * @param computeValues flag to read the units from the new records
	 */
	public void setDefaultPathname(boolean computeValues) {
		// The default pathname has a blank A part, the gage name as B, the C part for the gage
		// type, a blank D part, the E part from the interval, and GAGE as F. A non-positive
		// interval gives a blank E part, and an unlisted gage type leaves C empty. It is applied
		// through setPathname, so listeners hear of it only when it differs.
		DSSPathname path = new DSSPathname();

		// Set A part
		path.setAPart(" ");

		// Set B part
		path.setBPart(name);

		// Set C Part
		if(gageType.equals(SeriesCategory.FLOW)) {
			path.setCPart(ModelSettings.flowCPart());
		}
		else if(gageType.equals(SeriesCategory.PRECIPITATION)) {
			if(precipType.equals(PrecipType.INCREMENTAL)) {
				path.setCPart(ModelSettings.incrementalPrecipCPart());
			} 
			else
				path.setCPart(ModelSettings.cumulativePrecipCPart());
		}
		else if(gageType.equals(SeriesCategory.STAGE)) {
			path.setCPart(ModelSettings.stageCPart());
		}
		else if(gageType.equals(SeriesCategory.TEMPERATURE)) {
			path.setCPart(ModelSettings.temperatureCPart());
		}
		else if(gageType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
			path.setCPart(ModelSettings.sweCPart());
		}
		else if(gageType.equals(SeriesCategory.SOLAR_RADIATION)) {
			path.setCPart(ModelSettings.solarRadiationCPart());
		}
		else if(gageType.equals(SeriesCategory.CROP_COEFFICIENT)) {
			path.setCPart(ModelSettings.cropCoefficientCPart());
		}

		// Set D part
		path.setDPart(" ");

		// Set E part
		if(getTimeSeries().interval() > 0) {
			path.setEPart(
				HecTimeSeriesBase.getEPartFromInterval(
					getTimeSeries().interval()));
		}
		else {
			path.setEPart(" ");
		}

		// Set F Part
		path.setFPart("GAGE");

		// Set the pathname
		setPathname(path.pathname(), computeValues);
	}

	/**
	 * Indicates if the specified time window exists for this gage.
	 * @param startTime start time for the interpolation window 
	 * @param endTime end time for the interpolation window
	 * @return true if the time window exists, false otherwise.
	 */
	public boolean hasTimeWindow(HecTime startTime, HecTime endTime) {
		// Both ends must match exactly; an undefined time never matches.
		if(startTime.isDefined() == false || endTime.isDefined() == false)
			return false;

		boolean hasWindow = false;
		synchronized(timeWindows) {
			int numTimes = timeWindows.size();
			for(int i = 0; i < numTimes; ++i) {
				TimeWindow tw = (TimeWindow) timeWindows.get(i);
				if(startTime.equalTo(tw.getStartTime()) &&
					endTime.equalTo(tw.getEndTime())) {
					hasWindow = true;
					break;
				}
			}
		}
		return hasWindow;
	}

	/**
	 * Add the specified time window to the list of time windows for this 
	 * gage. Adding a new window marks the model as modifed.
	 *
	 * @param newStartTime start of the time window in HecTime format
	 * @param newEndTime end of the time window in HecTime format
	 * @return true if the time window was added
	 */
	public boolean addTimeWindow(HecTime newStartTime, HecTime newEndTime) {
		boolean added = false;

		if(newStartTime.isDefined() == false ||
			newEndTime.isDefined() == false) {
			ErrorProcessor.notifyError(
				10602, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return added;
		}
		else if(newEndTime.lessThan(newStartTime) == true) {
			ErrorProcessor.notifyError(
				10609, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return added;
		}

		// If the time window is not specified in irregular intervals
		// move the end time to the next interval boundary.
		snapEndTime(newStartTime, newEndTime, true);

		// The duplicate check uses the adjusted end, so two requests that snap to the same
		// boundary count as duplicates. The list is re-sorted with ValueComparator after each add.
		// The lock is reentrant, so the nested hasTimeWindow call does not block.
		synchronized(timeWindows) {
			// Do not add the time window if it is already present.
			if(hasTimeWindow(newStartTime, newEndTime) == true) {
				Object[] args = new Object[3];
				args[0] = name;
				args[1] = ModelSettings.formatTime(newStartTime, false);
				args[2] = ModelSettings.formatTime(newEndTime, false);
				ErrorProcessor.notifyError(
					10608, args,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else {
				TimeWindow tw = new TimeWindow(newStartTime, newEndTime);
				timeWindows.add(tw);
				Collections.sort(timeWindows, new ValueComparator());
				modified = true;
				added = true;
			}
		}

		return added;
	}

	/**
	 * For regular intervals, an end time that is not a whole number of intervals from the
	 * start is pushed one interval past the counted boundary. The caller's newEndTime object
	 * is changed in place. Example with a 15 minute interval and a count of 2: start plus 30
	 * minutes differs from the end, so the end becomes start plus 45 minutes. IR- E parts are
	 * left alone. The warning names the new end, or with reportNewEnd false the counted boundary.
	 */
	private void snapEndTime(HecTime newStartTime, HecTime newEndTime, boolean reportNewEnd) {
		String ePart = getTimeSeries().ePart();
		if(ePart.toLowerCase().startsWith("ir-") == false) {
			TimeWindow tw = new TimeWindow(newStartTime, newEndTime);
			int numberIntervals = tw.getNumberIntervals(getInterval());
			HecTime newTime = new HecTime(newStartTime);
			newTime.addMinutes(numberIntervals * getInterval());
			if(newTime.equalTo(newEndTime) == false) {
				HecTime snapped = new HecTime(newTime);
				snapped.addMinutes(getInterval());
				newEndTime.set(snapped);
				ErrorProcessor.notifyError(
					10611, new Object[] {getName(), ModelSettings.formatTime(reportNewEnd ? snapped : newTime, false)},
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}
	}

	/**
	 * Removes the specified time window from the list of time windows for this
	 * gage.
	 * Removing the time window marks the model as modified.
	 * @param startTime start time for the time window
	 * @param endTime end time for the time window
	 * @return zero if successful, negative values are errors
	 */
	public int removeTimeWindow(HecTime startTime, HecTime endTime) {
		// Zero is returned whether or not a window matched; only undefined times or an empty list
		// give -1. Matching compares ISO date and time values, and only the first match is
		// removed.
		if(startTime.isDefined() == false ||
			endTime.isDefined() == false)
		{
			ErrorProcessor.notifyError(
				10602, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		else if(timeWindows.size() < 1) {
			ErrorProcessor.notifyError(
				10603, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		synchronized(timeWindows) {
			int timeCount = timeWindows.size();
			for(int i = 0; i < timeCount; ++i) {
				TimeWindow tw = (TimeWindow) timeWindows.get(i);

				// Find the time window with the defined start and end times
				if(startTime.isoDate() == tw.getStartTime().isoDate() &&
					startTime.isoTime() == tw.getStartTime().isoTime() &&
					endTime.isoDate() == tw.getEndTime().isoDate() &&
					endTime.isoTime() == tw.getEndTime().isoTime()) {
					timeWindows.remove(i);
					modified = true;
					break;
				}
			}
		}

		return 0;
	}

	/**
	 * Replace the window with the specified starting time with the new
	 * start and end times.
	 * 
	 * @param startTime starting time of the window to replace
	 * @param endTime ending time of the window to replace
	 * @param newStartTime the new starting time
	 * @param newEndTime the new ending time
	 * 
	 * @return -6 if the window cannot be found, -4 if the start and end are 
	 * the same, zero if the window is changed successfully
	 */
	public int replaceTimeWindow(
		HecTime startTime, HecTime endTime, 
		HecTime newStartTime, HecTime newEndTime) {

		// Return codes: -1 undefined time, -2 new end before new start, -3 no windows, -4 new ends
		// equal the old ones, -6 no window with the old ends.
		if(	startTime.isDefined() == false || 
			endTime.isDefined() == false ||
			newStartTime.isDefined() == false || 
			newEndTime.isDefined() == false) {
			ErrorProcessor.notifyError(
				10602, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		else if(newEndTime.lessThan(newStartTime) == true) {
			ErrorProcessor.notifyError(
				10610, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -2;
		} 
		else if(timeWindows.size() < 1) {
			ErrorProcessor.notifyError(
				10603, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -3;
		} 
		else if(startTime.equalTo(newStartTime) && 
				endTime.equalTo(newEndTime)) {
			return -4;
		}

		// If the time window is not specified in irregular intervals
		// move the end time to the next interval boundary.
		// The same end snap as in addTimeWindow, but the warning names the counted boundary.
		snapEndTime(newStartTime, newEndTime, false);

		boolean changed = false;
		synchronized(timeWindows) {
			Iterator it = timeWindows.iterator();
			while(it.hasNext())
			{
				TimeWindow tw = (TimeWindow) it.next();

				// Find the time window with the defined start and end times
				if(tw.getStartTime().equalTo(startTime) &&
					tw.getEndTime().equalTo(endTime))
				{
					// Modify the endpoints of this time window
					tw.setStartTime(newStartTime);
					tw.setEndTime(newEndTime);
					modified = true;
					changed = true;
					break;
				}
			}
		}

		// Could not find an item with the same endpoints
		if(!changed) {
			TimeWindow tw = new TimeWindow(startTime, endTime);
			Object[] args = new Object[1];
			args[0] = tw.getLabel();
			ErrorProcessor.notifyError(
				10607, args,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

			return -6;
		}

		return 0;
	}

	/**
	 * Given a pretty name for a time window, find the time window with its
	 * matching pretty name, and then return it, if found.  Returns null
	 * otherwise.
	 * 
	 * @param prettyName The pretty name of the time window
	 * @return The time window with the pretty name, if it exists, null
	 *         otherwise.
	 */
	public TimeWindow findTimeWindowByName(String prettyName) {
		// An empty list warns and returns null. Names are compared with each window's toString,
		// ignoring case; no match also gives null.
		if(timeWindows.size() < 1) {
			ErrorProcessor.notifyError(
				10603, new Object[] {name},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		TimeWindow tw = null;

		synchronized(timeWindows) {
			int timeCount = timeWindows.size();
			for(int i = 0; i < timeCount; ++i) {
				TimeWindow twComp = (TimeWindow) timeWindows.get(i);
				
				if(prettyName.compareToIgnoreCase(twComp.toString()) == 0) {
					tw = twComp;
					break;
				}
			}
		}

		return tw;
	}

	/**
	 * Given a start and end time, find the time window with these start
	 * and end times, and then return it, if found.  Returns null
	 * otherwise.
	 * 
	 * @param startTime The start time of the time window
	 * @param endTime The end time of the time window
	 * @return The time window with the given times, if it exists, null
	 *         otherwise.
	 */
	public TimeWindow findTimeWindow(HecTime startTime, HecTime endTime) {
		// A gage with no time window yet (one just added) has none to find: its callers then add one.
		TimeWindow tw = null;
		synchronized(timeWindows) {
			int timeCount = timeWindows.size();
			for(int i = 0; i < timeCount; ++i) {
				TimeWindow twComp = (TimeWindow) timeWindows.get(i);
				if(twComp.getStartTime().equalTo(startTime) &&
					twComp.getEndTime().equalTo(endTime)) {
					tw = twComp;
					break;
				}
			}
		}

		return tw;
	}

	/**
	 * Checks if the time series gage DSS file and DSS path are valid to 
	 * perform computations.
	 * @return true if the time series gage DSS pathname and DSS file are valid
	 */
	public boolean hasValidDssData() {
		// Checks run in order: file name set, pathname set, file exists, then some stored pathname
		// matches the A, B, C, E and F parts with any D part. Every failure reports the same
		// error.
		boolean result = false;

		String dssFile = null;
		String pathname = null;
		if(getTimeSeries() != null) {
			dssFile = getTimeSeries().DSSFileName(false);
			pathname = getTimeSeries().pathname();
		}

		if(dssFile == null || dssFile.length() < 1) {
			result = false;
		}
		else if(pathname == null || pathname.length() < 1)
			result = false;

		// Check if the DSS file exists
		else if(HecDSSFileAccess.doesDSSFileExist(dssFile) == false)
			result = false;

		// Check the pathname
		else {
			String aPart = getTimeSeries().aPart();
			String bPart = getTimeSeries().bPart();
			String cPart = getTimeSeries().cPart();
			String ePart = getTimeSeries().ePart();
			String fPart = getTimeSeries().fPart();

			HecDSSUtilities dss = new HecDSSUtilities(); 
			dss.setDSSFileName(getTimeSeries().DSSFileName());
			String[] allPathnames = dss.getPathnameList(false);
			result = HmsUtil.matchesPathnamePattern(
				allPathnames, aPart, bPart, cPart, "", ePart, fPart);
		}

		// Notify the error destination that the DSS data is missing
		if(result == false) {
			ErrorProcessor.notifyError(
				10615, new Object[] {name, getGageType().toString()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return result;
	}

	/**
	 * Returns the value of the time series over the requested time window.
	 *
	 * @param runTime start date & time in HecTime format of data requested
	 * @param endTime end date & time in HecTime format of data requested
	 * @param targetUnits unit system of the returned value
	 * @param missingIndicator 0 to interpolate, 1 to average, 2 to transform
	 * according to the data type
	 * @param dval Data value stored in a doubleContainer object
	 * @return zero indicates the method failed, 1 indicates success.
	 */
	synchronized public int computeValue(
		HecTime runTime,
		HecTime endTime,
		int targetUnits, 
		int missingIndicator,
		doubleContainer dval) {
		int iResult = 0;

		//
		// Retrieve data from the time series gage
		//

		// Move one time step back to start at the previous interpolated value
		HecTime retrieveStart = new HecTime(runTime);
		// The read is padded by one recording interval on each side so the target ends have
		// neighbours to work from. Example: 60 minute data with a request from 12:00 to 13:00
		// reads 11:00 to 14:00.
		retrieveStart.subtractMinutes(getIntervalMinutes());

		// Extend to one time step beyond the request
		HecTime retrieveEnd = new HecTime(endTime);
		retrieveEnd.addMinutes(getIntervalMinutes());

		// Read the data
		TimeSeriesContainer readTs = new TimeSeriesContainer();
		int numberReadValues = readWindow(retrieveStart, retrieveEnd, readTs);

		// Change units just reflects what is in the record
		String dataType = getTimeSeries().type();
		if( dataType != null && dataType.length() > 0) {
			this.dataType = dataType;
		}

		// If the units of the data are different from the gage reset the gage
		// units and notify listeners of the change.
		String rUnits = getTimeSeries().units();
		// The gage units follow the record directly, without setUnits, so unitSystem and the
		// elevation units are not updated here.
		if(rUnits != null && rUnits.length() > 0) {
			if(units.compareToIgnoreCase(rUnits) != 0) {
				units = rUnits;
				notifyUnitSystemChanged(
					HecDataConversion.getUnitSystem(units));
			}
		}

		// Return an undefined value if the read operation failed. Note an empty
		// DSS record returns -1 for a successful read. 
		if(numberReadValues != -1 && numberReadValues <= 0) {
			// A failed read still returns 1, with dval set to -Float.MAX_VALUE widened to double
			// as the undefined value. Callers must test the value, not only the result. An empty
			// record (-1) goes on to the math below.
			iResult = 1;
			dval.value = -3.4028234663852886E38;
			return iResult;
		}

		//
		// Perform time series transformations using time series math procedures
		//
		try {
			// The time series from the file became the input
			TimeSeriesMath input = new TimeSeriesMath();
			input.setData(readTs);

			// Create target time window
			TimeSeriesContainer tsContainerIn = new TimeSeriesContainer();
			// The target holds just two times, runTime and endTime. values[1] is the value at
			// endTime.
			tsContainerIn.numberValues = 2;
			tsContainerIn.values = new double[2];
			tsContainerIn.times = new int[2];

			// Set start time of the target window
			HecTime hecInt = 
				new HecTime(runTime);
			hecInt.setTimeIncrement(1);
			tsContainerIn.times[0] = hecInt.value();

			// Set end time of the target window
			hecInt = new HecTime(endTime);
			hecInt.setTimeIncrement(1);
			tsContainerIn.times[1] = hecInt.value();

			// Translate the TimeSeriesContainer to HecMath
			TimeSeriesMath timeWindow = new TimeSeriesMath();
			timeWindow.setData(tsContainerIn);

			HecMath output = null;
			// values[1] is the value at endTime; successive differences put it at index 0.
			int index = 1;

			// Interpolate values
			if(missingIndicator == 0) {
				output =
					input.transformTimeSeries(
					timeWindow, "INT", true);
			}
			// Average values
			else if(missingIndicator == 1) {
				output =
					input.transformTimeSeries(
					timeWindow, "AVE", true);
			}
			// Transform according to the data type of the record
			else if(missingIndicator == 2) {
				// Only the four listed record types produce a value; any other type leaves the
				// result at 0. A missingIndicator outside 0 to 2 also returns 0.
				String type = readTs.type;
				if(type.compareTo("INST-CUM") == 0) {
					output =
						input.transformTimeSeries(
						timeWindow, "INT", true, 0.0);

					// Compute the successive differences
					if(output != null) {
						// The interpolated cumulative totals at both ends are differenced to give
						// the amount between them, and that amount is read from index 0.
						output = output.successiveDifferences();
						index = 0;
					}
				}
				else if(type.compareTo("PER-CUM") == 0) {
					output =
						input.transformTimeSeries(
						timeWindow, "ACC", 
						true, 0.0);
				}
				else if(type.compareTo("INST-VAL") == 0 || type.compareTo("PER-AVER") == 0) {
					output =
						input.transformTimeSeries(
						timeWindow, "ITG", true);
				}
			}
			if(output != null) {
				TimeSeriesContainer outputContainer =
					(TimeSeriesContainer) output.getData();
				HecDataConversion.convertUnits(
					outputContainer, targetUnits);
				dval.value = outputContainer.values[index];
				iResult = 1;
			}
		}
		catch(HecMathException e) {}

		// A HecMathException is swallowed, leaving the result at 0 and dval unchanged.
		return iResult;
	}

	/**
	 * Returns the values of the time series for the requested date range. 
	 *
	 * @param runTime date & time in HecTime format of data requested; moved
	 * back one interval for INST-CUM data
	 * @param endTime date and time in HecTime format of data requested
	 * @param interval time interval between each data value requested
	 * @param timeSeriesUnits units of the time series after this method
	 * @param missingValues 0 to interpolate, 1 to average, 2 to transform
	 * according to the data type
	 * @param dval Data value stored as a double value in double array container.
	 * The container is resized to contain the same number of elements as are 
	 * returned.
	 * @return zero indicates the method failed, numberReturned indicates the
	 * returned time series
	 */
	synchronized public int computeValues(
		HecTime runTime,
		HecTime endTime,
		int interval, 
		int timeSeriesUnits,
		int missingValues,
		doubleArrayContainer dval) {
		int returnedValues = 0;

		//
		// Retrieve data from the time series gage
		//

		// Move one time step back to start at the previous interpolated value
		HecTime retrieveStart = new HecTime(runTime);
		// Padding uses the larger of the requested interval and the recording interval so the read
		// covers a full step on either side. Example: hourly output from 15 minute data pads by 60
		// minutes.
		retrieveStart.subtractMinutes(Math.max(interval, getIntervalMinutes()));

		// Extend to one time step beyond the request
		HecTime retrieveEnd = new HecTime(endTime);
		retrieveEnd.addMinutes(Math.max(interval, getIntervalMinutes()));

		// Read the data
		TimeSeriesContainer readTs = new TimeSeriesContainer();
		int numberReadValues = readWindow(retrieveStart, retrieveEnd, readTs);

		// Change units just reflects what is in the record
		String dataType = getTimeSeries().type();
		if( dataType != null && dataType.length() > 0) {
			this.dataType = dataType;
		}

		// If the units of the data are different from the gage reset the gage
		// units and notify listeners of the change.
		String rUnits = getTimeSeries().units();
		if(rUnits != null && rUnits.length() > 0) {
			if(units.compareToIgnoreCase(rUnits) != 0) {
				int oldUnits = HecDataConversion.getUnitSystem(units);
				units = rUnits;
				int newUnits = HecDataConversion.getUnitSystem(units);

				// If the unit system changed make sure the user interface
				// gets updated.
				if(oldUnits != newUnits) {
					notifyUnitSystemChanged(newUnits);
				}
			}
		}

		// Return undefined values if the read operation failed. Note that
		// numberReadValues equals -1 if the record was empty.
		if(numberReadValues != -1 && numberReadValues <= 0) {
			// A failed read returns one undefined value per output time, both ends included.
			// Example: 12:00 to 18:00 at 60 minutes gives 6 intervals and 7 values.
			int nReturn = HecTime.computeNumberIntervals(
				runTime.value(), endTime.value(), interval);
			dval.resize(nReturn + 1);
			for(int i = 0; i < nReturn + 1; ++i) {
				dval.set(i, -3.4028234663852886E38);
			}

			return (nReturn + 1);
		}

		try {
			// Instantiate the time series math object and make it the input
			TimeSeriesMath input = new TimeSeriesMath();
			input.setData(readTs);

			// Create target time window
			TimeSeriesContainer tsContainerIn = new TimeSeriesContainer();

			// Add an additional interval value before the start time if instant
			// cumulative data type.
			if(readTs.type.compareTo("INST-CUM") == 0) {
				// The caller's runTime object is moved back one interval here, so reusing the same
				// object shifts every later call earlier. The extra leading point gives the
				// differencing below a starting total for the first step.
				runTime.subtractMinutes(interval);
			}

			// Fill in the time values
			int nValues = runTime.computeNumberIntervals(
				endTime, interval);
			// The target grid has nValues + 1 times, starting at runTime and stepping by interval.
			tsContainerIn.numberValues = nValues + 1;
			tsContainerIn.values = new double[nValues+1];
			tsContainerIn.times = new int[nValues+1];

			// Set start time of the target window
			HecTime hecInt = new HecTime(runTime);
			hecInt.setTimeIncrement(1);
			tsContainerIn.times[0] = hecInt.value();

			// Set end time of each subinterval
			HecTime windowTime = new HecTime(hecInt);
			for(int i1 = 1; i1 <= nValues; ++i1)
			{
				windowTime.addMinutes(interval);
				tsContainerIn.times[i1] = windowTime.value();
			}

			// Translate the TimeSeriesContainer to HecMath
			TimeSeriesMath timeWindow = new TimeSeriesMath();
			timeWindow.setData(tsContainerIn);

			HecMath output = null;

			// Interpolate values between dates.
			if(missingValues == 0) {
				output =
					input.transformTimeSeries(
					timeWindow, "INT", true);
			}

			// Average values over the time step.
			else if(missingValues == 1) {
				output =
					input.transformTimeSeries(
					timeWindow, "AVE", true);
			}

			//
			// Instantaneous cumulative values are interpolated and then
			// differenced, other values are accumulated.
			//
			else if(missingValues == 2) {
				if(readTs.type.compareTo("INST-CUM") == 0) {
					HecMath thisOutput =
						input.transformTimeSeries(
						timeWindow, "INT", true);

					// Compute the successive differences
					if(thisOutput != null) {
						output = thisOutput.successiveDifferences();
					}
				}
				else {
					output =
						input.transformTimeSeries(
						timeWindow, "ACC", true);
				}
			}

			//
			// If the time series was created sucessfully convert units to the
			// requested units and then copy the data to the container.
			//
			if(output != null) {
				TimeSeriesContainer outputContainer =
					(TimeSeriesContainer) output.getData();

				// Convert units to the requested units
				HecDataConversion.convertUnits(outputContainer, timeSeriesUnits);

				// Copy the requested records
				returnedValues = outputContainer.numberValues;
				// dval is resized to the output's own count, not to the target grid size.
				dval.resize(returnedValues);
				System.arraycopy(outputContainer.values, 0, 
					dval.array, 0, returnedValues);
			}
			return returnedValues;
		}
		catch(HecMathException e) {}

		// A HecMathException is swallowed and 0 returned. An unsupported missingValues code also
		// leaves output null and returns 0 above.
		return returnedValues;
	}

	/**
	 * Stores the container of doubles as the data values in a HEC-DSS file.
	 * Sets the start and end time for the time series and the number of values
	 * in the double array.  Assumes that the first value in the data array 
	 * occurs at the startTime and that DSS interval equals
	 * the spacing between values in the time series gage.  Adds or over writes 
	 * records in a HEC-DSS file.
	 *
	 * @param startTime starting date and time in HecTime format to be stored in DSS
	 * @param endTime end date and time in HecTime format to be stored in DSS
	 * @param interval record interval for the new data
	 * @param values container with data values to be stored in HEC-DSS
	 * @return negative values indicate errors, otherwise the result of the
	 * DSS write.
	 */
	public int storeValues(
		HecTime startTime, 
		HecTime endTime, 
		int interval,
		HecDoubleArray values) {
		int returnValue = 0;

		// Remote gages are never written. -1 is returned before any state is changed.
		if(localToProject == false)
			return -1;

		//
		// Set the start time, end time and interval for the time series gage
		//

		getTimeSeries().setStartTime(startTime);
		getTimeSeries().setEndTime(endTime);
		// Recompute is off, so existing data is not converted, but listeners still receive
		// intervalChanged when the interval differs.
		setInterval(interval, false);

		// Register the time window if it is not present.
		if(hasTimeWindow(startTime, endTime) == false)
		{
			// A window this gage does not yet list is registered through the time series manager
			// rather than added here.
			DataCache.getTimeSeriesManager().setTimeWindow(getName(), getGageType(), 
				startTime, endTime);
		}

		// Set the default pathname and the E part for the interval
		setDefaultPathname(false);
		// The pathname is rebuilt from the defaults before the E part is set, so any custom part
		// of a local gage's pathname is replaced by the default one.
		setPathnameParts(
			"E=" + HecTimeSeriesBase.getEPartFromInterval(interval), false);

		//
		// Report missing values.
		//
		// For incremental precipitation, a single missing value gets no note when it is the
		// first element. More than one missing value always gets a note. Other types get a
		// note for any missing value.
		int missing = values.numberMissingElements();
		if(precipType.equals(PrecipType.INCREMENTAL) ? (missing > 1 ||
			(missing == 1 && values.element(0).isDefined())) : missing > 0) {
			ErrorProcessor.notifyError(
				10604, new Object[] {Integer.toString(missing), name},
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}

		// Check the current data to see if it has been changed
		HecDoubleArray oldValues = new HecDoubleArray();
		// The data already in this window decide whether listeners are told. Precision is aligned
		// first so both arrays compare at the same precision. A read result of -2 counts as
		// changed only if the new data has some valid value; any other failure always counts as
		// changed.
		int nResult = getTimeSeries().read(oldValues);
		oldValues.setPrecision(values.precision());
		boolean changed = false;
		if(nResult >= -1) {
			if(oldValues.numberValidElements() != 
				values.numberValidElements() ||
				getTimeSeries().units().compareTo(units) != 0) {
				changed = true;
			}
			else {
				for(int i = 0; i < values.numberElements(); ++i) {
					if(oldValues.value(i) != values.value(i)) {
						changed = true;
						break;
					}
				}
			}
		}
		else if(nResult == -2) {
			if(values.numberMissingElements() < values.numberElements()) {
				changed = true;
			}
		}
		else
			changed = true;

		// Set the data type from the C part.
		updateDataType();

		// Store the data in the DSS file
		getTimeSeries().setUnits(units);
		// updateDataType ran just before, so the written record type matches the C part.
		getTimeSeries().setStoreDoubles(true);
		returnValue = getTimeSeries().write(
			values.getDoubleArray(), values.numberElements(), true);

		// If the units are not set use the DSS units value.
		if(units.length() < 1) {
			// Empty gage units take whatever units the series holds after the write.
			units = getTimeSeries().units();
		}

		// If the data is changed notify the listeners 
		if(changed) {
			notifyDataChanged();
		}

		return returnValue;
	}

	/**
	 * Prints properties of the gage to an output writer.
	 * @param writer output writer
	 */
	public void printSummary(PrintWriter writer) {

		// Printing counts as saving, so modified is cleared at the end. An undefined lastModified
		// is set to now first, so the dates are always printed.
		writer.println("Gage: " + name);
		if (description.length() > 0) {
			writer.println("     Description: " + description);
		}

		// Print last modified fields only if defined
		if (!lastModified.isDefined()) {
			updateModifiedTime();
		}
		if (lastModified.isDefined()) {
			HecTime standardTime = HmsUtil.toStandardTime(lastModified);
			writer.println("     Last Modified Date: " + 
				standardTime.date());
			writer.println("     Last Modified Time: " + 
				standardTime.time());
		}

		// Print unit system currently in use
		if (getUnitSystemId() == 1) {
			writer.println("     Units System: English");
		}
		else if (getUnitSystemId() == 2) {
			writer.println("     Units System: SI");
		}

		// Latitude and Longitude
		if (getLatitude().isDefined() == true) {
			writer.println(
				"     Latitude Degrees:  " + getLatitude().getDegrees());
		}
		if (getLongitude().isDefined() == true) {
			writer.println(
				"     Longitude Degrees: " + getLongitude().getDegrees());
		}

		// Gage specific properties
		if(elevation.isDefined()) {
			if(elevation.getUnitSystem() == 1) {
				writer.println("     Elevation Units: Feet");
			}
			else {
				writer.println("     Elevation Units: Meters");
			}
			writer.println(
				"     Elevation: " + elevation.formatValue(3));
		}

		writer.println(
			"     Gage Type: " + this.gageType.toString());

		// Print precipitation type
		if(gageType.equals(SeriesCategory.PRECIPITATION)) {
			if(precipType.equals(PrecipType.INCREMENTAL)) {
				writer.println(
					"     Precipitation Type: Incremental");
			}
			else if(precipType.equals(PrecipType.UNSPECIFIED)) {
				writer.println(
					"     Precipitation Type: Cumulative");
			}
		}

		// Gage data units and data type
		writer.println("     Units: " + units);

		// HEC data type and data units
		if(dataType != null && dataType.length() > 0) {
			writer.println("     Data Type: " + dataType);
		}

		// Local to project object?
		if(localToProject) {
			writer.println("     Local to Project: YES");
		}
		else {
			writer.println("     Local to Project: NO");
		}

		// Print time windows
		int numberTimeWindows = timeWindows.size();
		for(int i = 0; i < numberTimeWindows; ++i) {
			TimeWindow tw = (TimeWindow) timeWindows.get(i);
			writer.println(
				"     Start Time: " + tw.getStartTime().toString());
			writer.println(
				"     End Time: " + tw.getEndTime().toString());
		}

		// Print DSS File and Pathname
		if(getTimeSeries() != null) {
			String dssName = getTimeSeries().DSSFileName(false);
			writer.println("     DSS File: " + 
				HmsUtil.stripBaseDirectory(dssName));
			writer.println("     Pathname: " + getTimeSeries().pathname());
		}

		// End of gage data
		writer.println("End:");
		writer.println();

		// Gage has been saved.
		modified = false;
	}

	/**
	 * Parses a list of properties using an the standard parser.
	 * Properties is a list of attributes that may appear in a 
	 * time series gage file.
	 * @param properties list of gage properties
	 * @param projectPath the absolute file path to the project file. The
	 * path is used to resolve the destination for DSS files.
	 * @param renameMap map of DSS file names to replacement DSS file names
	 */
	public void importProperties(List properties, String projectPath,
		HashMap renameMap) {

		// Do not notify listeners
		notifyEnabled = false;

		// Listeners are still called while notifyEnabled is false; the flag only stops the
		// modified time from being stamped. Property order matters here. LocalToProject must come
		// before DssFile for the file choice to follow it, and each EndTime closes a window with
		// the latest StartTime read before it.
		boolean foundUnits = false;
		boolean foundTimeWindow = false;
		boolean foundDate = false;
		boolean fileChanged = false;

		// Keep track of time windows
		HecTime windowStart = new HecTime();
		HecTime windowEnd = new HecTime();
		HecTime modifiedTime = new HecTime(0);

		// Loop through list of properties 
		ParameterEntry pe = null;
		int listSize = properties.size();
		for(int i = 0; i < listSize; ++i) {
			// Get the next property and check if it has been used
			pe = (ParameterEntry) properties.get(i);
			if(pe.processed == true) {
				continue;
			}

			// Basic attributes shared with basin elements
			if(pe.key.equalsIgnoreCase("Description")) {
				setDescription(pe.value);
				pe.processed = true;
			}
			else if(pe.key.equalsIgnoreCase("LastModifiedDate")) {
				modifiedTime.setDate(pe.value);
				foundDate = true;
				pe.processed = true;
			}
			else if(pe.key.equalsIgnoreCase("LastModifiedTime")) {
				modifiedTime.setTime(pe.value);
				foundDate = true;
				pe.processed = true;
			}
			else if(pe.key.equalsIgnoreCase("UnitsSystem")) {
				if(pe.value.equalsIgnoreCase("English")) {
					setUnitSystem(1);
				}
				else if(pe.value.equalsIgnoreCase("SI")||
					pe.value.equalsIgnoreCase("Metric")) {
					setUnitSystem(2);
				}

				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("Latitude") == 0) {
				// Long.parseLong and Double.valueOf throw NumberFormatException on text that does
				// not parse, and nothing here catches it.
				long numberTenths = Long.parseLong(pe.value);
				getLatitude().setValue(numberTenths);
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("LatitudeDegrees") == 0) {
				Double latitudeDegrees = Double.valueOf(pe.value);
				getLatitude().setDegrees(latitudeDegrees.doubleValue());
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("Longitude") == 0) {
				long numberTenths = Long.parseLong(pe.value);
				getLongitude().setValue(numberTenths);
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("LongitudeDegrees") == 0) {
				Double longitudeDegrees = Double.valueOf(pe.value);
				getLongitude().setDegrees(longitudeDegrees.doubleValue());
				pe.processed = true;
			}
			else if(pe.key.equalsIgnoreCase("ElevationUnits")) {
				if(pe.value.equalsIgnoreCase("Feet")) {
					elevation.setUnitSystem(1);
				}
				else if(pe.value.equalsIgnoreCase("Meters")) {
					elevation.setUnitSystem(2);
				}
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("Elevation") == 0) {
				ParamValue pv = new ParamValue();
				pv.setParseMode(3);
				pv.parseValue(pe.value);
				setElevationValue(pv.getHecValue());
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("LocalToProject") == 0) {
				setLocalFromText(pe.value);
				pe.processed = true;
			}

			// Properties unique to time series gage objects
			else if(pe.key.compareToIgnoreCase("DssFile") == 0) {
				// For a local gage the stored value is ignored and the default project DSS file is
				// used. Whether LocalToProject was already read therefore decides which branch
				// runs.
				if(isLocal()) {
					setDefaultDssFile(true, false);
				}
				else if(pe.value.length() > 0) {
					String newDssName = "";
					String remoteDssFile = "";

					//
					// Change file name to an absolute path
					//
					remoteDssFile = (String) renameMap.get(pe.value);
					if(remoteDssFile != null) {
						remoteDssFile = 
							HmsUtil.resolvePath(projectPath, remoteDssFile);
						newDssName = remoteDssFile;
						fileChanged = true;
					}
					else {
						newDssName =
							HmsUtil.resolvePath(projectPath, pe.value);
					}

					//
					// Change file name to reflect local data storage if necessary
					//
					newDssName = resolveDssFile(newDssName);
					setDssFile(newDssName, true, false);
				}
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("DssPath") == 0) {
				setPathnameParts(pe.value, false);
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("Pathname") == 0) {
				setPathname(pe.value, false);
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("PrecipitationType") == 0) {
				setPrecipitationType(pe.value, false);
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("Units") == 0) {
				setUnits(pe.value, false);
				foundUnits = true;
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("DataType") == 0) {
				// The literal text "null" leaves the data type as it is.
				if(pe.value.compareTo("null") != 0) {
					setDataType(pe.value);
				}
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("StartTime") == 0) {
				// A fresh HecTime for each StartTime means a later StartTime never alters an
				// object already passed to addTimeWindow.
				windowStart = new HecTime();
				windowStart.set(pe.value);
				pe.processed = true;
			}
			else if(pe.key.compareToIgnoreCase("EndTime") == 0) {
				// addTimeWindow may move this end time to an interval boundary before storing the
				// window.
				HecTime endTime = new HecTime();
				endTime.set(pe.value);
				addTimeWindow(windowStart, endTime);
				foundTimeWindow = true;
				pe.processed = true;
			}
		}

		//
		// If the gage has no time window then it should use the run time 
		// window(s) of control models. The runs are read from file and 
		// the time windows are added one by one.
		//
		if(!foundTimeWindow) {
			// Each run's control model is read from its own file. A NullPointerException for one
			// run is swallowed, so that run adds no window and the remaining runs are still read.
			List runList = DataCache.getModel().getControlEntries();
			if(runList.size() > 0) {
				for(Iterator i = runList.iterator(); i.hasNext();) {
					ModelEntry me = (ModelEntry) i.next();
					String runPathname =  
						HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), 
						me.getFileName());
					ControlModel cm =
						ControlModel.load(runPathname);

					try {
						if(cm.getStartTime().isDefined() == true) {
							if(cm.getEndTime().isDefined() == true) {
								addTimeWindow(cm.getStartTime(), cm.getEndTime()); 
							}
						}
						cm.dispose();
					}
					catch(NullPointerException npe) {}
				}
			}
		}

		// Without a saved date lastModified is left undefined; printSummary then stamps the
		// current time before writing it.
		if(foundDate) {
			lastModified.set(HmsUtil.toLocalTime(modifiedTime));
		}
		else {
			lastModified.setUndefined();
		}

		// The defaults depend on gage type and unit system, so a UnitsSystem property read above
		// already affects which units are chosen.
		if(!foundUnits) {
			setDefaultUnits();
		}

		//
		// Mark the gage as modified if the DSS file name needed resolution.
		//
		if(fileChanged) {
			modified = true;
		}
		else {
			// Every setter above marked the gage modified. This resets it, so a plain import
			// leaves the gage unmodified unless a renamed DSS file from renameMap was applied.
			modified = false;
		}

		// Notify listeners again
		notifyEnabled = true;
	}

	/**
	 * Delete all records in the current gage that match the input
	 * E part string.
	 * @param ePart DSS recording interval formatted
	 */
	protected void deleteRecords(String ePart) {
		deleteRecords(getTimeSeries().cPart(), ePart);
	}

	/** Deletes the records with the C and E parts, and the A, B and F parts of the pathname. */
	private void deleteRecords(String cPart, String ePart) {
		// An empty D part matches every block of the series, so all records with this E part are
		// deleted. The other parts come from the current pathname.
		String aPart = getTimeSeries().aPart();
		String bPart = getTimeSeries().bPart();
		String dPart = "";
		String fPart = getTimeSeries().fPart();

		Vector savedRecords = new Vector();
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(getTimeSeries().DSSFileName());
		dss.searchDSSPaths(aPart, bPart, cPart, dPart, ePart, fPart, savedRecords);
		dss.delete(savedRecords);
	}

	/**
	 * Renames all records matching the current pathname, replacing the
	 * B part with the new B part.
	 * @param oldBPart not used
	 * @param newBPart new B part of the records
	 */
	protected void renameRecords(String oldBPart, String newBPart) {
		// Each record keeps its own D part. All other parts come from the current pathname, with B
		// replaced by newBPart; oldBPart is not read.
		String aPart = getTimeSeries().aPart();
		String bPart = getTimeSeries().bPart();
		String cPart = getTimeSeries().cPart();
		String dPart = "";
		String ePart = getTimeSeries().ePart();
		String fPart = getTimeSeries().fPart();

		// Get list of data set names from HEC-DSS
		Vector savedRecords = new Vector();
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(getTimeSeries().DSSFileName());
		dss.searchDSSPaths(aPart, bPart, cPart, dPart, ePart, fPart, savedRecords);

		// Create a list of new DSS records
		Vector newRecords = new Vector();
		for(Enumeration e = savedRecords.elements(); e.hasMoreElements(); ) {
			String recordName = (String) e.nextElement();
			Vector pathParts = DSSPathname.parseDssPath(recordName);
			String newName = ("/" + aPart + "/" + newBPart + "/" +
				cPart + "/").concat((String) pathParts.get(3) + "/" +
				ePart + "/" + fPart + "/");
			newRecords.add(newName);
		}

		// Rename the old records to the new records
		dss.renameRecords(savedRecords, newRecords);
	}

	/**
	 * Convert time series from incremental to cumulative precipitation,
	 * or cumulative to incremental precipitation
	 * @param oldType type of precipitation in the current data set
	 * @param newType type of precipitation after the transformation is applied
	 */
	protected void convertPrecipType(
		PrecipType oldType, PrecipType newType) {

		// No action for remote time series
		if(isRemote())
			return;

		// Only precipitation gages with a known old type are converted
		if(gageType.equals(SeriesCategory.PRECIPITATION) == false) {
			return;
		}
		else if(oldType.equals(PrecipType.CUMULATIVE))
			return;

		// Perform the transformation for each time window in the series
		TimeSeriesContainer tsIn = new TimeSeriesContainer();
		// An old type still at CUMULATIVE is unresolved, so nothing is converted. Each window is
		// read and written back under the new C part, type and parameter. A window whose read
		// leaves times or values null is not written. Afterwards every record with the old C part
		// is deleted, whatever its D part.
		int numberTimes = timeWindows.size();
		for(int i = 0; i < numberTimes; ++i) {
			// Read all data from the current gage
			TimeWindow tw = (TimeWindow) timeWindows.get(i);
			readWindow(tw.getStartTime(), tw.getEndTime(), tsIn);

			// Copy data values back to the same DSS file as cumulative
			// precipitation.
			if(newType.equals(PrecipType.UNSPECIFIED)) {
				tsIn.type = "INST-CUM";
				tsIn.parameter = "PRECIP-CUM";

				// Set DSS C Part
				DSSPathname dssPath = 
					new DSSPathname(getTimeSeries().pathname());
				dssPath.setCPart(ModelSettings.cumulativePrecipCPart());
				tsIn.fullName = dssPath.pathname();
			}

			// Copy gage data back to the same DSS file as incremental
			// precipitation.
			else if(newType.equals(PrecipType.INCREMENTAL)) {
				tsIn.type = "PER-CUM";
				tsIn.parameter = "PRECIP-INC";

				// Set DSS C Part
				DSSPathname dssPath = 
					new DSSPathname(getTimeSeries().pathname());
				dssPath.setCPart(ModelSettings.incrementalPrecipCPart());
				tsIn.fullName = dssPath.pathname();
			}

			// Write values to the time window if they exist
			if(tsIn.times != null && tsIn.values != null) {
				getTimeSeries().write(tsIn);
			}
		}

		// Delete old type records
		String cPart = ModelSettings.cumulativePrecipCPart();
		if(oldType.equals(PrecipType.INCREMENTAL)) {
			cPart = ModelSettings.incrementalPrecipCPart();
		}
		deleteRecords(cPart, getTimeSeries().ePart());
	}

	/**
	 * Rewrites the stored time series of every time window with the
	 * new units.
	 *
	 * @param newUnits target units of the time series
	 */
	protected void changeUnits(String newUnits) {

		// Nothing to change if this is a remote data source
		if(isRemote()) {
			return;
		}

		// Loop through each time window and update the data
		TimeSeriesContainer tsIn = new TimeSeriesContainer();
		// Each window is read and written back carrying the new units, and the series buffer is
		// cleared at the end.
		int numberTimes = timeWindows.size();
		for(int i = 0; i < numberTimes; ++i) {

			// Read all data from this time window
			TimeWindow tw = (TimeWindow) timeWindows.get(i);
			readWindow(tw.getStartTime(), tw.getEndTime(), tsIn);
			tsIn.units = newUnits;
			getTimeSeries().write(tsIn);
		}

		// Clear all time series values.
		getTimeSeries().clear();
	}

	/**
	 * For any gage that has time windows recompute the time series gage data
	 * for the new interval.
	 *
	 * @param oldInterval interval of the old stored time series
	 * @param newInterval interval of the new time series
	 */
	protected void changeInterval(int oldInterval, int newInterval) {

		// No action for remote time series
		if(isRemote())
			return;

		// Do nothing if there is nothing to change
		if(oldInterval == newInterval) {
			return;
		}

		// Copy the old data to the new interval
		TimeSeriesContainer tsIn = new TimeSeriesContainer();
		// Old values are written at the new interval. A window whose values now reach past its end
		// is then extended, and the manager is told. Example: 96 values at a new 30 minute
		// interval put the end 2880 minutes after the start. Records under the old E part are
		// deleted at the end.
		int numberTimes = timeWindows.size();
		for(int i = 0; i < numberTimes; ++i) {

			// Read all data from the current gage
			TimeWindow tw = (TimeWindow) timeWindows.get(i);
			getTimeSeries().setStartTime(tw.getStartTime());
			getTimeSeries().setEndTime(tw.getEndTime());
			getTimeSeries().setInterval(oldInterval);
			getTimeSeries().resetArrayTime();
			getTimeSeries().read(tsIn, false);

			// Save the old records using the new interval, with the type of the C part as
			// storeValues gives it
			getTimeSeries().setInterval(newInterval);
			updateDataType();
			getTimeSeries().setStoreDoubles(true);
			getTimeSeries().write(tsIn.values, tsIn.numberValues, true);

			// oldNewTimeWindow is the window's own start object, so it is passed as both the old
			// and the new start.
			HecTime oldNewTimeWindow = tw.getStartTime();
			HecTime oldEndTimeWindow = new HecTime(tw.getEndTime());
			HecTime newEndTime = new HecTime(tw.getStartTime());
			newEndTime.addMinutes(newInterval*tsIn.numberValues);
			if(newEndTime.greaterThan(tw.getEndTime())) {
				tw.setEndTime(newEndTime);

				// Notify that the time window end time is changing.
				DataCache.getTimeSeriesManager().fireTimeWindowsChanged(this,
					oldNewTimeWindow, oldEndTimeWindow,
					oldNewTimeWindow, newEndTime);
			}
		}

		// Clear all time series values.
		getTimeSeries().clear();

		// Remove the old data set.
		deleteRecords(HecTimeSeriesBase.getEPartFromInterval(oldInterval));
			
	}

	/**
	 * Reads the records of the series from start to end into the container.
	 * @return the number of values read
	 */
	private int readWindow(HecTime start, HecTime end, TimeSeriesContainer tsc) {
		getTimeSeries().setStartTime(start);
		getTimeSeries().setEndTime(end);
		getTimeSeries().resetArrayTime();
		return getTimeSeries().read(tsc, false);
	}

	/**
	 * Check to see if a DSS file exists. Return the new path for the
	 * DSS file if it must be set to local data.
	 * @param dssFileName the desired DSS file
	 * @return the new DSS file name
	 */
	private String resolveDssFile(String dssFileName) {
		// Only a local gage whose file is missing is redirected, to the bare default name. The
		// setDssFile call in importProperties passes convertPaths, so that name is then resolved
		// against the project directory.
		File dssFile = null;

		String result = dssFileName;

		// If the file does not exist reset the DSS file name to local values
		if(localToProject) {
			dssFile = new File(dssFileName);
			if(dssFile.exists() == false) {
				result = 
					HmsUtil.makeSafeFileName(DataCache.getModel().getName(),
					".dss");
				Object[] args = new Object[3];
				args[0] = this.name;
				args[1] = dssFileName;
				args[2] = result;
				ErrorProcessor.notifyError(
					10612, args,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}

		return result;
	}

	/**
	 * Returns interval in minutes, with fixed values for irregularly spaced
	 * data whose DSS E Part has the format 'IR-MONTH', 'IR-YEAR', etc. 
	 * @return interval in minutes 
	 */
	private int getIntervalMinutes() {
		// The listed irregular E parts use fixed minute values. Any other E part, including other
		// IR- forms, uses the series interval, which computeValue then uses for padding.
		String ePart = getTimeSeries().ePart().toUpperCase();

		int timeMinutes = 0;
		if(ePart.equals("IR-MONTH")) {
			timeMinutes = 1440;
		}
		else if(ePart.equals("IR-YEAR")) {
			timeMinutes = 14400;
		}
		else if(ePart.equals("IR-DECADE")) {
			timeMinutes = 44640;
		}
		else if(ePart.equals("IR-CENTURY")) {
			timeMinutes = 525600;
		}
		else {
			timeMinutes = getTimeSeries().interval();
		}

		return timeMinutes;
	}

	/**
	 * Tests if another DSS time series is equal.  Two series are equal if
	 * their names and gage types match.
	 * @param other object to compare with
	 * @return true if the object matches this one
	 */
	@Override
	public boolean equals(Object other) {
		// Names must be equal under the model collator and gage types must match, so gages of
		// different types may share a name.
		if(other == null)
			return false;

		if(other instanceof Gage) {
			Gage otherSeries = (Gage) other;
			if(ModelSettings.getCollator().equals(name, otherSeries.getName()) == false)
				return false;
			else if(gageType.equals(otherSeries.getGageType()) == false)
				return false;
			else
				return true; 
		}
		else
			return super.equals(other);
	}

	/**
	 * Compares two time series objects by name.
	 * @param o1 object to compare
	 * @return negative number if this element comes before the input object,
	 * zero if they are the same, positive numbers if this element comes after
	 * the input object
	 */
	@Override
	public int compareTo(Object o1) {
		// Ordering uses the name alone, so two gages of different types with the same name compare
		// as 0. An argument that is not a Gage throws ClassCastException.
		Gage timeSeries = (Gage) o1;
		String s1 = getName();
		String s2 = timeSeries.getName();
		int result =  ModelSettings.getCollator().compare(s1, s2);
		return result;
	}


	/**
	 * Adds a listener to this time series object.
	 * @param eo element listener 
	 */
	public void addListener(ElementObserver eo) {
		// Duplicates are not checked, so a listener added twice is called twice.
		synchronized(listeners) {
			listeners.add(eo);
		}
	}

	/**
	 * Removes a listener from this time series object.
	 * @param eo element listener 
	 */
	public void removeListener(ElementObserver eo) {
		synchronized(listeners) {
			listeners.remove(eo);
		}
	}

	/**
	 * Marks the gage modified (and, while notifyEnabled, stamps the time) and returns a copy of the
	 * listeners, taken under the lock and called outside it, so a listener may add or remove
	 * listeners from inside its callback. notifyEnabled only stops the time stamp; listeners are
	 * called either way.
	 */
	private List changed() {
		modified = true;
		if(notifyEnabled) {
			updateModifiedTime();
		}
		return HmsUtil.copyOf(listeners);
	}

	/**
	 * Fire an event indicating the DSS file name has changed. 
	 * @param newDssFile DSS file name associated with this time 
	 * series gage
	 */
	private void notifyFileChanged(String newDssFile) {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onElementAdded(newDssFile));
		notifyDataObservers(null);
	}

	/**
	 * Fire an event indicating the DSS pathname has changed. 
	 * @param newPathname  pathname associated with this time series gage
	 */
	private void notifyPathnameChanged(String newPathname) {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onPathChanged(newPathname));
		notifyDataObservers(newPathname);
	}

	/**
	 * Fire an event indicating the DSS file and DSS path names have changed. 
	 * @param newDssFile DSS file name associated with this time series gage
	 * @param newPathname DSS pathname associated with this time series gage
	 */
	private void notifyRecordsRenamed(String newDssFile, String newPathname) {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onElementRenamed(newDssFile, newPathname));
	}

	/**
	 * Fire an event indicating data has changed or been added. 
	 */
	private void notifyDataChanged() {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onRefresh());
	}

	/**
	 * Fire an event indicating the interval has changed. 
	 * @param newInterval new interval in minutes
	 */
	private void notifyIntervalChanged(int newInterval) {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onIntervalChanged(newInterval));
	}

	/**
	 * Fire an event indicating the precipitation type has changed. 
	 */
	private void notifyPrecipTypeChanged() {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onDataChanged(precipType));
	}

	/**
	 * Fire an event indicating local to project status.
	 */
	private void notifyLocalChanged() {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onFlagChanged(localToProject));
	}

	/**
	 * Fire an event indicating a change in unit system units.
	 * @param newUnitSystem new unit system for this gage.
	 */
	private void notifyUnitSystemChanged(int newUnitSystem) {
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onCountChanged(newUnitSystem));
	}

	/**
	 * @see 
	 * hms.model.data.Source#fireChanged()
	 */
	@Override
	public void fireChanged() {
		// Elevation edits reach listeners through this method, as locationChanged carrying the
		// current latitude and longitude.
		HmsUtil.notifyEach(changed(), (ElementObserver o) -> o.onRangeChanged(latitude, longitude));
		notifyDataObservers(null);
	}

	/** Same as setDssFile. */
	public int setDssFileName(String newDssFile, boolean convertPaths, boolean recompute) {
		return setDssFile(newDssFile, convertPaths, recompute);
	}

	/** Same as setPathname. */
	public int setPathname2(String newPath, boolean recompute) {
		return setPathname(newPath, recompute);
	}

	public String getDssPathname() {
		return getPathname();
	}

	public DSSPathname getDssPath() {
		return new DSSPathname(getPathname());
	}

	public SeriesCategory getCategory() {
		return getGageType();
	}

	/** A gage whose records live in a file outside the project. */
	public boolean isExternal() {
		return isRemote();
	}

	/**
	 * True when the gage's records are read from a DSS file that exists; a gage entered by hand
	 * (local to the project) keeps its records in the project's own DSS file instead.
	 */
	public boolean isDssStored() {
		String file = getDssFileName();
		return isRemote() && file != null && file.length() > 0 && new File(file).exists();
	}

	/** Points a gage without stored records at the project's own DSS file. */
	public void store(boolean makeAbsolute, boolean recompute) {
		setDefaultDssFile(makeAbsolute, recompute);
	}

	/** Number of problems that stop a compute with this gage; 0 when ready. */
	public int checkParameters() {
		return validate();
	}

	public int getErrorCode() {
		return validate();
	}

	/** Start of the series read from the gage. */
	public HecTime getStartTime() {
		return getTimeSeries().getStartTime();
	}

	public HecTime getTimestamp() {
		return getStartTime();
	}

	public int clearTimeWindow(HecTime startTime, HecTime endTime) {
		return removeTimeWindow(startTime, endTime);
	}

	public boolean setTimeWindow(HecTime startTime, HecTime endTime) {
		return addTimeWindow(startTime, endTime);
	}

	public int setTimeWindows(HecTime startTime, HecTime endTime, HecTime newStartTime, HecTime newEndTime) {
		return replaceTimeWindow(startTime, endTime, newStartTime, newEndTime);
	}

	// ---- The gage as a data record (DssRecord) ----

	/** Tells the DataObservers of a change; a new pathname is passed on when it changed. */
	private void notifyDataObservers(String newPathname) {
		ArrayList copy = HmsUtil.copyOf(dataObservers);
		for(Iterator i = copy.iterator(); i.hasNext();) {
			DataObserver o = (DataObserver) i.next();
			if(newPathname != null) o.onPathChanged(newPathname);
			else o.onChanged();
		}
	}

	public void addListener(DataObserver o) {
		synchronized(dataObservers) {
			dataObservers.add(o);
		}
	}

	public void removeListener(DataObserver o) {
		synchronized(dataObservers) {
			dataObservers.remove(o);
		}
	}

	/** A gage holds a time series, so it has no paired data type. */
	public PairedDataType getPairedData() {
		return null;
	}

	/** Drops the values read, so they are read again when next used. */
	public void reset() {
		getTimeSeries().reset();
	}

	public void close() {
		reset();
	}

	public String getBaseName() {
		return name;
	}

	public String getFilePart() {
		return getTimeSeries().fPart();
	}

	public String pathname() {
		return getPathname();
	}

	public String getPathLabel() {
		return name + " (" + gageType + ")";
	}

	public HecTime getTime() {
		return lastModified;
	}

	public void setModified(boolean flag) {
		modified = flag;
	}

	public void setFileName(String dssFile) {
		setDssFile(dssFile, false, false);
	}

	public int localUnitSystem() {
		return getUnitSystemId();
	}

	public boolean isDefined() {
		return getTimeSeries().isDefined();
	}

	/** The gage names a data file that holds its records. */
	public boolean isComplete() {
		return isDssStored();
	}

	/** With loadValues, the values are read again from the data file when next used. */
	public void setFlags(boolean loadValues, boolean isFile) {
		if(loadValues) reset();
	}

	/** Reads the gage's records from dssFile and takes their units. Returns the values read, or -1. */
	public int readRecord(String dssFile, boolean metaOnly) {
		HmsTimeSeries series = new HmsTimeSeries(getTimeSeries());
		series.setDSSFileName(dssFile);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int status = series.read(tsc, false);
		if(status < 0 || tsc.numberValues < 1) return -1;
		if(tsc.units != null) setUnits(tsc.units, false);
		return tsc.numberValues;
	}

	public int writeRecord(String dssFile, boolean compress, boolean shift) {
		return writeRecordWithUnits(dssFile, compress, getUnits(), shift);
	}

	/** Copies the gage's records into dssFile under its pathname. Returns 0, or -1 when it cannot. */
	public int writeRecordWithUnits(String dssFile, boolean compress, String units, boolean shift) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if(getTimeSeries().read(tsc, false) < 0 || tsc.numberValues < 1) return -1;
		tsc.units = units;
		HmsTimeSeries target = new HmsTimeSeries(getTimeSeries());
		target.setDSSFileName(dssFile);
		return target.write(tsc) < 0 ? -1 : 0;
	}

	/** Adds the gage's pathname to the list when its records are in the given file. */
	public int collectRecords(List records, String dssFileName, HashMap renamed) {
		if(dssFileName == null || !dssFileName.equalsIgnoreCase(getDssFileName())) return 0;
		records.add(getPathname());
		return 1;
	}

	public void printRecord(PrintWriter out) {
		printSummary(out);
	}
}
