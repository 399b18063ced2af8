/*
 * Checks the native unit-hydrograph routines. Clark, SCS and Snyder ordinates must each carry 1 mm
 * of runoff over their area and peak where the formulas put them. Convolving one excess pulse must
 * give the scaled graph plus baseflow. depth and peakIndex are helpers, and the routing tests also
 * use peakIndex. Error codes are decoded into a routine name, a number and a severity.
 */
package ralmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import org.junit.BeforeClass;
import org.junit.Test;

public class UnitgraphTest
{
	@BeforeClass
	public static void load()
	{
		System.loadLibrary("jniRalmeZo");
	}

	/** Depth (mm) over areaKm2 that ordinates (m3/s) spaced intervalMinutes apart carry. */
	static double depth(double[] ordinates, int count, int intervalMinutes, double areaKm2)
	{
		double sum = 0.0;
		for (int i = 0; i < count; i++)
			sum += ordinates[i];
		// Summing m³/s times seconds gives m³, and dividing by km² × 1000 gives mm, since 1 mm
		// over 1 km² is 1000 m³.
		return sum * intervalMinutes * 60.0 / (areaKm2 * 1000.0);
	}

	static int peakIndex(double[] values, int count)
	{
		int peak = 0;
		for (int i = 1; i < count; i++)
			if (values[i] > values[peak]) peak = i;
		return peak;
	}

	@Test
	public void clarkOrdinatesHoldOneMillimetre()
	{
		StringBuffer message = new StringBuffer();
		intContainer size = new intContainer();
		// The size from unitgraphSize sets the array length and the capacity passed to the compute
		// call.
		assertEquals(0, Unitgraph.unitgraphSize(15, "CLARK", 3.0, 2.0, size, message));
		double[] ordinates = new double[size.value];
		intContainer count = new intContainer();
		assertEquals(0, ClarkUnitgraph.computeClarkUnitgraph(15, 3.0, 2.0, 100.0, 1, 0, new double[2],
			size.value, count, ordinates, message));
		assertEquals(size.value, count.value);
		assertEquals(0.0, ordinates[0], 0.0);
		assertEquals(1.0, depth(ordinates, count.value, 15, 100.0), 1e-3);
		// the routed peak comes after the steepest inflow (tc / 2) and before inflow ends (tc)
		int peak = peakIndex(ordinates, count.value);
		// At 15 minutes, tc/2 = 1.5 h is step 6 and tc = 3 h is step 12.
		assertTrue(peak > 6 && peak < 12);
	}

	@Test
	public void scsOrdinatesHoldOneMillimetreAndPeakAtTimeToPeak()
	{
		StringBuffer message = new StringBuffer();
		// interval 15 min and lag 52.5 min: tp = 60 min, base 5 tp, 21 ordinates
		double[] ordinates = new double[25];
		intContainer count = new intContainer();
		assertEquals(0, ScsUnitgraph.computeScsUnitgraph(15, 0.875, 50.0, 25, count, ordinates, message));
		assertEquals(21, count.value);
		assertEquals(1.0, depth(ordinates, count.value, 15, 50.0), 1e-9);
		// A tp of 60 minutes at 15-minute steps is index 4.
		assertEquals(4, peakIndex(ordinates, count.value));
		// peak of the dimensionless graph: 0.208 A / tp
		assertEquals(0.208 * 50.0 / 1.0, ordinates[4], 0.02 * ordinates[4]);
	}

	@Test
	public void snyderPeakFollowsPeakingCoefficient()
	{
		StringBuffer message = new StringBuffer();
		intContainer size = new intContainer();
		assertEquals(0, Unitgraph.unitgraphSize(60, "SNYDER", 5.5, 0.6, size, message));
		double[] ordinates = new double[size.value];
		double[] ratios = {0.5, 1.0, 0.5};
		intContainer count = new intContainer();
		doubleContainer peak = new doubleContainer();
		doubleContainer base = new doubleContainer();
		assertEquals(0, SnyderUnitgraph.computeSnyderUnitgraph(60, 5.5, 0.6, 200.0, 1, 3, ratios,
			size.value, count, ordinates, peak, base, message));
		// standard duration tp / 5.5 = 1 h equals the interval, so the peak is 0.2755 Cp A / tp
		assertEquals(0.2755 * 0.6 * 200.0 / 5.5, peak.value, 1e-9);
		assertEquals(1.0, depth(ordinates, count.value, 60, 200.0), 1e-9);
		// half-peak times lie on either side of the peak at 6 h, one third of W50 before it
		assertEquals(6.0, ratios[1], 1e-9);
		assertTrue(ratios[0] < 6.0 && ratios[2] > 6.0);
		// The rising side is one third of W50 and the falling side two thirds, so the falling gap
		// is twice the rising one.
		assertEquals((6.0 - ratios[0]) * 2.0, ratios[2] - 6.0, 1e-9);
	}

	@Test
	public void convolutionOfPulseIsScaledShiftedUnitgraph()
	{
		double[] unitgraph = {0.0, 1.0, 3.0, 2.0, 0.5};
		double[] excess = {0.0, 2.0, 0.0, 0.0, 0.0, 0.0};
		double[] times = {60, 120, 180, 240, 300, 360};
		double[] discharge = new double[6];
		StringBuffer message = new StringBuffer();
		assertEquals(0, Unitgraph.convoluteUnitgraph(6, excess, times, new double[] {5.0}, 1,
			unitgraph, 5, discharge, message));
		// Each value is 5 plus 2 times the ordinate at the same index: 5, 7, 11, 9, 6, and 5 once
		// the graph has ended.
		double[] expected = {5.0, 7.0, 11.0, 9.0, 6.0, 5.0};
		for (int i = 0; i < 6; i++)
			assertEquals(expected[i], discharge[i], 1e-12);
	}

	@Test
	public void errorCodesDecodeToRoutineNumberAndSeverity()
	{
		StringBuffer message = new StringBuffer();
		// NASH is passed as the type, and the test requires an error whose code decodes to routine
		// UGSIZE, number 10, severity 3, with a message written.
		int code = Unitgraph.unitgraphSize(15, "NASH", 1.0, 1.0, new intContainer(), message);
		StringBuffer routine = new StringBuffer();
		intContainer number = new intContainer();
		intContainer severity = new intContainer();
		Util.decodeErrorCode(code, routine, number, severity);
		assertEquals("UGSIZE", routine.toString());
		assertEquals(10, number.value);
		assertEquals(3, severity.value);
		assertTrue(message.length() > 0);

		// an interval longer than 0.29 lag is only a warning, and the graph is still made
		double[] ordinates = new double[20];
		intContainer count = new intContainer();
		// A 60-minute interval against a 2 h lag is 0.5 lag, above the 0.29 limit.
		code = ScsUnitgraph.computeScsUnitgraph(60, 2.0, 10.0, 20, count, ordinates, message);
		Util.decodeErrorCode(code, new StringBuffer(), number, severity);
		assertEquals(4, number.value);
		assertEquals(2, severity.value);
		// Even at severity 2, the ordinates must still hold 1 mm over the 10 km² area.
		assertEquals(1.0, depth(ordinates, count.value, 60, 10.0), 1e-9);
	}
}
