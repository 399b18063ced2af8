/*
 * Checks the storm generators and the interpolation routines by feeding fixed tables and comparing
 * the arrays they fill. A frequency storm must give 97 blocks totalling the 24-hour depth, with
 * its largest block at the chosen position and in alternating order around it. Its total must drop
 * for a 2-year series and a 500 km² area. A standard project storm must total 90, and
 * interpolation status codes carry warnings in the thousands digit.
 */
package ralmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import org.junit.Test;

public class StormTest
{
	@Test
	public void frequencyStormHoldsReducedDepthsAroundItsPeak()
	{
		// 5 min to 24 h depths, 15-minute blocks, peak at half the storm, a point storm
		double[] depths = {10.0, 20.0, 35.0, 45.0, 50.0, 60.0, 70.0, 80.0};
		double[] precipitation = new double[97];
		intContainer count = new intContainer();
		// A value of 50 places the largest block at index 49 of the 97.
		assertEquals(0, FreqBasedHypStorm.a(15, 0, 0.0, 8, depths, 50, 97, count, precipitation,
			new StringBuffer()));
		assertEquals(97, count.value);
		double total = 0.0, peak = 0.0;
		int at = 0;
		for (int i = 0; i < 97; i++) {
			total += precipitation[i];
			if (precipitation[i] > peak) {
				peak = precipitation[i];
				at = i;
			}
		}
		assertEquals(80.0, total, 1e-9);
		assertEquals(49, at);
		assertEquals(20.0, peak, 1e-9); // the 15-minute depth
		// the next blocks alternate after and before the peak
		assertTrue(precipitation[50] >= precipitation[48] && precipitation[48] >= precipitation[51]);

		// a 2-year annual series and a 500 km2 area lower the 24-hour depth
		FreqBasedHypStorm.a(15, 2, 500.0, 8, depths, 50, 97, count, precipitation, new StringBuffer());
		total = 0.0;
		for (double p : precipitation)
			total += p;
		double t = Math.pow(24.0, 0.25);
		// The area term uses 500 km² converted to square miles by dividing by 2.589988, and t is
		// 24 hours to the 0.25 power.
		double reduction = 1.0 - Math.exp(-1.1 * t) + Math.exp(-1.1 * t - 0.01 * 500.0 / 2.589988);
		assertEquals(80.0 * 0.88 * reduction, total, 1e-9);
	}

	@Test
	public void standardProjectStormTotalsIndexAndPeaksOnThirdDay()
	{
		double[] precipitation = new double[98];
		intContainer count = new intContainer();
		// This is 200 square miles expressed in km².
		double area = 200.0 * 2.589988;
		assertEquals(0, StandardProjectStorm.a(60, 100.0, 0.9, area, false, 98, count, precipitation,
			new StringBuffer()));
		assertEquals(97, count.value);
		double total = 0.0;
		int at = 1;
		// The sum and the peak search both start at index 1.
		for (int i = 1; i < 97; i++) {
			total += precipitation[i];
			if (precipitation[i] > precipitation[at]) at = i;
		}
		assertEquals(90.0, total, 1e-9);
		assertEquals(61, at); // hour 61 of the storm, the block at index 60
		// 10.8 is 12 percent of the 90 total.
		assertEquals(12.0 * 0.9, precipitation[at], 1e-9);
	}

	@Test
	public void interpolationIsLinearAndWarnsOutsideTheTable()
	{
		// x repeats 0 in its first two points; between 10 and 20, y rises by 2 per unit.
		double[] x = {0.0, 0.0, 10.0, 20.0};
		double[] y = {0.0, 5.0, 25.0, 45.0};
		doubleContainer result = new doubleContainer();
		int[] status = new int[1];
		Interpolation.interpolate(4, x, y, 15.0, result, new StringBuffer(), status);
		// 15 lies halfway between 10 and 20, so y lies halfway between 25 and 45.
		assertEquals(35.0, result.value, 1e-12);
		assertEquals(0, status[0]);
		// where x repeats the first point is used
		Interpolation.interpolate(4, x, y, 0.0, result, new StringBuffer(), status);
		assertEquals(0.0, result.value, 0.0);
		Interpolation.interpolate(4, x, y, 30.0, result, new StringBuffer(), status);
		// 30 lies beyond the table, so the last slope of 2 is extended: 45 + 2 × 10 = 65, with
		// warning digit 2.
		assertEquals(65.0, result.value, 1e-12);
		assertEquals(2, (status[0] / 1000) % 10);
		Interpolation.interpolate(3, new double[] {0.0, 2.0, 1.0}, y, 0.5, result, new StringBuffer(), status);
		// x falling from 2 to 1 gives digit 3.
		assertEquals(3, (status[0] / 1000) % 10);
	}

	@Test
	public void splineFollowsSmoothCurve()
	{
		int n = 21;
		double[] x = new double[n], y = new double[n], y2 = new double[n];
		for (int i = 0; i < n; i++) {
			// 21 points 0.1π apart cover 0 to 2π of a sine curve.
			x[i] = i * 0.1 * Math.PI;
			y[i] = Math.sin(x[i]);
		}
		int[] status = new int[1];
		Interpolation.a(n, x, y, y2, new StringBuffer(), status);
		assertEquals(0, status[0]);
		doubleContainer result = new doubleContainer();
		for (double v = 0.05; v < 2.0 * Math.PI; v += 0.3) {
			// y2 from the first call is passed to every later call; the points start at 0.05 and
			// step by 0.3, so most of them fall between knots.
			Interpolation.a(n, x, y, y2, v, result, new StringBuffer(), status);
			assertEquals(Math.sin(v), result.value, 2e-3);
		}
	}
}
