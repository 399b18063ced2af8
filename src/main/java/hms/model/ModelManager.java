package hms.model;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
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
import hms.Hms;
import hms.Messages;
import hms.model.optimization.DataStore;
import hms.model.basin.DiversionElement2;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.Junction2;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.basin.Sink;
import hms.model.basin.Subbasin2;
import hms.model.data.FieldTypes;
import hms.util.HmsUtil;
import java.text.MessageFormat;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import hms.model.optimization.ControlModel;
import java.io.FileNotFoundException;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hms.model.data.PairedDataType;
import hms.model.data.DssRecord;
import hms.model.data.Gage;
import hms.model.data.SeriesCategory;
import java.util.Vector;
import hec.map.aishape.AiShapeMap;
import hec.map.dlg.DlgMap;
import hec.map.dxf.DxfMap;
import hec.map.image.ImageMap;
import hec.map.mrsid.MrSidMap;
import hms.map.MapGeoMap;
import hms.model.basin.BasinMaps;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileDataManager;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.FeqAnalysis;
import hms.model.data.AnnualPattern;
import hms.model.data.DataItem;
import hms.model.data.ParameterType2;
import hms.util.ParameterEntry;
import hms.VersionInfo;
import hms.model.optimization.ElementSet;
import hms.model.optimization.DataRecord;
import hms.model.precip.AbstractSeriesMethod;
import hms.model.precip.DataSource;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import hms.model.precip.Subbasin;
import hms.model.basin.RouteType;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.optimization.ComputeType;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ParameterListener;

/**
 * One project: its basin, meteorologic and control models, each open one at a time and each
 * guarded by its own lock, the entry lists naming every such component on disk, the run store and
 * the selected run in alternative.
 *
 * The <code>ModelManager</code> class holds the components of one model session:
 * the active basin, the registered basin, meteorologic and control entries,
 * and the related data stores.
 *
 * The ModelManager class manages the basin, meteorologic and control
 * models of a project.
 *
 * Only one model of any given type is open at any time: opening a
 * model closes the one of the same type that was open before. Models
 * are referred to by name, and their files are kept in the project
 * directory.
 *
 * Keeps the open basin, the open control and the table of control entries, with paths resolved
 * against projectDir. rename, hasControl, isModified and saveControl hold controlLock while they
 * run.
 *
 * A model entry tied to a project directory. It holds the settings passed to basin loading, a data
 * store, an index, and optionally one basin model kept in memory.
 *
 * The top-level class for a loaded project model, holding its basin, meteorologic
 * and run data and the project's DSS files.
 *
 * Holds at most one open basin, met and control model, the entry lists for each kind, and a mode
 * saying which kind of target is selected.
 *
 * Run and computation flow of the model manager, together with housekeeping for
 * generated files, paired-data renames and progress reporting.
 *
 * Holds a project's basin and meteorologic models and the component lists from its project file.
 * Runs validation and computes, and writes snapshots, logs and data clean-up.
 *
 * Holds the open basin, meteorologic and control models. Applies name changes across open models,
 * runs and unopened model files on disk. Relays every change to registered listeners. Listeners
 * that are not ModelListener instances are skipped during dispatch.
 */
public class ModelManager extends BaseModel implements Comparable {
	public static int MODE_NONE = 0;
	public static int MODE_BASIN = 1;
	public static int MODE_ELEMENT = 2;
	public static int MODE_REACH = 3;
	public static int MODE_SINK = 4;

	protected BasinModel basin;
	private ReentrantLock basinLock;
	private final ExportOptions exportOptions = new ExportOptions();
	protected hms.model.precip.BasinModel dataSet;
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
	protected PrintWriter logWriter;
	/** Path of the log that logWriter writes. */
	protected String logFileName = "";

  protected ModelEntry projectItem;
  protected ModelContext optimizationTrial;
  protected boolean active;
  protected Run run;
  protected int status;
  protected int level;
  public static int modeNone = 0;
  public static int modeElement = 2;
    protected ModelContext runContext;
    protected String fullModelName;

    private ReentrantLock lock;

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

		setDescription(fileName);
		ErrorProcessor.defaultText = "";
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

		ensureDataFiles();

		// Only a successful read clears the changed flag; after a failed read the flag is left as
		// it was.
		if (readSuccess) {
			setModified(false);
		}

		// no version or a version older than 3.0.0: clear all runs
		if ((getVersion().length() == 0) || (hms.VersionInfo.compareVersions(getVersion(), "3.0.0") < 0)) {
			// The cleared runs are flushed to the data files at once, and the project and basin
			// are both marked changed so the result is saved.
			dataStore.clearRuns();
			getDataFiles().flush();
			setModified(true);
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
		initializeProject(projectDir, new HashMap());

		if ((fileName != null) && (fileName.length() > 0)) {
			setDescription(fileName);
		} else {
			setDescription(aProject.getDescription());
		}

		String newDSSName = hms.util.HmsUtil.getFileName(aProject.getFileName());
		// A DSS file not named after the source project keeps its name in the new directory; one
		// named after it is renamed after the new project.
		if (newDSSName.compareTo(hms.util.HmsUtil.makeSafeFileName(aProject.getName(), ".dss")) != 0) {
			setDssFileName(hms.util.HmsUtil.resolvePath(destinationDir, newDSSName));
		} else {
			setDssFileName(hms.util.HmsUtil.resolvePath(destinationDir, hms.util.HmsUtil.makeSafeFileName(newProjPath, ".dss")));
		}

		refresh(false);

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
			closePairedDataStore();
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
	public int compareTo(Object other) {
		// Orders projects by name with the shared collator; anything that is not a ModelManager
		// throws ClassCastException.
		ModelManager p = (ModelManager) other;
		String name = getName();
		String name2 = p.getName();
		return ModelSettings.getCollator().compare(name, name2);
	}

	public void setSettings(ProjectSettings context) {
		this.context = new ProjectSettings(context);
		if (basin != null) {
			basin.setParameters(this.context);
		}
		if (dataSet != null) {
			dataSet.setSettings(this.context);
		}
		setModified(true);
		notifyOptionsChanged();
	}

	public void clearSelectedRun() {
		if (alternative != null) {
			alternative = null;
			notifySelectionChanged(true);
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
			notifySelectionToggled(listen);
			return 0;
		}

		Run run = dataStore.findRun(runName);

		if (run == null) {
			ErrorProcessor.notifyError(10125, new Object[] { runName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			alternative = null;
			return -1;
		}
		// The run is the selection while its components open, so closing the components of the
		// run selected before does not reset the mode (resetIfMatches).
		alternative = run;
		// Open the run's components unless they are already open.

		if ((control == null) || (!(ModelSettings.getCollator().equals(run.getControl(), control.getName()))))
		{
			openControl(run.getControl()); // will open if necessary.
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
			notifyMeteorologicCleared();
		}

		// DSS results of this run are written under its F part.
		HecTimeSeriesBase.setDefaultFPart(alternative.getDssRunPath());

		updateFPart(alternative.getDssRunPath());

		// No compute is needed for a model not modified since the run's last execution.
		boolean basinComputeRequested = true;
		// Compute can be skipped only when the basin has no element matching the run path and the
		// basin is no newer than the run's last basin execution.
		if ((basin != null) && (!basin.isReportingProgress(true, alternative.getDssRunPath()))) {
			if (basin.getLastModified().lessThanEqualTo(alternative.getBasinLastExecution())) {
				basinComputeRequested = false;
			}
		}
		boolean gageComputeRequested = true;
		if ((dataSet != null) && (dataSet != null)) {
			if (dataSet.getLastModified().lessThanEqualTo(alternative.getPrecipLastExecution())) {
				gageComputeRequested = false;
			}
		}

		if ((control != null) && (basin != null)) {
			// Results still up to date: restore them, else deselect the children.
			if (control.getModifiedTime().lessThanEqualTo(alternative.getBasinLastExecution()) && !basinComputeRequested) {
				basin.updateDisabledFlags(alternative.getBasinLastExecution(), alternative.getDssRunPath());
			} else {
				basin.setElementsDisabled(false);
			}
		}

		if ((control != null) && (dataSet != null)) {
			if (control.getModifiedTime().lessThanEqualTo(alternative.getPrecipLastExecution()) && !gageComputeRequested) {
				// Each subbasin's name is collected, in element order, for the met window refresh.
				List basinNames = basin.getElements(ElementType.BASIN);
				List text = new ArrayList(basinNames.size());
				Iterator itr = basinNames.iterator();

				while (itr.hasNext()) {
					BasinElement2 elem = (BasinElement2) itr.next();
					text.add(elem.getName());
				}

				dataSet.refreshWindow(alternative.getPrecipLastExecution(), text, alternative.getDssRunPath());
			} else {
				dataSet.setNeedsCompute(false);
			}
		}

		if (basin != null) {
			basin.setMeteorologicModel(getDataSet());
		}

		// Every run that is selected here gets MODE_BASIN in the store.
		dataStore.setMode(alternative.getName(), MODE_BASIN);

		notifySelectionChanged(listen);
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
				List basinNames = getBasinModel().getElements(ElementType.BASIN);
				// The met data gets the basin element list before the basin is linked to it as its
				// source.
				getDataSet().setElements(basinNames);
				getBasinModel().setMeteorologicModel(getDataSet());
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
				getBasinModel().setMeteorologicModel(elements, getDataSet());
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
		setModified(true);
		refresh(false);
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

	/** The project's unit system, as its settings give it: the results are shown in it. */
	@Override
	public int getUnitSystem() {
		return getContext() == null ? super.getUnitSystem() : getContext().getUnitSystem();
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
	// data manager files, the .out file, the .log file if it exists and the .hms file. With
	// includeExternal, the DSS files referenced by the data managers are
	// added too, with their .dsc and .dsd files, and the files of the maps folder.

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
		if ((gridSet != null) && (gridSet.getGridCount() > 0)) {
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

		File[] maps = new File(hms.util.HmsUtil.resolvePath(projectDir, "maps")).listFiles();
		if (includeExternal && maps != null) {
			for (File map : maps)
				projectFiles.add(map.getPath());
		}

		projectFiles.add(hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".out")));
		// the project log is written only by a compute, so it is listed only if it exists
		String log = hms.util.HmsUtil.resolvePath(projectDir, hms.util.HmsUtil.makeSafeFileName(name, ".log"));
		if (new File(log).exists()) {
			projectFiles.add(log);
		}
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

	public hms.model.precip.BasinModel getDataSet() {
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

	//	--------------------------------------- Basic Interface Access----------------------------

	public ExportOptions getExportOptions()
	{
		return exportOptions;
	}

	public DataStore getDataStore()
	{
		return dataStore;
	}

	public Run getSettings()
	{
		return alternative;
	}

	/**
	 * Get the title of this modeling session.
	 * @return the title of the project.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Get the session home directory.
	 * @return the directory in which the project components are stored.
	 */
	public String getDirectory()
	{
		return projectDir;
	}

	/**
	 * Does this session have a writable home directory?
	 * 
	 * @return
	 * True if the home directory is set and writable.
	 */
	public boolean isDirectoryWritable()
	{
		// An unset or empty directory counts as not writable, so creating, importing, copying and
		// renaming basins are all refused.
		if (projectDir != null && projectDir.length() > 0)
		{
			if (new File(projectDir).canWrite())
			{
				return true;
			}
		}
		return false;
	}

	public String getFileName()
	{
		return dssFileName;
	}

	//	--------------------------Control Management Handlers----------------------

	/**
	 * Has the state index been created?
	 * 
	 * @return true if the model has a state index
	 */
	public boolean hasStateIndex()
	{
		if (runControl == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Get the state index for this model session, creating it if needed.
	 * 
	 * @return the state index
	 */
	public ComputeState getStateIndex()
	{
		if (runControl == null)
		{
			// The state index is created on first use. Its file name is built from the session
			// name in the working directory, not the project directory.
			String fullPath = HmsUtil.resolvePath(ModelSettings.getWorkingDirectory(), HmsUtil.makeSafeFileName(name, ".stateIndex"));
			runControl = new ComputeState(fullPath);
		}
		return runControl;
	}

	//	-----------------------BASIN Management-------------------------------------

	/**
	 * Is this title unique for basin model names?
	 *
	 * @param name
	 * @return
	 * True if neither the name nor its file name is used by a basin.
	 */
	public boolean isBasinNameAvailable(String name)
	{
		basinLock.lock();
		try
		{
			// A null name is never available, so callers get false instead of a failed lookup.
			if (name == null)
			{
				return false;
			}

			// Two different names can reduce to the same safe file name. The file-name check,
			// which ignores case, keeps two basins from sharing one file.
			String fileName = HmsUtil.makeSafeFileName(name, ".basin");
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				// Names are compared with the session collator, so the result follows its
				// comparison rules rather than exact string equality.
				if (ModelSettings.getCollator().equals(entry.getName(), name))
				{
					return false;
				}
				if (entry.getFileName().compareToIgnoreCase(fileName) == 0)
				{
					return false;
				}
			}
		}
		finally
		{
			basinLock.unlock();
		}
		return true;
	}

	/**
	 * Is this title unique for meteorologic model names?
	 *
	 * @param name
	 * @return
	 * True if neither the name nor its file name is used by a meteorologic model.
	 */
	public boolean isMetNameAvailable(String name)
	{
		metLock.lock();
		try
		{
			if (name == null)
			{
				return false;
			}

			String fileName = HmsUtil.makeSafeFileName(name, ".met");
			int size = metEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) metEntries.get(i);
				if (ModelSettings.getCollator().equals(entry.getName(), name))
				{
					return false;
				}
				if (entry.getFileName().compareToIgnoreCase(fileName) == 0)
				{
					return false;
				}
			}
		}
		finally
		{
			metLock.unlock();
		}
		return true;
	}

	/**
	 * Is this title unique for control specification names?
	 *
	 * @param name
	 * @return
	 * True if neither the name nor its file name is used by a control specification.
	 */
	public boolean isControlNameAvailable(String name)
	{
		controlLock.lock();
		try
		{
			if (name == null)
			{
				return false;
			}

			String fileName = HmsUtil.makeSafeFileName(name, ".control");
			int size = controlEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) controlEntries.get(i);
				if (ModelSettings.getCollator().equals(entry.getName(), name))
				{
					return false;
				}
				if (entry.getFileName().compareToIgnoreCase(fileName) == 0)
				{
					return false;
				}
			}
		}
		finally
		{
			controlLock.unlock();
		}
		return true;
	}

	/**
	 * Get the control entry with the specified name.
	 * @param name the name of the entry to retrieve
	 * @return
	 * The entry, or null (with an error reported) if not found.
	 */
	public ModelEntry getControl(String name)
	{
		controlLock.lock();
		try
		{
			ModelEntry w = null;
			int size = controlEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) controlEntries.get(i);
				if (ModelSettings.getCollator().equals(name, entry.getName()))
				{
					w = entry;
					break;
				}
			}
			// An unknown name is reported to the display list and null is returned. Callers must
			// check for null.
			if (w == null)
			{
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10129, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			return w;
		}
		finally
		{
			controlLock.unlock();
		}
	}

	/**
	 * Get the meteorologic entry with the specified name.
	 * @param name the name of the entry to retrieve
	 * @return
	 * The entry, or null (with an error reported) if not found.
	 */
	public ModelEntry getMet(String name)
	{
		metLock.lock();
		try
		{
			ModelEntry w = null;
			int size = metEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) metEntries.get(i);
				if (ModelSettings.getCollator().equals(name, entry.getName()))
				{
					w = entry;
					break;
				}
			}
			// An unknown name is reported to the display list and null is returned. Callers must
			// check for null.
			if (w == null)
			{
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10128, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			return w;
		}
		finally
		{
			metLock.unlock();
		}
	}

	/**
	 * Get the basin entry with the specified name.
	 * @param
	 * name the name of the entry to retrieve
	 * @return
	 * The entry, or null (with an error reported) if not found.
	 */
	public ModelEntry getBasin(String name)
	{
		basinLock.lock();
		try
		{
			ModelEntry w = null;
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(name, entry.getName()))
				{
					w = entry;
					break;
				}
			}
			// An unknown name is reported to the display list and null is returned. Callers must
			// check for null.
			if (w == null)
			{
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			return w;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Make the named basin the active basin, loading it from its file.
	 * Any other active basin is closed first.
	 *
	 * @param basinTitle
	 * The title of the basin to activate.
	 * @return
	 * The active basin, or null if it could not be loaded.
	 */
	public BasinModel openBasin(String basinTitle)
	{

		basinLock.lock();
		try
		{
			if ((basinTitle == null) || (basinTitle.length() < 1))
			{
				return null;
			}
			if (basin != null)
			{
				if (ModelSettings.getCollator().equals(basinTitle, basin.getName()))
				{
					//						If the requested basin is already active, leave it active
					return basin;
				}
			}
			// Closing happens before the entry is looked up, so a failed open also leaves no basin
			// active.
			if (basin != null)
			{
				closeBasin(true, true);
			}
			if (basinComponents.size() == 0)
			{
				Object[] args = new Object[1];
				args[0] = basinTitle;
				ErrorProcessor.notifyError(10132, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			ModelEntry found = null;
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(basinTitle, entry.getName()))
				{
					found = entry;
					break;
				}
			}
			if (found == null)
			{
				Object[] args = new Object[1];
				args[0] = basinTitle;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			HecTime time = new HecTime(0);
			time.setCurrent();
			Object[] args = new Object[2];
			args[0] = found.getName();
			args[1] = ModelSettings.formatTime(time, true);
			ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			basin = BasinModel.loadBasin(HmsUtil.resolvePath(projectDir, found.getFileName()), projectDir, context, true);
			if (basin == null)
			{
				Object[] args1 = new Object[1];
				args1[0] = basinTitle;
				ErrorProcessor.notifyError(10133, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			//             Make sure the basin's title is the same as that used to load it
			if (!ModelSettings.getCollator().equals(basin.getName(), basinTitle))
			{
				Object[] args1 = new Object[1];
				args1[0] = basinTitle;
				ErrorProcessor.notifyError(10208, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				basin.dispose();
				basin = null;
				removeBasin(basinTitle, true);
				return null;
			}
			// A freshly loaded basin matches its file, so it starts with no pending changes and is
			// not in editing mode.
			basin.setModified(false);
			basin.setDirtyFlag(false);
			basin.setTouched(false);
			basin.fixSchematic();
			notifyBasinSet();
			return basin;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Import a basin file into the project and make it the active basin.
	 * 
	 * @param basinTitle
	 * The title for the imported basin. If a basin with this title already
	 * exists, a generated title is used instead.
	 * @param sourceFName
	 * The path to the basin file. The file is copied into the project directory.
	 * @return
	 * The loaded basin, or null if it could not be imported.
	 */
	public BasinModel importBasin(String basinTitle, String sourceFName)
	{
		String fullFileName;
		String fileName;

		if (!isDirectoryWritable())
		{
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// An existing title is not overwritten. The import takes a generated title, and its file
		// name is derived from that title.
		if (hasBasin(basinTitle))
		{
			basinTitle = newBasinName();
		}
		fileName = HmsUtil.makeSafeFileName(basinTitle, ".basin");
		fullFileName = HmsUtil.resolvePath(projectDir, fileName);
		try
		{
			int status = HmsUtil.copyTextFile(sourceFName, fullFileName);
			// A nonzero status from the copy ends the import before the active basin is closed.
			if (status != 0)
			{
				return null;
			}
		}
		catch (IOException e)
		{
			Object[] args = new Object[2];
			args[0] = sourceFName;
			args[1] = fullFileName;
			ErrorProcessor.notifyError(10163, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		if (basin != null)
		{
			closeBasin(true, true);
		}
		HecTime time = new HecTime(0);
		time.setCurrent();
		Object[] args = new Object[2];
		args[0] = basinTitle;
		args[1] = ModelSettings.formatTime(time, true);
		ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		basin = BasinModel.loadBasin(fullFileName, HmsUtil.getFileName(sourceFName), context, false);

		if (basin == null)
		{
			Object[] args1 = new Object[1];
			args1[0] = basinTitle;
			ErrorProcessor.notifyError(10133, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// The basin takes the title chosen here, whatever title is stored in the imported file, so
		// the new entry and the basin match.
		basin.setName(basinTitle);
		ModelEntry entry = new ModelEntry(basin.getName(), basin.getDescription(), fileName);
		basinComponents.add(entry);
		setModified(true);
		basin.setModified(false);
		basin.setDirtyFlag(false);
		basin.fixSchematic();
		notifyBasinSet();
		notifyBasinUpdated();
		return basin;
	}

	/**
	 * Create a new basin and make it the active basin.
	 * This method will close the active basin.
	 *
	 * @param basinTitle
	 * The title of the new basin. If null or empty, a generated title
	 * is used. The title will be truncated to the acceptable limit.
	 * @param description
	 * A description of the new basin
	 * @param ignoreDuplicates
	 * Allows duplicate names if true.
	 * @return
	 * The new basin, or null if it could not be created.
	 */
	public BasinModel createBasin(String basinTitle, String description, boolean ignoreDuplicates)
	{
		basinLock.lock();
		try
		{
			if (!isDirectoryWritable())
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}
			//			Close any previously open basin.
			if (basin != null)
			{
				// The active basin is closed before the title is checked, so a rejected title
				// leaves no basin active.
				closeBasin(true, true);
			}
			//			Start with a basin title
			String title = basinTitle;
			if (title == null || title.length() == 0)
			{
				title = newBasinName();
			}
			else
			{
				if (title.length() > FieldTypes.NAME.getMaxLength())
				{
					Object[] args = new Object[2];
					args[0] = title;
					args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
					ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					// The kept text is one character shorter than the limit. For example, a limit
					// of 32 leaves 31 characters.
					title = title.substring(0, FieldTypes.NAME.getMaxLength() - 1);
				}
			}
			//			Make sure the new name is not a duplicate
			if (!ignoreDuplicates && !isBasinNameAvailable(title))
			{
				Object[] args = new Object[1];
				args[0] = title;
				ErrorProcessor.notifyError(10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			basin = new BasinModel(title, context);
			if (basin == null)
			{
				return null;
			}
			basin.setDescription(description);
			//			Create its entry to save for future  reference
			if (isBasinNameAvailable(basinTitle))
			{
				ModelEntry w = new ModelEntry();
				w.setName(title);
				w.setDescription(description);
				w.setFileName(HmsUtil.makeSafeFileName(title, ".basin"));
				basinComponents.add(w);
				basin.setFileName(w.getFileName());
			}
			//			Set the session to show activity
			setModified(true);
			basin.setModified(true);
			basin.setDirtyFlag(true);
			notifyBasinSet();
			notifyBasinUpdated();
			// The new basin is written at once so its file exists. basinLock is reentrant, so
			// saveBasin can take it again while this method holds it.
			saveBasin();
			return basin;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Make a duplicate of the current basin and keep the copy as the active basin.
	 *
	 * @param basinTitle
	 * The title to use for the new basin. If null or empty, a generated title is
	 * used.
	 * @param ignoreDuplicates
	 * allows duplicate names if true; otherwise a duplicate name is replaced
	 * by a generated title
	 * @return
	 * The copied basin, or null if it could not be created.
	 */
	public BasinModel duplicateBasin(String basinTitle, boolean ignoreDuplicates)
	{
		basinLock.lock();
		try
		{
			if (basin == null)
			{
				return null;
			}
			if (!basin.isWritable() || !isDirectoryWritable())
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}
			// The copy must be made before the source basin is closed, because closing disposes
			// it.
			BasinModel newBasin = new BasinModel(basin);
			// The source is closed with a save prompt, so its unsaved changes are handled before
			// the copy replaces it as the active basin.
			closeBasin(true, true);
			if (newBasin == null)
			{
				return null;
			}
			basin = newBasin;
			String title = basinTitle;
			if ((title == null) || (title.length() == 0))
			{
				title = newBasinName();
			}
			else
			{
				// The same shortening as in createBasin: the title keeps the limit minus one
				// characters.
				if (title.length() > FieldTypes.NAME.getMaxLength())
				{
					Object[] args = new Object[2];
					args[0] = title;
					args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
					ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					title = title.substring(0, FieldTypes.NAME.getMaxLength() - 1);
				}
			}
			// Unlike createBasin, a duplicate name here does not fail. A generated title replaces
			// it and a warning is shown.
			if (!ignoreDuplicates && !isBasinNameAvailable(title))
			{
				String t = newBasinName();
				Object[] args = new Object[2];
				args[0] = title;
				args[1] = t;
				ErrorProcessor.notifyError(10135, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				title = t;
			}

			basin.setName(title);
			ModelEntry w = new ModelEntry();
			w.setName(title);
			w.setDescription(basin.getDescription());
			w.setFileName(HmsUtil.makeSafeFileName(title, ".basin"));
			basinComponents.add(w);
			basin.setFileName(w.getFileName());
			setModified(true);
			setDirty(true);
			notifyBasinSet();
			notifyBasinUpdated();
			saveBasin();
			return basin;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Set a new title for the active basin. The basin must be loaded and editable,
	 * and the new name not already used.
	 *
	 * @param newTitle
	 * The new title for the basin. The basin title will be
	 * truncated to the acceptable limit.
	 * @return
	 * 0 on success, -2 if the name is already used, -1 on any other failure
	 */
	public int renameBasin(String newTitle)
	{
		basinLock.lock();
		try
		{
			if (basin == null)
			{
				return -1;
			}
			if (!basin.isWritable() || !isDirectoryWritable())
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			// The basin is saved under its current file name first, so the file that is renamed
			// below holds the latest content.
			saveBasin();
			String oldTitle = basin.getName();
			String title = newTitle;
			if ((title == null) || (title.length() == 0))
			{
				title = newBasinName();
			}
			else
			{
				// The same shortening as in createBasin: the title keeps the limit minus one
				// characters.
				if (title.length() > FieldTypes.NAME.getMaxLength())
				{
					Object[] args = new Object[2];
					args[0] = title;
					args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
					ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					title = title.substring(0, FieldTypes.NAME.getMaxLength() - 1);
				}
			}
			//			Make sure the new name is not a duplicate...
			if (!isBasinNameAvailable(title))
			{
				Object[] args = new Object[1];
				args[0] = title;
				ErrorProcessor.notifyError(10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -2;
			}
			//			Now find the basin allocation entry and update it with the new name...
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				// The entry is matched by the basin's title before the title changes. The basin
				// title must therefore stay the same until the entry has been found.
				if (ModelSettings.getCollator().equals(basin.getName(), entry.getName()))
				{
					String newFileName = HmsUtil.makeSafeFileName(title, ".basin");
					String oldFullFileName = HmsUtil.resolvePath(projectDir, entry.getFileName());
					//					Only worry about renaming the file if it exists
					if (basin.getLastModified().isDefined())
					{
						String fullFileName = HmsUtil.resolvePath(projectDir, newFileName);
						File oldFile = new File(oldFullFileName);
						if (!oldFile.renameTo(new File(fullFileName)))
						{
							Object[] args = new Object[2];
							args[0] = oldFullFileName;
							args[1] = fullFileName;
							ErrorProcessor.notifyError(10136, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							// A failed file rename returns before the entry or basin is touched,
							// so the name and the file stay consistent.
							return -1;
						}
					}
					// The entry and the basin get the new name and file name before saving,
					// because saveBasin finds the target file by matching the basin title against
					// the entry names.
					entry.setName(title);
					entry.setFileName(newFileName);
					basin.setName(title);
					basin.setFileName(newFileName);
					saveBasin();
					setModified(true);
					deleteModelData(oldTitle, title, true);
					notifyPropertyChanged(oldTitle, title);
					return 0;
				}
			}
			//		Indicate that the registered name was not found
			Object[] args = new Object[1];
			args[0] = basin.getName();
			ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Copy the given elements so they can later be placed into the active basin.
	 * @param elements
	 * The elements to copy.
	 * @return
	 * 0 if successful<br>
	 * -1 if no elements are specified<br>
	 * -2 if an element has an unsupported type
	 */
	public int loadElements(List elements)
	{
		if ((elements == null) || (elements.size() == 0))
		{
			return -1;
		}
		//		Make sure the old elements are not around
		clearElements();
		int size = elements.size();
		for (int i = 0; i < size; i++)
		{
			BasinElement2 current = (BasinElement2) elements.get(i);
			BasinElement2 element = null;
			if (current.getElementType().equals(ElementType.SUBBASIN))
			{
				element = new Subbasin2((Subbasin2) current);
			}
			else if (current.getElementType().equals(ElementType.SEDIMENT_REACH))
			{
				element = new SedimentReach((SedimentReach) current);
			}
			else if (current.getElementType().equals(ElementType.JUNCTION))
			{
				element = new Junction2((Junction2) current);
			}
			else if (current.getElementType().equals(ElementType.GAGED_FLOW))
			{
				element = new GagedFlowElement((GagedFlowElement) current);
			}
			else if (current.getElementType().equals(ElementType.SINK))
			{
				element = new Sink((Sink) current);
			}
			else if (current.getElementType().equals(ElementType.DIVERSION))
			{
				element = new DiversionElement2((DiversionElement2) current);
			}
			else if (current.getElementType().equals(ElementType.ROUTING_REACH))
			{
				element = new RoutingReach((RoutingReach) current);
			}
			// The link is recorded under the original name. arrangeElements later uses it to
			// reconnect the copies after they are renamed in the basin.
			if (current.getDownstreamElement() != null)
			{
				String currentTitle = current.getName();
				String eventTitle = current.getDownstreamElement().getName();
				aliasMap.put(currentTitle, eventTitle);
			}
			// A single element of a type not handled above discards the whole batch. The result is
			// all or nothing, so the basin never receives part of a selection.
			if (element == null)
			{
				clearElements();
				return -2;
			}
			deferredMeteorologies.add(element);
		}
		return 0;
	}

	/**
	 * Place the copied elements into the active basin, shifted so that they are
	 * centered on (or, for a single element, start at) the given point, and
	 * restore the links between them.
	 * @param xUl the horizontal target position
	 * @param yUl the vertical target position
	 * @return
	 * A hash table mapping the old element names to the new names, or null if
	 * there is nothing to place or no active basin
	 */
	public Hashtable arrangeElements(double xUl, double yUl)
	{
		// Nothing can be placed without copies and an active basin to receive them. Callers get
		// null, not an empty map.
		if ((deferredMeteorologies.size() == 0) || (basin == null))
		{
			return null;
		}
		Hashtable oldMap = new Hashtable();
		//		Determine the layout of the elements passed here
		BasinElement2 current = (BasinElement2) deferredMeteorologies.get(0);
		// The extent starts from the first copy's location, and the loop below widens it with the
		// remaining copies.
		double oldXul = current.getLocation().getCanvasX();
		double oldXlr = current.getLocation().getCanvasX();
		double oldYul = current.getLocation().getCanvasY();
		double oldYlr = current.getLocation().getCanvasY();
		int size = deferredMeteorologies.size();
		for (int i = 1; i < size; i++)
		{
			current = (BasinElement2) deferredMeteorologies.get(i);
			if (current.getLocation().getCanvasX() < oldXul)
			{
				oldXul = current.getLocation().getCanvasX();
			}
			if (current.getLocation().getCanvasX() > oldXlr)
			{
				oldXlr = current.getLocation().getCanvasX();
			}
			if (current.getLocation().getCanvasY() < oldYul)
			{
				oldYul = current.getLocation().getCanvasY();
			}
			if (current.getLocation().getCanvasY() > oldYlr)
			{
				oldYlr = current.getLocation().getCanvasY();
			}
			// Only sediment reaches add their second point to the extent. Other element types are
			// bounded by their first point alone.
			if (current.getElementType().equals(ElementType.SEDIMENT_REACH))
			{
				if (current.getLocation().getFromCanvasX() < oldXul)
				{
					oldXul = current.getLocation().getFromCanvasX();
				}
				if (current.getLocation().getFromCanvasX() > oldXlr)
				{
					oldXlr = current.getLocation().getFromCanvasX();
				}
				if (current.getLocation().getFromCanvasY() < oldYul)
				{
					oldYul = current.getLocation().getFromCanvasY();
				}
				if (current.getLocation().getFromCanvasY() > oldYlr)
				{
					oldYlr = current.getLocation().getFromCanvasY();
				}
			}
		}
		//		Compute the translating required to relocate the elements if needed
		double dx, dy;
		// Several elements are centered on the target point, while a single element is placed with
		// its own location on it. Example: copies at x 10 and 30, y 0 and 20, with a target of
		// (100, 100), give a center of (20, 10), so dx = 80 and dy = 90. A single copy at (5, 5)
		// gets dx = dy = 95.
		if (deferredMeteorologies.size() > 1)
		{
			double oldXcenter = 0.5 * (oldXul + oldXlr);
			double oldYcenter = 0.5 * (oldYul + oldYlr);
			dx = xUl - oldXcenter;
			dy = yUl - oldYcenter;
		}
		else
		{
			dx = xUl - oldXul;
			dy = yUl - oldYul;
		}
		//		Create the new elements in the basin at the designated layout
		for (int i = 0; i < size; i++)
		{
			current = (BasinElement2) deferredMeteorologies.get(i);
			double x = dx + current.getLocation().getCanvasX();
			double y = dy + current.getLocation().getCanvasY();
			double x2;
			double y2;
			//			0, 0 marks an unset second point, as the canvas element writes it
			if ((current.getLocation().getFromCanvasX() != 0.0) || (current.getLocation().getFromCanvasY() != 0.0))
			{
				x2 = dx + current.getLocation().getFromCanvasX();
				y2 = dy + current.getLocation().getFromCanvasY();
			}
			else
			{
				x2 = 0.0;
				y2 = 0.0;
			}
			BasinElement2 newElement = basin.addElementCopy(current, x, y, x2, y2);
			oldMap.put(current.getName(), newElement.getName());
		}
		//		Restore the links between the newly placed elements
		for (int i = 0; i < size; i++)
		{
			current = (BasinElement2) deferredMeteorologies.get(i);
			String eventName = (String) aliasMap.get(current.getName());
			// Links are keyed by the names the elements had when copied, so both ends are first
			// translated through oldMap to the names given in the basin. If the linked element was
			// not among the copies, the link falls back to its original name and so reaches the
			// element already in the basin. No link is made when either end cannot be found.
			if (eventName != null && eventName.length() > 0)
			{
				String newName = (String) oldMap.get(current.getName());
				BasinElement2 element = basin.getElement(newName);
				newName = (String) oldMap.get(eventName);
				if (newName == null || newName.length() < 1)
				{
					newName = eventName;
				}
				BasinElement2 eventElement = basin.getElement(newName);
				if (element != null && eventElement != null)
				{
					element.addDownstream(eventElement, true);
				}
			}
		}
		return oldMap;
	}

	/**
	 * Clear the copied elements and their links.
	 */
	public void clearElements()
	{
		// The links are cleared together with the copies, because they are keyed by the copies'
		// names and would be stale otherwise.
		deferredMeteorologies.clear();
		aliasMap.clear();
	}

	/**
	 * Get the number of copied elements.
	 * @return
	 * The number of copied elements, or -1 if the list does not exist.
	 */
	public int getElementCount()
	{
		// -1 tells a missing list apart from an empty one, which returns 0.
		if (deferredMeteorologies != null)
		{
			return deferredMeteorologies.size();
		}
		return -1;
	}

	/**
	 * Close the current basin and release it.
	 *
	 * @param promptForSave
	 * Asks the user whether to save a modified basin; otherwise pending
	 * changes are not written.
	 * @param notifyClosed
	 * Sends a close notification for the basin.
	 */
	public void closeBasin(boolean promptForSave, boolean notifyClosed)
	{
		boolean changed = false;
		if (basin == null)
		{
		    return;
		}
		if (promptForSave)
		{
			//			If the basin has not been saved yet, ask the user what to do with it.
			if (basin.isModified())
			{
				String msg = Messages.getMessage("PE1_SaveMessage_Basin");
				Object[] args = new Object[1];
				args[0] = basin.getName();
				msg = MessageFormat.format(msg, args);
				int result = JOptionPane.showConfirmDialog(Hms.hmsFrame(), msg, getName(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Declining the save marks the basin as changed for prepareBasinClose, and nothing
				// is written.
				if (result == JOptionPane.YES_OPTION)
				{
					saveBasin();
				}
				else
				{
					changed = true;
				}
			}
			//			Otherwise, make sure everything is written to the disk
			else if (basin.isDirtyFlag())
			{
				saveBasin();
			}
		}
		//		Keep the entry's description in step with the basin
		int size = basinComponents.size();
		for (int i = 0; i < size; i++)
		{
			ModelEntry entry = (ModelEntry) basinComponents.get(i);
			if (!ModelSettings.getCollator().equals(basin.getName(), entry.getName()))
			{
				continue;
			}
			if (ModelSettings.getCollator().compare(basin.getDescription(), entry.getDescription()) != 0)
			{
				entry.setDescription(basin.getDescription());
				setModified(true);
			}
			break;
		}
		notifyBasinToggled(changed);
		// The title is read before dispose, because the basin is set to null right after and the
		// close event needs the name.
		String closedBasinName = basin.getName();
		//		Mark this basin as no longer active and delete it
		basin.dispose();
		basin = null;
		if (notifyClosed)
		{
			notifyComponentRemoved(closedBasinName);
		}
	}

	/**
	 * Does this modeling session have a basin with the specified title?<br>
	 * @param basinTitle
	 * The title to find.
	 * @return
	 * True if this title is associated with a basin.
	 */
	public boolean hasBasin(String basinTitle)
	{
		basinLock.lock();
		try
		{
			// An empty registry returns false without consulting the collator.
			if (basinComponents.size() == 0)
			{
				return false;
			}
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(basinTitle, entry.getName()))
				{
					return true;
				}
			}
		}
		finally
		{
			basinLock.unlock();
		}
		return false;
	}

	/**
	 * Has the active basin been modified?<br>
	 *
	 * @return false if no basin is active
	 */
	public boolean isBasinModified()
	{
		basinLock.lock();
		try
		{
			// With no active basin there is nothing unsaved, so false is returned.
			if (basin == null)
			{
				return false;
			}
			return basin.isModified();
		}
		finally
		{
			basinLock.unlock();
		}
	}
	//---Save/Load operations

	/**
	 * Save the active basin to the file registered in its entry.
	 * @return
	 * 0 if the basin is unchanged, -1 for failure, otherwise the result of the save
	 */
	public int saveBasin()
	{
		basinLock.lock();
		try
		{
			if (basin == null)
			{
				return -1;
			}
			// A basin with neither flag set is not written, and 0 is returned without touching the
			// file.
			if (!basin.isModified() && !basin.isDirtyFlag())
			{
				return 0;
			}
			String fullFileName = "";
			//		Locate actual name of the basin file
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(basin.getName(), entry.getName()))
				{
					fullFileName = HmsUtil.resolvePath(projectDir, entry.getFileName());
					break;
				}
			}
			//		The basin must be registered to be saved
			if (fullFileName.length() == 0)
			{
				Object[] args = new Object[1];
				args[0] = basin.getName();
				ErrorProcessor.notifyError(10141, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			return basin.save(fullFileName);
		}
		finally
		{
			basinLock.unlock();
		}
	}

  /**
   * Load and return the specified meteorologic model.
   *
   * @param modelName Model name.
   *
   * @return The requested meteorologic model.
   */
  public hms.model.precip.BasinModel openMetModel (String modelName)
  {
    // The lock is held for the whole switch, including closing the previous model. Other metLock
    // holders therefore never see a half-replaced dataSet.
    metLock.lock(); 
    try {
        
      // Exclude bad names
      if ((modelName == null) || (modelName.length() < 1))
        return null;

      // If the model is already open, don't reload it
      if ((dataSet != null) && ModelSettings.getComparator().equals(dataSet.getName(), modelName)) {
        // The open instance is returned as it is, without rereading its file, so unsaved edits in
        // it are kept.
        notifyMeteorologicRemoved(); 
        return dataSet;
      }

      // If a model is already open, then close it first
      if (dataSet != null) { 
        // The user may be asked to save the old model, and selections tied to it are reset.
        closeMet(true,true); 
      } 

      // Handle invalid requests to open models
      if (metEntries.size() == 0)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10144,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      } 

      // Search through the list of entries for the right one
      ModelEntry runRecord = null; 
      int numEntries = metEntries.size();
      for (int i = 0; i < numEntries; i++)
      {
        ModelEntry tmpRecord = (ModelEntry)metEntries.get(i);
        if (ModelSettings.getComparator().equals(modelName, tmpRecord.getName()))
        {
          runRecord = tmpRecord; 
          break;
        } 
      } 

      if (runRecord == null)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10128,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      }

      // This is the current time, used only to stamp the opening note.
      HecTime tmpTime = new HecTime(0); 
      tmpTime.setCurrent(); 
      Object[] args = new Object[2];
      args[0] = runRecord.getName();
      args[1] = ModelSettings.formatTime(tmpTime,true);
      ErrorProcessor.notifyError(10180,
                                 args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

      // Load the model 
      String fileName = HmsUtil.resolvePath(projectDir,runRecord.getFileName()); 
      
      // Handle conversion from the old .precip filename
      String recFile = runRecord.getFileName(); 
      // Entries still naming a .precip file are migrated. The text is copied to a .met file beside
      // it, so storm.precip becomes storm.met, and the entry is pointed at the new file.
      if (fileName.endsWith(".precip")) {
         recFile = recFile.substring(0,recFile.lastIndexOf('.')); 
         recFile = recFile + ".met"; 
         String newFile = HmsUtil.resolvePath(projectDir,recFile);
         int result = 0; 
         try {
            result = HmsUtil.copyTextFile(fileName,newFile); 
         } catch(FileNotFoundException fnfe) {
             Object[] args1 = new Object[2];
             args1[0] = fileName; 
             args1[1] = newFile;
             ErrorProcessor.notifyError(10163,
                                        args1, ErrorLevel.ERROR,
                                        ErrorDestination.DISPLAYLIST);
         } catch(IOException ioe) {
             Object[] args1 = new Object[2];
             args1[0] = fileName; 
             args1[1] = newFile;
             ErrorProcessor.notifyError(10163,
                                        args1, ErrorLevel.ERROR,
                                        ErrorDestination.DISPLAYLIST);
         }
         // A result of 0 counts as a completed copy: the old file is deleted and loading continues
         // from the new one. Otherwise the .precip file is loaded as it is, and only a warning is
         // given.
         if (result == 0) {
            File xmlFile = new File(fileName); 
            // A failed delete is only a warning; the new file is used anyway.
            if (!xmlFile.delete()) { 
               Object[] args1 = new Object[1]; 
               args1[0] = fileName; 
               ErrorProcessor.notifyError(10145,
                                          args1,
                                          ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST); 
            }
            fileName = newFile; 
            runRecord.setFileName(recFile); 
         } else {
             Object[] args1 = new Object[1];
             args1[0] = runRecord.getName();
             ErrorProcessor.notifyError(10146,
                                        args1, ErrorLevel.WARNING,
                                        ErrorDestination.DISPLAYLIST);
         } 
      } 
      dataSet = hms.model.precip.BasinModel.load(fileName,this,true); 

      if (dataSet == null)
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10147,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null;
      }

      // Abort model opening and delete the offending model entry
      // if the model name and the entry name don't match.
      if (!ModelSettings.getComparator().equals(dataSet.getName(), modelName))
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10209,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        // The loaded model is closed and cleared before its entry is removed, so a model whose
        // stored name differs from its entry never stays open.
        dataSet.dispose();
        dataSet = null;

        // remove model entry on error
        removePrecipitation(modelName, true);
        return null;
      }

      // A freshly opened model starts with no unsaved changes.
      dataSet.setModified(false);
      dataSet.setTouched(false); 

      notifyMeteorologicSet();
      return dataSet;
    } finally { 
      metLock.unlock(); 
    } 
  }

  
  /**
   * Import a new meteorologic model from the supplied file.
   *
   * @param modelName Model name.
   * @param pathToModel Filename of the file containing the meteorologic model.
   *
   */
  public hms.model.precip.BasinModel importMet (String modelName, String pathToModel)
  {
    // Validate the project directory
    if (!this.isDirectoryWritable()) { 
       // This check runs before anything is copied, so an unwritable project directory leaves the
       // open model untouched.
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return null; 
    } 

    String tmpName; 
    // A name already in the list is not rejected; the import falls back to the default name
    // instead.
    if (hasMet(modelName))
      tmpName = newMetName(); 
    else 
       tmpName = modelName;  

    // Copy the new model to the project directory
    String tmpRecFile = HmsUtil.makeSafeFileName(tmpName,".met"); 

    String fileName = HmsUtil.resolvePath(projectDir,tmpRecFile); 
    try {
       int result = HmsUtil.copyTextFile(pathToModel,fileName);
       // The copy runs before the open model is closed, so a non-zero copy result returns with the
       // current model still open.
       if (result != 0) {
          return null; 
       } 
    } catch(IOException ioe) {
        Object[] args = new Object[2]; 
        args[0] = pathToModel;
        args[1] = fileName; 
        ErrorProcessor.notifyError(10163,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
    } 

    // Close any open meteorologic model 
    if (dataSet != null) {
       closeMet(true,true); 
    } 

    HecTime tmpTime = new HecTime(0); 
    tmpTime.setCurrent(); 
    Object[] args = new Object[2];
    args[0] = tmpName;
    args[1] = ModelSettings.formatTime(tmpTime,true);
    ErrorProcessor.notifyError(10180,
                               args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

    // Load the model 
    dataSet = hms.model.precip.BasinModel.load(fileName,this,true); 
    if (dataSet == null)
    {
      Object[] args1 = new Object[1];
      args1[0] = modelName;
      ErrorProcessor.notifyError(10147,
                                 args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
      return null;
    }
    // The name stored in the imported file is replaced by tmpName, so the model always ends up
    // under the name its new entry carries.
    dataSet.setName(tmpName); 

    // Create a new run entry and add it to the list
    ModelEntry tmpRec = new ModelEntry(
      dataSet.getName(),
      dataSet.getDescription(),
      tmpRecFile);
    metEntries.add(tmpRec);

    // Notify listeners 
    setDirty(true);
    dataSet.setModified(false);
    dataSet.setTouched(true); 
    notifyMeteorologicSet();
    notifyMeteorologicChanged(); 
    return dataSet;
  }

  /**
   * Create and return a new meteorologic model.
   *
   * @param modelName Model name.
   * @param modelDescription Model description.
   * @param noCollisionFlag Whether to skip the name collision test.
   * @return The requested meteorologic model.
   */
  public hms.model.precip.BasinModel newMet (String modelName, String modelDescription, boolean noCollisionFlag)
  { 

    metLock.lock(); 
    try { 

    // Validate the project directory
    if (!this.isDirectoryWritable()) { 
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return null; 
    } 

    // Closing happens before the name checks, so a rejected name still leaves no meteorologic
    // model open.
    if (dataSet != null) {
       closeMet(true,true); 
    } 
    
    String name = modelName; 
    // A null or empty name is not an error; the default name is used.
    if ((name == null) || (name.length() == 0)) { 
       name = newMetName(); 
    } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
       Object[] args = new Object[2]; 
       args[0] = name;
       args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
       ErrorProcessor.notifyError(10195,
                                          args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
       // This keeps one character fewer than the limit. With a limit of 32, for example, a
       // 40-character name is cut to 31.
       name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
    } 

    // Test for name collisions
    boolean tmpRetVal = false; 
    // With noCollisionFlag set, the name is taken as given even if an entry already uses it.
    if (!noCollisionFlag) { 
       tmpRetVal = isMetNameAvailable(name); 
       if (!tmpRetVal)
       {
         Object[] args = new Object[1];
         args[0] = name;
         ErrorProcessor.notifyError(10148,
                                    args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
         return null; 
       }     
    }
    
    // Create a new, blank, meteorologic model 
    dataSet = new hms.model.precip.BasinModel(name, context);
    if (dataSet == null)
      return null;

    dataSet.setGageManager(DataCache.getTimeSeriesManager());
    dataSet.setDescription(modelDescription); 

    tmpRetVal = isMetNameAvailable(modelName); 
    if (tmpRetVal) { 

      // Create a new run entry and add it to the list of available runs
      ModelEntry tmpRec = new ModelEntry();
      tmpRec.setName(name);
      tmpRec.setDescription(modelDescription);
      tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".met")); 
      metEntries.add(tmpRec);
    }

    // Notify listeners 
    setDirty(true);
    dataSet.setModified(true);
    notifyMeteorologicSet();
    notifyMeteorologicChanged(); 

    // Save the new meteorologic model right away
    saveMet(); 

    return dataSet;
    } finally {
      metLock.unlock(); 
    } 
  }


  /**
  * Create a copy of the current meteorologic model, change the name, and add
  * it to the list. The copy becomes the open meteorologic model.
  *
  * @param modelName Model name.
  * @return The requested meteorologic model
  */
  public hms.model.precip.BasinModel copyMet(String modelName)
  {
    metLock.lock(); 
    try { 
      if (dataSet == null)
        return null;
      if (!dataSet.canEdit() || !this.isDirectoryWritable()) {
         ErrorProcessor.notifyError(10215,
                                    null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
         return null; 
      } 

      // Make a copy of the current model
      hms.model.precip.BasinModel tmpMet = new hms.model.precip.BasinModel(dataSet);

      // Close the existing meteorologic model
      closeMet(true,true); 

      // tmpMet was taken above, before closeMet, which closes the open model and sets dataSet to
      // null. Copying after the close would leave nothing to copy.
      if (tmpMet == null)
        return null;

      // Set the current meteorologic model to the copy
      dataSet = tmpMet;
  
      // Rename the model to the new name 
      String name = modelName; 
      if ((name == null) || (name.length() == 0)) { 
         name = newMetName(); 
      } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
         Object[] args = new Object[2]; 
         args[0] = name;
         args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
         ErrorProcessor.notifyError(10195,
                                    args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
         name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
      } 
      // Unlike newMet, a taken name does not abort the copy. The default name is used and the
      // substitution is reported.
      if (!isMetNameAvailable(name)) { 
         String newName = newMetName(); 
         // The name is not valid. Use the default name 
         Object[] args = new Object[2];
         args[0] = name;
         args[1] = newName;
         ErrorProcessor.notifyError(10149,
            args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST); 
            name = newName;  
      } 
      dataSet.setName(name);
   
      // Create a new run entry and add it to the list of available runs
      ModelEntry tmpRec = new ModelEntry();
      tmpRec.setName(name);
      tmpRec.setDescription(dataSet.getDescription());
      tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".met")); 
      // The entry names a file derived from the new name, and saveMet finds the copy's file
      // through this entry.
      metEntries.add(tmpRec);
  
      // Notify listeners
      setDirty(true);
      setModified(true);
      notifyMeteorologicSet();
      notifyMeteorologicChanged(); 

      // Save the new meteorologic model right away
      saveMet(); 

      return dataSet;
    } finally { 
      metLock.unlock(); 
    } 
  }


  /**
   * Rename the current meteorologic model together with its file.
   *
   * @param modelName Model name.
   * @return Status code.
   */
  public int renameMet(String modelName)
  {
    // Returns 0 on success and -2 when the new name is taken. Returns -1 when no model is open,
    // the directory check fails, the file cannot be moved or the open model has no entry.
    metLock.lock(); 
    try { 

    if (dataSet == null)
      return -1;

    if (!dataSet.canEdit() || !this.isDirectoryWritable()) {
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return -1; 
    } 

    // Pending changes are written to the current file first, so the file that gets moved holds
    // them.
    saveMet(); 

    // The old name is kept for the property-change notification, because dataSet carries the new
    // name by then.
    String thisModelName = dataSet.getName(); 

    // Validate the new name
    String name = modelName; 
    if ((name == null) || (name.length() == 0)) { 
       name = newMetName(); 
    } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
       Object[] args = new Object[2]; 
       args[0] = name;
       args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
       ErrorProcessor.notifyError(10195,
                                         args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
       name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
    } 
    if (!isMetNameAvailable(name)) { 
       Object[] args = new Object[1];
       args[0] = name;
       ErrorProcessor.notifyError(10148,
          args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
       return -2; 
    }

    int nEntries = metEntries.size();

    // Rename the record info to the new name
    for (int i = 0; i < nEntries; i++)
    {
      // Do a rename of the record and file
      ModelEntry tmpRec = (ModelEntry)metEntries.get(i);
      if (ModelSettings.getComparator().equals(dataSet.getName(), tmpRec.getName()))
      {
        // Move the meteorologic model file to the new filename
        String newFileName = HmsUtil.makeSafeFileName(name,".met"); 
        String oldFileName = HmsUtil.resolvePath(projectDir,tmpRec.getFileName()); 
        if (dataSet.getLastModified().isDefined()) { 
          String newPath = HmsUtil.resolvePath(projectDir,newFileName); 
          File tmpFile = new File(oldFileName); 
          File newFile = new File(newPath); 
          // If the move fails, nothing has been renamed yet: references, entry and model all keep
          // the old name.
          if (!tmpFile.renameTo(newFile)) { 
             Object[] args = new Object[2]; 
             args[0] = oldFileName; 
             args[1] = newPath; 
             ErrorProcessor.notifyError(10150,
                                        args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
             return -1; 
          } 
        }
        
        // References are renamed while the open model still carries its old name. The entry and
        // the model take the new name only afterwards.
        renameMetReferences(dataSet.getName(), name, true);

        // Update the record entry
        tmpRec.setName(name);
        tmpRec.setFileName(newFileName); 
        dataSet.setName(name);
        // The entry's file name is updated before this save because saveMet finds its file through
        // the entry whose name matches the open model, so the model is written to the new .met
        // file.
        saveMet(); 
        setDirty(true);
        notifyMeteorologicPropertyChanged(thisModelName, name); 
        return 0;
      }
    }

    // The open model has no entry in the list
    Object[] args = new Object[1];
    args[0] = dataSet.getName();
    ErrorProcessor.notifyError(10128,
                               args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
    return -1;
    } finally { 
      metLock.unlock();
    } 
  }

  /**
   * Close the current meteorologic model. If changes have been made to the 
   * model, the user will be prompted to save before closing.
   *
   * @param prompt Set to true if a popup requesting a save should be displayed.
   * @param reset  Whether to reset the selections.
   */
  public void closeMet(boolean prompt, boolean reset)
  {

    // This method takes no lock itself. The open, new and copy methods call it while holding
    // metLock, and saveMet locks it again, which the reentrant lock allows for the holding thread.
    if (dataSet == null)
      return;

    // Prompt for a save if model data has been modified
    if (prompt && dataSet.isModified()) { 
       String template = Messages.getMessage("PE1_SaveMessage_Met"); 
       Object[] subBuffer = new Object[1]; 
       subBuffer[0] = dataSet.getName(); 
       String msg = MessageFormat.format(template,subBuffer); 
       int result = JOptionPane.showConfirmDialog(Hms.hmsFrame(),msg,
                                                  getTitle(), JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE); 
       // Only a YES answer saves. Any other answer closes the model without writing its changes.
       if (result == JOptionPane.YES_OPTION) 
         saveMet();  
    }
     
    // Update the description in the list of available runs
    int nEntries = metEntries.size();
    for (int i = 0; i < nEntries; i++)
    {
      // Update the description
      ModelEntry tmpRec = (ModelEntry)metEntries.get(i);
      // Only the entry named like the open model is touched. Its description is refreshed from the
      // model so the list keeps edits made while the model was open. The manager is marked dirty
      // only if the description changed.
      if (!ModelSettings.getComparator().equals(dataSet.getName(), tmpRec.getName()))
        continue; 
      if (ModelSettings.getComparator().compare(dataSet.getDescription(),tmpRec.getDescription()) != 0) {  
        tmpRec.setDescription(dataSet.getDescription());
        setDirty(true);
      } 
      break;
    }
    // Sent before the model is closed, while dataSet is still set.
    notifyMeteorologicCleared(); 
    // The name is captured now because dataSet is null by the time the reset runs.
    String modelName = dataSet.getName(); 
    dataSet.dispose();
    dataSet = null;
 
    // Do a reset if required
    if (reset) { 
      resetIfMatches(modelName,2); 
    } 
  }

  /**
   * Check whether the manager has a meteorologic model with the given name.
   *
   */
  public boolean hasMet (String modelName)
  {
    metLock.lock(); 
    try {
      if (metEntries.size() == 0)
        return false; 

      int numRuns = metEntries.size();

      for (int i = 0; i < numRuns; i++)
      {
        ModelEntry tmpRec = (ModelEntry)metEntries.get(i);
        // Names are matched with the same comparator the open and save lookups use.
        if (ModelSettings.getComparator().equals(modelName, tmpRec.getName()))
          return true;
      }

      return false;
    } finally {
      metLock.unlock(); 
    } 
  }
  
   /**
    * @return Whether an open meteorologic model has been modified. 
    */ 
  public boolean isMetModified() { 
        metLock.lock(); 
        try { 
            if (dataSet == null) 
                return false; 
            return dataSet.isModified(); 
        } finally { 
            metLock.unlock(); 
        } 
  } 

  /**
   * Save the current meteorologic model.
   *
   * @return The save status
   */
  public int saveMet ()
  {
     metLock.lock(); 
     try { 
        // Returns -1 when no model is open or it has no entry, and 0 when nothing is modified.
        // Otherwise it returns the result of the model's own save.
        if (dataSet == null)
          return -1;

        // Exclude unnecessary saves
        if (!dataSet.isModified())
          return 0;

        String fileName = new String();

        // Extract filename 
        int itemp = metEntries.size();
        for ( int ix = 0 ; ix < itemp ; ix++ )
        {
          ModelEntry brItem = (ModelEntry)metEntries.get(ix);
          // The file is found through the entry whose name matches the open model, so an entry
          // must be renamed together with its model.
          if (ModelSettings.getComparator().equals(dataSet.getName(), brItem.getName()))
          {
            fileName = HmsUtil.resolvePath(projectDir,brItem.getFileName()); 
            break;
          }
        } 

        // Handle non-existent file
        if (fileName.length() == 0)
        {
          Object[] args = new Object[1];
          args[0] = dataSet.getName(); 
          ErrorProcessor.notifyError(10141,
                                     args,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1; 
        } 

        // Save the model to file 
        return dataSet.save(fileName);
     } finally { 
      metLock.unlock(); 
    } 
  }

  /**
   * Load and return the specified control model.
   *
   * @param modelName Model name.
   *
   * @return The requested control model.
   */
  public ControlModel openControl(String modelName)
  {
    // The steps are the same as in openMet, without the .precip migration.
    controlLock.lock(); 
    try { 
      // Exclude bad names
      if ((modelName == null) || (modelName.length() < 1))
        return null;

      // If the model is already open, don't reload it
      if ((control != null) && control.getName().equals(modelName)) {
        notifyRunRemoved(); 
        return control;
      }

      // If a model is already open, then close it first
      if (control != null) {
        closeControl(true,true); 
      } 

      // Handle invalid requests to open models
      if (controlEntries.size() == 0)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10153,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      } 

      // Search through the list of entries for the right one
      ModelEntry runRecord = null; 
      int numEntries = controlEntries.size();
      for (int i = 0; i < numEntries; i++)
      {
        ModelEntry tmpRecord = (ModelEntry)controlEntries.get(i);
        if (ModelSettings.getComparator().equals(tmpRecord.getName(), modelName))
        {
          runRecord = tmpRecord; 
          break;
        } 
      } 

      if (runRecord == null)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10129,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      }

      HecTime tmpTime = new HecTime(0); 
      tmpTime.setCurrent(); 
      Object[] args = new Object[2];
      args[0] = runRecord.getName();
      args[1] = ModelSettings.formatTime(tmpTime,true);
      ErrorProcessor.notifyError(10181,
                                 args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

      // Load the model 
      String fileName = HmsUtil.resolvePath(projectDir,runRecord.getFileName()); 
      control = ControlModel.load(fileName);

      if (control == null)
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10154,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null;
      }

      // Abort model opening and delete the offending model entry
      // if the model name and the entry name don't match.
      if (!ModelSettings.getComparator().equals(control.getName(), modelName))
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10210,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        control.close();
        control = null;

        // The mismatched model is closed and cleared before its entry is removed.
        removeControl(modelName,true); 
        return null;
      }

      control.setUnsaved(false);
      control.setLoaded(true); 
      runRecord.setVersion(control.getTime().toString());
      notifyRunChanged();
      notifyRunSet(); 
    return control;
    } finally { 
    controlLock.unlock();
    } 
  }

  /**
   * Import a new control model from the supplied file.
   *
   * @param modelName - Model name to apply to the imported file.
   * @param pathToModel - Filename of the HEC-HMS control model file.
   *
   */
  public ControlModel importControl(String modelName, String pathToModel)
  {
    // Validate the project directory
    if (!this.isDirectoryWritable()) { 
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return null; 
    } 

    String tmpName; 
    // As with meteorologic imports, a taken name falls back to the default control name instead of
    // failing.
    if (hasControl(modelName))
      tmpName = newControlName(); 
    else 
       tmpName = modelName;  

    // Copy the new model to the project directory
    String tmpRecFile = HmsUtil.makeSafeFileName(tmpName,".control"); 

    String fileName = HmsUtil.resolvePath(projectDir,tmpRecFile); 
    try {
       int result = HmsUtil.copyTextFile(pathToModel,fileName);
       // The copy runs before the open control model is closed, so a non-zero copy result leaves
       // it open.
       if (result != 0) {
          return null; 
       } 
    } catch(IOException ioe) {
        Object[] args = new Object[2]; 
        args[0] = pathToModel;
        args[1] = fileName; 
        ErrorProcessor.notifyError(10163,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
    } 

    // Close any open control model 
    if (control != null) {
       closeControl(true,true); 
    } 

    HecTime tmpTime = new HecTime(0); 
    tmpTime.setCurrent(); 
    Object[] args = new Object[2];
    args[0] = tmpName;
    args[1] = ModelSettings.formatTime(tmpTime,true);
    ErrorProcessor.notifyError(10181,
                               args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

    // Load the model 
    control = ControlModel.load(fileName); 
    if (control == null)
    {
      Object[] args1 = new Object[1];
      args1[0] = modelName;
      ErrorProcessor.notifyError(10154,
                                 args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
      return null;
    }
    // The imported file's own name is replaced, so the model matches the entry created below.
    control.setName(tmpName); 

    // Create a new run entry and add it to the list
    ModelEntry tmpRec = new ModelEntry(
      control.getName(),
      control.getDescription(),
      tmpRecFile);
    controlEntries.add(tmpRec);

    // Notify listeners 
    setDirty(true);
    control.setUnsaved(false);
    control.setLoaded(true); 
    notifyRunSet();
    notifyRunUpdated(); 
    return control;
  }

  /**
   * Create and return a new control model.
   *
   * @param modelName Model name.
   * @param modelDescription Model description.
   * @param noCollisionFlag Whether to skip the name collision test.
   */
  public ControlModel newControl (String modelName, String modelDescription, boolean noCollisionFlag)
  {
      controlLock.lock(); 
      try { 
        // Validate the project directory
        if (!this.isDirectoryWritable()) { 
           ErrorProcessor.notifyError(10215,
                                      null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
           return null; 
        } 

        // If a model is already open, close it first
        if (control != null) {
          // Closing happens before the name checks, so a rejected name still leaves no control
          // model open.
          closeControl(true,true); 
        } 

        String name = modelName; 
        if ((name == null) || (name.length() == 0)) { 
           name = newControlName(); 
        } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
           Object[] args = new Object[2]; 
           args[0] = name;
           args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
           ErrorProcessor.notifyError(10196,
                                      args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
            // This keeps one character fewer than the limit; with a limit of 32, a 40-character
            // name becomes 31 characters.
            name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
        } 

        // Test for name collisions 
        if (!noCollisionFlag) {
          boolean tmpRetVal = isControlNameAvailable(name);
          if (!tmpRetVal)
          {
            Object[] args = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(10155,
                                       args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
            return null; 
          } 
        } 

        // Create a new, blank, control model 
        control = new ControlModel(name);
        if (control == null)
          return null;

        control.setDescription(modelDescription); 

        if (isControlNameAvailable(modelName)) { 

          // Create a new run entry and add it to the list of available runs
          ModelEntry tmpRec = new ModelEntry();
          tmpRec.setName(name);
          tmpRec.setDescription(modelDescription);
          tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".control")); 
          controlEntries.add(tmpRec);
        }

        // Notify listeners
        setDirty(true);
        setModified(true); 
        control.setUnsaved(true);
        notifyRunSet();
        notifyRunUpdated(); 

        // And save the new control model right away
        saveControl(); 

        return control;
      } finally { 
      controlLock.unlock(); 
      } 
  }

  /**
   * Create a new control model based on an existing one.
   *
   * @param modelName Optional name for the new model (defaults if null).
   * @return A new control model.
   */
  public ControlModel copyControl(String modelName)
  {
    controlLock.lock(); 
    try { 
      if (control == null)
        return null;

      if (control.isReadOnly() || !this.isDirectoryWritable()) {
         ErrorProcessor.notifyError(10215,
                                    null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
         return null; 
      } 

      // Make a copy of the current model
      ControlModel tmpControl = new ControlModel(control);

      // Close the existing control model
      closeControl(true,true); 

      // tmpControl was taken above, before closeControl closed the current control model.
      if (tmpControl == null)
        return null;

      // Set the current control model to the copy
      control = tmpControl;
  
      // Rename the model to the new name 
      String name = modelName; 
      if ((name == null) || (name.length() == 0)) { 
         name = newControlName(); 
      } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
         Object[] args = new Object[2]; 
         args[0] = name;
         args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
         ErrorProcessor.notifyError(10196,
                                    args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
         name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
      } 

      // A taken name does not abort the copy. The default control name is used and a warning is
      // given.
      if (!isControlNameAvailable(name)) { 
         String tmpStr = newControlName(); 
         // The control name is not valid. Use default control name 
         Object[] args = new Object[2];
         args[0] = name;
         args[1] = tmpStr;
         ErrorProcessor.notifyError(10156,
            args, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST); 
            name = tmpStr;  
      } 
      control.setName(name);
   
      // Create a new run entry and add it to the list of available runs
      ModelEntry tmpRec = new ModelEntry();
      tmpRec.setName(name);
      tmpRec.setDescription(control.getDescription());
      tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".control")); 
      controlEntries.add(tmpRec);
  
      // Notify listeners
      setDirty(true);
      setModified(true);
      notifyRunSet();
      notifyRunUpdated(); 

      // And save the new control model right away
      saveControl(); 

      return control;
    } finally { 
    controlLock.unlock();
    } 
  }
 
    /**
	 * Renames the open control specification and its file.
	 * 
	 * @param name
	 *            the new name
	 * @return 0 on success, -2 if the name is in use, -1 on any other error
	 */
	public int 
	rename(String name)
	{
		controlLock.lock();
		
		try
		{
			if (control == null )
				return -1;
			
			if (!control.isLoaded() || !isDirectoryWritable() )
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			
			int i;
		
			// Writes pending edits to the file under the old name first, so the file moved below
			// already holds them.
			saveControl();
	
			// get old name first
			String oldName = control.getName();
			
			if(name == null || name.length() == 0)	// make default name if no name
				name = newControlName();
			else if (name.length() > FieldTypes.NAME.getMaxLength())
			{					
				ErrorProcessor.notifyError(
					10196,
					new Object[] {name, Integer.toString(FieldTypes.NAME.getMaxLength())},
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
				
				// The shortened name still goes through the availability check below.
				name = name.substring(0, FieldTypes.NAME.getMaxLength() - 1);
			}
	
			// A name that is in use returns -2 before any file or entry is touched.
			if(!this.isControlNameAvailable(name))
			{
				ErrorProcessor.notifyError(10155,
						new Object[] {name}, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				return -2;
			}
					
			
			for(i = 0, controlEntries.size(); i < controlEntries.size(); i++)
			{
				ModelEntry specs = (ModelEntry)controlEntries.get(i);
	      if(ModelSettings.getNameComparator().equals(specs.getName(), oldName))
	      {
	    	  String newPath = HmsUtil.makeSafeFileName(name, ".control");
	    	  String oldPath = HmsUtil.resolvePath(projectDir, specs.getFileName());
	      	
		      // The file is moved on disk only when the control's data store is defined. Otherwise
		      // only the entry and the control are renamed.
		      if(control.getDataStore().isDefined())
		      {
		        String resolvedPath = HmsUtil.resolvePath(projectDir, newPath);
		        if( !(new File(oldPath)).renameTo(new File(resolvedPath)) )
		        {
		        	ErrorProcessor.notifyError(10157,
		        			new Object [] {oldPath, resolvedPath }, ErrorLevel.ERROR,
		        			ErrorDestination.DISPLAYLIST);
		            // A failed move returns before any name changes, so the entry, the control and
		            // the file all keep the old name.
		            return -1;
		        }
		      }
	
	   		  // Runs before control.setName, so control.getName() still gives the old name here.
	   		  deleteComponentStates(control.getName(), name, true);
		      
		      specs.setName(name);
	        specs.setFileName(newPath);
	        control.setName(name);
	    
		      saveControl();
			  setModified(true);
		      
		      // Listeners get both names, because the entry under the old name no longer exists.
		      notifyRunPropertyChanged(oldName,name);
		      
		      return 0;
	      }
		}
		
	
		// Reached only when no entry matches the old name. Nothing has been renamed.
		ErrorProcessor.notifyError(10129,
				new Object[] {control.getName()}, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			
		return -1;

	} finally {
		controlLock.unlock();
	}
	}
    
	
	/**
	 * Closes the open control specification.
	 * 
	 * @param promptUser
	 *            whether to ask the user to save unsaved changes
	 * @param updatePanel
	 *            whether to reset the views showing the closed control
	 */
	public void 
	closeControl(boolean promptUser, boolean updatePanel)
	{
		if(control == null)
			return;
		
		// Answering No discards the unsaved edits, because the control is closed below without
		// saving.
		if(promptUser && control.isDirty())
		{
    		String saveMessage = Messages.getMessage("PE1_SaveMessage_Control");
    		Object [] objs = new Object[]{control.getName()};
			String message = MessageFormat.format(saveMessage, objs);
			if(JOptionPane.showConfirmDialog(Hms.hmsFrame(), message,
							getName(), JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
		    {
		        // Save the control file if user sez so
		        saveControl();
		    }
		}
		
	    for(int i = 0, size = controlEntries.size();
	    		i < size; ++i)
	    {
	    	ModelEntry b = (ModelEntry)controlEntries.get(i);
	    	if(ModelSettings.getNameComparator().equals(b.getName(), control.getName()))
	      {
	    	// When the control's time differs from the entry's version, the entry is updated and
	    	// the control state is marked changed. Only the first entry with the matching name is
	    	// checked.
	    	if(ModelSettings.getNameComparator().compare(control.getTime().toString(), b.getVersion()) != 0)
		    {
	    		b.setVersion(control.getTime().toString());
	    		setModified(true);
	    	}
	    	break;
	      }
	    }
	    notifyRunChanged();
	    // The name is read before close, because control is null afterwards and the panel reset
	    // needs it.
	    String oName = control.getName();
	    control.close();
	    control = null;
	    
	    if (updatePanel)
	    	resetIfMatches(oName, 3);
	}
   
	/**
	 * Checks for a control specification with the given name.
	 * 
	 * @return A boolean indicating there is a control with that name
	 */
	public boolean 
	hasControl(String name)
	{
		controlLock.lock();
		
		try
		{
			if (controlEntries.size() == 0)
				return false;
		
			int size = controlEntries.size();
			
			for(int i = 0; i < size; i++)
			{
				ModelEntry b = (ModelEntry)controlEntries.get(i);
				// Names are matched with the model name comparator, not String.equals, so
				// hasControl, saveControl and rename all apply the same matching rule.
				if(ModelSettings.getNameComparator().equals(name, b.getName()))
					return true;
			}
			
			return false;
		} finally {
			controlLock.unlock();
		}
	}
  
	/**
	 * Returns true if the open control has been modified.
	 * 
	 */
	public boolean 
	isModified()
	{
		controlLock.lock();
		
		try
		{
			// With no open control, the result is false.
			return control == null ? false : control.isDirty();
		} finally {
			controlLock.unlock();
		}
    
	}
    
    /**
     * Save control immediate.
     */
	public int
	saveControl()
	{
		controlLock.lock();
		
		try
		{
			if(control == null)
				return -1;
			
			// A clean control is not written, and 0 is returned just as for a successful save.
			if(!control.isDirty())
				return 0;
	
			String path = new String();
			ModelEntry spec = null;
			
			for(int i = 0, size = controlEntries.size(); i < size; ++i)
			{
				spec = (ModelEntry)controlEntries.get(i);
				if(ModelSettings.getNameComparator().equals(spec.getName(), control.getName()))
			  {
			    path = HmsUtil.resolvePath(projectDir, spec.getFileName());
			    
			    break;
			  }
			}
	
			// An empty path means no entry carries the control's name, so there is no file to save
			// to.
			if(path.length() == 0)
			{
				ErrorProcessor.notifyError(10141,
						new Object[] { control.getName() }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
		        
		        return -1;
			}
			 
			// The file path comes from the matching entry, resolved against projectDir. The
			// control itself does not supply it; the entry keeps the time of the control written.
			int status = control.save(path);
			spec.setVersion(control.getTime().toString());
			return status;
		} finally {
			controlLock.unlock();
		}
	}
    
	 /**
     * Sets the file flags of the paired data tables that are not defined and
     * of the time series that are not remote, then marks the data managers
     * modified.
     * 
     * @param forceValue
     *            the negation of this value is passed to each record
     */
    protected void 
    applyDataFlags(boolean forceValue)
    {
    	List list = null, recordList = null;
    	int i;
    	Object obj = null;
    	
    	// Collects the paired data tables of the listed types into one list. Only records that are
    	// not defined have their flags changed.
    	recordList = new ArrayList();
    	
        list = DataCache.getPairedDataTables(PairedDataType.ATI_COLD_RATE);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.ATI_MELT_RATE);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.DIAMETER_PERCENT_FINER);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.DISTANCE_ELEVATION);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.ELEVATION_AREA);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.ELEVATION_CONVEYANCE);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.ELEVATION_PERCENT_EVAPORATION);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.ELEVATION_STORAGE);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.EVAPORATION_PATTERN);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.GROUNDMELT_PATTERN);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.INFLOW_DIVERSION);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.INTERCEPTION_PATTERN);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.MELTRATE_PATTERN);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.STAGE_FLOW);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.STORAGE_OUTFLOW);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.PERCENT_GRAPH);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.UNIT_HYDROGRAPH);
        recordList.addAll(list);
        
        for(i = 0; i < recordList.size(); ++i)
        {
            obj = recordList.get(i);
            if(!((DssRecord)obj).isDefined())
            {
               ((DssRecord)obj).setFlags(!forceValue, false);
            }
        }
        // The manager is marked modified even when no record in the list changed.
        DataCache.getPairedDataManager().setModified(true);
        
        recordList = new ArrayList();
        
        list = DataCache.getTimeSeries(SeriesCategory.PRECIPITATION);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.FLOW);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.TEMPERATURE);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.SOLAR_RADIATION);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.CROP_COEFFICIENT);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.STAGE);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.SNOW_WATER_EQUIVALENT);
        recordList.addAll(list);
       
        for(i = 0; i < recordList.size(); ++i)
        {
            obj = recordList.get(i);
            // Remote gages are left untouched. Every other gage of the listed categories gets the
            // inverted value.
            if(!((Gage)obj).isRemote())
            {
               ((Gage)obj).setDefaultDssFile(!forceValue, false);
            }
        }
        
        DataCache.getTimeSeriesManager().setModified(true);
        
        // The grid manager is marked modified even though no grid record is changed here.
        DataCache.getGridManager().setModified(true);
    }
    
    /**
     * Rebases the paths of the open basin and of the basin entries onto the
     * given directory and saves the other basins.
     * Processed are:
     *     grid cell file
     *     element reference pictures
     *     maps
     */
    protected void
    rebasePaths(String newPath)
    {
    	// With a basin open, that basin is rebased in memory only and not saved here. Every other
    	// entry is loaded, rebased and saved back to its own file.
    	if (basin != null)
    	{
    		// Only non-empty paths are resolved against newPath. Empty or null paths stay as they
    		// are.
    		if(basin.getGridCellPath() != null && basin.getGridCellPath().length() > 0)
    		{
    			String p = HmsUtil.resolvePath(newPath, basin.getGridCellPath());
    			basin.setGridCellPath(p, false);
    		}
	        
	        List elems = basin.getElements(ElementType.ALL);
	        int count = elems.size();
	        for (int i = 0; i < count; i++)
	        {
	        	BasinElement2 e = (BasinElement2)elems.get(i);
	        	if (e.getReferencePicture() != null && e.getReferencePicture().length() > 0)
	        		e.setReferencePicture(HmsUtil.resolvePath(newPath, e.getReferencePicture()), false);
	        }
	        //adjust maps
	        List maps =  basin.getSchematic().getMaps();
	        if (maps != null && maps.size() > 0)
	        {
	        	int mapcount = maps.size();
	            // Each map is rebuilt from its rebased file path, and the new list replaces the
	            // old one as a whole.
	            Vector vmaps = new Vector();
	            for (int i = 0; i < mapcount; i++)
	            {
	            	String path = HmsUtil.resolvePath(newPath, ((MapObject)maps.get(i)).getMapIdentifier().getFile().getPath());
	                MapIdentifier mi = new MapIdentifier(path);
	                mi.setFile(new HecFileImpl(new FilePath(path)));
	                vmaps.add(MapObjectFactory.newMapObject(Hms.getHmsWorkspace(), mi));

	            }
	            basin.getSchematic().setMapObjects(vmaps);
	        }
	        
	        // check other basins if there are
	        
	        // get this basin out of the list
	        ArrayList tmp = new ArrayList(this.getControlEntries());
	        ModelEntry br = null;
	        int count2 = tmp.size();
	        for (int i = 0; i < count2; i++)
	        {
	        	br = (ModelEntry)tmp.get(i);
	        	if (ModelSettings.getNameComparator().equals(basin.getName(), br.getName()))
	        	{
	        		tmp.remove(br);
	        		break;
	        	}
	        }
	        
	        count2 = tmp.size();
	        for (int i = 0; i < count2; i++)
	        {
	            br = (ModelEntry)tmp.get(i);
	            // The file is read from projectDir, with newPath passed to the loader as the base.
	            BasinModel bm = BasinModel.loadBasin(HmsUtil.resolvePath(projectDir, br.getFileName()), newPath, context, true);
	            // An entry whose basin fails to load is skipped and its file is left as it is.
	            if (bm != null)
	            {
	            	if(bm.getGridCellPath() != null && bm.getGridCellPath().length() > 0)
	            	{
	            		String p = HmsUtil.resolvePath(newPath, bm.getGridCellPath());
	            		bm.setGridCellPath(p, false);
	            	}
	    	        
	    	        List elems2 = bm.getElements(ElementType.ALL);
	    	        int count3 = elems2.size();
	    	        for (int j = 0; j < count3; j++)
	    	        {
	    	        	BasinElement2 e = (BasinElement2)elems2.get(j);
	    	        	if (e.getReferencePicture() != null && e.getReferencePicture().length() > 0)
	    	        		e.setReferencePicture(HmsUtil.resolvePath(newPath, e.getReferencePicture()), false);
	    	        }
	    	        //adjust maps
	    	        List maps2 =  bm.getSchematic().getMaps();
	    	        if (maps2 != null && maps2.size() > 0)
	    	        {
	    	            Vector vmaps = new Vector();
	    	            int count4 = maps2.size();
	    	            for (int j = 0; j < count4; j++)
	    	            {
	    	            	String path = HmsUtil.resolvePath(newPath, ((MapObject)maps2.get(j)).getMapIdentifier().getFile().getPath());
	    	                MapIdentifier mi = new MapIdentifier(path);
	    	                mi.setFile(new HecFileImpl(new FilePath(path)));
	    	                vmaps.add(MapObjectFactory.newMapObject(Hms.getHmsWorkspace(), mi));
	    	            }
	    	            bm.getSchematic().setMapObjects(vmaps);
	    	        }
	    	        
	    	        // Saved back to the same file it was loaded from.
	    	        bm.save(HmsUtil.resolvePath(projectDir, br.getFileName()));
	    	        bm = null;
	            }
	            
	        }   	
    	}
    	else
		{
			// rebase every basin entry
		    List list = getControlEntries();

		    int count = list.size();
		    for (int i = 0; i < count; i++)
		    {
		        ModelEntry br = (ModelEntry)list.get(i);
		        BasinModel bm = BasinModel.loadBasin(HmsUtil.resolvePath(projectDir, br.getFileName()), newPath, context, true);
		        if (bm != null)
		        {
		        	if(bm.getGridCellPath() != null && bm.getGridCellPath().length() > 0)
		        	{
		        		String p = HmsUtil.resolvePath(newPath, bm.getGridCellPath());
		        		bm.setGridCellPath(p, false);
		        	}
		                
		                List elems2 = bm.getElements(ElementType.ALL);
		                int count2 = elems2.size();
		                for (int j = 0; j < count2; j++)
		                {
		                    BasinElement2 e = (BasinElement2)elems2.get(j);
		                    if (e.getReferencePicture() != null && e.getReferencePicture().length() > 0)
		                            e.setReferencePicture(HmsUtil.resolvePath(newPath, e.getReferencePicture()), false);
		                }
		                //adjust maps
		                List maps2 =  bm.getSchematic().getMaps();
		                if (maps2 != null && maps2.size() > 0)
		                {
		                	Vector vmaps = new Vector();
		                	int count3 = maps2.size();
		                    for (int j = 0; j < count3; j++)
		                    {
		                       	String path = HmsUtil.resolvePath(newPath, ((MapObject)maps2.get(j)).getMapIdentifier().getFile().getPath());
		                        MapIdentifier mi = new MapIdentifier(path);
		                        mi.setFile(new HecFileImpl(new FilePath(path)));
		                        vmaps.add(MapObjectFactory.newMapObject(Hms.getHmsWorkspace(), mi));

		                    }
		                    bm.getSchematic().setMapObjects(vmaps);
		                }

		            bm.save(HmsUtil.resolvePath(projectDir, br.getFileName()));
		            bm = null;
		        }
		        
		    }
		}
    }

    /**
     * Copies the files referenced by the basin models from the given directory
     * into the project directory and updates the references to them.
     * Names that are already taken get a "-2", "-3", ... suffix.
     */
    protected void copyFilesTo(String dir, boolean absolutePaths)
    {
        // Key is the source path and value is the destination path. containsKey detects a source
        // that was already copied. containsValue detects a destination name already taken by a
        // different source, which would otherwise be overwritten.
        Hashtable hashtable = new Hashtable();
        int n;
        String sourcePath;
        // With a basin in memory, that basin is handled first, and the other listed basins are
        // loaded afterwards.
        if (basin != null)
        {
            // Copy the basin's referenced file
            if (basin.getGridCellPath() != null
                    && basin.getGridCellPath().length() > 0)
            {
                sourcePath = HmsUtil.joinPath(dir, basin.getGridCellPath());
                // This source was already copied earlier in this call, so only the reference is
                // updated, to the file name of the existing copy.
                if (hashtable.containsKey(sourcePath))
                {
                    String filePath = (String)hashtable.get(sourcePath);
                    basin.setGridCellPath(HmsUtil.getFileName(filePath), !absolutePaths);
                }
                else
                {
                    String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(sourcePath));
                    // Another source with the same file name already occupies this destination, so
                    // a numbered name is tried instead. For example, "precip.dss" becomes
                    // "precip-2.dss", then "precip-3.dss", and so on. Candidates run from -2 to
                    // -98, and the first one not yet in the table's values is kept.
                    if (hashtable.containsValue(filePath))
                    {
                        for (int i = 2; i < 99; i++)
                        {
                            String fileName = HmsUtil.getFileName(sourcePath);
                            String flt = HmsUtil.getBaseName(fileName);
                            String lt = HmsUtil.getExtension(fileName);
                            String s = flt + "-" + Integer.toString(i);
                            filePath = HmsUtil.joinPath(
                                    projectDir, HmsUtil.addExtension(s, lt));
                            if (!hashtable.containsValue(filePath))
                                break;
                        }
                    }
                    // The table entry and the new reference are set only after the copy succeeds.
                    // On IOException the reference keeps its old value, and because nothing is
                    // recorded, a later reference to the same source tries the copy again.
                    try
                    {
                        HmsUtil.copyPath(sourcePath, filePath);
                        hashtable.put(sourcePath, filePath);
                        basin.setGridCellPath(HmsUtil.getFileName(filePath), !absolutePaths);
                    } catch (IOException ie)
                    {
                        // Error 10163 is reported with the source path first and the destination
                        // path second, at NOTE level on the display list, so a failed copy does
                        // not stop the rest of the run.
                        Object[] o = new Object[2];
                        o[0] = sourcePath;
                        o[1] = filePath;
                        ErrorProcessor.notifyError(
                                10163, o,
                                ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
                    }
                }
            }

            // Copy the element files
            List v = basin.getElements(ElementType.FILE_BASED);
            // Only elements of the file-based type carry a referenced file to copy.
            n = v.size();
            BasinElement2 basinElement;

            for (int i = 0; i < n; i++)
            {
                basinElement = (BasinElement2)v.get(i);
                // Elements with a null or empty reference have nothing to copy and are skipped.
                if (basinElement.getReferencePicture() != null
                        && basinElement.getReferencePicture().length() > 0)
                {
                    sourcePath = HmsUtil.joinPath(dir, basinElement.getReferencePicture());
                    // The element's file was already copied for an earlier reference, so the
                    // element is pointed at that copy without copying again.
                    if (hashtable.containsKey(sourcePath))
                    {
                        basinElement.setReferencePicture(HmsUtil.getFileName((String)hashtable.get(sourcePath)),
                                !absolutePaths);
                    }
                    else
                    {
                        String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(sourcePath));
                        if (hashtable.containsValue(filePath))
                        {
                            for (int j = 2; j < 99; j++)
                            {
                                String fileName = HmsUtil.getFileName(sourcePath);
                                String flt = HmsUtil.getBaseName(fileName);
                                String lt = HmsUtil.getExtension(fileName);
                                String s = flt + "-" + Integer.toString(j);
                                filePath = HmsUtil.joinPath(
                                        projectDir, HmsUtil.addExtension(s, lt));
                                if (!hashtable.containsValue(filePath))
                                    break;
                            }
                        }
                        try
                        {
                            HmsUtil.copyPath(sourcePath, filePath);
                            hashtable.put(sourcePath, filePath);
                            basinElement.setReferencePicture(filePath, !absolutePaths);
                        } catch (IOException ie)
                        {
                            Object[] o = new Object[2];
                            o[0] = sourcePath;
                            o[1] = filePath;
                            ErrorProcessor.notifyError(
                                    10163, o,
                                    ErrorLevel.NOTE,
                                    ErrorDestination.DISPLAYLIST);
                        }
                    }
                }
            }
            // Copy maps

            BasinMaps basinMaps = basin.getSchematic();
            // Map copies go into a "maps" subdirectory of the project. mkdirs is harmless when the
            // directory already exists, and its result is not checked.
            String objDirectory = HmsUtil.joinPath(projectDir, "maps");
            File objDir = new File(objDirectory);
            objDir.mkdirs();

            MapIdentifier mapIdentifier = null;

            List v2 = basinMaps.getMaps();
            if (v2 != null && v2.size() > 0)
            {
                // new BasinMap Vector
                Vector newVec = new Vector();
                int numMaps = v2.size();
                for (int i = 0; i < numMaps; i++)
                {
                    // Map types other than those tested below fall through every branch and are
                    // not added to the rebuilt list.
                    MapObject mObj = (MapObject)v2.get(i);
                    // These map types are single files, so one copy and a new identifier are
                    // enough.
                    if (mObj instanceof MapGeoMap
                            || mObj instanceof DxfMap
                            || mObj instanceof DlgMap)
                    {
                        // make new mapIdentifier, set the filename inside and make new MapObject
                        sourcePath = HmsUtil.joinPath(
                                dir,
                                mObj.getMapIdentifier().getFile().getPath());
                        // The same map file used earlier in this call is reused, and a fresh
                        // MapObject is built around the existing copy.
                        if (hashtable.containsKey(sourcePath))
                        {
                            mapIdentifier = new MapIdentifier(
                                    (String)hashtable.get(sourcePath));
                            HecFileImpl hecFile = new HecFileImpl(
                                    new FilePath(
                                            (String)hashtable.get(sourcePath)));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapObjectFactory.newMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                        }
                        else
                        {
                            // The default destination for a map is the maps subdirectory under the
                            // source file name. A name clash is resolved with the same numbered
                            // suffix scheme as the other files.
                            String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                            if (hashtable.containsValue(outPath))
                            {
                                for (int suffix = 2; suffix < 99; suffix++)
                                {
                                    String fileName = HmsUtil.getFileName(sourcePath);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(suffix);
                                    outPath = HmsUtil.joinPath(
                                            objDirectory, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(outPath))
                                        break;
                                }
                            }
                            try
                            {
                                HmsUtil.copyPath(sourcePath, outPath);
                                hashtable.put(sourcePath, outPath);
                                // The identifier is built around the destination path, so the new
                                // MapObject reads the copy and not the source.
                                mapIdentifier = new MapIdentifier(outPath);
                                HecFileImpl hecFile = new HecFileImpl(new FilePath(outPath));
                                mapIdentifier.setFile(hecFile);
                                MapObject newMObj = MapObjectFactory.newMapObject(
                                        Hms.getHmsWorkspace(),
                                        mapIdentifier);
                                newVec.add(newMObj);
                            }
                            catch (IOException ie)
                            {
                                Object[] o = new Object[2];
                                o[0] = sourcePath;
                                o[1] = outPath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                    else if (mObj instanceof AiShapeMap)
                    {
                        // make new mapIdentifier, set the filename inside and make new MapObject
                        sourcePath = HmsUtil.joinPath(
                                dir,
                                mObj.getMapIdentifier().getFile().getPath());
                        // A shapefile already copied earlier is reused, along with the companions
                        // copied with it.
                        if (hashtable.containsKey(sourcePath))
                        {
                            mapIdentifier = new MapIdentifier(
                                    (String)hashtable.get(sourcePath));
                            HecFileImpl hecFile = new HecFileImpl(
                                    new FilePath(
                                            (String)hashtable.get(sourcePath)));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapObjectFactory.newMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                        }
                        else
                        {
                            String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                            if (hashtable.containsValue(outPath))
                            {
                                for (int suffix = 2; suffix < 99; suffix++)
                                {
                                    String fileName = HmsUtil.getFileName(sourcePath);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(suffix);
                                    outPath = HmsUtil.joinPath(
                                            objDirectory, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(outPath))
                                        break;
                                }
                            }
                            // The shapefile's main file is copied with copyFile, outside any try
                            // block, so errors from this copy are not routed through
                            // ErrorProcessor like the other copies.
                            HmsUtil.copyFile(new File(sourcePath), new File(outPath));
                            hashtable.put(sourcePath, outPath);
                            mapIdentifier = new MapIdentifier(outPath);
                            HecFileImpl hecFile = new HecFileImpl(new FilePath(outPath));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapObjectFactory.newMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                            // copy the shapefile's companion files
                            String outPathBase;
                            String inPathBase;
                            String inPath = HmsUtil.getDirectory(sourcePath);
                            inPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(sourcePath));
                            outPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(outPath));
                            String newPath;
                            // dbf
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".dbf");
                            // The .dbf is optional here, and its existence is checked before
                            // copying.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".dbf")));
                            }
                            // shx
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".shx");
                            // The .shx is copied only if present.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".shx")));
                            }
                            // sbn
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbn");
                            // The .sbn is copied only if present.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".sbn")));
                            }
                            // sbx
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbx");
                            // The .sbx is copied only if present.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".sbx")));
                            }
                        }
                    }
                    else if (mObj instanceof ImageMap)
                    {
                        // The image map branch copies the world file first and then the image it
                        // names, rewriting the reference so that it points at the copy.
                        sourcePath = HmsUtil.joinPath(
                                dir,
                                mObj.getMapIdentifier().getFile().getPath());
                        // The same world file referenced again reuses the earlier copy, whose
                        // image was already handled.
                        if (hashtable.containsKey(sourcePath))
                        {
                            mapIdentifier = new MapIdentifier(
                                    (String)hashtable.get(sourcePath));
                            HecFileImpl hecFile = new HecFileImpl(
                                    new FilePath(
                                            (String)hashtable.get(sourcePath)));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapObjectFactory.newMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                        }
                        else
                        {
                            String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                            if (hashtable.containsValue(outPath))
                            {
                                for (int suffix = 2; suffix < 99; suffix++)
                                {
                                    String fileName = HmsUtil.getFileName(sourcePath);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(suffix);
                                    outPath = HmsUtil.joinPath(
                                            objDirectory, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(outPath))
                                        break;
                                }
                            }
                            try
                            {
                                // The world file is copied first, so the rewrite below edits the
                                // copy and leaves the source untouched.
                                HmsUtil.copyPath(sourcePath, outPath);
                                hashtable.put(sourcePath, outPath);
                                mapIdentifier = new MapIdentifier(outPath);
                                HecFileImpl hecFile = new HecFileImpl(
                                        new FilePath(outPath));
                                mapIdentifier.setFile(hecFile);
                                MapObject newMObj = MapObjectFactory.newMapObject(
                                        Hms.getHmsWorkspace(),
                                        mapIdentifier);
                                newVec.add(newMObj);
                                // read the copied worldfile and change its image reference
                                File newFile = new File(outPath);
                                FileReader doc = new FileReader(newFile);
                                BufferedReader docIn = new BufferedReader(doc);
                                String worldInfo = docIn.readLine();
                                String line1 = docIn.readLine();
                                String line2 = docIn.readLine();
                                String line3 = docIn.readLine();
                                String imagePath = docIn.readLine();
                                // need to do a substring and get the path
                                imagePath = imagePath.substring(
                                        imagePath.indexOf("=") + 1,
                                        imagePath.length());
                                // All five lines are already held in memory, so the reader is
                                // closed here before the same file is reopened for writing below.
                                // Opening a FileWriter truncates the file, so the contents must be
                                // read and the reader released first.
                                docIn.close();
                                // if absolute, copy it
                                if (new File(imagePath).isAbsolute())
                                {
                                    String newWF = HmsUtil.getFileName(imagePath);
                                    String newImagePath = HmsUtil.joinPath(
                                            HmsUtil.getDirectory(outPath), newWF);
                                    // change worldfile reference
                                    File file = new File(outPath);
                                    // If the copied world file is not writable, its image
                                    // reference keeps the old value, but the image itself is still
                                    // copied below.
                                    if (file.canWrite())
                                    {
                                        FileWriter writer = new FileWriter(file);
                                        PrintWriter docOut = new PrintWriter(
                                                writer);
                                        // The rewrite emits exactly five lines: the four kept
                                        // lines and a new "Image URL=" line. Anything that
                                        // followed the fifth line in the source is not carried
                                        // over.
                                        docOut.println(worldInfo);
                                        docOut.println(line1);
                                        docOut.println(line2);
                                        docOut.println(line3);
                                        docOut.println("Image URL=" + newWF);
                                        docOut.close();
                                    }

                                    // copy over the image
                                    HmsUtil.copyFile(
                                            new File(
                                                    imagePath),
                                            new File(
                                                    newImagePath));
                                }
                                else
                                {
                                    // A relative image path is resolved against the source world
                                    // file's directory, and the image is written beside the copied
                                    // world file under its bare file name. For example,
                                    // "images/photo.tif" next to the source is copied to
                                    // maps/photo.tif, and the rewritten reference becomes
                                    // "photo.tif", so any subdirectory is flattened.
                                    String oldWF = HmsUtil.getFileName(imagePath);
                                    String inPath = HmsUtil.joinPath(
                                            HmsUtil.getDirectory(sourcePath), imagePath);
                                    String outPath2 = HmsUtil.joinPath(
                                            HmsUtil.getDirectory(outPath),
                                            HmsUtil.getFileName(imagePath));
                                    // change worldfile reference
                                    File file = new File(outPath);
                                    if (file.canWrite())
                                    {
                                        FileWriter writer = new FileWriter(file);
                                        PrintWriter docOut = new PrintWriter(
                                                writer);
                                        docOut.println(worldInfo);
                                        docOut.println(line1);
                                        docOut.println(line2);
                                        docOut.println(line3);
                                        docOut.println("Image URL=" + oldWF);
                                        docOut.close();
                                    }

                                    // copy over the image
                                    HmsUtil.copyFile(
                                            new File(
                                                    inPath),
                                            new File(
                                                    outPath2));
                                }
                            }
                            catch (IOException ie)
                            {
                                // A failure anywhere in this block reports the world file's source
                                // and destination paths, including failures that happen while
                                // reading or rewriting it or while copying the image. Because the
                                // MapObject was added before those steps, the map stays in the new
                                // list.
                                Object[] o = new Object[2];
                                o[0] = sourcePath;
                                o[1] = outPath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                }
                // Replaces the basin's maps with the rebuilt list. This only happens when the
                // original list was non-empty. A null or empty list is left untouched.
                basin.getSchematic().setMapObjects(newVec);
                // as the Background Maps dialog does: the basin is to be saved with them
                basin.getSchematic().update();
                basin.setChanged(true);
            }

            // This works on a copy of the list so that removing the in-memory basin does not
            // change the project's own list. The match uses ModelSettings' name comparison, and
            // only the first matching entry is removed.
            List list = new ArrayList(getBasinComponents());
            for (int i = 0, l = list.size(); i < l; i++)
            {
                ModelEntry modelEntry = (ModelEntry)list.get(i);
                if (ModelSettings.getInstance().equals(
                        basin.getName(), modelEntry.getName()))
                {
                    // Removing during the loop is allowed only because the loop breaks right after
                    // it. Continuing would skip an element and run past the list's new size.
                    list.remove(modelEntry);
                    break;
                }
            }

            // The count is re-read because one entry may have been removed above.
            n = list.size();

            for (int i = 0; i < n; i++)
            {
                ModelEntry modelEntry = (ModelEntry)list.get(i);
                // Each remaining basin is loaded from its path under projectDir. A null result
                // skips that basin without any message.
                BasinModel bas = BasinModel.loadBasin(
                        HmsUtil.joinPath(projectDir, modelEntry.getPath()), dir,
                        context, true);

                // The rest of this loop repeats, for each loaded basin, the same steps used for
                // the in-memory basin: the basin's own referenced file, then file-based elements,
                // then maps. All of them share the one table, so a file already copied for another
                // basin is reused.
                if (bas != null)
                {
                    if (bas.getGridCellPath() != null
                            && bas.getGridCellPath().length() > 0)
                    {
                        sourcePath = HmsUtil.joinPath(dir, bas.getGridCellPath());
                        // A file already copied for another basin in this call is reused, and only
                        // the reference changes.
                        if (hashtable.containsKey(sourcePath))
                        {
                            String filePath = (String)hashtable.get(sourcePath);
                            bas.setGridCellPath(HmsUtil.getFileName(filePath), !absolutePaths);
                        }
                        else
                        {
                            String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(sourcePath));
                            if (hashtable.containsValue(filePath))
                            {
                                for (int suffix = 2; suffix < 99; suffix++)
                                {
                                    String fileName = HmsUtil.getFileName(sourcePath);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(suffix);
                                    filePath = HmsUtil.joinPath(
                                            projectDir, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(filePath))
                                        break;
                                }
                            }
                            try
                            {
                                HmsUtil.copyPath(sourcePath, filePath);
                                hashtable.put(sourcePath, filePath);
                                bas.setGridCellPath(HmsUtil.getFileName(filePath), !absolutePaths);
                            } catch (IOException ie)
                            {
                                Object[] o = new Object[2];
                                o[0] = sourcePath;
                                o[1] = filePath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                    // Copy the element files
                    v = bas.getElements(ElementType.FILE_BASED);
                    // Element references go through the same table as basin references, so an
                    // element file shared with another basin is copied only once.
                    int nEl = v.size();
                    for (int k = 0; k < nEl; k++)
                    {
                        basinElement = (BasinElement2)v.get(k);
                        if (basinElement.getReferencePicture() != null
                                && basinElement.getReferencePicture().length() > 0)
                        {
                            sourcePath = HmsUtil.joinPath(dir, basinElement.getReferencePicture());
                            if (hashtable.containsKey(sourcePath))
                            {
                                basinElement.setReferencePicture(
                                        HmsUtil.getFileName((String)hashtable.get(sourcePath)),
                                        !absolutePaths);
                            }
                            else
                            {
                                String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(sourcePath));
                                if (hashtable.containsValue(filePath))
                                {
                                    for (int suffix = 2; suffix < 99; suffix++)
                                    {
                                        String fileName = HmsUtil.getFileName(sourcePath);
                                        String flt = HmsUtil.getBaseName(fileName);
                                        String lt = HmsUtil.getExtension(fileName);
                                        String s = flt + "-"
                                                + Integer.toString(suffix);
                                        filePath = HmsUtil.joinPath(
                                                projectDir, HmsUtil.addExtension(s, lt));
                                        if (!hashtable.containsValue(filePath))
                                            break;
                                    }
                                }
                                try
                                {
                                    HmsUtil.copyPath(sourcePath, filePath);
                                    hashtable.put(sourcePath, filePath);
                                    basinElement.setReferencePicture(
                                            HmsUtil.getFileName(filePath), !absolutePaths);
                                } catch (IOException ie)
                                {
                                    Object[] o = new Object[2];
                                    o[0] = sourcePath;
                                    o[1] = filePath;
                                    ErrorProcessor.notifyError(
                                            10163, o,
                                            ErrorLevel.NOTE,
                                            ErrorDestination.DISPLAYLIST);
                                }
                            }
                        }
                    }
                    // Copy maps

                    v2 = bas.getSchematic().getMaps();
                    // A null or empty map list leaves this basin's maps unchanged.
                    if (v2 != null && v2.size() > 0)
                    {
                        // new BasinMap Vector
                        Vector newVec = new Vector();
                        int numMaps = v2.size();
                        for (int j = 0; j < numMaps; j++)
                        {
                            MapObject mObj = (MapObject)v2.get(j);
                            if (mObj instanceof MapGeoMap
                                    || mObj instanceof DxfMap
                                    || mObj instanceof DlgMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                sourcePath = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A map file already copied for another basin is reused by
                                // wrapping the existing copy in a new MapObject.
                                if (hashtable.containsKey(sourcePath))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(sourcePath));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            sourcePath)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int suffix = 2; suffix < 99; suffix++)
                                        {
                                            String fileName = HmsUtil.getFileName(sourcePath);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(suffix);
                                            outPath = HmsUtil.joinPath(
                                                    objDirectory,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(sourcePath, outPath);
                                        hashtable.put(sourcePath, outPath);
                                        mapIdentifier = new MapIdentifier(outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapObjectFactory.newMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        newVec.add(newMObj);
                                    }
                                    catch (IOException ie)
                                    {
                                        // Failures in this branch are printed to standard output
                                        // and are not sent to the display list. The map is left
                                        // out of the rebuilt list.
                                        System.out.println("File IO Exception: " + outPath);
                                        System.out.println(ie.getMessage());
                                        ie.printStackTrace();
                                    }
                                }
                            }
                            else if (mObj instanceof AiShapeMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                sourcePath = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                if (hashtable.containsKey(sourcePath))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(sourcePath));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            sourcePath)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int suffix = 2; suffix < 99; suffix++)
                                        {
                                            String fileName = HmsUtil.getFileName(sourcePath);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(suffix);
                                            outPath = HmsUtil.joinPath(
                                                    objDirectory,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    // As above, the shapefile's main file is copied with copyFile
                                    // outside a try block.
                                    HmsUtil.copyFile(
                                            new File(
                                                    sourcePath),
                                            new File(
                                                    outPath));
                                    hashtable.put(sourcePath, outPath);
                                    mapIdentifier = new MapIdentifier(outPath);
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(outPath));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                    // copy the shapefile's companion files
                                    String outPathBase;
                                    String inPathBase;
                                    String inPath = HmsUtil.getDirectory(sourcePath);
                                    inPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(sourcePath));
                                    outPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(outPath));
                                    String newPath;
                                    // dbf
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".dbf");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".dbf")));
                                    }
                                    // shx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".shx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".shx")));
                                    }
                                    // sbn
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbn");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbn")));
                                    }
                                    // sbx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbx")));
                                    }
                                }
                            }
                            else if (mObj instanceof ImageMap)
                            {
                                sourcePath = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                if (hashtable.containsKey(sourcePath))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(sourcePath));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            sourcePath)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int suffix = 2; suffix < 99; suffix++)
                                        {
                                            String fileName = HmsUtil.getFileName(sourcePath);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(suffix);
                                            outPath = HmsUtil.joinPath(
                                                    objDirectory,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(sourcePath, outPath);
                                        hashtable.put(sourcePath, outPath);
                                        mapIdentifier = new MapIdentifier(
                                                outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapObjectFactory.newMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        newVec.add(newMObj);
                                        // read the copied worldfile and change its image reference
                                        File newFile = new File(outPath);
                                        FileReader doc = new FileReader(
                                                newFile);
                                        BufferedReader docIn = new BufferedReader(
                                                doc);
                                        // Same five-line world file handling as for the in-memory
                                        // basin. The fifth line holds the image reference after
                                        // its first '='.
                                        String worldInfo = docIn.readLine();
                                        String line1 = docIn.readLine();
                                        String line2 = docIn.readLine();
                                        String line3 = docIn.readLine();
                                        String imagePath = docIn.readLine();
                                        // need to do a substring and get the path
                                        imagePath = imagePath.substring(
                                                imagePath.indexOf("=") + 1,
                                                imagePath.length());
                                        // The reader is closed before the same file is truncated
                                        // by the FileWriter below.
                                        docIn.close();
                                        // if absolute, copy it
                                        if (new File(imagePath)
                                                .isAbsolute())
                                        {
                                            String newWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String newImagePath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    newWF);
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + newWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            imagePath),
                                                    new File(
                                                            newImagePath));
                                        }
                                        else
                                        {
                                            // A relative image path is resolved from the source
                                            // world file's directory, and the image is copied
                                            // beside the copy under its bare file name.
                                            String oldWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String inPath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(sourcePath),
                                                    imagePath);
                                            String outPath2 = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    HmsUtil.getFileName(
                                                            imagePath));
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + oldWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            inPath),
                                                    new File(
                                                            outPath2));
                                        }
                                    }
                                    catch (IOException ie)
                                    {
                                        Object[] o = new Object[2];
                                        o[0] = sourcePath;
                                        o[1] = outPath;
                                        ErrorProcessor.notifyError(
                                                10163, o,
                                                ErrorLevel.NOTE,
                                                ErrorDestination.DISPLAYLIST);
                                    }
                                }
                            }
                        }
                        // Replaces this basin's maps with the objects that point at the copies.
                        // Maps whose copy failed are dropped.
                        bas.getSchematic().setMapObjects(newVec);
                        bas.setChanged(true);
                    }
                    // need to tell the basin in which directory it is
                    bas.setFileName(
                            HmsUtil.joinPath(
                                    projectDir, modelEntry.getPath()));
                    // written when anything in it changed
                    bas.save(HmsUtil.joinPath(projectDir, modelEntry.getPath()));
                }
            }
        }
        else
        {
            // If no basin model specified, copy each one into folder
            List list = getBasinComponents();
            n = list.size();
            BasinModel bas = null;
            ModelEntry modelEntry;
            for (int i = 0; i < n; i++)
            {
                modelEntry = (ModelEntry)list.get(i);
                // A basin that fails to load (null) is skipped.
                bas = BasinModel.loadBasin(HmsUtil.joinPath(projectDir, modelEntry.getPath()), dir, context, true);

                if (bas != null)
                {
                    if (bas.getGridCellPath() != null
                            && bas.getGridCellPath().length() > 0)
                    {
                        sourcePath = HmsUtil.joinPath(dir, bas.getGridCellPath());
                        // A source already copied for an earlier basin is reused.
                        if (hashtable.containsKey(sourcePath))
                        {
                            bas.setGridCellPath(
                                    HmsUtil.getFileName((String)hashtable.get(sourcePath)),
                                    !absolutePaths);
                        }
                        else
                        {
                            String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(sourcePath));
                            // A name clash with a different source gets a numbered suffix from -2
                            // to -98.
                            if (hashtable.containsValue(filePath))
                            {
                                for (int suffix = 2; suffix < 99; suffix++)
                                {
                                    String fileName = HmsUtil.getFileName(sourcePath);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(suffix);
                                    filePath = HmsUtil.joinPath(
                                            projectDir, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(filePath))
                                        break;
                                }
                            }
                            // On failure the basin's reference is left unchanged and error 10163
                            // is reported.
                            try
                            {
                                HmsUtil.copyPath(sourcePath, filePath);
                                hashtable.put(sourcePath, filePath);
                                bas.setGridCellPath(HmsUtil.getFileName(filePath), !absolutePaths);
                            } catch (IOException ie)
                            {
                                Object[] o = new Object[2];
                                o[0] = sourcePath;
                                o[1] = filePath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }

                    // Copy the element files
                    List v = bas.getElements(ElementType.FILE_BASED);
                    int nEl = v.size();
                    for (int k = 0; k < nEl; k++)
                    {
                        BasinElement2 basinElement = (BasinElement2)v.get(k);
                        if (basinElement.getReferencePicture() != null
                                && basinElement.getReferencePicture().length() > 0)
                        {
                            sourcePath = HmsUtil.joinPath(dir, basinElement.getReferencePicture());
                            // An element file already copied earlier in this call is reused.
                            if (hashtable.containsKey(sourcePath))
                            {
                                basinElement.setReferencePicture(
                                        HmsUtil.getFileName((String)hashtable.get(sourcePath)),
                                        !absolutePaths);
                            }
                            else
                            {
                                String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(sourcePath));
                                if (hashtable.containsValue(filePath))
                                {
                                    for (int suffix = 2; suffix < 99; suffix++)
                                    {
                                        String fileName = HmsUtil.getFileName(sourcePath);
                                        String flt = HmsUtil.getBaseName(fileName);
                                        String lt = HmsUtil.getExtension(fileName);
                                        String s = flt + "-"
                                                + Integer.toString(suffix);
                                        filePath = HmsUtil.joinPath(
                                                projectDir, HmsUtil.addExtension(s, lt));
                                        if (!hashtable.containsValue(filePath))
                                            break;
                                    }
                                }
                                // The table entry is written only after a successful copy, so a
                                // failed source is retried if it is referenced again.
                                try
                                {
                                    HmsUtil.copyPath(sourcePath, filePath);
                                    hashtable.put(sourcePath, filePath);
                                    basinElement.setReferencePicture(
                                            HmsUtil.getFileName(filePath), !absolutePaths);
                                } catch (IOException ie)
                                {
                                    Object[] o = new Object[2];
                                    o[0] = sourcePath;
                                    o[1] = filePath;
                                    ErrorProcessor.notifyError(
                                            10163, o,
                                            ErrorLevel.NOTE,
                                            ErrorDestination.DISPLAYLIST);
                                }
                            }
                        }
                    }

                    // Copy maps

                    BasinMaps basinMaps = bas.getSchematic();
                    // The maps directory is recreated for each basin. mkdirs does nothing when it
                    // already exists.
                    String objDirectory = HmsUtil.joinPath(projectDir, "maps");
                    File objDir = new File(objDirectory);
                    objDir.mkdirs();

                    MapIdentifier mapIdentifier = null;

                    List v2 = basinMaps.getMaps();
                    // A null or empty map list leaves this basin's maps as they are.
                    if (v2 != null && v2.size() > 0)
                    {
                        // new BasinMap Vector
                        Vector newVec = new Vector();
                        int numMaps = v2.size();
                        for (int j = 0; j < numMaps; j++)
                        {
                            MapObject mObj = (MapObject)v2.get(j);
                            if (mObj instanceof MapGeoMap
                                    || mObj instanceof DxfMap
                                    || mObj instanceof DlgMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                sourcePath = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A map file copied for an earlier basin is reused, and a new
                                // MapObject is built around the existing copy.
                                if (hashtable.containsKey(sourcePath))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(sourcePath));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            sourcePath)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int suffix = 2; suffix < 99; suffix++)
                                        {
                                            String fileName = HmsUtil.getFileName(sourcePath);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(suffix);
                                            outPath = HmsUtil.joinPath(
                                                    objDirectory,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(sourcePath, outPath);
                                        hashtable.put(sourcePath, outPath);
                                        mapIdentifier = new MapIdentifier(
                                                outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapObjectFactory.newMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        // set visibility
                                        newMObj.getMapIdentifier().setMapShown(
                                                mObj.getMapIdentifier().getMapShown());
                                        newVec.add(newMObj);
                                    }
                                    catch (IOException ie)
                                    {
                                        Object[] o = new Object[2];
                                        o[0] = sourcePath;
                                        o[1] = outPath;
                                        ErrorProcessor.notifyError(
                                                10163, o,
                                                ErrorLevel.NOTE,
                                                ErrorDestination.DISPLAYLIST);
                                    }
                                }
                            }
                            // This test starts a new if-chain instead of continuing the one above,
                            // so every map object is also checked against it after the first
                            // branch has been handled.
                            if (mObj instanceof MrSidMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                sourcePath = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A MrSID file already copied earlier is reused.
                                if (hashtable.containsKey(sourcePath))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(sourcePath));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            sourcePath)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int suffix = 2; suffix < 99; suffix++)
                                        {
                                            String fileName = HmsUtil.getFileName(sourcePath);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(suffix);
                                            outPath = HmsUtil.joinPath(
                                                    objDirectory,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    // A MrSID map is copied as a single file with copyFile outside
                                    // a try block, and no companion files are looked for.
                                    HmsUtil.copyFile(
                                            new File(sourcePath),
                                            new File(
                                                    outPath));
                                    hashtable.put(sourcePath, outPath);
                                    mapIdentifier = new MapIdentifier(
                                            outPath);
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(outPath));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                            }
                            else if (mObj instanceof AiShapeMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                sourcePath = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A shapefile already copied earlier is reused, together with
                                // whatever companions were copied with it.
                                if (hashtable.containsKey(sourcePath))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(sourcePath));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            sourcePath)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int suffix = 2; suffix < 99; suffix++)
                                        {
                                            String fileName = HmsUtil.getFileName(sourcePath);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(suffix);
                                            outPath = HmsUtil.joinPath(
                                                    objDirectory,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    HmsUtil.copyFile(
                                            new File(sourcePath),
                                            new File(
                                                    outPath));
                                    hashtable.put(sourcePath, outPath);
                                    mapIdentifier = new MapIdentifier(
                                            outPath);
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(outPath));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // Visibility can be set after add because the vector holds
                                    // this same object, so the change is visible through the list.
                                    newVec.add(newMObj);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    // copy the shapefile's companion files
                                    String outPathBase;
                                    String inPathBase;
                                    String inPath = HmsUtil.getDirectory(sourcePath);
                                    inPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(sourcePath));
                                    outPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(outPath));
                                    String newPath;
                                    // dbf
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".dbf");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".dbf")));
                                    }
                                    // shx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".shx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".shx")));
                                    }
                                    // sbn
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbn");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbn")));
                                    }
                                    // sbx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbx")));
                                    }
                                }
                            }
                            else if (mObj instanceof ImageMap)
                            {
                                sourcePath = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A world file already copied earlier is reused, and its image was
                                // already handled at that time.
                                if (hashtable.containsKey(sourcePath))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(sourcePath));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            sourcePath)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapObjectFactory.newMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(sourcePath));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int suffix = 2; suffix < 99; suffix++)
                                        {
                                            String fileName = HmsUtil.getFileName(sourcePath);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(suffix);
                                            outPath = HmsUtil.joinPath(
                                                    objDirectory,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(sourcePath, outPath);
                                        hashtable.put(sourcePath, outPath);
                                        mapIdentifier = new MapIdentifier(
                                                outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapObjectFactory.newMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        // set visibility
                                        newMObj.getMapIdentifier().setMapShown(
                                                mObj.getMapIdentifier().getMapShown());
                                        newVec.add(newMObj);
                                        // read the copied worldfile and change its image reference
                                        File newFile = new File(outPath);
                                        FileReader doc = new FileReader(
                                                newFile);
                                        BufferedReader docIn = new BufferedReader(
                                                doc);
                                        // The world file must have at least five lines, because
                                        // the fifth one carries the image reference after its
                                        // first '='.
                                        String worldInfo = docIn.readLine();
                                        String line1 = docIn.readLine();
                                        String line2 = docIn.readLine();
                                        String line3 = docIn.readLine();
                                        String imagePath = docIn.readLine();
                                        // need to do a substring and get the path
                                        imagePath = imagePath.substring(
                                                imagePath.indexOf("=") + 1,
                                                imagePath.length());
                                        // The reader is released before the FileWriter below
                                        // truncates the same file.
                                        docIn.close();
                                        // if absolute, copy it
                                        if (new File(imagePath).isAbsolute())
                                        {
                                            String newWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String newImagePath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    newWF);
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + newWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            imagePath),
                                                    new File(
                                                            newImagePath));
                                        }
                                        else
                                        {
                                            // A relative image path is read from the source world
                                            // file's directory and written beside the copy, and
                                            // the reference becomes the bare file name.
                                            String oldWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String inPath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(sourcePath),
                                                    imagePath);
                                            String outPath2 = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    HmsUtil.getFileName(
                                                            imagePath));
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + oldWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            inPath),
                                                    new File(
                                                            outPath2));
                                        }
                                    }
                                    catch (IOException ie)
                                    {
                                        // The world file's paths are reported even when the
                                        // failure came from reading, rewriting or copying the
                                        // image.
                                        Object[] o = new Object[2];
                                        o[0] = sourcePath;
                                        o[1] = outPath;
                                        ErrorProcessor.notifyError(
                                                10163, o,
                                                ErrorLevel.NOTE,
                                                ErrorDestination.DISPLAYLIST);
                                    }
                                }
                            }
                        }
                        // Replaces the basin's maps with the rebuilt list that points at the
                        // copies.
                        bas.getSchematic().setMapObjects(newVec);
                        bas.setChanged(true);
                    }
                    // need to tell the basin in which directory it is
                    bas.setFileName(
                            HmsUtil.joinPath(
                                    projectDir, modelEntry.getPath()));
                    // written when anything in it changed
                    bas.save(HmsUtil.joinPath(projectDir, modelEntry.getPath()));
                }
            }
        }
    }

    /***
     * Takes all the DssRecord objects in the system and reassigns their file paths to one at the passed directory.
     * @param strBasePath - the folder to re-assign data records to.
     */
    protected void relocateDataFiles(String strBasePath) {
        ArrayList theReceivers = new ArrayList();

        theReceivers.addAll(DataCache.getPairedData(PairedDataType.STORAGE_OUTFLOW));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_STORAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_AREA));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.STAGE_FLOW));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INFLOW_DIVERSION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_CONVEYANCE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.DISTANCE_ELEVATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PERCENT_GRAPH));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.EVAPORATION_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.GROUNDMELT_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.MELTRATE_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ATI_COLD_RATE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INTERCEPTION_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ATI_MELT_RATE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.UNIT_HYDROGRAPH));
        int iNumberOfReceivers = theReceivers.size();
        DssRecord theRecord;
        for (int iPairedDataSets = 0; iPairedDataSets < iNumberOfReceivers; iPairedDataSets++) {
            theRecord = (DssRecord) theReceivers.get(iPairedDataSets);
            // Only records with a data file in the base folder have a file to relocate: a relative
            // file name is of that folder, not of the project's, which is already the new one. The
            // other records keep their file name.
            String strBaseFileName = HmsUtil.resolvePath(strBasePath, theRecord.getDssFileName());
            if (theRecord.getDssFileName().length() > 0 && new File(strBaseFileName).exists()) {
                theRecord.setDssFileName(strBaseFileName, false, true);
            }
        }
        // The manager is marked modified even when no record was moved, so the next save writes
        // the paths out.
        DataCache.getPairedDataManager().setModified(true);

        theReceivers.clear();
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.STAGE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.FLOW));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.TEMPERATURE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.PRECIPITATION));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SNOW_WATER_EQUIVALENT));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SOLAR_RADIATION));
        iNumberOfReceivers = theReceivers.size();
        Gage theGage;
        for (int iTimeSeries = 0; iTimeSeries < iNumberOfReceivers; iTimeSeries++) {
            theGage = (Gage) theReceivers.get(iTimeSeries);
            if (theGage.isDssStored()) {
                theGage.setDssFileName(HmsUtil.resolvePath(strBasePath, theGage.getDssFileName()), false, true);
            }
        }

        DataCache.getTimeSeriesManager().setModified(true);

        theReceivers.clear();
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PRECIPITATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.TEMPERATURE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SOLAR_RADIATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_CAPACITY));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PERCOLATION_RATE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MOISTURE_DEFICIT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.IMPERVIOUS_AREA));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CURVE_NUMBER));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.ELEVATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MELTRATE_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.LIQUID_WATER_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SNOW_WATER_EQUIVALENT));
        iNumberOfReceivers = theReceivers.size();
        DataItem theItem;
        for (int iGridDataSets = 0; iGridDataSets < iNumberOfReceivers; iGridDataSets++) {
            theItem = (DataItem) theReceivers.get(iGridDataSets);
            // Grid items are relocated without an isDssStored check, so every grid item with a
            // data file gets a resolved path.
            if (theItem.getDssFileName().length() > 0)
                theItem.setDssFileName(HmsUtil.resolvePath(strBasePath, theItem.getDssFileName()), false);
        }

        DataCache.getGridDataManager().setModified(true);
    }

    /***
     * Copies the records of all paired, time-series and grid data into the project's own DSS files
     * and points the data at those files. Records whose pathname is already taken get a numbered F part.
     * @param bFailIfExists - passed on, negated, to each data item that is re-assigned.
     */
    protected void saveDataFiles(boolean bFailIfExists) {
        ArrayList theReceivers = new ArrayList();

        theReceivers.addAll(DataCache.getPairedData(PairedDataType.STORAGE_OUTFLOW));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_STORAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_AREA));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.STAGE_FLOW));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INFLOW_DIVERSION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_CONVEYANCE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.DISTANCE_ELEVATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PERCENT_GRAPH));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.EVAPORATION_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.GROUNDMELT_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.MELTRATE_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ATI_COLD_RATE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INTERCEPTION_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ATI_MELT_RATE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.UNIT_HYDROGRAPH));
        int iNumberOfReceivers = theReceivers.size();
        DssRecord theRecord;

        // Each data kind gets its own file in the project folder, named from the model name.
        // Paired data, time series and grids therefore never collide with each other, only within
        // their own file.
        String strFileName = HmsUtil.makeSafeFileName(this.name + "_PairedData", ".dss");
        String strFullPathName = HmsUtil.resolvePath(this.projectDir, strFileName);
        HecDSSUtilities theDSSAccess = new HecDSSUtilities();
        theDSSAccess.setDSSFileName(strFullPathName);
        for (int iPairedDataSets = 0; iPairedDataSets < iNumberOfReceivers; iPairedDataSets++) {
            theRecord = (DssRecord) theReceivers.get(iPairedDataSets);

            HecDSSUtilities theSourceDSS = new HecDSSUtilities();
            DSSPathname thePathname = new DSSPathname(theRecord.pathname());
            // The D part is set only on the pathname used for the copy, not on the record itself.
            if (theRecord instanceof AnnualPattern) {
                //annual patterns are stored with a fixed D part
                thePathname.setDPart("01JAN1900");
            }

            theSourceDSS.setDSSFileName(theRecord.getDssFileName());
            Vector theRecordList = new Vector();
            if (theRecord.isDssStored()) {
                theRecordList.add(thePathname.getPathname());
                boolean bFileNeedsReplacing = false;
                if (theDSSAccess.recordExists(thePathname.getPathname())) {
                    bFileNeedsReplacing = true;
                }

                if (bFileNeedsReplacing) {
                    HecDSSUtilities theReplacementDSSAccess = new HecDSSUtilities();
                    // A "$"-prefixed scratch file in the project folder holds a copy of the source
                    // record. The copy is renamed there, so the source file is never altered. The
                    // scratch file is deleted once a free tag is found.
                    String strReplacementFileName = HmsUtil.resolvePath(this.projectDir, "$" + strFileName);
                    theReplacementDSSAccess.setDSSFileName(strReplacementFileName);
                    theReplacementDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                    DSSPathname theFirstRecord = new DSSPathname((String) theRecordList.get(0));
                    String strNewFPart = theFirstRecord.fPart();
                    DSSPathname theWorkPathname = new DSSPathname();
                    Vector theFinalPathnames = new Vector();
                    theFinalPathnames.addAll(theRecordList);
                    // The suffix is always built from the first record's original F part, so tags
                    // do not pile up. For an F part of OBS the candidates are OBS-2, then OBS-3,
                    // up to OBS-98. If every candidate is already taken, the record keeps its old
                    // file and pathname.
                    for (int iFileTag = 2; iFileTag < 99; iFileTag++) {
                        boolean bExists = false;
                        String strFPart = strNewFPart.concat("-" + Integer.toString(iFileTag));
                        // The list holds one pathname. Removing index 0 and appending puts the
                        // retagged name back in the same place, ready for the next tag.
                        theWorkPathname.setPathname((String) theFinalPathnames.remove(0));
                        theWorkPathname.setFPart(strFPart);
                        theFinalPathnames.add(theWorkPathname.pathname());
                        if (theDSSAccess.recordExists(theWorkPathname.pathname())) {
                            bExists = true;
                        }

                        if (bExists) {
                        } else {
                            // Renaming happens in the scratch file first, and only the renamed
                            // copy goes into the project file. This leaves the existing record
                            // with the original pathname untouched.
                            theReplacementDSSAccess.duplicateRecords(theRecordList, theFinalPathnames);
                            theDSSAccess.copyRecordsInto(theReplacementDSSAccess, theFinalPathnames);
                            theRecord.setDssFileName(strFileName, !bFailIfExists, false);
                            DSSPathname theFinalRecord = new DSSPathname();
                            theFinalRecord.setPathname(theRecord.pathname());
                            theFinalRecord.setFPart(strFPart);

                            // The record's own pathname must take the same F part as the copied
                            // data, or it would point back at the record it collided with.
                            theRecord.setPathname(theFinalRecord.pathname(), true);

                            theReplacementDSSAccess.close();
                            File theDeleter = new File(strReplacementFileName);
                            theDeleter.delete();
                            theDeleter = null;
                            break;
                        }
                    }
                } else {
                    theDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                    theRecord.setDssFileName(strFileName, !bFailIfExists, true);
                }
            } else {
                // A record not held in DSS is written out directly rather than copied from a
                // source file, to the project's own file, which it then names.
                theRecord.setDssFileName(HmsUtil.makeSafeFileName(this.name, ".dss"), !bFailIfExists, false);
                theRecord.store(!bFailIfExists, true);
            }
            // A fresh source handle is opened for every record, because each record may live in a
            // different file. It is closed here on every path through the loop.
            theSourceDSS.close();
        }
        // The project file handle is closed before the next data kind reuses the variable for a
        // different file.
        theDSSAccess.close();

        theReceivers.clear();
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.STAGE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.FLOW));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.TEMPERATURE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.PRECIPITATION));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SOLAR_RADIATION));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SNOW_WATER_EQUIVALENT));

        iNumberOfReceivers = theReceivers.size();
        Gage theGage;

        strFileName = HmsUtil.makeSafeFileName(this.name + "_TimeSeries", ".dss");
        strFullPathName = HmsUtil.resolvePath(this.projectDir, strFileName);
        theDSSAccess = new HecDSSUtilities();
        theDSSAccess.setDSSFileName(strFullPathName);
        for (int iTimeSeries = 0; iTimeSeries < iNumberOfReceivers; iTimeSeries++) {
            theGage = (Gage) theReceivers.get(iTimeSeries);

            HecDSSUtilities theSourceDSS = new HecDSSUtilities();
            theSourceDSS.setDSSFileName(theGage.getDssFileName());
            Vector theRecordList = new Vector();
            if (theGage.isDssStored()) {
                DSSPathname thePathname = new DSSPathname(theGage.getPathname());
                // D is a wildcard so that every block of the series is copied, whatever its dates.
                // All matched blocks later get the same F part, so the series stays one record
                // set.
                int iMatches = theSourceDSS.searchDSSPaths(thePathname.aPart(), thePathname.bPart(),
                        thePathname.cPart(), "*", thePathname.ePart(), thePathname.fPart(), theRecordList);
                // With no matching records in the source file, the gage keeps its current file.
                if (iMatches > 0) {
                    // A new tag is used only when every block already exists in the project file.
                    // If only some exist, the plain copy branch below is taken.
                    if (HmsUtil.allRecordsExist(theRecordList, theDSSAccess.DSSFileName())) {
                        HecDSSUtilities theReplacementDSSAccess = new HecDSSUtilities();
                        String strReplacementFileName = HmsUtil.resolvePath(this.projectDir, "$" + strFileName);
                        theReplacementDSSAccess.setDSSFileName(strReplacementFileName);
                        theReplacementDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                        DSSPathname theFirstRecord = new DSSPathname((String) theRecordList.get(0));
                        String strNewFPart = theFirstRecord.fPart();
                        DSSPathname theWorkPathname = new DSSPathname();
                        Vector theFinalPathnames = new Vector();
                        theFinalPathnames.addAll(theRecordList);
                        for (int iFileTag = 2; iFileTag < 99; iFileTag++) {
                            String strFPart = strNewFPart.concat("-" + Integer.toString(iFileTag));
                            int iRecords = theRecordList.size();
                            // Each pathname is rewritten in place at its own index, so
                            // theFinalPathnames stays index-aligned with theRecordList.
                            // duplicateRecords relies on that pairing.
                            for (int iRecord = 0; iRecord < iRecords; iRecord++) {
                                theWorkPathname.setPathname((String) theFinalPathnames.remove(iRecord));
                                theWorkPathname.setFPart(strFPart);
                                theFinalPathnames.add(iRecord, theWorkPathname.pathname());
                            }
                            // The tag is accepted only when none of the renamed blocks would be a
                            // complete duplicate set in the project file.
                            if (HmsUtil.allRecordsExist(theFinalPathnames, theDSSAccess.DSSFileName())) {
                            } else {
                                theReplacementDSSAccess.duplicateRecords(theRecordList, theFinalPathnames);
                                theDSSAccess.copyRecordsInto(theReplacementDSSAccess, theFinalPathnames);
                                theGage.setDssFileName(strFileName, !bFailIfExists, false);
                                DSSPathname theFinalRecord = new DSSPathname();
                                theFinalRecord.setPathname(theGage.getPathname());
                                theFinalRecord.setFPart(strFPart);

                                theGage.setPathname(theFinalRecord.pathname(), false);

                                theReplacementDSSAccess.close();
                                File theDeleter = new File(strReplacementFileName);
                                theDeleter.delete();
                                theDeleter = null;
                                break;
                            }
                        }
                    } else {
                        theDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                        theGage.setDssFileName(strFileName, !bFailIfExists, false);
                    }
                }
            } else {
                // Gages not held in DSS are stored directly and never searched for in a source
                // file.
                theGage.store(!bFailIfExists, false);
            }
            theSourceDSS.close();
        }
        theDSSAccess.close();

        theReceivers.clear();
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PRECIPITATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.TEMPERATURE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SOLAR_RADIATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_CAPACITY));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PERCOLATION_RATE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MOISTURE_DEFICIT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.IMPERVIOUS_AREA));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CURVE_NUMBER));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.ELEVATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MELTRATE_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.LIQUID_WATER_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SNOW_WATER_EQUIVALENT));
        iNumberOfReceivers = theReceivers.size();
        DataItem theItem;

        strFileName = HmsUtil.makeSafeFileName(this.name + "_GridData", ".dss");
        strFullPathName = HmsUtil.resolvePath(this.projectDir, strFileName);
        theDSSAccess = new HecDSSUtilities();
        theDSSAccess.setDSSFileName(strFullPathName);
        for (int iGridDataSets = 0; iGridDataSets < iNumberOfReceivers; iGridDataSets++) {
            theItem = (DataItem) theReceivers.get(iGridDataSets);
            // A grid without a record has nothing to copy (its blank parts would match any record).
            if (theItem.getPathname().length() == 0) continue;

            HecDSSUtilities theSourceDSS = new HecDSSUtilities();
            theSourceDSS.setDSSFileName(theItem.getDssFileName());
            Vector theRecordList = new Vector();
            DSSPathname thePathname = new DSSPathname(theItem.getPathname());
            // For grids, both D and E are wildcards, so every grid in the time window is picked
            // up.
            int iMatches = theSourceDSS.searchDSSPaths(thePathname.aPart(), thePathname.bPart(), thePathname.cPart(),
                    "*", "*", thePathname.fPart(), theRecordList);
            if (iMatches > 0) {
                if (HmsUtil.allRecordsExist(theRecordList, theDSSAccess.DSSFileName())) {
                    HecDSSUtilities theReplacementDSSAccess = new HecDSSUtilities();
                    String strReplacementFileName = HmsUtil.resolvePath(this.projectDir, "$" + strFileName);
                    theReplacementDSSAccess.setDSSFileName(strReplacementFileName);
                    theReplacementDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);

                    DSSPathname theFirstRecord = new DSSPathname((String) theRecordList.get(0));
                    String strNewFPart = theFirstRecord.fPart();
                    DSSPathname theWorkPathname = new DSSPathname();
                    Vector theFinalPathnames = new Vector();
                    theFinalPathnames.addAll(theRecordList);
                    for (int iFileTag = 2; iFileTag < 99; iFileTag++) {
                        String strFPart = strNewFPart.concat("-" + Integer.toString(iFileTag));
                        int iRecords = theRecordList.size();
                        // Same in-place rewrite as for time series, keeping old and new pathnames
                        // paired by index.
                        for (int iRecord = 0; iRecord < iRecords; iRecord++) {
                            theWorkPathname.setPathname((String) theFinalPathnames.remove(iRecord));
                            theWorkPathname.setFPart(strFPart);
                            theFinalPathnames.add(iRecord, theWorkPathname.pathname());
                        }
                        if (HmsUtil.allRecordsExist(theFinalPathnames, theDSSAccess.DSSFileName())) {
                        } else {
                            theReplacementDSSAccess.duplicateRecords(theRecordList, theFinalPathnames);
                            theDSSAccess.copyRecordsInto(theReplacementDSSAccess, theFinalPathnames);
                            theItem.setDssFileName(strFileName, !bFailIfExists);
                            DSSPathname theFinalRecord = new DSSPathname();
                            theFinalRecord.setPathname(theItem.getPathname());
                            theFinalRecord.setFPart(strFPart);
                            theItem.setPathname(theFinalRecord.pathname());
                            theReplacementDSSAccess.close();
                            File theDeleter = new File(strReplacementFileName);
                            theDeleter.delete();
                            theDeleter = null;
                            break;
                        }
                    }
                } else {
                    theDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                    theItem.setDssFileName(strFileName, !bFailIfExists);
                }
            }
            theSourceDSS.close();
        }
        theDSSAccess.close();
    }


    /**
     * Loads the data from a snapshot of an existing model state.
     * @return negative value if failed, otherwise the result of reading the snapshot into the basin model
     */
    public int loadSnapshot() {
        // Return codes: -1 means there is no state index or the read failed; -2 means the current
        // run has no saved state; -3 means the file is missing; -4 means it cannot be read and
        // written; -5 and -6 mean the header is empty or not a snapshot; -7 means the basin could
        // not be opened; -8 means the basin name does not match.
        if (this.getStateIndex() == null) {
            return -1;
        }
        int iReturnCode = 0;
        // The current run must be set, since its name selects the saved state.
        ComputeState runState = this.runControl.getState(this.alternative.getName());
        if (runState == null) {
            return -2;
        }
        String strFileName = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), runState.getFileName());
        File theTargetFile = new File(strFileName);
        if (!theTargetFile.exists()) {
            ErrorProcessor.notifyError(10158, new Object[]{strFileName, this.alternative.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -3;
        }
        // Write access is demanded as well as read access, so a read-only snapshot is refused.
        if ((!theTargetFile.canRead()) || (!theTargetFile.canWrite())) {
            ErrorProcessor.notifyError(10159, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -4;
        }
        BufferedReader theReader = null;
        try {
            theReader = new BufferedReader(new FileReader(theTargetFile));
            List theHeader = new ArrayList(25);
            if (HmsUtil.readKeyValueRecords(theReader, theHeader, false, false) == 0) {
                ErrorProcessor.notifyError(10160, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -5;
            }
            ParameterEntry theCurrentEntry = (ParameterEntry) theHeader.get(0);
            // The first header key must be Snapshot, compared without regard to case. Any other
            // file is rejected before the basin is touched.
            if (theCurrentEntry.key.compareToIgnoreCase("Snapshot") != 0) {
                ErrorProcessor.notifyError(10160, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -6;
            }
            // Marking the entry processed keeps it out of the key scan below.
            theCurrentEntry.processed = true;
            String strModelName = new String();
            for (int i = 0; i < theHeader.size(); i++) {
                theCurrentEntry = (ParameterEntry) theHeader.get(i);
                if (!theCurrentEntry.processed) {
                    // If the header holds more than one BasinModel key, the last one wins. If it
                    // holds none, the name stays empty.
                    if (theCurrentEntry.key.compareToIgnoreCase("BasinModel") == 0) {
                        strModelName = theCurrentEntry.value;
                        theCurrentEntry.processed = true;
                    }
                }
            }
            // With no basin loaded, the one named in the snapshot is opened. A loaded basin must
            // match that name, because the snapshot state is read into it.
            if (this.basin == null) {
                this.openBasin(strModelName);
                if (this.basin == null) {
                    return -7;
                }
            } else {
                //check to see if the models are the same.
                if (ModelSettings.getNameComparator().compare(this.basin.getName(), strModelName) != 0) {
                    ErrorProcessor.notifyError(10161, new Object[]{strModelName, this.basin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -8;
                }
            }
            // The reader is already past the header, so the basin reads only the body that
            // follows.
            iReturnCode = this.basin.readConnections(theReader, strFileName);
        } catch (IOException e) {
            // A read failure returns -1, the same code as a missing state index.
            ErrorProcessor.notifyError(10201, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            iReturnCode = -1;
        } finally {
            if (theReader != null) {
                try {
                    // A failure on close is ignored, so the result of the read is kept.
                    theReader.close();
                } catch (IOException e) {

                }
                theReader = null;
            }
        }
        return iReturnCode;
    }


    /**
     * Gives this model the name of the file used for the data we receive
     * from modules. Does nothing if the name is the same as the current name.
     *
     * @param aFileName file name for this model, either full or partial
     */
    public void setDssFileName(String aFileName) {
        // If the new file name is the same as the old, don't do anything
        if ((dssFileName != null) && (dssFileName.equalsIgnoreCase(aFileName))) {
            return;
        }
        this.dssFileName = aFileName;
        HecDataManager.setDefaultDSSFileName(dssFileName);
        // The default DSS file is switched before the refresh, so the refresh sees the new file.
        refresh(true);
        notifyComponentRemoved(dssFileName);
        return;
    }

    /**
     * Change the data storage file for the project.
     * @param strNewFilePath - the file to change to.
     */
    public void changeDssFile(String strNewFilePath) {
        // The current file name must be set here. Unlike setDssFileName, there is no null check.
        if (this.dssFileName.equalsIgnoreCase(strNewFilePath)) {
            return;
        }
        File theFileObject = new File(strNewFilePath);
        File theParentFolder = theFileObject.getParentFile();
        // A missing parent folder or a non-DSS extension makes the call return without any change
        // or message.
        if(!theParentFolder.exists()){
            return;
        }

        String strExtension = HmsUtil.getExtension(strNewFilePath);
        if (!strExtension.equalsIgnoreCase("DSS")) {
            return;
        }

        int iElements, iElement;
        List theList = this.dataStore.getRuns();
        iElements = theList.size();
        Run theRun;
        // Run results, model results, data sets and frequency analysis outputs all refer to the
        // old file, so they are cleared before the switch.
        for (iElement = 0; iElement < iElements; iElement++) {
            theRun = (Run) theList.get(iElement);
            theRun.clearResults();
        }

        theList = this.dataFiles.getComputeSet().getItems();
        iElements = theList.size();
        ModelContext theModel;
        for (iElement = 0; iElement < iElements; iElement++) {
            theModel = (ModelContext) theList.get(iElement);
            theModel.resetResults();
        }

        theList = this.pairedDataStore.getElements(ElementKind.DATA_SET);
        iElements = theList.size();
        DataSetListener theDataSet;
        for (iElement = 0; iElement < iElements; iElement++) {
            theDataSet = (DataSetListener) theList.get(iElement);
            theDataSet.invalidate();
        }

        theList = this.pairedDataStore.getElements(ElementKind.FREQUENCY_ANALYSIS);
        iElements = theList.size();
        FeqAnalysis theAnalysis;
        for (iElement = 0; iElement < iElements; iElement++) {
            theAnalysis = (FeqAnalysis) theList.get(iElement);
            // An empty result file name detaches each analysis from the old file.
            theAnalysis.setResultFile("", true);
        }

        runAll();

        // Open models are closed before the old file is released.
        closeBasin(false, true);
        closeMet(false, true);
        closeControl(false, true);

        // The old file is requested only so it can be closed, which drops any handle still held on
        // it before the default changes.
        HecDSSFileDataManager theFileManager = new HecDSSFileDataManager();
        theFileManager.requestFile(this.dssFileName, false);
        theFileManager.closeFile();
        theFileManager = null;

        // The name changes only after the old file is closed. No component-removed notice is sent
        // here, unlike in setDssFileName.
        this.dssFileName = strNewFilePath;

        HecDataManager.setDefaultDSSFileName(dssFileName);
        this.refresh(true);
    }

    /**
     *  Returns true if the project or any of its parts has been modified.
     */
    @Override
    public boolean hasPendingChanges() {
        // Checks stop at the first modified part. The four stores may be null and are tested for
        // that, while the data cache managers are assumed to exist.
        boolean bReturnValue = false;
        if (modified) {
            bReturnValue = true;
        } else if (isBasinModified()) {
            bReturnValue = true;
        } else if(isMetModified()){
            bReturnValue = true;
        } else if(isControlModified()){
            bReturnValue = true;
        } else if (DataCache.getTimeSeriesManager().isModified()) {
            bReturnValue = true;
        } else if (DataCache.getPairedDataManager().isModified()) {
            bReturnValue = true;
        } else if (DataCache.getGridDataManager().isModified()) {
            bReturnValue = true;
        } else if(dataStore != null && dataStore.isModified()){
            bReturnValue = true;
        } else if(runControl != null && runControl.isModified()){
            bReturnValue = true;
        } else if(dataFiles != null && dataFiles.isModified()){
            bReturnValue = true;
        } else if(pairedDataStore != null && pairedDataStore.isModified()){
            bReturnValue = true;
        }
        return bReturnValue;
    }

  public int writeProjectFile()
  {
    int exitLevel = 0;
    if (!isOpen())
      return exitLevel;
    if (!isWritable())
      return exitLevel;

    File projFile = new File(title);
    if (!projFile.exists())
    {
      try
      {
        projFile.createNewFile();
      }
      catch (IOException ioe)
      {
        Object[] s = {title};
        ErrorProcessor.notifyError(10178, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
      }
    }
    if (!projFile.canWrite())
    {
      Object[] s = {title};
      ErrorProcessor.notifyError(10162, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    PrintWriter out = null;
    try
    {
      out = new PrintWriter(new FileWriter(projFile));

      out.println("Project: " + name);
      out.println("     Description: " + description);
      out.println("     Version: " + VersionInfo.formatVersion(3));
      String s = getFileName();
      // Under the settings path prefix only the file name is written, not the full path.
      if (s.startsWith(ModelSettings.getPathPrefix()))
        s = HmsUtil.getFileName(s);
      out.println("     DSS File Name: " + s);
      out.println("End:");
      out.println();

      // Each list is written as blocks ending in "End:" and a blank line: met first, then basin,
      // then control, then the settings.
      int metCount = metEntries.size();
      // Grab unsaved metName and description.
      if (dataSet != null)
        for (int i = 0; i < metCount; ++i)
        {
          // Only the first entry matching the open model takes its description.
          ModelEntry me = (ModelEntry)metEntries.get(i);
          if (ModelSettings.nameComparator().equals(dataSet.getName(), me.getName()))
          {
            me.setDescription(dataSet.getDescription());
            break;
          }
        }
      for (int i = 0; i < metCount; ++i)
      {
        ModelEntry me = (ModelEntry)metEntries.get(i);
        out.println("Precipitation: " + me.getName());
        out.println("     FileName: " + me.getFileName());
        out.println("     Description: " + me.getDescription());
        out.println("End:");
        out.println();
      }
      int basinCount = basinComponents.size();
      // Grab unsaved basinName and description.
      if (basin != null)
        for (int i = 0; i < basinCount; ++i)
        {
          ModelEntry me = (ModelEntry)basinComponents.get(i);
          if (ModelSettings.nameComparator().equals(basin.getName(), me.getName()))
          {
            me.setDescription(basin.getDescription());
            break;
          }
        }
      for (int i = 0; i < basinCount; ++i)
      {
        ModelEntry me = (ModelEntry)basinComponents.get(i);
        out.println("Basin: " + me.getName());
        out.println("     FileName: " + me.getFileName());
        out.println("     Description: " + me.getDescription());
        out.println("End:");
        out.println();
      }
      int ctrlCount = controlEntries.size();
      // Grab unsaved controlName and description.
      if (control != null)
        for (int i = 0; i < ctrlCount; ++i)
        {
          ModelEntry me = (ModelEntry)controlEntries.get(i);
          if (ModelSettings.nameComparator().equals(control.getName(), me.getName()))
          {
            me.setDescription(control.getDescription());
            break;
          }
        }
      for (int i = 0; i < ctrlCount; ++i)
      {
        ModelEntry me = (ModelEntry)controlEntries.get(i);
        out.println("Control: " + me.getName());
        out.println("     FileName: " + me.getFileName());
        out.println("     Description: " + me.getDescription());
        out.println("End:");
        out.println();
      }

      context.writeSettings(out);
    }
    catch (IOException e)
    {
      Object[] s = {title};
      ErrorProcessor.notifyError(10178, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    finally
    {
      if (out != null)
        out.close();
    }
    // After the writer is closed, the run file is written, the version stamped and the dirty and
    // modified flags cleared.
    this.runModel();
    this.setVersion(VersionInfo.formatVersion(3));
    this.setDirty(false);
    setModified(false);

    return exitLevel;
  }

  public int runModel()
  {
    int exitLevel = 0;

    if (dataStore != null)
    {
      // The run file is named after the project with a .run extension and sits in projectDir. With
      // no run store nothing is written and 0 is returned.
      String basePath = HmsUtil.resolvePath(projectDir, HmsUtil.makeSafeFileName(name, ".run"));
      exitLevel = dataStore.executeRun(basePath, false);
    }
    return exitLevel;
  }

  /**
   * Steps run in a fixed order and stop at the first nonzero level, which is returned. The order
   * is: project file, changed basin (or one with errors), met, control, then pruning of unused
   * gage, pdata, grid and smu files for the managers that exist, then compute state, data files,
   * paired data registry, and last the run file.
   */
  public synchronized int runAll()
  {
    int exitLevel = 0;
    if (isOpen())
    {
      // If the project file cannot be created or is not writable, this returns -1. A failure while
      // writing is only reported: the method still returns 0 and still writes the run file.
      exitLevel = writeProjectFile();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (basin != null &&
        (basin.isTouched() || basin.isChanged()))
    {
      exitLevel = this.saveBasin();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (dataSet != null &&
        (dataSet.isModified()))
    {
      exitLevel = this.saveMet();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (control != null &&
        (control.isChanged()))
    {
      exitLevel = this.saveControl();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (DataCache.getTimeSeriesManager() != null)
      DataCache.removeUnusedGageFile();
    if (DataCache.getPairedDataManager() != null)
      DataCache.removeUnusedPdataFile();
    if (DataCache.getGridManager() != null)
      DataCache.removeUnusedGridFile();
    if (DataCache.getBasinManager() != null)
      DataCache.removeUnusedSmuFile();

    if (runControl != null)
    {
      exitLevel = runControl.flush(false);
      if (exitLevel != 0)
        return exitLevel;
    }

    if (dataFiles != null)
    {
      exitLevel = dataFiles.save();
      if (exitLevel != 0)
        return exitLevel;
    }

    if (pairedDataStore != null)
    {
      exitLevel = pairedDataStore.saveRegistry(false);
      if (exitLevel != 0)
        return exitLevel;
    }

    exitLevel = runModel();
    if (exitLevel != 0)
      return exitLevel;

    return 0;
  }

  public int executeComputation(String baseName, String outputDir, String basinName, String precipName, String controlName)
  {
    int exitLevel = 0;
    // An unwritable directory only warns, and the method returns 0, not an error code.
    if (!isDirectoryWritable())
    {
      ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return exitLevel;
    }
    // Whatever is open is closed, so the components named below are opened fresh.
    if (basin != null)
      closeBasin(true, true);
    if (dataSet != null)
      closeMet(true, true);
    if (control != null)
      closeControl(true, true);

    String newBasin = new String();
    String newPrecip = new String();
    String blank = new String();

    // Components not named explicitly default to the base file name.
    String baseRun = HmsUtil.getFileName(baseName);
    // Names must not be null; an empty name selects baseRun.
    if (basinName.length() > 0)
      newBasin = basinName;
    else
      newBasin = baseRun;
    // Any failed open returns -1, and components opened before it stay open.
    if (openBasin(newBasin) == null)
      return -1;

    if (precipName.length() > 0)
      newPrecip = precipName;
    else
      newPrecip = baseRun;
    if (openMetModel(newPrecip) == null)
      return -1;

    String newControl;
    if (controlName.length() > 0)
      newControl = controlName;
    else
      newControl = baseRun;
    if (openControl(newControl) == null)
      return -1;

    // Log the start of this run.
    HecTime ht = new HecTime(0);
    ht.setCurrent();
    if (logWriter == null)
      openLogFile();
    ErrorProcessor.setLogFileStream(logWriter);
    // The same array carries baseName into both the start message and the end message; only the
    // time is replaced.
    Object[] messageText = new Object[2];
    messageText[0] = baseName;
    messageText[1] = ModelSettings.formatTime(ht, true);
    ErrorProcessor.notifyError(10182, messageText, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    // Autosave is off while the simulation runs and goes back to its previous value whatever the
    // exit level.
    boolean saveAuto = DataCache.getProject().isAutoSave();
    // Don't save changes to project file while the computation is running.
    DataCache.getProject().setAutoSave(false);

    // Fire all listeners with a throbber value of 0.
    notifyValueChanged(0.0, 0);

    GrainDistribution sim = new GrainDistribution(basin, dataSet, control, DataCache.getTimeSeriesManager());
    String basePath = HmsUtil.resolvePath(projectDir, baseName);
    String outputPath = "";
    if (outputDir != null && outputDir.length() > 0)
      outputPath = HmsUtil.resolvePath(projectDir, outputDir);
    exitLevel = sim.run(basePath, outputPath);

    // Progress reaches 100, with the element count, only on success. The notice at 0 is always
    // sent.
    if (exitLevel == 0)
      notifyValueChanged(100.0, basin.getElements(ElementType.ALL).size());
    DataCache.getProject().setAutoSave(saveAuto);

    ht.setCurrent();
    messageText[1] = ModelSettings.formatTime(ht, true);
    ErrorProcessor.notifyError(10183, messageText, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    logWriter.flush();

    if (exitLevel == 0)
      notifySelectionToggled(true);
    // The project is marked dirty after every computation, successful or not.
    this.setDirty(true);
    return exitLevel;
  }

  public int getMode()
  {
    return mode;
  }

  // Clears the mode if the named component belongs to the current selection.
  protected void resetIfMatches(String targetName, int caller)
  {
    // Caller 1 compares against the basin name, caller 3 against the control name, and caller 2
    // against the precipitation name in basin mode or the reach name otherwise. A null anywhere in
    // the lookup is swallowed and leaves the mode unchanged. MODE_NONE and MODE_SINK are never
    // reset here.
    if (mode == MODE_BASIN)
    {
      try
      {
        if (caller == 1)
        {
          if (ModelSettings.nameComparator().equals(targetName, this.alternative.getBasin()))
            setMode("", this.MODE_NONE);
        }
        else if (caller == 2)
        {
          if (ModelSettings.nameComparator().equals(targetName, this.alternative.getPrecip()))
            setMode("", this.MODE_NONE);
        }
        else if (caller == 3)
        {
          if (ModelSettings.nameComparator().equals(targetName, this.alternative.getControl()))
            setMode("", this.MODE_NONE);
        }
      }
      catch (NullPointerException npe)
      {
      }
    }
    else if (mode == this.MODE_ELEMENT)
    {
      ModelContext currentElement = getDataFiles().currentContext();
      try
      {
        ElementSet element = getDataStore().elementSetFor(currentElement.getRunName());
        if (caller == 1)
        {
          if (ModelSettings.nameComparator().equals(targetName, element.getBasinName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 2)
        {
          if (ModelSettings.nameComparator().equals(targetName, element.getReachName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 3)
        {
          if (ModelSettings.nameComparator().equals(targetName, element.getControlName()))
            setMode("", MODE_NONE);
        }
      }
      catch (NullPointerException npe)
      {
      }
    }
    else if (mode == MODE_REACH)
    {
      Analysis currentSink = getPairedDataStore().current();
      try
      {
        ElementSet sink = getDataStore().elementSetFor(((DataSetListener)currentSink).getSetName());
        if (caller == 1)
        {
          if (ModelSettings.nameComparator().equals(targetName, sink.getBasinName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 2)
        {
          if (ModelSettings.nameComparator().equals(targetName, sink.getReachName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 3)
        {
          if (ModelSettings.nameComparator().equals(targetName, sink.getControlName()))
            setMode("", MODE_NONE);
        }
      }
      catch (NullPointerException npe)
      {
      }
    }
  }

  /**
   * Each mode clears the selection held in the other registries. Components are cleared for
   * MODE_NONE and MODE_SINK. For an element or reach target they are cleared only when its run or
   * set name differs from the current alternative's; with no alternative they are kept. Any other
   * targetMode changes nothing and returns 0.
   */
  public int setMode(String targetName, int targetMode)
  {
    int exitLevel = 0;
    boolean modeChanged = false;

    // MODE_NONE never carries a name, so observers receive an empty one.
    if (targetMode == MODE_NONE)
      targetName = "";

    if ((targetMode) == MODE_NONE)
    {
      if (mode != MODE_NONE)
      {
        mode = MODE_NONE;
        modeChanged = true;
      }
      getDataFiles().selectEntry("");
      getPairedDataStore().select(null, false);
      // Clear alternative control, met, and basin.
      clearSelectedRun();
    }
    else if (targetMode == MODE_BASIN)
    {
      if (mode != MODE_BASIN)
      {
        mode = MODE_BASIN;
        modeChanged = true;
      }
      getDataFiles().selectEntry("");
      getPairedDataStore().select(null, false);
      exitLevel = selectRun(targetName, true);
    }
    else if (targetMode == MODE_ELEMENT)
    {
      if (mode != MODE_ELEMENT)
      {
        mode = MODE_ELEMENT;
        modeChanged = true;
      }
      getPairedDataStore().select(null, false);

      // Determine if the alternative on the new element is changing.
      String newAlt = getDataFiles().findEntry(targetName).getRunName();
      if ((alternative != null) && !(ModelSettings.nameComparator().equals(alternative.getName(), newAlt)))
        clearSelectedRun();

      exitLevel = getDataFiles().selectEntry(targetName);
    }
    else if (targetMode == MODE_REACH)
    {
      if (mode != MODE_REACH)
      {
        mode = MODE_REACH;
        modeChanged = true;
      }
      getDataFiles().selectEntry("");

      // Determine if the alternative on the new sink is changing.
      String newAlt = ((DataSetListener)getPairedDataStore().getOfKind(targetName, ElementKind.REACH, false)).getSetName();
      if ((alternative != null) && !(ModelSettings.nameComparator().equals(alternative.getName(), newAlt)))
        clearSelectedRun();

      exitLevel = getPairedDataStore().selectOfKind(targetName, ElementKind.REACH, true);
    }
    else if (targetMode == MODE_SINK)
    {
      if (mode != MODE_SINK)
      {
        mode = MODE_SINK;
        modeChanged = true;
      }
      getDataFiles().selectEntry("");
      // Clear alternative basin, met, and control.
      clearSelectedRun();

      exitLevel = getPairedDataStore().selectOfKind(targetName, ElementKind.SINK, true);
    }
    // Inform observers.
    if (modeChanged && (exitLevel == 0))
    {
      // Observers hear only of a real mode change whose selection also returned 0; selecting again
      // within the same mode notifies nobody. Listeners are copied under the lock so callbacks run
      // without holding it. Entries that fail either cast are skipped.
      List listGroup = null;
      synchronized (listeners)
        {
          listGroup = new ArrayList(listeners);
        }
      Iterator i = listGroup.iterator();
      while (i.hasNext())
        {
        try
        {
          ((ModelListener)(ModelComponent)i.next()).onModeChanged(targetName, targetMode);
        }
        catch (ClassCastException cce)
        {
        }
      }
    }
    return exitLevel;
  }

  public int addRun(String runName, String runDescription, String basinName, String precipName, String controlName)
  {
    // Verify that runName is no more than max length.
    String targetName = runName;
    if (targetName != null && targetName.length() != 0)
    {
      if (targetName.length() > FieldTypes.nameField.maxLength())
      {
        Object[] s = {runName, Integer.toString(FieldTypes.nameField.maxLength())};
        ErrorProcessor.notifyError(10197, s, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        // The cut keeps maxLength-1 characters. With a limit of 32, a 40-character name becomes 31
        // characters long.
        targetName = runName.substring(0, FieldTypes.nameField.maxLength()-1);
      }
    }
    else
      targetName = newMetName();
    // If the store exists but the project has no basin model of the run's basin name, only the
    // error is reported and no run is added. The name is still selected by setMode below. With no
    // store, the else branch returns -2.
    if ((dataStore != null) && !hasBasin(basinName))
    {
      Object[] s = {basinName};
      ErrorProcessor.notifyError(10198, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      Run r = new Run(targetName);
      r.setDescription(runDescription);
      r.setBasin(basinName, true);
      r.setPrecip(precipName, true);
      r.setControl(controlName, true);

      if (dataStore == null)
        return -2;

      int completion = dataStore.addRun(r);
      if (completion < 0)
        return completion;
      notifyOptionsChanged();
    }
    return setMode(targetName, MODE_BASIN);
  }

  public int removeRun(String runName)
  {
    if (dataStore == null)
      return -1;
    // When the removed run is the current alternative, it is cleared first and listeners also hear
    // of a selection change.
    if ((alternative != null) &&
        (ModelSettings.nameComparator().equals(alternative.getName(), runName)))
    {
      alternative = null;
      dataStore.removeRun(runName);
      notifyOptionsChanged();
      notifySelectionChanged(true);
      if (mode == MODE_BASIN)
        setMode("", MODE_NONE);
    }
    else
    {
      dataStore.removeRun(runName);
      notifyOptionsChanged();
    }
    // Whenever a store exists, this returns 0 without looking at the store's result.
    return 0;
  }

  public int computeModel(boolean cleanAll)
  {
    // Block other computations while this one runs.
    this.runLock.lock();
    try
    {
      int step = computeWithOptions(cleanAll, true, true);
      List listGroup = null;
      synchronized (listeners)
      {
        listGroup = new ArrayList(listeners);
      }
      Iterator i = listGroup.iterator();
      while (i.hasNext())
      {
        try
        {
          ModelListener listener = (ModelListener)(ModelComponent)i.next();
          listener.onComputed(alternative);
          // onComputed is sent whatever the result; onProgress at 100 is sent only when the
          // computation returned 0.
          if (step == 0)
            listener.onProgress(100.0, this.index);
        }
        catch (ClassCastException cce)
        {
        }
      }
      return step;
    }
    finally
    {
      this.runLock.unlock();
    }
  }

  public int computeList(List elements, boolean computeDown, String elementName)
  {
    // Block other computations while this one runs.
    this.runLock.lock();
    try
    {
      // Same as computeListWithFlags with simulate and harvestImmediately both true; computeDown
      // takes the computeStarted slot.
      return runComputation(elements, computeDown, true, true, elementName);
    }
    finally
    {
      this.runLock.unlock();
    }
  }

  public int computeListWithFlags(List elements, boolean computeStarted, boolean simulate, boolean harvestImmediately, String elementName)
  {
    // Block other computations while this one runs.
    this.runLock.lock();
    try
    {
      return runComputation(elements, computeStarted, simulate, harvestImmediately, elementName);
    }
    finally
    {
      this.runLock.unlock();
    }
  }

  public int removeBasin(String targetName, boolean deleteFile)
  {
    this.basinLock.lock();
    try
    {
      if (!isDirectoryWritable())
      {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      // deleteFile is only passed on to deleteModelData; the entry's own file is deleted either
      // way. This call also runs when no entry matches the name.
      deleteModelData(targetName, null, deleteFile);

      for (int i = 0; i < basinComponents.size(); ++i)
      {
        ModelEntry me = (ModelEntry)basinComponents.get(i);
        if (ModelSettings.nameComparator().equals(targetName, me.getName()))
        {
          // An open basin of that name is closed before its file is deleted.
          if ((basin != null) &&
              (ModelSettings.nameComparator().equals(targetName, basin.getName())))
          {
            closeBasin(true, true);
          }
          String filePath = HmsUtil.resolvePath(projectDir, me.getFileName());
          File delFile = new File(filePath);
          // A failed delete only warns; the entry is still dropped.
          if (!delFile.delete())
          {
            Object[] s = {filePath};
            ErrorProcessor.notifyError(10145, s, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          }
          // Removing inside the loop is safe from index skips because the method returns right
          // after.
          basinComponents.remove(me);
          me = null;
          this.setDirty(true);

          // Fire listeners.
          notifyDescriptionChanged(targetName);

          return 0;
        }
      }
      Object[] s = {targetName};
      ErrorProcessor.notifyError(10127, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    finally
    {
      this.basinLock.unlock();
    }
  }

  public int removePrecipitation(String targetName, boolean deleteFile)
  {
    this.metLock.lock();
    try
    {
      if (!isDirectoryWritable())
      {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      deleteComponentData(targetName, null, deleteFile);

      for (int i = 0; i < metEntries.size(); ++i)
      {
        ModelEntry me = (ModelEntry)metEntries.get(i);
        if (ModelSettings.nameComparator().equals(targetName, me.getName()))
        {
          if ((dataSet != null) &&
              (ModelSettings.nameComparator().equals(targetName, dataSet.getName())))
          {
            closeMet(true, true);
          }
          String filePath = HmsUtil.resolvePath(projectDir, me.getFileName());
          File delFile = new File(filePath);
          // A failed delete is reported as an error naming the stored file name, and the entry is
          // still dropped.
          if (!delFile.delete())
          {
            Object[] s = {me.getFileName()};
            ErrorProcessor.notifyError(10145, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          }
          metEntries.remove(me);
          me = null;
          this.setDirty(true);

          // Fire listeners.
          notifyPrecipitationRemoved(targetName);

          return 0;
        }
      }
      // A name with no entry reports 10128, the same code removeControl uses.
      Object[] s = {targetName};
      ErrorProcessor.notifyError(10128, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    finally
    {
      this.metLock.unlock();
    }
  }

  public int removeControl(String targetName, boolean deleteFile)
  {
    this.controlLock.lock();
    try
    {
      if (!isDirectoryWritable())
      {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      deleteComponentStates(targetName, null, deleteFile);

      for (int i = 0; i < controlEntries.size(); ++i)
      {
        ModelEntry me = (ModelEntry)controlEntries.get(i);
        if (ModelSettings.nameComparator().equals(targetName, me.getName()))
        {
          if ((control != null) &&
              (ModelSettings.nameComparator().equals(targetName, control.getName())))
          {
            closeControl(true, true);
          }
          String filePath = HmsUtil.resolvePath(projectDir, me.getFileName());
          File delFile = new File(filePath);
          if (!delFile.delete())
          {
            Object[] s = {me.getFileName()};
            ErrorProcessor.notifyError(10145, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          }
          controlEntries.remove(me);
          me = null;
          this.setDirty(true);

          // Fire listeners.
          notifyRunNameChanged(targetName);

          return 0;
        }
      }
      Object[] s = {targetName};
      ErrorProcessor.notifyError(10128, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    finally
    {
      this.controlLock.unlock();
    }
  }

  // Removes the open basin, met and control entries, then deletes the project's files (with
  // decompose, the data files its data managers name too).
  protected int updateAll(boolean firstCall, boolean decompose)
  {
    // Passing false for deleteFile does not keep files. Each remove call below deletes the
    // component's own file on disk, and closes that component when it is the open one.
    int exitValue = 0;

    if (basin != null)
      removeBasin(basin.getName(), false);
    if (dataSet != null)
      removePrecipitation(dataSet.getName(), false);
    if (control != null)
      removeControl(control.getName(), false);

    if (firstCall || decompose)
      exitValue = deleteModelFiles(decompose);
    return exitValue;
  }

  protected int copyFilesTo(String targetName, String outDirectory)
  {
    int errorCount = 0;
    List projFiles = listProjectFiles(false);
    String basinFile = "";
    String runFile = "";
    String metFile = "";
    String modelDataFile = "";
    int projectLevel = 0;

    // Relocate all files.
    HecDataManager.closeAllFiles();
    HecDataManager.closeMessageFile();

    for (int i = 0; i < projFiles.size(); i++)
    {
      String oldFileName = (String)projFiles.get(i);
      String newFileName = HmsUtil.getFileName(oldFileName);
      // Matching is by substring and the first test that matches wins. Only the project's own DSS
      // file is renamed after the target; other DSS files keep their names, and so do files of any
      // other extension but the project's message file (.out).
      if (newFileName.indexOf(".dss") > -1)
      {
        if (newFileName.compareToIgnoreCase(HmsUtil.makeSafeFileName(name, ".dss")) == 0)
          newFileName = HmsUtil.makeSafeFileName(targetName, ".dss");
      }
      else if (newFileName.indexOf(".gage") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".gage");
      }
      else if (newFileName.indexOf(".hms") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".hms");
      }
      else if (newFileName.indexOf(".pdata") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".pdata");
      }
      else if (newFileName.indexOf(".grid") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".grid");
      }
      else if (newFileName.indexOf(".run") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".run");
      }
      else if (newFileName.indexOf(".smu") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".smu");
      }
      else if (newFileName.indexOf(".nals") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".nals");
      }
      else if (newFileName.compareToIgnoreCase(HmsUtil.makeSafeFileName(name, ".out")) == 0)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".out");
      }

      newFileName = HmsUtil.resolvePath(outDirectory, newFileName);

      if (HmsUtil.getExtension(newFileName).equalsIgnoreCase("dss"))
      {
        if (!HmsUtil.copyFileWithChannels(new File(oldFileName), new File(newFileName)))
        {
          errorCount++;
          Object[] s = {oldFileName, newFileName};
          ErrorProcessor.notifyError(10163, s, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
          // The loop stops at the eleventh DSS copy failure. Text-copy failures are counted but
          // never stop the loop.
          if (errorCount > 10)
          {
            projectLevel = -1;
            break;
          }
        }
      }
      else
      {
        try
        {
          // Each text copy overwrites projectLevel, so after the loop it holds the result of the
          // last text file copied.
          projectLevel = HmsUtil.copyTextFile(oldFileName, newFileName);
        }
        catch (FileNotFoundException fnfe)
        {
          errorCount++;
          Object[] s = {oldFileName, newFileName};
          ErrorProcessor.notifyError(10163, s, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        catch (IOException ioe)
        {
          errorCount++;
          Object[] s = {oldFileName, newFileName};
          ErrorProcessor.notifyError(10163, s, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    projFiles.clear();

    // Relocation by the data file and then the compute state runs only while projectLevel is 0.
    // Its failures add to the same count.
    if ((projectLevel == 0) && (getDataFiles() != null))
    {
      errorCount = errorCount + getDataFiles().relocateFiles(targetName, outDirectory);
      if (errorCount > 10)
      {
        projectLevel = -1;
      }
    }
    if ((projectLevel == 0) && hasStateIndex())
    {
      errorCount = errorCount + runControl.relocateFiles(targetName, outDirectory);
      if (errorCount > 10)
      {
        projectLevel = -1;
      }
    }

    // Ten failures or fewer are returned as the count, so 3 failed copies return 3. More than ten
    // reports 10164 and returns projectLevel instead.
    if (errorCount > 10)
    {
      Object[] s = {Integer.toString(errorCount), outDirectory};
      ErrorProcessor.notifyError(10164, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return projectLevel;
    }
    else
      return errorCount;
  }

    /**
     * Deletes generated model files and associated model results for the model.
     *
     * @return The number of items that could not be deleted.
     * @see #listGeneratedFiles(boolean)
     */
    public int deleteModelFiles(boolean deletePaired) {
        int remaining = 0;
        List files = listProjectFiles(deletePaired);

        // Every DSS file and the message file are closed first, so the library holds no open
        // handle on any generated file while it is being deleted.
        HecDataManager.closeAllFiles();
        HecDataManager.closeMessageFile();

        for (int ii = 0; ii < files.size(); ii++) {
            String filename = (String)files.get(ii);
            // The log file is skipped here because logWriter still writes to it. It is closed and
            // deleted at the end, after the error stream has been detached.
            if (filename.compareToIgnoreCase(logFileName) == 0) {
                continue;
            }

            File doomed = new File(filename);
            // Files already gone are not counted as remaining.
            if (doomed.exists() == true) {

                if (doomed.delete() == false) {
                    remaining++;
                    Object[] objs = new Object[1];
                    objs[0] = filename;
                    ErrorProcessor.notifyError(10145,
                            objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            }
        }
        files.clear();

        if (getDataFiles() != null) {
            // clearRecords and countRecords add the records left behind to the returned count.
            remaining += dataFiles.clearRecords();
            closeDataFiles();
        }

        if (getStateIndex() != null) {
            remaining += runControl.countRecords();
            runControl = null;
        }

        // The results are gone, so the meteorologic model and its runs are no longer marked as
        // changed.
        getDataStore().setChanged(false);

        List<Run> runs = (List<Run>)getDataStore().getRuns();
        for (Run run: runs) {
            run.setDirty(false);
        }

        if (control != null) {
            control.setDirty(false);
        }

        // The error processor is detached before the writer is closed, so later notifications are
        // not sent to a closed stream. logWriter is left null.
        ErrorProcessor.setLogFileStream(null);
        if (logWriter != null) {
            logWriter.close();
        }
        new File(logFileName).delete();
        logWriter = null;

        // The results of these deletes are not checked and are not added to the returned count.
        new File(ModelSettings.getRunFilePath()).delete();
        new File(ModelSettings.getStateFilePath()).delete();
        new File(ModelSettings.getTimeSeriesFilePath()).delete();

        // File.delete removes a directory only when it is empty, so the project directory goes
        // only if nothing else is left in it.
        new File(projectDir).delete();

        return remaining;
    }


    /** The optimization trials, which name elements of the basin models. */
    public DataFile getSeriesReferences() {
        return getDataFiles();
    }

    /** The analyses, whose points are elements of the basin models. */
    public DailyRegistry getPairedReferences() {
        return getPairedDataStore();
    }

    /** An element of a basin was renamed: the trials and analyses that name it follow. */
    public void renameElementData(String basinName, String oldName, String newName) {
        getDataFiles().renameRecords(oldName, newName, basinName);
        getPairedDataStore().renameElementData(basinName, oldName, newName);
    }

    public DataFile getDataFiles() {
        if (dataFiles == null) {
            ensureDataFiles();
        }
        return dataFiles;
    }

    /** Returns the data files of this manager, creating them when missing.
     *
     *  @return The hms.model.optimization.DataFile used by this ModelManager object.
     */
    protected DataFile ensureDataFiles() {
        if (dataFiles == null) {
            dataFiles = new DataFile(this);
        }

        return dataFiles;
    }

    /**
     * The flow engine is switched off together with closing, since its code paths read dataFiles
     * directly.
     */
    protected void closeDataFiles() {
        if (dataFiles != null) {
            dataFiles.close();
            dataFiles = null;
        }
        setUseFlowEngine(false);
    }

    /** Returns the paired-data store of this manager, creating it when missing.
     *
     *  @return The hms.model.optimization.DailyRegistry used by this ModelManager object.
     */
    public DailyRegistry getPairedDataStore() {
        if (pairedDataStore == null) {
            pairedDataStore = new DailyRegistry(this);
        }

        return pairedDataStore;
    }

    /**
     * The store is dropped even when it was never created; the next getPairedDataStore builds a
     * new one.
     */
    private void closePairedDataStore() {
        if (pairedDataStore != null) {
            pairedDataStore.release();
        }
        pairedDataStore = null;
    }

    /**
     * Renames in the data files first, then in the paired-data store. Meteorologic models are
     * updated only when the element is a subbasin. basin and metEntries must be non-null.
     */
    public void renamePairedDataEverywhere(String oldName, String newName, String elementName){
        getDataFiles().renameRecords(oldName, newName, elementName);
        getPairedDataStore().renameEntries(oldName, newName, elementName);

        BasinElement2 element = basin.getElement(elementName);
        if (element != null && element.getElementType().equals(ElementType.SUBBASIN)){
            // Only meteorologic models that have a model named after the open basin are renamed.
            // This one is changed in memory and is not saved here.
            if (dataSet != null && dataSet.hasModelNamed(basin.getName())) {
                dataSet.renameSubbasin(elementName, newName);
            }

            // The other meteorologic models of the project are updated in their files.
            int modelCount = metEntries.size();
            for (int ii = 0; ii < modelCount; ++ii) {
                ModelEntry entry = (ModelEntry)metEntries.get(ii);
                // Skips the entry for the open meteorologic model, which was already updated in
                // memory above. When no model is open, every entry is loaded, updated and saved to
                // its file.
                if (dataSet == null || dataSet != null && !ModelSettings.getNameComparator().equals(entry.getName(), dataSet.getName())) {
                    String filename = HmsUtil.resolvePath(projectDir, entry.getFileName());
                    hms.model.precip.BasinModel met = hms.model.precip.BasinModel.load(filename, this, false);
                    if (met != null && met.hasModelNamed(basin.getName())) {
                        met.renameSubbasin(elementName, newName);
                        met.save(filename);
                        met.dispose();
                        met = null;
                    }
                }
            }
        }
    }

    protected void fireProgress(){
        // index is raised before the percent is worked out, so the first call reports step 1.
        index++;

        double percent = 0.0;
        if (version > 0) {
            // Example: with version 40 and index 10 the percent is 25.0. An index past version,
            // such as 45, is capped below at 100.0. A version of 0 always reports 0.
            percent = (((double)index / (double)version) * 100.0);
        } else {
            percent = 0.0;
        }

        if (percent > 100){
            percent = 100.0;
        }

        List clones;

        // The listener list is copied under its lock, so callbacks run without the lock held and
        // may add or remove listeners without breaking the iteration.
        synchronized(progressListeners) {
            clones = new ArrayList();
            clones.addAll(progressListeners);
        }

        for(Iterator iter = clones.iterator(); iter.hasNext();){
            try {
                ModelComponent l = (ModelComponent)iter.next();
                ModelListener listener = (ModelListener)l;
                listener.onProgress(percent, index);
            } catch (ClassCastException e){

            }
        }
    }

    protected void applyDefaultWindow() {
        if (control == null) {
            return;
        }
        // The defaults are set through a fresh HecTimeSeriesBase that is not kept.
        HecTimeSeriesBase tsb = new HecTimeSeriesBase();
        tsb.setDefaultTimeWindow(control.getStartTime(), control.getEndTime());
        tsb.setDefaultInterval(control.getInterval());
        // Setting the default window clears the control's changed flag.
        control.setDirty(false);
    }

    private void applyTimeWindow(List elements, HecTime start, HecTime end, int interval) {
        // Does nothing when no control is open, even though the window comes from the arguments.
        if (control == null) {
            return;
        }
        HecTimeSeriesBase tsb = new HecTimeSeriesBase();
        tsb.setDefaultTimeWindow(start, end);
        tsb.setDefaultInterval(interval);

        if (basin != null) {
            basin.setTimeWindow(elements, start, end, interval);
        }
    }

    /**
     *   Validates the control specifications assigned to the run.
     *
     *   @return The error code generated by the method.
     */
    protected int validateControl(Run rec){
        if (rec == null) {
            ErrorProcessor.notifyError(10151,
                (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        } else if (rec.getControl().length() == 0){
            Object[] objs = new Object[1];
            objs[0] = rec.getName();
            ErrorProcessor.notifyError(10152,
                objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // A changed control is saved before it may be replaced by the run's control, so edits are
        // not lost.
        if (control == null){
            openControl(rec.getControl());
            if (control == null) {
                return -1;
            }
        } else if (control.isDirty()) {
            saveControl();
        }

        // The open control is replaced when its name differs from the run's control under the
        // project name comparator.
        if (ModelSettings.getNameComparator().compare(control.getName(), rec.getControl()) != 0){
            openControl(rec.getControl());
            if (control == null) {
                return -1;
            }
        }

        if (control.getErrorCount() != 0){
            return -1;
        }

        // A pending control sets the library default time window and interval before the compute.
        if (control.isPending()) {
            applyDefaultWindow();
        }
        return 0;
    }

    /**
     *   Opens the meteorologic model of the run and validates the Subbasin
     *   elements specified in the simulation against it.
     *
     *   @return The error code generated by the method.
     */

    protected int prepareBasinElements(Run rec, List flaggedList,
                                       String logFile){
        if (rec.getPrecip().length() == 0){
            // Starts at 1, so when no basin model is open, a run without a meteorologic model is
            // rejected.
            int subbasins = 1;
            if (rec.getBasin().length() != 0) {
                if (basin == null) {
                    openBasin(rec.getBasin());
                } else if (ModelSettings.getNameComparator().compare(
                    basin.getName(), rec.getBasin()) != 0) {
                    openBasin(rec.getBasin());
                }
            }

            if (basin != null) {
                subbasins = BasinModel.filterElements(flaggedList, ElementType.SUBBASIN).size();
            }
            if (subbasins > 0){
                ErrorProcessor.notifyError(10142,
                (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            } else {
                // No subbasin needs the meteorologic model, so an open one is closed.
                if (dataSet != null) {
                    closeMet(true, false);
                }
                return 0;
            }
        }
        if (dataSet == null){
            openMetModel(rec.getPrecip());
            if (dataSet == null) {
                return -1;
            }
        } else if (dataSet.isModified()) {
            saveMet();
        }
        if (ModelSettings.getNameComparator().compare(dataSet.getName(), rec.getPrecip()) != 0){
            openMetModel(rec.getPrecip());
            if (dataSet == null) {
                return -1;
            }
        }

        if (rec.getBasin().length() > 0) {
            if (basin == null) {
                openBasin(rec.getBasin());
                if (basin == null) {
                    return -1;
                }
            }
            if (basin != null && ModelSettings.getNameComparator().compare(
                basin.getName(), rec.getBasin()) != 0){
                openBasin(rec.getBasin());
                if (basin == null) {
                    return -1;
                }
            }

            // The data source must be set on the elements before prepareElements reads them.
            basin.setMeteorologicModel(flaggedList, dataSet);
            List listSubs = BasinModel.filterElements(flaggedList, ElementType.SUBBASIN);

            int rcode = dataSet.prepareElements(listSubs);
            if (rcode < 0){
                return rcode;
            }

            if (! dataSet.getPrecipMethodType().equals(StormType.griddedPrecipitation)){
                int subbasinCount = listSubs.size();
                if (subbasinCount > 0)                 {
                    List entries = dataSet.getPrecipSeries();
                    int entryCount = entries.size();

                    for(int ii = 0; ii < subbasinCount; ii++){
                        Subbasin2 sub = (Subbasin2)listSubs.get(ii);
                        // Subbasins with a routing model need no meteorologic entry. Others
                        // without a matching entry only get a warning, and the compute continues.
                        if (! sub.hasRouting()){
                            boolean found = false;

                            for(int jj = 0; jj < entryCount; jj++){
                               AbstractSeriesMethod entry = (AbstractSeriesMethod)entries.get(jj);
                               if (ModelSettings.getNameComparator().equals(sub.getName(), entry.getName())){
                                    found = true;
                                    break;
                               }
                            }

                            if (found == false){
                                Object [] objs = new Object[3];
                                objs[0] = sub.getName();
                                objs[1] = basin.getName();
                                objs[2] = dataSet.getName();

                                ErrorProcessor.notifyError(10165,
                                                           objs, ErrorLevel.WARNING,
                                                           ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                }

                listSubs = null;

                List reachList = BasinModel.filterElements(flaggedList, ElementType.SUBBASIN);
                int reachCount = reachList.size();

                // In a non-gridded model any subbasin with a routing model fails the whole
                // preparation at the first one found.
                for(int ii = 0; ii < reachCount; ii++){
                    Subbasin2 reach = (Subbasin2)reachList.get(ii);
                    if (reach.hasRouting()){
                        Object [] objs = new Object[1];
                        objs[0] = reach.getName();
                        ErrorProcessor.notifyError(10166,
                                                objs, ErrorLevel.ERROR,
                                                ErrorDestination.DISPLAYLIST);
                        reachList = null;
                        return -1;
                    }
                }

                reachList = null;

            } else {
                String filePath = basin.getGridCellPath();
                // Gridded precipitation needs the basin's grid cell path. It is resolved against
                // the data path, not the project directory.
                if (filePath == null || filePath.length() < 1){
                    Object [] objs = new Object[1];
                    objs[0] = basin.getName();
                    ErrorProcessor.notifyError(10199,
                                            objs, ErrorLevel.ERROR,
                                            ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                DataSource gridder = (DataSource)dataSet.getPrecipMethod();
                gridder.assignSource(listSubs,
                        HmsUtil.resolvePath(ModelSettings.getDataPath(),
                                basin.getGridCellPath()));

                if (useFlowEngine) {
                    dataFiles.applyBasin(dataSet);
                }
            }

            boolean success = dataSet.isAvailableNamed(true, logFile);
            // After a successful apply, each flagged subbasin enabled for the log file is marked
            // changed.
            if (success){
                int listCount = flaggedList.size();
                for (int ii=0; ii < listCount; ii++){
                    BasinElement2 elem = (BasinElement2)flaggedList.get(ii);
                    if (elem.getElementType().equals(ElementType.SUBBASIN)){
                        Subbasin sub = dataSet.getSubbasin(elem.getName());
                        if (sub != null && sub.isEnabledFor(logFile)){
                            elem.setEnabled(false);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     *   Validates the basin model assigned to the run.
     *
     *   @return The error code generated by the method.
     */
    protected int prepareBasinModel(Run rec,  String dFPart){
        if (rec.getBasin().length() == 0){
            Object[] objs = new Object[1];
            objs[0] = rec.getName();
            ErrorProcessor.notifyError(10131,
                objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        if (basin == null){
            openBasin(rec.getBasin());
            if (basin == null) {
                return -1;
            }
        } else if (basin.isTouched() || basin.isChanged()){
            saveBasin();
        }
        if (ModelSettings.getNameComparator().compare(basin.getName(), rec.getBasin()) != 0){
            openBasin(rec.getBasin());
            if (basin == null) {
                return -1;
            }
        }

        return 0;
    }

    /**
     *   A function used to validate the Subbasin elements
     *   specified in the simulation.
     *
     *   @return The error code generated by the method.
     */
    protected int validateBasinElements(List flaggedList){
        // With no meteorologic model there is nothing to check against, so validation passes.
        if (dataSet == null){
            return 0;
        }

        List listSubs = BasinModel.filterElements(flaggedList, ElementType.SUBBASIN);
        int subbasinCount = listSubs.size();
        if (subbasinCount > 0)         {
            List entries = dataSet.getPrecipSeries();
            int entryCount = entries.size();

            for(int ii = 0; ii < subbasinCount; ii++){
                Subbasin2 sub = (Subbasin2)listSubs.get(ii);
                if (! sub.hasRouting()){
                    boolean found = false;

                    for(int jj = 0; jj < entryCount; jj++){
                       AbstractSeriesMethod entry = (AbstractSeriesMethod)entries.get(jj);
                       if (ModelSettings.getNameComparator().equals(sub.getName(), entry.getName())){
                            found = true;
                            break;
                       }
                    }

                    if (found == false){
                        Object [] objs = new Object[3];
                        objs[0] = sub.getName();
                        objs[1] = basin.getName();
                        objs[2] = dataSet.getName();

                        ErrorProcessor.notifyError(10165,
                                                   objs, ErrorLevel.WARNING,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                }
            }
        }

        listSubs = null;

        if (! dataSet.getPrecipMethodType().equals(StormType.griddedPrecipitation)){
            List reachList = BasinModel.filterElements(flaggedList, ElementType.SUBBASIN);
            int reachCount = reachList.size();

            for(int ii = 0; ii < reachCount; ii++){
                Subbasin2 reach = (Subbasin2)reachList.get(ii);
                if (reach.hasRouting()){
                    Object [] objs = new Object[1];
                    objs[0] = reach.getName();
                    ErrorProcessor.notifyError(10166,
                                            objs, ErrorLevel.ERROR,
                                            ErrorDestination.DISPLAYLIST);
                    reachList = null;
                    return -1;
                }
            }

        } else {
            // For gridded precipitation this only attaches the data source; routed subbasins are
            // not rejected.
            basin.setMeteorologicModel(flaggedList, dataSet);
            if (useFlowEngine){
                dataFiles.applyBasin(dataSet);
            }
        }
        return 0;
    }

    protected int computeWithOptions(boolean keepHistory, boolean calculate, boolean validateCompute){
        String logFile = "";
        Run rec;
        
        // With the flow engine, the run and log file come from the data files. Otherwise the
        // selected run's DSS run path serves as the log file and later as the F part.
        if (useFlowEngine) {
            rec = dataFiles.getRun();
            logFile = dataFiles.getRunState().getLogFile();
        } else {
            if (alternative == null){
                ErrorProcessor.notifyError(10167,
                    (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            rec = alternative;
            logFile = rec.getDssRunPath();
        }

        List flaggedList = null;
        // Without validation flaggedList stays null.
        if (validateCompute) {
            int retValue = prepareBasinModel(rec, logFile);
            if (retValue != 0) {
                return retValue;
            }
            if (useFlowEngine) {
                flaggedList = dataFiles.getElementSelection().getElements();
            } else if (basin != null){
                flaggedList = basin.getElements(ElementType.ALL);
            }
        }

        return runComputation(flaggedList, keepHistory, calculate, validateCompute, logFile);
    }

    protected int runComputation(List flaggedList, boolean keepHistory, boolean calculate, boolean validateCompute, String dFPart){
        // Progress starts again from zero on every compute.
        index = 0;

        setDirty(false);
        
        ComputeControl.resetState(false);

        HecTime timeStart = new HecTime(0);
        HecTime timeEnd = new HecTime(0);
        timeStart.setUndefined();
        timeEnd.setUndefined();

        Run rec;
        String precipFile = null;

        if (useFlowEngine) {
            timeStart = dataFiles.getRunState().getBeginTime();
            timeEnd = dataFiles.getRunState().getBeginTime();
            rec = dataFiles.getRun();
            precipFile = HmsUtil.resolvePath(ModelSettings.getRunFilePath(), dataFiles.getRunState().getLogFile());
            HecTimeSeriesBase.setDefaultFPart(dFPart);

        } else if (dirty == true) {
            if (alternative == null){
                ErrorProcessor.notifyError(10167,
                    (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            rec = alternative;

            timeStart = pairedDataStore.getRunInfo().getStartTime();
            timeEnd = pairedDataStore.getRunInfo().getStartTime();

            HecTimeSeriesBase.setDefaultFPart(dFPart);
        } else {
            if (alternative == null){
                ErrorProcessor.notifyError(10167,
                    (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            rec = alternative;
            timeStart = rec.getBasinLastExecution();
            timeEnd = rec.getPrecipLastExecution();
            precipFile = HmsUtil.resolvePath(projectDir, rec.ensureLogFile());
            HecTimeSeriesBase.setDefaultFPart(dFPart);
        }

        int retValue = openRun(flaggedList, rec, calculate, validateCompute, dFPart);
        if (retValue != 0) {
            // retValue is nonzero here, so listeners are always told the selection failed.
            notifySelectionToggled(retValue == 0);
            if (useFlowEngine) {
                notifyDataChanged(dataFiles.getRunState(), false);
            }
            return retValue;
        }
        // Runs with listeners enabled always keep history.
        if (rec.isListenersEnabled() == true) {
            keepHistory = true;
        }

        // Reading on the basin and suspension of the met model are undone by endReading and resume
        // after the compute.
        basin.suspendUpdates();

        dataSet.suspend();

        PrintWriter oStream = null;
        if (precipFile != null){
            // An empty resolved path is an error, whereas a null path means no log file is
            // written, as in the dirty branch.
            if (precipFile.length() == 0){
                Object[] objs = new Object[1];
                objs[0] = rec.ensureLogFile();
                ErrorProcessor.notifyError(10141,
                    objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            File logFile = new File(precipFile);
            try {
                oStream = new PrintWriter(new FileWriter(logFile));
                ErrorProcessor.setLogFileStream(oStream);
            } catch(IOException e){

            }
        }

        HecTime tempTime = new HecTime(0);

        Object[] objs = new Object[2];
        if ((useFlowEngine == false) && (dirty == false)) {
            tempTime.setCurrent();
            // objs[0] keeps the run or state name for the finish message at the end. The
            // start-state and validation branches below overwrite it, but both return.
            objs[0] = rec.getName();
            objs[1] = ModelSettings.formatTime(tempTime, true);
            ErrorProcessor.notifyError(10184,
                objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        } else if (useFlowEngine) {
            tempTime.setCurrent();
            objs[0] = dataFiles.getRunState().getName();
            objs[1] = ModelSettings.formatTime(tempTime, true);
            ErrorProcessor.notifyError(10206,
                objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }

        // At this point make sure that we have the state to load from and
        // also that it can be loaded into the current run window
        DataRecord dr;
        // A start state can load only into a run whose control start equals the state record time.
        // A mismatch ends the compute before any results are made, closing the log stream.
        if (rec.hasStartState() == true) {
            dr = getStateIndex().getRecord(rec.getStartStateName());
            if (control.getStartTime().notEqualTo(dr.getTime())) {
                objs[0] = ModelSettings.formatTime(control.getStartTime(), false);
                objs[1] = ModelSettings.formatTime(dr.getTime(), false);
                ErrorProcessor.notifyError(10169,
                    objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                tempTime.setCurrent();
                objs[0] = rec.getName();
                objs[1] = ModelSettings.formatTime(tempTime, true);

                ErrorProcessor.notifyError(10186,
                    objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

                if (oStream != null){
                    ErrorProcessor.setLogFileStream(null);
                    oStream.close();
                }

                return -1;
            }
        }

        if (validateCompute){
            int result = validateBasinElements(flaggedList);
            if (result != 0){
                tempTime.setCurrent();
                objs[0] = rec.getName();
                objs[1] = ModelSettings.formatTime(tempTime, true);

                ErrorProcessor.notifyError(10186,
                                        objs, ErrorLevel.WARNING,
                                        ErrorDestination.DISPLAYLIST);

                if (oStream != null){
                    ErrorProcessor.setLogFileStream(null);
                    oStream.close();
                }

                notifySelectionToggled(result == 0);
                if (useFlowEngine) {
                    notifyDataChanged(dataFiles.getRunState(), false);
                }

                return result;
            }
        }

        // version is the total of progress steps used by fireProgress. Example: if countValues
        // gives 30 and countElements gives 12, version is 42 and half progress shows after 21
        // steps. Gridded met data adds its total when any element is unflagged.
        List subbasinList = BasinModel.filterElements(flaggedList, ElementType.SUBBASIN);
        if (calculate){
            version = dataSet.countValues(subbasinList);
        }

        if (validateCompute){
            basin.getMetData().setTimeWindow(control.getStartTime(), control.getEndTime());
            if (useFlowEngine) {
                version += dataFiles.countRecordsInFile();
            } else {
                version += basin.countElements(flaggedList);
            }

            if (BasinModel.hasNonGriddedSubbasins(flaggedList) &&
                dataSet.getPrecipMethodType().equals(StormType.griddedPrecipitation)) {
                version += basin.getMetData().getCellCount();
            }
        }

        int iError;

        if (calculate){
            dataSet.setTimeWindow(control.getStartTime(), control.getEndTime(), control.getInterval());
            // Snowmelt that is not gridded cannot run for flagged subbasins, so the compute stops
            // with an error.
            if (! dataSet.getSnowmeltType().equals(SnowmeltMethod.none) &&
                ! dataSet.getSnowmeltType().isGridded() &&
                BasinModel.hasGriddedSubbasins(subbasinList)){
                Object[] msgObjs = new Object[2];
                msgObjs[0] = dataSet.getName();
                msgObjs[1] = basin.getName();

                ErrorProcessor.notifyError(10214,
                                        msgObjs, ErrorLevel.ERROR,
                                        ErrorDestination.DISPLAYLIST);
                iError = -1;
            } else {
                // The flow engine always keeps history.
                if (keepHistory || useFlowEngine){
                    iError = computeBasinResults(subbasinList, true, rec, dFPart, timeEnd);
                } else {
                    iError = computeBasinResults(subbasinList, false, rec, dFPart, timeEnd);
                }
            }
        } else {
            iError = 0;
        }

        if ((iError == 0) && validateCompute){
            // Check if the simulation is using a
            // formal start state as its initial state.
            HecTime lastGlobal = new HecTime(control.getStartTime());

            boolean notInitial = rec.hasStartState();
            if (notInitial) {
                dr = getStateIndex().getRecord(rec.getStartStateName());
                lastGlobal = new HecTime(dr.getTime());
                iError = loadSnapshot();
                // A result of -2 is turned into a warning. The compute then goes on as if no start
                // state were given, while lastGlobal keeps the time of the state record.
                if (iError == -2) {
                    Object[] msgObjs = new Object[2];
                    msgObjs[0] = alternative.getStartStateName();
                    msgObjs[1] = ModelSettings.formatTime(dr.getTime(), false);

                    ErrorProcessor.notifyError(10211,
                        msgObjs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    iError = 0;
                    notInitial = false;
                }
            }

            if ((iError == 0) && (! useFlowEngine)){
                basin.getMetData().setTimeStep(control.getInterval());
                iError = basin.prepare(flaggedList, lastGlobal, notInitial);
            }
            // Flow flags are applied even when the element run failed.
            basin.applyBasinFlags(flaggedList);
            if (iError == 0){
                // A split compute happens only without the flow engine, and only when the save
                // time lies strictly between lastGlobal and the control end. Example: start 01:00,
                // end 24:00, save 12:00 gives a pass from 01:00 to 12:00, a snapshot, then a pass
                // from 12:00 to 24:00. A save at 24:00 takes the single-pass branch.
                boolean integratedState = (! useFlowEngine) && rec.hasSaveState() &&
                                            rec.getSaveStateTime().isDefined() &&
                                            rec.getSaveStateTime().greaterThan(lastGlobal) &&
                                            rec.getSaveStateTime().lessThan(control.getEndTime());

                if (integratedState){
                    // The second pass over the elements adds one more progress step per element.
                    version += basin.getElementCount();

                    // Compute the Basin and Routing results up to the point
                    // where we make the saved hot start file.
                    applyTimeWindow(flaggedList, lastGlobal, rec.getSaveStateTime(), control.getInterval());
                    iError = computeModelResults(flaggedList, keepHistory, rec, dFPart, timeStart);
                    if (iError == 0){
                        // A snapshot failure in the split compute is only a warning, and the
                        // second pass still runs.
                        if (writeSnapshot() < 0){
                            Object[] msgObjs = new Object[2];
                            msgObjs[0] = rec.getSaveStateName();
                            msgObjs[1] = rec.getSaveStateTime();
                            ErrorProcessor.notifyError(10212,
                            msgObjs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }

                        applyTimeWindow(flaggedList, rec.getSaveStateTime(), control.getEndTime(), control.getInterval());
                        basin.setElementsDirty(flaggedList, true);

                        // Compute the Basin and Routing results from the saved
                        // state to the end of the run.
                        iError = computeModelResults(flaggedList, keepHistory, rec, dFPart, timeStart);
                    }
                } else {
                    applyTimeWindow(flaggedList, lastGlobal, control.getEndTime(), control.getInterval());
                    iError = computeModelResults(flaggedList, keepHistory, rec, dFPart, timeStart);

                    if (! useFlowEngine && iError == 0 && rec.hasSaveState() == true) {
                        // Unlike the split compute, a negative snapshot result here becomes the
                        // return value of the compute.
                        iError = writeSnapshot();
                        if (iError < 0){
                            Object[] msgObjs = new Object[2];
                            msgObjs[0] = rec.getSaveStateName();
                            msgObjs[1] = control.getEndTime();
                            ErrorProcessor.notifyError(10213,
                                msgObjs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                    }
                }

                // The passes above may have narrowed the elements' windows. When the start state
                // or save time differs from the control window, the full control window is set
                // back.
                if ((notInitial && 
                        getStateIndex().getRecord(rec.getStartStateName()).getTime().notEqualTo(control.getStartTime())) ||
                        (rec.hasSaveState() && rec.getSaveStateTime().notEqualTo(control.getEndTime()))){
                    HecTimeSeriesBase tsb = new HecTimeSeriesBase();
                    tsb.setDefaultTimeWindow(control.getStartTime(), control.getEndTime());
                    basin.setTimeWindow(flaggedList, control.getStartTime(), control.getEndTime(), control.getInterval());
                }

            }
        }

        // Reuses objs from the start message, so the finish note carries the same name with the
        // current time. Dirty computes post neither note.
        if ((useFlowEngine == false) && (dirty == false)){
            tempTime.setCurrent();
            objs[1] = ModelSettings.formatTime(tempTime, true);

            ErrorProcessor.notifyError(10185,
                                objs, ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
        } else if (useFlowEngine) {
            tempTime.setCurrent();
            objs[1] = ModelSettings.formatTime(tempTime, true);

            ErrorProcessor.notifyError(10207,
                                objs, ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
        }

        if (oStream != null){
            ErrorProcessor.setLogFileStream(null);
            oStream.close();
        }

        // Only the compute whose F part matches the selected run's DSS run path, compared ignoring
        // case, clears that run's listener flag on success and reports the control change and the
        // run computed (an analysis computes its points under its own F part).
        if ((alternative != null) && (dFPart.equalsIgnoreCase(alternative.getDssRunPath()))){
            if (iError == 0){
                alternative.setListenersEnabled(false);
            }
            notifyControlSpecificationChanged(rec, iError == 0);
            notifySelectionToggled(iError == 0);
        }
        if (useFlowEngine) {
            notifyDataChanged(dataFiles.getRunState(), iError == 0);
        }

        basin.resumeUpdates();
        dataSet.resume();

        subbasinList = null;

        return iError;
    }

    protected int runWithChecks( List selectedElements, Run currentAlt, boolean allBasins, boolean newSimulation, String dssFilename )
   {
     // general model (alternative) validation checks
      int ret = validateControl( currentAlt );
      if ( ret != 0 )
         return ret;

     // validate output intervals
      if ( newSimulation )
         {
           ret = prepareBasinModel( currentAlt, dssFilename );
            if ( ret != 0 )
               return ret;
         }

     // validate the basins specified for computing
      if ( allBasins )
         {
           ret = prepareBasinElements( currentAlt, selectedElements, dssFilename );
            if ( ret != 0 )
               return ret;
         }

     // clear the data cache
      DataCache.clearCaches();
     // assign target dss file attributes to the computation tree
      if ( !dataSet.assignDssFile( basin.getName() ) )
         {
           // If the met model cannot be tied to the basin model's DSS file, -1 is returned before
           // any element is assigned.
           ErrorProcessor.notifyError( 10204, new Object[] { dataSet.getName(), basin.getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
           return -1;
         }
     // set up the computation tree elements for input / output selection
      updateElements( selectedElements, dssFilename );

      ret = computeFromList( selectedElements );
      return ret;
   }

    protected int computeFromList(List selectedElements)
    {
        int ret = 0;
        // Nothing is computed and 0 is returned unless a selected element needs a compute or
        // either met status is modified.
        if (BasinModel.hasGriddedSubbasins(selectedElements) || dataSet.isModified())
        { ret = basin.loadGridCells( selectedElements ); }
        return ret;
    }

   /**
    * Returns 0 without a met model, otherwise the status described below.
    */
   protected int computeBasinResults( List selectedElements, boolean newSimulation, Run alt, String dssFilename, HecTime lastTimeWindow )
   {
     // nothing to compute without a meteorologic model
      if ( dataSet == null )
         return 0;
     // initialize global control variable
      boolean useDataStore = newSimulation;
     // when data is supplied from the data cache all data is already stored in-memory
      if ( DataCache.getDefault().isPreloaded() )
         useDataStore = true;
     // progress, job control object
      ComputeContext ctx = new ComputeContext( this, dataSet, this );
     // set meteorologic model scale factor for the compute
      if ( alt.getRatioMethod().equals( ComputeType.FIXED ) )
         dataSet.setScale( alt.getRatio().getDoubleValue() );
      else
         dataSet.setScale( 1.0 );
     // with a basin model only the selected subbasins are computed
      int status = 0;
      if ( basin != null )
      {
         // Only BASIN elements are passed on to the met compute.
         List selectedBasins = BasinModel.filterElements( selectedElements, ElementType.BASIN );
         int nBasinsSelected = selectedBasins.size();
         // Selected subbasins with no precipitation method is an error returning -1. With no
         // subbasins selected, no precipitation clears the met model's basin flag and otherwise
         // only a note is raised. Both of those cases keep status 0.
         if ( nBasinsSelected > 0 )
         {
            if ( dataSet.getPrecipMethodType().equals( StormType.noPrecipitation) )
            {
               ErrorProcessor.notifyError( 10170, new Object[] { basin.getName(), dataSet.getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
               status = -1;
            }
            else {
                  status = dataSet.computeRouted( selectedBasins, useDataStore, lastTimeWindow, dssFilename );
                 }
         }
         else
         {
           // no subbasins selected
            if ( dataSet.getPrecipMethodType().equals( StormType.noPrecipitation) )
            {
               dataSet.setNeedsCompute( false );
            }
            else {
                  ErrorProcessor.notifyError( 10171, new Object[] { dataSet.getName(), basin.getName() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
                 }
         }
      }
      else { status = dataSet.computeAll( useDataStore, lastTimeWindow, dssFilename ); }
     // set execution stamp for precip controlled execution interval
      if ( status == 0 )
      {
         // The stamp is set only when output goes to the alternative's own run file, compared
         // ignoring case. Computes written to another DSS file leave the execution stamp
         // unchanged.
         if ( dssFilename.equalsIgnoreCase( alt.getDssRunPath() ) )
            alt.stampPrecipExecution();
      }
      if ( ctx != null )
      {
         ctx.release();
         ctx = null;
      }
      return status;
   }

   /**
    * Returns -1 without a basin model, otherwise the compute status.
    */
   protected int computeModelResults( List selectedElements, boolean newSimulation, Run currentAlt, String dssFilename, HecTime lastTimeWindow )
   {
     // verify we have a model instance
      if ( basin == null )
         return -1;
     // initialize model related controls
      int status = 0;
      boolean useDataStore = newSimulation;
     // when data is provided from the data cache all data is already stored in-memory
      if ( DataCache.getDefault().isPreloaded() )
         useDataStore = true;
      if ( dataSet != null )
      {
         List selectedBasins = BasinModel.filterElements( selectedElements, ElementType.BASIN );
         selectedBasins = BasinModel.filterElements( selectedElements, ElementType.BASIN );
         // Holds the name of each selected subbasin.
         List dependentBasins = new ArrayList( selectedBasins.size() );
         for ( int jj = 0; jj < selectedBasins.size(); jj++ )
         {
            hms.model.basin.BasinElement2 basin = (hms.model.basin.BasinElement2) selectedBasins.get( jj );
            dependentBasins.add( basin.getName() );
         }
         if ( dependentBasins.size() > 0 )
         {
            // These checks only raise notes and never change status. Precipitation changes are
            // reported unless the method is gridded; otherwise met changes are looked for instead.
            if ( dataSet.hasPrecipChanges( true, dependentBasins, dssFilename ) && !dataSet.getPrecipMethodType().equals( StormType.griddedPrecipitation) )
               {
                 ErrorProcessor.notifyError( 10172, new Object[] { dataSet.getName() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
               }
            else {
                  if ( dataSet.hasMetChanges( true, dependentBasins, dssFilename ) )
                     ErrorProcessor.notifyError( 10172, new Object[] { dataSet.getName() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
                 }
         }
      }
     // progress, job control object
      ComputeContext progress = null;
      FlowContext ctx = null;
     // progress and control of solution code
      if ( useFlowEngine )
         ctx = new FlowContext( this, dataFiles.getSource(), this );
      else
         progress = new ComputeContext( this, basin, this );
      if ( useFlowEngine )
      {
         dataFiles.setBasin( dataSet );
         status = dataFiles.computeWith( useDataStore );
      }
      else {
            // With a VARIABLE ratio method, each side takes the alternative's single ratio value
            // only when the alternative has a ratio for that side. Every other case stores the
            // same large negative value on both sides.
            if ( currentAlt.getRatioMethod().equals( ComputeType.VARIABLE ) )
            {
               if ( currentAlt.hasPrimaryRatio() )
                  basin.setSubbasinAdjustment( currentAlt.getRatio().getDoubleValue() );
               else
                  basin.setSubbasinAdjustment( -3.4028234663852886E38 );
               if ( currentAlt.hasSecondaryRatio() )
                  basin.setSourceAdjustment( currentAlt.getRatio().getDoubleValue() );
               else basin.setSourceAdjustment( -3.4028234663852886E38 );
            }
            else {
                  basin.setSubbasinAdjustment( -3.4028234663852886E38 );
                  basin.setSourceAdjustment( -3.4028234663852886E38 );
                 }
           // solution logic, and the actual compute
            status = basin.compute( selectedElements, useDataStore, lastTimeWindow, dssFilename );
           // set basin execution stamp and control
            if ( status == 0 )
            {
               if ( dssFilename.equalsIgnoreCase( currentAlt.getDssRunPath() ) )
                  currentAlt.stampBasinExecution();
            }
            // After a successful compute the snowmelt method is disabled. markBasinChanged(false)
            // is called when there is no met model or isAvailableNamed returns false for this DSS
            // file.
            if ( status == 0 )
            {
               if ( dataSet != null )
               {
                  if ( dataSet.getSnowmeltMethod() != null )
                     // clear the enable flag for the snow element method
                     dataSet.getSnowmeltMethod().setNeedsCompute( false );
                  if ( !dataSet.isAvailableNamed( true, dssFilename ) )
                     markBasinChanged( false );
               }
               else { markBasinChanged( false ); }
            }
      }
      if ( progress != null )
      {
         progress.release();
         progress = null;
      }
      if ( ctx != null )
      {
         ctx.release();
         ctx = null;
      }
      return status;
   }

   /**
    * Returns 0 or the nonzero result of writeStates. Returns -1 without a state index, -2 if the
    * snapshot record cannot be created, -3 if the file cannot be created, -4 if it is not
    * writable, and -6 on a write error.
    */
   protected int writeSnapshot()
   {
      if ( getStateIndex() == null )
         return -1;
     // snapshot time from the end of the time series window
      HecTimeSeriesBase tsb = new HecTimeSeriesBase();
      HecTime stamp = new HecTime( tsb.endTime() );
     // state information
      DataRecord snapshot = runControl.find( alternative.getSnapshotName() );
      if ( snapshot == null )
      {
         snapshot = runControl.create( alternative.getSnapshotName(), stamp, true );
         if ( snapshot == null )
            return -2;
      }
      snapshot.setBasin( alternative.getBasin() );
      snapshot.setMet( alternative.getMet() );
      snapshot.setTime( stamp );
      String snapPath = snapshot.getFileName();
      String snapshotPath = HmsUtil.resolvePath( ModelSettings.getDataDirectory(), snapPath );
     // snapshot file
      File snapshotFile = new File( snapshotPath );
      if ( !snapshotFile.exists() )
      {
         try {
              snapshotFile.createNewFile();
            }
         catch ( IOException x ) {
                                    ErrorProcessor.notifyError( 10177, new Object[] { snapPath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                    return -3;
                                 }
      }
      if ( !snapshotFile.canWrite() )
         {
           ErrorProcessor.notifyError( 10159, new Object[] { snapshotPath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
           return -4;
         }
      PrintWriter outBuf = null;
      int retCode = 0;
      try {
           // FileWriter truncates, so the file holds only this snapshot.
           outBuf = new PrintWriter( new FileWriter( snapshotFile ) );
          // cant write to the snapshot file for whatever reason
           if ( outBuf == null )
              {
                retCode = -5;
                return retCode;
              }
          // header
           outBuf.println( "Snapshot: " + snapshot.getName() );
           outBuf.println( "  Run ID: " + alternative.getName() );
           outBuf.println( "  Snapshot Time: " + stamp );
           outBuf.println( "  Execution Time: " + alternative.getBasinLastExecution() );
           outBuf.println( "  Basin Model: " + alternative.getBasin() );
          // dump all basin element states
           retCode = basin.writeComputeData( outBuf, snapshotPath );
           outBuf.close();
           // When the state dump fails the record is dropped but the written file stays. The run
           // control is marked stale either way.
           if ( retCode != 0 )
              runControl.remove( snapshot.getName() );
           runControl.setStale( true );
           return retCode;
         }
      catch ( IOException x ) {
                                ErrorProcessor.notifyError( 10202, new Object[] { snapshotPath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                retCode = -6;
                             }
      finally {
               if ( outBuf != null )
                  {
                    outBuf.close();
                    outBuf = null;
                  }
              }
      return retCode;
   }

   protected void openLogFile()
   {
      // The old writer is detached from ErrorProcessor before it is closed so no message goes to a
      // closed stream.
      if ( logWriter != null )
      {
        // remove as the local out stream
         ErrorProcessor.setLogFileStream( null );
         logWriter.close();
         logWriter = null;
      }
      // The log file sits in the project directory and is named
      // from the model name.
      logFileName = HmsUtil.resolvePath( projectDir, HmsUtil.makeSafeFileName( name, ".log" ) );
      File outFile = new File( logFileName );
      if ( !outFile.exists() )
         {
           try {
                outFile.createNewFile();
              }
           catch ( IOException x ) {
                                      ErrorProcessor.notifyError( 10173, new Object[] { logFileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                   }
         }
      // Problems here are only reported and opening is still tried. If opening fails, logWriter
      // stays null and no log stream is set.
      if ( !outFile.canWrite() )
         ErrorProcessor.notifyError( 10168, new Object[] { logFileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
      try {
           // FileWriter truncates, so each call starts an empty log.
           logWriter = new PrintWriter( new FileWriter( outFile ) );
           ErrorProcessor.setLogFileStream( logWriter );
         }
      catch ( IOException x ) { ErrorProcessor.notifyError( 10173, new Object[] { logFileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST ); }
   }

   protected boolean readProjectFile()
   {
     // detect project file availability, use default components if not available
      boolean processOK = true;
      File projectFile = new File( title );
      if ( !projectFile.exists() )
         return processOK;
     // open project and process the control and attribute data
      FileReader fstream = null;
      try {
              fstream = new FileReader( title );
              BufferedReader inBuf = new BufferedReader( fstream );
              ParameterEntry item;
              int eofFlag;
             // container for the key/value records of one block
              List entries = new ArrayList( 25 );
              eofFlag = 0;
             // make the file content available
              if ( HmsUtil.readKeyValueRecords( inBuf, entries, false, false ) == 0 )
                 {
                   ErrorProcessor.notifyError( 10174, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                   return processOK;
                 }
             // the project header must name the project
              boolean projectTitleFound = false;
             // identify model attributes if the line of text matches
              for ( int ii = 0; ii < entries.size(); ii++ )
              {
                 item = (ParameterEntry) entries.get( ii );
                 // Keys are matched ignoring case. The name and description are replaced only when
                 // they differ under the settings comparator.
                 if ( item.key.equalsIgnoreCase( "Project" ) )
                 {
                    if ( ModelSettings.getComparator().compare( item.value, name ) != 0 )
                       setName( item.value );
                    projectTitleFound = true;
                    item.processed = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "Description" ) )
                 {
                    if ( ModelSettings.getComparator().compare( item.value, description ) != 0 )
                       setDescription( item.value );
                    item.processed = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "Version" ) )
                 {
                    setVersion( item.value );
                    item.processed = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "DefaultDssFileName" ) )
                 {
                    // DefaultDssFileName and DssFileName set the same value, so whichever comes
                    // later in the header wins.
                    setDssFileName( HmsUtil.resolvePath( projectDir, item.value ) );
                    item.processed = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "DssFileName" ) )
                 {
                    setDssFileName( HmsUtil.resolvePath( projectDir, item.value ) );
                    item.processed = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "End" ) )
                    item.processed = true;
              }
             // if we dont have project attributes - abort reading the project data
              if ( !projectTitleFound )
                 {
                   ErrorProcessor.notifyError( 10174, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                   return processOK;
                 }
             // injest control entries until the end of file
              while ( HmsUtil.readKeyValueRecords( inBuf, entries, false, false ) != 0 )
              {
                 ModelEntry newItem = new ModelEntry();
                 int controlType = 0;
                 for ( int ii = 0; ii < entries.size(); ii++ )
                 {
                    item = (ParameterEntry) entries.get( ii );
                    if ( item.processed )
                       continue;
                    if ( item.key.equalsIgnoreCase( "Basin" ) )
                    {
                       controlType = 1;
                       newItem.setName( item.value );
                       item.processed = true;
                    }
                    else if ( item.key.equalsIgnoreCase( "Precipitation" ) )
                    {
                       controlType = 2;
                       newItem.setName( item.value );
                       item.processed = true;
                    }
                    else if ( item.key.equalsIgnoreCase( "Control" ) )
                    {
                       controlType = 3;
                       newItem.setName( item.value );
                       item.processed = true;
                    }
                    else if ( item.key.equalsIgnoreCase( "Description" ) )
                       {
                         // Repeated Description keys in one block are joined with a single space,
                         // so "Upper" then "reach" gives "Upper reach".
                         if ( newItem.getDescription().length() > 0 )
                            newItem.setDescription( newItem.getDescription().concat( " " ) );
                         newItem.setDescription( newItem.getDescription().concat( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "Filename" ) )
                       {
                         newItem.setFileName( item.value );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "End" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "DefaultAttributes" ) )
                             item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "DefaultMethods" ) )
                             item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "ProjectSettings" ) )
                       {
                         // The whole block is handed to the settings, not just this record.
                         context.readSettings( entries );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultLossRate" ) )
                       {
                         context.setLossMethod( LossMethod2.fromResourceName( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultTransform" ) )
                       {
                         context.setTransformMethod( TransformMethod.fromName( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultBaseflow" ) )
                       {
                         context.setBaseflowMethod( BaseflowMethod.parse( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultRoute" ) )
                       {
                         context.setRouteMethod( RouteType.fromLabel( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultPrecip" ) )
                       {
                         context.setPrecipMethod( StormType.fromLabel( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultEvapotrans" ) )
                       {
                         context.setEvapotransMethod( hms.model.precip.ElementKind.fromLabel( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultSnow" ) )
                       {
                         context.setSnowMethod( SnowmeltMethod.fromLabel( item.value ) );
                         item.processed = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultBasinUnitSystem" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "DefaultMeteorologyUnitSystem" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "EnableFlowRatio" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "EnableSnowmelt" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "EnableEvapotranspiration" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "ComputeLocalFlowAtJunctions" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "MissingFlowToZero" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "AllowBlendingToObservedFlow" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "WarningOnDeleteComponent" ) )
                       item.processed = true;
                    else if ( item.key.equalsIgnoreCase( "WarningOnChangeMethod" ) )
                       item.processed = true;
                 }
                // make sure all records are processed
                 for ( int ii = 0; ii < entries.size(); ii++ )
                 {
                    item = (ParameterEntry) entries.get( ii );
                    if ( item.processed )
                       continue;
                    // An unrecognized key is warned about with its value, but the rest of the
                    // block is still used.
                    ErrorProcessor.notifyError( 10175, new Object[] { item.key, item.value }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                 }
                // only basin, precipitation and control entries are kept
                 if ( ( controlType != 1 ) && ( controlType != 2 ) && ( controlType != 3 ) )
                    continue;
               // the component file must exist
                 String parentFile = HmsUtil.resolvePath( projectDir, newItem.getFileName() );
                 File parentDir = new File( parentFile );
                 // A component whose file is missing is warned about by its type and not added,
                 // and the method will return false. Later blocks are still read.
                 if ( !parentDir.exists() )
                    {
                      Object[] args = new Object[ 2 ];
                      args[0] = newItem.getName();
                      args[1] = getName();
                      if ( controlType == 1 )
                         ErrorProcessor.notifyError( 10191, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                         else if ( controlType == 2 )
                           ErrorProcessor.notifyError( 10192, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                         else if ( controlType == 3 )
                           ErrorProcessor.notifyError( 10193, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                      processOK = false;
                      continue;
                    }
                 // An entry equal under compareTo to one already listed is ignored, so the first
                 // block for a component wins.
                 if ( controlType == 1 )
                 {
                    boolean addEntry = true;
                    ModelEntry chkItem;
                    for ( int ii = 0; ii < basinComponents.size(); ii++ )
                    {
                       chkItem = (ModelEntry) basinComponents.get( ii );
                       if ( chkItem.compareTo( ( newItem ) ) == 0 )
                       {
                          addEntry = false;
                          break;
                       }
                    }
                    if ( addEntry )
                       basinComponents.add( newItem );
                 }
                 else if ( controlType == 2 )
                 {
                    boolean addEntry = true;
                    ModelEntry chkItem;
                    for ( int ii = 0; ii < metEntries.size(); ii++ )
                    {
                       chkItem = (ModelEntry) metEntries.get( ii );
                       if ( chkItem.compareTo( ( newItem ) ) == 0 )
                       {
                          addEntry = false;
                          break;
                       }
                    }
                    if ( addEntry )
                       metEntries.add( newItem );
                 }
                 else if ( controlType == 3 )
                 {
                    boolean addEntry = true;
                    ModelEntry chkItem;
                    for ( int ii = 0; ii < controlEntries.size(); ii++ )
                    {
                       chkItem = (ModelEntry) controlEntries.get( ii );
                       if ( chkItem.compareTo( ( newItem ) ) == 0 )
                       {
                          addEntry = false;
                          break;
                       }
                    }
                    if ( addEntry )
                       controlEntries.add( newItem );
                 }
              }
              if ( fstream != null )
              {
                 fstream.close();
                 fstream = null;
              }
            // return success boolean flag
             return processOK;
      }
      catch ( FileNotFoundException x ) {
                                          ErrorProcessor.notifyError( 10203, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                        }
      catch ( IOException x ) {
                                ErrorProcessor.notifyError( 10203, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                             }
      return processOK;
   }

   /**
    * Acts only when cleanStore is set and a store exists. Only the named removal adds to the
    * return value; removing everything leaves it 0.
    */
   public int deleteComponentData( String ifltab, String componentName, boolean cleanStore )
   {
      int ret = 0;
      if ( ( dataStore != null ) )
      {
        // clean the store if flag is set, delete the named component data
         if ( cleanStore )
         {
            if ( componentName != null )
               ret += dataStore.removeComponentData( ifltab, componentName );
            else
               dataStore.removeAllComponentData( ifltab );
         }
      }
      return ret;
   }

   /**
    * A meteorologic model is renamed: with cleanStore, the runs that use it take the new name.
    */
   public int renameMetReferences( String oldName, String newName, boolean cleanStore )
   {
      return deleteComponentData( oldName, newName, cleanStore );
   }

   /**
    * Same rules as deleteComponentData, applied to component states.
    */
   public int deleteComponentStates( String ifltab, String componentName, boolean cleanStore )
   {
      int ret = 0;
      if ( ( dataStore != null ) )
      {
        // clean the store if flag is set, delete the named component states
         if ( cleanStore )
         {
            if ( componentName != null )
               ret += dataStore.removeComponentStates( ifltab, componentName );
            else
               dataStore.removeAllComponentStates( ifltab );
         }
      }
      return ret;
   }

   /**
    * The current met model's data is removed whether or not cleanStore is set, while the store is
    * cleaned only with cleanStore. Only named removals count toward the return value.
    */
   public int deleteModelData( String ifltab, String componentName, boolean cleanStore )
   {
      int ret = 0;
      if ( dataSet != null )
      {
        // if componentName is specified it will be removed
         if ( componentName != null )
            ret += dataSet.removeData( ifltab, componentName );
         else
            dataSet.removeAllData( ifltab, false );
      }
      if ( dataStore != null )
      {
        // clean the store if flag is set, delete the named path data
         if ( cleanStore )
         {
            if ( componentName != null )
               ret += dataStore.removeModelData( ifltab, componentName );
            else
               dataStore.removeAllModelData( ifltab );
         }
      }
      // Every other met component is loaded from its file, cleaned and written back. The current
      // one is skipped by name because it was handled above.
      int nMets = metEntries.size();
      for ( int ii = 0; ii < nMets; ii++ )
      {
         ModelEntry item = (ModelEntry) metEntries.get( ii );
         if ( ( dataSet != null ) && ( dataSet != null ) && ModelSettings.getComparator().equals( item.getName(), dataSet.getName() ) )
            continue;
         String precipPath = HmsUtil.resolvePath( projectDir, item.getFileName() );
         hms.model.precip.BasinModel bm = hms.model.precip.BasinModel.load( precipPath, this, true );
         if ( bm != null )
         {
            if ( componentName != null )
               ret += bm.removeData( ifltab, componentName );
            else
               bm.removeAllData( ifltab, false );
            bm.save( precipPath );
            bm.dispose();
            bm = null;
         }
      }
      return ret;
   }

   /**
    * Requires dataStore. Sums records from the current basin and met models, each run's primary
    * and secondary element sets, and every other listed component.
    */
   public int countDataRecords( String dss, SeriesCategory seriesCategory )
   {
      int count = 0;
      if ( basin != null )
         count += basin.clearSeriesName( dss, seriesCategory );
      if ( dataSet != null )
         count += dataSet.countRecords( dss, seriesCategory );
     // alternative output
      List altList = dataStore.getRuns();
      int nAlternatives = altList.size();
      for ( int ii = 0; ii < nAlternatives; ii++ )
      {
         Run alts = (Run) altList.get( ii );
         ElementSet elemSet = dataStore.getElementSet( alts.getName() );
         if ( elemSet.hasBasinElement() )
            count += elemSet.getBasinElement().clearSeriesName( dss, seriesCategory );
         if ( elemSet.hasReachElement() )
            count += elemSet.getReachElement().countRecords( dss, seriesCategory );
      }
     // basin components
      int nBasins = basinComponents.size();
      for ( int ii = 0; ii < nBasins; ii++ )
      {
         ModelEntry item = (ModelEntry) basinComponents.get( ii );
         if ( ( basin != null ) && ( basin != null ) && ModelSettings.getComparator().equals( item.getName(), basin.getName() ) )
            continue;
         String basinPath = HmsUtil.resolvePath( projectDir, item.getFileName() );
         BasinModel basin = BasinModel.loadBasin( basinPath, projectDir, context, true );
         if ( basin != null )
         {
            count += basin.clearSeriesName( dss, seriesCategory );
            basin.save( basinPath );
            basin.dispose();
            basin = null;
         }
      }
     // met components
      int nMets = metEntries.size();
      for ( int ii = 0; ii < nMets; ii++ )
      {
         ModelEntry item = (ModelEntry) metEntries.get( ii );
         if ( ( dataSet != null ) && ( dataSet != null ) && ModelSettings.getComparator().equals( item.getName(), dataSet.getName() ) )
            continue;
         String precipPath = HmsUtil.resolvePath( projectDir, item.getFileName() );
         hms.model.precip.BasinModel bm = hms.model.precip.BasinModel.load( precipPath, this, true );
         if ( bm != null )
         {
            count += bm.countRecords( dss, seriesCategory );
            bm.save( precipPath );
            bm.dispose();
            bm = null;
         }
      }
      return count;
   }

   /**
    * Returns the sum of the counts reported by every apply call. For example, 2 from the open
    * basin, 1 from a run's basin element and 3 plus 0 from two unopened meteorologic files gives
    * 6. Open models are changed in memory only and are not saved here; unopened models are
    * rewritten on disk. The order is open models, then run elements, then files. dataStore,
    * basinComponents and metEntries are dereferenced without checks, so they must be non-null.
    */
   public int countRecords(String oldName, String newName, SeriesCategory category)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.replaceSeriesName(oldName, newName, category);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyDataSet(oldName, newName, category);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         // Every run name must map to an element set. A null here throws NullPointerException
         // partway through, after earlier models have already been changed and counted.
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().replaceSeriesName(oldName, newName, category);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyDataSet(oldName, newName, category);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         // The entry for the open basin is skipped because that basin was already updated in
         // memory. Loading and saving its file as well would count it twice and write a copy that
         // bypasses the in-memory state. Names are matched with the shared collator, not
         // String.equals, so the skip follows the collator's notion of equality. With no open
         // basin, every entry is processed.
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            // A null load result contributes 0 and the entry is passed over silently. No file is
            // written for it.
            if (basinModel != null) {
               count += basinModel.replaceSeriesName(oldName, newName, category);
               // The save must come before dispose, since the changes exist only in the loaded
               // instance until written.
               basinModel.save(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         // Same rule as for basins: the open meteorologic model is matched by collator and skipped
         // so it is neither double counted nor overwritten from disk.
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            // Unlike the basin loader, this load receives this manager rather than the project
            // directory and context.
            hms.model.precip.BasinModel metModel = hms.model.precip.BasinModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyDataSet(oldName, newName, category);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Same traversal and counting as the data-set overload, applied to paired data renamed from
    * oldName to newName.
    */
   public int countRecords(String oldName, String newName, PairedDataType type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.replacePairedDataName(oldName, newName, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyPairedData(oldName, newName, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().replacePairedDataName(oldName, newName, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyPairedData(oldName, newName, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.replacePairedDataName(oldName, newName, type);
               basinModel.save(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            hms.model.precip.BasinModel metModel = hms.model.precip.BasinModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyPairedData(oldName, newName, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Single-name paired-data variant. It uses the same order of open models, runs and unopened
    * files, and the same skip of the open models by collator.
    */
   public int countRecords(String name, PairedDataType type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.clearPairedDataName(name, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyPairedDataOf(name, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().clearPairedDataName(name, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyPairedDataOf(name, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.clearPairedDataName(name, type);
               basinModel.save(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            hms.model.precip.BasinModel metModel = hms.model.precip.BasinModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyPairedDataOf(name, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Same traversal as the other overloads, for parameter data renamed from oldName to newName.
    */
   public int countRecords(String oldName, String newName, ParameterType2 type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.replaceGridName(oldName, newName, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyDataType(oldName, newName, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().replaceGridName(oldName, newName, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyDataType(oldName, newName, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.replaceGridName(oldName, newName, type);
               basinModel.save(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            hms.model.precip.BasinModel metModel = hms.model.precip.BasinModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyDataType(oldName, newName, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Single-name parameter variant of the same traversal.
    */
   public int countRecords(String name, ParameterType2 type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.clearGridName(name, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyDataTypeOf(name, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().clearGridName(name, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyDataTypeOf(name, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.clearGridName(name, type);
               basinModel.save(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getFileName());
            hms.model.precip.BasinModel metModel = hms.model.precip.BasinModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyDataTypeOf(name, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * With no basin open this does nothing at all: the data store is not updated and no listener is
    * told.
    */
   private void notifyBasinSet()
   {
      if (this.basin != null) {
         this.dataStore.update(this.basin);
         // If the selected run names a different basin, the selection is dropped before basinSet
         // is sent. Listeners therefore see the selection cleared first, and
         // notifySelectionChanged delivers a null run.
         if (this.alternative != null && ModelSettings.getCollator().compare(this.alternative.getBasin(), this.basin.getName()) != 0) {
            this.alternative = null;
            this.notifySelectionChanged(true);
            if (this.mode == MODE_BASIN)
               this.setMode("", MODE_NONE);
         }
         List list;
         // Listeners are copied under the lock and called outside it. A listener may then add or
         // remove listeners during dispatch without a ConcurrentModificationException, and the
         // lock is not held while foreign code runs.
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            // Entries that are not a ModelComponent and ModelListener are passed over. A
            // ClassCastException raised inside the callback itself is caught the same way, and
            // dispatch moves on to the next listener.
            try {
               ((ModelListener)((ModelComponent)iterator.next())).basinSet(this.basin);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyBasinCleared()
   {
      if (this.basin != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).basinCleared(this.basin);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyBasinToggled(boolean state)
   {
      if (this.basin != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).basinToggled(this.basin, state);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * There is no null guard here, unlike basinSet, basinCleared and basinToggled, so listeners can
    * receive a null basin.
    */
   private void notifyBasinUpdated()
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).basinUpdated(this.basin);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Sent whether or not a basin is open.
    */
   private void notifyPropertyChanged(String oldName, String newName)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).propertyChanged(oldName, newName);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   private void notifyDescriptionChanged(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).descriptionChanged(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Mirrors notifyBasinSet for the meteorologic model. The data store is updated first, and a
    * selected run with a different meteorologic model is cleared before meteorologicSet is sent.
    */
   private void notifyMeteorologicSet()
   {
      if (this.dataSet != null) {
         this.dataStore.update(this.dataSet);
         // The comparison uses the run's precip name against the open meteorologic model's name.
         if (this.alternative != null && ModelSettings.getCollator().compare(this.alternative.getPrecip(), this.dataSet.getName()) != 0) {
            this.alternative = null;
            this.notifySelectionChanged(true);
         }
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicSet(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicRemoved()
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicRemoved(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicChanged()
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicChanged(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicCleared()
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicCleared(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicPropertyChanged(String oldName, String newName)
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicPropertyChanged(oldName, newName);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Sent even when no meteorologic model is open.
    */
   private void notifyMeteorologicNameChanged(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).meteorologicNameChanged(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Mirrors notifyBasinSet for the control model, followed by rebinding the ListenerSet.
    */
   private void notifyRunSet()
   {
      if (this.control != null) {
         this.dataStore.update(this.control);
         if (this.alternative != null && ModelSettings.getCollator().compare(this.alternative.getControl(), this.control.getName()) != 0) {
            this.alternative = null;
            this.notifySelectionChanged(true);
         }
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runSet(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }

         // The previous ListenerSet is disposed before a new one is made, so at most one stays
         // bound to a control model. The new set is created only after listeners have received
         // runSet.
         if (this.owner != null) {
            this.owner.dispose();
            this.owner = null;
         }

         this.owner = new ListenerSet(this, this.control);
      }
   }

   private void notifyRunRemoved()
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runRemoved(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Listeners are told only when a control model is open. The ListenerSet is disposed in either
    * case.
    */
   private void notifyRunChanged()
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runChanged(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }
      }

      // The ListenerSet is not recreated here. It stays null until the next notifyRunSet.
      if (this.owner != null) {
         this.owner.dispose();
         this.owner = null;
      }

   }

   private void notifyRunUpdated()
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runUpdated(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyRunPropertyChanged(String oldName, String newName)
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runPropertyChanged(oldName, newName);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Sent even when no control model is open.
    */
   private void notifyRunNameChanged(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).runNameChanged(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /** A meteorologic model was deleted from the project. */
   private void notifyPrecipitationRemoved(String name)
   {
      List list = HmsUtil.copyOf(this.listeners);
      for (Object listener : list) {
         if (listener instanceof ModelListener)
            ((ModelListener) listener).precipitationRemoved(name);
      }
   }

   private void notifyComponentRemoved(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).componentRemoved(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Passes the data store itself rather than a changed value, so listeners read whatever state it
    * holds at dispatch time.
    */
   protected void notifyOptionsChanged()
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).optionsChanged(this.dataStore);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * this.alternative may be null, for example right after notifyBasinSet, notifyMeteorologicSet
    * or notifyRunSet drop a mismatched selection.
    */
   private void notifySelectionChanged(boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).selectionChanged(this.alternative, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   private void notifyComponentToggled(boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).componentToggled(this.alternative, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * The run passed in is forwarded as given, but nothing is sent at all while no run is selected.
    */
   protected void notifyControlSpecificationChanged(Run run, boolean state)
   {
      if (this.alternative != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).controlSpecificationChanged(run, state);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Only fires while a run is selected. The selected run, not a parameter, is what listeners
    * receive.
    */
   protected void notifySelectionToggled(boolean state)
   {
      if (this.alternative != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).selectionToggled(this.alternative, state);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /** A flow-engine compute of the run state's run changed its data: listeners refresh, no analysis is named. */
   protected void notifyDataChanged(ElementSet runState, boolean state)
   {
      notifyDataChanged((Analysis) null, state);
   }

   /**
    * This is the only public notifier, so dispatch can be triggered from outside the class
    * hierarchy. It carries no guard on any open model.
    */
   public void notifyDataChanged(Analysis analysis, boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).dataChanged(analysis, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   protected void notifyParameterChanged(ModelContext modelContext, boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).parameterChanged(modelContext, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * value and index are forwarded unchanged. No range check is made on index here.
    */
   protected void notifyValueChanged(double value, int index)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).valueChanged(value, index);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Passes the project settings held in context, which may be null if none was set.
    */
   private void notifyWorkspaceCleared()
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).workspaceCleared(this.context);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

	/** A project is open from its construction until close. */
	public boolean isOpen()
	{
		return dataStore != null;
	}

	/**
	 * @return Whether an open control model has been modified.
	 */
	public boolean isControlModified()
	{
		controlLock.lock();
		try {
			if (control == null)
				return false;
			return control.isChanged();
		} finally {
			controlLock.unlock();
		}
	}

	/** Marks the open basin as changed or not; without an open basin nothing happens. */
	protected void markBasinChanged(boolean changed)
	{
		if (basin != null) {
			basin.setDirtyFlag(changed);
		}
	}

	/**
	 * Points the data library at the project's folder and data file. With reload the data
	 * managers of this project are read again from the project's files (its callers save them
	 * first; a rename reloads before its files carry the new name, so nothing is written here).
	 */
	public int refresh(boolean reload)
	{
		ModelSettings.setProjectDirectory(projectDir);
		HecDataManager.setDefaultDirectory(projectDir);
		if ((dssFileName != null) && (dssFileName.length() > 0)) {
			HecDataManager.setDefaultDSSFileName(dssFileName);
		}
		if (reload && (DataCache.getModel() == this)) {
			DataCache.release(this);
			DataCache.initialize(this, projectDir, new HashMap());
		}
		return 0;
	}

	/**
	 * Sets the project up in its folder after a copy or a rename, as on opening: folders, data
	 * managers and data file defaults, and the run store named after the project.
	 */
	public int loadProject(String projectPath, HashMap keyPropertyMap)
	{
		initializeProject(projectPath, keyPropertyMap);
		if (dataStore != null) {
			dataStore.close();
		}
		dataStore = new DataStore(this, HmsUtil.resolvePath(projectDir, HmsUtil.makeSafeFileName(name, ".run")));
		return 0;
	}

	/** Makes the trial and analysis stores of the project, read from its files. */
	public void initialize()
	{
		ensureDataFiles();
		getPairedDataStore();
	}

	/**
	 * Checks a run before it computes: its control, with validation its basin model, and with a
	 * compute of the meteorologic data its subbasins. 0 when the run may compute.
	 */
	protected int openRun(List flaggedList, Run rec, boolean calculate, boolean validateCompute, String dFPart)
	{
		int ret = validateControl(rec);
		if ((ret == 0) && validateCompute) {
			ret = prepareBasinModel(rec, dFPart);
		}
		if ((ret == 0) && calculate) {
			ret = prepareBasinElements(rec, flaggedList, dFPart);
		}
		// The run's elements and met subbasins get their names and the run's F part before compute.
		if ((ret == 0) && calculate) {
			updateElements(flaggedList, dFPart);
		}
		return ret;
	}

	/** The run whose compute is under way, or null when no compute runs. */
	public Run currentCompute()
	{
		return runLock.isLocked() ? alternative : null;
	}
}
