package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.StringContent;

/**
 * Date field document; the format code is the length of the format string and also the document's
 * length limit.
 */
public class DateDocument extends RMADocument {
	public static char[] FIRST_LETTER = {'J','F','M','A','S','O','N','D'};
	public static String[] MONTHS = {
		"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"
	};
	
	/**
	 * -1 until the first setFormat; afterwards holds 9, 5, 3, 4 or 7.
	 */
	int format = -1;
public DateDocument(String format) {
	this(format, new StringContent());
}
public DateDocument(String format, AbstractDocument.Content c) {
	super(c);
	_content = c;
	_toolkit = Toolkit.getDefaultToolkit();
	setFormat(format);
}
/**
 * set the document format for this date field.
 * The format code is also the maximum length of the document.
 * @param sFormat one of DDMMMYYYY, DDMMM, MMM, YYYY or MMMYYYY
 */
public void setFormat(String sFormat) {
	parseFormat(sFormat);
	// The format code doubles as the length limit, e.g. DDMMMYYYY gives 9 characters.
	setLength(format);
}

public int getFormat(){
	return format;
}
/**
 * Check to see if the char is valid at the given position
 * for the current format.  Days are digits, months are
 * letters of a three letter month name and years are digits.
 */
protected boolean isValidChar(char ch, int position) {
	// for all types all valid chars are letters or digits
	if(!Character.isLetterOrDigit(ch))return false;
	// Each case value equals the length of its format string, so the five formats get distinct
	// codes.
	switch(format){
		case 9: // DDMMMYYYY
			return isValidFullDateChar(ch,position);
		case 5: // DDMMM
			return isValidDayMonthChar(ch,position);
		case 3: // MMM
			return isValidMonthLetter(ch,position,0);
		case 7: // MMMYYYY
			return isValidMonthYearChar(ch,position);
		case 4: // YYYY
			return isValidYearChar(ch,position);
		default:
			// this CANNOT happen 
			return false;
	}
}
/** 
 * check for valid characters.  For the MMM and MMMYYYY formats a
 * multi-character string is accepted or rejected as a whole;
 * otherwise each character is checked in turn.
 */
public String checkValidChars(String str, int fieldIndex, boolean autoZeroChar){
	int len = str.length();
	// Single characters always go through the per-position check in the superclass.
	if(len > 1){
		switch(format){
		case 3: // MMM
			// Two or three letters must be a prefix of a month name; other lengths fall through to
			// the per-character check.
			if(len != 2 && len != 3)break;
			String mm = str.toUpperCase();
			for(int i = 0; i < MONTHS.length; i++){
				if(MONTHS[i].startsWith(mm))return str;
			}
			return "";
		case 7: // MMMYYYY
			// Input placed after the start of the field is checked per character at its position.
			if(fieldIndex != 0)break;
			boolean ok = false;
			// The first three characters must start a month name, so input shorter than three
			// characters is rejected.
			if(len >= 3){
				String str1 = str.substring(0,3).toUpperCase();
				for(int i = 0; i < MONTHS.length; i++){
					if(MONTHS[i].startsWith(str1))ok = true;
				}
			}
			// Everything after the month must be digits, e.g. "MAR2004" passes and "MAR20X4" is
			// rejected.
			if(len > 3){
				String str1 = str.substring(3);
				for(int i = 0; i < str1.length(); i++){
					if(!Character.isDigit(str1.charAt(i)))
						ok = false;
				}
			}
			if(ok)return str;
			else return "";
		default:
			break;
		}
	}
	return super.checkValidChars(str,fieldIndex,autoZeroChar);
}
/**
 * @param ch is the character to see if it is a valid month letter
 * @param index the current position this char is being checked
 * @param indexFromStart the position where the month begins
 */
private boolean isValidMonthLetter(char ch, int index, int indexFromStart){
	if(!Character.isLetter(ch)){
		return false;
	}
	// The difference is the letter's offset inside the month, 0 to 2.
	switch(index - indexFromStart){
	case 0:
		// must be the first letter of some month
		ch = Character.toUpperCase(ch);
		for(int i = 0; i < FIRST_LETTER.length; i++){
			if(ch == FIRST_LETTER[i])return true;
		}
		return false;
	case 1:
		// is the char in question the second letter of a valid month.
		// Several months share a first letter, so the
		// first two letters are checked against the months
		String str = "";
		try{
			// Combines the letter already stored with the new one, e.g. "M" then "A" matches both
			// MAR and MAY.
			str = _content.getString(indexFromStart,1) + ch;
		}catch(BadLocationException e){
			// this will never happen, but if it does we don't
			// care.
			return true;
		}
		str = str.toUpperCase();
		for(int i = 0; i < MONTHS.length; i++){
			if(MONTHS[i].startsWith(str))return true;
		}
		return false;
	// The third letter must complete an exact month name.
	case 2:
		str = "";
		try{
			str = _content.getString(indexFromStart,2) + ch;
		}catch(BadLocationException e){
			// this will never happen, but if it does we don't
			// care.
			return true;
		}
		str = str.toUpperCase();
		for(int i = 0; i < MONTHS.length; i++){
			if(str.equals(MONTHS[i]))return true;
		}
		return false;
	default:
		return false;
	}
}
/**
 * Assumes the preceeding characters are in the correct format
 */
private boolean isValidYearChar(char ch, int position) {
	// this method returns true as long as the next char is a digit
	switch(position){
	case 0:
	case 1:
	case 2:
	case 3:
		if(!Character.isDigit(ch))return false;
		return true;
	default:
		return false;		
	}
}

private boolean isValidDayMonthChar(char ch, int position) {
	switch(position){
	case 0:
		if(!Character.isDigit(ch))return false;
		// Days can only start with 0 to 3.
		if(ch == '0' || ch == '1' || ch == '2' || ch == '3') return true;
		return false;
	case 1:
		// A month letter at position 1 means a one-digit day was typed. The zero is queued so it
		// lands after this character, turning "5J" into "05J".
		if(!Character.isDigit(ch)){
			// force insertion of a leading zero if less than 10
			// use invokeLater to insert the 0 after this character has been
			// inserted
			ch = Character.toUpperCase(ch);
			for(int i = 0; i < FIRST_LETTER.length; i++){
				if(ch == FIRST_LETTER[i]){
					SwingUtilities.invokeLater(new ZeroInsertTask(this));
					return true;
				}
			}
			return false;
		}
		// cannot be 32, 33, 34,... etc
		String tempstr;
		try{
			tempstr = _content.getString(0,1);
		}catch(BadLocationException e){
			// will never happen
			return true;
		}
		// Rejects 32 to 39; the day is not checked against the month's length.
		if(tempstr.charAt(0) == '3' && ch > '1')return false;
		return true;
	case 2:
	case 3:
	case 4:
		// The month occupies positions 2 to 4 in this format.
		return isValidMonthLetter(ch,position,2);
	default:
	}
	return true;
}

private boolean isValidMonthYearChar(char ch, int position){
	switch(position){
		case 0:
		case 1:
		case 2:
			return isValidMonthLetter(ch,position,0);
		case 3:
		case 4:
		case 5:
		case 6:
			if(!Character.isDigit(ch))return false;
			return true;
		default:
			return false;
	}
}

private boolean isValidFullDateChar(char ch, int position){
	switch(position){
	case 0:
	case 1:
	case 2:
	case 3:
	case 4:
		return isValidDayMonthChar(ch,position);
	case 5:
	case 6:
	case 7:
	case 8:
		if(!Character.isDigit(ch))return false;
		return true;
	default:
		return false;		
	}
}
/**
 * Accepts the five format names in any case; null and single characters throw
 * IllegalArgumentException.
 */
private void parseFormat(String sFormat){
	if(sFormat != null && sFormat.length() > 1){
		String upper = sFormat.toUpperCase();
		int code = -1;
			 if(upper.equals("DDMMMYYYY"))code = 9;
		else if(upper.equals("DDMMM"))		code = 5;
		else if(upper.equals("MMM"))		code = 3;		
		else if(upper.equals("YYYY"))		code = 4;
		else if(upper.equals("MMMYYYY")) 	code = 7;
		if(code > -1){
			format = code;
			return;
		}
	}
	throw new IllegalArgumentException("Invalid date format " + sFormat);
}
}
