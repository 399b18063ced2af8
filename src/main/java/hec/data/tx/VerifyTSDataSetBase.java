package hec.data.tx;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.heclib.util.HecTime;

import java.util.TimeZone;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * A time series under verification, both a table model and a plot data set. Each row holds a time
 * with its value, an estimate the user may enter, and the revised value that is stored: the
 * estimate where it differs from the value and estimates are in use, else the value. Subclasses
 * name the columns and say which column shows what (-1 for a column they don't have). Column
 * names may hold %S, replaced by the time zone in column 0 and by the units elsewhere.
 */
public abstract class VerifyTSDataSetBase extends G2dData implements TableModel
{
	protected String[] m_columnNames = new String[0];
	protected int[] m_columnParameters = null;

	private int xAxisType, yAxisType;
	private int[] times = new int[0];
	private double[] valueData = new double[0];
	private double[] estimateData = new double[0];
	private int[] valueQuality = null;
	private boolean editableQuality = false;
	private boolean regularIntervalData = true;
	private boolean instantaneous = true;
	private boolean useEstimates = true;
	private TimeZone timeZone = null;
	private EventListenerList tableListeners = new EventListenerList();

	/**
	 * @param x the type of the plot's x axis (1 for time)
	 * @param y the type of the y axis (0 linear, 3 log)
	 */
	public VerifyTSDataSetBase(String name, int x, int y)
	{
		this.name = name;
		xAxisType = x;
		yAxisType = y;
	}

	public abstract int getIntervalMinutes();
	public abstract int getRawDataColumnIndex();
	public abstract int getRawQualityColumnIndex();
	public abstract int getValueDataColumnIndex();
	public abstract int getValueQualityColumnIndex();
	public abstract int getValueTestColumnIndex();
	public abstract int getEstimateDataColumnIndex();
	public abstract int getEstimateQualityColumnIndex();
	public abstract int getRevisedDataColumnIndex();
	public abstract int getRevisedQualityColumnIndex();

	//------------------------------------------------------------ data
	/** The values and their quality flags (null when there are none); estimates start as the values. */
	public void setValueData(double[] values, int[] qualities)
	{
		valueData = (double[])values.clone();
		estimateData = (double[])values.clone();
		valueQuality = (qualities == null) ? null : (int[])qualities.clone();
		bounds = null;
		fireTableChanged(new TableModelEvent(this));
	}

	public void setValueTimes(int[] valueTimes)
	{
		times = (int[])valueTimes.clone();
		bounds = null;
		fireTableChanged(new TableModelEvent(this));
	}

	/** The time of each row, in minutes. */
	public int[] getTimes()
	{
		return times;
	}

	public double[] getValueData()
	{
		return valueData;
	}

	public int[] getValueQuality()
	{
		return valueQuality;
	}

	/** The estimates themselves, so they can be filled in place. */
	public double[] getEstimateData()
	{
		return estimateData;
	}

	/** The index into the value arrays of a row, -1 if no value backs it. */
	public int getValueIndex(int row)
	{
		return (row >= 0 && row < times.length && row < valueData.length) ? row : -1;
	}

	public boolean isValueMissing(int row)
	{
		int vi = getValueIndex(row);
		return vi != -1 && !RMAConst.isValidValue(valueData[vi]);
	}

	/** Whether the revised value of a value index is its estimate. */
	boolean isRevised(int vi)
	{
		if (!useEstimates)
			return false;
		double e = estimateData[vi], v = valueData[vi];
		boolean ev = RMAConst.isValidValue(e), vv = RMAConst.isValidValue(v);
		return ev != vv || (ev && e != v);
	}

	public double getRevisedValue(int vi)
	{
		return isRevised(vi) ? estimateData[vi] : valueData[vi];
	}

	public double[] getRevisedData()
	{
		double[] d = new double[valueData.length];
		for (int i = 0; i < d.length; i++)
			d[i] = getRevisedValue(i);
		return d;
	}

	/**
	 * The quality of the revised values, null when the values have none. Where quality is
	 * editable a value replaced by its estimate is marked screened and okay.
	 */
	public int[] getRevisedQuality()
	{
		if (valueQuality == null)
			return null;
		int[] q = (int[])valueQuality.clone();
		for (int i = 0; editableQuality && i < q.length && i < valueData.length; i++) {
			if (isRevised(i))
				q[i] = QualityTx.setOkay_int(q[i]);
		}
		return q;
	}

	/** Sets the estimate of a row, as an edit in the estimate column does. */
	public void setEstimate(int row, double value)
	{
		int vi = getValueIndex(row);
		if (vi == -1)
			return;
		estimateData[vi] = value;
		bounds = null;
		fireTableChanged(new TableModelEvent(this, row));
		setChanged();
		notifyObservers("update data");
	}

	/** Tells the observers (the table's owner) that the row was picked on the plot. */
	public void selectRow(int row)
	{
		setChanged();
		notifyObservers(Integer.valueOf(row));
	}

	public void setUseEstimates(boolean use)
	{
		useEstimates = use;
		bounds = null;
		fireTableChanged(new TableModelEvent(this));
		setChanged();
		notifyObservers("update data");
	}

	//------------------------------------------------------------ settings
	public void setEditableQuality(boolean b)
	{
		editableQuality = b;
	}

	public void setRegularIntervalData(boolean b)
	{
		regularIntervalData = b;
	}

	public void setInstantaneous(boolean b)
	{
		instantaneous = b;
	}

	public boolean isInstantaneous()
	{
		return instantaneous;
	}

	public void setColumnNames(String[] names)
	{
		m_columnNames = names;
		fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	}

	/** The parameter of each column's values, -1 for none. */
	public void setColumnParameters(int[] parameters)
	{
		m_columnParameters = parameters;
	}

	public void setYUnits(String units)
	{
		yunits = units;
	}

	public void setTimeZone(TimeZone tz)
	{
		timeZone = tz;
	}

	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	//------------------------------------------------------------ plot data
	public String getXAxisName()
	{
		return "Minutes";
	}

	public String getYAxisName()
	{
		return yunits;
	}

	public int getXAxisType()
	{
		return xAxisType;
	}

	public int getYAxisType()
	{
		return yAxisType;
	}

	/** Curve 0 holds the values, curve 1 the revised values. */
	public int getCurveCount()
	{
		return 2;
	}

	public double[] getXValues()
	{
		double[] x = new double[times.length];
		for (int i = 0; i < x.length; i++)
			x[i] = times[i];
		return x;
	}

	public double[] getYValues(int curve)
	{
		return curve == 0 ? valueData : getRevisedData();
	}

	/** The times and the valid values and estimates; null when nothing is valid. */
	public WorldRect getBounds()
	{
		if (bounds != null)
			return bounds;
		for (int row = 0; row < times.length; row++) {
			int vi = getValueIndex(row);
			if (vi == -1)
				continue;
			double[] v = { valueData[vi], estimateData[vi] };
			for (int k = 0; k < 2; k++) {
				if (!RMAConst.isValidValue(v[k]))
					continue;
				if (bounds == null)
					bounds = new WorldRect(times[row], v[k], times[row], v[k]);
				bounds.w = Math.min(bounds.w, times[row]);
				bounds.e = Math.max(bounds.e, times[row]);
				bounds.s = Math.min(bounds.s, v[k]);
				bounds.n = Math.max(bounds.n, v[k]);
			}
		}
		return bounds;
	}

	//------------------------------------------------------------ table model
	public int getRowCount()
	{
		return times.length;
	}

	public int getColumnCount()
	{
		return m_columnNames.length;
	}

	public String getColumnName(int column)
	{
		String s = m_columnNames[column];
		if (s.indexOf("%S") < 0)
			return s;
		String r = (column == 0) ? (timeZone != null ? timeZone.getID() : "") : (yunits != null ? yunits : "");
		return s.replaceAll("%S", r);
	}

	public Class getColumnClass(int column)
	{
		return Object.class;
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == getEstimateDataColumnIndex() && getValueIndex(row) != -1;
	}

	public Object getValueAt(int row, int column)
	{
		if (column == 0) {
			HecTime t = new HecTime();
			t.set(times[row]);
			return t.dateAndTime();
		}
		int vi = getValueIndex(row);
		if (vi == -1)
			return "";
		if (column == getValueDataColumnIndex())
			return RMAIO.setPrecision2(valueData[vi], 4);
		if (column == getEstimateDataColumnIndex())
			return RMAIO.setPrecision2(estimateData[vi], 4);
		if (column == getRevisedDataColumnIndex())
			return RMAIO.setPrecision2(getRevisedValue(vi), 4);
		if (column == getValueQualityColumnIndex())
			return valueQuality == null ? "" : qualityString(valueQuality[vi]);
		if (column == getRevisedQualityColumnIndex()) {
			int[] q = getRevisedQuality();
			return q == null ? "" : qualityString(q[vi]);
		}
		return "";
	}

	/** A blank estimate is missing; text that is no number leaves the estimate as it was. */
	public void setValueAt(Object value, int row, int column)
	{
		if (column != getEstimateDataColumnIndex())
			return;
		String s = (value == null) ? "" : value.toString().trim();
		if (s.length() == 0) {
			setEstimate(row, RMAConst.UNDEFINED_DATA);
			return;
		}
		try {
			setEstimate(row, Double.parseDouble(s));
		}
		catch (NumberFormatException e) {
			// not a number: the estimate stays
		}
	}

	static String qualityString(int flag)
	{
		try {
			if (!QualityTx.isScreened_int(flag))
				return "";
			if (QualityTx.isOkay_int(flag))
				return "Okay";
			if (QualityTx.isMissing_int(flag))
				return "Missing";
			if (QualityTx.isQuestion_int(flag))
				return "Questionable";
			if (QualityTx.isReject_int(flag))
				return "Rejected";
		}
		catch (DataSetTxQualityFlagException e) {
			return "Undefined";
		}
		return "";
	}

	public void addTableModelListener(TableModelListener l)
	{
		tableListeners.add(TableModelListener.class, l);
	}

	public void removeTableModelListener(TableModelListener l)
	{
		tableListeners.remove(TableModelListener.class, l);
	}

	protected void fireTableChanged(TableModelEvent e)
	{
		Object[] l = tableListeners.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TableModelListener.class)
				((TableModelListener)l[i + 1]).tableChanged(e);
		}
	}
}
