package hms.model.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.ScsLoss2;
import hms.model.basin.transform.ScsTransform2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesCategory;
import hms.model.precip.FreqBasedHypPrecip;
import hms.model.precip.StormType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A depth-area analysis of a run: at each analysis point the frequency storm is sized to the
 * drainage area of the point and the elements above it are computed.
 */
public class DepthAreaAnalysisTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ProjectManager manager;
	private ModelManager project;
	private FreqBasedHypPrecip storm;
	private DepthAreaAnalysis analysis;

	/** A subbasin of the area (km2) with an SCS curve number of 75 and an SCS lag (min). */
	public static Subbasin2 subbasin(BasinModel basin, String name, String area, String lag)
	{
		Subbasin2 s = (Subbasin2)basin.addElement(name, ElementType.SUBBASIN);
		s.setArea(area);
		((ScsLoss2)s.setLossRate1Method(LossMethod2.SCS)).setCurveNumber("75");
		((ScsTransform2)s.setTransformMethod(TransformMethod.scs)).setLag(lag);
		s.setBaseflowMethod(BaseflowMethod.NONE);
		return s;
	}

	/** A meteorologic model of a one-day frequency storm over an area of the size (its depths in mm). */
	public static FreqBasedHypPrecip storm(ModelManager project, String met, String size)
	{
		FreqBasedHypPrecip storm = (FreqBasedHypPrecip)project.newMet(met, "", false).setPrecipitationMethod(StormType.frequencyBased);
		storm.setExceedenceFrequency(new HecDouble(1.0));
		storm.setDepths(new HecDoubleArray(new double[] {12, 20, 28, 36, 45, 60, 75, 90}));
		storm.setTotalDuration("1440");
		storm.setTimeInterval("60");
		storm.setStormSize(size);
		return storm;
	}

	/** Run 1 of the Basin, the Met and a Control of hourly steps from start to end. */
	public static void addRun(ModelManager project, HecTime start, HecTime end)
	{
		ControlModel control = project.newControl("Control", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setInterval(60);
		assertEquals(0, project.addRun("Run 1", "", "Basin", "Met", "Control"));
	}

	/** Two subbasins of 20 and 80 km2 joined at a junction, a frequency storm and a run. */
	@Before
	public void setUp() throws Exception
	{
		hms.Messages.startLoader();
		manager = new ProjectManager(false);
		project = manager.createProject("Depth", folder.getRoot().getPath(), "test");
		BasinModel basin = project.createBasin("Basin", "", false);
		basin.setUnitSystem(2);
		subbasin(basin, "Upper", "20", "120");
		subbasin(basin, "Lower", "80", "120");
		basin.addElement("Outlet", ElementType.JUNCTION);
		basin.connectElements("Upper", "Outlet", false);
		basin.connectElements("Lower", "Outlet", false);
		storm = storm(project, "Met", "5");
		addRun(project, new HecTime("01Jan2000", "0000"), new HecTime("03Jan2000", "0000"));
		analysis = (DepthAreaAnalysis)project.getPairedDataStore().addAnalysis("Depth-Area 1", ElementKind.DEPTH_AREA);
		analysis.setRunName("Run 1");
	}

	/** The peak flow computed at the point (its element among those the analysis computed). */
	private static double peak(DataAccessGroup point)
	{
		for (Object o : point.loadElements())
		{
			BasinElement2 element = (BasinElement2)o;
			if (!element.getName().equals(point.getOutlet().getName()))
				continue;
			doubleArrayContainer flow = new doubleArrayContainer();
			element.getSeries().reset();
			assertTrue(element.getSeries().read(flow) > 0);
			double peak = 0.0;
			for (int i = 0; i < flow.length; i++)
				peak = Math.max(peak, flow.array[i]);
			return peak;
		}
		throw new AssertionError("no element at " + point.getName());
	}

	@Test
	public void eachPointIsComputedWithTheStormOfItsDrainageArea()
	{
		DataAccessGroup upper = analysis.getOrAddPoint("Upper");
		DataAccessGroup outlet = analysis.getOrAddPoint("Outlet");
		analysis.compute();
		assertTrue(analysis.isComputed());
		assertTrue(upper.isComputed() && outlet.isComputed());
		assertEquals("DAA:Run 1>Outlet", outlet.getLookupKey());
		// the outlet drains 100 km2 and collects both subbasins
		assertTrue(peak(outlet) > peak(upper));
		// the storm's own size is put back after the analysis
		assertEquals(5.0, storm.getStormSize().getDoubleValue(), 1e-9);
	}

	/** The analyses' order: a depth-area and a frequency analysis sort the same whichever comes first. */
	@Test
	public void analysesOfTwoTypesSortTheSameFromEitherOrder()
	{
		project.getPairedDataStore().addAnalysis("Frequency 1", ElementKind.FREQUENCY_ANALYSIS);
		java.util.List first = project.getPairedDataStore().listByKind(ElementKind.ANALYSIS);
		java.util.List second = new java.util.ArrayList(first);
		java.util.Collections.reverse(second);
		java.util.Collections.sort(first, new AnalysisComparator());
		java.util.Collections.sort(second, new AnalysisComparator());
		assertEquals(first, second);
	}

	@Test
	public void aPointAtAMissingElementIsNotComputed()
	{
		DataAccessGroup missing = analysis.getOrAddPoint("Nowhere");
		analysis.compute();
		assertFalse(missing.isComputed());
		assertFalse(analysis.isComputed());
	}

	/** Compute > Check Parameters of the analysis counts the point at a missing element as an error. */
	@Test
	public void theCheckOfAPointAtAMissingElementCountsItsError()
	{
		analysis.getOrAddPoint("Upper");
		analysis.getOrAddPoint("Nowhere");
		assertEquals(1, analysis.check());
	}

	@Test
	public void theComputeTaskComputesTheAnalysisWithItsRunNotSelected() throws Exception
	{
		DataAccessGroup upper = analysis.getOrAddPoint("Upper");
		// as after the project is opened again: no run is selected
		project.clearSelectedRun();
		assertEquals(0, new hms.tasks.UpdateOptionTask("Depth-Area 1", false).call().intValue());
		assertTrue(upper.isComputed());
	}

	@Test
	public void theSummaryShowsEachPointAsItComputedInTheProjectsUnits()
	{
		DataAccessGroup upper = analysis.getOrAddPoint("Upper");
		analysis.compute();
		javax.swing.JTable table = (javax.swing.JTable)((javax.swing.JScrollPane)new hms.gui.results.SummaryModel(null, analysis)
			.getComponent(0)).getViewport().getView();
		// the project is metric; the point's row has the peak the point computed
		assertTrue(table.getColumnName(2), table.getColumnName(2).contains("M3/S"));
		assertEquals(peak(upper), Double.parseDouble((String)table.getValueAt(0, 2)), 0.01);
	}

	@Test
	public void aPointAddedToASavedAnalysisIsSavedWithTheProject() throws Exception
	{
		DailyRegistry analyses = project.getPairedDataStore();
		assertEquals(0, analyses.saveRegistry(true));
		// the Analysis Points tab's appended row, then File > Save
		analysis.getOrAddPoint("Lower");
		assertEquals(0, project.runAll());
		String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(analyses.getFileName()).toPath()), "UTF-8");
		assertTrue(text, text.contains("Analysis Point: Lower"));
	}

	@Test
	public void anOpenEditorKeepsTheNewNameOfItsRenamedRun()
	{
		hms.gui.basin.DepthAreaPanel editor = new hms.gui.basin.DepthAreaPanel(analysis, project);
		assertEquals(0, project.getDataStore().renameRun("Run 1", "Run C"));
		// File > Save applies the open editors
		editor.apply();
		assertEquals("Run C", analysis.getRunName());
	}

	@Test
	public void theResultsOfAPointAreFoundInTheWindowOfItsRun()
	{
		analysis.getOrAddPoint("Upper");
		analysis.compute();
		assertNotNull(DataCache.getSummaryCache().openSeriesChecked("Depth-Area 1", "Upper", "Upper", false));
	}

	@Test
	public void thePointsElementsComputedAreUpToDateForTheirResults()
	{
		// a source of 1 m3/s read from a flow gage joins the outlet
		String dss = new java.io.File(folder.getRoot(), "inflow.dss").getPath();
		HmsTimeSeries flow = new HmsTimeSeries();
		flow.setDSSFileName(dss);
		flow.setPathname("//INFLOW/FLOW//1HOUR/OBS/");
		flow.setTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("03Jan2000", "0000"));
		flow.setType("INST-VAL");
		flow.setUnits("M3/S");
		flow.setStoreDoubles(true);
		double[] values = new double[49];
		java.util.Arrays.fill(values, 1.0);
		assertTrue(flow.write(values, values.length, false) >= 0);
		Gage gage = DataCache.getTimeSeriesManager().addGage("Inflow", "", SeriesCategory.FLOW);
		gage.setRemote(true);
		gage.setDssFileAndPathname(dss, false, "//INFLOW/FLOW//1HOUR/OBS/");
		GagedFlowElement inflow = (GagedFlowElement)project.getBasinModel().addElement("Inflow", ElementType.SOURCE);
		inflow.setFlowGage("Inflow");
		inflow.setArea("1");
		project.getBasinModel().connectElements("Inflow", "Outlet", false);
		analysis.getOrAddPoint("Outlet");
		analysis.compute();
		// as the Results tab and the Results menu open an element's results: only when up to date
		assertNotNull(DataCache.getSummaryCache().openSeriesChecked("Depth-Area 1", "Outlet", "Inflow", true));
		assertNotNull(DataCache.getSummaryCache().openSeriesChecked("Depth-Area 1", "Outlet", "Upper", true));
	}

	@Test
	public void theAnalysisLeavesTheMeteorologicModelOfItsComputedRunAsItWas() throws Exception
	{
		// Compute > Compute Run, then Compute > Compute Analysis
		assertEquals(0, new hms.tasks.SetProjectFlagTask("Run 1", false).call().intValue());
		java.nio.file.Path met = new java.io.File(project.getDirectory(), "Met.met").toPath();
		byte[] saved = java.nio.file.Files.readAllBytes(met);
		analysis.getOrAddPoint("Outlet");
		analysis.compute();
		// a rewrite would hold the storm sized for the point, and its later time would put the run's results out of date
		assertEquals(new String(saved, "UTF-8"), new String(java.nio.file.Files.readAllBytes(met), "UTF-8"));
	}

	@Test
	public void aComputedAnalysisSummarizedAfterAReopenLeavesTheMeteorologicModelUnchanged() throws Exception
	{
		analysis.getOrAddPoint("Outlet");
		analysis.compute();
		assertEquals(0, project.runAll());
		manager.closeProject();
		ModelManager reopened = manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap());
		// Results > Peak Flow Summary: the point's elements join the run's meteorologic model, which includes no basin model
		new hms.gui.results.SummaryModel(null, (DepthAreaAnalysis)reopened.getPairedDataStore().getAnalysis("Depth-Area 1", ElementKind.DEPTH_AREA, false));
		assertFalse(reopened.hasPendingChanges());
	}

	@Test
	public void aNewAnalysisIsWrittenWithTheTimeOfItsLastChange()
	{
		// the time the analysis file records for it, not the time of a later save
		assertTrue(analysis.getLastModified().isDefined());
	}

	@Test
	public void aRightClickBelowThePointsFallsOnTheirTable()
	{
		hms.gui.basin.PrintResultAction6 points = new hms.gui.basin.PrintResultAction6(analysis, project);
		points.setSize(300, 300);
		layOut(points);
		// the table's menu, which appends a point, shows for a click on the table
		assertTrue(javax.swing.SwingUtilities.getDeepestComponentAt(points, 150, 250) instanceof javax.swing.JTable);
	}

	private static void layOut(java.awt.Container c)
	{
		c.doLayout();
		for (java.awt.Component child : c.getComponents())
			if (child instanceof java.awt.Container)
				layOut((java.awt.Container)child);
	}
}
