package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Messages;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.reach.BasinElement;
import hms.model.basin.reach.KinematicWaveReach;
import hms.model.basin.reach.LagRoute;
import hms.model.basin.reach.MuskingumRoute;
import hms.model.basin.reach.ReachRouting;
import hms.model.basin.reach.ChannelShape;
import hms.model.basin.reach.TrapezoidalReach;
import hms.model.ProjectManager;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.optimization.ElementType;
import hms.model.optimization.ProjectSettings;
import hms.util.HmsUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Elements of a basin model as the model joins them: a reach routing an inflow hydrograph with
 * each method, and a junction summing its inflows. Flows are in the metric unit system.
 */
public class BasinRoutingTest
{
	private static final int STEPS = 97;
	private BasinModel basin;
	private HecTime start;
	private HecTime end;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp()
	{
		basin = metricBasin(folder, "Basin", "Routing");
		start = new HecTime("01Jan2000", "0100");
		end = new HecTime(start);
		end.addMinutes(60 * (STEPS - 1));
	}

	/** A basin model of the metric unit system; the new project gives the data files and units of a run. */
	public static BasinModel metricBasin(TemporaryFolder folder, String project, String name)
	{
		Messages.startLoader();
		new ProjectManager(false).createProject(project, folder.getRoot().getPath(), "test");
		BasinModel basin = new BasinModel(name, new ProjectSettings());
		basin.setUnitSystem(2);
		return basin;
	}

	/** A triangular hydrograph: 10 m3/s base, rising to 110 at hour 10, back to base at hour 30. */
	private static double[] hydrograph()
	{
		double[] q = new double[STEPS];
		for (int i = 0; i < STEPS; i++) {
			q[i] = 10.0;
			if (i > 0 && i <= 10) q[i] += 10.0 * i;
			else if (i > 10 && i < 30) q[i] += 100.0 * (30 - i) / 20.0;
		}
		return q;
	}

	private SedimentReach reach(RouteType method)
	{
		SedimentReach reach = (SedimentReach) basin.addElement("Reach-1", ElementType.REACH);
		reach.setRoutingMethod(method);
		basin.setTimeWindow(start, end, 60);
		reach.setFPart("RUN:TEST");
		return reach;
	}

	/** The reach's Muskingum-Cunge channel: a trapezoid of slope 0.001 and Manning's n 0.035. */
	private static ReachRouting trapezoid(SedimentReach reach, String length, String width, String side)
	{
		ReachRouting channel = (ReachRouting) reach.getRoutingMethod();
		channel.setShape(ChannelShape.TRAPEZOID);
		TrapezoidalReach shape = (TrapezoidalReach) channel.getShape();
		shape.setLength(length);
		shape.setSlope("0.001");
		shape.setManningsN("0.035");
		shape.setBottomWidth(width);
		shape.setSideSlope(side);
		return channel;
	}

	/** The parameters of the lines of a basin file. */
	private static java.util.List entries(String lines) throws Exception
	{
		java.util.List entries = new java.util.ArrayList();
		HmsUtil.readKeyValueRecords(new java.io.BufferedReader(new java.io.StringReader(lines)), entries, false, false);
		return entries;
	}

	/** Writes the inflow, routes it through the reach's method and returns the reach outflow. */
	private static double[] route(SedimentReach reach, double[] inflow)
	{
		HmsTimeSeries in = reach.getTimeSeries();
		in.setLocalUnitSystem(2);
		in.setUnits("M3/S");
		in.setStoreDoubles(true);
		assertTrue(in.write(inflow, inflow.length, true) >= 0);
		BasinElement method = reach.getRoutingMethod();
		assertEquals(0, method.validate());
		assertEquals(0, method.initialize(false));
		assertEquals(0, method.route());
		doubleArrayContainer out = new doubleArrayContainer();
		reach.getSeries().reset();
		assertEquals(inflow.length, reach.getSeries().read(out));
		return Arrays.copyOf(out.array, inflow.length);
	}

	private static int peakIndex(double[] q)
	{
		int peak = 0;
		for (int i = 1; i < q.length; i++) if (q[i] > q[peak]) peak = i;
		return peak;
	}

	private static double sum(double[] q)
	{
		double total = 0.0;
		for (double v : q) total += v;
		return total;
	}

	@Test
	public void noneRoutingPassesTheInflowThrough()
	{
		double[] in = hydrograph();
		double[] out = route(reach(RouteType.NONE), in);
		for (int i = 0; i < STEPS; i++) assertEquals(in[i], out[i], 1e-9);
	}

	@Test
	public void lagShiftsTheHydrographByTheLagTime()
	{
		SedimentReach reach = reach(RouteType.LAG);
		((LagRoute) reach.getRoutingMethod()).setLag("180");
		double[] in = hydrograph();
		double[] out = route(reach, in);
		// three hours of lag: the first flow fills the table, then every inflow comes out 3 steps later
		for (int i = 3; i < STEPS; i++) assertEquals(in[i - 3], out[i], 1e-9);
		assertEquals(10.0, out[0], 1e-9);
	}

	@Test
	public void theResultsKeepTheReachInflowApartFromItsOutflow()
	{
		SedimentReach reach = reach(RouteType.LAG);
		((LagRoute) reach.getRoutingMethod()).setLag("180");
		double[] in = hydrograph();
		route(reach, in);
		HmsTimeSeries inflow = reach.findSeries(DataDescriptor.fromCode(5));
		doubleArrayContainer back = new doubleArrayContainer();
		inflow.reset();
		assertEquals(STEPS, inflow.read(back));
		for (int i = 0; i < STEPS; i++) assertEquals(in[i], back.array[i], 1e-9);
	}

	@Test
	public void muskingumDelaysAndAttenuatesThePeakAndKeepsTheVolume()
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM);
		MuskingumRoute muskingum = (MuskingumRoute) reach.getRoutingMethod();
		muskingum.setMuskingumK("3");
		muskingum.setMuskingumX("0.2");
		muskingum.setMuskingumSteps("3");
		double[] in = hydrograph();
		double[] out = route(reach, in);
		assertTrue(peakIndex(out) > peakIndex(in));
		assertTrue(out[peakIndex(out)] < in[peakIndex(in)]);
		assertEquals(sum(in), sum(out), 1e-3 * sum(in));
		// the first outflow starts from the steady state of the first inflow
		assertEquals(in[0], out[0], 1e-9);
	}

	@Test
	public void muskingumCungeRoutesThroughTheChannelShape()
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		trapezoid(reach, "20000", "20", "2");
		double[] in = hydrograph();
		double[] out = route(reach, in);
		assertTrue(peakIndex(out) > peakIndex(in));
		assertTrue(out[peakIndex(out)] < in[peakIndex(in)]);
		assertEquals(sum(in), sum(out), 0.01 * sum(in));
	}

	/**
	 * A reach of a U.S. Customary basin reports its subreach length in feet: 20000 ft in two subreaches of 10000 ft, not their
	 * 3048 m. A subreach is no longer than the mean of the wave's travel in a step (3508 m) and Q/(B S0 c) (1598 m).
	 */
	@Test
	public void theSubreachLengthIsReportedInTheBasinsUnits()
	{
		basin.setUnitSystem(1);
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		trapezoid(reach, "20000", "20", "2");
		hms.ErrorProcessor.clearMessageList();
		route(reach, hydrograph());
		String messages = hms.ErrorProcessor.messageList().toString();
		assertTrue(messages, messages.contains("subreach length 10,000 ft."));
	}

	/**
	 * A small wave on 50 m3/s through 30 km of a trapezoid of slope 0.0005 travels at c = 1.41 m/s and spreads by the channel's
	 * diffusion D = Q/(2 B S0) = 1812 m2/s: the variance of its time grows by 2 D L / c^3 = 2.97 h2.
	 */
	@Test
	public void muskingumCungeSpreadsAWaveAsTheChannelDiffusesIt()
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		((TrapezoidalReach) trapezoid(reach, "30000", "20", "2").getShape()).setSlope("0.0005");
		double[] in = new double[STEPS];
		for (int i = 0; i < STEPS; i++) in[i] = 50.0 + (i < 20 ? 0.5 * Math.min(i, 20 - i) : 0.0);
		assertEquals(2.97, variance(route(reach, in)) - variance(in), 0.3);
	}

	/** The variance in hours of the time of the flow above 50 m3/s. */
	private static double variance(double[] q)
	{
		double volume = 0.0, first = 0.0, second = 0.0;
		for (int i = 0; i < q.length; i++) {
			volume += q[i] - 50.0;
			first += (q[i] - 50.0) * i;
			second += (q[i] - 50.0) * i * i;
		}
		return second / volume - (first / volume) * (first / volume);
	}

	/** A Muskingum reach of K 1 hour and x 0.2 over the subreaches given, with a constant loss of 2 m3/s. */
	private SedimentReach muskingumLosingTwo(String subreaches) throws Exception
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM);
		MuskingumRoute muskingum = (MuskingumRoute) reach.getRoutingMethod();
		muskingum.setMuskingumK("1");
		muskingum.setMuskingumX("0.2");
		muskingum.setMuskingumSteps(subreaches);
		reach.setChannelLossMethod(ChannelLossType.CONSTANT).readParameters(entries("Channel Loss Rate: 2\nChannel Loss Fraction: 0\n"));
		return reach;
	}

	@Test
	public void aChannelLossTakesFlowOutOfTheReach() throws Exception
	{
		SedimentReach reach = muskingumLosingTwo("1");
		double[] in = hydrograph();
		double[] out = route(reach, in);
		// 2 m3/s is lost on every step once the loss is established
		assertEquals(in[STEPS - 1] - 2.0, out[STEPS - 1], 1e-3);
	}

	/** The channel loss series the reach summary reads: the loss of the whole reach, its three subreaches summed. */
	@Test
	public void theChannelLossIsWrittenWithTheReachResults() throws Exception
	{
		SedimentReach reach = muskingumLosingTwo("3");
		double[] in = new double[STEPS];
		Arrays.fill(in, 20.0);
		route(reach, in);
		HmsTimeSeries loss = reach.findSeries(DataDescriptor.fromCode(3));
		doubleArrayContainer back = new doubleArrayContainer();
		loss.reset();
		assertEquals(STEPS, loss.read(back));
		assertEquals("M3/S", loss.units());
		assertEquals(2.0, back.array[STEPS - 1], 1e-6);
	}

	/** The water surface of a Muskingum-Cunge reach with an invert is the reach's simulated stage, in the run's records of the reach. */
	@Test
	public void theWaterSurfaceIsWrittenAsTheReachStage() throws Exception
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		trapezoid(reach, "5000", "10", "1").setInvertElevation(new HecDouble(100.0));
		double[] in = new double[STEPS];
		Arrays.fill(in, 20.0);
		route(reach, in);
		HmsTimeSeries stage = reach.findSeries(DataDescriptor.fromCode(31));
		assertEquals("//Reach-1/STAGE//1HOUR/RUN:TEST/", stage.pathname());
		doubleArrayContainer back = new doubleArrayContainer();
		stage.reset();
		assertEquals(STEPS, stage.read(back));
		// 100 m and the depth of 20 m3/s in the trapezoid: 1.612 m by Manning's equation
		assertEquals(101.612, back.array[0], 1e-3);
	}

	/** A constant loss over the many subreaches of 5-minute steps takes what one subreach would: 0.5 m3/s and a tenth of the rest. */
	@Test
	public void aConstantLossTakesItsFractionOnceOverAllTheSubreaches() throws Exception
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		trapezoid(reach, "5000", "10", "1");
		basin.setTimeWindow(start, new HecTime("01Jan2000", "0900"), 5);
		reach.setChannelLossMethod(ChannelLossType.CONSTANT).readParameters(entries("Channel Loss Rate: 0.5\nChannel Loss Fraction: 0.1\n"));
		double[] in = new double[STEPS];
		Arrays.fill(in, 20.0);
		// out = 20 - 0.5 - 0.1 * ((20 + out) / 2 - 0.5), the loss taken at the mean flow: 17.667
		assertEquals(18.55 / 1.05, route(reach, in)[STEPS - 1], 0.05);
	}

	/** The channel loss series holds what the routing removed, also while the loss asked exceeds the flow: its volume is the inflow's less the outflow's. */
	@Test
	public void theChannelLossSeriesHoldsWhatTheRoutingRemoved() throws Exception
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		trapezoid(reach, "5000", "10", "1");
		reach.setChannelLossMethod(ChannelLossType.CONSTANT).readParameters(entries("Channel Loss Rate: 0.5\nChannel Loss Fraction: 0.1\n"));
		double[] in = hydrograph();
		for (int i = 0; i < STEPS; i++) in[i] -= 9.8;
		double[] out = route(reach, in);
		HmsTimeSeries loss = reach.findSeries(DataDescriptor.fromCode(3));
		doubleArrayContainer back = new doubleArrayContainer();
		loss.reset();
		assertEquals(STEPS, loss.read(back));
		assertEquals(sum(in) - sum(out), sum(Arrays.copyOf(back.array, STEPS)), 1e-3 * sum(in));
	}

	/** A percolation loss as the basin file gives it: its rate, in m3/s per 1000 m2, over the wetted channel. */
	@Test
	public void aPercolationLossTakesItsRateOverTheWettedArea() throws Exception
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		ReachRouting channel = trapezoid(reach, "10000", "10", "1");
		reach.setChannelLossMethod(ChannelLossType.PERCOLATION).readParameters(entries("Percolation Rate: 0.005\n"));
		double[] in = new double[STEPS];
		Arrays.fill(in, 10.0);
		double[] out = route(reach, in);
		double lost = 0.005 / 1000.0 * channel.getSurfaceArea(out[STEPS - 1]);
		assertEquals(in[STEPS - 1] - lost, out[STEPS - 1], 0.005);
	}

	/** A circular pipe as the basin file gives it: read back, its Manning's n included, it routes. */
	@Test
	public void aCircularPipeReadFromTheBasinFileRoutes() throws Exception
	{
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		ReachRouting channel = (ReachRouting) reach.getRoutingMethod();
		channel.setShape(ChannelShape.CIRCLE);
		channel.getShape().readParameters(entries("Length: 10000\nEnergy Slope: 0.001\nDiameter: 12\nMannings n: 0.035\n"));
		double[] in = hydrograph();
		assertEquals(sum(in), sum(route(reach, in)), 0.02 * sum(in));
	}

	/** A kinematic-wave loss as the basin file gives it: its fraction leaves the reach, routed with its Manning's n. */
	@Test
	public void aKinematicWaveChannelLossTakesItsFractionOutWithItsManningsN() throws Exception
	{
		SedimentReach reach = reach(RouteType.KINEMATIC_WAVE);
		KinematicWaveReach wave = (KinematicWaveReach) reach.getRoutingMethod();
		wave.setLength("20000");
		wave.setEnergySlope("0.001");
		wave.setManningsN("0.035");
		wave.setWidth("20");
		wave.setSideSlope("2");
		double[] in = hydrograph();
		double[] plain = route(reach, in);
		reach.setChannelLossMethod(ChannelLossType.parse("Kinematic Wave")).readParameters(entries("Channel Loss Fraction: 0.25\nChannel Loss Mannings N: 0.07\n"));
		assertEquals(0, reach.validate());
		double[] lost = route(reach, in);
		assertEquals(0.75 * sum(plain), sum(lost), 0.01 * sum(plain));
		assertTrue(peakIndex(lost) > peakIndex(plain));
	}

	/** A source's flow record says its units, as every other element's does. */
	@Test
	public void aSourceRecordsItsFlowInFlowUnits()
	{
		GagedFlowElement source = (GagedFlowElement) basin.addElement("Source-A", ElementType.SOURCE);
		source.setConstantValueText("10");
		basin.setTimeWindow(start, end, 60);
		source.setFPart("RUN:TEST");
		assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
		HmsTimeSeries flow = source.getSeries();
		flow.reset();
		assertEquals(STEPS, flow.read(new doubleArrayContainer()));
		assertEquals("M3/S", flow.units());
	}

	/** A source switched from a gage back to the constant it had flows at that constant, in either unit system. */
	@Test
	public void aSourceSwitchedBackFromAGageFlowsAtItsConstant()
	{
		for (int units = 2; units >= 1; units--) {
			basin = new BasinModel("Units" + units, new ProjectSettings());
			basin.setUnitSystem(units);
			GagedFlowElement source = (GagedFlowElement) basin.addElement("Source-A", ElementType.SOURCE);
			source.setConstantValueText("10");
			source.setFlowGage("Gage-1");
			source.setConstantValueText("10");
			basin.setTimeWindow(start, end, 60);
			source.setFPart("RUN:TEST");
			assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
			doubleArrayContainer out = new doubleArrayContainer();
			source.getSeries().reset();
			assertEquals(STEPS, source.getSeries().read(out));
			for (int i = 0; i < STEPS; i++) assertEquals(10.0, out.array[i], 1e-9);
		}
	}

	@Test
	public void aJunctionAddsItsInflows()
	{
		GagedFlowElement a = (GagedFlowElement) basin.addElement("Source-A", ElementType.SOURCE);
		GagedFlowElement b = (GagedFlowElement) basin.addElement("Source-B", ElementType.SOURCE);
		Junction2 junction = (Junction2) basin.addElement("Junction-1", ElementType.JUNCTION);
		a.setConstantValueText("10");
		b.setConstantValueText("5");
		assertEquals(0, basin.connectElements("Source-A", "Junction-1", false));
		assertEquals(0, basin.connectElements("Source-B", "Junction-1", false));
		basin.setTimeWindow(start, end, 60);
		a.setFPart("RUN:TEST");
		b.setFPart("RUN:TEST");
		junction.setFPart("RUN:TEST");
		assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
		doubleArrayContainer out = new doubleArrayContainer();
		junction.getSeries().reset();
		assertEquals(STEPS, junction.getSeries().read(out));
		for (int i = 0; i < STEPS; i++) assertEquals(15.0, out.array[i], 1e-9);
	}

	/** Sediment routed by Fischer's method through the subreaches of a Muskingum-Cunge reach, step after step. */
	@Test
	public void fischerRoutesSedimentThroughEverySubreach() throws Exception
	{
		basin.getSedimentManager().setGradeScale(hms.model.basin.sediment.SedimentGradeScaleType.SIMPLE_4);
		basin.getSedimentManager().setTransportPotential("ENGELUND_HANSEN");
		basin.setSedimentComputed(true);
		GagedFlowElement source = (GagedFlowElement) basin.addElement("Source-A", ElementType.SOURCE);
		source.setConstantValueText("20");
		source.setFPart("RUN:TEST");
		SedimentReach reach = reach(RouteType.MUSKINGUM_CUNGE);
		trapezoid(reach, "5000", "10", "1");
		assertEquals(0, basin.connectElements("Source-A", "Reach-1", false));
		hms.model.data.PairedDataTable grades = hms.model.data.DataCache.getPairedDataManager().createTable("Bed", hms.model.data.PairedDataType.DIAMETER_PERCENT_FINER);
		grades.setUnits("MM", "%", false);
		grades.setValues(new hec.heclib.util.HecDoubleArray(new double[] {0.004, 0.0625, 2.0, 64.0}), new hec.heclib.util.HecDoubleArray(new double[] {10.0, 30.0, 90.0, 100.0}));
		reach.setRouteSediment(true);
		reach.getSediment().readProperties(entries("Sediment Bed Depth: 1\nSediment Bed Width: 10\nActive Bed Depth Factor: 2\n"
			+ "Use Water Temperature Gage: No\nAverage Water Temperature: 15\nSediment Route Method: FISCHER\n"
			+ "Sediment Dispersion Coefficient: 50\nSediment Dispersion Coefficient: 50\nSediment Dispersion Coefficient: 50\nSediment Dispersion Coefficient: 50\n"
			+ "Sediment Travel Time: 1\nSediment Travel Time: 1\nSediment Travel Time: 1\nSediment Travel Time: 1\nGradation Curve Name: Bed\n"));
		reach.setFPart("RUN:TEST");
		basin.setTimeWindow(start, end, 60);
		assertEquals(0, reach.validate());
		assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
	}

	/** A reach's sediment route method, as it is written to the basin file, is read back from it. */
	@Test
	public void aReachsSedimentRouteMethodIsReadBackAsWritten() throws Exception
	{
		SedimentReach reach = reach(RouteType.LAG);
		reach.setRouteSediment(true);
		reach.getSediment().setRouteMethod(hms.model.basin.sediment.SedimentRouteMethod.LINEAR_RESERVOIR);
		java.io.StringWriter text = new java.io.StringWriter();
		reach.getSediment().printSummary(new java.io.PrintWriter(text, true));
		SedimentReach copy = (SedimentReach) basin.addElement("Reach-2", ElementType.REACH);
		copy.setRouteSediment(true);
		copy.getSediment().readProperties(entries(text.toString()));
		assertEquals(hms.model.basin.sediment.SedimentRouteMethod.LINEAR_RESERVOIR, copy.getSediment().getRouteMethod().getRouteMethod());
	}

	/** A steady modified Puls reach of three subreaches with a constant loss stays steady in the next record, each subreach taking its share of the carried loss. */
	@Test
	public void aModifiedPulsReachCarriesItsShareOfTheLossIntoTheNextRecord() throws Exception
	{
		hms.model.data.PairedDataTable table = hms.model.data.DataCache.getPairedDataManager().createTable("SO", hms.model.data.PairedDataType.STORAGE_OUTFLOW);
		table.setUnits("THOU M3", "M3/S", false);
		table.setValues(new hec.heclib.util.HecDoubleArray(new double[] {0, 100, 500, 1500}), new hec.heclib.util.HecDoubleArray(new double[] {0, 10, 50, 150}));
		SedimentReach reach = reach(RouteType.MODIFIED_PULS);
		reach.getRoutingMethod().readParameters(entries("Number of Reaches: 3\nStorage Outflow Table Name: SO\nInitial Outflow Equals Inflow: Yes\n"));
		reach.setChannelLossMethod(ChannelLossType.CONSTANT).readParameters(entries("Channel Loss Rate: 2\nChannel Loss Fraction: 0.05\n"));
		double[] in = new double[STEPS];
		Arrays.fill(in, 20.0);
		double[] first = route(reach, in);
		assertEquals(0, reach.getRoutingMethod().route());
		doubleArrayContainer next = new doubleArrayContainer();
		reach.getSeries().reset();
		assertEquals(STEPS, reach.getSeries().read(next));
		assertEquals(first[STEPS - 1], next.array[1], 0.01);
	}
}
