/*
 * Holds one run's settings and tells registered RunListener objects of each change. The settings
 * are the names of its basin, meteorologic and control components, a flow ratio, save- and
 * start-state options, a log file and the times its basin and precipitation parts last executed.
 * Most setters return early when the value is unchanged; otherwise they store it, mark the run
 * dirty, often re-enable listeners, and call one listener method per listener on a snapshot of the
 * listener vector. loadProperties reads the key/value entries of a run block and writeTo prints
 * the same settings back, and both leave the run not dirty. Other methods check the run against
 * the model held by DataCache, manage its log file under the run directory, and copy, rename or
 * delete its records in DSS files.
 */
package hms.model.optimization;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Runs are equal and ordered by name alone, through the comparator from ModelSettings; every other
 * field is ignored, so two runs with one name but different settings count as equal.
 */
public class Run implements Comparable {
	protected String runName;
	protected String description;
	protected String logFile;
	protected String basin;
	protected String precip;
	protected String control;
	protected ComputeType ratioType;
	protected ParamValue ratio;
	protected boolean useFlowRatioForSubbasins;
	protected boolean useFlowRatioForSources;
	protected String saveStateName;
	protected String saveStateDescription;
	protected HecTime saveStateTime;
	protected boolean saveStateAtEndOfRun;
	protected String startStateName;
	protected HecTime basinLastExecution;
	protected HecTime precipLastExecution;
	/**
	 * Set by nearly every change and cleared by loadProperties and writeTo, so it tells whether
	 * the run differs from what was last read or written.
	 */
	protected boolean dirty;
	/**
	 * Flag that setListenersEnabled reports to listeners; most setters turn it on, and
	 * loadProperties turns it off when the file gives a basin execution time.
	 */
	protected boolean listenersEnabled;
	/**
	 * While true, the description is rebuilt from the basin, met and control names; the first
	 * non-empty setDescription turns it off, and only the constructors set it.
	 */
	protected boolean defaultDescription;
	/**
	 * Raw vector of RunListener; notifications walk a clone, so adding or removing a listener
	 * during a callback does not alter the walk in progress.
	 */
	protected java.util.Vector listeners;
	
	/**
	 * Fields start as empty strings rather than null so that the length checks in writeTo,
	 * hasSaveState and ensureLogFile work on a fresh run; the run starts dirty, with ratio type
	 * NONE, an undefined save-state time and both execution times at HecTime(0).
	 */
	public Run(String name) {
		this.runName = new String();
		this.description = new String();
		this.logFile = new String();
		this.basin = new String();
		this.precip = new String();
		this.control = new String();
		this.saveStateName = new String();
		this.saveStateDescription = new String();
		this.saveStateTime = new HecTime();
		this.startStateName = new String();
		this.basinLastExecution = new HecTime();
		this.precipLastExecution = new HecTime();
		this.listeners = new Vector();
		
		runName = name;
		ratioType = ComputeType.NONE;
		ratio = new ParamValue(ParameterType2.RATIO,0);
		useFlowRatioForSubbasins = false;
		useFlowRatioForSources = false;
		saveStateAtEndOfRun = false;
		basinLastExecution = new HecTime(0);
		precipLastExecution = new HecTime(0);
		dirty = true;
		listenersEnabled = true;
		defaultDescription = true;
		
		saveStateTime.setUndefined();
	}
	
	
	/**
	 * Copies every setting from run, including the dirty and flag states, but starts with no
	 * listeners and with both execution times reset to HecTime(0), so the copy reads as never
	 * executed.
	 */
	public Run(Run run) {
		this.listeners = new Vector();
			
		this.runName = new String(run.runName);
		this.description = new String(run.description);
		this.logFile = new String(run.logFile);
		this.basin = new String(run.basin);
		this.precip = new String(run.precip);
		this.control = new String(run.control);
		this.ratioType = run.ratioType;
		this.ratio = new ParamValue(run.ratio);
		ratio.copyFrom(run.ratio);
		this.useFlowRatioForSubbasins = run.useFlowRatioForSubbasins;
		this.useFlowRatioForSources = run.useFlowRatioForSources;
		this.saveStateName = new String(run.saveStateName);
		this.saveStateDescription = new String(run.saveStateDescription);
		this.saveStateTime = new HecTime(run.saveStateTime);
		this.saveStateAtEndOfRun = run.saveStateAtEndOfRun;
		this.startStateName = new String(run.startStateName);
		this.basinLastExecution = new HecTime(0);
		this.precipLastExecution = new HecTime(0);
		this.dirty = run.dirty;
		this.listenersEnabled = run.listenersEnabled;
		this.defaultDescription = run.defaultDescription;
	}
	
	
	/**
	 * Walks a clone so that each detach call can change listeners without upsetting the walk, then
	 * empties the vector; a null or empty vector is left as is.
	 */
	protected void clearListeners() {
		if ( listeners != null && listeners.size() > 0 ) {
			Enumeration iter = ((Vector)listeners.clone()).elements();
			while( iter.hasMoreElements() )
				((RunListener)iter.nextElement()).detach();
			listeners.clear();
		}	
	}
	
	/**
	 * Hashes the raw name while equals uses the ModelSettings comparator.
	 */
	public int hashCode() {
		return runName.hashCode();
	}
	
	
	/**
	 * A non-Run argument makes the cast throw, and the fallback is Object's identity check, since
	 * Run declares no superclass.
	 */
	public boolean equals(Object obj) {
		if ( obj == null )
			return false;
		
		
		try {
			Run rhs = (Run)obj;
				
			// check if equal on id: name
			if ( ! ModelSettings.getComparator().equals(runName,rhs.runName) )
				return false;

			// don't need to check any further
			return true;

		} catch (java.lang.ClassCastException cce ) {
			// try default equals
			return super.equals(obj);
		}
	}
	
	/**
	 * Throws ClassCastException when rhs is not a Run.
	 */
	public int compareTo(Object rhs) {
		return ModelSettings.getComparator().compare(getName(),((Run)rhs).getName());
	}

	/**
	 * A name equal under the comparator is ignored. Otherwise the old log file is deleted from the
	 * run directory and its name cleared, so ensureLogFile derives a new name from the new run
	 * name and creates that file; then the run is marked dirty and each listener gets
	 * onBasinChanged with the new name.
	 */
	public void setName(String value) {
		if ( runName != null && value != null && ModelSettings.getComparator().equals(runName,value))
			return;
		 
    	runName = value;
    	
			String fn = getLogFile();
			if ( fn != null && fn.length() > 0 ) {
				File fl = new File(HmsUtil.resolvePath(ModelSettings.getRunDirectory(),fn));
				if ( fl != null ) {
					fl.delete();
					fl = null;
				}
			}
	
			setLogFile("");
		
		
		ensureLogFile();		
		
		setDirty(true);
		
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onBasinChanged(runName);
	}
	
	/**
	 * A non-empty value stops the default description; an empty one leaves the flag as it was, so
	 * a default run keeps rebuilding its text in getDescription. Listeners get onControlChanged
	 * with the new text, and the enabled flag is not touched.
	 */
	public void setDescription(String value) {
		if ( description != null && value != null && ModelSettings.getComparator().equals(description,value))
			return;
		 
    	description = value;
    	
    	if ( description.length() > 0 )
    		defaultDescription = false;
    		
		setDirty(true);
		
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onControlChanged(description);
	}
	
	/**
	 * Only stores the name and marks the run dirty; no file is created or deleted and no listener
	 * is told.
	 */
	public void setLogFile(String value) {
		if ( logFile != null && value != null && ModelSettings.getComparator().equals(logFile,value))
			return;
		 
    	logFile = value;
		
		setDirty(true);
	}
	
	public void setBasin(String value, boolean ignoreDangling) {
		if ( basin != null && value != null && ModelSettings.getComparator().equals(basin,value))
			return;
		
		// With ignoreDangling false the value is always taken. With true it is taken only when the
		// model has a basin of that name.
		if ( !ignoreDangling || DataCache.getModel().hasBasin(value) ) {	 
	    	// Once taken, the run is marked dirty, listeners are re-enabled, the default
	    	// description is rebuilt (which sends onControlChanged), and then each listener gets
	    	// onReachChanged with the new basin.
	    	basin = value;
			
			setDirty(true);
			setListenersEnabled(true);
			
			updateDescription();
	
			Enumeration iter = ((Vector)listeners.clone()).elements();
			while( iter.hasMoreElements() )
				((RunListener)iter.nextElement()).onReachChanged(basin);
		}
	}
	
	/**
	 * Follows setBasin, but the check asks the model for a met of that name, and the listener call
	 * is onMetChanged.
	 */
	public void setPrecip(String value, boolean ignoreDangling) {
		if ( precip != null && value != null && ModelSettings.getComparator().equals(precip,value))
			return;
	 
		if ( !ignoreDangling || DataCache.getModel().getMet(value) != null ) {
			precip = value;
		
			setDirty(true);
			setListenersEnabled(true);
			
			updateDescription();
	
			Enumeration iter = ((Vector)listeners.clone()).elements();
			while( iter.hasMoreElements() )
				((RunListener)iter.nextElement()).onMetChanged(precip);
		}
	}
	
	/**
	 * Follows setBasin, but the check uses hasControl, and listeners get onRunNameChanged with the
	 * control name.
	 */
	public void setControl(String value, boolean ignoreDangling) {
		if ( control != null && value != null && ModelSettings.getComparator().equals(control,value))
			return;
		 
		if ( !ignoreDangling || DataCache.getModel().hasControl(value) ) {
	    	control = value;
			
			setDirty(true);
			setListenersEnabled(true);
			
			updateDescription();
	
			Enumeration iter = ((Vector)listeners.clone()).elements();
			while( iter.hasMoreElements() )
				((RunListener)iter.nextElement()).onRunNameChanged(control);
		}
	}
	
	
	/**
	 * A null current type is always replaced; the comparison uses the type's equals, not the name
	 * comparator.
	 */
	public void setRatioType(ComputeType value) {
		if ( ratioType != null && ratioType.equals(value) )
			return;
		 
    	ratioType = value;

		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onResultChanged(ratioType);
	
	}
	
	/**
	 * The name is turned into a ComputeType by fromString before both the comparison and the
	 * store, so two spellings that map to the same type cause no change.
	 */
	public void setRatioTypeByName(String value) {
		if ( ratioType != null && ratioType.equals(ComputeType.fromString(value)) )
			return;
		 
    	ratioType = ComputeType.fromString(value);

		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onResultChanged(ratioType);
	}

	/**
	 * Compares the ratio's text form with value under the name comparator. On a difference the
	 * value is parsed into the held ratio and that parse result is returned; 0 is returned when
	 * nothing changed. Listeners get the new double value whatever the parse result.
	 */
	public int setRatioByName(String value) {
		int retval = 0;
		if ( ratio == null || value == null || !ModelSettings.getComparator().equals(ratio.toString(),value)) {
			retval = ratio.parseValue(value);
			 
			setDirty(true);
			setListenersEnabled(true);
			
			Enumeration iter = ((Vector)listeners.clone()).elements();
			while( iter.hasMoreElements() )
				((RunListener)iter.nextElement()).onValueChanged(ratio.getDoubleValue());
		}
		
		return retval;
	}
	
	
	/**
	 * Follows setRatioByName for an HecDouble: equality uses the HecDouble's equals, and the
	 * returned code is setHecValue's.
	 */
	public int setRatio(HecDouble value) {
		int retval = 0;
		if ( ratio == null || !ratio.getHecValue().equals(value) ) {
			retval = ratio.setHecValue(value);
			 
			setDirty(true);
			setListenersEnabled(true);
			
			Enumeration iter = ((Vector)listeners.clone()).elements();
			while( iter.hasMoreElements() )
				((RunListener)iter.nextElement()).onValueChanged(ratio.getDoubleValue());
		}
		
		return retval;
	}

	
	/**
	 * Both flag setters send onStateChanged with both flags, subbasins first, so a listener always
	 * sees the pair.
	 */
	public void setUseFlowRatioForSubbasins(boolean value) {
		if ( useFlowRatioForSubbasins == value )
			return;
		
		useFlowRatioForSubbasins = value;
		
		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onStateChanged(useFlowRatioForSubbasins,useFlowRatioForSources);
	}
	
	public void setUseFlowRatioForSources(boolean value) {
		if ( useFlowRatioForSources == value )
			return;
		
		useFlowRatioForSources = value;
		
		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onStateChanged(useFlowRatioForSubbasins,useFlowRatioForSources);
	}
	
	/**
	 * Listeners get onGroupChanged with the new save-state name.
	 */
	public void setSaveStateName(String value) {
		if ( saveStateName != null && value != null && ModelSettings.getComparator().equals(saveStateName,value))
			return;
		 
    	saveStateName = value;

		setDirty(true);
		setListenersEnabled(true);
		
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onGroupChanged(saveStateName);
	}
	
	/**
	 * Listeners get onDescriptionChanged with the save-state text, not the run description.
	 */
	public void setSaveStateDescription(String value) {
		if ( saveStateDescription != null && value != null && ModelSettings.getComparator().equals(saveStateDescription,value))
			return;
		 
    	saveStateDescription = value;
		
		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onDescriptionChanged(saveStateDescription);
	}
	
	/**
	 * Listeners get onSelectionChanged with the new flag.
	 */
	public void setSaveStateAtEndOfRun(boolean value) {
		if ( saveStateAtEndOfRun == value )
			return;
		
		saveStateAtEndOfRun = value;
		
		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onSelectionChanged(saveStateAtEndOfRun);
	}
	
	/**
	 * Parses value into a temporary HecTime and compares only the Julian day with the stored time,
	 * so a string naming the same day returns 0 with no change. Otherwise setDate's code is
	 * returned and listeners get onTimeChanged.
	 */
	public int setSaveStateDate(String value) {
		HecTime dt = new HecTime(value);

		if ( saveStateTime.julian() == dt.julian() )
			return 0;

		int retval = saveStateTime.setDate(value);
		
		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onTimeChanged(saveStateTime);
		
		return retval;
		
	}
	
	/**
	 * Applies the clock string to a copy of the stored time and compares seconds since midnight.
	 * For example, if both come to 43200, the call returns 0 without touching the stored time or
	 * the listeners; otherwise setTime's code is returned.
	 */
	public int setSaveStateClock(String value) {
		HecTime ti = new HecTime(saveStateTime);
		
		ti.setTime(value);

		if ( saveStateTime.secondsSinceMidnight() == ti.secondsSinceMidnight() )
			return 0;

		int retval = saveStateTime.setTime(value);
		
		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onTimeChanged(saveStateTime);
			
			
		return retval;
	}
	
	/**
	 * Compares with equalTo and sets the held HecTime through set, so callers holding the object
	 * from getSaveStateTime see the change.
	 */
	public void setSaveStateTime(HecTime value) {
		if ( saveStateTime.equalTo(value) )
			return;
		
		saveStateTime.set(value);		
		
		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onTimeChanged(saveStateTime);	}
	
	public void setStartStateName(String value) {
		if ( startStateName != null && value != null && ModelSettings.getComparator().equals(startStateName,value))
			return;
		 
    	startStateName = value;

		setDirty(true);
		setListenersEnabled(true);
			
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onOutputChanged(startStateName);
	}
		
	/**
	 * No equality check and no listener call; writeTo and loadProperties use it to clear the flag.
	 */
	public void setDirty(boolean value) {
		dirty = value;
	}
	
	/**
	 * Listeners are told before the field changes, so a listener that reads isListenersEnabled
	 * during onEnabledChanged still sees the old value; repeating the current value sends nothing.
	 */
	public void setListenersEnabled(boolean value) {
		if ( listenersEnabled == value )
			return;
		

		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onEnabledChanged(value);
		
		listenersEnabled = value;
	}

	/**
	 * Makes both execution times undefined without marking the run dirty or sending time
	 * notifications; only an enabled change, if any, is sent. After this, writeTo omits both
	 * execution blocks.
	 */
	public void clearExecutionTimes() {
		setListenersEnabled(true);

		basinLastExecution.setUndefined();
		precipLastExecution.setUndefined();
	}

	/**
	 * Skips an equal time; otherwise sets the held HecTime, and notifyBasinLastExecution marks the
	 * run dirty and sends onStartTimeChanged.
	 */
	protected void setBasinLastExecution(HecTime value) {
		if ( basinLastExecution.equalTo(value) )
			return;
		
		basinLastExecution.set(value);
		
		notifyBasinLastExecution();
	}
	
	protected void setPrecipLastExecution(HecTime value) {
		if ( precipLastExecution.equalTo(value) )
			return;
		
		precipLastExecution.set(value);
		
		notifyPrecipLastExecution();
	}
	
	public String getName() {
		return runName;
	}
	
	/**
	 * For a default description the text is rebuilt on each call from the current basin, met and
	 * control names, which also sends onControlChanged to listeners.
	 */
	public String getDescription() {
		if ( defaultDescription )
			updateDescription();

		return description;
	}
	
	public String getLogFile() {
		return logFile;
	}
	
	/**
	 * When the log name is empty it is derived from the run name with a .log ending; with both
	 * names empty the empty name is returned and no file is touched. The file is resolved against
	 * the run directory and created when absent.
	 */
	public String ensureLogFile() {
		if ( logFile.length() == 0 ) {
			if ( runName.length() == 0 )
				return logFile;
			else 
				logFile = HmsUtil.makeSafeFileName(runName,".log");
		}
		
		String filename = HmsUtil.resolvePath(ModelSettings.getRunDirectory(),logFile);
		File fl = new File(filename);
		
		// create the file if it doesn't exist
		if (!fl.exists() ) {
			try {
				fl.createNewFile();
			} catch (IOException ex) {
				// A failed create reports error 12276 with the log name; the readable-and-writable
				// check below then also fails for the absent file, so 12275 is reported as well.
				Object[] arr = { logFile };
				ErrorProcessor.notifyError(12276,arr,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);					
				
			}
		}
		
		if (!fl.canWrite() || !fl.canRead() ) {
				Object[] arr = { logFile };
				ErrorProcessor.notifyError(12275,arr,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);					
		}
		
		return logFile;
	}
	
	
	public String getBasin() {
		return basin;
	}
	
	public String getPrecip() {
		return precip;
	}
	
	public String getControl() {
		return control;
	}
	
	public ComputeType getRatioType() {
		return ratioType;
	}
	
	public ParamValue getRatio() {
		return ratio;
	}

	public boolean isUseFlowRatioForSubbasins() {
		return useFlowRatioForSubbasins;
	}
	
	public boolean isUseFlowRatioForSources() {
		return useFlowRatioForSources;
	}
	
	public String getSaveStateName() {
		return saveStateName;
	}
	
	public String getSaveStateDescription() {
		return saveStateDescription;
	}
	
	public HecTime getSaveStateTime() {
		return saveStateTime;
	}
	
	public boolean isSaveStateAtEndOfRun() {
		return saveStateAtEndOfRun;
	}
	
	public String getStartStateName() {
		return startStateName;
	}
	
	/** Other names of the run's components and settings, as the callers use them. */
	public String getBasinName() { return basin; }
	public String getActiveBasin() { return basin; }
	public String getMetName() { return precip; }
	public String getMet() { return precip; }
	public String getMeteorologicName() { return precip; }
	public String getControlName() { return control; }
	public ComputeType getRatioMethod() { return ratioType; }
	public String getSnapshotName() { return saveStateName; }
	/**
	 * Returns the basin execution time; the precip time is only available from
	 * getPrecipLastExecution.
	 */
	public HecTime getExecutionTime() { return basinLastExecution; }

	/** The ratio applies to the flow of subbasins. */
	public boolean hasPrimaryRatio() {
		return ratio.hasValue() && useFlowRatioForSubbasins;
	}

	/** The ratio applies to the flow of sources. */
	public boolean hasSecondaryRatio() {
		return ratio.hasValue() && useFlowRatioForSources;
	}

	/** The results no longer hold, as when the data file changes. */
	public void clearResults() {
		// Only clears the execution times; no DSS record is removed here.
		clearExecutionTimes();
	}

	public boolean isDirty() {
		return dirty;
	}
	
	public boolean isListenersEnabled() {
		return listenersEnabled;
	}
	
	public HecTime getBasinLastExecution() {
		return basinLastExecution;
	}
	
	public HecTime getPrecipLastExecution() {
		return precipLastExecution;
	}

	/**
	 * A save state needs a name; given one, saving at the end of the run is enough, and otherwise
	 * a defined save-state time is required.
	 */
	public boolean hasSaveState() {
		if ( saveStateName.length() == 0 )
			return false;
		
		if ( saveStateAtEndOfRun )
			return true;

		if ( !saveStateTime.isDefined() )
			return false;

		return true;
	}
	
	/**
	 * True only for a non-null, non-empty start state name.
	 */
	public boolean hasStartState() {
		boolean retval = true;

		if ( startStateName == null || startStateName.length() < 1 )
			retval = false;

		return retval;
		
	}
	
	/**
	 * Answers whether the named basin has at least one enabled element; an empty basin name, or a
	 * basin the model has no record of, gives false.
	 */
	public boolean hasBasinSubbasins() {

		boolean hasSubs = false;
		
		if ( basin == null || basin.length() <= 0 )
			return false;
			
		
		BasinModel basModel = DataCache.getModel().getBasinModel();
		
		// if it is already loaded, then don't reload
		if ( basModel != null && ModelSettings.getComparator().equals(basModel.getName(),basin) ) {
			// The cached model is only read here and never disposed.
			hasSubs = basModel.getEnabledElementNames().size() > 0;
		} else {
		
			ModelEntry basinRec = 
				DataCache.getModel().getBasin(basin);
			
			// if we don't have the basin record then don't proceed
			if ( basinRec != null )
				basModel = BasinModel.loadBasin(
											HmsUtil.resolvePath(
												ModelSettings.getRunDirectory(),
												basinRec.getFileName()),
												ModelSettings.getProjectDirectory(),
												DataCache.getModel().getContext(),
												true);
			else
				return false;
		
	
			try {			
				hasSubs = basModel.getEnabledElementNames().size() > 0;
			
				basModel.dispose();
			} catch (NullPointerException e) { }
		}

		
		return hasSubs;
	}
	
	/**
	 * Copies the records of this run into another DSS file and replaces their F-part there.
	 * @param toFileName Name of DSS file to store the renamed records into.
	 * @param toPathName Replacement F-part for the copied records.
	 * @return Result of the rename, or an error code.  -1 means this run is not marked dirty.  -2
	 * means the run DSS file can't be opened.  -3 means no records of this run were found.
	 * -4 means toFileName could not be opened.  -5 means the copy into toFileName failed.
	 */
	public int renameDssRecords(String toFileName,String toPathName) {
		// Checks the dirty flag of the run that the data store holds under this name, not the flag
		// of this object.
		if ( !DataCache.getModel().getDataStore().getRun(getName()).isDirty() )
			return -1;

		// open the run's file for read
		HecDataManager curDssRunFid = new HecDataManager();			
		if ( curDssRunFid.setDSSFileName(ModelSettings.getDssFileName(),true) != 0 ) {
			curDssRunFid.done();
			return -2;
		}

		// read all the paths
		java.util.Vector readPathNames = new java.util.Vector();
		// Collects every record path matching getDssRunPath, for example RUN:Storm for a run named
		// Storm, given in the last search field; fewer than one match returns -3.
		if ( curDssRunFid.searchDSSPaths(
			" ", 
			" ", 
			" ",
			" ",
			" ",
			getDssRunPath(),
			readPathNames)
				< 1) {
			curDssRunFid.done();
			return -3;
		}
				
		// open new file for write
		HecDSSUtilities curUtilFid = new HecDSSUtilities();
		if ( curUtilFid.setDSSFileName(toFileName,false) == 0 ) { 
			
			// the names the copied records are renamed to.
			java.util.Vector newPathNames = new java.util.Vector();
			// Only the F part changes: with toPathName X, a record whose F part is RUN:Storm keeps
			// its other parts and gets F part X. Both vectors keep one order, so entry i of one
			// names the record at entry i of the other.
			java.util.Enumeration iter = readPathNames.elements();
			while( iter.hasMoreElements() ) {
				String pathName = (String)iter.nextElement();
				
				DSSPathname pathInfo = new DSSPathname(pathName);
				pathInfo.setFPart(toPathName);
				
				newPathNames.add(pathInfo.getPathname());
			}
			// The records an earlier compute handed over under these names are replaced.
			curUtilFid.delete(newPathNames);

			// copy the records of the current file into the new dss file
			if ( curUtilFid.copyRecordsInto(curDssRunFid,readPathNames) < 1 ) {
				curDssRunFid.done();
				curUtilFid.done();
				return -5;
			}
			
			int outVal = curUtilFid.renameRecords(readPathNames,newPathNames);
			
			curDssRunFid.done();
			curUtilFid.done();

			return outVal;
		}

		// Both files are closed before -4 is returned.
		curUtilFid.done();
		curDssRunFid.done();
		
		return -4;
	}
	
	
	public void addListener(RunListener ear) {
		listeners.add(ear);
	}
	
	public void removeListener(RunListener ear) {
		listeners.remove(ear);
	}
	
	/**
	 * Sets the basin time to the current clock with no equality check, so every call marks the run
	 * dirty and sends onStartTimeChanged.
	 */
	public void stampBasinExecution() {
		basinLastExecution.setCurrent();
		
		setDirty(true);
		
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onStartTimeChanged(basinLastExecution);
	}
	
	/**
	 * Same as stampBasinExecution for the precip time, sending onEndTimeChanged.
	 */
	public void stampPrecipExecution() {
		precipLastExecution.setCurrent();
		
		setDirty(true);
		
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onEndTimeChanged(precipLastExecution);
	}
	
	/**
	 * Each key is matched ignoring case, and matched entries get processed set to true; unknown
	 * keys stay unprocessed for the caller. Setters run in file order and fire listeners as usual.
	 */
	public void loadProperties(List items) {
		HecTime basinExecTime = new HecTime(0);
		HecTime precipExecTime = new HecTime(0);
		
		int count = items.size();
		for(int ctr = 0; ctr < count; ctr++ ) {
			ParameterEntry param = (ParameterEntry)items.get(ctr);

			if ( param.key.compareToIgnoreCase("Description") == 0 ) {
				setDescription(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("DefaultDescription") == 0 ) {
				// Only rebuilds the text without setting the flag, so it has an effect only while
				// defaultDescription is still true; a Description entry with text turns the flag
				// off.
				if ( param.value.compareToIgnoreCase("Yes") == 0 )
					updateDescription();
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("Logfile") == 0 ) {
				setLogFile(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("Basin") == 0 ) {
				setBasin(param.value, false);
					
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("Precip") == 0 ) {
					setPrecip(param.value, false);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("Control") == 0 ) {
					setControl(param.value, false);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("RatioType") == 0 ) {
				setRatioTypeByName(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("Ratio") == 0 ) {
				// Parses the text in a fresh ParamValue with parse mode 3 and passes its HecDouble
				// to setRatio, so a ratio equal to the current one sends no notification.
				ParamValue runRatio = new ParamValue();
				runRatio.setParseMode(3);
				runRatio.parseValue(param.value);
				setRatio(runRatio.getHecValue());
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("UseFlowRatioForSources") == 0 ) {
				// Any value other than Yes, ignoring case, sets the flag false.
				if ( param.value.compareToIgnoreCase("Yes") == 0 )
					setUseFlowRatioForSources(true);
				else 
					setUseFlowRatioForSources(false);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("UseFlowRatioForSubbasins") == 0 ) {
				if ( param.value.compareToIgnoreCase("Yes") == 0 )
					setUseFlowRatioForSubbasins(true);
				else 
					setUseFlowRatioForSubbasins(false);
				param.processed = true;
			} 
			
			
			
			else if ( param.key.compareToIgnoreCase("SaveStateName") == 0 ) {
				setSaveStateName(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("SaveStateDescription") == 0 ) {
				setSaveStateDescription(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("SaveStateAtEndOfRun") == 0 ) {
				if ( param.value.compareToIgnoreCase("Yes") == 0 )
					setSaveStateAtEndOfRun(true);
				else 
					setSaveStateAtEndOfRun(false);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("SaveStateDate") == 0 ) {
				setSaveStateDate(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("SaveStateTime") == 0 ) {
				setSaveStateClock(param.value);
				param.processed = true;
			} 
				
				
			else if ( param.key.compareToIgnoreCase("StartStateName") == 0 ) {
				setStartStateName(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("StartStateDescription") == 0 ) {
				// Start state description, date and time keys are accepted and discarded; only the
				// start state name is kept.
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("StartStateDate") == 0 ) {
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("StartStateTime") == 0 ) {
				param.processed = true;
			} 
			
			
			
			else if ( param.key.compareToIgnoreCase("PrecipLastExecutionDate") == 0  ) {
				// Date and time arrive as separate entries, so they are gathered in local HecTimes
				// and applied once after the loop, in whatever order the entries came.
				precipExecTime.setDate(param.value);
				param.processed = true;
			}else if ( param.key.compareToIgnoreCase("PrecipLastExecutionTime") == 0  ) {
				precipExecTime.setTime(param.value);
				param.processed = true;
			}
			else if ( param.key.compareToIgnoreCase("BasinLastExecutionDate") == 0 ) {
				basinExecTime.setDate(param.value);
				param.processed = true;
			}
			else if ( param.key.compareToIgnoreCase("BasinLastExecutionTime") == 0 ) {
				basinExecTime.setTime(param.value);
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase("End") == 0 ) {
				param.processed = true;
			}
		
		}
		
		// Times from the file are converted with toLocalTime here, and writeTo converts them back
		// with toStandardTime.
		if ( precipExecTime.isDefined() )
				setPrecipLastExecution(HmsUtil.toLocalTime(precipExecTime));

			if ( basinExecTime.isDefined() )
				setBasinLastExecution(HmsUtil.toLocalTime(basinExecTime));
				
		// The setters above mark the run dirty and enable listeners. Resetting both here means a
		// fresh load reads as unchanged; a run the file gives no last execution still needs a compute.
		setDirty(false);
		setListenersEnabled(!basinExecTime.isDefined());
	}
	
	/**
	 * Writes the run as an indented block from "Run:" to "End:" and a blank line, skipping empty
	 * strings; it always returns 0 and clears the dirty flag afterward.
	 */
	public int writeTo(PrintWriter ofp) {
		ofp.println("Run: " + runName);
		
		// A default description is saved only as the flag, and loadProperties rebuilds the text.
		if ( defaultDescription )
			ofp.println("     Default Description: Yes");
		else if ( description.length() > 0 )
			ofp.println("     Description: " + description);
		
		if ( logFile.length() > 0 )
			ofp.println("     Log File: " + logFile);
		
		if ( basin.length() > 0 )
			ofp.println("     Basin: " + basin);
		
		if ( precip.length() > 0 )
			ofp.println("     Precip: " + precip);
		
		if ( control.length() > 0 )
			ofp.println("     Control: " + control);
		
		// Ratio lines appear only when the ratio has a value. PERCENT writes the ratio through
		// format(3) plus both flags; RATIO_TO_PEAK writes its text form and always Sources No; any
		// other type writes only the type line.
		if ( ratio.hasValue() ) {
			ofp.println("     Ratio Type: " + ratioType.toString());
			if ( ratioType.equals(ComputeType.PERCENT) ) {
				ofp.println("     Ratio: " + ratio.format(3));
				if ( useFlowRatioForSubbasins ) 
					ofp.println("     Use Flow Ratio for Subbasins: Yes");
				else
					ofp.println("     Use Flow Ratio for Subbasins: No");
					
				if ( useFlowRatioForSources ) 
					ofp.println("     Use Flow Ratio for Sources: Yes");
				else
					ofp.println("     Use Flow Ratio for Sources: No");
					
			} else if (ratioType.equals(ComputeType.RATIO_TO_PEAK) ) {
				ofp.println("     Ratio: " + ratio);
				if ( useFlowRatioForSubbasins ) 
					ofp.println("     Use Flow Ratio for Subbasins: Yes");
				else
					ofp.println("     Use Flow Ratio for Subbasins: No");
				
				ofp.println("     Use Flow Ratio for Sources: No");
			}
		}
		
		if ( saveStateName.length() > 0 )
			ofp.println("     Save State Name: " + saveStateName);
		
		if ( saveStateDescription.length() > 0 )
			ofp.println("     Save State Description: " + saveStateDescription);
		
		// Saving at the end of the run replaces the date and time lines, matching hasSaveState,
		// where the flag alone is enough.
		if ( saveStateAtEndOfRun )
			ofp.println("     Save State At End of Run: Yes");
		else if ( saveStateTime.isDefined() ) {
			ofp.println("     Save State Date: " + saveStateTime.date());
			ofp.println("     Save State Time: " + saveStateTime.time());
		}
		
		if ( startStateName.length() > 0 )
			ofp.println("     Start State Name: " + startStateName);
		
		if ( precipLastExecution.isDefined() ) {
			HecTime dt = HmsUtil.toStandardTime(precipLastExecution);
			ofp.println("     Precip Last Execution Date: " + dt.date() );
			ofp.println("     Precip Last Execution Time: " + dt.time() );
		}
		
		if ( basinLastExecution.isDefined() ) {
			HecTime dt = HmsUtil.toStandardTime(basinLastExecution);
			ofp.println("     Basin Last Execution Date: " + dt.date() );
			ofp.println("     Basin Last Execution Time: " + dt.time() );
		}
		
		ofp.println("End:");
		ofp.println();
		
		setDirty(false);
		
		return 0;
	}
	
	/**
	 * read the log file
	 */
	public List readLogFile() {
		// Returns null when no log name is set; otherwise returns the lines HmsUtil reads from
		// that file in the run directory.
		List lines = null;
		
		if ( logFile != null && logFile.length() > 0 )
			lines = HmsUtil.readLines(ModelSettings.getRunDirectory(),logFile);
		
		return lines;
	}
	
	/**
	 * renameDssRecords and deleteRunDssRecords both search by this text, "RUN:" followed by the
	 * run name.
	 */
	public String getDssRunPath() {
		return "RUN:"+runName;
	}
	
	
	public int deleteRunDssRecords() {
		return deleteRecordsMatching(getDssRunPath()); 
	}
	
    /**
     * Searches the file that a fresh HecDataManager reports through DSSFileName and keeps only
     * matches whose record type is 100. It deletes them through a HecDSSUtilities opened on the
     * same file and returns delete's result; both handles are closed first.
     */
    private int deleteRecordsMatching(String pathMatching) {
    	hec.heclib.dss.HecDataManager dm = new hec.heclib.dss.HecDataManager();

    	java.util.Vector recordNames = new java.util.Vector();
        dm.searchDSSPaths("","","","","",pathMatching,recordNames);

        int numberMatches = recordNames.size();

        java.util.Vector pathsToDelete = new java.util.Vector();
        for ( int ctr = 0; ctr < numberMatches; ctr++ ) {
            String pathname = (String)recordNames.elementAt(ctr);

            int recordType = dm.recordType(pathname);

            if ( recordType == 100 ) 
                pathsToDelete.add(pathname);
            
        }
        
        HecDSSUtilities dssutil = new HecDSSUtilities();
        dssutil.setDSSFileName(dm.DSSFileName());
        int retval = dssutil.delete(pathsToDelete);
        dssutil.done();
        dm.done();
        
        pathsToDelete = null;
        recordNames = null;
        dm = null;
        
        return retval;
    }
	
	/**
	 * Matches on the bare run name rather than getDssRunPath, and discards delete's result.
	 */
	public void deleteDssRecords() {
		deleteRecordsMatching(runName);
	} 
	

	/**
	 * For example, basin B1, met M1 and control C1 give "Basin: B1  &  Met: M1  &  Control: C1".
	 * Nothing happens once a custom description was set, and the run is not marked dirty.
	 */
	private void updateDescription() {
		if ( defaultDescription ) {
			description = "Basin: " + basin + "  &  " + "Met: " + precip + "  &  " + "Control: " + control;
		
			Enumeration iter = ((Vector)listeners.clone()).elements();
			while( iter.hasMoreElements() )
				((RunListener)iter.nextElement()).onControlChanged(description);
		}
	}

	/**
	 * Both notify methods mark the run dirty and then pass the held HecTime object itself to
	 * listeners: onStartTimeChanged for the basin time and onEndTimeChanged for the precip time.
	 */
	protected void notifyBasinLastExecution() {
		setDirty(true);
		
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onStartTimeChanged(basinLastExecution);
	}

	protected void notifyPrecipLastExecution() {
		setDirty(true);
		
		Enumeration iter = ((Vector)listeners.clone()).elements();
		while( iter.hasMoreElements() )
			((RunListener)iter.nextElement()).onEndTimeChanged(precipLastExecution);		
	}
}
