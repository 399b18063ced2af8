/*
 * As a Swing InputVerifier, checks an RMADateField; a field that is not both editable and enabled
 * always passes. Otherwise the text must be empty, which passes only when the field allows it, or
 * at least as long as the format string, and it must come back unchanged from the field's
 * DateDocument character filter. getVerifier creates one shared instance on first use;
 * verify(target) reports failures through errorMsg, and verify(target, false) fails silently.
 */
package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMADateField;

public class RmaDateVerifier extends InputVerifier {

	protected static RmaDateVerifier verifier = null;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	private RmaDateVerifier() {
	}

	public static RmaDateVerifier getVerifier() {
		if (verifier == null)
			verifier = new RmaDateVerifier();
		return verifier;
	}

	public boolean verify(JComponent target ) {
		return verify( target, true );
	}

	public boolean verify(JComponent target , boolean notify){

		if ( target == null ) return false;
		if ( !( target instanceof RMADateField ) ) return false;
		RMADateField df = (RMADateField)target;
		if (df.isEditable() && df.isEnabled()) {
			DateDocument doc = df.getDateDocument();
			int length = df.getText().length();
			boolean error = false;
			String msg = null;
			String format = df.getFormat();
			// For format DDMMMYYYY, minlen is 9, so the text 01JAN (length 5) fails with the
			// format message.
			int minlen = format.length();
			if ( (length == 0 && !df.isEmptyOk() ) ||
				( length > 0 && length < minlen ) ) {
				msg = "Date Field must be of the format " +format;
				error = true;
			} else {
				String str = df.getText();
				// if str is not obtainable then checkValidChars returns
				// an blank string so it will not equal str
				if( !doc.checkValidChars(str,0,false).equals(str)){
					msg = "Invalid date. Must have the format " + format;
					error = true;
				}
			}
			if (error){
				if ( notify ) df.errorMsg( msg );
				return false;
			}
		}
		return true;
	}
}
