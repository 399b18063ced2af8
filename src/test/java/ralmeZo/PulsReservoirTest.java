/*
 * Checks the native Puls reservoir routing and two helpers. A storage-outflow table routes a
 * triangular inflow with balanced volume and a lower, later peak. A table whose storage falls must
 * be rejected with a decodable error, and the capacity computed from an elevation-area table must
 * follow the conic formula.
 */
package ralmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.intContainer;

import org.junit.BeforeClass;
import org.junit.Test;

public class PulsReservoirTest
{
	@BeforeClass
	public static void load()
	{
		System.loadLibrary("jniRalmeZo");
	}

	/**
	 * Storage and outflow both rise from row to row, as the rejection test below shows the routing
	 * requires.
	 */
	static final double[] STORAGE = {0.0, 1.0e5, 3.0e5, 6.0e5, 1.0e6, 2.0e6};
	static final double[] OUTFLOW = {0.0, 5.0, 20.0, 45.0, 80.0, 200.0};

	@Test
	public void routingKeepsVolumeAndAttenuatesPeak()
	{
		int n = 48;
		double[] inflow = new double[n];
		for (int i = 0; i < n; i++)
			inflow[i] = i <= 6 ? 10.0 * i : Math.max(0.0, 60.0 - 5.0 * (i - 6));
		double[] outflow = new double[n];
		double[] storage = new double[n];
		assertEquals(0, PulsReservoir.routePulsReservoir(60, 6, STORAGE, OUTFLOW, 0.0, n, inflow,
			outflow, storage, new StringBuffer()));
		double in = 0.0, out = 0.0;
		for (int i = 1; i < n; i++) {
			in += (inflow[i - 1] + inflow[i]) / 2.0 * 3600.0;
			out += (outflow[i - 1] + outflow[i]) / 2.0 * 3600.0;
		}
		assertEquals(in, out + storage[n - 1] - storage[0], 1e-6 * in);
		int inPeak = UnitgraphTest.peakIndex(inflow, n), outPeak = UnitgraphTest.peakIndex(outflow, n);
		assertTrue(outflow[outPeak] < inflow[inPeak]);
		assertTrue(outPeak > inPeak);
		// a level pool peaks where outflow crosses the falling inflow
		assertTrue(inflow[outPeak - 1] > outflow[outPeak] && inflow[outPeak + 1] < outflow[outPeak]);
	}

	@Test
	public void tableWhoseStorageFallsIsRejected()
	{
		// Storage goes from 2e5 down to 1e5, so the table does not increase.
		int code = PulsReservoir.routePulsReservoir(60, 3, new double[] {0.0, 2.0e5, 1.0e5},
			new double[] {0.0, 5.0, 10.0}, 0.0, 2, new double[] {1.0, 2.0}, new double[2],
			new double[2], new StringBuffer());
		intContainer number = new intContainer();
		intContainer severity = new intContainer();
		Util.decodeErrorCode(code, new StringBuffer(), number, severity);
		// The decoded code must be error number 12 at severity 3.
		assertEquals(12, number.value);
		assertEquals(3, severity.value);
	}

	@Test
	public void capacityOfElevationAreaTableIsConic()
	{
		double[] volume = new double[3];
		int[] code = new int[1];
		Util.reservoirCapacity(3, new double[] {10.0, 11.0, 13.0}, new double[] {100.0, 400.0, 900.0},
			volume, new StringBuffer(), code);
		assertEquals(0, code[0]);
		// The conic volume between two elevations is dh/3 × (A1 + A2 + √(A1·A2)); from 10 to 11
		// with areas 100 and 400 this is (100+400+200)/3, and from 11 to 13 it adds 2/3 ×
		// (400+900+600).
		assertEquals((100.0 + 400.0 + 200.0) / 3.0, volume[1], 1e-12);
		assertEquals(volume[1] + 2.0 / 3.0 * (400.0 + 900.0 + 600.0), volume[2], 1e-12);
	}
}
