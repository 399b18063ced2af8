package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Unit conversions are RpnFunctions: arguments, numbers and operators in reverse Polish order.
 */
public class RpnFunctionTest
{
	@Test
	public void evaluatesInReversePolishOrder()
	{
		assertEquals(212.0, new RpnFunction("Arg 0|1.8|*|32|+").evaluate(new double[] {100}), 1e-9);
		// the operand pushed first is on the left: 10 2 / is 5, 10 2 - is 8
		assertEquals(5.0, new RpnFunction("Arg 0|2|/").evaluate(new double[] {10}), 1e-12);
		assertEquals(8.0, new RpnFunction("Arg 0|2|-").evaluate(new double[] {10}), 1e-12);
		assertEquals(0.25, new RpnFunction("Arg 0|INV").evaluate(new double[] {4}), 1e-12);
		assertEquals(8.0, new RpnFunction("Arg 1|Arg 0|^").evaluate(new double[] {3, 2}), 1e-12);
	}

	@Test
	public void rejectsBadExpressions()
	{
		String[] bad = {"Arg 0|x|+", "Arg 0|+", "Arg 0|2", "Arg 3"};
		for(int i = 0; i < bad.length; i++)
		{
			try
			{
				new RpnFunction(bad[i]).evaluate(new double[] {1});
				fail(bad[i]);
			}
			catch(IllegalArgumentException e)
			{
				// expected
			}
		}
	}
}
