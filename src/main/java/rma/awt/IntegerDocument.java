/*
 * Text model for integer-only fields. insertString builds the text an insert would produce and
 * keeps the insert only if that text parses as an int within minValue..maxValue, or is a lone
 * minus sign. A negative ban rejects any inserted '-', and a positive _length caps how many
 * characters the content may hold.
 */
package rma.awt;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StringContent;

public class IntegerDocument extends PlainDocument
{
	/**
	 * The maximum number of characters; 0 or less means no cap.
	 */
	protected int _length = 0;

	AbstractDocument.Content content;
	private Toolkit toolkit;
	StringBuffer buffer = new StringBuffer();
	int minValue = Integer.MIN_VALUE;
	int maxValue = Integer.MAX_VALUE;
	private boolean allowsNegative = true;

	public IntegerDocument() {
		this(new StringContent());
	}
	public IntegerDocument(AbstractDocument.Content c) {
		super(c);
		content = c;
		toolkit = Toolkit.getDefaultToolkit();
	}
	//==============================================================================
	public void setMin(int min) {
		this.minValue = min;
	}
	//==============================================================================
	public int getMin() {
		return this.minValue;
	}
	//==============================================================================
	public void setMax(int max) {
		this.maxValue = max;
	}
	//==============================================================================
	public int getMax() {
		return this.maxValue;
	}
	//==============================================================================
	public void setLength(int max) {
		this._length = max;
	}
	//==============================================================================
	public int getLength(int max) {
		return this._length;
	}
	//==============================================================================
	public void setAllowsNegativeNumbers(boolean b) {
		this.allowsNegative = b;
	}
	//==============================================================================
	public boolean allowsNegativeNumber() {
		return this.allowsNegative;
	}

	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		String strOrig = str;
		// Null or empty input is treated as "0", so the checks below never see an empty string.
		if (str == null || str.equals("")) {
			str = "0";
		}
		if (str.length() < 1) {
			return;
		}
		if( !this.allowsNegative && str.indexOf('-') >= 0 ) {
			return;
		}
		// The candidate text is the current content with str inserted at offs; the content's
		// trailing newline is removed before parsing.
		this.buffer.setLength(0);
		this.buffer.append(this.content.getString(0, this.content.length()));
		this.buffer.insert(offs,str);
		if (this.buffer.length() > 0) {
			if (this.buffer.charAt(this.buffer.length()-1) == '\n') {
				this.buffer.setLength(this.buffer.length()-1);
			}
		}
		String newText = this.buffer.substring(0);
		int insertIntoInt = 0;
		// When parsing fails, only a lone "-" is accepted, so a negative number can be typed one
		// character at a time; "12a" is rejected.
		if (this.content.length() > 0) {
			try {
				// make sure the resulting text is a number
				insertIntoInt = Integer.parseInt(newText);
			} catch (NumberFormatException nfe) {
				boolean isMinus = false;
				if (newText.length() == 1 && newText.equals("-")) {
					isMinus = true;
				}
				if (!isMinus) {
					return;
				}
			}
		}
		if (insertIntoInt > this.maxValue || insertIntoInt < this.minValue) {
			return;
		}
		int size = this.content.length();
		// size counts the content's trailing newline, hence the +1. With _length 3 and content
		// "12" (size 3), inserting "45" leaves room for one character, so only "4" is added. With
		// no room at all, the toolkit beeps and nothing is inserted.
		if (this._length > 0 && (str.length()+size) > this._length+1) {
			int availableSize = this._length+1 - size;
			if (availableSize <= 0) {
				this.toolkit.beep();
				return;
			}
			String stringToInsert = new String(str.substring(0, availableSize));
			super.insertString(offs, stringToInsert, a);
		} else {
			super.insertString(offs, str, a);
		}
	}
}
