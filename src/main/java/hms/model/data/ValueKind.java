package hms.model.data;

/**
 * Where the values of a precipitation gage in a meteorologic model come from: a time series, a
 * storm total, or nothing yet.
 */
public enum ValueKind
{
	NONE,
	TOTAL,
	TIME_SERIES;

	/** Data file record types 100 to 199 hold time series; anything else gives no values. */
	public static ValueKind fromRecordType(int recordType)
	{
		return (recordType >= 100 && recordType < 200) ? TIME_SERIES : NONE;
	}
}
