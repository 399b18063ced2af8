package hec.hecmath;

import hec.heclib.dss.HecDataConversion;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

/**
 * Math on paired data. Operations work on the curve chosen with setCurve: one curve (0 or
 * more), all y curves (-1), the x ordinates (-2), or the x ordinates and all curves (-3).
 */
public class PairedDataMath extends HecMath
{
	protected PairedDataContainer _pdc = new PairedDataContainer();
	protected int _curve = -1;

	public PairedDataMath()
	{
	}

	public PairedDataMath(PairedDataContainer pdc) throws HecMathException
	{
		setData(pdc);
	}

	/** The curve worked on; any code other than those in the class comment means all y curves. */
	public void setCurve(int curve)
	{
		_curve = curve;
	}

	public int getCurve()
	{
		return _curve;
	}

	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer)) throw new HecMathException("Not paired data: " + dc);
		PairedDataContainer pdc = new PairedDataContainer();
		((PairedDataContainer)dc).clone(pdc);
		if (pdc.xOrdinates == null) pdc.xOrdinates = new double[0];
		if (pdc.yOrdinates == null) pdc.yOrdinates = new double[0][];
		pdc.numberOrdinates = pdc.xOrdinates.length;
		pdc.numberCurves = pdc.yOrdinates.length;
		_pdc = pdc;
	}

	public DataContainer getData()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		_pdc.clone(pdc);
		return pdc;
	}

	public void getData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer)) throw new HecMathException("Paired data go into a paired data container");
		_pdc.clone((PairedDataContainer)dc);
	}

	public String getUnits()
	{
		return _pdc.yunits;
	}

	public void setUnits(String units)
	{
		_pdc.yunits = units;
	}

	public String getPath()
	{
		return _pdc.fullName;
	}

	public void setPathname(String pathname)
	{
		setPathname(_pdc, pathname);
	}

	private PairedDataMath copy()
	{
		PairedDataMath m = new PairedDataMath();
		m._pdc = (PairedDataContainer)getData();
		m._curve = _curve;
		return m;
	}

	private boolean xSelected()
	{
		return _curve == -2 || _curve == -3;
	}

	private boolean curveSelected(int curve)
	{
		return _curve == curve || (_curve < 0 && _curve != -2);
	}

	HecMath apply(Function f) throws HecMathException
	{
		PairedDataMath m = copy();
		PairedDataContainer pdc = m._pdc;
		if (xSelected()) {
			for (int i = 0; i < pdc.numberOrdinates; i++) pdc.xOrdinates[i] = f.value(pdc.xOrdinates[i]);
		}
		for (int c = 0; c < pdc.numberCurves; c++) {
			if (!curveSelected(c)) continue;
			for (int i = 0; i < pdc.numberOrdinates; i++) pdc.yOrdinates[c][i] = f.value(pdc.yOrdinates[c][i]);
		}
		return m;
	}

	/** Works ordinate by ordinate; the other curve of the same number, or its only curve, is used. */
	HecMath apply(HecMath other, Operator op) throws HecMathException
	{
		if (!(other instanceof PairedDataMath)) throw new HecMathException("Paired data combine only with paired data");
		PairedDataContainer o = ((PairedDataMath)other)._pdc;
		if (o.numberOrdinates != _pdc.numberOrdinates || o.numberCurves == 0) {
			throw new HecMathException("The paired data sets do not have the same number of ordinates");
		}
		PairedDataMath m = copy();
		PairedDataContainer pdc = m._pdc;
		if (xSelected()) {
			for (int i = 0; i < pdc.numberOrdinates; i++) pdc.xOrdinates[i] = op.value(pdc.xOrdinates[i], o.xOrdinates[i]);
		}
		for (int c = 0; c < pdc.numberCurves; c++) {
			if (!curveSelected(c)) continue;
			double[] oy = o.yOrdinates[c < o.numberCurves ? c : 0];
			for (int i = 0; i < pdc.numberOrdinates; i++) pdc.yOrdinates[c][i] = op.value(pdc.yOrdinates[c][i], oy[i]);
		}
		return m;
	}

	int[] unitSystems()
	{
		return new int[] { HecDataConversion.getUnitSystem(_pdc.xunits), HecDataConversion.getUnitSystem(_pdc.yunits) };
	}

	HecMath convertUnitSystem(int system)
	{
		PairedDataMath m = copy();
		PairedDataContainer pdc = m._pdc;
		pdc.xunits = convertValues(pdc.xOrdinates, pdc.numberOrdinates, pdc.xunits, system);
		String yunits = pdc.yunits;
		for (int c = 0; c < pdc.numberCurves; c++) {
			yunits = convertValues(pdc.yOrdinates[c], pdc.numberOrdinates, pdc.yunits, system);
		}
		pdc.yunits = yunits;
		return m;
	}

	/**
	 * Adds the curves of other (the one setCurve names on this object, or all for a negative
	 * code) to a copy of this data; they are interpolated linearly at this data's x ordinates and
	 * are missing outside other's range.
	 */
	public HecMath mergePairedDataSets(HecMath other) throws HecMathException
	{
		if (!(other instanceof PairedDataMath)) throw new HecMathException("Paired data merge only with paired data");
		PairedDataContainer o = ((PairedDataMath)other)._pdc;
		if (_curve >= o.numberCurves) throw new HecMathException("The second data set has no curve " + (_curve + 1));
		int first = _curve >= 0 ? _curve : 0;
		int count = _curve >= 0 ? 1 : o.numberCurves;
		PairedDataMath m = copy();
		PairedDataContainer pdc = m._pdc;
		int n = pdc.numberCurves + count;
		double[][] y = new double[n][];
		String[] labels = new String[n];
		for (int c = 0; c < pdc.numberCurves; c++) {
			y[c] = pdc.yOrdinates[c];
			labels[c] = pdc.labelsUsed && pdc.labels != null && c < pdc.labels.length ? pdc.labels[c] : "";
		}
		for (int k = 0; k < count; k++) {
			double[] merged = new double[pdc.numberOrdinates];
			for (int i = 0; i < merged.length; i++) {
				merged[i] = interpolate(o.xOrdinates, o.yOrdinates[first + k], o.numberOrdinates, pdc.xOrdinates[i]);
			}
			y[pdc.numberCurves + k] = merged;
			labels[pdc.numberCurves + k] = o.labelsUsed && o.labels != null && first + k < o.labels.length
				? o.labels[first + k] : o.location + " " + (first + k + 1);
		}
		pdc.yOrdinates = y;
		pdc.labels = labels;
		pdc.labelsUsed = true;
		pdc.numberCurves = n;
		return m;
	}

	/** y at x on the curve, linear between ordinates; missing outside the x range or at a gap. */
	static double interpolate(double[] x, double[] y, int n, double at)
	{
		if (isMissing(at)) return UNDEFINED;
		for (int i = 0; i < n; i++) {
			if (x[i] == at) return y[i];
			if (i > 0 && ((x[i - 1] < at && at < x[i]) || (x[i - 1] > at && at > x[i]))) {
				if (isMissing(y[i - 1]) || isMissing(y[i])) return UNDEFINED;
				return y[i - 1] + (at - x[i - 1]) / (x[i] - x[i - 1]) * (y[i] - y[i - 1]);
			}
		}
		return UNDEFINED;
	}
}
