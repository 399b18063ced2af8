/*
 * Four operations share one combo box, and each has its own option card. compute acts on the
 * parent's selected data set. The rating table result and both regression results are added as new
 * data sets, while straddle stagger routing replaces the selected one. Missing values are tested
 * by missing(), and the regression limits take -Float.MAX_VALUE to mean no limit. Multiple
 * regression builds the normal equations and solves them with solve; applyRegression reads the
 * coefficients back from the paired data it wrote.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.util.Arrays;

import javax.swing.JOptionPane;

import rma.awt.RMAListModel;

/**
 * The "Hydrologic" tab: a time series through a rating table, straddle stagger routing, and
 * multiple linear regression of a time series on others (giving the coefficients as paired
 * data) and its application to other time series.
 */
public class RoutingTab extends MathPanel implements MathTab
{
	/**
	 * This equals -Float.MAX_VALUE as a double; routed or estimated values that cannot be computed
	 * are set to it.
	 */
	static final double UNDEFINED = -3.4028234663852886E38;
	/**
	 * The names are also the card keys, and compute compares them, so their order fixes which
	 * panel each index uses.
	 */
	private static String[] operationNames = {
		"Rating Table",
		"Straddle Stagger Routing",
		"Multiple Linear Regression",
		"Apply Multiple Linear Regression"
	};

	private TimeSeriesTabAction ratingPanel;
	private RoutingSubReachPanel straddleStaggerPanel;
	private HydraulicState regressionPanel;
	private HydraulicState applyRegressionPanel;

	public RoutingTab(MathFrame2 parent)
	{
		super(parent);
	}

	@Override
	protected void buildPanel()
	{
		super.buildPanel();
		_opCombo.setModel(new RMAListModel(false, operationNames));
		CardLayout cards = (CardLayout) _cardPanel.getLayout();
		ratingPanel = new TimeSeriesTabAction(this);
		ratingPanel.setLabel("Rating Table:", 'R');
		_cardPanel.add(operationNames[0], ratingPanel);
		straddleStaggerPanel = new RoutingSubReachPanel(this);
		_cardPanel.add(operationNames[1], straddleStaggerPanel);
		regressionPanel = new HydraulicState(this, false);
		_cardPanel.add(operationNames[2], regressionPanel);
		applyRegressionPanel = new HydraulicState(this, true);
		_cardPanel.add(operationNames[3], applyRegressionPanel);
		// The selection is cleared before the listener is added, so choosing index 0 runs the
		// listener, which shows the first card and sets the compute button.
		_opCombo.setSelectedIndex(-1);
		_opCombo.addActionListener(new CardSelector(cards));
		_opCombo.setSelectedIndex(0);
	}

	/** Shows the card of the operation chosen. */
	final class CardSelector implements java.awt.event.ActionListener
	{
		private final CardLayout cards;

		CardSelector(CardLayout cards)
		{
			this.cards = cards;
		}

		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			if (_opCombo.getSelectedIndex() < 0)
				return;
			// The item text is the key under which buildPanel added that card.
			cards.show(_cardPanel, (String) _opCombo.getSelectedItem());
			setComputeButtonEnabled(isComputable());
		}
	}

	public boolean compute()
	{
		String operation = (String) _opCombo.getSelectedItem();
		DataContainer selected = _parent.getSelectedDataSet();
		try {
			if (operation.equals(operationNames[0])) {
				_tsmath.setData(selected);
				HecMath rating = HecMath.createInstance(ratingPanel.getPathname());
				HecMath result = _tsmath.ratingTableInterpolation(rating);
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				result.getData(tsc);
				// If the chosen rating table is not paired data, this cast throws, and the catch
				// below reports it as a compute error.
				PairedDataContainer pdc = (PairedDataContainer) ratingPanel.getPathname();
				tsc.units = pdc.yunits;
				DSSPathname p = new DSSPathname(tsc.fullName);
				if (pdc.yparameter != null && pdc.yparameter.length() > 0)
					p.setCPart(pdc.yparameter);
				tsc.fullName = p.pathname();
				tsc.parameter = p.cPart();
				tsc.modified = true;
				_parent.addDataSet(tsc);
				return true;
			}
			if (operation.equals(operationNames[1])) {
				TimeSeriesContainer tsc = straddleStagger((TimeSeriesContainer) selected,
						straddleStaggerPanel.getAverageCount(), straddleStaggerPanel.getLagCount(),
						straddleStaggerPanel.getSubReachCount());
				_parent.updateSelectedDataSet(tsc);
				return true;
			}
			// Both regression operations take their independent series from the same kind of
			// panel.
			HydraulicState panel = operation.equals(operationNames[2]) ? regressionPanel : applyRegressionPanel;
			HecMath[] independents = panel.getSelectedDataSets();
			if (independents == null || independents.length == 0)
				return false;
			TimeSeriesContainer[] x = new TimeSeriesContainer[independents.length];
			for (int i = 0; i < x.length; i++)
				x[i] = (TimeSeriesContainer) independents[i].getData();
			if (panel == regressionPanel) {
				PairedDataContainer pdc = multipleRegression((TimeSeriesContainer) selected, x,
						panel.getMinimumLimit(), panel.getMaximumLimit());
				_parent.addDataSet(pdc);
			}
			else {
				TimeSeriesContainer tsc = applyRegression((PairedDataContainer) selected, x,
						panel.getMinimumLimit(), panel.getMaximumLimit());
				_parent.addDataSet(tsc);
			}
			return true;
		}
		catch (Exception e) {
			// Every failure, including a failed cast or too few valid times, ends here in a dialog
			// and a false return.
			System.out.println("compute: Exception " + e);
			JOptionPane.showMessageDialog(this, e.getMessage(), "Compute Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	static boolean missing(double v)
	{
		return v == UNDEFINED || v == -901.0 || v == -902.0 || Double.isNaN(v);
	}

	/**
	 * Routes a time series through subReaches reaches, each averaging the numberToAverage
	 * values that end numberToLag values before each time. Values without a full window are
	 * missing.
	 */
	static TimeSeriesContainer straddleStagger(TimeSeriesContainer tsc, int numberToAverage, int numberToLag,
			int subReaches)
	{
		TimeSeriesContainer out = (TimeSeriesContainer) tsc.clone();
		int n = tsc.numberValues;
		// The window is at least one value wide, so the division below never uses zero.
		int average = Math.max(1, numberToAverage);
		double[] values = Arrays.copyOf(tsc.values, n);
		for (int reach = 0; reach < subReaches; reach++) {
			double[] routed = new double[n];
			for (int t = 0; t < n; t++) {
				// For example, with lag 1 and average 3, t = 5 averages values 2 to 4; any t below
				// lag + average - 1 has first < 0 and is missing.
				int last = t - numberToLag;
				int first = last - average + 1;
				double sum = 0;
				boolean ok = first >= 0;
				for (int k = first; ok && k <= last; k++) {
					ok = !missing(values[k]);
					if (ok)
						sum += values[k];
				}
				// One missing value in the window makes the result missing. Each reach repeats the
				// process on the previous reach's output, so the leading missing span grows with
				// every reach.
				routed[t] = ok ? sum / average : UNDEFINED;
			}
			values = routed;
		}
		out.values = values;
		// Quality flags are dropped because they no longer match the routed values.
		out.quality = null;
		out.modified = true;
		return out;
	}

	/** The index of a time in a series, or -1. */
	static int indexOf(TimeSeriesContainer tsc, int time)
	{
		// This needs the times in ascending order and finds only exact matches, so every x must
		// share y's time steps.
		int i = Arrays.binarySearch(tsc.times, 0, tsc.numberValues, time);
		return i >= 0 ? i : -1;
	}

	static boolean withinLimits(double v, double min, double max)
	{
		return (min == -Float.MAX_VALUE || v >= min) && (max == -Float.MAX_VALUE || v <= max);
	}

	/**
	 * The least squares coefficients b0, b1 ... of y = b0 + b1 x1 + ... over the times at which
	 * y (within the limits; a limit of -Float.MAX_VALUE is none) and every x are valid, as paired
	 * data: x ordinates 0, 1 ..., the coefficients their y ordinates.
	 */
	static PairedDataContainer multipleRegression(TimeSeriesContainer y, TimeSeriesContainer[] x, double min,
			double max) throws Exception
	{
		// There are k unknowns: the intercept and one coefficient per x. Columns 0 to k-1 of a
		// hold XᵀX, and column k holds Xᵀy.
		int k = x.length + 1;
		double[][] a = new double[k][k + 1];
		int count = 0;
		for (int t = 0; t < y.numberValues; t++) {
			if (missing(y.values[t]) || !withinLimits(y.values[t], min, max))
				continue;
			double[] row = new double[k];
			row[0] = 1.0;
			boolean ok = true;
			for (int j = 0; ok && j < x.length; j++) {
				int i = indexOf(x[j], y.times[t]);
				ok = i >= 0 && !missing(x[j].values[i]);
				if (ok)
					row[j + 1] = x[j].values[i];
			}
			if (!ok)
				continue;
			count++;
			for (int r = 0; r < k; r++) {
				for (int c = 0; c < k; c++)
					a[r][c] += row[r] * row[c];
				a[r][k] += row[r] * y.values[t];
			}
		}
		// There must be more valid times than unknowns; for example, two x series give k = 3, so
		// at least 4 times are needed.
		if (count <= k)
			throw new Exception("Regression needs more than " + k + " times with valid values, not " + count);
		double[] b = solve(a);
		PairedDataContainer pdc = new PairedDataContainer();
		DSSPathname p = new DSSPathname(y.fullName);
		// A C part of FLOW becomes "INDEX-FLOW COEFFICIENT"; applyRegression strips this back to
		// FLOW.
		p.setCPart("INDEX-" + p.cPart() + " COEFFICIENT");
		p.setDPart("");
		p.setEPart("");
		pdc.fullName = p.pathname();
		pdc.fileName = y.fileName;
		pdc.xparameter = "INDEX";
		pdc.yparameter = new DSSPathname(y.fullName).cPart() + " COEFFICIENT";
		pdc.xtype = "LINEAR";
		pdc.ytype = "LINEAR";
		pdc.numberCurves = 1;
		pdc.numberOrdinates = k;
		pdc.xOrdinates = new double[k];
		for (int i = 0; i < k; i++)
			pdc.xOrdinates[i] = i;
		pdc.yOrdinates = new double[][] {b};
		pdc.modified = true;
		return pdc;
	}

	/** Solves the system whose augmented matrix is a, by elimination with pivoting. */
	static double[] solve(double[][] a) throws Exception
	{
		int n = a.length;
		// This is Gauss-Jordan elimination: column c is cleared in every other row, so the matrix
		// ends diagonal and each unknown is the right-hand side over its diagonal entry.
		for (int c = 0; c < n; c++) {
			int pivot = c;
			for (int r = c + 1; r < n; r++) {
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
					pivot = r;
			}
			// A pivot below this absolute size means the system is singular, for example when one
			// x series is a multiple of another.
			if (Math.abs(a[pivot][c]) < 1e-12)
				throw new Exception("The independent data sets are not independent");
			// Rows are swapped by reference, and the caller's matrix is overwritten in place.
			double[] swap = a[c];
			a[c] = a[pivot];
			a[pivot] = swap;
			for (int r = 0; r < n; r++) {
				if (r == c)
					continue;
				double f = a[r][c] / a[c][c];
				// This starts at column c because the earlier columns of row c are already zero.
				for (int j = c; j <= n; j++)
					a[r][j] -= f * a[c][j];
			}
		}
		double[] b = new double[n];
		for (int i = 0; i < n; i++)
			b[i] = a[i][n] / a[i][i];
		return b;
	}

	/**
	 * y = b0 + b1 x1 + ... at the times of the first x at which every x is valid, the
	 * coefficients being the y ordinates of the paired data; results are held within the limits.
	 */
	static TimeSeriesContainer applyRegression(PairedDataContainer coefficients, TimeSeriesContainer[] x,
			double min, double max) throws Exception
	{
		double[] b = coefficients.yOrdinates[0];
		if (b.length != x.length + 1)
			throw new Exception("The regression has " + (b.length - 1) + " independent data sets, not " + x.length);
		// The output takes its times and length from the first x; the other x series are matched
		// by exact time.
		TimeSeriesContainer out = (TimeSeriesContainer) x[0].clone();
		for (int t = 0; t < out.numberValues; t++) {
			double v = b[0];
			for (int j = 0; j < x.length && !missing(v); j++) {
				int i = indexOf(x[j], out.times[t]);
				v = (i < 0 || missing(x[j].values[i])) ? UNDEFINED : v + b[j + 1] * x[j].values[i];
			}
			// Here an out-of-range estimate is clamped to the limit, while multipleRegression
			// skips out-of-range y values.
			if (!missing(v) && min != -Float.MAX_VALUE)
				v = Math.max(v, min);
			if (!missing(v) && max != -Float.MAX_VALUE)
				v = Math.min(v, max);
			out.values[t] = v;
		}
		out.quality = null;
		String c = new DSSPathname(coefficients.fullName).cPart();
		if (c.startsWith("INDEX-"))
			c = c.substring(6);
		if (c.endsWith(" COEFFICIENT"))
			c = c.substring(0, c.length() - 12);
		DSSPathname p = new DSSPathname(out.fullName);
		p.setCPart(c);
		// The C part is restored from the coefficient name, and the F part marks the series as an
		// estimate.
		p.setFPart("ESTIMATE");
		out.fullName = p.pathname();
		out.parameter = c;
		out.modified = true;
		return out;
	}

	public String getTabName()
	{
		return "Hydrologic";
	}
}
