package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StringContent;

/**
 * Base document: filters inserted text character by character through isValidChar and caps its
 * length. Subclasses override isValidChar.
 */
public class RMADocument extends PlainDocument {

	/**
	 * 0 means no length limit.
	 */
	protected int _length=0;
	protected AbstractDocument.Content _content;
	protected Toolkit _toolkit;
	protected boolean _isUppercaseOnly=false;
	protected boolean _isLowercaseOnly=false;
	protected StringBuffer tempBuf = new StringBuffer();

	public RMADocument() {
		this(new StringContent());
	}

	public RMADocument(AbstractDocument.Content c) {
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
	}
	public void setLength(int length) {
		_length = length;
	}

    public void insertString(int offset,String str,AttributeSet a)
	throws BadLocationException{
		if(str == null)return;
		// Case conversion runs first, so validators see the converted text.
		if(_isUppercaseOnly)str = str.toUpperCase();
		else if(_isLowercaseOnly)str = str.toLowerCase();
		if(str.length() > 0)str = checkValidChars(str, offset, true);
		int currentLength=_content.length();
		// StringContent counts an extra trailing newline, hence the +1. E.g. a limit of 4 with
		// "12" stored (content length 3) and "345" pasted gives overlap 2, so "34" is inserted.
		if ( (_length > 0) && (str.length() + currentLength > _length + 1)) {
			int overlap = _length + 1 - currentLength;
			if(overlap <= 0){
				_toolkit.beep();
				return;
			}
			super.insertString(offset, new String(str.substring( 0, overlap)), a);
		} else {
			super.insertString(offset, str, a);
		}
    }
	/**
	 * test each char in turn to see if it can be inserted and append the
	 * valid chars to a StringBuffer return the string from the StringBuffer.
	 * Holds a reference to the original string passed in so that it
	 * can be retrieved in getCurrentInsertString()
	 */
    private String currentText = "";
	/**
	 * Returns only the characters that pass isValidChar; invalid ones are dropped.
	 */
	public String checkValidChars(String str,int fieldIndex, boolean autoZeroChar){
		char ch;
		int len = str.length();
		currentText = str;
		tempBuf.setLength(0);
		boolean beep = false; // only beep once for each piece of input text
		try{
			for(int i = 0; i < len; i++){
				ch = str.charAt(i);
				// fieldIndex + i is the document position the character would occupy.
				if(isValidChar(ch,fieldIndex + i)){
					tempBuf.append(ch);
				}
				else if(beep == false && autoZeroChar){
					_toolkit.beep();
					beep = true;
				}
			}
			if(tempBuf.length() > 0)return tempBuf.toString();
			else return "";
		}finally{
			// The insert string is only available to isValidChar while this check runs.
			currentText = "";
		}
	}
    protected String getCurrentInsertString(){
        return currentText;
    }
	protected boolean isValidChar(char ch, int fieldIndex){
		return true;
	}
}
