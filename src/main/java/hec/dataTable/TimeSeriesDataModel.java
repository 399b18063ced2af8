package hec.dataTable;

import hec.data.tx.QualityTx;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Vector;

/**
 * Table model of time series: an ordinate column, the date/time (one column, or date and time),
 * then for each series its values and, when quality is shown, its quality flags. The rows are the
 * times of all the series together; a series without a value at a row's time shows an empty cell.
 * Header rows (when there are any): units, then type. Edits are kept here and written back into the
 * containers themselves by updateContainers.
 */
public class TimeSeriesDataModel extends AbstractDataTableModel
{
	/** Whether times follow daylight saving time (set by the application from its time zone). */
	public static boolean _respectDST = false;
	private static int _defaultDateStyle = 17;
	private static final double UNDEFINED = HecDouble.UNDEFINED;

	protected Vector _containers = new Vector();
	/** The times of the rows, Integer.MIN_VALUE for rows whose time is not yet known. */
	protected int[] _times = new int[0];
	/** [series][row] values, UNDEFINED where there is none. */
	protected double[][] _values = new double[0][];
	/** [series][row] quality flags, null for a series without quality. */
	protected int[][] _quality = new int[0][];
	/** [series][row] whether the series has a value at the row. */
	protected boolean[][] _has = new boolean[0][];
	protected int _dateStyle = _defaultDateStyle;
	protected boolean _twoColumns = false;
	/** 0 quality not shown, 1 shown as letters, 2 shown as numbers. */
	protected int _qualityState = 0;
	protected int _precision = -1;
	protected boolean _changed = false;
	protected StringBuffer _compareMessage = null;

	public TimeSeriesDataModel()
	{
		_numberHeaderRows = 2;
	}

	public static void setDefaultDateStyle(int style)
	{
		_defaultDateStyle = style;
	}

	public void setDateStyle(int style)
	{
		_dateStyle = style;
		fireTableDataChanged();
	}

	public void setDateTimeAsTwoColumns(boolean b)
	{
		_twoColumns = b;
		fireTableStructureChanged();
	}

	public boolean getDateTimeAsTwoColumns()
	{
		return _twoColumns;
	}

	public void setQualityState(int state)
	{
		_qualityState = state;
		fireTableStructureChanged();
	}

	public int getQualityState()
	{
		return _qualityState;
	}

	/**
	 * Shows the time series containers. Returns -1 when none has a value, else 0.
	 */
	public int setData(List containers, boolean showCommas)
	{
		_showCommas = showCommas;
		_containers = new Vector(containers);
		_changed = false;
		java.util.TreeSet all = new java.util.TreeSet();
		boolean values = false;
		for (int s = 0; s < _containers.size(); s++) {
			TimeSeriesContainer tsc = container(s);
			for (int i = 0; i < tsc.numberValues; i++) all.add(new Integer(tsc.times[i]));
			values |= tsc.numberValues > 0;
			if (tsc.precision > _precision) _precision = tsc.precision;
		}
		_times = new int[all.size()];
		int r = 0;
		for (java.util.Iterator it = all.iterator(); it.hasNext();) _times[r++] = ((Integer)it.next()).intValue();
		int n = _containers.size();
		_values = new double[n][_times.length];
		_quality = new int[n][];
		_has = new boolean[n][_times.length];
		for (int s = 0; s < n; s++) {
			TimeSeriesContainer tsc = container(s);
			java.util.Arrays.fill(_values[s], UNDEFINED);
			if (tsc.quality != null) _quality[s] = new int[_times.length];
			for (int i = 0; i < tsc.numberValues; i++) {
				int row = java.util.Arrays.binarySearch(_times, tsc.times[i]);
				_values[s][row] = tsc.values[i];
				_has[s][row] = true;
				if (_quality[s] != null && i < tsc.quality.length) _quality[s][row] = tsc.quality[i];
			}
		}
		if (_isExtendable && _numberBlankRows > 0) appendRows(_numberBlankRows);
		fireTableStructureChanged();
		return values ? 0 : -1;
	}

	protected TimeSeriesContainer container(int series)
	{
		return (TimeSeriesContainer)_containers.elementAt(series);
	}

	//---------------------//
	// columns             //
	//---------------------//

	/** The number of date/time columns before the series. */
	protected int timeColumns()
	{
		return _twoColumns ? 2 : 1;
	}

	protected int columnsPerSeries()
	{
		return _qualityState > 0 ? 2 : 1;
	}

	protected int seriesOf(int column)
	{
		return (column - 1 - timeColumns()) / columnsPerSeries();
	}

	@Override
	protected boolean isQualityColumn(int column)
	{
		return column > timeColumns() && _qualityState > 0 && (column - 1 - timeColumns()) % 2 == 1;
	}

	@Override
	public int getColumnCount()
	{
		return 1 + timeColumns() + _containers.size() * columnsPerSeries();
	}

	@Override
	public int getDataColumnCount()
	{
		return _containers.size();
	}

	@Override
	public int getRowCount()
	{
		return _times.length + _numberHeaderRows;
	}

	@Override
	public String getColumnName(int column)
	{
		if (column == 0) return "  \nOrdinate";
		if (column <= timeColumns()) {
			if (!_twoColumns) return "  \nDate / Time";
			return column == 1 ? "  \nDate" : "  \nTime";
		}
		TimeSeriesContainer tsc = container(seriesOf(column));
		if (isQualityColumn(column)) return "  \nQuality";
		String name = tsc.getShortName();
		return (name == null || name.length() == 0 ? "" : name.replace(' ', '\n'));
	}

	@Override
	public String getNominalName()
	{
		return _containers.size() == 0 ? "" : container(0).fullName;
	}

	@Override
	public String getName()
	{
		return _containers.size() == 0 ? "" : container(0).getShortName();
	}

	//---------------------//
	// values              //
	//---------------------//

	protected String timeText(int row, int column)
	{
		if (_times[row] == Integer.MIN_VALUE) return "";
		HecTime t = new HecTime();
		t.set(_times[row]);
		if (!_twoColumns) return t.dateAndTime(_dateStyle);
		return column == 1 ? t.date(_dateStyle) : t.time();
	}

	protected static String qualityText(int flag, int state)
	{
		if (state == 2) return Integer.toString(flag);
		StringBuffer sb = new StringBuffer();
		try {
			if (QualityTx.isOkay_int(flag)) sb.append('O');
			else if (QualityTx.isMissing_int(flag)) sb.append('M');
			else if (QualityTx.isQuestion_int(flag)) sb.append('Q');
			else if (QualityTx.isReject_int(flag)) sb.append('R');
		}
		catch (Exception e) {
			sb.append('?');
		}
		if (QualityTx.isProtected_int(flag)) sb.append('P');
		return sb.toString();
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) return null;
		if (row < _numberHeaderRows) {
			if (column == 0) return row == 0 ? "Units" : "Type";
			if (column <= timeColumns() || isQualityColumn(column)) return "";
			TimeSeriesContainer tsc = container(seriesOf(column));
			return row == 0 ? tsc.units : tsc.type;
		}
		row -= _numberHeaderRows;
		if (column == 0) return new Integer(row + 1);
		if (column <= timeColumns()) return timeText(row, column);
		int s = seriesOf(column);
		if (!_has[s][row]) return "";
		if (isQualityColumn(column)) return _quality[s] == null ? "" : qualityText(_quality[s][row], _qualityState);
		HecDouble d = new HecDouble(_values[s][row], _precision);
		return d.string(_showCommas);
	}

	/** The value of a series at a data row, UNDEFINED where it has none. */
	public double getValue(int series, int row)
	{
		return _has[series][row] ? _values[series][row] : UNDEFINED;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		if (!_isEditable || column == 0) return false;
		if (row < _numberHeaderRows) return column > timeColumns() && !isQualityColumn(column);
		if (column <= timeColumns()) return _isExtendable;
		return true;
	}

	/**
	 * Stores the text of a cell: a number (empty for missing) in a value column, a flag in a quality
	 * column, a date/time in an entry table's time column, units and type in the header rows.
	 * Returns 0, or -1 when the text is not acceptable.
	 */
	@Override
	public int setValue(String text, int row, int column)
	{
		if (row < 0 || row >= getRowCount() || column < 1 || column >= getColumnCount()) return -1;
		if (row < _numberHeaderRows) {
			TimeSeriesContainer tsc = container(seriesOf(column));
			if (row == 0) tsc.units = text;
			else tsc.type = text;
			_changed = true;
			fireTableCellUpdated(row, column);
			return 0;
		}
		int r = row - _numberHeaderRows;
		if (column <= timeColumns()) return setTime(text, r, column);
		int s = seriesOf(column);
		if (isQualityColumn(column)) {
			try {
				if (_quality[s] == null) _quality[s] = new int[_times.length];
				_quality[s][r] = text.length() == 0 ? 0 : Integer.decode(text).intValue();
			}
			catch (NumberFormatException e) {
				return error("Invalid quality: " + text + ";  ordinate = " + (r + 1));
			}
		}
		else {
			HecDouble d = new HecDouble();
			if (text.length() > 0 && d.set(text.replace(",", "")) != 0) {
				return error("Invalid number: " + text + ";  ordinate = " + (r + 1));
			}
			_values[s][r] = text.length() == 0 ? UNDEFINED : d.value();
		}
		_has[s][r] = true;
		_changed = true;
		if (_isExtendable && _numberBlankRows > 0 && _times.length - r - 1 < _numberBlankRows) {
			appendRows(_numberBlankRows - (_times.length - r - 1));
		}
		fireTableRowsUpdated(row, row);
		return 0;
	}

	private int error(String message)
	{
		if (_pasteMode) {
			if (_firstPasteError != null && _firstPasteError.length() == 0) _firstPasteError.append(message);
		}
		else {
			javax.swing.JOptionPane.showMessageDialog(null, message, "", javax.swing.JOptionPane.WARNING_MESSAGE);
		}
		return -1;
	}

	private int setTime(String text, int r, int column)
	{
		HecTime t = new HecTime();
		if (_twoColumns) {
			String other = timeText(r, column == 1 ? 2 : 1);
			t.set(column == 1 ? text + " " + other : other + " " + text);
		}
		else {
			t.set(text);
		}
		if (!t.isDefined()) return error("Invalid date/time: " + text);
		_times[r] = t.value();
		_changed = true;
		fireTableRowsUpdated(r + _numberHeaderRows, r + _numberHeaderRows);
		return 0;
	}

	/** Adds rows at the end, at the interval of the first series after the last time when it has one. */
	@Override
	public void appendRows(int count)
	{
		int n = _times.length;
		int[] times = new int[n + count];
		System.arraycopy(_times, 0, times, 0, n);
		int interval = _containers.size() > 0 ? container(0).interval : 0;
		for (int i = n; i < n + count; i++) {
			int previous = i > 0 ? times[i - 1] : Integer.MIN_VALUE;
			if (interval > 0 && previous != Integer.MIN_VALUE) {
				HecTime t = new HecTime();
				t.set(previous);
				t.increment(1, interval);
				times[i] = t.value();
			}
			else {
				times[i] = Integer.MIN_VALUE;
			}
		}
		_times = times;
		for (int s = 0; s < _values.length; s++) {
			_values[s] = grow(_values[s], n + count);
			boolean[] has = new boolean[n + count];
			System.arraycopy(_has[s], 0, has, 0, n);
			_has[s] = has;
			if (_quality[s] != null) {
				int[] q = new int[n + count];
				System.arraycopy(_quality[s], 0, q, 0, n);
				_quality[s] = q;
			}
		}
		fireTableRowsInserted(n + _numberHeaderRows, n + count - 1 + _numberHeaderRows);
	}

	private static double[] grow(double[] d, int size)
	{
		double[] g = new double[size];
		java.util.Arrays.fill(g, UNDEFINED);
		System.arraycopy(d, 0, g, 0, d.length);
		return g;
	}

	/** Starts an entry table: its first row at the start time of the (first) series when it has no times yet. */
	@Override
	public void initializeEntryStartTime()
	{
		if (_containers.size() == 0) return;
		TimeSeriesContainer tsc = container(0);
		if (tsc.startTime == Integer.MIN_VALUE) return;
		if (_times.length == 0) appendRows(1);
		if (_times[0] == Integer.MIN_VALUE || !_has[0][0]) {
			_times[0] = tsc.startTime;
			for (int r = 1; r < _times.length && tsc.interval > 0; r++) {
				HecTime t = new HecTime();
				t.set(_times[r - 1]);
				t.increment(1, tsc.interval);
				_times[r] = t.value();
			}
		}
		if (_isExtendable && _times.length < _numberBlankRows) appendRows(_numberBlankRows - _times.length);
		fireTableDataChanged();
	}

	@Override
	public boolean hasDataChanged()
	{
		return _changed;
	}

	/**
	 * Writes the table into its containers: the rows of each series that have a value and a time,
	 * in time order. Returns 0, or -1 when two such rows of a series have one time.
	 */
	@Override
	public int updateContainers(int[] unused)
	{
		for (int s = 0; s < _containers.size(); s++) {
			TimeSeriesContainer tsc = container(s);
			int n = 0;
			int[] rows = new int[_times.length];
			for (int r = 0; r < _times.length; r++) {
				if (_has[s][r] && _times[r] != Integer.MIN_VALUE) rows[n++] = r;
			}
			Integer[] order = new Integer[n];
			for (int i = 0; i < n; i++) order[i] = new Integer(rows[i]);
			java.util.Arrays.sort(order, new java.util.Comparator() {
				public int compare(Object a, Object b)
				{
					return Integer.compare(_times[((Integer)a).intValue()], _times[((Integer)b).intValue()]);
				}
			});
			for (int i = 1; i < n; i++) {
				if (_times[order[i].intValue()] == _times[order[i - 1].intValue()]) return -1;
			}
			tsc.numberValues = n;
			tsc.times = new int[n];
			tsc.values = new double[n];
			tsc.quality = _quality[s] == null ? null : new int[n];
			for (int i = 0; i < n; i++) {
				int r = order[i].intValue();
				tsc.times[i] = _times[r];
				tsc.values[i] = _values[s][r];
				if (tsc.quality != null) tsc.quality[i] = _quality[s][r];
			}
			if (n > 0) {
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[n - 1];
			}
		}
		return 0;
	}

	/** The containers, with the edits written into them. */
	@Override
	public Vector getDataContainers()
	{
		updateContainers(null);
		return new Vector(_containers);
	}

	@Override
	public Vector getDataSets()
	{
		return getDataContainers();
	}

	@Override
	public void save(Object frame)
	{
		if (!(frame instanceof SavableDataFrame)) return;
		if (updateContainers(null) != 0) {
			error("Two values of a series have the same time; data not saved.");
			return;
		}
		boolean saved = true;
		for (int s = 0; s < _containers.size(); s++) {
			saved &= ((SavableDataFrame)frame).save((DataContainer)container(s));
		}
		if (saved) _changed = false;
	}

	@Override
	public void saveAs(Object frame)
	{
		if (!(frame instanceof SavableDataFrame) || updateContainers(null) != 0) return;
		((SavableDataFrame)frame).saveAs(new Vector(_containers));
	}

	@Override
	public void setDecimalPosition(int decimal)
	{
		_precision = decimal;
		fireTableDataChanged();
	}

	@Override
	public int getDecimalPosition()
	{
		return _precision;
	}

	/**
	 * Compares every other series with the first at the same times, at the decimal places given (-1
	 * for as they are). Returns the number of differing values, -1 when the series differ in times
	 * or number, -2 when there is one series only.
	 */
	public int compareDataSets(int decimal)
	{
		_compareMessage = new StringBuffer();
		if (_containers.size() < 2) {
			_compareMessage.append("\nCannot compare a single data set.");
			return -2;
		}
		int differences = 0;
		for (int s = 1; s < _containers.size(); s++) {
			if (container(s).numberValues != container(0).numberValues) {
				_compareMessage.append("\nNumber of values differ:\nData set 1: " + container(0).numberValues
					+ ", data set " + (s + 1) + ": " + container(s).numberValues);
				return -1;
			}
			for (int r = 0; r < _times.length; r++) {
				if (_has[0][r] != _has[s][r]) {
					differences++;
					continue;
				}
				if (!_has[0][r]) continue;
				HecDouble a = new HecDouble(_values[0][r], decimal);
				HecDouble b = new HecDouble(_values[s][r], decimal);
				if (!a.string(false).equals(b.string(false))) differences++;
			}
		}
		return differences;
	}

	public String getCompareMessage()
	{
		return _compareMessage == null ? "" : _compareMessage.toString();
	}

	/** Adds more time series to the table. */
	public int addData(List containers)
	{
		Vector all = new Vector(_containers);
		all.addAll(containers);
		boolean changed = _changed;
		if (updateContainers(null) != 0) return error("Two values of a series have the same time; data not added.");
		int status = setData(all, _showCommas);
		_changed = changed;
		return status;
	}
}
