package hms.util;

/**
 * One "Key: value" line of a project file, as read by HmsUtil.readKeyValueRecords.
 */
public class ParameterEntry
{
	public String key;
	public String value;
	/** Set once a reader has applied the entry, so unused keys can be reported. */
	public boolean processed;
	/** True when the line came from a command rather than a key-value file. */
	public boolean commandFormat;
}
