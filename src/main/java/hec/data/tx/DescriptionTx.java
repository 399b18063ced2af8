package hec.data.tx;

import hec.data.Duration;
import hec.data.IllegalIntervalOffsetException;
import hec.data.Interval;
import hec.data.IntervalOffset;
import hec.data.LocationID;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Version;

import java.io.Serializable;

/**
 * <b> DescriptionTx </b> is the class that implements basic
 * dataSet description of a DataSetTx. It consists of the following fields:
 * <p>
 * locationId: LocationID Description
 * <p>
 * parameter: Parameter code name
 * <p>
 * parameterType: ParameterType
 * <p>
 * interval: Interval
 * <p>
 * duration: Duration
 * <p>
 * version: Version
 * <p>
 * 
 * @see LocationID
 * @see Interval
 * @see Parameter
 * @see ParameterType
 * @see Duration
 * @see Version
 ****/

public class DescriptionTx extends AbstractDataSetT implements Serializable
{

	private String name = null;
	private LocationID locationId = null;
	private Parameter parameter = null;
	private ParameterType parameterType = null;
	private Interval interval = null;
	private Duration duration = null;
	private Version version = null;
	/**
	 * Integer.MAX_VALUE means undefined. equals treats it as a wildcard.
	 */
	private int utcIntervalOffset = Integer.MAX_VALUE; // undefined by default
	private String label = null;

	private boolean valid = true;

	private int rank = 0;

	protected DescriptionTx()
	{
	}

	/***
	 * public DescriptionTx(DescriptionTx descTx)
	 * 
	 * @param descTx DescriptionTx
	 ***/
	public DescriptionTx(DescriptionTx descTx)
	{
		// Each part is rebuilt from the source's parts. name and label are not copied and stay
		// null.
		locationId = new LocationID(descTx.getLocationID());
		parameter = new Parameter(descTx.getParameter());
		parameterType = new ParameterType(descTx.getParameterType());
		interval = new Interval(descTx.getInterval());
		duration = new Duration(descTx.getDuration());
		version = new Version(descTx.getVersion());
		utcIntervalOffset = descTx.utcIntervalOffset;
	}

	/***
	 * public boolean equals(DescriptionTx description)
	 * 
	 * An undefined interval offset on either side matches any offset.
	 * 
	 * @param description DescriptionTx
	 * @return boolean
	 ***/
	public boolean equals(DescriptionTx description)
	{
		// All six parts on this side must be non-null. This overloads equals(Object) rather than
		// overriding it.
		if (locationId.equals(description.locationId)
				&& parameter.equals(description.parameter)
				&& parameterType.equals(description.parameterType)
				&& interval.equals(description.interval) && duration.equals(description.duration)
				&& version.equals(description.version))
		{
			// An undefined offset on either side matches any offset.
			if ((utcIntervalOffset == description.utcIntervalOffset)
					|| (utcIntervalOffset == Integer.MAX_VALUE)
					|| (description.utcIntervalOffset == Integer.MAX_VALUE))
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/***
	 * public void setUtcIntervalOffset(int offset) throws
	 * IllegalIntervalOffsetException
	 * 
	 * Method sets the Interval offset, validated against this description's
	 * interval.
	 * 
	 * @param offsetMinutes int Offset
	 **/
	public void setUtcIntervalOffset(int offsetMinutes) throws IllegalIntervalOffsetException
	{
		// IntervalOffset checks the offset against the interval length in seconds. If it throws,
		// the field keeps its previous value. The interval must be set first.
		IntervalOffset offset = new IntervalOffset(offsetMinutes, interval.getSeconds());
		utcIntervalOffset = offset.getOffset();
	}

	/***
	 * public int getUtcIntervalOffset()
	 * 
	 * Method gets the interval offset; Integer.MAX_VALUE when undefined.
	 * 
	 * @return int Offset
	 **/
	public int getUtcIntervalOffset()
	{
		return utcIntervalOffset;
	}

	/***
	 * public String getUtcIntervalOffsetString()
	 * 
	 * Method returns a String representing the value of the Interval Offset.
	 * 
	 * 
	 * 
	 * @return String
	 **/
	public String getUtcIntervalOffsetString()
	{

		return IntervalOffset.getIntervalOffsetString(utcIntervalOffset);
	}

	/***
	 * public LocationID getLocationID()
	 * 
	 * @return LocationID
	 ***/
	public LocationID getLocationID()
	{
		return locationId;
	}

	/***
	 * public Parameter getParameter()
	 * 
	 * @return Parameter
	 ***/
	public Parameter getParameter()
	{
		return parameter;
	}

	/***
	 * public Duration getDuration()
	 * 
	 * @return Duration
	 ***/
	public Duration getDuration()
	{
		return duration;
	}

	/***
	 * public Interval getInterval()
	 * 
	 * @return Interval
	 ***/
	public Interval getInterval()
	{
		return interval;
	}

	/***
	 * public Version getVersion()
	 * 
	 * @return Version
	 ***/
	public Version getVersion()
	{
		return version;
	}

	/***
	 * public ParameterType getParameterType()
	 * 
	 * @return ParameterType
	 ***/
	public ParameterType getParameterType()
	{
		return parameterType;
	}

	/***
	 * toString
	 * 
	 * String representation of a Description is a "dot" delimited string
	 * 
	 * @return String
	 ***/
	public String toString()
	{
		String dot = ".";
		char empty[] = new char[1];
		String separator = new String(empty);
		StringBuffer buff = new StringBuffer();

		if (locationId != null)
		{
			buff.append(locationId.toString());
		}
		else
		{
			buff.append(separator);
		}
		buff.append(dot);
		if (parameter != null)
		{
			buff.append(parameter.toString());
		}
		else
		{
			buff.append(separator);
		}
		buff.append(dot);
		if (parameterType != null)
		{
			buff.append(parameterType.toString());
		}
		else
		{
			buff.append(separator);
		}
		buff.append(dot);

		if (interval != null)
		{
			buff.append(interval.toString());
		}
		else
		{
			buff.append(separator);
		}
		buff.append(dot);

		if (duration != null)
		{
			buff.append(duration.toString());
		}
		else
		{
			buff.append(separator);
		}

		buff.append(dot);

		if (version != null)
		{
			buff.append(version.toString());
		}
		else
		{
			buff.append(separator);
		}

		return buff.toString();
	}

}
