package hec.data.tx;

import hec.data.IntervalOffset;
import hec.data.Units;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

/**
 * <b>DataSetTxTemplate</b> is a class that contains some data about a DataSetTx
 * without any actual values: a description, a start and end time, units, the
 * preserve flag and a maximum time gap.
 * 
 * @see DataSetTxIllegalArgumentException
 * 
 ****/
public class DataSetTxTemplate extends AbstractDataSetT implements Serializable
{

	DescriptionTx description = null;

	/**
	 * Long.MIN_VALUE marks an undefined time, so both ends of a new template start out undefined.
	 */
	protected long startTime = Long.MIN_VALUE;

	protected long endTime = Long.MIN_VALUE;

	Units units = new Units();

	private boolean preserve = true;

	/**
	 * Held in milliseconds, as toString divides it by 60,000 to get minutes.
	 */
	protected long maxTimeGap = 0;

	public DataSetTxTemplate()
	{
	}

	/***
	 * public DataSetTxTemplate(DescriptionTx desc, long st, long et, Units u)
	 * 
	 * @param desc DescriptionTx
	 * @param st long
	 * @param et long
	 * @param u Units
	 ***/
	public DataSetTxTemplate(DescriptionTx desc, long st, long et, Units u)
			throws DataSetTxIllegalArgumentException
	{
		// Defaults preserve to true and the maximum time gap to 0.
		this(desc, st, et, u, true, 0);
	}

	/***
	 * public DataSetTxTemplate(DescriptionTx desc, long st, long et, Units u,
	 * boolean preserve, long maxTimeGap)
	 * 
	 * @param desc DescriptionTx
	 * @param st long
	 * @param et long
	 * @param u Units
	 * @param preserve boolean
	 * @param maxTimeGap long
	 ***/
	public DataSetTxTemplate(DescriptionTx desc, long st, long et, Units u,
			boolean preserve, long maxTimeGap) throws DataSetTxIllegalArgumentException
	{
		this.preserve = preserve;
		this.maxTimeGap = maxTimeGap;

		// Long.MAX_VALUE is also taken as undefined and folded into Long.MIN_VALUE, so only one
		// sentinel is ever stored by this constructor.
		if (st == Long.MAX_VALUE)
		{
			st = Long.MIN_VALUE;
		}
		if (et == Long.MAX_VALUE)
		{
			et = Long.MIN_VALUE;
		}

		// can not have start time be greater than end Time
		if ((st != Long.MIN_VALUE) && (et != Long.MIN_VALUE))
		{ // neither are undefined
			if (st > et)
			{

				throw new DataSetTxIllegalArgumentException(
						"Can not instantiate a Time Series with the start time greater than the end time.");
			}
		}

		// A null description leaves the field null; otherwise a copy is stored, so later changes
		// to desc do not reach this template.
		if (desc != null)
		{
			description = new DescriptionTx(desc);
		}
		startTime = st;
		endTime = et;
		// A null units argument is replaced by a default Units, so the field is never null after
		// this constructor.
		if (u == null)
		{
			units = new Units();
		}
		else
		{
			units = new Units(u);
		}

	}

	/***
	 * public DataSetTxTemplate(DataSetTxTemplate dataSetTxTemplate)
	 * 
	 * This is a copy constructor that does a deep clone of the
	 * dataSetTxTemplate.
	 * 
	 * @param dataSetTxTemplate DataSetTxTemplate
	 ***/
	public DataSetTxTemplate(DataSetTxTemplate dataSetTxTemplate)
	{
		this.preserve = dataSetTxTemplate.preserve;
		this.maxTimeGap = dataSetTxTemplate.maxTimeGap;
		// The description is rebuilt through the DescriptionTx copy constructor rather than
		// shared.
		this.description = (new DescriptionTx(dataSetTxTemplate.description));
		this.startTime = dataSetTxTemplate.startTime;
		this.endTime = dataSetTxTemplate.endTime;
		this.units = new Units(dataSetTxTemplate.units);
	}

	/***
	 * public boolean equals(DataSetTxTemplate tst)
	 * 
	 * @param tst DataSetTxTemplate
	 * @return boolean
	 ***/
	public boolean equals(DataSetTxTemplate tst)
	{
		// This overloads equals(Object) rather than overriding it, so collections and callers
		// holding an Object reference use identity instead. The description test treats an
		// undefined interval offset on either side as a match.
		if (description.equals(tst.description))
		{
			if (this.startTime == tst.getStartTime())
			{
				if (this.endTime == tst.getEndTime())
				{
					if (this.maxTimeGap == tst.maxTimeGap)
					{
						if (this.preserve == tst.preserve)
						{
							if (this.units.equals(tst.units))
							{
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/***
	 * public String toString()
	 * 
	 * Override toString to include maxGapTime and preserve
	 * 
	 * @return String
	 ***/
	public String toString()
	{
		return toString(TimeZone.getDefault().getID());
	}

	/***
	 * public String toString(String timeZoneID)
	 * 
	 * @param timeZoneID String
	 * @return String
	 ***/
	public String toString(String timeZoneID)
	{
		String timeZoneIDOberride = timeZoneID;

		// The time zone is set on the shared formatter, so it stays in effect after this call
		// returns.
		sdfFULL.setTimeZone(TimeZone.getTimeZone(timeZoneIDOberride));

		String stDate = null;
		String endDate = null;
		stDate = sdfFULL.format(new Date(startTime));

		// The sentinel is still formatted first and then replaced by the undefined marker.
		if (startTime == Long.MIN_VALUE)
		{
			stDate = "--Undefined--";
		}

		StringBuffer buff = new StringBuffer("   -->Description: "
				+ String.valueOf(description));

		buff.append(";\n   -->Start Time: ");
		buff.append(stDate);

		endDate = sdfFULL.format(new Date(endTime));

		if (endTime == Long.MIN_VALUE)
		{
			endDate = "--Undefined--";
		}
		buff.append(";\n   -->End Time:   ");
		buff.append(endDate);

		buff.append(";\n   -->Interval UTC Offset: ");
		if (description != null)
		{
			int intvlOffset = description.getUtcIntervalOffset();
			buff.append(IntervalOffset.getIntervalOffsetString(intvlOffset));
		}
		else
		{
			buff.append("--Undefined--");
		}

		buff.append(";\n   -->Units: " + units);
		buff.append(";\n   -->Preserve: " + preserve);
		// Integer division truncates. For example 5,400,000 ms prints as "90 Mins  or  1 Hours".
		buff.append(";\n   -->MaxTimeGap: " + (maxTimeGap / (60 * 1000)) + " Mins  or  "
				+ (maxTimeGap / (60 * 60 * 1000)) + " Hours");

		return buff.toString();
	}

	public Units getUnits()
	{
		return units;
	}

	public boolean getPreserveRejectedAndMissingValues()
	{
		return preserve;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	/**
	 * Rejects only a defined start after a defined end, and equal times pass. Unlike the
	 * constructor, Long.MAX_VALUE is stored as given.
	 */
	public void setStartTime(long st) throws DataSetTxIllegalArgumentException
	{
		// can not have start time be greater than end Time
		if ((st != Long.MIN_VALUE) && (endTime != Long.MIN_VALUE))
		{ // neither are undefined
			if (st > endTime)
			{

				throw new DataSetTxIllegalArgumentException(
						"Can not set the start time greater than the end time.");
			}
		}
		startTime = st;
	}

	/**
	 * Mirror of setStartTime: a defined end before a defined start is rejected.
	 */
	public void setEndTime(long et) throws DataSetTxIllegalArgumentException
	{
		// can not have start time be greater than end Time
		if ((et != Long.MIN_VALUE) && (startTime != Long.MIN_VALUE))
		{ // neither are undefined
			if (et < startTime)
			{

				throw new DataSetTxIllegalArgumentException(
						"Can not set the start time greater than the end time.");
			}
		}

		endTime = et;
	}

	/***
	 * public DescriptionTx getDescriptionTx()
	 * 
	 * @return DescriptionTx
	 ***/
	public DescriptionTx getDescriptionTx()
	{
		// Returns a copy, so changes to the result do not reach this template.
		return new DescriptionTx(description);
	}
}
