/*
 * setUp builds a project with two constant sources that drain into a junction named Outlet, adds a
 * one-day run and computes it through the model, without any window. Each test then reads the
 * stored results through a result panel, the units cache or the XML report writer. Several tests
 * first add elements, a gage, a meteorologic model or a control, then add or reselect a run and
 * compute again.
 */
package hms.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.ElevationFunctionType;
import hms.model.basin.InitialConditionType;
import hms.model.basin.NamedSeriesEntry;
import hms.model.basin.RouteType;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.SpillwayElement2;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ElementType;

import hms.series.ComputedSeries;
import hms.series.DataSource;
import hms.series.SeriesRecord;
import hms.series.SeriesStats;
import hms.util.RunXmlWriter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The summary of a junction after its run was computed by the model: two constant sources of 10
 * and 5 m3/s joined at a junction over one day of hourly steps.
 */
public class JunctionSummaryTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ModelManager project;

	@BeforeClass
	public static void startLoader()
	{
		Messages.startLoader();
	}

	@Before
	public void setUp() throws Exception
	{
		project = new ProjectManager(false).createProject("Summary", folder.getRoot().getPath(), "test");
		project.setUnitSystem(2);
		BasinModel basin = project.createBasin("Basin", "", false);
		basin.setUnitSystem(2);
		((GagedFlowElement)basin.addElement("Source-A", ElementType.SOURCE)).setConstantValueText("10");
		((GagedFlowElement)basin.addElement("Source-B", ElementType.SOURCE)).setConstantValueText("5");
		basin.addElement("Outlet", ElementType.JUNCTION);
		basin.connectElements("Source-A", "Outlet", false);
		basin.connectElements("Source-B", "Outlet", false);
		project.newMet("Met", "", false);
		hms.model.optimization.DepthAreaAnalysisTest.addRun(project, new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000"));
		// Both calls must return 0 before any test reads results.
		assertEquals(0, project.selectRun("Run 1", false));
		assertEquals(0, project.computeModel(false));
	}

	@Test
	public void theJunctionSummaryShowsThePeakAndVolumeOfTheComputedFlow()
	{
		// The panel is built straight from Run 1's stored results for Outlet, with no frame around
		// it.
		JunctionResultPanel panel = new JunctionResultPanel(null, ModelManager.MODE_BASIN, "Run 1", "Outlet");
		// peak0 shows 10 + 5 = 15 m3/s with two decimals.
		assertEquals("15.00 (M3/S)", panel.findLabel(panel, "peak0").getText());
		// 15 m3/s for 24 hours is 1296 thousand m3
		assertEquals("1296.00 (1000 M3)", panel.findLabel(panel, "total0").getText());
	}

	/** Adds a reservoir that the sources drain to and whose auxiliary spillway spills to the element, and computes. */
	private void spillTo(String element, ElementType type)
	{
		BasinModel basin = project.getBasinModel();
		// The reservoir's table runs from 100 m at 0 to 110 m at 10000 thousand m3, and it starts
		// at 105 m, the crest of a 20 m broad-crested spillway, so any rise above its starting
		// level flows over the crest.
		RoutingReach reservoir = (RoutingReach)basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		PairedDataTable table = DataCache.getPairedDataManager().createTable("ES", PairedDataType.ELEVATION_STORAGE);
		table.setUnits("M", "1000 M3", false);
		table.setValues(new HecDoubleArray(new double[] {100.0, 110.0}), new HecDoubleArray(new double[] {0.0, 10000.0}));
		// The same storage and spillway set-up is given to the new element too when it is a
		// RoutingReach, and only Reservoir-1's spillway is marked auxiliary.
		for (BasinElement2 e : new BasinElement2[] {reservoir, basin.addElement(element, type)}) {
			if (e instanceof RoutingReach) {
				RoutingElement structures = (RoutingElement)((RoutingReach)e).selectComponent(RouteType.STRUCTURES);
				structures.setCurveType(ElevationFunctionType.elevationStorage);
				structures.setElevationStorageTableName("ES");
				structures.setInitialValueText(InitialConditionType.ELEVATION, "105");
				SpillwayElement2 spillway = (SpillwayElement2)structures.addSpillway(HydraulicType.BROAD_CRESTED_SPILLWAY, 1);
				spillway.setCrestElevation("105");
				spillway.setCrestLength("20");
				spillway.setCoefficientName("1.7");
				spillway.setAuxiliary(e == reservoir);
			}
		}
		// Outlet drains into Reservoir-1, and connectDiversion links Reservoir-1 to the target;
		// both it and the compute must return 0.
		basin.connectElements("Outlet", "Reservoir-1", false);
		assertEquals(0, basin.connectDiversion("Reservoir-1", element, false));
		assertEquals(0, project.computeModel(false));
	}

	@Test
	public void theSinkGraphDrawsTheFlowOfAReservoirsAuxiliarySpillway()
	{
		spillTo("Sink-1", ElementType.SINK);
		ElementSinkGraphPanel panel = new ElementSinkGraphPanel(null, ModelManager.MODE_BASIN, "Run 1", "Sink-1");
		// The panel is put into a container before buildGraph; glyph 0 is the sink's outflow and
		// glyph 1 the auxiliary spillway's flow.
		new javax.swing.JPanel().add(panel);
		panel.buildGraph();
		// the sink's outflow and the spillway's flow
		assertEquals("Reservoir-1 FLOW-AUXILIARY RUN:Run 1", panel.graphPanel.getViewports()[0].getGlyphVector().get(1).toString());
	}

	@Test
	public void theTableOfAReservoirBelowAnAuxiliarySpillwayListsTheSpilledFlow()
	{
		spillTo("Reservoir-2", ElementType.RESERVOIR);
		// Reservoir-2's stored series is loaded and released into a record whose first sub-series
		// is the inflow named Reservoir-1; at step 24, the last hour, that inflow must be above
		// zero.
		SeriesRecord record = (SeriesRecord)((ComputedSeries)DataCache.getUnitsCache().loadSeriesChecked("Run 1", "Reservoir-2", true)).releaseChildren();
		NamedSeriesEntry inflow = (NamedSeriesEntry)record.subSeries.get(0);
		assertEquals("Reservoir-1", inflow.name);
		assertTrue(inflow.values.element(24).value() > 0.0);
	}

	@Test
	public void aRunThatWasNotComputedShowsNoResults()
	{
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		JunctionResultPanel panel = new JunctionResultPanel(null, ModelManager.MODE_BASIN, "Run 2", "Outlet");
		assertEquals(null, panel.findLabel(panel, "peak0"));
	}

	@Test
	public void theGlobalSummaryRowGivesThePeakAndItsTime()
	{
		// a source read from a flow gage of 5 m3/s but 29.6 at 02:00
		double[] flow = new double[25];
		// 25 values cover the 24 hourly steps plus the end time, and index 2 is 02:00.
		java.util.Arrays.fill(flow, 5.0);
		flow[2] = 29.6;
		HmsTimeSeries ts = new HmsTimeSeries();
		ts.setDSSFileName(new File(project.getDirectory(), "flow.dss").getPath());
		ts.setPathname("//Q1/FLOW//1HOUR/OBS/");
		ts.setTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000"));
		ts.setType("INST-VAL");
		ts.setUnits("M3/S");
		ts.setStoreDoubles(true);
		// The flow is written to a DSS file in the project directory, and the gage then points at
		// that file and pathname.
		ts.write(flow, flow.length, false);
		Gage gage = DataCache.getTimeSeriesManager().addGage("Q1", "", SeriesCategory.FLOW);
		gage.setDssFileAndPathname(new File(project.getDirectory(), "flow.dss").getPath(), false, "//Q1/FLOW//1HOUR/OBS/");
		((GagedFlowElement)project.getBasinModel().addElement("Source-C", ElementType.SOURCE)).setFlowGage("Q1");
		assertEquals(0, project.computeModel(false));
		DataSource source = DataCache.getUnitsCache().loadSeriesChecked("Run 1", "Source-C", true);
		SeriesStats stats = new SeriesStats();
		source.fillRecord(stats);
		// After fillRecord, stats.min holds 29.6, the gage's highest value, and stats.time formats
		// as 02:00 on the start day.
		assertEquals(29.6, stats.min.value(), 1e-6);
		assertEquals("01Jan2000, 02:00", ModelSettings.formatTime(stats.time, false));
	}

	@Test
	public void theSubbasinTableShowsEachSeriesInTheRowOfItsTime()
	{
		Subbasin2 sub = (Subbasin2)project.getBasinModel().addElement("Sub-1", ElementType.SUBBASIN);
		sub.setArea("10");
		sub.setLossRate1Method(LossMethod2.NONE);
		sub.setTransformMethod(TransformMethod.noTransform);
		sub.setBaseflowMethod(BaseflowMethod.NONE);
		// a frequency storm in a meteorologic model made after the subbasin, and a run of it
		hms.model.optimization.DepthAreaAnalysisTest.storm(project, "Storm", "10");
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Storm", "Control"));
		assertEquals(0, project.selectRun("Run 2", false));
		assertEquals(0, project.computeModel(false));
		ResultsPanel panel = new AltSubbasinResultsPanel(null, ModelManager.MODE_BASIN, "Run 2", "Sub-1");
		// the row of 01:00 (the date has its own column) holds the first hour's precipitation in
		// both the incremental and the cumulative column
		assertEquals("01:00", panel.table.getValueAt(1, 1));
		assertEquals("Cumulative Precipitation\n(MM)", panel.table.getColumnName(4));
		// The first hour's incremental value equals the cumulative value, so the row of 01:00
		// holds exactly that hour's precipitation.
		assertEquals(panel.table.getValueAt(1, 3), panel.table.getValueAt(1, 4));
	}

	@Test
	public void theSeriesTableMergesRunsOfDifferentLengths()
	{
		// a second run of the same basin over two days instead of one
		hms.model.optimization.ControlModel control = project.newControl("Control 2", "", false);
		control.setStartTime(new HecTime("01Jan2000", "0000"));
		control.setEndTime(new HecTime("03Jan2000", "0000"));
		// An interval of 60 gives Run 1's hourly steps over 48 hours instead of 24.
		control.setInterval(60);
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control 2"));
		assertEquals(0, project.selectRun("Run 2", false));
		assertEquals(0, project.computeModel(false));
		TimeSeriesTablePanel panel = new TimeSeriesTablePanel(null, project);
		panel.addInfo(new DataDisplayInfo(1, "Run 1", "Outlet", "Outflow"));
		panel.addInfo(new DataDisplayInfo(1, "Run 2", "Outlet", "Outflow"));
		panel.rebuildTable();
		// one row per hour of the longer run; the shorter run's column is blank past its end
		assertEquals(49, panel.table.getRowCount());
		assertEquals("15.00", panel.table.getValueAt(48, 2) + "" + panel.table.getValueAt(48, 3));
	}

	@Test
	public void theRunReportHoldsTheRunsResults() throws Exception
	{
		File xml = new File(folder.getRoot(), "Run_1.xml");
		assertEquals(1, RunXmlWriter.writeXml("Run 1", xml.getPath(), true));
		// All whitespace is removed, so the checks match however the writer lays out the XML,
		// which is why the Result attribute appears without its space.
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8").replaceAll("\\s+", "");
		// the outlet's peak of 15 m3/s and its volume of 1296 thousand m3, beside the run's settings
		assertTrue(text, text.contains("<Basin>Basin</Basin>"));
		assertTrue(text, text.contains("<Resultname=\"Outlet\"><PeakDischarge>15.0</PeakDischarge>"));
		assertTrue(text, text.contains("<Volume>1296.0</Volume>"));
	}
}
