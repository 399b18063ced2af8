/*
 * Checks the decimal and integer text fields and their verifiers: how values turn into text, which
 * typed characters are kept, and when a verifier accepts the text against minimum, maximum and
 * empty settings. Negative infinity and Integer.MIN_VALUE serve as no value and show as empty
 * text.
 */
package rma.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rma.awt.text.RmaDecimalVerifier;
import rma.awt.text.RmaIntegerVerifier;

/**
 * How the number fields read, show and check their values.
 */
public class NumberFieldsTest
{
	@Test
	public void decimalFieldReadsAndShowsValues()
	{
		RMADecimalField f = new RMADecimalField(0, 2);
		assertEquals(Double.NEGATIVE_INFINITY, f.getValueUndefined(), 0);
		// getValue gives 0 for no value, while getValueUndefined gives negative infinity or the
		// default supplied.
		assertEquals(0.0, f.getValue(), 0);
		assertEquals(-7.0, f.getValueUndefined(-7.0), 0);
		f.setValue(3.14159);
		assertEquals("3.14", f.getText());
		assertEquals(3.14, f.getValue(), 0);
		f.setValue(Double.NEGATIVE_INFINITY);
		assertEquals("", f.getText());
		// letters are kept out of the field
		f.setText("1a2.5x");
		// Letters are dropped, while the digits and the point are kept in order.
		assertEquals("12.5", f.getText());
		RMADecimalField limited = new RMADecimalField(3, 1);
		// With a first argument of 3, five digits are refused whole, leaving empty text rather
		// than a shortened number.
		limited.setText("12345");
		assertEquals("", limited.getText());
	}

	@Test
	public void decimalFieldChecksItsBounds()
	{
		RMADecimalField f = new RMADecimalField();
		f.setMinValue(0.0);
		f.setMaxValue(60.0);
		f.setText("61");
		assertFalse(RmaDecimalVerifier.getVerifier().verify(f));
		f.setText("59.5");
		assertTrue(RmaDecimalVerifier.getVerifier().verify(f));
		f.setText("");
		// Empty text passes until setEmptyOk(false); -1 then fails the minimum of 0.
		assertTrue(RmaDecimalVerifier.getVerifier().verify(f));
		f.setEmptyOk(false);
		f.setText("-1");
		assertFalse(RmaDecimalVerifier.getVerifier().verify(f));
	}

	@Test
	public void integerFieldReadsAndChecksValues()
	{
		RMAIntegerField f = new RMAIntegerField(42, 5);
		assertEquals("42", f.getText());
		assertEquals(42, f.getValue());
		f.setValue(Integer.MIN_VALUE);
		assertEquals("", f.getText());
		assertEquals(0, f.getValue());
		f.setText("7x");
		// Text containing a letter is refused whole here, unlike in the decimal field, which drops
		// only the letters.
		assertEquals("", f.getText());
		f.setMaxValue(10);
		f.setText("11");
		assertFalse(RmaIntegerVerifier.getVerifier().verify(f, false));
		f.setText("10");
		// 10 is accepted as equal to the maximum, so the upper bound is inclusive.
		assertTrue(RmaIntegerVerifier.getVerifier().verify(f, false));
	}
}
