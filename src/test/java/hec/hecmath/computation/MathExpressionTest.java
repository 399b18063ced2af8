/*
 * Builds MathExpression, Computation and Condition objects from text and evaluates them against
 * variables in a VariableSet. The tests check operator precedence, functions, conditional branches
 * and propagation of the missing value M.
 */
package hec.hecmath.computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.data.tx.QualityTx;

import org.junit.Test;

/**
 * Expressions and conditional computations on variables, the missing value included.
 */
public class MathExpressionTest
{
	static final double M = -3.4028234663852886E38;

	@Test
	public void expressions() throws Exception
	{
		VariableSet vs = new VariableSet();
		// 2$1 multiplies the variable by 2. With $1 = 3 and $2 = 16 this gives 6 + 4 / 3; with $1
		// = 1 it gives 2 + 4 / 2.
		MathExpression e = new MathExpression("2$1 + sqrt($2) / max($1, 2, 1)", vs);
		vs.getVariable("$1", false).setValue(3);
		vs.getVariable("$2", false).setValue(16);
		assertEquals(6 + 4 / 3.0, e.evaluate(), 1e-12);
		vs.getVariable("$1", false).setValue(1);
		assertEquals(2 + 2, e.evaluate(), 1e-12);
		vs.getVariable("$2", false).setValue(M);
		// A missing variable makes the whole result missing.
		assertEquals(M, e.evaluate(), 0);
		assertEquals(14, new MathExpression("2 + 3 * 2 ** 2").evaluate(), 0);
		// Power binds tighter than unary minus, so this is -(2 ** 2).
		assertEquals(-4, new MathExpression("-2 ** 2").evaluate(), 0);
		// 7 // 2 is 3 and mean[1, 2, 6] is 3, so 3 + 3 - 3 = 3.
		assertEquals(3, new MathExpression("7 // 2 + mean[1, 2, 6] - 3").evaluate(), 0);
		MathExpression nan = new MathExpression("sqrt(-1)");
		// With denormal results disallowed, sqrt(-1) gives M.
		nan.setAllowDenormal(false);
		assertEquals(M, nan.evaluate(), 0);
		assertEquals("(+ 1 (* 2 $x))", new MathExpression("1 + 2 * $x").toNotation(Constants.Notation.S_EXPR));
	}

	@Test
	public void computation() throws Exception
	{
		Computation c = new Computation("when ($1 < 0) 0 otherwise $1 * 2");
		c.variables.getVariable("$1", false).setValue(-5);
		assertEquals(0, c.evaluate(), 0);
		c.variables.getVariable("$1", false).setValue(4);
		assertEquals(8, c.evaluate(), 0);
	}

	@Test
	public void conditions() throws Exception
	{
		VariableSet vs = new VariableSet();
		Condition c = new Condition("not not ($1 < 0)", vs);
		vs.getVariable("$1", false).setValue(-5);
		assertTrue(c.test());
		// an okay value ranks above one with no flags
		assertEquals(1, QualityTest.compareQuality(QualityTx.setOkay_int(0), 0));
	}

	@Test(expected = ComputationException.class)
	public void unknownFunction() throws Exception
	{
		// An unknown function fails when the text is parsed, before any evaluation.
		new MathExpression("foo($1)");
	}
}
