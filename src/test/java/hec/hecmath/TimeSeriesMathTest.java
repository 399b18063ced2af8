/*
 * Exercises TimeSeriesMath operations on short hourly series: arithmetic, filling, screening,
 * smoothing, interval change, merging, pairing, regression, duration and cyclic analysis. Each
 * test builds a series with hourly, runs one operation, reads the result through data and compares
 * its values, times or quality flags. The expected arrays show where the missing value M stays
 * missing, where it is filled and where it is dropped.
 */
package hec.hecmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.data.tx.QualityTx;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import org.junit.Test;

/**
 * The math families of the data viewer's math tabs on short series with a missing value (M).
 */
public class TimeSeriesMathTest
{
	static final double M = HecMath.UNDEFINED;
	static final double E = 1e-9;

	/** Hourly values from 01JAN2000 0100, with quality flags. */
	static TimeSeriesMath hourly(String type, double... values) throws HecMathException
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int start = new HecTime("01JAN2000", "0100").value();
		tsc.times = new int[values.length];
		for (int i = 0; i < values.length; i++) tsc.times[i] = start + 60 * i;
		tsc.values = values.clone();
		tsc.quality = new int[values.length];
		tsc.numberValues = values.length;
		tsc.interval = 60;
		tsc.type = type;
		tsc.units = "CFS";
		tsc.fullName = "/BASIN/OUTLET/FLOW/01JAN2000/1HOUR/OBS/";
		return new TimeSeriesMath(tsc);
	}

	static TimeSeriesContainer data(HecMath m) throws HecMathException
	{
		return (TimeSeriesContainer)m.getData();
	}

	@Test
	public void arithmetic() throws Exception
	{
		TimeSeriesMath ts = hourly("INST-VAL", 4, M, -9, 16);
		assertArrayEquals(new double[] { 6, M, -7, 18 }, data(ts.add(2)).values, E);
		assertArrayEquals(new double[] { 8, M, -18, 32 }, data(ts.add(ts)).values, E);
		// the square root of a negative value becomes missing, with the missing flag
		TimeSeriesContainer root = data(ts.sqrt());
		assertArrayEquals(new double[] { 2, M, M, 4 }, root.values, E);
		assertTrue(QualityTx.isMissing_int(root.quality[2]));
		assertArrayEquals(new double[] { M, M, M, M }, data(ts.divide(0)).values, E);
		// roundOff(3, 0) keeps three significant digits and then no decimals: 12345.678 becomes
		// 12300, -9.4 becomes -9 and 15.6 becomes 16.
		assertArrayEquals(new double[] { 12300, M, -9, 16 }, data(hourly("INST-VAL", 12345.678, M, -9.4, 15.6).roundOff(3, 0)).values, E);
		// a blank old value stands for the missing ones
		assertArrayEquals(new double[] { 4, 0, -9, 16 }, data(ts.replaceSpecificValues(new HecDouble(), new HecDouble(0))).values, E);
		// accumulation skips the missing value; differences drop the first time
		assertArrayEquals(new double[] { 4, M, -5, 11 }, data(ts.accumulation()).values, E);
		TimeSeriesContainer diff = data(ts.successiveDifferences());
		// One fewer value, each stamped at the later time: 16 - (-9) = 25, and any difference that
		// touches M is missing.
		assertArrayEquals(new double[] { M, M, 25 }, diff.values, E);
		assertEquals(ts._tsc.times[1], diff.times[0]);
		TimeSeriesContainer si = data(ts.convertToMetricUnits());
		assertEquals("CMS", si.units);
		assertEquals(4 * 0.028316846592, si.values[0], 1e-12);
	}

	@Test
	public void missingValuesAndScreening() throws Exception
	{
		TimeSeriesMath ts = hourly("INST-VAL", 2, M, M, 8, M, M, M, 1);
		// Gaps of at most two values are filled on a straight line, so 2 to 8 passes through 4 and
		// 6; the run of three before 1 stays missing.
		assertArrayEquals(new double[] { 2, 4, 6, 8, M, M, M, 1 }, data(ts.estimateForMissingValues(2)).values, E);
		TimeSeriesMath precip = hourly("INST-CUM", 2, M, 5, M, 4, M, M, M, 4);
		// The one-value gap between 2 and 5 becomes 3.5, and the gap between 5 and the lower 4
		// stays missing. The three-value gap between two 4s is filled with 4 despite the limit of
		// one.
		assertArrayEquals(new double[] { 2, 3.5, 5, M, 4, 4, 4, 4, 4 }, data(precip.estimateForMissingPrecipValues(1)).values, E);

		TimeSeriesContainer screened = data(hourly("INST-VAL", 5, -1, 50, 150, M).screenWithMaxMin(0, 100, 40, true, false, false));
		// -1 is under the minimum 0, so it becomes missing with the missing flag. 50 keeps its
		// value with a question flag, and 150 is over the maximum 100, so it keeps its value with
		// a reject flag.
		assertArrayEquals(new double[] { 5, M, 50, 150, M }, screened.values, E);
		assertTrue(QualityTx.isOkay_int(screened.quality[0]));
		assertTrue(QualityTx.isMissing_int(screened.quality[1]));
		assertTrue(QualityTx.isQuestion_int(screened.quality[2]));
		assertTrue(QualityTx.isReject_int(screened.quality[3]));

		TimeSeriesContainer average = data(hourly("INST-VAL", 10, 12, 11, 40, 12).screenWithForwardMovingAverage(2, 5, false, "Q"));
		assertTrue(QualityTx.isQuestion_int(average.quality[3]));
		assertTrue(QualityTx.isOkay_int(average.quality[4]));
		assertEquals(40, average.values[3], E);
	}

	@Test
	public void smoothing() throws Exception
	{
		TimeSeriesMath ts = hourly("INST-VAL", 1, 2, 3, M, 5, 6, 7);
		// With the first flag set, any window of three that holds M or runs past an end gives M,
		// so only 2 and 6 are computed.
		assertArrayEquals(new double[] { M, 2, M, M, M, 6, M }, data(ts.centeredMovingAverage(3, true, false)).values, E);
		// With the second flag instead, M is skipped and the ends are kept: 2.5 is (2 + 3) / 2, 4
		// is (3 + 5) / 2 and 5.5 is (5 + 6) / 2.
		assertArrayEquals(new double[] { 1, 2, 2.5, 4, 5.5, 6, 7 }, data(ts.centeredMovingAverage(3, false, true)).values, E);
		// Over five points the highest and lowest are dropped: 1, 9, 3, 2, 4 lose 9 and 1, leaving
		// (3 + 2 + 4) / 3 = 3. A point without a full window is M.
		double[] olympic = data(hourly("INST-VAL", 1, 9, 3, 2, 4, 6, 7).olympicSmoothing(5, false, false)).values;
		assertEquals(3, olympic[2], E);
		assertEquals(M, olympic[1], E);
		// Each value is the mean of itself and the one before; the first has no predecessor, and
		// any pair holding M is missing.
		assertArrayEquals(new double[] { M, 1.5, 2.5, M, M, 5.5, 6.5 }, data(ts.forwardMovingAverage(2)).values, E);
	}

	@Test
	public void intervalChange() throws Exception
	{
		// 24 hourly values from 01JAN 0100 to 02JAN 0000, the 12th missing
		double[] v = new double[24];
		for (int i = 0; i < 24; i++) v[i] = i + 1;
		v[11] = M;
		TimeSeriesMath ts = hourly("PER-CUM", v);
		TimeSeriesContainer daily = data(ts.transformTimeSeries("1DAY", "", "ACC", false));
		assertEquals(1, daily.numberValues);
		// 1 + ... + 24 is 300, less the missing 12 gives 288, all in one day because the last hour
		// ends at 24:00.
		assertEquals(300 - 12, daily.values[0], E);
		assertEquals("PER-CUM", daily.type);
		assertTrue(daily.fullName.contains("/1DAY/"));
		TimeSeriesContainer max = data(ts.transformTimeSeries("6HOUR", "", "MAX", false));
		// The six-hour maxima are 6, then 11 because 12 is missing, then 18 and 24.
		assertArrayEquals(new double[] { 6, 11, 18, 24 }, max.values, E);
		// instantaneous data: interpolated at the period ends, averaged over the covered time
		TimeSeriesMath inst = hourly("INST-VAL", 0, 10, M, 30, 40);
		assertArrayEquals(new double[] { 10, 30 }, data(inst.transformTimeSeries("2HOUR", "", "INT", false)).values, E);
		// Only the time covered by valid values counts. The period ending 0200 holds only 0 and 10
		// and gives 5, the period with M is missing, and 30 to 40 gives 35.
		assertArrayEquals(new double[] { 5, M, 35 }, data(inst.transformTimeSeries("2HOUR", "", "AVE", false)).values, E);
		// periods of a template: values[1] is the window's end
		TimeSeriesContainer window = new TimeSeriesContainer();
		// The template starts 30 minutes after the first value, at 0130, and ends at the fifth
		// value, 0500.
		window.times = new int[] { inst._tsc.times[0] + 30, inst._tsc.times[4] };
		window.values = new double[2];
		window.numberValues = 2;
		TimeSeriesMath template = new TimeSeriesMath(window);
		assertArrayEquals(new double[] { 5, 40 }, data(inst.transformTimeSeries(template, "INT", true)).values, E);
		// The first template time only starts a period, so it gets the fill value -1. The second
		// averages 0130-0200 (mean 7.5 over 30 minutes, 225) and 0400-0500 (mean 35 over 60,
		// 2100), skipping the hours next to M, so 2325 over 90.
		assertArrayEquals(new double[] { -1, 2325 / 90. }, data(hourly("INST-VAL", 0, 10, M, 30, 40).transformTimeSeries(template, "AVE", true, -1)).values, E);

		TimeSeriesContainer shifted = data(inst.shiftInTime("-1DAY"));
		assertEquals(inst._tsc.times[0] - 1440, shifted.times[0]);
		// Converting to irregular drops the missing value, which leaves four values and interval
		// 0.
		TimeSeriesContainer irregular = data(inst.convertToIrregular("IR-MONTH"));
		assertEquals(4, irregular.numberValues);
		assertEquals(0, irregular.interval);
		assertTrue(irregular.fullName.contains("/IR-MONTH/"));
		TimeSeriesContainer snapped = data(new TimeSeriesMath(irregular).snapToRegularInterval("2HOUR", "", "10MIN", "1HOUR"));
		assertArrayEquals(new double[] { 0, 10, 30 }, snapped.values, E);
		assertEquals(120, snapped.interval);
		// The result holds the 0200 value 10 and the missing 0300 value, but not the 30 at 0400.
		TimeSeriesContainer extracted = data(inst.extractTimeSeriesDataForTimeSpecification("0200", "0400", true, 0, false));
		assertArrayEquals(new double[] { 10, M }, extracted.values, E);
	}

	@Test
	public void mergeAndPairs() throws Exception
	{
		TimeSeriesMath a = hourly("INST-VAL", 1, M, 3);
		TimeSeriesMath b = hourly("INST-VAL", 7, 8, 9, 10);
		// a's values stay where present, while b fills a's missing slot and adds its fourth time:
		// 1, 8, 3, 10.
		assertArrayEquals(new double[] { 1, 8, 3, 10 }, data(a.mergeTimeSeries(b)).values, E);
		// on the half hour, no missing values are put between them
		assertArrayEquals(new double[] { 1, 8, 3, 10 }, data(((TimeSeriesMath)a.shiftInTime("30MIN")).mergeTimeSeries(b.shiftInTime("30MIN"))).values, E);
		// Only times where both series are valid are paired, with b as x: (7, 5), (9, 1), (10, 3).
		PairedDataContainer pairs = (PairedDataContainer)b.generateDataPairs(hourly("INST-VAL", 5, M, 1, 3), true).getData();
		assertArrayEquals(new double[] { 7, 9, 10 }, pairs.xOrdinates, E);
		assertArrayEquals(new double[] { 5, 1, 3 }, pairs.yOrdinates[0], E);
		TimeSeriesContainer rated = data(hourly("INST-VAL", 8, M, 9.5, 20).ratingTableInterpolation(new PairedDataMath(pairs)));
		// 8 lies halfway from (7, 5) to (9, 1) and gives 3, and 9.5 gives 2. The M input and 20,
		// which is past the table, both stay missing.
		assertArrayEquals(new double[] { 3, M, 2, M }, rated.values, E);
	}

	@Test
	public void regression() throws Exception
	{
		TimeSeriesMath x = hourly("INST-VAL", 1, 2, M, 4, 5);
		TimeSeriesMath y = hourly("INST-VAL", 3, 5, 100, 9, 11);
		// Dropping the pair with missing x also drops the 100, so four points lie exactly on y =
		// 2x + 1: slope 2, constant 1, correlation 1, no error.
		LinearRegressionStatistics lrs = x.correlationCoefficients(y);
		assertEquals(4, lrs.getNumberValues());
		assertEquals(2, lrs.getRegressionCoefficient(), E);
		assertEquals(1, lrs.getRegressionConstant(), E);
		assertEquals(1, lrs.getCorrelationCoefficient(), E);
		assertEquals(0, lrs.getStandardErrorOfEstimate(), E);
	}

	@Test
	public void duration() throws Exception
	{
		TimeSeriesMath ts = hourly("INST-VAL", 5, 1, M, 4, 2, 3);
		HecMath[] all = ts.durationAnalysis(DurationPeriod.DURATION_PERIOD_STRINGS[0], "", "ALL", 0);
		assertEquals(1, all.length);
		PairedDataContainer pdc = (PairedDataContainer)all[0].getData();
		assertArrayEquals(new double[] { 5, 4, 3, 2, 1 }, pdc.yOrdinates[0], E);
		// The five valid values, sorted high to low, get 100 * rank / (n + 1) with n = 5, which
		// runs from 100/6 up to 500/6.
		assertArrayEquals(new double[] { 100 / 6., 200 / 6., 50, 400 / 6., 500 / 6. }, pdc.xOrdinates, E);
		PairedDataContainer other = (PairedDataContainer)ts.durationAnalysis("Annual", "", "OTHER", 1)[0].getData();
		assertArrayEquals(new double[] { 3 }, other.yOrdinates[0], E);
		assertEquals(12, ts.durationAnalysis("Monthly", "PROB", "STD FREQ", 0).length);
		// days ending 28FEB, 29FEB and 01MAR2000: 29 February belongs to February
		TimeSeriesMath days = hourly("INST-VAL", 1, 2, 3);
		// Each time is 24:00 of its day, so the values fall on 28Feb, 29Feb and 01Mar. In months,
		// index 1 holds February's 2 and 1, and index 2 holds March's 3.
		for (int i = 0; i < 3; i++) days._tsc.times[i] = new HecTime("28FEB2000", "2400").value() + 1440 * i;
		days._tsc.interval = 1440;
		HecMath[] months = days.durationAnalysis("Monthly", "", "ALL", 0);
		assertArrayEquals(new double[] { 2, 1 }, ((PairedDataContainer)months[1].getData()).yOrdinates[0], E);
		assertArrayEquals(new double[] { 3 }, ((PairedDataContainer)months[2].getData()).yOrdinates[0], E);
	}

	@Test
	public void cyclicAnalysisOnTheHalfHour() throws Exception
	{
		TimeSeriesMath ts = (TimeSeriesMath)hourly("INST-VAL", 4, 6).shiftInTime("-30MIN");
		// Once shifted onto 0030 and 0130, each value sits in its own hour, so the first result
		// keeps 4 and 6.
		TimeSeriesContainer mean = data(ts.cyclicAnalysis()[0]);
		assertEquals(4, mean.values[0], E);
		assertEquals(6, mean.values[1], E);
	}
}
