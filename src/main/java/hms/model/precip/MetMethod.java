package hms.model.precip;

/**
 * A subbasin's precipitation element that is set by one value: the gage of a specified-average
 * element, the transposition of a standard project storm element.
 */
public interface MetMethod {
	public void setValue(String value);
}
