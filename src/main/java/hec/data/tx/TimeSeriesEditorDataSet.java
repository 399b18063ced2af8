/*
 * Adapts either a DataSetTx or a TimeSeriesContainer to the VerifyTSDataSetBase table, with the
 * date/time in column 0, value in 1, estimate in 2 and revised in 3. The DataSetTx constructor
 * also fills gaps in the estimate data by interpolation and allows quality edits; the container
 * constructor does neither. storeRevisedData and storeRevisedDssData rebuild the revised column in
 * the form of whichever source was given. Rows without a value index are skipped throughout.
 */
package hec.data.tx;

import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.Interpolate;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import rma.util.RMAConst;

public class TimeSeriesEditorDataSet extends VerifyTSDataSetBase
{
	private DataSetTx sourceTx;

	private transient int[] estimateTimes;

	private transient double[] estimateValues;

	private TimeSeriesContainer container;

	public TimeSeriesEditorDataSet(String name, int x, int y, DataSetTx tx)
	{
		super(name, x, y);
		// Both early returns leave the set without data and with sourceTx null.
		if (tx == null)
		{
			System.out.println(" valueTx is null");
			return;
		}

		if (tx.getDescriptionTx() == null)
		{
			System.out.println(" valueTx - DescriptionTx is null");
			return;
		}

		int[] dates = tx.getIntTimes();
		double[] values = tx.getValues();
		int[] qualities = null;
		QualityTx qualityTx = tx.getQualityTx();
		if (qualityTx != null)
		{
			qualities = qualityTx.getIntQuality();
		}
		setValueData(values, qualities);
		setValueTimes(dates);
		// This must follow setValueData and setValueTimes, because fillInEstimates reads getTimes
		// and the getValueIndex mapping they set up; it fills the estimate array in place.
		fillInEstimates(getTimes(), getEstimateData());
		setEditableQuality(true);

		sourceTx = tx;
		setRegularIntervalData(tx.getDescriptionTx().getInterval().isRegular());
		setInstantaneous(tx.getDescriptionTx().getParameterType().isInstantaneous());

		// getValueTestColumnIndex(), getEstimateQualityColumnIndex() also
		// returns -1
		String[] columnNames = new String[] { "Date/Time\n(%S)", "(%S)", "(%S)", "(%S)" };
		setColumnNames(columnNames);

		// One parameter id serves all three data columns; the date column gets -1.
		int code = tx.getDescriptionTx().getParameter().getParameterId();
		setYParameterId(code);

		int[] codes = new int[columnNames.length];
		codes[0] = -1;
		codes[1] = code;
		codes[2] = code;
		codes[3] = code;
		setColumnParameters(codes);

		setYUnits(tx.getUnits().toString());
		setUnitSystem(2);
		// Display times are fixed to GMT with a zero offset, whatever the data set describes.
		TimeZone tz = TimeZone.getTimeZone("GMT");
		tz.setRawOffset(0);
		setTimeZone(tz);
	}

	/**
   * public TimeSeriesEditorDataSet(int x, int y, TimeSeriesContainer tsc)
   */
  public TimeSeriesEditorDataSet(int x, int y, TimeSeriesContainer tsc)
  {
    // The name is taken before the null check, so a null container gives a null name.
    super((tsc != null) ? tsc.getShortName() : null, x, y);
    if ((tsc != null) && (tsc.times != null) && (tsc.values != null))
    {
      setValueData(tsc.values, tsc.quality);
      setValueTimes(tsc.times);
      
      container = tsc;
      // Only a positive interval counts as regular.
      setRegularIntervalData((tsc.interval > 0) ? true : false);
      
      boolean instantaneous = true;
      // Instantaneous unless the type is non-empty and lacks "INST": for example "PER-AVER" gives
      // false, while null or "" gives true.
      if (((tsc.type != null) && (tsc.type.length() > 0)) && (tsc.type.indexOf("INST") < 0))
        instantaneous = false;
      setInstantaneous(instantaneous);
      setEditableQuality(false);

      int system = Units.getUnitSystemForUnits(Units
          .getUnitsForAlias(tsc.units));
      // A result of 0 keeps the existing unit system.
      if (system != 0)
        setUnitSystem(system);

      setYUnits(tsc.units);
      
      if ((tsc.timeZoneID != null) && (!tsc.timeZoneID.equals("")))
      {
        int offset = tsc.timeZoneRawOffset; // in milliSeconds
        TimeZone tz = TimeZone.getTimeZone(tsc.timeZoneID);
        // The stored raw offset wins: if the named zone has a different raw offset, a
        // SimpleTimeZone with the stored offset is built under the same ID.
        if (tz.getRawOffset() != offset)
          tz = new SimpleTimeZone(offset, tsc.timeZoneID);
        setTimeZone(tz);
      }

      String[] tmp = new String[4];
      tmp[0] = "Date/Time";
      // With no parameter id, the headers show the units text; otherwise they keep the %S
      // placeholder.
      if (getYParameterId() == -1)
      {
        tmp[1] = "(" + tsc.units + ")";
        tmp[2] = "(" + tsc.units + ")";
        tmp[3] = "(" + tsc.units + ")";
        m_columnNames = tmp;
      }
      else
      {
        tmp[1] = "(%S)";
        tmp[2] = "(%S)";
        tmp[3] = "(%S)";
        m_columnNames = tmp;
      }
    }
    else
      System.out
          .println("<TimeSeriesEditorDataSet(DataSource ds, TimeSeriesContainer tsc)> TimeSeriesContainer is null");
  }

	/**
	 * get the interval in minutes
	 */
	public int getIntervalMinutes()
	{
		// The DataSetTx source takes precedence over the container; -1 means neither was set.
		if (sourceTx != null)
		{
			return sourceTx.getDescriptionTx().getInterval().getMinutes();
		}
		else if (container != null)
		{
			return container.interval;
		}
		return -1;
	}

	/**
	 * A return of -1 means the table has no such column.
	 */
	public int getRawDataColumnIndex()
	{
		return -1;
	}

	public int getRawQualityColumnIndex()
	{
		return -1;
	}

	public int getValueDataColumnIndex()
	{
		return 1;
	}

	public int getValueQualityColumnIndex()
	{
		return -1;
	}

	public int getValueTestColumnIndex()
	{
		return -1;
	}

	public int getEstimateDataColumnIndex()
	{
		return 2;
	}

	public int getEstimateQualityColumnIndex()
	{
		return -1;
	}

	public int getRevisedDataColumnIndex()
	{
		return 3;
	}

	public int getRevisedQualityColumnIndex()
	{
		return -1;
	}

	public DataSetTx storeRevisedData()
	{

		int[] dates = getTimes();
		double[] revised = getRevisedData();
		int[] qualities = getRevisedQuality();
		// The arrays are sized to the revised data, and index counts only rows that have a value
		// index.
		int numValues = revised.length;

		double[] values = new double[numValues];
		long[] longDates = new long[numValues];
		QualityTx tx = new QualityTx(numValues);

		HecTime time = new HecTime();
		int index = 0;
		for (int i = 0; i < dates.length; i++)
		{
			int valId = getValueIndex(i);
			if (valId != -1)
			{
				time.set(dates[i]);
				// The time is converted with a zero offset, matching the GMT zone set in the
				// constructor.
				longDates[index] = time.getTimeInMillis(0);
				values[index] = revised[valId];
				tx.setIntegerAt(qualities[valId], index);
				index++;
			}
		}
		// A copy of sourceTx gets the new values; if setValues throws, the message is printed and
		// null is returned.
		DataSetTx tmp = new DataSetTx(sourceTx);

		String msg = " Error creating Revised DataSetTx ";
		try
		{
			tmp.setValues(longDates, values, tx);
		}
		catch (Exception e)
		{
			System.out.println(msg + e);
			return null;
		}
		return tmp;

	}

	public TimeSeriesContainer storeRevisedDssData()
	{

		int[] dates = getTimes();
		double[] revised = getRevisedData();
		int[] quality = getRevisedQuality();
		int values = revised.length;

		int[] refDates = new int[values];
		double[] refData = new double[values];
		int[] refQuality = null;
		// A quality array is built only when the source container had quality.
		boolean hasQuality = (container.quality != null) ? true : false;
		if (hasQuality)
			refQuality = new int[values];

		int index = 0;
		for (int i = 0; i < dates.length; i++)
		{
			int valId = getValueIndex(i);
			if (valId != -1)
			{
				refDates[index] = dates[i];
				refData[index] = revised[valId];
				if (quality != null)
				refQuality[index] = quality[valId];
				index++;
			}
		}

		// The clone keeps the field's container unchanged; the local variable shadows the field.
		TimeSeriesContainer container = (TimeSeriesContainer)this.container.clone();
		container.times = refDates;
		container.values = refData;
		container.numberValues = refDates.length;
		if (hasQuality)
		container.quality = refQuality;

		return container;
	}

	protected void fillInEstimates(int[] dateInfos, double[] theData)
	{
		// The first pass builds valueTimes and packs valid (time, value) pairs into the estimate
		// arrays, with index ending as their count. Only invalid values between the first and last
		// valid ones are interpolated. For example, [missing, 5, missing, 7, missing] gives first
		// 1 and last 3, so only entry 2 is filled. If every value is invalid, first becomes
		// maxIndex, last becomes -1, and nothing changes.
		int maxIndex = theData.length;
		estimateTimes = new int[maxIndex];
		estimateValues = new double[maxIndex];
		int[] valueTimes = new int[maxIndex];
		int index = 0;
		for (int i = 0; i < dateInfos.length; i++)
		{
			int vi = getValueIndex(i);
			if (vi != -1)
				valueTimes[vi] = dateInfos[i];
			if (vi != -1 && RMAConst.isValidValue(theData[vi]))
			{
				estimateTimes[index] = dateInfos[i];
				estimateValues[index] = theData[vi];
				index++;
			}
		}

		int firstTimeIndex = 0;
		while (firstTimeIndex < maxIndex)
		{
			if (RMAConst.isValidValue(theData[firstTimeIndex]))
				break;
			firstTimeIndex++;
		}
		int lastTimeIndex = maxIndex - 1;
		while (lastTimeIndex >= 0)
		{
			if (RMAConst.isValidValue(theData[lastTimeIndex]))
				break;
			lastTimeIndex--;
		}

		for (int i = firstTimeIndex; i <= lastTimeIndex; ++i)
		{
			if (RMAConst.isValidValue(theData[i]))
				continue;
			int currentTime = valueTimes[i];
			theData[i] = Interpolate.linearInterpolate(estimateTimes, estimateValues, currentTime, index);

		}

	}

	/**
	 * X/Y swapping is not offered, and the setter ignores its argument.
	 */
	public boolean canSwapXYValues()
	{
		return false;
	}
  
  public boolean swapXYValues()
  {
    return false;
  }
  
  public void setSwapXYValues(boolean b)
  {
    return;
  }

	/**
	 * Returns true if the <code>rowIndex</code> and <code>columnIndex</code>
	 * cell is editable.
	 * 
	 * @return true if the specified cell is editable
	 */
	public boolean isCellEditable(int row, int column)
	{
		// Only the estimate column is editable, and only in rows that map to a value.
		if (column != getEstimateDataColumnIndex())
		{
			return false;
		}
		else if (getValueIndex(row) == -1)
		{
			return false;
		}
		return true;
	}
}
