package hms.model.optimization;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An optimization trial: the parameters of a run's basin model searched so that the computed flow
 * at one element matches its observed flow. The settings live in an OptimizeLocation, built on
 * the run's basin model when first needed; results go under the F part "OPT:name".
 */
public class ModelContext
{
	protected ModelManager model;
	protected String name;
	protected String description = "";
	protected String runName = "";
	protected String elementName = "";
	protected OptimizeLocation location;
	/** settings read from the trial file, applied when the location is built */
	protected List pending;
	protected boolean enabled = true;
	protected boolean results;
	/** When the trial last optimized with success (to the second, as the inputs' changes); undefined before. */
	protected HecTime executionTime = new HecTime(HecTime.SECOND_INCREMENT);
	protected Vector listeners = new Vector();

	public ModelContext(ModelManager model, String name, String runName, String elementName)
	{
		this.model = model;
		this.name = name;
		this.runName = runName == null ? "" : runName;
		this.elementName = elementName == null ? "" : elementName;
	}

	/** A trial read from the entries of its block in the trial file. */
	public ModelContext(ModelManager model, String name, List entries)
	{
		this(model, name, "", "");
		HecTime time = new HecTime(HecTime.SECOND_INCREMENT);
		for (int i = 0; i < entries.size(); i++)
		{
			ParameterEntry e = (ParameterEntry)entries.get(i);
			if (e.key.equalsIgnoreCase("Description")) description = e.value;
			else if (e.key.equalsIgnoreCase("Run")) runName = e.value;
			else if (e.key.equalsIgnoreCase("OptimizeLocation")) elementName = e.value;
			else if (e.key.equalsIgnoreCase("LastExecutionDate")) time.setDate(e.value);
			else if (e.key.equalsIgnoreCase("LastExecutionTime")) time.setTime(e.value);
		}
		// the file gives the time of results saved: stored in local time, as a run's
		results = time.isDefined();
		if (results) executionTime.set(HmsUtil.toLocalTime(time));
		pending = entries;
	}

	public String getName() { return name; }
	public String getDescription() { return description; }

	public void setDescription(String text)
	{
		text = text == null ? "" : text;
		// a new description is a setting to save, which leaves the results
		if (location != null && !text.equals(description)) location.modified = true;
		description = text;
		notifyChange("", false);
	}

	public void rename(String newName)
	{
		name = newName;
		HmsUtil.notifyEach(listeners, (ModelListenerBase l) -> l.onNameChanged(newName));
	}

	/** Takes the trial's settings from text in the trial file's "Key: value" form. */
	public void setContent(String content)
	{
		List entries = new ArrayList();
		HmsUtil.readKeyValueRecords(new java.io.BufferedReader(new java.io.StringReader(content)), entries, false, false);
		for (int i = 0; i < entries.size(); i++)
		{
			ParameterEntry e = (ParameterEntry)entries.get(i);
			if (e.key.equalsIgnoreCase("Description")) description = e.value;
			else if (e.key.equalsIgnoreCase("OptimizeLocation")) elementName = e.value;
		}
		if (location != null)
		{
			location.readProperties(entries);
			location.readParameters(entries);
		}
		else
		{
			pending = entries;
		}
	}

	public String getRunName() { return runName; }
	public String getElementName() { return elementName; }
	public String getId() { return name; }
	public boolean isEnabled() { return enabled; }

	public int setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		return 0;
	}

	/** The F part of the trial's results. */
	public String getFPart()
	{
		return "OPT:" + name;
	}

	public String getLookupKey()
	{
		return getFPart();
	}

	public Run getRun(boolean load)
	{
		return model.getDataStore().findRun(runName);
	}

	public String getBasinName()
	{
		Run run = getRun(false);
		return run == null ? "" : run.getBasin();
	}

	public String getControl()
	{
		Run run = getRun(false);
		return run == null ? "" : run.getControl();
	}

	/** The basin model of the trial's location; built first when build is set. */
	public BasinModel getBasin(boolean build)
	{
		OptimizeLocation loc = getLocation(build);
		return loc == null ? null : loc.getBasin();
	}

	public HecTime getStartTime()
	{
		OptimizeLocation loc = getLocation(false);
		return loc == null ? new HecTime() : loc.getStart();
	}

	/**
	 * The trial's location, built on the run's basin model when build is set and it is missing;
	 * null when it can't be built.
	 */
	public OptimizeLocation getLocation(boolean build)
	{
		if (location == null && build)
		{
			ElementSet set = model.getDataStore().getElementSet(runName);
			BasinModel basin = set == null ? null : set.getBasinElement();
			BasinElement2 element = basin == null ? null : basin.getElement(elementName);
			if (element == null)
			{
				return null;
			}
			location = new OptimizeLocation(basin, element, this);
			// built from the trial's own settings, the location holds no change yet
			location.evaluateChanges("", false);
			if (pending != null)
			{
				location.readProperties(pending);
				location.readParameters(pending);
				pending = null;
			}
			HmsUtil.notifyEach(listeners, (ModelListenerBase l) -> l.onOpenStateChanged(true));
		}
		return location;
	}

	/** The elements the trial computes. */
	public List getElements()
	{
		OptimizeLocation loc = getLocation(true);
		return loc == null ? new ArrayList() : loc.getElements();
	}

	public OptimizeLocation getOptimizeLocation(boolean build)
	{
		return getLocation(build);
	}

	/**
	 * Searches the parameters: the elements get the run's meteorology, which is computed for the
	 * trial, the run's time window and the trial's F part, then the location optimizes. Returns 0 on success.
	 */
	public int optimize()
	{
		OptimizeLocation loc = getLocation(true);
		ElementSet set = model.getDataStore().getElementSet(runName);
		ControlModel control = set == null ? null : set.getControlElement();
		if (loc == null || control == null)
		{
			return -1;
		}
		HecTimeSeriesBase window = new HecTimeSeriesBase();
		window.setDefaultTimeWindow(control.getStartTime(), control.getEndTime());
		window.setDefaultInterval(control.getInterval());
		HecTimeSeriesBase.setDefaultFPart(getFPart());
		// The trial's elements read the precipitation computed under the trial's F part. They are
		// linked first, as a run's compute does: a subbasin the meteorologic model dropped when it
		// was saved (it includes no basin model) joins it again and is computed.
		hms.model.precip.BasinModel met = set.getReachElement();
		loc.setSourceData(met);
		met.setDescriptionOf(getFPart());
		met.setTimeWindow(control.getStartTime(), control.getEndTime(), control.getInterval());
		if (met.computeAll(true, control.getStartTime(), getFPart()) != 0)
		{
			return -1;
		}
		loc.applyToElements(getFPart());
		loc.applyTimeWindow(control.getStartTime(), control.getEndTime(), control.getInterval());
		// Every element computes: the results a compute before left under the trial's F part do
		// not hold for the values the search tries (a basin copy read from its file counts its
		// elements as computed).
		for (Object element : loc.getElements())
		{
			((BasinElement2)element).setNeedsUpdate(true);
		}
		if (!loc.getStart().isDefined())
		{
			loc.getStart().set(control.getStartTime());
			loc.getEnd().set(control.getEndTime());
		}
		if (loc.validate() > 0)
		{
			return -1;
		}
		fireStatus(false, false);
		int status = loc.optimize(false);
		results = status == 0;
		if (results)
		{
			executionTime.setCurrent();
			// the objective value of each iteration is kept with the results
			loc.getObjectiveFunctionData();
		}
		fireStatus(true, results);
		return status;
	}

	private void fireStatus(boolean done, boolean success)
	{
		HmsUtil.notifyEach(listeners, (ModelListenerBase l) -> {
			l.onStatusChanged(name, done);
			l.filterByNameAndFlag(getBasinName(), done);
			if (done)
			{
				l.computeChanged(name, success);
				l.onFinish(success);
			}
		});
	}

	/** The results hold while the trial is unchanged and its run's models are older than them. */
	public boolean hasResults()
	{
		ElementSet set = results ? model.getDataStore().getElementSet(runName) : null;
		return set != null && !isNewer(set.getBasinTime()) && !isNewer(set.getReachTime()) && !isNewer(set.getControlTime());
	}

	private boolean isNewer(HecTime time)
	{
		return time == null || time.greaterThan(executionTime);
	}

	/** The results no longer hold: the trial must optimize again. */
	public void resetResults()
	{
		results = false;
		notifyChange(getFPart(), true);
	}

	/** Settings or elements changed; anyPart when results are affected, and only then cleared. */
	public void notifyChange(String fPart, boolean anyPart)
	{
		if (anyPart)
		{
			results = false;
		}
		HmsUtil.notifyEach(listeners, (ModelListenerBase l) -> {
			l.notifyChanged(name, anyPart);
			if (anyPart) l.onDataChanged(elementName, false);
		});
	}

	/** Deletes the trial's results from the data file; returns the number deleted. */
	public int deleteDssRecords()
	{
		return DataStore.deleteRecords(hms.model.data.ModelSettings.getDssFileName(), "", getFPart(), false);
	}

	public void clearExecutionTimes()
	{
		results = false;
		executionTime.setUndefined();
	}

	public HecTime getExecutionTime()
	{
		return executionTime;
	}

	/** The files the trial's results are written to. */
	public ArrayList getFilePaths()
	{
		ArrayList paths = new ArrayList();
		paths.add(hms.model.data.ModelSettings.getDssFileName());
		return paths;
	}

	/** Writes the trial's block of the trial file. */
	public void write(PrintWriter out)
	{
		out.println("Optimization Trial: " + name);
		out.println("     Description: " + description);
		out.println("     Run: " + runName);
		// a trial not opened yet is written from its location, as an opened one
		OptimizeLocation loc = getLocation(true);
		if (hasResults())
		{
			HecTime time = HmsUtil.toStandardTime(executionTime);
			out.println("     Last Execution Date: " + time.date());
			out.println("     Last Execution Time: " + time.time());
			if (loc != null) out.println("     Objective Function Value: " + loc.getObjectiveValue().value());
		}
		if (loc != null)
		{
			loc.writeSummary(out, false);
		}
		else
		{
			out.println("     Optimize Location: " + elementName);
			for (int i = 0; pending != null && i < pending.size(); i++)
			{
				ParameterEntry e = (ParameterEntry)pending.get(i);
				if (!e.key.equalsIgnoreCase("Description") && !e.key.equalsIgnoreCase("Run")
					&& !e.key.equalsIgnoreCase("OptimizeLocation") && !e.key.equalsIgnoreCase("End")
					&& !e.key.startsWith("lastexecution"))
				{
					out.println("     " + e.key + ": " + e.value);
				}
			}
			out.println("End:");
		}
		out.println();
	}

	/** Releases the location. */
	public void release()
	{
		if (location != null)
		{
			location.release();
			location = null;
			HmsUtil.notifyEach(listeners, (ModelListenerBase l) -> l.onOpenStateChanged(false));
		}
	}

	public void addListener(ModelListenerBase listener)
	{
		listeners.add(listener);
	}

	public void removeListener(ModelListenerBase listener)
	{
		listeners.remove(listener);
	}
}
