package rma.util;

/**
 * An operator of an RpnFunction. It takes its arguments off the stack, the last pushed first
 * (p[0] is the top), and is named by a word (name) or a sign (symbol).
 */
abstract class RatioFunction
{
	protected String name;
	protected String symbol;
	protected int argumentCount;
	protected int argCount;

	/** The word or sign that calls the function in an expression. */
	String getKey()
	{
		return name != null ? name : symbol;
	}

	int getArgumentCount()
	{
		return Math.max(argumentCount, argCount);
	}

	/** Computes the result; subclasses override this or evaluate. */
	public double apply(double[] args)
	{
		return evaluate(args);
	}

	public double evaluate(double[] args)
	{
		return apply(args);
	}
}
