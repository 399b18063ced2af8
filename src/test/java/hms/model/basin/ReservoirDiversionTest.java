/*
 * Tests the reservoir and diversion elements of a basin model by building the elements, computing
 * them and reading back their result series. setUp gives each test a fresh basin from
 * BasinRoutingTest.metricBasin and an hourly window of STEPS values. The reservoir tests either
 * write an inflow straight into a reservoir element through route or feed it from a source and
 * compute the whole basin. The diversion tests share diversion, window and assertFlows, which
 * build one source-to-two-junction network and check how its constant 100 m3/s inflow is split.
 * Paired data tables live in the shared DataCache manager and are looked up by name.
 */
package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.ModelManager;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.PumpStructure;
import hms.model.basin.hydraulics.SpillwayElement2;
import hms.model.data.DataCache;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.optimization.ElementType;
import hms.model.optimization.ProjectSettings;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reservoir routed through its outflow structures and a diversion, as a basin model joins
 * them, in the metric unit system.
 */
public class ReservoirDiversionTest
{
	/**
	 * 96 hourly intervals give 97 instantaneous values, counting the start; read asserts exactly
	 * this count.
	 */
	private static final int STEPS = 97;
	private BasinModel basin;
	private HecTime start;
	private HecTime end;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp()
	{
		basin = BasinRoutingTest.metricBasin(folder, "Basin", "Structures");
		start = new HecTime("01Jan2000", "0100");
		end = new HecTime(start);
		// The end lies 60 * 96 minutes after the start, so the window holds STEPS points.
		end.addMinutes(60 * (STEPS - 1));
	}

	/**
	 * Registers the table by name in the shared paired data manager; an element finds it only
	 * through the same name later given to its setter.
	 */
	private static void table(String name, PairedDataType type, String xUnits, String yUnits, double[] x, double[] y)
	{
		PairedDataTable table = DataCache.getPairedDataManager().createTable(name, type);
		table.setUnits(xUnits, yUnits, false);
		table.setValues(new HecDoubleArray(x), new HecDoubleArray(y));
	}

	/**
	 * The series is reset before reading so that reading starts at its first value; the
	 * container's array may be longer than the count read, so it is trimmed to STEPS.
	 */
	private static double[] read(HmsTimeSeries series)
	{
		doubleArrayContainer out = new doubleArrayContainer();
		series.reset();
		assertEquals(STEPS, series.read(out));
		return Arrays.copyOf(out.array, STEPS);
	}

	/** A reservoir of the structures method on a linear elevation-storage table, 100 to 110 m. */
	private RoutingElement reservoir(double storagePerMeter, String initialElevation)
	{
		// The storage table is linear: 0 at 100 m and 10 * storagePerMeter / 1000 (in 1000 m3) at
		// 110 m. With 1.0e6 per meter, that is 10000, or 1e7 m3, at 110 m.
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		RoutingElement structures = (RoutingElement) reach.selectComponent(RouteType.STRUCTURES);
		table("ES", PairedDataType.ELEVATION_STORAGE, "M", "1000 M3",
			new double[] {100.0, 110.0}, new double[] {0.0, 10.0 * storagePerMeter / 1000.0});
		structures.setCurveType(ElevationFunctionType.elevationStorage);
		structures.setElevationStorageTableName("ES");
		structures.setInitialValueText(InitialConditionType.ELEVATION, initialElevation);
		// The window and the run's F part are set after the method is chosen and its tables are
		// named.
		basin.setTimeWindow(start, end, 60);
		reach.setFPart("RUN:TEST");
		return structures;
	}

	/** Routes the inflow; returns the outflow and leaves the pool elevation in elevation. */
	private static double[] route(RoutingElement structures, double[] inflow, double storagePerMeter, double[] elevation)
	{
		// The routing method's basin field is the reservoir element that holds it; its time series
		// is the inflow that computeRouting reads.
		RoutingReach reach = (RoutingReach) structures.basin;
		HmsTimeSeries in = reach.getTimeSeries();
		in.setLocalUnitSystem(2);
		in.setUnits("M3/S");
		in.setStoreDoubles(true);
		// The inflow is written in m3/s in the metric unit system (2), so it matches the metric
		// tables. The order that follows is computeRouting, then prepareRouting, and only then are
		// volumeSeries and the outflow read.
		assertTrue(in.write(inflow, inflow.length, true) >= 0);
		assertEquals(0, structures.computeRouting(false));
		assertEquals(0, structures.prepareRouting());
		double[] storage = read(structures.volumeSeries);
		for (int i = 0; i < STEPS; i++) {
			// This inverts the linear table: a storage of 5000 (1000 m3) with 1.0e6 per meter
			// gives 100 + 5000 * 1000 / 1e6 = 105 m.
			elevation[i] = 100.0 + storage[i] * 1000.0 / storagePerMeter;
		}
		return read(reach.getSeries());
	}

	@Test
	public void aSpillwayPassesWeirFlowAtThePoolElevationAndKeepsTheVolume()
	{
		double perMeter = 1.0e6;
		// The pool starts at the 105 m crest, so the first outflow is zero.
		RoutingElement structures = reservoir(perMeter, "105");
		// one routing step per interval, so the volume balance below holds step by step
		structures.setAdaptive(false);
		SpillwayElement2 spillway = (SpillwayElement2) structures.addSpillway(HydraulicType.BROAD_CRESTED_SPILLWAY, 1);
		spillway.setCrestElevation("105");
		spillway.setCrestLength("20");
		spillway.setCoefficientName("1.7");
		double[] in = new double[STEPS];
		for (int i = 0; i < STEPS; i++) {
			// The inflow rises by 10 m3/s an hour to 100 at hour 10. It then falls linearly, for
			// example to 95 at hour 11 and 5 at hour 29, and is 0 from hour 30 on.
			in[i] = (i > 0 && i <= 10) ? 10.0 * i : (i > 10 && i < 30) ? 100.0 * (30 - i) / 20.0 : 0.0;
		}
		double[] elevation = new double[STEPS];
		double[] out = route(structures, in, perMeter, elevation);
		assertEquals(0.0, out[0], 1e-9);
		int peakIn = 10;
		int peakOut = 0;
		for (int i = 0; i < STEPS; i++) {
			if (out[i] > out[peakOut]) peakOut = i;
			// level pool: the outflow is the weir flow at the pool
			double head = Math.max(0.0, elevation[i] - 105.0);
			// The weir flow is 1.7 * 20 * head^1.5. At a pool of 106 m the head is 1 m and the
			// flow is 34 m3/s. The tolerance is relative above 1 m3/s.
			assertEquals(1.7 * 20.0 * Math.pow(head, 1.5), out[i], 1e-3 * Math.max(1.0, out[i]));
		}
		// Storage attenuates and delays the hydrograph: the outflow peaks after hour 10 and stays
		// below the 100 m3/s inflow peak.
		assertTrue(peakOut > peakIn);
		assertTrue(out[peakOut] < in[peakIn]);
		// what came in either left or is stored
		double balance = 0.0;
		for (int i = 1; i < STEPS; i++) {
			// The trapezoid rule gives each hour's net volume in m3. The sum must equal the change
			// in pool elevation times the storage per meter.
			balance += 0.5 * (in[i - 1] + in[i] - out[i - 1] - out[i]) * 3600.0;
		}
		assertEquals((elevation[STEPS - 1] - elevation[0]) * perMeter, balance, 1e-3 * Math.abs(balance));
	}

	@Test
	public void aPumpStartsAtItsOnElevationAndStopsAtItsOffElevation()
	{
		// With 1e4 m3 per meter, 1 m3/s for an hour adds 0.36 m. The pool therefore climbs from
		// 101 to 104 m in about 8.3 hours. With the 2 m3/s pump running, the net outflow is 1
		// m3/s, and the pool falls from 104 to 102 m in about 5.6 hours. This lets several cycles
		// fit in 96 hours.
		double perMeter = 1.0e4;
		RoutingElement structures = reservoir(perMeter, "101");
		PumpStructure pump = (PumpStructure) structures.addPump(HydraulicType.PUMP, 1);
		pump.setCount("1");
		pump.setOnElevation("104");
		pump.setOffElevation("102");
		pump.setCapacity("2");
		double[] in = new double[STEPS];
		Arrays.fill(in, 1.0);
		double[] elevation = new double[STEPS];
		double[] out = route(structures, in, perMeter, elevation);
		int starts = 0;
		int stops = 0;
		for (int i = 1; i < STEPS; i++) {
			// The outflow is either zero or the full capacity of the single pump.
			assertTrue(out[i] == 0.0 || out[i] == 2.0);
			if (out[i] > out[i - 1]) {
				starts++;
				// A start or stop is judged against the elevation at the start of the step, i.e.
				// the previous point.
				assertTrue(elevation[i - 1] >= 104.0 - 1e-3);
			} else if (out[i] < out[i - 1]) {
				stops++;
				assertTrue(elevation[i - 1] <= 102.0 + 1e-3);
			} else if (out[i] == 2.0) {
				// still pumping: above the off elevation at the start of the step the pump keeps running
				assertTrue(elevation[i - 1] > 102.0 - 1e-3);
			}
		}
		assertTrue(starts >= 2);
		assertTrue(stops >= 2);
	}

	@Test
	public void aComputedReservoirKeepsItsResultsWhenTheRunIsOpened()
	{
		RoutingReach reach = (RoutingReach) reservoir(1.0e6, "105").basin;
		// a compute leaves every element marked dirty; opening the run marks up to date those whose data hold
		basin.setElementsDisabled(false);
		// The compute time is one minute past the current clock.
		HecTime computed = new HecTime();
		computed.setCurrent();
		computed.addMinutes(1);
		basin.updateDisabledFlags(computed, "RUN:TEST");
		assertTrue(!reach.isInactive());
	}

	/** In a basin that computes sediment, a reach or a junction fed by a reservoir's auxiliary spillway carries the auxiliary flow. */
	@Test
	public void anAuxiliaryLinkFeedsAReachAndAJunctionWhenSedimentIsComputed()
	{
		RoutingElement structures = reservoir(1.0e6, "105");
		// The basin is set to compute sediment before the reach and the junction are added.
		basin.getSedimentManager().setGradeScale(hms.model.basin.sediment.SedimentGradeScaleType.SIMPLE_4);
		basin.getSedimentManager().setTransportPotential("ENGELUND_HANSEN");
		basin.setSedimentComputed(true);
		GagedFlowElement source = (GagedFlowElement) basin.addElement("Source-1", ElementType.SOURCE);
		// A constant 20 m3/s into a pool starting at the crest keeps the auxiliary spillway
		// flowing, so its last value is positive.
		source.setConstantValueText("20");
		SpillwayElement2 spillway = (SpillwayElement2) structures.addSpillway(HydraulicType.BROAD_CRESTED_SPILLWAY, 1);
		spillway.setCrestElevation("105");
		spillway.setCrestLength("20");
		spillway.setCoefficientName("1.7");
		spillway.setAuxiliary(true);
		SedimentReach reach = (SedimentReach) basin.addElement("Reach-1", ElementType.REACH);
		reach.setRoutingMethod(RouteType.NONE);
		reach.setRouteSediment(true);
		basin.addElement("Junction-1", ElementType.JUNCTION);
		assertEquals(0, basin.connectElements("Source-1", "Reservoir-1", false));
		for (String name : new String[] {"Source-1", "Reservoir-1", "Reach-1", "Junction-1"}) {
			basin.getElement(name).setFPart("RUN:TEST");
		}
		basin.setTimeWindow(start, end, 60);
		// Each target in turn gets the reservoir's diversion link. After each compute the link is
		// disconnected, so the next target is the only one linked.
		for (String name : new String[] {"Reach-1", "Junction-1"}) {
			assertEquals(0, basin.connectDiversion("Reservoir-1", name, false));
			assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
			double[] aux = read(((RoutingReach) structures.basin).getMergedSeries());
			assertTrue(aux[STEPS - 1] > 0.0);
			// Only the last step is compared. The target's flow must equal the reservoir's merged
			// (auxiliary) series there.
			assertEquals(aux[STEPS - 1], read(basin.getElement(name).getSeries())[STEPS - 1], 1e-6);
			((RoutingReach) structures.basin).disconnect();
		}
	}

	/** A reservoir's auxiliary link is written to its basin file and read back from it. */
	@Test
	public void aReservoirsAuxiliaryLinkIsReadBackFromItsBasinFile()
	{
		ModelManager project = DataCache.getModel();
		basin = project.createBasin("Auxiliary", "", false);
		basin.setUnitSystem(2);
		reservoir(1.0e6, "105");
		basin.addElement("Junction-1", ElementType.JUNCTION);
		// The auxiliary link goes from the reservoir to Junction-1; after save, close and reopen,
		// getAuxiliaryTarget must return the element that was read back.
		assertEquals(0, basin.connectDiversion("Reservoir-1", "Junction-1", false));
		assertEquals(0, project.saveBasin());
		project.closeBasin(false, true);
		basin = project.openBasin("Auxiliary");
		assertEquals(basin.getElement("Junction-1"), ((RoutingReach) basin.getElement("Reservoir-1")).getAuxiliaryTarget());
	}

	/** A source of 100 (in the basin's units) fills an empty reservoir of elevation-outflow and elevation-area tables; returns its outflow. */
	private double[] elevationAreaReservoir(String[] units, double foot, double acre, double cfs)
	{
		GagedFlowElement source = (GagedFlowElement) basin.addElement("Source-1", ElementType.SOURCE);
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		ReservoirRoute curve = (ReservoirRoute) reach.selectComponent(RouteType.CURVE);
		curve.setCurveType(ElevationFunctionType.elevationAreaOutflow);
		// Each metric value is divided by the unit factor, so the tables describe the same
		// reservoir in the units passed. For example, 100 m becomes about 328.08 ft, and 400
		// thousand m2 becomes about 98.8 acres.
		double[] elevation = {100.0 / foot, 101.0 / foot, 105.0 / foot};
		// The table names carry the unit suffix, so the metric and English tables can coexist in
		// the shared manager.
		table("EO-" + units[0], PairedDataType.STAGE_FLOW, units[0], units[2], elevation, new double[] {0.0, 10.0 / cfs, 200.0 / cfs});
		table("EA-" + units[0], PairedDataType.ELEVATION_AREA, units[0], units[1], elevation, new double[] {400.0 / acre, 600.0 / acre, 5000.0 / acre});
		curve.setElevationOutflowTableName("EO-" + units[0]);
		curve.setElevationAreaTableName("EA-" + units[0]);
		curve.setInitialValueText(InitialConditionType.ELEVATION, Double.toString(elevation[0]));
		source.setConstantValueText(Double.toString(100.0 / cfs));
		assertEquals(0, basin.connectElements("Source-1", "Reservoir-1", false));
		basin.setTimeWindow(start, end, 60);
		source.setFPart("RUN:TEST");
		reach.setFPart("RUN:TEST");
		// computeRouting is called on the method before the basin compute, as route also does.
		assertEquals(0, curve.computeRouting(false));
		assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
		return read(reach.getSeries());
	}

	/** The same reservoir in a U.S. Customary basin (feet, acres, cfs) routes as in the metric one (its storage from the area, in acre-feet). */
	@Test
	public void anEnglishElevationAreaReservoirRoutesAsTheMetricOne()
	{
		double[] metric = elevationAreaReservoir(new String[] {"M", "1000 M2", "M3/S"}, 1.0, 1.0, 1.0);
		basin = new BasinModel("English", new ProjectSettings());
		basin.setUnitSystem(1);
		// The factors are meters per foot, thousand m2 per acre and m3/s per cfs.
		double[] english = elevationAreaReservoir(new String[] {"FT", "ACRE", "CFS"}, 0.3048, 4.0468564224, 0.028316846592);
		// At hour 5 the metric outflow is still below half of the 100 m3/s inflow.
		assertTrue(metric[5] < 50.0);
		for (int i = 0; i < STEPS; i++) {
			// The English outflow times 0.028316846592 converts cfs to m3/s and must match the
			// metric outflow to a relative 1e-4.
			assertEquals(metric[i], english[i] * 0.028316846592, 1e-4 * Math.max(1.0, metric[i]));
		}
	}

	/** A metric pool that rises above its elevation-area table has no area there, not a scaled missing marker. */
	@Test
	public void aMetricPoolAboveItsAreaTableHasMissingAreas()
	{
		double[] elevation = {100.0, 101.0, 105.0};
		table("EO", PairedDataType.STAGE_FLOW, "M", "M3/S", elevation, new double[] {0.0, 10.0, 20.0});
		table("EA", PairedDataType.ELEVATION_AREA, "M", "1000 M2", elevation, new double[] {400.0, 600.0, 5000.0});
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		ReservoirRoute curve = (ReservoirRoute) reach.selectComponent(RouteType.CURVE);
		curve.setCurveType(ElevationFunctionType.elevationAreaOutflow);
		curve.setElevationOutflowTableName("EO");
		curve.setElevationAreaTableName("EA");
		// The pool starts at 104 m, inside the table's 101 to 105 m segment.
		curve.setInitialValueText(InitialConditionType.ELEVATION, "104");
		reach.setFPart("RUN:TEST");
		basin.setTimeWindow(start, end, 60);
		double[] in = new double[STEPS];
		// The 100 m3/s inflow exceeds the table's largest outflow of 20 m3/s, so the pool rises
		// past the 105 m top of the table.
		Arrays.fill(in, 100.0);
		HmsTimeSeries inflow = reach.getTimeSeries();
		inflow.setLocalUnitSystem(2);
		inflow.setUnits("M3/S");
		inflow.setStoreDoubles(true);
		assertTrue(inflow.write(in, STEPS, true) >= 0);
		assertEquals(0, curve.computeRouting(false));
		assertEquals(0, curve.prepareRouting());
		doubleArrayContainer area = new doubleArrayContainer();
		curve.areaSeries.reset();
		curve.areaSeries.read(area);
		assertEquals(STEPS, area.length);
		// the start is at 104 m, three quarters up the table's 101 to 105 m segment
		assertEquals(3900.0, area.array[0], 1e-6);
		// The last area is the negative of the largest float, the missing value, not an area
		// scaled from it.
		assertEquals(-3.4028234663852886E38, area.array[STEPS - 1], 0.0);
		for (int i = 0; i < STEPS; i++) {
			// Every value is either that missing value or at least the table's smallest area of
			// 400.
			assertTrue(area.array[i] == -3.4028234663852886E38 || area.array[i] >= 400.0);
		}
	}

	private DiversionElement2 diversion()
	{
		GagedFlowElement source = (GagedFlowElement) basin.addElement("Source-1", ElementType.SOURCE);
		DiversionElement2 diversion = (DiversionElement2) basin.addElement("Diversion-1", ElementType.DIVERSION);
		basin.addElement("Junction-1", ElementType.JUNCTION);
		basin.addElement("Junction-2", ElementType.JUNCTION);
		source.setConstantValueText("100");
		assertEquals(0, basin.connectElements("Source-1", "Diversion-1", false));
		assertEquals(0, basin.connectElements("Diversion-1", "Junction-1", false));
		assertEquals(0, basin.connectDiversion("Diversion-1", "Junction-2", false));
		// There is no diversion up to an inflow of 50 m3/s, then a linear rise to 75 at 200. An
		// inflow of 100 is 50/150 of that segment, so the table gives 25.
		table("DT", PairedDataType.INFLOW_DIVERSION, "M3/S", "M3/S", new double[] {0.0, 50.0, 200.0}, new double[] {0.0, 0.0, 75.0});
		InflowTableDiverter method = (InflowTableDiverter) diversion.selectMethod(BasinChangeEvent.INFLOW_DIVERSION_TABLE);
		method.setTableName("DT");
		window();
		return diversion;
	}

	/**
	 * This is called again after a basin is reopened, since the elements read back need the window
	 * and the run's F part before a compute.
	 */
	private void window()
	{
		basin.setTimeWindow(start, end, 60);
		for (String name : new String[] {"Source-1", "Diversion-1", "Junction-1", "Junction-2"}) {
			basin.getElement(name).setFPart("RUN:TEST");
		}
	}

	/**
	 * The source is constant, so every step of the passed and diverted flows must equal the given
	 * values.
	 */
	private void assertFlows(double diverted, double passed)
	{
		assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
		double[] down = read(basin.getElement("Junction-1").getSeries());
		double[] side = read(basin.getElement("Junction-2").getSeries());
		for (int i = 0; i < STEPS; i++) {
			assertEquals(passed, down[i], 1e-6);
			assertEquals(diverted, side[i], 1e-6);
		}
	}

	@Test
	public void aDiversionTableSplitsTheInflowBetweenTheTwoLinks()
	{
		diversion();
		// 100 m3/s lies halfway along the table's 50 to 200 segment
		assertFlows(25.0, 75.0);
	}

	/** A diversion saved and read back from its basin file: its Divert To is a diversion link, made before its downstream link. */
	@Test
	public void aDiversionReadBackFromItsBasinFileStillDiverts()
	{
		ModelManager project = DataCache.getModel();
		basin = project.createBasin("Diverted", "", false);
		basin.setUnitSystem(2);
		diversion();
		assertEquals(0, project.saveBasin());
		project.closeBasin(false, true);
		// The warning count is taken before opening; reading the diversion's block must add none,
		// and the message list is shown if it does.
		int warnings = hms.ErrorProcessor.numberWarnings();
		basin = project.openBasin("Diverted");
		// each key of the diversion's block is read, its method's end too
		assertEquals(hms.ErrorProcessor.messageList().toString(), warnings, hms.ErrorProcessor.numberWarnings());
		window();
		assertFlows(25.0, 75.0);
	}

	/** The flow records of a source, a diversion, a junction, a reach and a sink are instantaneous values, as a subbasin's are. */
	@Test
	public void theFlowRecordsOfTheElementsAreInstantaneousValues()
	{
		diversion();
		((SedimentReach) basin.addElement("Reach-1", ElementType.REACH)).setRoutingMethod(RouteType.NONE);
		basin.addElement("Sink-1", ElementType.SINK);
		assertEquals(0, basin.connectElements("Junction-1", "Reach-1", false));
		assertEquals(0, basin.connectElements("Reach-1", "Sink-1", false));
		window();
		basin.getElement("Reach-1").setFPart("RUN:TEST");
		basin.getElement("Sink-1").setFPart("RUN:TEST");
		assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
		for (String name : new String[] {"Source-1", "Diversion-1", "Junction-1", "Reach-1", "Sink-1"}) {
			HmsTimeSeries flow = basin.getElement(name).getSeries();
			read(flow);
			// The element name is the assertion message, so a failure shows which element's record
			// is not INST-VAL.
			assertEquals(name, "INST-VAL", flow.type());
		}
	}

	@Test
	public void aRenamedDiversionStillDiverts()
	{
		DiversionElement2 diversion = diversion();
		assertEquals(0, basin.renameElement(diversion, "Diversion-2"));
		// The lookup by the new name returns the same object.
		assertEquals(diversion, basin.getElement("Diversion-2"));
		// a run gives each element its run's F part again
		diversion.setFPart("RUN:TEST");
		assertFlows(25.0, 75.0);
	}

	@Test
	public void theMaximumDiversionFlowLimitsTheDiversion()
	{
		// The maximum flow of 20 m3/s caps the table's 25. The rest, 80, passes downstream,
		// keeping the total of 100.
		diversion().getMethod().setMaxFlow(new HecDouble(20.0));
		assertFlows(20.0, 80.0);
	}
}
