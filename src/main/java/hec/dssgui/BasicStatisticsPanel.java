/*
 * Computes statistics of the data set selected in the statistics tab's window and shows them in a
 * read-only monospaced text area. computeStatistics takes a time series' values and times, or the
 * first curve's y values of paired data, makes one pass to count valid values and gather the sum,
 * the sum of squares and the indices of the extremes, then formats the report. isComputable only
 * checks that the selected data set is one of those two kinds.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Basic statistics of the selected data set (its y values for paired data): the number of values
 * and of missing ones, the minimum and maximum (and their times), mean, standard deviation and
 * total.
 */
class BasicStatisticsPanel extends ComputablePanel
{
	final StatisticMathTab statisticTab;
	protected JTextArea resultArea = new JTextArea(12, 40);

	BasicStatisticsPanel(StatisticMathTab statisticTab)
	{
		super(statisticTab);
		this.statisticTab = statisticTab;
		resultArea.setEditable(false);
		resultArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		resultArea.addFocusListener(statisticTab.focusListener);
		addRow(new JScrollPane(resultArea), 0, true);
	}

	/** Shows the statistics of the selected data set; false if it has no values. */
	public boolean computeStatistics()
	{
		DataContainer dc = statisticTab._parent.getSelectedDataSet();
		double[] values;
		int[] times = null;
		if (dc instanceof TimeSeriesContainer) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			values = tsc.values;
			times = tsc.times;
		}
		else if (dc instanceof PairedDataContainer && ((PairedDataContainer) dc).numberCurves > 0) {
			values = ((PairedDataContainer) dc).yOrdinates[0];
		}
		else {
			resultArea.setText("");
			return false;
		}
		// A null values array counts as zero values, so the report shows 0 values and 0 missing.
		int n = values == null ? 0 : values.length;
		int valid = 0, minIndex = -1, maxIndex = -1;
		double sum = 0, sumSquares = 0;
		for (int i = 0; i < n; i++) {
			double v = values[i];
			// Values equal to any of these three constants, or NaN, are skipped and reported in
			// the missing count.
			if (v == -3.4028234663852886E38 || v == -901.0 || v == -902.0 || Double.isNaN(v))
				continue;
			valid++;
			sum += v;
			sumSquares += v * v;
			// Strict comparisons keep the first index of a repeated extreme, so its time is its
			// earliest occurrence.
			if (minIndex < 0 || v < values[minIndex])
				minIndex = i;
			if (maxIndex < 0 || v > values[maxIndex])
				maxIndex = i;
		}
		DecimalFormat f = new DecimalFormat("#,##0.####");
		StringBuilder sb = new StringBuilder(dc.fullName == null ? "" : dc.fullName);
		sb.append("\n\nNumber of values:     ").append(n);
		sb.append("\nNumber missing:       ").append(n - valid);
		if (valid > 0) {
			double mean = sum / valid;
			// Sample variance with divisor valid - 1: values 2, 4, 6 give mean 4, sumSquares 56,
			// variance (56 - 48) / 2 = 4 and standard deviation 2. A single valid value gives 0.
			double variance = valid > 1 ? (sumSquares - valid * mean * mean) / (valid - 1) : 0.0;
			sb.append("\nMinimum:              ").append(f.format(values[minIndex]));
			// HecTime reads the times as minutes; paired data has no times, so its report has no
			// "at" part.
			if (times != null)
				sb.append("   at ").append(new HecTime(times[minIndex], HecTime.MINUTE_INCREMENT).dateAndTime());
			sb.append("\nMaximum:              ").append(f.format(values[maxIndex]));
			if (times != null)
				sb.append("   at ").append(new HecTime(times[maxIndex], HecTime.MINUTE_INCREMENT).dateAndTime());
			sb.append("\nMean:                 ").append(f.format(mean));
			// Math.max keeps rounding in sumSquares - valid * mean * mean from giving a negative
			// variance to sqrt.
			sb.append("\nStandard deviation:   ").append(f.format(Math.sqrt(Math.max(0.0, variance))));
			sb.append("\nTotal:                ").append(f.format(sum));
		}
		resultArea.setText(sb.toString());
		resultArea.setCaretPosition(0);
		// False when every value is missing, though the counts are still shown.
		return valid > 0;
	}

	@Override
	public boolean isComputable()
	{
		DataContainer dc = statisticTab._parent.getSelectedDataSet();
		if (!(dc instanceof TimeSeriesContainer) && !(dc instanceof PairedDataContainer)) {
			setStatusLineText("No Data Set selected");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
