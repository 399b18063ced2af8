package hms.model.optimization;

import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The optimization trials of a project, kept in the project's ".optimization" file of
 * "Optimization Trial: name" blocks, and the trial that is selected. Observers hear of trials
 * added, removed, changed, renamed and selected.
 */
public class DataFile
{
	protected ModelManager model;
	protected List trials = new ArrayList();
	protected ModelContext selected;
	protected Vector observers = new Vector();
	protected List shownElements = new ArrayList();
	protected DelegatingModelListener basinListener;
	protected boolean modified;

	public DataFile(ModelManager model)
	{
		this.model = model;
		read();
		basinListener = new DelegatingModelListener(model, this);
	}

	/** The trial file of the project. */
	public String getFileName()
	{
		return HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),
			HmsUtil.makeSafeFileName(model.getName(), ".optimization"));
	}

	private void read()
	{
		File file = new File(getFileName());
		if (!file.exists())
		{
			return;
		}
		HmsUtil.readKeyValueFile(file.getPath(), true, block -> addBlock(new ArrayList(block)),
			"Cannot read the optimization trials of " + model.getName());
	}

	/** A trial from its block of the trial file, which starts with its name. */
	private ModelContext addBlock(List block)
	{
		ParameterEntry first = (ParameterEntry)block.get(0);
		if (!first.key.equals("optimizationtrial"))
		{
			return null;
		}
		block.remove(0);
		ModelContext trial = new ModelContext(model, first.value, block);
		trials.add(trial);
		return trial;
	}

	/** Copies a trial, with its run, location and parameters, under a new name; null when it is missing or the name is taken. */
	public ModelContext copyTrial(String name, String newName)
	{
		ModelContext source = findContext(name);
		if (source == null || findContext(newName) != null)
		{
			return null;
		}
		java.io.StringWriter text = new java.io.StringWriter();
		PrintWriter out = new PrintWriter(text);
		source.write(out);
		out.flush();
		List block = new ArrayList();
		HmsUtil.readKeyValueRecords(new BufferedReader(new java.io.StringReader(text.toString())), block, false, false);
		((ParameterEntry)block.get(0)).value = newName;
		ModelContext copy = addBlock(block);
		// the copy's results would go under its own F part: it has none yet
		copy.clearExecutionTimes();
		modified = true;
		HmsUtil.notifyEach(observers, (ModelObserver l) -> l.onAdded(copy));
		return copy;
	}

	/** Writes the trials; returns 0 or -1. Without trials there is no trial file. */
	public int save()
	{
		if (trials.isEmpty())
		{
			new File(getFileName()).delete();
			modified = false;
			return 0;
		}
		if (HmsUtil.writeKeyValueFile(getFileName(), out -> {
			for (int i = 0; i < trials.size(); i++)
			{
				((ModelContext)trials.get(i)).write(out);
			}
		}, "Cannot write the optimization trials of " + model.getName()) < 0)
		{
			return -1;
		}
		modified = false;
		return 0;
	}

	/** Writes the trials when they changed. */
	public int flush()
	{
		return isModified() ? save() : 0;
	}

	public boolean isModified()
	{
		if (modified)
		{
			return true;
		}
		for (int i = 0; i < trials.size(); i++)
		{
			OptimizeLocation loc = ((ModelContext)trials.get(i)).getLocation(false);
			if (loc != null && loc.isModified())
			{
				return true;
			}
		}
		return false;
	}

	/** Adds a trial of a run, optimizing at an element; null when the name is taken. */
	public ModelContext addTrial(String name, String runName, String elementName)
	{
		if (findContext(name) != null)
		{
			return null;
		}
		ModelContext trial = new ModelContext(model, name, runName, elementName);
		trials.add(trial);
		modified = true;
		HmsUtil.notifyEach(observers, (ModelObserver l) -> l.onAdded(trial));
		return trial;
	}

	public int removeTrial(String name)
	{
		ModelContext trial = findContext(name);
		if (trial == null)
		{
			return -1;
		}
		if (trial == selected)
		{
			selected = null;
		}
		trial.release();
		trials.remove(trial);
		modified = true;
		HmsUtil.notifyEach(observers, (ModelObserver l) -> l.onRemoved(trial));
		return 0;
	}

	/** Renames a trial; returns 0, or -1 when it is missing or the name is taken. */
	public int rename(String oldName, String newName)
	{
		ModelContext trial = findContext(oldName);
		if (trial == null || findContext(newName) != null)
		{
			return -1;
		}
		trial.rename(newName);
		modified = true;
		HmsUtil.notifyEach(observers, (ModelObserver l) -> l.onRenamed(oldName, newName));
		return 0;
	}

	public List getTrials() { return trials; }
	public List getOptimizations() { return trials; }
	public List getEntries() { return trials; }
	public List getItems() { return trials; }
	public List getChildren() { return trials; }
	public List getNames()
	{
		List names = new ArrayList();
		for (int i = 0; i < trials.size(); i++)
		{
			names.add(((ModelContext)trials.get(i)).getName());
		}
		return names;
	}

	/** The collection of the trials, as the callers name it. */
	public DataFile getContextSet() { return this; }
	public DataFile getComputeSet() { return this; }
	public DataFile getContainer() { return this; }
	public DataFile getBasins() { return this; }
	public DataFile getSettingsTable() { return this; }

	/** The trial of this name, or null. */
	public ModelContext findContext(String name)
	{
		for (int i = 0; i < trials.size(); i++)
		{
			ModelContext trial = (ModelContext)trials.get(i);
			if (ModelSettings.getNameComparator().equals(trial.getName(), name))
			{
				return trial;
			}
		}
		return null;
	}

	public ModelContext getEntry(String name) { return findContext(name); }
	public ModelContext findEntry(String name) { return findContext(name); }
	public ModelContext getOptimization(String name) { return findContext(name); }
	public ModelContext getModelContext(String name) { return findContext(name); }
	public ModelContext getOptimizationRun(String name) { return findContext(name); }
	public ModelContext getDataSet(String name) { return findContext(name); }
	public ModelContext find(String name) { return findContext(name); }

	/** The trial whose results carry this key (its F part), or whose name it is. */
	public ModelContext findModel(String key)
	{
		for (int i = 0; i < trials.size(); i++)
		{
			ModelContext trial = (ModelContext)trials.get(i);
			if (ModelSettings.getNameComparator().equals(trial.getLookupKey(), key))
			{
				return trial;
			}
		}
		return findContext(key);
	}

	public ModelContext lookup(String key)
	{
		return findModel(key);
	}

	public int indexOf(String name)
	{
		return trials.indexOf(findContext(name));
	}

	/** Selects the trial of this name, or none for an empty name; returns 0, or -1 if missing. */
	public int selectEntry(String name)
	{
		if (name == null || name.length() == 0)
		{
			selected = null;
			return 0;
		}
		ModelContext trial = findContext(name);
		if (trial == null)
		{
			return -1;
		}
		selected = trial;
		HmsUtil.notifyEach(observers, (ModelObserver l) -> l.onSelected(trial));
		return 0;
	}

	public void setCurrentTrial(String name)
	{
		selectEntry(name);
	}

	public ModelContext currentContext() { return selected; }
	public ModelContext getSelectedTrial() { return selected; }
	public ModelContext getSelected() { return selected; }
	public ModelContext getSource() { return selected; }
	public ModelContext getElementSelection() { return selected; }

	/** The location of the selected trial, built if needed. */
	public OptimizeLocation getLocation()
	{
		return selected == null ? null : selected.getLocation(true);
	}

	/** The compute task's call: optimizes the selected trial; returns 0 on success. */
	public int setEnabled(boolean enabled)
	{
		return computeWith(enabled);
	}

	/** The run of the selected trial. */
	public Run getRun()
	{
		return selected == null ? null : selected.getRun(true);
	}

	/** The element set of the selected trial's run. */
	public ElementSet getRunState()
	{
		return selected == null ? null : model.getDataStore().getElementSet(selected.getRunName());
	}

	/** Gives the basin of the selected trial its meteorology. */
	public void setBasin(hms.model.precip.BasinModel met)
	{
		BasinModel basin = selected == null ? null : selected.getBasin(true);
		if (basin != null && met != null)
		{
			basin.setMeteorologicModel(met);
		}
	}

	public void applyBasin(hms.model.precip.BasinModel met)
	{
		setBasin(met);
	}

	/** Optimizes the selected trial; returns 0 on success. */
	public int computeWith(boolean useDataStore)
	{
		if (selected == null)
		{
			return -1;
		}
		int status = selected.optimize();
		// the trial's compute time and optimized values are saved with the trials
		modified |= status == 0;
		HmsUtil.notifyEach(observers, (ModelObserver l) -> l.onRefresh(selected));
		// as after the project's own trial compute: the main window's results menus follow
		model.notifyDataChanged((Analysis) null, status == 0);
		return status;
	}

	/** A basin model changed: the trials on it must optimize again with its new elements. */
	public void onBasinChanged(BasinModel basin)
	{
		for (int i = 0; i < trials.size(); i++)
		{
			ModelContext trial = (ModelContext)trials.get(i);
			if (ModelSettings.getNameComparator().equals(trial.getBasinName(), basin.getName()))
			{
				trial.resetResults();
				HmsUtil.notifyEach(observers, (ModelObserver l) -> l.onChanged(trial));
			}
		}
	}

	public void onBasinUpdated(BasinModel basin)
	{
		onBasinChanged(basin);
	}

	/** An element was renamed: trials optimizing at it follow. */
	public void renameRecords(String oldName, String newName, String elementName)
	{
		for (int i = 0; i < trials.size(); i++)
		{
			ModelContext trial = (ModelContext)trials.get(i);
			if (ModelSettings.getNameComparator().equals(trial.elementName, oldName))
			{
				trial.elementName = newName;
				modified = true;
			}
		}
	}

	/** A run was renamed: its trials follow. */
	public void renameRun(String oldName, String newName)
	{
		for (int i = 0; i < trials.size(); i++)
		{
			ModelContext trial = (ModelContext)trials.get(i);
			if (ModelSettings.getNameComparator().equals(trial.runName, oldName))
			{
				trial.runName = newName;
				modified = true;
			}
		}
	}

	/** An element of the basin was deleted: trials of runs on that basin optimizing at it lose their location. */
	public void removeElementData(String basinName, String elementName)
	{
		for (int i = 0; i < trials.size(); i++)
		{
			ModelContext trial = (ModelContext)trials.get(i);
			Run run = model.getDataStore().findRun(trial.runName);
			if (run != null && ModelSettings.getNameComparator().equals(run.getBasin(), basinName)
				&& ModelSettings.getNameComparator().equals(trial.elementName, elementName))
			{
				trial.elementName = "";
				modified = true;
			}
		}
	}

	/**
	 * Sets one setting of the selected trial from its keyword and text, as they stand in the trial
	 * file; a sub-key names the element of a parameter setting. Returns the entry, or null without
	 * a selected trial.
	 */
	public ParameterEntry assign(String key, String value, String subKey)
	{
		OptimizeLocation location = getLocation();
		if (location == null)
		{
			return null;
		}
		List entries = new ArrayList();
		if (subKey != null && subKey.length() > 0)
		{
			ParameterEntry component = new ParameterEntry();
			component.key = "Component";
			component.value = subKey;
			entries.add(component);
		}
		ParameterEntry entry = new ParameterEntry();
		entry.key = key;
		entry.value = value;
		entries.add(entry);
		location.readProperties(entries);
		location.readParameters(entries);
		modified = true;
		return entry;
	}

	/** Adds a trial of the run under the key; 0, or -1 when the key is taken. */
	public int addRecord(String runName, String key)
	{
		return addTrial(key, runName, "") == null ? -1 : 0;
	}

	/** The trial of the key, or null. */
	public ModelContext getRecord(String key)
	{
		return findContext(key);
	}

	/** Adds an analysis of a kind to the project's analyses, described by the section text. */
	public Analysis addAnalysis(String name, String section, ElementKind kind)
	{
		Analysis analysis = model.getPairedDataStore().addAnalysis(name, kind);
		if (analysis != null && section != null)
		{
			analysis.description = section;
		}
		return analysis;
	}

	/** Deletes the results of every trial; returns the number of trials left with results. */
	public int clearRecords()
	{
		int left = 0;
		for (int i = 0; i < trials.size(); i++)
		{
			ModelContext trial = (ModelContext)trials.get(i);
			trial.deleteDssRecords();
			trial.clearExecutionTimes();
			if (trial.hasResults())
			{
				left++;
			}
		}
		new File(getFileName()).delete();
		return left;
	}

	public int countRecordsInFile()
	{
		return trials.size();
	}

	public List getFileList()
	{
		List files = new ArrayList();
		files.add(HmsUtil.makeSafeFileName(model.getName(), ".optimization"));
		return files;
	}

	/** Copies the trial file into directory under the target project's name; returns failures. */
	public int relocateFiles(String targetName, String directory)
	{
		File source = new File(getFileName());
		if (!source.exists())
		{
			return 0;
		}
		File target = new File(directory, HmsUtil.makeSafeFileName(targetName, ".optimization"));
		return HmsUtil.copyFile(source, target) ? 0 : 1;
	}

	/** An element of a trial's basin was shown (added) or hidden (removed). */
	public void addElement(String name)
	{
		if (!shownElements.contains(name))
		{
			shownElements.add(name);
		}
	}

	public void removeElement(String name)
	{
		shownElements.remove(name);
	}

	public void addObserver(ModelObserver observer)
	{
		observers.add(observer);
		observer.onAttach(new DataEvent(this));
	}

	public void removeObserver(ModelObserver observer)
	{
		observers.remove(observer);
	}

	/** Releases the trials and stops following the project. */
	public void close()
	{
		for (int i = 0; i < trials.size(); i++)
		{
			((ModelContext)trials.get(i)).release();
		}
		basinListener.detach();
		observers.clear();
		selected = null;
	}
}
