package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.FlowElement;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.loss.DeficitConstantLoss3;
import hms.model.basin.loss.ExponentialLoss2;
import hms.model.basin.loss.GroundwaterStore;
import hms.model.basin.loss.GreenAmptLoss;
import hms.model.basin.loss.InitialConstantLoss2;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.ScsLoss2;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.surface.Surface;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.ScsTransform2;
import hms.model.basin.transform.SnyderTransform2;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.optimization.ElementType;
import hms.model.optimization.ProjectSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin of a basin model with each loss method and a unit hydrograph transform on a short
 * storm, in the metric unit system: the excess follows the rules of the loss method and the
 * direct runoff carries the excess volume over the subbasin area.
 */
public class SubbasinRunoffTest
{
	private static final int STEPS = 72;
	private static final double AREA = 50.0;
	/** Hourly precipitation (mm) of the storm; the rest of the window is dry. */
	private static final double[] STORM = {2, 6, 12, 20, 12, 6, 2};
	private BasinModel basin;
	private Subbasin2 subbasin;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp()
	{
		basin = BasinRoutingTest.metricBasin(folder, "Runoff", "Runoff");
		subbasin = (Subbasin2) basin.addElement("Sub-1", ElementType.SUBBASIN);
		subbasin.setArea(String.valueOf(AREA));
	}

	private static double[] precipitation()
	{
		double[] p = new double[STEPS];
		System.arraycopy(STORM, 0, p, 0, STORM.length);
		return p;
	}

	/** Gives the methods chosen so far the run's time window and record names, as a run does. */
	private void prepare()
	{
		HecTime start = new HecTime("01Jan2000", "0000");
		HecTime end = new HecTime(start);
		end.addMinutes(60 * STEPS);
		subbasin.setFPart("RUN:TEST");
		basin.setTimeWindow(start, end, 60);
	}

	/** Writes the storm as the loss method's input and computes the loss. */
	private double[] excess(LossMethod loss)
	{
		prepare();
		HmsTimeSeries in = loss.getInputSeries();
		in.setLocalUnitSystem(2);
		in.setUnits("MM");
		in.setStoreDoubles(true);
		assertTrue(in.write(precipitation(), STEPS, true) >= 0);
		assertEquals(0, loss.checkParameters());
		assertEquals(0, loss.computeTimeStep(false));
		assertEquals(0, loss.compute());
		return read(loss.getExcessSeries(), STEPS);
	}

	private static double[] read(HmsTimeSeries series, int count)
	{
		doubleArrayContainer values = new doubleArrayContainer();
		series.resetArrayTime();
		assertEquals(count, series.read(values));
		return values.array;
	}

	private static double sum(double[] values)
	{
		double total = 0.0;
		for (int i = 0; i < values.length; i++)
			total += values[i];
		return total;
	}

	/**
	 * Computes the transform on the excess the planes leave (the surface's outflow, here the
	 * excess given) and checks its runoff volume (m3) against the excess over the area.
	 */
	private double[] runoff(Transform transform, double[] excess)
	{
		prepare();
		HmsTimeSeries planes = subbasin.getSurface1().getOutflowSeries();
		planes.setLocalUnitSystem(2);
		planes.setUnits("MM");
		planes.setStoreDoubles(true);
		assertTrue(planes.write(excess, STEPS, true) >= 0);
		assertEquals(0, transform.checkParameters());
		assertEquals(0, transform.computeTimeStep(false));
		assertEquals(0, transform.compute());
		double[] flow = read(transform.getOutputSeries(), STEPS + 1);
		assertEquals(0.0, flow[0], 1e-9);
		double volume = sum(flow) * 3600.0;
		double expected = sum(excess) * AREA * 1000.0;
		assertEquals(expected, volume, expected * 0.01);
		return flow;
	}

	@Test
	public void initialConstantLossFillsTheInitialLossThenLosesTheRate()
	{
		InitialConstantLoss2 loss = (InitialConstantLoss2) subbasin.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
		loss.setInitialLoss("15");
		loss.setConstantLossRate("3");
		loss.setStateName("0");
		double[] excess = excess(loss);
		// 2 + 6 fill 8 mm, 7 mm of hour 3 fill the rest; its remaining 5 mm lose 3 mm/h over 5/12 h.
		assertEquals(0.0, excess[0] + excess[1], 1e-6);
		assertEquals(5.0 - 3.0 * 5.0 / 12.0, excess[2], 1e-6);
		assertEquals(17.0, excess[3], 1e-6);
		assertEquals(0.0, excess[6], 1e-6);
		ClarkTransform clark = (ClarkTransform) subbasin.setTransformMethod(TransformMethod.clark);
		clark.setTimeOfConcentration("4");
		clark.setStorageCoefficient("3");
		double[] flow = runoff(clark, excess);
		// The storage of the Clark method attenuates and delays the peak of the excess.
		double peak = 0.0;
		int peakAt = 0;
		for (int i = 0; i < flow.length; i++)
			if (flow[i] > peak) { peak = flow[i]; peakAt = i; }
		assertTrue(peakAt > 4);
		assertTrue(peak < 17.0 * AREA * 1000.0 / 3600.0);
	}

	@Test
	public void scsCurveNumberLossFollowsTheRunoffEquation()
	{
		ScsLoss2 loss = (ScsLoss2) subbasin.setLossRate1Method(LossMethod2.SCS);
		loss.setCurveNumber("80");
		loss.setStateName("0");
		double[] excess = excess(loss);
		double s = 25400.0 / 80.0 - 254.0;
		double p = sum(STORM);
		double q = (p - 0.2 * s) * (p - 0.2 * s) / (p + 0.8 * s);
		assertEquals(q, sum(excess), 1e-4);
		ScsTransform2 scs = (ScsTransform2) subbasin.setTransformMethod(TransformMethod.scs);
		scs.setLag("180");
		runoff(scs, excess);
	}

	/** A calibration trial's scale factor scales the curve number the loss uses. */
	@Test
	public void scsLossUsesTheScaledCurveNumber()
	{
		ScsLoss2 loss = (ScsLoss2) subbasin.setLossRate1Method(LossMethod2.SCS);
		loss.setCurveNumber("80");
		loss.setStateName("0");
		loss.setScaleFactor(0.9);
		double s = 25400.0 / 72.0 - 254.0;
		double p = sum(STORM);
		double q = (p - 0.2 * s) * (p - 0.2 * s) / (p + 0.8 * s);
		assertEquals(q, sum(excess(loss)), 1e-4);
	}

	@Test
	public void noLossTurnsAllPrecipitationIntoExcess()
	{
		LossMethod loss = subbasin.setLossRate1Method(LossMethod2.NONE);
		double[] excess = excess(loss);
		assertEquals(sum(STORM), sum(excess), 1e-6);
		SnyderTransform2 snyder = (SnyderTransform2) subbasin.setTransformMethod(TransformMethod.snyder);
		snyder.setSnyderTp("5");
		snyder.setSnyderCp("0.6");
		runoff(snyder, excess);
	}

	/**
	 * A unit hydrograph of 45-minute ordinates, ending at 135 minutes, resampled to the hourly
	 * run keeps its volume of 1 mm over the subbasin; a copy of the subbasin changes units.
	 */
	@Test
	public void aUserUnitHydrographResampledToTheRunIntervalKeepsItsVolume()
	{
		subbasin.setLossRate1Method(LossMethod2.NONE);
		double[] excess = excess(subbasin.getLossRate1());
		hms.model.data.TimePattern uh = DataCache.getPairedDataManager().createPattern("UH", PairedDataType.UNIT_HYDROGRAPH);
		uh.setUnits("M3/S", false);
		uh.setOrdinates(45, new HecDoubleArray(new double[] {0.0, 6.0, 8.0, AREA * 1000.0 / 2700.0 - 14.0}));
		hms.model.basin.transform.UnitHydrographTransform user = (hms.model.basin.transform.UnitHydrographTransform) subbasin.setTransformMethod(TransformMethod.userUnitHydrograph);
		user.setUnitHydrographName("UH");
		runoff(user, excess);
		// a copy of the basin, as the basin model manager makes it, is switched to English units
		new BasinModel(basin).setUnitSystem(1);
	}

	/** An exponential loss's coefficient typed in English units converts by its exponent. */
	@Test
	public void anExponentialCoefficientConvertsByItsExponent()
	{
		basin.setUnitSystem(1);
		ExponentialLoss2 exponential = (ExponentialLoss2) subbasin.setLossRate1Method(LossMethod2.EXPONENTIAL);
		exponential.setPrecipExponent("0.6");
		assertEquals(0, exponential.setStartLossCoefficient("0.3"));
		assertEquals(0.3 * Math.pow(25.4, 0.4), exponential.getStartLossCoefficient().getNormalizedValue().value(), 1e-6);
	}

	@Test
	public void exponentialAndGreenAmptLossesStayBetweenNoneAndAll()
	{
		ExponentialLoss2 exponential = (ExponentialLoss2) subbasin.setLossRate1Method(LossMethod2.EXPONENTIAL);
		exponential.setInitialRange("10");
		exponential.setStartLossCoefficient("0.2");
		exponential.setLossCoefficientRatio("1.002");
		exponential.setPrecipExponent("0.7");
		exponential.setStateName("0");
		double total = sum(excess(exponential));
		assertTrue(total > 0.0 && total < sum(STORM));

		GreenAmptLoss greenAmpt = (GreenAmptLoss) subbasin.setLossRate1Method(LossMethod2.GREEN_AND_AMPT);
		greenAmpt.setInitialLoss("5");
		greenAmpt.setMoistureDeficit("0.3");
		greenAmpt.setWettingFrontSuction("100");
		greenAmpt.setHydraulicConductivity("5");
		greenAmpt.setStateName("0");
		double[] excess = excess(greenAmpt);
		// Nothing runs off while the initial loss fills, and later no more than falls.
		assertEquals(0.0, excess[0], 1e-9);
		for (int i = 0; i < STORM.length; i++)
			assertTrue(excess[i] <= STORM[i] + 1e-9);
		assertTrue(sum(excess) < sum(STORM) - 5.0);
	}

	@Test
	public void recessionBaseflowIsAddedToTheDirectRunoff()
	{
		subbasin.setLossRate1Method(LossMethod2.NONE);
		double[] excess = excess(subbasin.getLossRate1());
		ClarkTransform clark = (ClarkTransform) subbasin.setTransformMethod(TransformMethod.clark);
		clark.setTimeOfConcentration("4");
		clark.setStorageCoefficient("3");
		double[] direct = runoff(clark, excess);
		FlowElement recession = (FlowElement) subbasin.setBaseflowMethod(BaseflowMethod.RECESSION);
		recession.setInitialFlow(new hec.heclib.util.HecDouble(10.0));
		recession.setRecessionFactor(new hec.heclib.util.HecDouble(0.5));
		recession.setFlowToPeak(new hec.heclib.util.HecDouble(0.0));
		prepare();
		assertEquals(0, recession.computeTimeStep(true));
		assertEquals(0, recession.compute());
		double[] outflow = read(subbasin.getSeries(), STEPS + 1);
		assertEquals(10.0, outflow[0], 1e-6);
		// A factor of 0.5 a day halves the baseflow over 24 hours.
		assertEquals(direct[24] + 5.0, outflow[24], 1e-6);
	}

	/** The direct runoff of the storm through a Clark transform with no loss. */
	private double[] clarkDirectRunoff()
	{
		subbasin.setLossRate1Method(LossMethod2.NONE);
		double[] excess = excess(subbasin.getLossRate1());
		ClarkTransform clark = (ClarkTransform) subbasin.setTransformMethod(TransformMethod.clark);
		clark.setTimeOfConcentration("4");
		clark.setStorageCoefficient("3");
		return runoff(clark, excess);
	}

	/** A start from the flow per area ratio; a run split at hour 24 goes on from the baseflow reached. */
	@Test
	public void recessionBaseflowStartsFromTheRatioAndGoesOnAcrossASplitRun()
	{
		double[] direct = clarkDirectRunoff();
		FlowElement recession = (FlowElement) subbasin.setBaseflowMethod(BaseflowMethod.RECESSION);
		recession.setInitialRate(new HecDouble(0.2));
		recession.setRecessionFactor(new HecDouble(0.5));
		recession.setFlowToPeak(new HecDouble(0.0));
		prepare();
		HecTime start = new HecTime("01Jan2000", "0000");
		HecTime split = new HecTime(start);
		split.addMinutes(60 * 24);
		HecTime end = new HecTime(start);
		end.addMinutes(60 * STEPS);
		basin.setTimeWindow(start, split, 60);
		assertEquals(0, recession.computeTimeStep(false));
		assertEquals(0, recession.compute());
		// 0.2 m3/s per km2 over 50 km2
		assertEquals(10.0, read(subbasin.getSeries(), 25)[0], 1e-6);
		basin.setTimeWindow(split, end, 60);
		assertEquals(0, recession.compute());
		double[] outflow = read(subbasin.getSeries(), STEPS - 23);
		assertEquals(direct[24] + 5.0, outflow[0], 1e-6);
		assertEquals(direct[48] + 2.5, outflow[24], 1e-6);
	}

	/** A run from a start state begins the bounded recession at the initial flow. */
	@Test
	public void boundedRecessionFromAStartStateBeginsAtTheInitialFlow()
	{
		double[] direct = clarkDirectRunoff();
		hms.model.basin.baseflow.RecessionBaseflowMethod recession = (hms.model.basin.baseflow.RecessionBaseflowMethod) subbasin.setBaseflowMethod(BaseflowMethod.RECESSION_MONTHLY);
		recession.setInitialFlow(new HecDouble(10.0));
		recession.setRecessionFactor(new HecDouble(0.5));
		double[] limits = new double[12];
		java.util.Arrays.fill(limits, 100.0);
		recession.setMonthlyLimits(new HecDoubleArray(limits));
		prepare();
		assertEquals(0, recession.computeTimeStep(true));
		assertEquals(0, recession.compute());
		double[] outflow = read(subbasin.getSeries(), STEPS + 1);
		assertEquals(direct[0] + 10.0, outflow[0], 1e-6);
		assertEquals(direct[24] + 5.0, outflow[24], 1e-6);
	}

	/** A subbasin copied over another, as an optimization trial puts its edited element back, keeps its own recession values. */
	@Test
	public void aBoundedRecessionCopiedIntoAnotherSubbasinKeepsItsValuesWhenTheSourceIsEdited()
	{
		hms.model.basin.baseflow.RecessionBaseflowMethod recession = (hms.model.basin.baseflow.RecessionBaseflowMethod) subbasin.setBaseflowMethod(BaseflowMethod.RECESSION_MONTHLY);
		recession.setRecessionFactor(new HecDouble(0.5));
		recession.setMonthlyLimit("100", 0);
		Subbasin2 other = (Subbasin2) basin.addElement("Sub-2", ElementType.SUBBASIN);
		assertEquals(0, other.copyFrom(subbasin));
		recession.setRecessionFactor(new HecDouble(0.8));
		recession.setMonthlyLimit("50", 0);
		hms.model.basin.baseflow.RecessionBaseflowMethod copy = (hms.model.basin.baseflow.RecessionBaseflowMethod) other.getBaseflow();
		assertEquals(0.5, copy.getRecessionFactor().getDoubleValue(), 1e-9);
		assertEquals(100.0, copy.getMonthlyLimit(0).getDoubleValue(), 1e-9);
	}

	@Test
	public void soilMoistureAccountingKeepsTheWaterBalance()
	{
		DeficitConstantLoss3 loss = (DeficitConstantLoss3) subbasin.setLossRate1Method(LossMethod2.SOIL_MOISTURE_ACCOUNT);
		// Canopy and surface of the soil moisture account, both empty at the start.
		loss.infiltrationParamIndexOf(new HecDouble(2.0));
		loss.infiltrationIndexOf(new HecDouble(0.0));
		loss.percolationParamIndexOf(new HecDouble(5.0));
		loss.percolationIndexOf(new HecDouble(0.0));
		loss.setInitialSoilStorage(new HecDouble(20.0));
		loss.setSoilMaxInfiltration(new HecDouble(6.0));
		loss.setSoilMaxStorage(new HecDouble(100.0));
		loss.setSoilTensionStorage(new HecDouble(40.0));
		loss.setSoilMaxPercolation(new HecDouble(2.0));
		loss.setInitialGw1Storage(new HecDouble(0.0));
		loss.setGw1MaxStorage(new HecDouble(50.0));
		loss.setGw1MaxPercolation(new HecDouble(0.5));
		loss.setGw1StorageCoefficient(new HecDouble(10.0));
		loss.setStateName("0");
		Canopy canopy = subbasin.getCanopy1();
		Surface surface = subbasin.getSurface1();
		assertEquals(0, canopy.computeTimeStep(false));
		assertEquals(0, surface.computeTimeStep(false));
		double[] excess = excess(loss);
		// The first 2 mm fill the canopy, so nothing runs off in the first hour.
		assertEquals(0.0, excess[0], 1e-9);
		// The storm outruns the infiltration capacity of 6 mm/h at its peak.
		assertTrue(excess[3] > 0.0);
		GroundwaterStore layer = loss.getGroundwaterStore(1);
		assertTrue(layer.getValue() > 0.0);
		// Without evapotranspiration every millimetre of rain is excess, stored, or has left the
		// groundwater layer laterally or downward.
		double stored = canopy.getCurrentValue() + surface.getCurrentValue()
			+ loss.getSoilStore().getCurrentStorage() - 20.0 + layer.getCurrentStorage();
		double left = layer.getValue() + layer.getRate();
		assertEquals(sum(STORM), sum(excess) + stored + left, 1e-6);
	}

	@Test
	public void musleYieldsTheSedimentOfTheStormEvent()
	{
		subbasin.setLossRate1Method(LossMethod2.NONE);
		double[] excess = excess(subbasin.getLossRate1());
		ClarkTransform clark = (ClarkTransform) subbasin.setTransformMethod(TransformMethod.clark);
		clark.setTimeOfConcentration("4");
		clark.setStorageCoefficient("3");
		runoff(clark, excess);
		subbasin.setBaseflowMethod(BaseflowMethod.NONE);
		prepare();
		assertEquals(0, subbasin.getBaseflow().compute());
		double[] outflow = read(subbasin.getSeries(), STEPS + 1);

		MusleErosion musle = (MusleErosion) subbasin.setErosionMethod(SedimentMethod2.MUSLE);
		musle.setErodibilityFactor("0.3");
		musle.setTopographicFactor("1.5");
		musle.setCoverFactor("0.2");
		musle.setPracticeFactor("1.0");
		musle.setThreshold("1.0");
		musle.setConcentrationExponent("0.1");
		// The grain sizes of the eroded soil: 20 percent clay, 40 percent silt, the rest sand.
		PairedDataTable grades = DataCache.getPairedDataManager().createTable("Grades", PairedDataType.DIAMETER_PERCENT_FINER);
		grades.setUnits("MM", "%", false);
		grades.setValues(new HecDoubleArray(new double[] {0.004, 0.0625, 2.0}), new HecDoubleArray(new double[] {20.0, 60.0, 100.0}));
		musle.getProperties().setCurveName("Grades");
		prepare();
		assertEquals(0, musle.checkParameters());
		assertTrue(musle.compute() >= 0);

		// One event: the outflow above 1 m3/s, its volume by the trapezoid rule and its peak.
		double volume = 0.0;
		double peak = 0.0;
		int first = -1, last = -1;
		for (int i = 0; i < outflow.length; i++)
			if (outflow[i] > 1.0) { if (first < 0) first = i; last = i; }
		for (int i = first; i <= last; i++) {
			peak = Math.max(peak, outflow[i]);
			if (i > first) volume += 0.5 * (outflow[i - 1] + outflow[i]) * 3600.0;
		}
		double expected = 11.8 * Math.pow(volume * peak, 0.56) * 0.3 * 1.5 * 0.2 * 1.0;
		// Spread over the event with the concentration exponent, the load keeps the yield.
		HmsTimeSeries sediment = (HmsTimeSeries) subbasin.getSedimentCurve().getSeriesList().get(0);
		doubleArrayContainer load = new doubleArrayContainer();
		sediment.resetArrayTime();
		assertTrue(sediment.read(load) > 0);
		assertEquals(expected, sum(load.array), expected * 0.01);
	}

	/** The street load washed off by direct runoff of 10 m3/s over the given steps of 15 minutes. */
	private double washOff(int steps)
	{
		hms.model.basin.sediment.StreetSolidsWashOffModel washOff = (hms.model.basin.sediment.StreetSolidsWashOffModel) subbasin.setErosionMethod(SedimentMethod2.BUILD_UP_WASH_OFF);
		washOff.setPercentOfDirectRunoff(new HecDouble(100.0));
		washOff.setMaxSolidsBuildUp("100");
		washOff.setHalfBuildUpTime("5");
		washOff.setInitialTime("5");
		washOff.setWashOffCoefficient("0.5");
		washOff.setCurbDensity("10");
		washOff.setSweepInterval("100");
		washOff.setConcentrationExponent("0.1");
		HecTime start = new HecTime("01Jan2000", "0000");
		HecTime end = new HecTime(start);
		end.addMinutes(60 * 6);
		subbasin.setFPart("RUN:TEST");
		basin.setTimeWindow(start, end, 15);
		double[] direct = new double[25];
		java.util.Arrays.fill(direct, 4, 4 + steps + 1, 10.0);
		HmsTimeSeries runoff = subbasin.getTransformSeries();
		runoff.setLocalUnitSystem(2);
		runoff.setUnits("M3/S");
		runoff.setType("INST-VAL");
		runoff.setStoreDoubles(true);
		assertTrue(runoff.write(direct, 25, true) >= 0);
		assertEquals(0, washOff.computeTimeStep(false));
		assertTrue(washOff.compute() >= 0);
		return sum(read((HmsTimeSeries) subbasin.getSedimentCurve().getSeriesList().get(0), 24));
	}

	/**
	 * From the same solids and peak, runoff over 75 minutes washes off more than over 60: the
	 * coefficient 0.5 times the peak hour's 36000 m3 over 50 km2 (0.72 mm) gives k = 0.36 an hour.
	 * A copy of the basin starts a run.
	 */
	@Test
	public void buildUpWashOffWashesOffMoreInALongerRunAndACopyStartsARun()
	{
		double hour = washOff(4);
		assertTrue(hour > 0.0);
		double longer = washOff(5);
		assertEquals((1.0 - Math.exp(-1.25 * 0.36)) / (1.0 - Math.exp(-0.36)), longer / hour, 1e-3);
		// a copy of the basin, as the basin model manager makes it, starts its erosion as the
		// subbasin's step does when a run is initialized
		Subbasin2 copy = (Subbasin2) new BasinModel(basin).getElement("Sub-1");
		assertEquals(0, copy.getErosion().computeTimeStep(true));
	}

	@Test
	public void aSavedSubbasinReadsBackItsMethodsParameters()
	{
		((hms.model.basin.canopy.StorageCanopy) subbasin.setCanopy1Method(hms.model.basin.canopy.CanopyType.SMA)).setMaximumStorage("3");
		((InitialConstantLoss2) subbasin.setLossRate1Method(LossMethod2.INITIAL_CONSTANT)).setInitialLoss("5");
		FlowElement recession = (FlowElement) subbasin.setBaseflowMethod(BaseflowMethod.RECESSION);
		recession.setRecessionFactor(new HecDouble(0.5));
		String path = new java.io.File(folder.getRoot(), "Runoff.basin").getPath();
		assertEquals(0, basin.save(path));
		Subbasin2 read = (Subbasin2) BasinModel.loadBasin(path, folder.getRoot().getPath(), new ProjectSettings(), false).getElement("Sub-1");
		assertEquals(3.0, ((hms.model.basin.canopy.StorageCanopy) read.getCanopy1()).getMaximumStorage().getDoubleValue(), 1e-9);
		assertEquals(5.0, ((InitialConstantLoss2) read.getLossRate1()).getInitialLoss().getDoubleValue(), 1e-9);
		assertEquals(0.5, ((FlowElement) read.getBaseflow()).getRecessionFactor().getDoubleValue(), 1e-9);
	}

	@Test
	public void theExcessSeriesAreLabelledByWhatTheyHold()
	{
		subbasin.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
		subbasin.setTransformMethod(TransformMethod.clark);
		prepare();
		int found = 0;
		for (Object o : subbasin.getSeriesList()) {
			HmsTimeSeries series = (HmsTimeSeries) o;
			// The surface writes the step excess and its running sum (Surface.writeOutput).
			if (series.getType().equals(hms.model.data.DataDescriptor.fromCode(20))) {
				found++;
				assertEquals(subbasin.getSurface1().getOutflowSeries().cPart(), series.cPart());
			} else if (series.getType().equals(hms.model.data.DataDescriptor.fromCode(61))) {
				found++;
				assertEquals(subbasin.getSurface1().getStorageSeries().cPart(), series.cPart());
			}
		}
		assertEquals(2, found);
	}

	@Test
	public void theSteppedLossFillsTheLossAndCumulativeLossSeries()
	{
		InitialConstantLoss2 loss = (InitialConstantLoss2) subbasin.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
		loss.setInitialLoss("5");
		loss.setConstantLossRate("2");
		prepare();
		// Stepped as ReachRouter steps it, one hour a step, then its series are written.
		assertEquals(0, loss.computeTimeStep(false));
		loss.setInterval(STEPS);
		double[] p = precipitation();
		for (int i = 0; i < STEPS; i++) {
			loss.resetTotals();
			loss.computeIncrement(new HecTime(), 1.0, p[i]);
			loss.accumulate();
			loss.saveToArray();
		}
		loss.getIntervalCount();
		double[] step = read(loss.getLossSeries(), STEPS);
		assertEquals(2.0, step[0], 1e-6);
		assertEquals(4.0, step[1], 1e-6);
		assertEquals(2.0, step[2], 1e-6);
		assertEquals(16.0, read(loss.getCumulativeSeries(), STEPS + 1)[STEPS], 1e-6);
		// written beside the subbasin's cumulative precipitation, not over it
		assertFalse(hms.model.data.ModelSettings.getCumulativePrecipName().equals(loss.getCumulativeSeries().cPart()));
	}

	/** A Smith Parlange loss of the subbasin on a silty soil, its pressure and conductivity in the basin's units. */
	private static hms.model.basin.loss.GreenAmptInfiltration smithParlange(Subbasin2 sub, String bubblingPressure, String conductivity)
	{
		hms.model.basin.loss.GreenAmptInfiltration loss = (hms.model.basin.loss.GreenAmptInfiltration) sub.setLossRate1Method(LossMethod2.SMITH_PARLANGE);
		loss.setInitialContent("0.3");
		loss.setResidualContent("0.05");
		loss.setSaturatedContent("0.45");
		loss.setPoreDistribution("0.5");
		loss.setBubblingPressure(bubblingPressure);
		loss.setSaturatedConductivity(conductivity);
		return loss;
	}

	/** The loss (mm) of each hour of the storm, as the subbasin's surface takes it from the loss an hour at a time. */
	private static double[] stepped(hms.model.basin.loss.GreenAmptInfiltration loss)
	{
		assertEquals(0, loss.computeTimeStep(false));
		double[] p = precipitation();
		double[] lost = new double[STEPS];
		HecTime time = new HecTime("01Jan2000", "0000");
		for (int i = 0; i < STEPS; i++, time.addMinutes(60)) {
			assertEquals(0, loss.computeIncrement(time, 1.0, p[i]));
			lost[i] = loss.getPrecipitation();
		}
		return lost;
	}

	@Test
	public void smithParlangeLosesTheSameInUsCustomaryAsInMetricUnits()
	{
		prepare();
		double[] metric = stepped(smithParlange(subbasin, "101.6", "5.08"));
		BasinModel english = new BasinModel("English", new ProjectSettings());
		english.setUnitSystem(1);
		Subbasin2 sub = (Subbasin2) english.addElement("Sub-1", ElementType.SUBBASIN);
		sub.setFPart("RUN:TEST");
		english.setTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("04Jan2000", "0000"), 60);
		double[] us = stepped(smithParlange(sub, "4", "0.2"));
		for (int i = 0; i < STEPS; i++)
			assertEquals(metric[i], us[i], 1e-6);
	}

	/** With a temperature gage at 25 degrees C, the ponded soil loses more than its conductivity (5.08 mm an hour) and less than falls. */
	@Test
	public void smithParlangeAtAGageOf25DegreesLosesMoreThanItsConductivityOncePonded()
	{
		prepare();
		String dss = new java.io.File(folder.getRoot(), "gages.dss").getPath();
		hms.model.data.Gage gage = DataCache.getTimeSeriesManager().addGage("T", "", hms.model.data.SeriesCategory.TEMPERATURE);
		HmsTimeSeries ts = new HmsTimeSeries();
		ts.setDSSFileName(dss);
		ts.setPathname("//T/TEMPERATURE//1HOUR/OBS/");
		ts.setTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("04Jan2000", "0000"));
		ts.setType("INST-VAL");
		ts.setUnits("DEG C");
		ts.setStoreDoubles(true);
		double[] t = new double[STEPS + 1];
		java.util.Arrays.fill(t, 25.0);
		ts.write(t, t.length, false);
		gage.setDssFileAndPathname(dss, false, "//T/TEMPERATURE//1HOUR/OBS/");
		hms.model.basin.loss.GreenAmptInfiltration loss = smithParlange(subbasin, "101.6", "5.08");
		loss.setTemperatureGage("T");
		double[] lost = stepped(loss);
		for (int i = 2; i < 6; i++)
			assertTrue(lost[i] > 5.08 && lost[i] < STORM[i]);
	}

	@Test
	public void aCopiedBasinKeepsTheGriddedCanopyAndSurfaceOfItsSubbasin()
	{
		hms.model.basin.canopy.GriddedCanopy canopy = (hms.model.basin.canopy.GriddedCanopy) subbasin.setCanopy1Method(hms.model.basin.canopy.CanopyType.GRIDDED_SMA);
		canopy.setGridName("Capacity");
		canopy.parse("20");
		hms.model.basin.surface.GriddedSurface surface = (hms.model.basin.surface.GriddedSurface) subbasin.setSurface1Method(hms.model.basin.surface.SurfaceType.GRIDDED_SMA);
		surface.setCapacityGrid("Capacity");
		surface.setInitialStorage("30");
		// as the basin model manager's copy makes it
		Subbasin2 copy = (Subbasin2) new BasinModel(basin).getElement("Sub-1");
		canopy = (hms.model.basin.canopy.GriddedCanopy) copy.getCanopy1();
		surface = (hms.model.basin.surface.GriddedSurface) copy.getSurface1();
		assertTrue(canopy.isActive() && surface.isActive());
		assertEquals("Capacity", canopy.getGridName());
		assertEquals(20.0, canopy.getInitialStorage().getDoubleValue(), 1e-9);
		assertEquals("Capacity", surface.getCapacityGridName());
		assertEquals(30.0, surface.getStorage().getDoubleValue(), 1e-9);
	}

	@Test
	public void aSubbasinCopiedOverAnotherOfOtherLossKeepsItsCanopy()
	{
		subbasin.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
		((hms.model.basin.canopy.StorageCanopy) subbasin.setCanopy1Method(hms.model.basin.canopy.CanopyType.SMA)).setMaximumStorage("3");
		Subbasin2 other = (Subbasin2) basin.addElement("Sub-2", ElementType.SUBBASIN);
		other.setLossRate1Method(LossMethod2.NONE);
		// as an optimization trial puts its edited element back
		assertEquals(0, other.copyFrom(subbasin));
		assertTrue(other.getLossRate1() instanceof InitialConstantLoss2);
		assertEquals(3.0, ((hms.model.basin.canopy.StorageCanopy) other.getCanopy1()).getMaximumStorage().getDoubleValue(), 1e-9);
	}
}
