package rma.util;

/**
 * A time interval was given a negative length.
 */
public class IllegalTimeIntervalLengthException extends IllegalTimeIntervalException
{
	public IllegalTimeIntervalLengthException()
	{
		super("Interval length may not be negative");
	}
}
