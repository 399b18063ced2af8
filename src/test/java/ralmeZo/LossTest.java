/*
 * Checks the SCS curve-number and Green-Ampt loss routines in the native library against
 * closed-form equations worked out in the test. runoff gives cumulative curve-number excess, and
 * the difference between two cumulative depths gives the expected pervious excess for one step.
 * The Green-Ampt test checks that there is no excess below capacity, that volume balances under
 * ponding, and that one more step satisfies the cumulative infiltration equation.
 */
package ralmeZo;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.doubleContainer;

import org.junit.BeforeClass;
import org.junit.Test;

public class LossTest
{
	@BeforeClass
	public static void load()
	{
		System.loadLibrary("jniRalmeZo");
	}

	static double runoff(double p, double ia, double s)
	{
		// Excess is zero until the depth p passes ia, then (p−ia)²/(p−ia+s); for example p=30,
		// ia=10, s=40 gives 400/60, about 6.67.
		return p > ia ? (p - ia) * (p - ia) / (p - ia + s) : 0.0;
	}

	@Test
	public void curveNumberExcessFollowsRunoffEquation()
	{
		// A curve number of 80 gives S = 317.5 − 254 = 63.5 mm, so the initial abstraction 0.2 S
		// is 12.7 mm.
		double s = 25400.0 / 80.0 - 254.0;
		double[] precipitation = {2.0, 20.0, 30.0, 25.0};
		double[] excess = new double[4];
		doubleContainer cumulative = new doubleContainer();
		// the storm already had 10 mm; 10 percent of the area is impervious
		assertEquals(0, LossScs.computeScsCurveNumber(80.0, 0.2 * s, 10.0, cumulative, 0.1, 4,
			precipitation, excess, new StringBuffer()));
		// The cumulative depth becomes the prior 10 mm plus the 77 mm passed in this call.
		assertEquals(87.0, cumulative.value, 1e-12);
		double before = 10.0;
		for (int i = 0; i < 4; i++) {
			double after = before + precipitation[i];
			double pervious = runoff(after, 0.2 * s, s) - runoff(before, 0.2 * s, s);
			assertEquals(0.1 * precipitation[i] + 0.9 * pervious, excess[i], 1e-12);
			before = after;
		}
		// The first 2 mm lifts the total only to 12, still under 12.7, so the excess is 0.1 × 2.
		assertEquals(0.2, excess[0], 1e-12); // below the initial abstraction only the impervious part runs off
	}

	@Test
	public void greenAmptInfiltratesAllBelowCapacityAndPondsAbove()
	{
		double suction = 110.0, deficit = 0.3, conductivity = 10.0;
		double[] light = {2.0, 2.0};
		double[] excess = new double[2];
		doubleContainer loss = new doubleContainer();
		doubleContainer infiltration = new doubleContainer();
		assertEquals(0, LossGreenAmpt.computeGreenAmpt(15, 1.0, loss, deficit, suction, conductivity,
			0.0, infiltration, 0.0, 2, light, excess, new StringBuffer()));
		// Two 2 mm steps in 15 minutes are 8 mm/h, under the conductivity of 10, so no excess may
		// appear.
		assertEquals(0.0, excess[0] + excess[1], 1e-12);
		assertEquals(0.0, loss.value, 1e-12);
		assertEquals(3.0, infiltration.value, 1e-12);

		// 40 mm/h for 6 hours ponds; volume balances, and each ponded step obeys Green-Ampt
		double[] heavy = new double[24];
		java.util.Arrays.fill(heavy, 10.0);
		excess = new double[24];
		assertEquals(0, LossGreenAmpt.computeGreenAmpt(15, 5.0, loss, deficit, suction, conductivity,
			0.0, infiltration, 0.0, 23, heavy, excess, new StringBuffer()));
		double total = 0.0;
		for (int i = 0; i < 23; i++)
			total += excess[i];
		// Only 23 of the 24 values are passed, which is 230 mm and must equal excess plus
		// infiltration plus the 5.0 given as the second argument.
		assertEquals(230.0, total + infiltration.value + 5.0, 1e-9);
		// s is suction times deficit, 110 × 0.3 = 33 mm.
		double before = infiltration.value, s = suction * deficit;
		double[] last = new double[1];
		assertEquals(0, LossGreenAmpt.computeGreenAmpt(15, 0.0, loss, deficit, suction, conductivity,
			before, infiltration, 0.0, 1, new double[] {10.0}, last, new StringBuffer()));
		double after = infiltration.value;
		// This is the cumulative Green-Ampt form over one 15-minute step: F2 − F1 − s
		// ln((F2+s)/(F1+s)) = K × 0.25 h.
		assertEquals(conductivity * 0.25, after - before - s * Math.log((after + s) / (before + s)), 1e-9);
		// The step is ponded, so all of the 10 mm that does not infiltrate becomes excess.
		assertEquals(10.0 - (after - before), last[0], 1e-12);
	}
}
