package hms;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.Gage2;
import hms.model.data.GageManager;
import hms.model.data.ParameterType2;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DataStore;
import hms.model.optimization.Run;
import hms.model.precip.BasinModel;
import hms.model.precip.DataSource;
import hms.model.precip.PrecipitationGage;
import hms.model.precip.StormType;
import hms.util.HmsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 This class contains the calls which CWMS products need to use
 HEC-HMS as an incorporated calculational engine.

 */
public class CwmsPlugin 
{
	/**
	 * m_manager is created once by the constructor and used until close(). m_project is null
	 * whenever no project is open. Every project call checks it first and then returns -1, null,
	 * 0.0 or the undefined label.
	 */
	private ProjectManager m_manager;
	private ModelManager m_project;

// --------------------------------------------------------------
// Constructs this.
// --------------------------------------------------------------
public CwmsPlugin () 
{
	// The manager has to exist before any other call, because close() and openProject use it
	// without a null check.
	initialize();
}

// --------------------------------------------------------------
// Closes the DSS files and performs clean up operations.
// --------------------------------------------------------------
public void close() 
{
	m_manager.close();
}

// --------------------------------------------------------------
// Opens the given project.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int openProject (String projectName, String dssFilename) 
{
	int rv = 0;
	String projectDescription = "";
	HashMap attributes = new HashMap();

	// The description is always empty and the attribute map always new and empty. A null result
	// means the open failed and leaves m_project null, so later calls report -1.
	m_project = m_manager.openProject (projectName, dssFilename,
		projectDescription, attributes);

	// Check for a problem
	if (m_project == null) rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Runs the current project.
// Returns -1 if there is no open project.
// --------------------------------------------------------------
public int saveProject () 
{
	int rv = 0;
	// Despite its name, this runs every run of the project and returns the result of runAll
	// unchanged.
	if (m_project != null) rv = m_project.runAll();
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Closes the current project.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int closeProject () 
{
	int rv = 0;

	// Close the open project
	if (m_project != null) {
		m_manager.closeProject();
		// Clearing the field makes every later call return -1 until another project is opened. A
		// second closeProject also returns -1.
		m_project = null;
	}
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Sets the path and filename for the DSS file associated with
// the current project.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int setProjectDssFilePath (String dssFilename) 
{
	int rv = 0;

	if (m_project != null) m_project.setDssFileName (dssFilename);
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Sets the path and filename for the DSS file associated with
// the precipitation method for the current project.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int setPrecipDssFilePath (String dssFilename) 
{
	int rv = -1;
	BasinModel basinModel;
	Gage gage;
	java.util.List subbasinList;
	StormType stormType;
	DataSource dataSource;

	if (m_project == null) return -1;
	basinModel = m_project.getDataSet();
	if (basinModel == null) return -1;

	// Handle gridded precipitation
	stormType = basinModel.getPrecipMethodType();
	// Gridded precipitation reads from one grid, so only that grid's DSS path is redirected.
	if (stormType.equals (StormType.griddedPrecipitation) == true) {
		dataSource = (DataSource)basinModel.getPrecipMethod();
		if (DataCache.getGridManager().getGrid( dataSource.getDataName(),
			ParameterType2.precipitation) != null) {
			DataCache.getGridManager().getGrid( dataSource.getDataName(),
				ParameterType2.precipitation).setDssFileName (dssFilename, false);
			rv = 0;
		}
	}

	// Handle inverse distance and weighted methods
	else if ((stormType.equals (StormType.inverseDistanceSquared) == true) ||
		(stormType.equals (StormType.weightedGages) == true)) {
		// Every gage in the basin's grid data is pointed at the new file. Entries with no source
		// gage are skipped and do not fail the call.
		subbasinList = basinModel.getElementGroup().getElements();
		for (Iterator i = subbasinList.iterator(); i.hasNext();) {
			Gage2 residence = (Gage2)i.next();
			gage = residence.getSource();
			if (gage != null) {
				gage.setDssFile (dssFilename, false, false);
			}
		}
		rv = 0;
	}

	// All other methods
	else {
		// Other precipitation methods have no DSS source to redirect here, so they return -1 and
		// change nothing.
		rv = -1;
	}

	return rv;
}

// --------------------------------------------------------------
// Opens the given meteorological model.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int openMetModel (String name) 
{
	int rv = 0;

	if (m_project != null) {
		if (m_project.openMetModel(name) == null) rv = -1;
	}
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Copies the given meteorological model from the template to
// the name of the current run.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int copyMetModel (String templateName, String toName) 
{
	int rv = 0;

	if (m_project != null) {
		// The template has to be opened first because copyMet copies the current model. Any
		// existing model named toName is removed first so the copy can take that name.
		if (m_project.openMetModel(templateName) == null) rv = -1;
		else {
			m_project.removePrecipitation (toName, true);
			if (m_project.copyMet(toName) == null) rv = -1;
		}
	}
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Select the user specified precipitation method.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int setPrecipMethod (String methodName) 
{
	int rv = 0;
	BasinModel basinModel;
	StormType stormType;

	if (m_project != null) {
		basinModel = m_project.getDataSet();
		if (basinModel == null) rv = -1;
		else {
			// The label is converted without a check. A null result from applyPrecipMethod is
			// reported as -1.
			stormType = StormType.fromLabel (methodName);
			if (basinModel.setPrecipitationMethod (stormType) == null) {
				rv =  -1;
			}
		}
	}
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Get the precip method used in the current project.
// Returns undefined if not found.
// --------------------------------------------------------------
public String getPrecipMethod () 
{
	// Starting from undefined means a missing project or basin model returns that label instead of
	// null.
	String name = StormType.undefined.toString();
	BasinModel basinModel;

	if (m_project != null) {
		basinModel = m_project.getDataSet();
		if (basinModel == null) name = StormType.undefined.toString();
		else name = basinModel.getPrecipMethodType().toString();
	}
	return name;
}

// --------------------------------------------------------------
// Saves the selected meteorological model.
// Returns -1 if there is no open project.
// --------------------------------------------------------------
public int saveMetModel () 
{
	int rv = 0;

	if (m_project == null) rv = -1;
	else rv = m_project.saveMet();

	return rv;
}

// --------------------------------------------------------------
// Add a precipitation gage to the current meteorological model.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int addPrecipGage (String gageName, String dssFile, String pathname) 
{
	int rv = 0;
	Gage gage;
	GageManager gageManager;

	if (m_project != null) {
		gageManager = DataCache.getTimeSeriesManager();
		// An existing gage with this name is reused and re-pointed. Calling twice with the same
		// name updates one gage and does not add a duplicate.
		gage = gageManager.findGage( gageName, SeriesCategory.PRECIPITATION);
		if (gage == null) {
			gage = gageManager.addGage (gageName, "",
				SeriesCategory.PRECIPITATION);
		}

		if (gage != null) {
			gage.setRemote (true);
			gage.setDssFile (dssFile, false, false);
			gage.setPathname2 (pathname, false);
		}
		else rv = -1;
	}

	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Sets the given basin model as the current one for the
// open project.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int openBasinModel (String name) 
{
	int rv = 0;

	if (m_project != null) {
		if (m_project.openBasin(name) == null) rv = -1;
	}
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Creates a new control for the current run.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int createControl (String name, HecTime start, HecTime end,
	int interval) 
{
	int rv = 0;
	ControlModel controlModel;

	if (m_project != null) {
		// An existing control with this name is reused, and its start, end and interval are
		// overwritten; a name not used is not opened (that reports an error) but created.
		controlModel = m_project.isControlNameAvailable (name) ? null : m_project.openControl (name);
		if (controlModel == null) {
			controlModel = m_project.newControl (name, "", true);
		}

		// Returns at once, because no control could be opened or created.
		if (controlModel == null) return -1;
		controlModel.setStartTime (start);
		controlModel.setEndTime (end);
		controlModel.setInterval (interval);
	}
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Creates a new run for the current data set.
// Returns -1 if there is no open project.
// --------------------------------------------------------------
public int createRun (String run, String precip, String basin,
	String control) 
{
	int rv = 0;
	DataStore dataSet;
	Run theRun;

	if (m_project == null) return -1;

	// If the run already exists, edit it.
	dataSet = m_project.getDataStore();
	// An existing run stays in the data set and only has its precipitation, basin and control
	// names replaced, with rv left at 0. A new run is added, and the result of addRun is returned.
	theRun = dataSet.getRun (run);
	if (theRun == null) {
		theRun = new Run (run);
		theRun.setPrecip (precip, true);
		theRun.setBasin (basin, true);
		theRun.setControl (control, true);
		rv = dataSet.addRun (theRun);
	}
	else {
		theRun.setPrecip (precip, true);
		theRun.setBasin (basin, true);
		theRun.setControl (control, true);
	}
	return rv;
}

// --------------------------------------------------------------
// Returns the hyetographs for the given elements.
// --------------------------------------------------------------
public java.util.List getHyetographs (java.util.List subbasinNames,
	String runName)
{
	BasinModel basinModel;
	hms.model.basin.BasinModel basin;
	HmsTimeSeries discharge;
	String name;
	Subbasin2 subbasin;
	ArrayList subbasins;
	TimeSeriesContainer tsc;
	java.util.List serieList;

	// Check for a problem
	if (m_project == null) return null;
	// A negative index means no basin matched the run name, so nothing is computed and null is
	// returned.
	if (m_project.selectRun (runName, false) < 0) return null;

	// Get the run info
	serieList = new ArrayList();
	basin = m_project.getBasinModel();
	subbasins = new ArrayList();
	for (int i = 0, size = subbasinNames.size(); i < size; ++i) {
		name = (String)subbasinNames.get(i);
		// Elements that are not subbasins are caught and dropped, and null elements are dropped
		// too. The result can therefore be shorter than subbasinNames, and its order follows the
		// subbasins that were kept.
		try {
			subbasin = (Subbasin2)basin.getElement (name);
		}
		catch (ClassCastException cce) {
			subbasin = null;
		}
		if (subbasin != null) subbasins.add (subbasin);
	}
	basinModel = m_project.getDataSet();
	if (basinModel == null) return null;
	try {
		if (basinModel.getPrecipMethodType().equals (
			StormType.griddedPrecipitation) == true) {

			// For gridded precipitation the model stays suspended while its grid path is resolved
			// against the data directory.
			basinModel.suspend ();
			basinModel.setGridPath (HmsUtil.resolvePath (ModelSettings.getDataDirectory(),
				basin.getGridCellPath()));
		}
		m_project.computeListWithFlags (subbasins, false, true, false, runName);
	}
	finally {
		// Suspension is lifted in finally, so a failed computation cannot leave the basin model
		// suspended. It is also cleared when it was never set.
		basinModel.resume ();
	}

	// Get the hyetographs
	for (int i = 0, size = subbasins.size(); i < size; ++i) {
		subbasin = (Subbasin2)subbasins.get (i);
		// Each kept subbasin's meteorology series is read after the compute above into its own
		// container, in the same order as subbasins.
		discharge = subbasin.getMeteorology().getMeteorologySeries();
		tsc = new TimeSeriesContainer();
		discharge.read (tsc, true);
		serieList.add (tsc);
	}

	return serieList;
}

// --------------------------------------------------------------
// Sets the specified hyetograph in the given subbasin.
// Returns -1 if an error occurs, 0 otherwise.
// --------------------------------------------------------------
public int setSpecifiedHyetograph (String subbasinName,
	String hyetographName) 
{
	int rv = 0;
	BasinModel basinModel;
	StormType stormType;

	// Get the model
	if (m_project == null) return -1;
	basinModel = m_project.getDataSet();
	if (basinModel == null) return -1;

	// Apply the change
	stormType = basinModel.getPrecipMethodType();
	// A hyetograph can be named only when the basin uses specified-average precipitation. Any
	// other method returns -1 with no change.
	if (stormType.equals (StormType.specifiedAverage) == true) {
		if (basinModel.getSubbasin (subbasinName) == null) return -1;
		((PrecipitationGage)basinModel.getSubbasin (subbasinName).getPrecipElement())
			.setGageName (hyetographName);
	}
	else rv = -1;

	return rv;
}

// --------------------------------------------------------------
// Returns the area of the given subbasin.  Return 0.0 if the
// subbasin is not found.
// --------------------------------------------------------------
public double getSubbasinArea (String elementName) 
{
	// 0.0 is also the not-found result, so a real zero area looks the same as a missing subbasin
	// or project.
	double area = 0.0;
	Subbasin2 subbasin;

	if (m_project == null) return area;
	if (m_project.getBasinModel() != null) {
		try {
			subbasin = (Subbasin2)m_project.getBasinModel().getElement (
				elementName);
		}
		catch (ClassCastException cce) {
			subbasin = null;
		}
		if (subbasin != null) area = subbasin.getArea().getDoubleValue();
	}
	return area;
}

// --------------------------------------------------------------
// Sets up the basic application information by initially
// loading all of the data required to run.
// --------------------------------------------------------------
private void initialize () 
{
	// Initialize messages
	Messages.startLoader();

	// Read project names
	m_manager = new ProjectManager (false);
}

}
