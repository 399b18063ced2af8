package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Cyclic analysis of the selected hourly, daily or monthly time series: the statistics of each
 * place in the cycle are added to the data sets of the window.
 */
class CyclicAnalysisPanel extends ComputablePanel
{
	final StatisticMathTab statisticTab;
	protected JTextArea resultArea = new JTextArea(8, 40);

	CyclicAnalysisPanel(StatisticMathTab statisticTab)
	{
		super(statisticTab);
		this.statisticTab = statisticTab;
		resultArea.setEditable(false);
		addRow(new JLabel("Mean, maximum, minimum, standard deviation and number of values"), 0, false);
		addRow(new JLabel("for each hour of the day, day of the year or month of the year."), 1, false);
		addRow(new JScrollPane(resultArea), 2, true);
	}

	/** Adds the results to the window's data sets and lists them. */
	public void showResults(HecMath[] results) throws HecMathException
	{
		StringBuilder sb = new StringBuilder("Data sets added:");
		for (int i = 0; i < results.length; i++) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			results[i].getData(tsc);
			tsc.modified = true;
			statisticTab._parent.addDataSet(tsc, false);
			sb.append('\n').append(tsc.fullName);
		}
		resultArea.setText(sb.toString());
	}

	@Override
	public boolean isComputable()
	{
		DataContainer dc = statisticTab._parent.getSelectedDataSet();
		int interval = dc instanceof TimeSeriesContainer ? ((TimeSeriesContainer) dc).interval : 0;
		if (interval != 60 && interval != 1440 && interval != 43200) {
			setStatusLineText("Selected Data Set is not an hourly, daily or monthly Time Series");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
