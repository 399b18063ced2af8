package hms.model.optimization;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;

import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The simulation runs of a project, kept in the project's ".run" file of "Run: name" blocks, and
 * the element set (the models loaded for it) of each run. Listeners hear of runs changed,
 * renamed and removed.
 */
public class DataStore
{
	protected ModelManager model;
	protected String fileName;
	protected List runs = new ArrayList();
	protected Map elementSets = new HashMap();
	protected Vector listeners = new Vector();
	protected boolean changed;
	protected String currentRun = "";
	protected int mode;

	public DataStore(ModelManager model, String fileName)
	{
		this.model = model;
		this.fileName = fileName;
		read();
	}

	/** The run file. */
	public String getName()
	{
		return fileName;
	}

	private void read()
	{
		if (!new File(fileName).exists())
		{
			return;
		}
		List entries = new ArrayList();
		if (HmsUtil.readKeyValueFile(fileName, true, entries::addAll, "Cannot read the run file " + fileName) < 0)
		{
			return;
		}
		Run run = null;
		List block = new ArrayList();
		for (int i = 0; i < entries.size(); i++)
		{
			ParameterEntry e = (ParameterEntry)entries.get(i);
			if (e.key.equals("run"))
			{
				run = new Run(e.value);
				block.clear();
			}
			else if (e.key.equals("end") && run != null)
			{
				run.loadProperties(block);
				run.setDirty(false);
				runs.add(run);
				run = null;
			}
			else if (run != null)
			{
				block.add(e);
			}
		}
		changed = false;
	}

	/** Writes every run to path (a project without runs has no run file); returns 0, or -1 when it can't be written. */
	public int executeRun(String path, boolean onlyChanged)
	{
		if (onlyChanged && !isModified())
		{
			return 0;
		}
		if (runs.isEmpty())
		{
			new File(path).delete();
			changed = false;
			return 0;
		}
		if (HmsUtil.writeKeyValueFile(path, out -> {
			for (int i = 0; i < runs.size(); i++)
			{
				((Run)runs.get(i)).writeTo(out);
			}
		}, "Cannot write the run file " + path) < 0)
		{
			return -1;
		}
		changed = false;
		return 0;
	}

	public List getRuns()
	{
		return runs;
	}

	public List getNames()
	{
		List names = new ArrayList();
		for (int i = 0; i < runs.size(); i++)
		{
			names.add(((Run)runs.get(i)).getName());
		}
		return names;
	}

	public Run findRun(String name)
	{
		for (int i = 0; i < runs.size(); i++)
		{
			Run run = (Run)runs.get(i);
			if (ModelSettings.getNameComparator().equals(run.getName(), name))
			{
				return run;
			}
		}
		return null;
	}

	public Run getRun(String name)
	{
		return findRun(name);
	}

	/** The first run of a basin model, or null. */
	public Run getBasin(String basinName)
	{
		for (int i = 0; i < runs.size(); i++)
		{
			Run run = (Run)runs.get(i);
			if (ModelSettings.getNameComparator().equals(run.getBasin(), basinName))
			{
				return run;
			}
		}
		return null;
	}

	public Run findComponent(String name)
	{
		return findRun(name);
	}

	public boolean containsBasin(String basinName)
	{
		return getBasin(basinName) != null;
	}

	/** Adds a run; returns 0, or -1 when a run of that name exists. */
	public int addRun(Run run)
	{
		if (findRun(run.getName()) != null)
		{
			return -1;
		}
		runs.add(run);
		changed = true;
		HmsUtil.notifyEach(listeners, (DataStoreListener l) -> l.onRunAdded(run));
		return 0;
	}

	public void removeRun(String name)
	{
		Run run = findRun(name);
		if (run == null)
		{
			return;
		}
		runs.remove(run);
		ElementSet set = (ElementSet)elementSets.remove(key(name));
		changed = true;
		// the listeners hear of it while the set's watchers still know their run
		HmsUtil.notifyEach(listeners, (DataStoreListener l) -> l.onRunRemoved(name));
		if (set != null)
		{
			set.detach();
		}
	}

	/** Adds a copy of a run under another name; returns 0, or -1. */
	public int copyRun(String source, String target)
	{
		Run run = findRun(source);
		if (run == null || findRun(target) != null)
		{
			return -1;
		}
		Run copy = new Run(run);
		copy.setName(target);
		return addRun(copy);
	}

	/** Renames a run; returns 0, or -1 when it is missing or the name is taken. */
	public int renameRun(String oldName, String newName)
	{
		Run run = findRun(oldName);
		if (run == null || findRun(newName) != null)
		{
			return -1;
		}
		run.setName(newName);
		Object set = elementSets.remove(key(oldName));
		if (set != null)
		{
			elementSets.put(key(newName), set);
		}
		model.getDataFiles().renameRun(oldName, newName);
		model.getPairedDataStore().renameRun(oldName, newName);
		changed = true;
		HmsUtil.notifyEach(listeners, (DataStoreListener l) -> l.onRenamed(oldName, newName));
		return 0;
	}

	public void clearRuns()
	{
		for (int i = runs.size() - 1; i >= 0; i--)
		{
			removeRun(((Run)runs.get(i)).getName());
		}
	}

	private static String key(String name)
	{
		return name == null ? "" : name.toLowerCase();
	}

	/** The element set of a run, made when first asked for; null for an unknown run. */
	public ElementSet getElementSet(String runName)
	{
		ElementSet set = (ElementSet)elementSets.get(key(runName));
		if (set == null)
		{
			Run run = findRun(runName);
			if (run == null)
			{
				return null;
			}
			set = new ElementSet(model, run);
			elementSets.put(key(runName), set);
		}
		return set;
	}

	public ElementSet getElement(String runName)
	{
		return getElementSet(runName);
	}

	public ElementSet getRecord(String runName)
	{
		return getElementSet(runName);
	}

	public ElementSet elementSetFor(String runName)
	{
		return getElementSet(runName);
	}

	/** The element set of a run if it was made, else null. */
	public ElementSet findElementSet(String runName)
	{
		return (ElementSet)elementSets.get(key(runName));
	}

	/** The element set of a run of this project, null when there is no such run. */
	public ElementSet findElement(String runName)
	{
		return getElementSet(runName);
	}

	/** Records the run that is selected and how. */
	public void setMode(String runName, int newMode)
	{
		currentRun = runName;
		mode = newMode;
	}

	public int getMode()
	{
		return mode;
	}

	/** The selected analysis of the project. */
	public Object getCurrent()
	{
		return model.getPairedDataStore().current();
	}

	/** The analysis of this name and kind; ANALYSIS matches any kind. */
	public Analysis lookup(String name, ElementKind kind, boolean select)
	{
		return model.getPairedDataStore().find(name, kind, select);
	}

	public Analysis findDataSet(String name, ElementKind kind)
	{
		return lookup(name, kind, false);
	}

	/** A basin model changed: the runs that use it must compute again. */
	public void update(BasinModel basin)
	{
		for (int i = 0; i < runs.size(); i++)
		{
			Run run = (Run)runs.get(i);
			if (ModelSettings.getNameComparator().equals(run.getBasin(), basin.getName()))
			{
				fireChanged(run);
			}
		}
	}

	/** A meteorologic model changed: the runs that use it must compute again. */
	public void update(hms.model.precip.BasinModel met)
	{
		for (int i = 0; i < runs.size(); i++)
		{
			Run run = (Run)runs.get(i);
			if (ModelSettings.getNameComparator().equals(run.getPrecip(), met.getName()))
			{
				fireChanged(run);
			}
		}
	}

	/** Control specifications changed: the runs that use them must compute again. */
	public void update(ControlModel control)
	{
		for (int i = 0; i < runs.size(); i++)
		{
			Run run = (Run)runs.get(i);
			if (ModelSettings.getNameComparator().equals(run.getControl(), control.getName()))
			{
				fireChanged(run);
			}
		}
	}

	protected void fireChanged(Run run)
	{
		HmsUtil.notifyEach(listeners, (DataStoreListener l) -> l.onRunChanged(run));
	}

	public boolean isModified()
	{
		if (changed)
		{
			return true;
		}
		for (int i = 0; i < runs.size(); i++)
		{
			if (((Run)runs.get(i)).isDirty())
			{
				return true;
			}
		}
		return false;
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	/** Releases the element sets and drops the listeners. */
	public void close()
	{
		for (Object set : elementSets.values())
		{
			((ElementSet)set).detach();
		}
		elementSets.clear();
		listeners.clear();
	}

	public void addListener(DataStoreListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(DataStoreListener listener)
	{
		listeners.remove(listener);
	}

	/** A meteorologic model was renamed: the runs that use it name the new name; returns how many. */
	public int removeComponentData(String oldName, String newName)
	{
		return rename(Run::getPrecip, (run, name) -> run.setPrecip(name, false), oldName, newName);
	}

	/** A meteorologic model was deleted: the results of the runs that used it leave the project's data file. */
	public int removeAllComponentData(String metName)
	{
		return deleteRunRecords(runsNaming(Run::getPrecip, metName), false);
	}

	/** Control specifications were renamed: the runs that use them name the new name; returns how many. */
	public int removeComponentStates(String oldName, String newName)
	{
		return rename(Run::getControl, (run, name) -> run.setControl(name, false), oldName, newName);
	}

	/** Control specifications were deleted: the states of the runs that used them leave the project's data file. */
	public int removeAllComponentStates(String controlName)
	{
		return deleteRunRecords(runsNaming(Run::getControl, controlName), true);
	}

	/** A basin model was renamed: the runs that use it name the new name; returns how many. */
	public int removeModelData(String oldName, String newName)
	{
		return rename(Run::getBasin, (run, name) -> run.setBasin(name, false), oldName, newName);
	}

	/** A basin model was deleted: the results of the runs that used it leave the project's data file. */
	public int removeAllModelData(String basinName)
	{
		return deleteRunRecords(runsNaming(Run::getBasin, basinName), false);
	}

	/** The runs whose model, as read by part, has the old name take the new one (by set); returns how many. */
	private int rename(Function<Run, String> part, BiConsumer<Run, String> set, String oldName, String newName)
	{
		List named = runsNaming(part, oldName);
		named.forEach(run -> set.accept((Run)run, newName));
		return named.size();
	}

	/** The runs whose model, as read by part, has the name. */
	private List runsNaming(Function<Run, String> part, String name)
	{
		List named = new ArrayList();
		for (int i = 0; i < runs.size(); i++)
		{
			if (ModelSettings.getNameComparator().equals(part.apply((Run)runs.get(i)), name))
			{
				named.add(runs.get(i));
			}
		}
		return named;
	}

	private int deleteRunRecords(List named, boolean states)
	{
		int count = 0;
		for (int i = 0; i < named.size(); i++)
		{
			Run run = (Run)named.get(i);
			count += deleteRecords(ModelSettings.getDssFileName(), "", run.getDssRunPath(), states);
			run.clearExecutionTimes();
			// the results tree hears that the run's results are gone
			ElementSet set = findElementSet(run.getName());
			if (set != null)
			{
				set.checkChanged();
			}
		}
		return count;
	}

	/** Deletes the records matching B and F parts: time series, or the other records (states). */
	static int deleteRecords(String dssFile, String bPart, String fPart, boolean states)
	{
		HecDataManager dm = new HecDataManager(dssFile);
		Vector found = new Vector();
		dm.searchDSSPaths("", bPart, "", "", "", fPart, found);
		Vector paths = new Vector();
		for (int i = 0; i < found.size(); i++)
		{
			String path = (String)found.get(i);
			boolean series = dm.recordType(path) < HecDataManager.PAIRED;
			if (series != states)
			{
				paths.add(path);
			}
		}
		dm.done();
		if (paths.isEmpty())
		{
			return 0;
		}
		HecDSSUtilities util = new HecDSSUtilities();
		util.setDSSFileName(dssFile);
		int count = util.delete(paths);
		util.done();
		return count;
	}
}
