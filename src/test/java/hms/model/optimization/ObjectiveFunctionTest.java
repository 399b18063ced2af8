/*
 * Checks the objective-function measures by writing observed and computed hourly hydrographs to
 * temporary DSS files, pointing an ObjectiveFunction at them and reading its value, then checks
 * that a Nelder-Mead search cut short by its iteration limit keeps its best point. Each test gets
 * a fresh function and start time from setUp, and value() must set the type and both series before
 * getValue.
 */
package hms.model.optimization;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecTime;

import hms.model.data.HmsTimeSeries;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The objective functions of an optimization trial on known computed and observed hydrographs.
 */
public class ObjectiveFunctionTest
{
	/**
	 * The test data and the expected result both use this value as the marker for a missing flow.
	 */
	private static final double MISSING = -Float.MAX_VALUE;
	private static final double[] OBSERVED = {10, 20, 40, 20, 10};
	private static final double[] COMPUTED = {12, 18, 36, 24, 15};
	private HecTime start;
	private ObjectiveFunction function;

	private HmsTimeSeries series(String fPart, double[] values) throws Exception
	{
		File file = File.createTempFile("objective", ".dss");
		file.deleteOnExit();
		HmsTimeSeries ts = new HmsTimeSeries();
		ts.setDSSFileName(file.getPath());
		ts.setPathname("//OUTLET/FLOW//1HOUR/" + fPart + "/");
		// Five values give an end four hours after start, one value per hour; the F part keeps the
		// OBS and SIM pathnames apart.
		HecTime end = new HecTime(start);
		end.addMinutes(60 * (values.length - 1));
		ts.setTimeWindow(start, end);
		ts.setStoreDoubles(true);
		ts.write(values, values.length, false);
		return ts;
	}

	private double value(ObjectiveFunctionType type, double[] observed) throws Exception
	{
		function.setType(type);
		function.setSeries(series("OBS", observed));
		function.setValues(Arrays.asList(series("SIM", COMPUTED)));
		return function.getValue();
	}

	@Before
	public void setUp()
	{
		start = new HecTime("01Jan2000", "0100");
		function = new ObjectiveFunction();
	}

	@Test
	public void measuresCompareTheComputedWithTheObservedFlow() throws Exception
	{
		// residuals 2, -2, -4, 4, 5; mean observed flow 20 gives weights 0.75, 1, 1.5, 1, 0.75
		assertEquals(Math.sqrt(65.75 / 5), value(ObjectiveFunctionType.PEAK_WEIGHTED_RMS, OBSERVED), 1e-9);
		// 4 + 4 + 16 + 16 + 25 from the residuals above.
		assertEquals(65.0, value(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS, OBSERVED), 1e-9);
		assertEquals(17.0, value(ObjectiveFunctionType.SUM_ABS_RESIDUALS, OBSERVED), 1e-9);
		// Computed peak 36 against observed 40.
		assertEquals(10.0, value(ObjectiveFunctionType.PEAK_FLOW_PERCENT_ERROR, OBSERVED), 1e-9);
		// Computed volume 105 against observed 100.
		assertEquals(5.0, value(ObjectiveFunctionType.VOLUME_PERCENT_ERROR, OBSERVED), 1e-9);
		// time weights 0, 0.25, 0.5, 0.75, 1 (slot over the last slot)
		assertEquals(Math.sqrt((4 * 0.0625 + 16 * 0.25 + 16 * 0.5625 + 25) / 5),
			value(ObjectiveFunctionType.TIME_WEIGHTED_RMS, OBSERVED), 1e-9);
	}

	@Test
	public void missingObservationsAndTheTimeWindowLimitTheValues() throws Exception
	{
		double[] observed = OBSERVED.clone();
		observed[4] = MISSING;
		// With the last observation missing, its residual of 5 drops out: 65 - 25.
		assertEquals(40.0, value(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS, observed), 1e-9);
		HecTime from = new HecTime(start);
		from.addMinutes(60);
		HecTime to = new HecTime(start);
		to.addMinutes(180);
		function.setTime(from);
		function.setEndTime(to);
		// The window from 02:00 to 04:00 keeps residuals -2, -4 and 4: 4 + 16 + 16.
		assertEquals(36.0, value(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS, OBSERVED), 1e-9);
	}

	@Test
	public void withoutObservationsTheValueIsMissing() throws Exception
	{
		double[] observed = new double[OBSERVED.length];
		Arrays.fill(observed, MISSING);
		// With every observation missing there is nothing to compare, so the result is the missing
		// marker itself.
		assertEquals(MISSING, value(ObjectiveFunctionType.PEAK_WEIGHTED_RMS, observed), 0.0);
		function.setSeries(null);
		assertEquals(MISSING, function.getValue(), 0.0);
	}

	/** A Nelder-Mead search stopped by its iteration limit reports the best point it evaluated. */
	@Test
	public void theSearchStoppedByItsIterationLimitReportsItsBestPoint()
	{
		hms.Messages.startLoader();
		// Tracks the least value of any evaluation, so the test can compare it with what the
		// search reports.
		final double[] least = { Double.MAX_VALUE };
		ObjectiveFunction3 distance = new ObjectiveFunction3() {
			public double evaluate() { return 0.0; }
			public ObjectiveFunctionType getType() { return ObjectiveFunctionType.SUM_SQUARED_RESIDUALS; }
			public double evaluate(BoundedValue[] params, int count, boolean forecast)
			{
				// Squared distance from (61, 61); the start at (60, 60) gives 2.
				double value = Math.pow(params[0].getDoubleValue() - 61.0, 2) + Math.pow(params[1].getDoubleValue() - 61.0, 2);
				least[0] = Math.min(least[0], value);
				return value;
			}
		};
		BoundedValue[] lags = new BoundedValue[2];
		for (int i = 0; i < lags.length; i++)
			lags[i] = new BoundedValue(new hms.ParamValue(hms.ParameterType2.SCS_LAG, 2, 60.0));
		NelderMeadOptimizer search = new NelderMeadOptimizer();
		search.setMaxIterations(1);
		assertEquals(0, search.optimize(lags, 2, distance, true));
		assertEquals(least[0], search.getMaxValue(), 0.0);
		// Evaluating again at the parameters left in place shows they hold that best point.
		assertEquals(least[0], distance.evaluate(lags, 2, true), 1e-9);
	}
}
