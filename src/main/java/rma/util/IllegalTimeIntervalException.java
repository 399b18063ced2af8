package rma.util;

/**
 * A time interval was given a type or length it can't have.
 */
public class IllegalTimeIntervalException extends Exception
{
	public IllegalTimeIntervalException()
	{
		super();
	}

	public IllegalTimeIntervalException(String msg)
	{
		super(msg);
	}
}
