/*
 * Calls RouteKinematicWave.a and KinematicWaveTransform.a with plain arrays and doubleContainer
 * outputs, and judges them only by the values they fill in. The first test feeds a triangular
 * hydrograph on a base of 10 and checks the reported volume balance and a later, lower peak. The
 * second feeds 24 hours of steady excess and checks the final outflow against the equilibrium
 * discharge, plus the volumes and two parameter cells written back.
 */
package ralmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.doubleContainer;

import org.junit.Test;

public class KinematicWaveTest
{
	@Test
	public void reachRoutingKeepsVolumeAndDelaysPeak()
	{
		int n = 60;
		double[] inflow = new double[n];
		for (int i = 0; i < n; i++)
			inflow[i] = 10.0 + (i < 10 ? 40.0 * i : Math.max(0.0, 400.0 - 20.0 * (i - 10)));
		double[] nodes = new double[6];
		// All six nodes start at the first inflow value, so the reach begins in steady flow at 10.
		java.util.Arrays.fill(nodes, inflow[0]);
		double[] end = new double[6], outflow = new double[n], net = new double[n], storage = new double[n];
		doubleContainer[] c = new doubleContainer[10];
		for (int i = 0; i < c.length; i++)
			c[i] = new doubleContainer();
		int[] code = new int[1];
		RouteKinematicWave.a(0.0, 0.0, 0.0);
		RouteKinematicWave.a(15, 20000.0, 0.001, 0.04, "TRAP", 20.0, 2.0, 5, 6, false, nodes, end, n,
			inflow, outflow, net, storage, c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8],
			new StringBuffer(), code);
		assertEquals(0, code[0]);
		// volume check as the reach reports it: start storage + inflow against end storage + outflow
		assertEquals(c[7].value + c[5].value, c[8].value + c[6].value, 1e-6 * c[5].value);
		int inPeak = UnitgraphTest.peakIndex(inflow, n), outPeak = UnitgraphTest.peakIndex(outflow, n);
		assertTrue(outPeak > inPeak);
		assertTrue(outflow[outPeak] < inflow[inPeak]);
		assertEquals(10.0, outflow[0], 1e-6); // the reach starts in steady flow
	}

	@Test
	public void subbasinUnderSteadyExcessApproachesEquilibrium()
	{
		int count = 97; // 24 hours of 15 minutes, after the leading boundary
		double[] excess = new double[count];
		// Index 0 stays zero, and the 96 later steps of 2.5 mm make 240 mm over 24 hours.
		for (int i = 1; i < count; i++)
			excess[i] = 2.5; // 10 mm/h
		double[][] parameters = new double[16][5];
		double[] plane = {200.0, 0.02, 0.2, 100.0, 4.0};
		double[] channel = {3000.0, 0.005, 0.035, 0.0, 4.0, 5.0, 1.0};
		// Plane and channel values fill columns 0 and 2 of the 16-by-5 table row by row; the other
		// columns stay zero.
		for (int r = 0; r < plane.length; r++)
			parameters[r][0] = plane[r];
		for (int r = 0; r < channel.length; r++)
			parameters[r][2] = channel[r];
		// Only the channel column gets a shape name; the others are blank four-character strings.
		String[] shapes = {"    ", "    ", "TRAP", "    ", "    "};
		double[] outflow = new double[count], routed = new double[count], results = new double[4];
		double[] volumes = new double[5];
		doubleContainer peak = new doubleContainer();
		int code = KinematicWaveTransform.a(15, 4.0, 3, parameters, shapes, false, new double[8],
			new double[8], new double[3], count, excess, new double[count], routed, false, 0.0, peak,
			new int[5], false, new double[25], new double[25], count, new double[count], outflow,
			results, volumes, new StringBuffer());
		assertEquals(0, code);
		// 10 mm/h over 4 km2 is 11.11 m3/s once the whole subbasin drains at the outlet
		assertEquals(4.0e6 * 0.010 / 3600.0, outflow[count - 1], 0.01 * outflow[count - 1]);
		assertTrue(outflow[4] < outflow[40]);
		assertEquals(0.0, volumes[4], 1e-6);
		// volumes[0] must equal 2.5 × 4000 × 96 = 960000, while volumes[4] stays zero.
		assertEquals(2.5 * 4.0e3 * 96, volumes[0], 1e-6);
		// Rows 8 and 9 of column 0 were zero on input, so these checks show that the call writes
		// 15 and 50 there.
		assertEquals(15.0, parameters[8][0], 0.0);
		assertEquals(50.0, parameters[9][0], 0.0);
	}
}
