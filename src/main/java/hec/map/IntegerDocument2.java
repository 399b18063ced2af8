/*
 * Ignores null or empty text, passing only non-empty insertions on to IntegerDocument's
 * insertString.
 */
package hec.map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import rma.awt.IntegerDocument;

class IntegerDocument2 extends IntegerDocument {
	public IntegerDocument2() {
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if ((str == null) || (str.length() == 0)) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
