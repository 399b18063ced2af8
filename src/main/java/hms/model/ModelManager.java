package hms.model;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.precip.ModelContext;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementType;
import hms.model.optimization.DataFile;
import hms.model.optimization.ComputeState;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.Analysis;
import hms.model.optimization.Run;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.ProjectSettings;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.ComponentRegistry;
import hms.model.data.DataCache;
import hms.model.data.DataSet;
import hms.model.data.GageManager;
import hms.model.data.DataCatalog;
import hms.model.data.ModelSettings;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One project: its basin, meteorologic and control models, each open one at a time and each
 * guarded by its own lock, the entry lists naming every such component on disk, the run store and
 * the selected run in alternative.
 */
public class ModelManager extends BaseModel implements Comparable {
	public static int MODE_NONE = 0;
	public static int MODE_BASIN = 1;
	public static int MODE_ELEMENT = 2;
	public static int MODE_REACH = 3;
	public static int MODE_SINK = 4;

	protected BasinModel basin;
	private ReentrantLock basinLock;
	protected ModelContext dataSet;
	private ReentrantLock metLock;
	protected hms.model.optimization.ControlModel control;
	private ReentrantLock controlLock;
	protected ListenerSet owner;
	protected hms.model.optimization.DataStore dataStore;

	protected ComputeState runControl;
	protected DataFile dataFiles;
	protected DailyRegistry pairedDataStore;
	private ReentrantLock runLock;
	protected boolean useFlowEngine;
	protected boolean dirty;
	protected Run alternative; // selected run
	protected int version;
	protected int index;
	protected int mode;
	protected ProjectSettings context;
	protected ArrayList basinComponents;
	protected ArrayList metEntries;
	protected ArrayList controlEntries;
	protected ArrayList deferredMeteorologies;
	protected Map aliasMap;
	protected String title;
	protected String dssFileName;
	protected String projectDir;
	protected String description;
	protected PrintWriter logWriter;

	public ModelManager(String name, String path, String fileName, ProjectSettings context, HashMap keyPropertyMap) {

		super(name);
		title = path;
		basin = null;
		dataSet = null;
		control = null;
		dataStore = null;
		runControl = null;
		alternative = null;
		useFlowEngine = false;
		dirty = false;
		owner = null;
		logWriter = null;
		version = 0;
		index = 0;
		dataFiles = null;
		pairedDataStore = null;
		dssFileName = "";
		this.description = "";

		basinLock = new ReentrantLock();
		metLock = new ReentrantLock();
		controlLock = new ReentrantLock();
		runLock = new ReentrantLock();

		basinComponents = new ArrayList();
		metEntries = new ArrayList();
		controlEntries = new ArrayList();
		deferredMeteorologies = new ArrayList();
		aliasMap = new HashMap();

		if (context != null) {
			this.context = new ProjectSettings(context);
		} else {
			this.context = new ProjectSettings();
		}

		this.fileName = fileName;
		ErrorProcessor.lastMessage = "";
		// The local projectDir is only the parent of the resolved project path; setNames copies it
		// into the field that initializeProject reads.
		String projectDir = hms.util.HmsUtil.getParentPath(hms.util.HmsUtil.resolvePath(DataCache.getProject().getWorkspacePath(), path));

		setNames(name, projectDir);

		// The project file is read before initializeProject, which keeps a non-empty dssFileName
		// and otherwise falls back to the project's own .dss file.
		boolean readSuccess = readProjectFile();

		initializeProject(projectDir, keyPropertyMap);

		String dataStoreName = hms.util.HmsUtil.makeSafeFileName(this.name, ".run");
		// The run store is created only after initializeProject, so it is named after the final
		// project name in the project directory.
		dataStore = new hms.model.optimization.DataStore(this, hms.util.HmsUtil.resolvePath(this.projectDir, dataStoreName));

		createDataFiles();

		// Only a successful read clears the changed flag; after a failed read the flag is left as
		// it was.
		if (readSuccess) {
			markChanged(false);
		}

		// no version or a version older than 3.0.0: clear all runs
		if ((getVersion().length() == 0) || (hms.VersionInfo.compareVersions(getVersion(), "3.0.0") < 0)) {
			// The cleared runs are flushed to the data files at once, and the project and basin
			// are both marked changed so the result is saved.
			dataStore.clearRuns();
			getDataFiles().flush();
			markChanged(true);
			markBasinChanged(true);
		}
	}

	/**
	 * Copies another project under a new name: the component entries are rebuilt with the same
	 * name, description and file, the files are copied to destinationDir, and the run store is
	 * created last, after the DSS name is settled.
	 */
	public ModelManager(ModelManager aProject, String newProjPath, String destinationDir, String fileName) {

		super(newProjPath);
		basin = null;
		dataSet = null;
		control = null;
		dataStore = null;
		runControl = null;
		useFlowEngine = false;
		dirty = false;
		alternative = null;

		context = new ProjectSettings(aProject.context);

		owner = null;
		title = new String();
		logWriter = null;
		version = 0;
		index = 0;
		dataFiles = null;
		pairedDataStore = null;

		basinLock = new ReentrantLock();
		metLock = new ReentrantLock();
		controlLock = new ReentrantLock();
		runLock = new ReentrantLock();

		basinComponents = new ArrayList();
		metEntries = new ArrayList();
		controlEntries = new ArrayList();
		deferredMeteorologies = new ArrayList();
		aliasMap = new HashMap();

		ModelEntry component;
		ModelEntry newComponent;

		Iterator itr = aProject.basinComponents.iterator();
		while (itr.hasNext()) {
			component = (ModelEntry) itr.next();
			newComponent = new ModelEntry(component.getName(), component.getDescription(), component.getFileName());
			basinComponents.add(newComponent);
		}
		itr = aProject.metEntries.iterator();
		while (itr.hasNext()) {
			component = (ModelEntry) itr.next();
			newComponent = new ModelEntry(component.getName(), component.getDescription(), component.getFileName());
			metEntries.add(newComponent);
		}
		itr = aProject.controlEntries.iterator();
		while (itr.hasNext()) {
			component = (ModelEntry) itr.next();
			newComponent = new ModelEntry(component.getName(), component.getDescription(), component.getFileName());
			controlEntries.add(newComponent);
		}
		// The source copies its files before setNames, so the copies land in destinationDir before
		// this project points there.
		aProject.copyFilesTo(newProjPath, destinationDir);
		setNames(newProjPath, destinationDir);
		initializeCopy();

		if ((fileName != null) && (fileName.length() > 0)) {
			this.fileName = fileName;
		} else {
			this.fileName = aProject.fileName;
		}

		String newDSSName = hms.util.HmsUtil.getFileName(aProject.getFileName());
		// A DSS file not named after the source project keeps its name in the new directory; one
		// named after it is renamed after the new project.
		if (newDSSName.compareTo(hms.util.HmsUtil.makeSafeFileName(aProject.getName(), ".dss")) != 0) {
			setDssFileName(hms.util.HmsUtil.resolvePath(destinationDir, newDSSName));
		} else {
			setDssFileName(hms.util.HmsUtil.resolvePath(destinationDir, hms.util.HmsUtil.makeSafeFileName(newProjPath, ".dss")));
		}

		refreshState();

		String storeName = hms.util.HmsUtil.makeSafeFileName(newProjPath, ".run");
		dataStore = new hms.model.optimization.DataStore(this, hms.util.HmsUtil.resolvePath(destinationDir, storeName));
	}

	/**
	 * Closes in a fixed order: data files and paired data, the run store, the run control, the
	 * open models, the entry lists, the cache, all HEC files, and the log last. dataStore is
	 * dereferenced without a check and then set to null, so close must run only once.
	 */
	public synchronized void close() {

		if (dataFiles != null) {
			closeDataFiles();
			dataFiles = null;
		}

		if (pairedDataStore != null) {
			pairedDataStore.setActive(false);
			closePairedData();
		}

		dataStore.close();
		dataStore = null;
		if (runControl != null) {
			runControl.stop();
			runControl = null;
		}

		if (basin != null) {
			closeBasin(false, false);
		}

		if (dataSet != null) {
			closeMet(false, false);
		}

		if (control != null) {
			closeControl(false, false);
		}

		basinComponents.clear();
		metEntries.clear();
		controlEntries.clear();

		DataCache.release(this);

		// Make sure all files are closed.
		HecDataManager.closeAllFiles();
		HecDataManager.closeMessageFile();

		if (logWriter != null) {
			// The closing note is issued while the log stream is still attached; the stream is
			// detached before the writer is closed.
			HecTime currentTime = new HecTime(0);
			currentTime.setCurrent();
			ErrorProcessor.notifyError(10187, new Object[] { getName(), ModelSettings.formatTime(currentTime, true) },
					ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

			ErrorProcessor.setLogFileStream(null);
			logWriter.close();
			logWriter = null;
		}
	}

	public void squeezeDssFile() {

		// A missing file, or one that cannot be both read and written, is skipped without any
		// message.
		File squeezeFile = new File(dssFileName);
		if ((squeezeFile.canRead()) && (squeezeFile.canWrite())) {
			HecDSSUtilities dsstool = new HecDSSUtilities();
			dsstool.setDSSFileName(dssFileName);
			dsstool.squeeze();
			dsstool.done();
		}
	}

	@Override
	public int compareTo(Object object) {
		// Orders projects by name with the shared collator; anything that is not a ModelManager
		// throws ClassCastException.
		ModelManager p = (ModelManager) object;
		String name = getName();
		String name2 = p.getName();
		return ModelSettings.getCollator().compare(name, name2);
	}

	public void setSettings(ProjectSettings context) {
		this.context = new ProjectSettings(context);
		if (basin != null) {
			basin.setSettings(this.context);
		}
		if (dataSet != null) {
			dataSet.setSettings(this.context);
		}
		markChanged(true);
		notifySettingsChanged();
	}

	public void clearSelectedRun() {
		if (alternative != null) {
			alternative = null;
			setRunChanged(true);
		}
	}

	/**
	 * Returns 0 when the run is selected or reselected, and -1 when there is no run store, no name
	 * or no such run; an unknown name also clears the selection.
	 */
	public int selectRun(String runName, boolean listen) {
		if (dataStore == null) {
			return -1;
		}

		if ((runName == null) || (runName.length() < 1)) {
			ErrorProcessor.notifyError(10200, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			return -1;
		}

		// Reselecting the current run only notifies listeners; nothing is reopened or recomputed.
		if ((alternative != null) && (ModelSettings.getCollator().equals(runName, alternative.getName()))) {
			notifyRunReselected(listen);
			return 0;
		}

		Run run = dataStore.findRun(runName);

		if (run == null) {
			ErrorProcessor.notifyError(10125, new Object[] { runName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			alternative = null;
			return -1;
		}
		// Open the run's components unless they are already open.

		if ((control == null) || (!(ModelSettings.getCollator().equals(run.getControl(), control.getName()))))
		{
			hasControl(run.getControl()); // will open if necessary.
		} else {
			notifyRunRemoved();
		}

		if (basin == null || (!ModelSettings.getCollator().equals(run.getBasin(), basin.getName()))) {
			openBasin(run.getBasin()); // will open if necessary.
		} else {
			notifyBasinCleared();
		}

		if (dataSet == null || (!ModelSettings.getCollator().equals(run.getPrecip(), dataSet.getName()))) {
			openMetModel(run.getPrecip()); // will open if necessary.
		} else {
			notifyWorkspaceChanged();
		}

		// alternative must be set before updateFPart, which does nothing while no run is selected.
		alternative = run;

		// DSS results of this run are written under its F part.
		HecTimeSeriesBase.setDefaultFPart(alternative.getDssRunPath());

		updateFPart(alternative.getDssRunPath());

		// No compute is needed for a model not modified since the run's last execution.
		boolean basinComputeRequested = true;
		// Compute can be skipped only when the basin has no element matching the run path and the
		// basin is no newer than the run's last basin execution.
		if ((basin != null) && (!basin.hasMatchingElement(true, alternative.getDssRunPath()))) {
			if (basin.getModifiedTime().lessThanEqualTo(alternative.getBasinLastExecution())) {
				basinComputeRequested = false;
			}
		}
		boolean gageComputeRequested = true;
		if ((dataSet != null) && (dataSet != null)) {
			if (dataSet.getModifiedTime().lessThanEqualTo(alternative.getPrecipLastExecution())) {
				gageComputeRequested = false;
			}
		}

		if ((control != null) && (basin != null)) {
			// Results still up to date: restore them, else deselect the children.
			if (control.getModifiedTime().lessThanEqualTo(alternative.getBasinLastExecution()) && !basinComputeRequested) {
				basin.refreshStates(alternative.getBasinLastExecution(), alternative.getDssRunPath());
			} else {
				basin.setChildrenSelected(false);
			}
		}

		if ((control != null) && (dataSet != null)) {
			if (control.getModifiedTime().lessThanEqualTo(alternative.getPrecipLastExecution()) && !gageComputeRequested) {
				// Each basin element's paired data name is collected, in element order, for the
				// met window refresh.
				List basinNames = basin.getElementsOfType(ElementType.BASIN);
				List text = new ArrayList(basinNames.size());
				Iterator itr = basinNames.iterator();

				while (itr.hasNext()) {
					BasinElement2 elem = (BasinElement2) itr.next();
					text.add(elem.getPairedDataName());
				}

				dataSet.refreshWindow(alternative.getPrecipLastExecution(), text, alternative.getDssRunPath());
			} else {
				dataSet.setPending(false);
			}
		}

		if (basin != null) {
			basin.setMetDataSource(getDataSet());
		}

		// Every run that is selected here gets MODE_BASIN in the store.
		dataStore.setMode(alternative.getName(), MODE_BASIN);

		setRunChanged(listen);
		return 0;
	}

	/**
	 * Pushes the run's F part and the control time window into the open met and basin models. It
	 * does nothing without a selected run, and each step runs only when the models it needs are
	 * open.
	 */
	public void updateFPart(String fpartText) {
		if (alternative == null) {
			return;
		}

		if (getDataSet() != null) {
			if (getBasinModel() != null) {
				List basinNames = getBasinModel().getElementsOfType(ElementType.BASIN);
				// The met data gets the basin element list before the basin is linked to it as its
				// source.
				getDataSet().setElements(basinNames);
				getBasinModel().setMetDataSource(getDataSet());
			}

			if (getControlModel() != null) {
				getDataSet().setDescriptionOf(fpartText);
				getDataSet().setTimeWindow(getControlModel().getStartTime(), getControlModel().getEndTime(),
						getControlModel().getInterval());
			}
		}

		if ((getBasinModel() != null) && (getControlModel() != null)) {
			getBasinModel().setChildrenDescription(fpartText);
			getBasinModel().setTimeWindow(getControlModel().getStartTime(), getControlModel().getEndTime(),
					getControlModel().getInterval());
		}

	}

	/**
	 * Like updateFPart but limited to the given elements, and it does not require a selected run.
	 */
	public void updateElements(List elements, String fpartText) {

		if (getDataSet() != null) {
			if (getBasinModel() != null) {
				getDataSet().setElements(elements);
				getBasinModel().setMetDataSourceOf(elements, getDataSet());
			}

			if (getControlModel() != null) {
				getDataSet().applyToList(elements, fpartText);
				getDataSet().setTimeWindow(getControlModel().getStartTime(), getControlModel().getEndTime(),
						getControlModel().getInterval());
			}
		}

		if ((basin != null) && (control != null)) {
			basin.setChildrenDescriptionOf(elements, fpartText);
			basin.setTimeWindow(getControlModel().getStartTime(), getControlModel().getEndTime(),
					getControlModel().getInterval());
		}
	}

	@Override
	public void setName(String name) {
		super.setName(name);
	}

	public void setNames(String projectName, String basisname) {
		super.setName(projectName);
		projectDir = basisname;
		// title becomes the full path of the project file, the project name with .hms in
		// basisname.
		title = hms.util.HmsUtil.resolvePath(basisname, hms.util.HmsUtil.makeSafeFileName(projectName, ".hms"));
		setNamesChanged();
		refreshChildren();
	}

	@Override
	public void setUnitSystem(int value) {
		if (basin != null) {
			basin.setUnitSystem(value);
		}
		if (dataSet != null) {
			dataSet.setUnitSystem(value);
		}
	}

	@Override
	public void setDescription(String value) {
		super.setDescription(value);
	}

	public void setUseFlowEngine(boolean value) {
		useFlowEngine = value;
	}

	public void setDirty(boolean value) {
		dirty = value;
	}

	public void setParameterListening(boolean value) {
		ParameterListener.setEnabled(value);
	}

	/**
	 * Creates the optimizer, basinStates and maps folders under the project directory. A folder
	 * that cannot be made is reported with 10105 and setup goes on.
	 */
	protected void initializeProject(String projectPath, HashMap keyPropertyMap) {

		ModelSettings.setProjectDirectory(projectDir);
		String fileName = hms.util.HmsUtil.resolvePath(projectDir, "optimizer");
		ModelSettings.setOptimizerDirectory(fileName);
		File file = new File(fileName);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				ErrorProcessor.notifyError(10105, new Object[] { fileName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
			}
		}

		fileName = hms.util.HmsUtil.resolvePath(projectDir, "basinStates");
		ModelSettings.setBasinStatesDirectory(fileName);
		file = new File(fileName);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				ErrorProcessor.notifyError(10105, new Object[] { fileName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
			}
		}

		fileName = hms.util.HmsUtil.resolvePath(projectDir, "maps");
		ModelSettings.setMapsDirectory(fileName);
		file = new File(fileName);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				ErrorProcessor.notifyError(10105, new Object[] { fileName }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
			}
		}

		DataCache.initialize(this, projectPath, keyPropertyMap);

		if (DataCache.isDirty()) {
			// The multiple-user flag is set only when the cache reports itself dirty after
			// initialization.
			HecDataManager.zset("MULT", "ON", 1); // activate multiple-user flag.
		}

		HecDataManager.setDefaultDirectory(projectDir);
		if ((dssFileName != null) && (dssFileName.length() != 0)) {
			File temp = new File(dssFileName);
			if (!temp.exists()) {
				// A configured DSS file that is missing is replaced by the project's default .dss
				// file, and a warning names both files.
				String missingName = dssFileName;
				dssFileName = hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".dss"));

				ErrorProcessor.notifyError(10205, new Object[] { missingName, dssFileName }, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);

				temp = new File(dssFileName);
				if (!temp.exists()) {
					try {
						// An empty file is created so the default name refers to an existing file;
						// a failure is reported and the name is still used.
						temp.createNewFile(); // Just create it.
					} catch (IOException e) {
						ErrorProcessor.notifyError(10176, new Object[] { dssFileName }, ErrorLevel.ERROR,
								ErrorDestination.DISPLAYLIST);
					}
				}

				if (temp.exists()) {
					if ((!temp.canRead()) && (!temp.canWrite())) {
						ErrorProcessor.notifyError(10126, new Object[] { dssFileName },
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
				HecDataManager.setDefaultDSSFileName(dssFileName);
			} else {
				HecDataManager.setDefaultDSSFileName(dssFileName);
			}
		}
		// No DSS file given: use the project's default one.
		else {
			dssFileName = hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".dss"));
			File temp = new File(dssFileName);
			if (!temp.exists()) {
				try {
					temp.createNewFile(); // Just create it.
				} catch (IOException e) {
					ErrorProcessor.notifyError(10176, new Object[] { dssFileName },
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			if (temp.exists()) {
				if ((!temp.canRead()) && (!temp.canWrite())) {
					ErrorProcessor.notifyError(10126, new Object[] { dssFileName },
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			HecDataManager.setDefaultDSSFileName(dssFileName);
		}

		// The default A part is set to empty.
		HecDataManager.setDefaultAPart("");

		// HEC messages go to <project>.out in the project directory at level 5.
		String messageName = hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".out"));
		File temp = new File(messageName);
		if (!temp.exists()) {
			try {
				temp.createNewFile();
			} catch (IOException e) {
				ErrorProcessor.notifyError(10173, new Object[] { messageName },
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		} else if (!temp.canWrite()) {
			ErrorProcessor.notifyError(10168, new Object[] { dssFileName },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		HecDataManager.setMessageFile(messageName);
		HecDataManager.setMessageLevel(5);
	}

	public String getDataStoreName() {
		if (dataStore != null) {
			return dataStore.getName();
		}
		return "";
	}

	/**
	 * Tries "Basin 1" to "Basin 998" and returns the first free name, e.g. "Basin 3" when 1 and 2
	 * are taken. It returns "" when all are taken. The lock is held for the whole search.
	 */
	public String newBasinName() {
		// first available name of the form "Basin n"

		basinLock.lock();
		try {

			String tentativeName;
			for (int index = 1; index < 999; index++) {
				tentativeName = new StringBuilder("Basin ").append(index).toString();
				if (isBasinNameAvailable(tentativeName)) {
					return tentativeName;
				}
			}
			return "";
		}

		finally {
			basinLock.unlock();
		}

	}

	public String newMetName() {
		// first available name of the form "Met n"

		metLock.lock();
		try {

			String tentativeName;
			for (int index = 1; index < 999; index++) {
				tentativeName = new StringBuilder("Met ").append(index).toString();
				if (isMetNameAvailable(tentativeName)) {
					return tentativeName;
				}
			}
			return "";

		}

		finally {
			metLock.unlock();
		}
	}

	public String newControlName() {
		// first available name of the form "Control n"

		controlLock.lock();
		try {

			String tentativeName;
			for (int index = 1; index < 999; index++) {
				tentativeName = new StringBuilder("Control ").append(index).toString();
				if (isControlNameAvailable(tentativeName)) {
					return tentativeName;
				}
			}
			return "";

		}

		finally {
			controlLock.unlock();
		}
	}

	public ProjectSettings getContext() {
		return context;
	}

	/**
	 * The lock covers only reading the field; the live list itself is returned, so callers use it
	 * without the lock.
	 */
	public List getBasinComponents() {

		basinLock.lock();
		try {
			return basinComponents;
		}

		finally {
			basinLock.unlock();
		}
	}

	public List getMetEntries() {

		metLock.lock();
		try {
			return metEntries;
		}

		finally {
			metLock.unlock();
		}

	}

	public List getControlEntries() {

		controlLock.lock();
		try {
			return controlEntries;
		}

		finally {
			controlLock.unlock();
		}

	}

	// Collects the files that make up the project: the component files, the
	// run file and run logs, the analysis files, the project DSS files, the
	// data manager files, the .out and .log files and the .hms file. With
	// includeExternal, the DSS files referenced by the data managers are
	// added too, with their .dsc and .dsd files.

	protected List listProjectFiles(boolean includeExternal) {
		List projectFiles = new ArrayList();

		Iterator itr = basinComponents.iterator();
		ModelEntry comp;

		while (itr.hasNext()) {
			comp = (ModelEntry) itr.next();
			projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, comp.getFileName()));
		}

		itr = metEntries.iterator();
		while (itr.hasNext()) {
			comp = (ModelEntry) itr.next();
			projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, comp.getFileName()));
		}

		itr = controlEntries.iterator();
		while (itr.hasNext()) {
			comp = (ModelEntry) itr.next();
			projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, comp.getFileName()));
		}

		if (dataStore != null) {
			int runCount = dataStore.getRuns().size();

			// The .run file is listed only when at least one run exists.
			if (runCount > 0) {
				projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".run")));
			}

			for (int index = 0; index < runCount; index++) {
				String runInfo = ((Run) dataStore.getRuns().get(index)).getLogFile();

				// Runs with no log file add nothing.
				if (runInfo.length() > 0) {
					runInfo = hms.util.HmsUtil.resolvePath(projectDir, runInfo);
					if (runInfo.length() > 0) {
						projectFiles.add(runInfo);
					}
				}
			}
		}

		if ((pairedDataStore != null) && (pairedDataStore.getCount() > 0)) {
			projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".nals")));
			for (Analysis analysis : (List<Analysis>) pairedDataStore.getElements(ElementKind.PRIMARY)) {
				projectFiles.add(hms.util.HmsUtil.resolvePath(ModelSettings.getCommonDirectory(), analysis.buildDssPath()));
			}

			for (Analysis analysis : (List<Analysis>) pairedDataStore.getElements(ElementKind.SECONDARY)) {
				projectFiles.add(hms.util.HmsUtil.resolvePath(ModelSettings.getCommonDirectory(), analysis.getDssPath()));
			}
		}

		String dssName = hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".dss"));
		projectFiles.add(dssName);
		// The first ".dss" in the path is replaced, e.g. "/p/rain.dss" gives "/p/rain.dsc";
		// project .dsc files are listed only if they exist.
		int index = dssName.indexOf(".dss");
		if (index >= 0) {
			String dsc = dssName.substring(0, index).concat(".dsc");
			File dscFile = new File(dsc);
			if (dscFile.exists()) {
				projectFiles.add(dsc);
			}
		}

		// getFileName is listed as a second DSS file only when its path differs from the default
		// one.
		String altDSSName = hms.util.HmsUtil.resolvePath(projectDir, this.getFileName());
		if (dssName.compareTo(altDSSName) != 0) {
			projectFiles.add(altDSSName);
			index = altDSSName.indexOf(".dss");
			if (index >= 0) {
				String dsc = altDSSName.substring(0, index).concat(".dsc");
				File dscFile = new File(dsc);
				if (dscFile.exists()) {
					projectFiles.add(dsc);
				}
			}
		}

		GageManager gages = DataCache.getTimeSeriesManager();
		if ((gages != null) && (gages.gageCount() > 0)) {
			projectFiles.add(DataCache.getTimeSeriesManager().getFilePath());

			if (includeExternal) {
				HashSet fileSet = gages.getDssFileNames();
				Iterator setItr = fileSet.iterator();

				while (setItr.hasNext()) {
					String dssSet = (String) setItr.next();
					boolean alreadyListed = false;
					// Paths are compared ignoring case, so a file already listed in another case
					// is not added twice.
					for (int i = 0; i < projectFiles.size(); i++) {
						if (((String) projectFiles.get(i)).compareToIgnoreCase(dssSet) == 0) {
							alreadyListed = true;
							break;
						}
					}

					if (alreadyListed == false) {
						projectFiles.add(dssSet);
						String setTemp = new String(dssSet);
						index = setTemp.indexOf(".dss");
						if (index >= 0) {
							// The .dsc and .dsd files of external DSS files are listed without
							// checking that they exist.
							projectFiles.add(setTemp.substring(0, index).concat(".dsc"));
						}
						setTemp = new String(dssSet);
						index = setTemp.indexOf(".dss");
						if (index >= 0) {
							projectFiles.add(setTemp.substring(0, index).concat(".dsd"));
						}
					}
				}
			}
		}

		DataCatalog dc = DataCache.getPairedDataManager();
		if ((dc != null) && (dc.getCount() > 0)) {
			projectFiles.add(DataCache.getPairedDataManager().getFilePath());

			if (includeExternal) {
				HashSet fileSet = dc.getDssFileNames();
				Iterator setItr = fileSet.iterator();

				while (setItr.hasNext()) {
					String dssSet = (String) setItr.next();
					boolean alreadyListed = false;
					for (int i = 0; i < projectFiles.size(); i++) {
						if (((String) projectFiles.get(i)).compareToIgnoreCase(dssSet) == 0) {
							alreadyListed = true;
							break;
						}
					}

					if (alreadyListed == false) {
						projectFiles.add(dssSet);
						String setTemp = new String(dssSet);
						index = setTemp.indexOf(".dss");
						if (index >= 0) {
							projectFiles.add(setTemp.substring(0, index).concat(".dsc"));
						}
						setTemp = new String(dssSet);
						index = setTemp.indexOf(".dss");
						if (index >= 0) {
							projectFiles.add(setTemp.substring(0, index).concat(".dsd"));
						}
					}
				}
			}
		}

		DataSet gridSet = DataCache.getGridManager();
		if ((gridSet != null) && (gridSet.getCount() > 0)) {
			projectFiles.add(DataCache.getGridManager().getFilePath());

			if (includeExternal) {
				HashSet fileSet = gridSet.getDssFileNames();
				Iterator setItr = fileSet.iterator();

				while (setItr.hasNext()) {
					String dssSet = (String) setItr.next();
					boolean alreadyListed = false;
					for (int i = 0; i < projectFiles.size(); i++) {
						if (((String) projectFiles.get(i)).compareToIgnoreCase(dssSet) == 0) {
							alreadyListed = true;
							break;
						}
					}

					if (alreadyListed == false) {
						projectFiles.add(dssSet);
						String setTemp = new String(dssSet);
						index = setTemp.indexOf(".dss");
						if (index >= 0) {
							projectFiles.add(setTemp.substring(0, index).concat(".dsc"));
						}
						setTemp = new String(dssSet);
						index = setTemp.indexOf(".dss");
						if (index >= 0) {
							projectFiles.add(setTemp.substring(0, index).concat(".dsd"));
						}
					}
				}
			}
		}

		ComponentRegistry registry = DataCache.getBasinManager();
		if ((registry != null) && (registry.getCount() > 0)) {
			projectFiles.add(DataCache.getBasinManager().getFilePath());
		}

		projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".out")));
		projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".log")));
		projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, title));
		return projectFiles;
	}

	public BasinModel getBasinModel() {

		this.basinLock.lock();
		try {
			return basin;
		}

		finally {
			basinLock.unlock();
		}

	}

	public ModelContext getDataSet() {
		this.metLock.lock();
		try {
			return dataSet;
		}

		finally {
			metLock.unlock();
		}
	}

	/**
	 * The lock covers only reading the field; the model it returns is used without the lock.
	 */
	public hms.model.optimization.ControlModel getControlModel() {
		this.controlLock.lock();
		try {
			return control;
		}

		finally {
			controlLock.unlock();
		}
	}

}
