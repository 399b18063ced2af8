package hms.model.basin.sediment;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinModel;
import hms.model.basin.BasinRoutingTest;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.ChannelShape;
import hms.model.basin.reach.ReachRouting;
import hms.model.basin.reach.TrapezoidalReach;
import hms.model.data.DataCache;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.optimization.ElementType;
import hms.util.HmsUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sediment carried out of a Muskingum-Cunge reach by each transport potential, computed the way a
 * run computes the basin; the load is read back from the reach's results in metric tons.
 */
public class SedimentTransportTest
{
	private static final double FT = 0.3048;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The reach's total load for a channel 10 m wide at the bottom on a bed of the width (m), given in the unit system. */
	private double load(int units, String method, double bedWidth) throws Exception
	{
		double m = units == 1 ? 1.0 / FT : 1.0;
		BasinModel basin = BasinRoutingTest.metricBasin(folder, "Sediment" + units + method, "Basin");
		basin.setUnitSystem(units);
		basin.getSedimentManager().setGradeScale(SedimentGradeScaleType.SIMPLE_4);
		basin.getSedimentManager().setTransportPotential(method);
		basin.getSedimentManager().setFallVelocityMethod(FallVelocityMethod.RUBEY);
		basin.setSedimentComputed(true);
		HecTime start = new HecTime("01Jan2000", "0100");
		HecTime end = new HecTime(start);
		end.addMinutes(60 * 24);
		GagedFlowElement source = (GagedFlowElement) basin.addElement("Source-A", ElementType.SOURCE);
		source.setConstantValueText(String.valueOf(20.0 * m * m * m));
		source.setFPart("RUN:TEST");
		SedimentReach reach = (SedimentReach) basin.addElement("Reach-1", ElementType.REACH);
		reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
		ReachRouting channel = (ReachRouting) reach.getRoutingMethod();
		channel.setShape(ChannelShape.TRAPEZOID);
		TrapezoidalReach shape = (TrapezoidalReach) channel.getShape();
		shape.setLength(String.valueOf(5000.0 * m));
		shape.setSlope("0.001");
		shape.setManningsN("0.035");
		shape.setBottomWidth(String.valueOf(10.0 * m));
		shape.setSideSlope("1");
		assertEquals(0, basin.connectElements("Source-A", "Reach-1", false));
		PairedDataTable grades = DataCache.getPairedDataManager().createTable("Bed", PairedDataType.DIAMETER_PERCENT_FINER);
		grades.setUnits("MM", "%", false);
		grades.setValues(new HecDoubleArray(new double[] {0.004, 0.0625, 2.0, 64.0}), new HecDoubleArray(new double[] {10.0, 30.0, 90.0, 100.0}));
		reach.setRouteSediment(true);
		List entries = new ArrayList();
		HmsUtil.readKeyValueRecords(new BufferedReader(new StringReader("Sediment Bed Depth: " + m + "\nSediment Bed Width: " + bedWidth * m
			+ "\nActive Bed Depth Factor: 2\nUse Water Temperature Gage: No\nAverage Water Temperature: " + (units == 1 ? "59" : "15")
			+ "\nSediment Route Method: FISCHER\n" + ("Sediment Dispersion Coefficient: " + 50.0 * m * m + "\n").repeat(4)
			+ "Sediment Travel Time: 1\n".repeat(4) + "Gradation Curve Name: Bed\n")), entries, false, false);
		reach.getSediment().readProperties(entries);
		reach.setFPart("RUN:TEST");
		basin.setTimeWindow(start, end, 60);
		assertEquals(0, reach.validate());
		assertEquals(0, basin.compute(basin.getElements(ElementType.ALL), true, end, ""));
		SedimentSeries out = reach.getSedimentCurve().toUnitSystem(2);
		double total = 0.0;
		for (int g = 0; g < reach.getSedimentCurve().getGradeCount(); g++)
			for (double v : out.getGradeValues(g)) total += v;
		return total;
	}

	/** The same reach given in U.S. units carries the same load as in metric units. */
	private void assertSameLoad(String method, double bedWidth) throws Exception
	{
		double metric = load(2, method, bedWidth);
		assertEquals(metric, load(1, method, bedWidth), metric * 1e-6);
	}

	/** The bed's depth and width set its mass in metric units whatever the basin's units. */
	@Test
	public void aUsBasinsBedHoldsTheMassOfItsMetricDepthAndWidth() throws Exception
	{
		assertSameLoad("ENGELUND_HANSEN", 20.0);
	}

	/** A bed narrower than the flow caps the width that carries sediment, compared in metric units. */
	@Test
	public void aUsBasinsBedWidthCapsTheFlowWidthInMetricUnits() throws Exception
	{
		assertSameLoad("ENGELUND_HANSEN", 5.0);
		assertSameLoad("MEYER_PETER_MUELLER", 5.0);
	}

	/** The water temperature of a U.S. basin is taken in degrees Celsius for the fall velocity. */
	@Test
	public void aUsBasinsWaterTemperatureSetsTheFallVelocityInCelsius() throws Exception
	{
		assertSameLoad("LAURSEN_COPELAND", 20.0);
	}
}
