package hec.io;

import java.io.Serializable;

/**
 * A time series: times in minutes (HecTime values with a minute increment), values (undefined
 * values are -Float.MAX_VALUE) and optional quality flags, numberValues of each. interval is in
 * minutes, 0 for irregular data; startTime and endTime are the first and last times.
 */
public class TimeSeriesContainer extends DataContainer implements Serializable, Cloneable {
	public int[] times = null;
	public double[] values = null;
	public int[] quality = null;
	public int numberValues = 0;
	public int interval = 0;
	public int startTime = Integer.MIN_VALUE;
	public int endTime = Integer.MIN_VALUE;
	public String units = "";
	public String type = "";
	public String parameter = "";
	public String subParameter = "";
	public int precision = -1;
	public String timeZoneID = null;
	/** Offset of timeZoneID from UTC in milliseconds. */
	public int timeZoneRawOffset = 0;
	/** Whether the values are to be stored compressed. */
	public boolean compress = false;

	public boolean compressData() {
		return compress;
	}

	/** The B, C and F parts of the pathname (location, parameter, version), or the full name. */
	public String getShortName() {
		String[] parts = fullName == null ? new String[0] : fullName.split("/", -1);
		if (parts.length != 8) return fullName;
		StringBuilder sb = new StringBuilder();
		for (int i : new int[] { 2, 3, 6 }) {
			if (parts[i].length() == 0) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(parts[i]);
		}
		return sb.toString();
	}

	/** A copy that shares no arrays with this one. */
	public Object clone() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		clone(tsc);
		return tsc;
	}

	public void clone(TimeSeriesContainer tsc) {
		super.clone(tsc);
		tsc.times = times == null ? null : times.clone();
		tsc.values = values == null ? null : values.clone();
		tsc.quality = quality == null ? null : quality.clone();
		tsc.numberValues = numberValues;
		tsc.interval = interval;
		tsc.startTime = startTime;
		tsc.endTime = endTime;
		tsc.units = units;
		tsc.type = type;
		tsc.parameter = parameter;
		tsc.subParameter = subParameter;
		tsc.precision = precision;
		tsc.timeZoneID = timeZoneID;
		tsc.timeZoneRawOffset = timeZoneRawOffset;
		tsc.compress = compress;
	}
}
