package rma.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A function written in reverse Polish notation, its tokens separated by "|": "Arg n" pushes
 * argument n, a number pushes itself, and +, -, *, /, ^ and INV (1/x) work on the top of the stack.
 * "Arg 0|1.8|*|32|+" converts degrees Celsius to Fahrenheit.
 */
public class RpnFunction
{
	private static final RatioFunction[] FUNCTIONS = {new RatioCalculator(), new InverseFunction()};

	private final String expression;
	private final String[] tokens;

	public RpnFunction(String expression)
	{
		this.expression = expression;
		StringTokenizer st = new StringTokenizer(expression, "|");
		List list = new ArrayList();
		while(st.hasMoreTokens())
		{
			String t = st.nextToken().trim();
			if(t.length() > 0)
				list.add(t);
		}
		tokens = (String[])list.toArray(new String[list.size()]);
	}

	/**
	 * The value of the function for the arguments.
	 * @throws IllegalArgumentException for an unknown token, a missing argument or a stack that
	 * does not end with one value
	 */
	public double evaluate(double[] args)
	{
		double[] stack = new double[tokens.length];
		int top = 0;
		for(int i = 0; i < tokens.length; i++)
		{
			String t = tokens[i];
			if(t.regionMatches(true, 0, "Arg", 0, 3))
			{
				int n = RMAIO.parseInt(t.substring(3), -1);
				if(args == null || n < 0 || n >= args.length)
					throw new IllegalArgumentException("No argument for \"" + t + "\" in " + expression);
				stack[top++] = args[n];
				continue;
			}
			double d = RMAIO.parseDouble(t, Double.NaN);
			if(!Double.isNaN(d))
			{
				stack[top++] = d;
				continue;
			}
			RatioFunction f = find(t);
			int count = f != null ? f.getArgumentCount() : "+-*^".indexOf(t) >= 0 && t.length() == 1 ? 2 : -1;
			if(count < 0)
				throw new IllegalArgumentException("Unknown token \"" + t + "\" in " + expression);
			if(top < count)
				throw new IllegalArgumentException("Too few values for \"" + t + "\" in " + expression);
			double[] p = new double[count];
			for(int k = 0; k < count; k++)
				p[k] = stack[--top];
			if(f != null)
				stack[top++] = f.evaluate(p);
			else if(t.equals("+"))
				stack[top++] = p[1] + p[0];
			else if(t.equals("-"))
				stack[top++] = p[1] - p[0];
			else if(t.equals("*"))
				stack[top++] = p[1] * p[0];
			else
				stack[top++] = Math.pow(p[1], p[0]);
		}
		if(top != 1)
			throw new IllegalArgumentException("Expression \"" + expression + "\" leaves " + top + " values");
		return stack[0];
	}

	private static RatioFunction find(String key)
	{
		for(int i = 0; i < FUNCTIONS.length; i++)
			if(key.equalsIgnoreCase(FUNCTIONS[i].getKey()))
				return FUNCTIONS[i];
		return null;
	}

	@Override
	public String toString()
	{
		return expression;
	}
}
