package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.StringContent;

public class MilitaryTimeDocument extends RMADocument {
public MilitaryTimeDocument(){
	this(new StringContent());
}
public MilitaryTimeDocument(AbstractDocument.Content c){
	super(c);
	_content = c;
	_toolkit = Toolkit.getDefaultToolkit();
	// Four digits, HHMM.
	setLength(4);
}

protected boolean isValidChar(char ch, int position){
	if(!Character.isDigit(ch)){
		return false;
	}
	switch(position){
	case 0:
		// first digit
		if(ch > '2')return false;
		return true;
	case 1:
		// second digit
		// if the first digit is 2 then the second 
		// cannot exceed 4, or 3 when hours are not lenient
		String tmp = "";
		try{ tmp = _content.getString(0,1);}catch(BadLocationException b){}
		// 25 and up are always rejected; 24 is allowed only when lenientHours is true.
		if(tmp.equals("2") && ch > '4')return false;
		if(!lenientHours && tmp.equals("2") && ch >= '4')return false;
		return true;
	case 2:
		// third digit
		if(!lenient && ch != '0')return false;
		if(ch > '5')return false;
		// After hour 24 both minute digits must be 0, so 2400 is the only time with hour 24.
		return isValidHourSuffix(ch);
	case 3:
		// fourth digit
		if(!lenient && ch != '0')return false;
		if(ch > '9')return false;
		return isValidHourSuffix(ch);
	default:;
	}
	return false;
}
private boolean isValidHourSuffix(char ch){
	String str;
	// With fewer than two characters stored, getString throws and the character is accepted.
	try{ str = _content.getString(0,2); }catch(BadLocationException be){ return true; }
	if(str.equals("24") && ch != '0')return false;
	return true;
}

/**
 * if false then only zero digits are allowed for the minutes.
 */
private boolean lenient = true;

/**
 * if true then 24 is allowed as the hour.
 */
private boolean lenientHours = true;
}
