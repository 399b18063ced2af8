package hms.model.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesCategory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An optimization trial of a project: the observed flow of a subbasin is the hydrograph the run
 * computed with a known SCS lag; the trial starts the lag elsewhere and searches it back.
 */
public class OptimizationTrialTest
{
	private static final double LAG = 180.0;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ProjectManager manager;
	private ModelManager project;
	private Subbasin2 subbasin;
	private HecTime start = new HecTime("01Jan2000", "0000");
	private HecTime end = new HecTime("03Jan2000", "0000");

	/** A project with one subbasin, a frequency storm and a run, computed once. */
	@Before
	public void setUp() throws Exception
	{
		hms.Messages.startLoader();
		manager = new ProjectManager(false);
		project = manager.createProject("Trial", folder.getRoot().getPath(), "test");
		BasinModel basin = project.createBasin("Basin", "", false);
		basin.setUnitSystem(2);
		subbasin = DepthAreaAnalysisTest.subbasin(basin, "Sub-1", "50", String.valueOf(LAG));
		DepthAreaAnalysisTest.storm(project, "Met", "50");
		DepthAreaAnalysisTest.addRun(project, start, end);
		assertEquals(0, project.selectRun("Run 1", false));
		assertEquals(0, project.computeModel(false));
	}

	/** Writes the element's computed flow as the observed flow of its gage. */
	public static void observeComputedFlow(hms.model.basin.BasinElement2 element, HecTime start, HecTime end)
	{
		doubleArrayContainer flow = new doubleArrayContainer();
		HmsTimeSeries computed = element.getSeries();
		computed.reset();
		assertTrue(computed.read(flow) > 0);
		Gage gage = DataCache.getTimeSeriesManager().addGage("Outlet", "", SeriesCategory.FLOW);
		gage.setTimeWindow(start, end);
		HmsTimeSeries observed = gage.getTimeSeries();
		observed.setInterval(60);
		observed.setType("INST-VAL");
		observed.setUnits("M3/S");
		observed.setStoreDoubles(true);
		assertTrue(observed.write(flow.array, flow.length, false) >= 0);
		element.setObservedFlowGage("Outlet");
	}

	private BasinOptimizerParameter lagParameter(ModelContext trial, double initial)
	{
		OptimizeLocation location = trial.getLocation(true);
		assertNotNull(location);
		BasinOptimizerParameter lag = location.addParameter("Sub-1", ParameterSelection.SCS_TRANSFORM.getName(), false);
		assertNotNull(lag);
		lag.setValue(new HecDouble(initial));
		lag.setMinValue(new HecDouble(10.0));
		lag.setMaxValue(new HecDouble(1000.0));
		return lag;
	}

	@Test
	public void trialRecoversTheLagOfTheSubbasin()
	{
		observeComputedFlow(subbasin, start, end);
		ModelContext trial = project.getDataFiles().addTrial("Trial 1", "Run 1", "Sub-1");
		BasinOptimizerParameter lag = lagParameter(trial, 60.0);
		assertEquals(0, trial.optimize());
		assertTrue(trial.hasResults());
		assertEquals(LAG, lag.getStep().getDoubleValue(), 0.05 * LAG);
		assertTrue(trial.getLocation(false).getObjectiveValue().value() < 1.0);
	}

	/** After a reopen, the elements of a trial at an outlet come from a copy of the basin read from its file. */
	@Test
	public void aTrialComputedBeforeTheProjectWasReopenedSearchesAgain()
	{
		BasinModel basin = project.getBasinModel();
		basin.addElement("Outlet", ElementType.JUNCTION);
		basin.connectElements("Sub-1", "Outlet", false);
		assertEquals(0, project.computeModel(false));
		observeComputedFlow(basin.getElement("Outlet"), start, end);
		// the subbasin's lag is the trial's initial value
		((hms.model.basin.transform.ScsTransform2)subbasin.getTransform()).setLag("60");
		lagParameter(project.getDataFiles().addTrial("Trial 1", "Run 1", "Outlet"), 60.0);
		assertEquals(0, project.getDataFiles().findContext("Trial 1").optimize());
		assertEquals(0, project.runAll());
		manager.closeProject();
		ModelContext trial = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap()).getDataFiles().findContext("Trial 1");
		assertEquals(0, trial.optimize());
		// it searched from its initial value, not from the results its compute before left
		BasinOptimizerParameter lag = (BasinOptimizerParameter)trial.getLocation(false).getParameters().get(0);
		assertEquals(LAG, lag.getStep().getDoubleValue(), 0.05 * LAG);
	}

	/**
	 * After a reopen, the meteorologic model read for a run not computed takes the basin's
	 * subbasins, which its file does not list, while the trial is set up.
	 */
	@Test
	public void aTrialOfARunNotComputedComputesAfterTheProjectWasReopened()
	{
		observeComputedFlow(subbasin, start, end);
		DepthAreaAnalysisTest.subbasin(project.getBasinModel(), "Sub-2", "30", "120");
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		lagParameter(project.getDataFiles().addTrial("Trial 8", "Run 2", "Sub-1"), 60.0);
		assertEquals(0, project.runAll());
		manager.closeProject();
		ModelContext trial = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap()).getDataFiles().findContext("Trial 8");
		assertEquals(0, trial.optimize());
	}

	/** Results > Global Summary Table and the Results tab offer a run's results only once it was computed. */
	@Test
	public void aRunNeverComputedHasNoResultsAfterTheProjectWasReopened()
	{
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		assertEquals(0, project.runAll());
		manager.closeProject();
		DataStore runs = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap()).getDataStore();
		assertTrue(runs.getElementSet("Run 1").isAvailable());
		assertFalse(runs.getElementSet("Run 2").isAvailable());
	}

	/** A run computed after its control specifications were saved where daylight time was in force holds its results where it is not. */
	@Test
	public void aRunComputedAfterItsControlWasSavedInAnotherTimeZoneIsCurrent()
	{
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		try
		{
			java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Australia/Sydney"));
			project.getControlModel().setInterval(30);
			assertEquals(0, project.runAll());
			manager.closeProject();
			java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
			ModelManager reopened = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap());
			assertEquals(0, reopened.selectRun("Run 1", false));
			assertEquals(0, reopened.computeModel(false));
			assertTrue(reopened.getDataStore().getElementSet("Run 1").isAvailable());
		}
		finally
		{
			java.util.TimeZone.setDefault(zone);
		}
	}

	/** A computed run whose basin model was deleted has no results to offer after the project was reopened. */
	@Test
	public void aRunOfADeletedBasinModelHasNoResultsAfterTheProjectWasReopened()
	{
		assertEquals(0, project.runAll());
		assertEquals(0, project.removeBasin("Basin", true));
		manager.closeProject();
		DataStore runs = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap()).getDataStore();
		assertFalse(runs.getElementSet("Run 1").isAvailable());
	}

	/** An edit in a subbasin's editor, not yet saved, leaves the run's results no longer current. */
	@Test
	public void aRunsResultsAreStaleOnceItsBasinIsEdited()
	{
		ElementSet set = project.getDataStore().getElementSet("Run 1");
		// the run's set holds the open basin, as the selected run's does
		assertEquals(project.getBasinModel(), set.getBasinElement());
		assertTrue(set.isAvailable());
		subbasin.setArea("60");
		assertFalse(set.isAvailable());
	}

	/** A saved trial whose entries are read again for a look leaves the project with nothing to save; a value edited is left to save. */
	@Test
	public void aSavedTrialLookedAtLeavesTheProjectUnchanged()
	{
		lagParameter(project.getDataFiles().addTrial("Trial 2", "Run 1", "Sub-1"), 60.0);
		assertEquals(0, project.runAll());
		manager.closeProject();
		ModelManager reopened = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap());
		OptimizeLocation location = reopened.getDataFiles().findContext("Trial 2").getLocation(true);
		assertFalse(reopened.hasPendingChanges());
		((BasinOptimizerParameter)location.getParameters().get(0)).setValue(new HecDouble(90.0));
		assertTrue(reopened.hasPendingChanges());
	}

	/** A trial computed as Compute does is left to save; saved and reopened, it holds its results until it is edited. */
	@Test
	public void aComputedTrialKeepsItsResultsAfterTheProjectWasReopened()
	{
		observeComputedFlow(subbasin, start, end);
		lagParameter(project.getDataFiles().addTrial("Trial 1", "Run 1", "Sub-1"), 60.0);
		assertEquals(0, project.runAll());
		project.getDataFiles().selectEntry("Trial 1");
		assertEquals(0, project.getDataFiles().computeWith(false));
		assertTrue(project.getDataFiles().isModified());
		double objective = project.getDataFiles().findContext("Trial 1").getLocation(false).getObjectiveValue().value();
		assertEquals(0, project.runAll());
		manager.closeProject();
		ModelContext trial = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap()).getDataFiles().findContext("Trial 1");
		assertTrue(trial.hasResults());
		OptimizeLocation location = trial.getLocation(true);
		assertEquals(objective, location.getObjectiveValue().value(), 0.0);
		assertEquals(LAG, ((BasinOptimizerParameter)location.getParameters().get(0)).getStep().getDoubleValue(), 0.05 * LAG);
		// the Objective Function graph reads the iterations of that compute, twice alike
		location.getObjectiveFunctionData();
		hec.heclib.util.HecDoubleArray iterations = new hec.heclib.util.HecDoubleArray();
		location.getObjectiveFunctionData().read(iterations, new hec.heclib.util.HecDoubleArray());
		assertTrue(iterations.numberElements() > 1);
		location.setMaxIterations(50);
		assertFalse(trial.hasResults());
	}

	/** A save writes a trial not opened in the session as it writes one opened. */
	@Test
	public void aTrialNotOpenedIsSavedInTheFormOfAnOpenedOne() throws Exception
	{
		lagParameter(project.getDataFiles().addTrial("Trial 1", "Run 1", "Sub-1"), 60.0);
		assertEquals(0, project.runAll());
		java.nio.file.Path file = java.nio.file.Paths.get(project.getDataFiles().getFileName());
		String saved = new String(java.nio.file.Files.readAllBytes(file), "UTF-8");
		manager.closeProject();
		assertEquals(0, manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap()).runAll());
		assertEquals(saved, new String(java.nio.file.Files.readAllBytes(file), "UTF-8"));
	}

	/** A tolerance or iteration limit the optimizer refuses, as the trial's tab gives it for text that is no number, leaves the trial unchanged. */
	@Test
	public void aToleranceOrIterationLimitRefusedLeavesTheTrialUnchanged()
	{
		OptimizeLocation location = project.getDataFiles().addTrial("Trial 7", "Run 1", "Sub-1").getLocation(true);
		assertEquals(0, project.runAll());
		location.setTolerance(new HecDouble().value());
		location.setMaxIterations((int)new HecDouble().value());
		assertFalse(project.getDataFiles().isModified());
	}

	/** The description the trial's tab applies is left to save when it is new, and only then. */
	@Test
	public void aNewDescriptionOfATrialIsLeftToSave()
	{
		ModelContext trial = project.getDataFiles().addTrial("Trial 7", "Run 1", "Sub-1");
		trial.getLocation(true);
		assertEquals(0, project.runAll());
		trial.setDescription("");
		assertFalse(project.getDataFiles().isModified());
		trial.setDescription("calibrated from Qobs");
		assertTrue(project.getDataFiles().isModified());
	}

	@Test
	public void aTrialFollowsItsRunRenamed()
	{
		ModelContext trial = project.getDataFiles().addTrial("Trial 6", "Run 1", "Sub-1");
		assertEquals(0, project.getDataStore().renameRun("Run 1", "Run A"));
		assertEquals("Run A", trial.getRunName());
	}

	/** A trial computed after a depth-area analysis of its run and the save Compute Trial makes first searches. */
	@Test
	public void aTrialComputedAfterADepthAreaAnalysisSearches()
	{
		observeComputedFlow(subbasin, start, end);
		ModelContext trial = project.getDataFiles().addTrial("Trial 1", "Run 1", "Sub-1");
		BasinOptimizerParameter lag = lagParameter(trial, 60.0);
		DepthAreaAnalysis analysis = (DepthAreaAnalysis)project.getPairedDataStore().addAnalysis("Depth-Area 1", ElementKind.DEPTH_AREA);
		analysis.setRunName("Run 1");
		analysis.getOrAddPoint("Sub-1");
		analysis.compute();
		assertEquals(0, project.runAll());
		assertEquals(0, trial.optimize());
		assertEquals(LAG, lag.getStep().getDoubleValue(), 0.05 * LAG);
	}

	@Test
	public void aRunSwitchedToAnotherMeteorologicModelIsSummarizedWithIt()
	{
		project.saveMet();
		DepthAreaAnalysisTest.storm(project, "Met2", "50");
		project.saveMet();
		project.openMetModel("Met");
		// what the run's Global Summary names as its meteorologic model
		ElementSet set = project.getDataStore().getElementSet("Run 1");
		assertEquals("Met", set.getReachElement().getName());
		// the run's editor's choice
		project.getDataStore().findRun("Run 1").setPrecip("Met2", false);
		assertEquals("Met2", set.getReachElement().getName());
	}

	/** A run renamed takes the log of its new name: the log of its old name leaves the project folder. */
	@Test
	public void aRenamedRunLeavesNoLogOfItsOldName()
	{
		java.io.File log = new java.io.File(hms.model.data.ModelSettings.getProjectDirectory(), project.getDataStore().findRun("Run 1").getLogFile());
		assertTrue(log.getPath(), log.exists());
		assertEquals(0, project.getDataStore().renameRun("Run 1", "Run C"));
		assertFalse(log.exists());
		assertTrue(new java.io.File(hms.model.data.ModelSettings.getProjectDirectory(), project.getDataStore().findRun("Run C").getLogFile()).exists());
	}

	@Test
	public void trialWithoutObservedFlowFails()
	{
		ModelContext trial = project.getDataFiles().addTrial("Trial 2", "Run 1", "Sub-1");
		BasinOptimizerParameter lag = lagParameter(trial, 60.0);
		assertTrue(trial.optimize() != 0);
		assertFalse(trial.hasResults());
		assertFalse(lag.getStep().isDefined());
	}

	@Test
	public void theComputedRunsElementsAreFoundForItsResults()
	{
		assertEquals(subbasin, DataCache.getUnitsCache().findSeriesPart("Run 1", "Sub-1", false));
	}

	@Test
	public void aRunComputedTwiceHandsItsResultsToTheSameHostFile()
	{
		String host = new java.io.File(folder.getRoot(), "host.dss").getPath();
		assertTrue(project.getSettings().renameDssRecords(host, "HOST") > 0);
		assertEquals(0, project.computeModel(false));
		assertTrue(project.getSettings().renameDssRecords(host, "HOST") > 0);
	}

	@Test
	public void aTrialAtAnOutletOffersEveryElementAboveIt()
	{
		BasinModel basin = project.getBasinModel();
		basin.addElement("Reach-1", ElementType.REACH);
		basin.addElement("Outlet", ElementType.JUNCTION);
		basin.connectElements("Sub-1", "Reach-1", false);
		basin.connectElements("Reach-1", "Outlet", false);
		ModelContext trial = project.getDataFiles().addTrial("Trial 3", "Run 1", "Outlet");
		assertTrue(trial.getLocation(true).getRoutedElementNames().contains("Sub-1"));
	}

	@Test
	public void theComputeTaskOptimizesTheTrialAndItsGraphsFindTheResults() throws Exception
	{
		observeComputedFlow(subbasin, start, end);
		ModelContext trial = project.getDataFiles().addTrial("Trial 1", "Run 1", "Sub-1");
		lagParameter(trial, 60.0);
		// the task that Compute of the trial submits
		assertEquals(0, new hms.tasks.SetOptionTask("Trial 1", false).call().intValue());
		assertTrue(trial.hasResults());
		// what the trial's graphs read
		assertNotNull(DataCache.getCalendarCache().loadSeries("Trial 1", trial.getLocation(false).getSourceKey()));
	}

	@Test
	public void aTrialOptimizedAfterAChangeIsNotOlderThanTheChange()
	{
		observeComputedFlow(subbasin, start, end);
		ModelContext trial = project.getDataFiles().addTrial("Trial 5", "Run 1", "Sub-1");
		lagParameter(trial, 60.0);
		HecTime changed = new HecTime(HecTime.SECOND_INCREMENT);
		changed.setCurrent();
		assertEquals(0, trial.optimize());
		// the results read by the graphs are hidden when an input changed after the compute
		assertFalse(trial.getExecutionTime().lessThan(changed));
	}

	@Test
	public void aParameterChosenByTheNameTheTabListsIsKept()
	{
		OptimizeLocation location = project.getDataFiles().addTrial("Trial 4", "Run 1", "Sub-1").getLocation(true);
		String label = hms.Messages.getMessage("Optparam_SCS_LAG");
		assertTrue(location.getOptimizedParameterLabels("Sub-1").contains(label));
		BasinOptimizerParameter lag = location.addParameter(null, null, true);
		location.setParameter(lag, "Sub-1", label, true);
		assertEquals(ParameterSelection.SCS_TRANSFORM, lag.getParamType());
		assertEquals(LAG, lag.getValue().getDoubleValue(), 1e-6);
	}
}
