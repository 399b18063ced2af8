package hec.hecmath;

/**
 * Thrown when a math operation cannot be done on the data it is given.
 */
public class HecMathException extends Exception
{
	public HecMathException(String message)
	{
		super(message);
	}

	public HecMathException(Exception cause)
	{
		super(cause.getMessage(), cause);
	}
}
