package hec.data.tx;

import hec.data.AbstractDataSet;

import java.text.SimpleDateFormat;

/**
 * Common base of the transaction data set classes, with the formatter of their full date/times.
 */
public abstract class AbstractDataSetT extends AbstractDataSet
{
	/** Full date and time with zone; shared, so its time zone is the last one set. */
	protected static final SimpleDateFormat sdfFULL = new SimpleDateFormat("ddMMMyyyy HH:mm:ss z");
}
