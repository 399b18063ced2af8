/*
 * Lets the user pick a y time series to regress on the selected x series, and shows the figures of
 * the fitted line in a read-only text area. Input and output are both limited to time series, and
 * getYData returns the chosen y series.
 */
package hec.dssgui;

import hec.hecmath.LinearRegressionStatistics;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Linear regression of another time series (y) on the selected one (x): the y series is chosen
 * from the list, the figures of the least squares line are shown below it.
 */
class LinearRegressionPanel extends AbstractDataSetPanel
{
	protected JTextArea resultArea;

	LinearRegressionPanel(StatisticMathTab tab)
	{
		super(tab);
		setInputClass(TimeSeriesContainer.class);
		setOutputClass(TimeSeriesContainer.class);
		setLabel("Y Data Set:", 'Y');
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();
		// The scroll pane sits at grid row 2, spans every remaining column and has both weights at
		// 1, so it takes up the spare room below the list.
		resultArea = new JTextArea(8, 40);
		resultArea.setEditable(false);
		resultArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		resultArea.addFocusListener(((StatisticMathTab) tab).focusListener);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 5, 5);
		add(new JScrollPane(resultArea), c);
	}

	public DataContainer getYData()
	{
		return getPathname();
	}

	public void showStatistics(LinearRegressionStatistics lrs)
	{
		// The format shows at most six decimals with grouping and drops trailing zeros, so
		// 1234.5678901 shows as 1,234.56789 and 2.0 shows as 2.
		DecimalFormat f = new DecimalFormat("#,##0.######");
		resultArea.setText("Number of values:            " + lrs.getNumberValues()
				+ "\nRegression constant:         " + f.format(lrs.getRegressionConstant())
				+ "\nRegression coefficient:      " + f.format(lrs.getRegressionCoefficient())
				+ "\nCorrelation coefficient:     " + f.format(lrs.getCorrelationCoefficient())
				+ "\nDetermination coefficient:   " + f.format(lrs.getDeterminationCoefficient())
				+ "\nAdjusted determination:      " + f.format(lrs.getAdjustedDeterminationCoefficient())
				+ "\nStandard error of estimate:  " + f.format(lrs.getStandardErrorOfEstimate()));
		// Moving the caret to the start scrolls the area back to the first line after its text is
		// replaced.
		resultArea.setCaretPosition(0);
	}
}
