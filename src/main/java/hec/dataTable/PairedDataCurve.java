package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

/**
 * One paired data set in a paired data table: its x values and one column of y values per curve,
 * edited here and written back to its container on update. Header rows: 0 label, 1 units, 2 type.
 */
public class PairedDataCurve
{
	private PairedDataContainer _pdc;
	private HecDoubleArray _x;
	private HecDoubleArray[] _y;
	private String[] _labels;
	private boolean _changed = false;

	public PairedDataCurve(PairedDataContainer pdc)
	{
		_pdc = pdc;
		_x = new HecDoubleArray(copy(pdc.xOrdinates, pdc.numberOrdinates));
		if (pdc.xprecision > -1) _x.setPrecision(pdc.xprecision);
		_y = new HecDoubleArray[pdc.numberCurves];
		_labels = new String[pdc.numberCurves];
		for (int c = 0; c < _y.length; c++) {
			_y[c] = new HecDoubleArray(copy(pdc.yOrdinates[c], pdc.numberOrdinates));
			if (pdc.yprecision > -1) _y[c].setPrecision(pdc.yprecision);
			_labels[c] = pdc.labelsUsed && pdc.labels != null && c < pdc.labels.length ? pdc.labels[c] : "";
		}
	}

	private static double[] copy(double[] d, int n)
	{
		double[] c = new double[Math.min(n, d == null ? 0 : d.length)];
		if (c.length > 0) System.arraycopy(d, 0, c, 0, c.length);
		return c;
	}

	public int getColumnCount()
	{
		return _y.length;
	}

	public int getNumberValues()
	{
		return _x.numberElements();
	}

	public HecDoubleArray getXArray()
	{
		return _x;
	}

	public HecDouble getXValue(int row)
	{
		return _x.element(row);
	}

	public String getXParameter()
	{
		return _pdc.xparameter;
	}

	public String getNominalName()
	{
		return _pdc.fullName;
	}

	public String getColumnName(int column)
	{
		return _pdc.yparameter + "\n" + (_labels[column].length() > 0 ? _labels[column] : "Curve " + (column + 1));
	}

	/** A header row's text of a column. */
	public Object getValueAt(int row, int column)
	{
		if (row == 0) return _labels[column];
		if (row == 1) return _pdc.yunits;
		return _pdc.ytype;
	}

	/** The value itself, edited in place by the table. */
	public HecDouble getHecDouble(int row, int column)
	{
		return _y[column].element(row);
	}

	public void setValue(HecDouble value, int row, int column)
	{
		if (row >= _x.numberElements()) resize(row + 1, _x.numberElements());
		_y[column].set(row, value);
		_changed = true;
	}

	public void setXValue(HecDouble value, int row)
	{
		if (row >= _x.numberElements()) resize(row + 1, _x.numberElements());
		_x.set(row, value);
		_changed = true;
	}

	public void setXAttribute(String value, int row)
	{
		if (row == 1) _pdc.xunits = value;
		else if (row == 2) _pdc.xtype = value;
		_changed = true;
	}

	public void setYAttribute(String value, int row, int column)
	{
		if (row == 0) _labels[column] = value;
		else if (row == 1) _pdc.yunits = value;
		else if (row == 2) _pdc.ytype = value;
		_changed = true;
	}

	private void resize(int size, int anchor)
	{
		_x.resize(size, anchor);
		for (int c = 0; c < _y.length; c++) _y[c].resize(size, anchor);
	}

	public void insertRowsBefore(int row, int count)
	{
		resize(_x.numberElements() + count, row);
		_changed = true;
	}

	public void appendRows(int count)
	{
		resize(_x.numberElements() + count, _x.numberElements());
	}

	public void deleteRows(int row, int count)
	{
		resize(_x.numberElements() - count, row);
		_changed = true;
	}

	/** Adds an empty curve before the column (left) or after it. */
	public void addColumn(int column, boolean left)
	{
		int at = left ? column : column + 1;
		HecDoubleArray[] y = new HecDoubleArray[_y.length + 1];
		String[] labels = new String[y.length];
		for (int c = 0, k = 0; c < y.length; c++) {
			if (c == at) {
				y[c] = new HecDoubleArray(_x.numberElements());
				y[c].setUndefined();
				labels[c] = "";
			}
			else {
				y[c] = _y[k];
				labels[c] = _labels[k++];
			}
		}
		_y = y;
		_labels = labels;
		_changed = true;
		updateContainer(null);
	}

	public void deleteColumn(int column)
	{
		HecDoubleArray[] y = new HecDoubleArray[_y.length - 1];
		String[] labels = new String[y.length];
		for (int c = 0, k = 0; c < _y.length; c++) {
			if (c == column) continue;
			y[k] = _y[c];
			labels[k++] = _labels[c];
		}
		_y = y;
		_labels = labels;
		_changed = true;
		updateContainer(null);
	}

	/** Keeps the given number of curves, adding empty ones or dropping the last ones. */
	public void numberOfPairedCurvesChanged(int number)
	{
		while (_y.length < number) addColumn(_y.length - 1, false);
		while (_y.length > number && _y.length > 1) deleteColumn(_y.length - 1);
	}

	public void setDecimalPosition(int decimal)
	{
		for (int c = 0; c < _y.length; c++) _y[c].setPrecision(decimal);
		_pdc.yprecision = decimal;
	}

	public int getDecimalPosition()
	{
		return _y.length > 0 ? _y[0].precision() : -1;
	}

	public boolean hasDataChanged()
	{
		return _changed;
	}

	/**
	 * Writes the rows with a defined x back to the container (all rows when rows is null, else those
	 * given). Returns -1, leaving the container as it was, when those x values do not increase.
	 */
	public int updateContainer(int[] rows)
	{
		int n = _x.numberElements();
		int[] keep = new int[n];
		int count = 0;
		for (int r = 0; r < n; r++) {
			boolean wanted = rows == null;
			for (int k = 0; rows != null && k < rows.length && !wanted; k++) wanted = rows[k] == r;
			if (!wanted || !_x.element(r).isDefined()) continue;
			if (count > 0 && _x.value(r) <= _x.value(keep[count - 1])) return -1;
			keep[count++] = r;
		}
		_pdc.numberOrdinates = count;
		_pdc.numberCurves = _y.length;
		_pdc.xOrdinates = new double[count];
		_pdc.yOrdinates = new double[_y.length][count];
		for (int i = 0; i < count; i++) {
			_pdc.xOrdinates[i] = _x.value(keep[i]);
			for (int c = 0; c < _y.length; c++) _pdc.yOrdinates[c][i] = _y[c].value(keep[i]);
		}
		_pdc.labels = (String[])_labels.clone();
		_pdc.labelsUsed = String.join("", _labels).length() > 0;
		return 0;
	}

	/** The container, updated with the edits. */
	public PairedDataContainer getDataContainer()
	{
		updateContainer(null);
		return _pdc;
	}

	public void save(Object frame)
	{
		if (updateContainer(null) == 0 && ((SavableDataFrame)frame).save((DataContainer)_pdc)) _changed = false;
	}

	public void saveAs(Object frame)
	{
		if (updateContainer(null) == 0) ((SavableDataFrame)frame).saveAs((DataContainer)_pdc);
	}
}
