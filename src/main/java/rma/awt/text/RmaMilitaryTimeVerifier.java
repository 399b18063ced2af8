/*
 * As a Swing InputVerifier, checks an RMAMiltaryTimeField. Empty text passes only when the field
 * allows it; other text needs at least four characters, a numeric value from 0 to 2400, and
 * characters that the field's MilitaryTimeDocument accepts unchanged. On failure it shows the
 * message through errorMsg and returns false; getVerifier supplies one shared instance.
 */
package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMAMiltaryTimeField;

public class RmaMilitaryTimeVerifier extends InputVerifier {

	protected static RmaMilitaryTimeVerifier verifier = null;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	private RmaMilitaryTimeVerifier() {
	}

	public static RmaMilitaryTimeVerifier getVerifier() {
		if (verifier == null)
			verifier = new RmaMilitaryTimeVerifier();
		return verifier;
	}

	public boolean verify(JComponent target ) {
		if (target == null)return false;
		if(!(target instanceof RMAMiltaryTimeField))return false;
		RMAMiltaryTimeField df = (RMAMiltaryTimeField)target;
		int length = df.getText().length();
		boolean error = false;
		String msg = "";
		boolean setting = true;
		MilitaryTimeDocument doc = df.getMilitaryTimeDocument();
		if ( (length == 0 && !df.isEmptyOk() ) || 
		     (length > 0  && length < 4) ) {
				msg = "Time Field must be 4 digits long";
				error = true;
		} else {
			double value = df.getValue();
			// The range is checked before the digit rules, so 2500 fails here, while 2360 passes
			// the range and is then rejected by the document because its third digit, 6, is above
			// 5.
			if( ( value > 2400 ) ||
				( value < 0 ) ) {
				msg = "Time Field must be between 0000 and 2400";
				error = true;
			} else {
				String str = df.getText();
				// if str is not obtainable then checkValidChars returns
				// an blank string so it will not equal str
				if( !doc.checkValidChars(str,0,false).equals(str)){
					msg = "Invalid time " + str;
					error = true;
				}
			
				if (error){
					msg = "Invalid time " + str;
				}
			}
		}
		if (error){
			if ( setting )
				df.errorMsg( msg );
			return false;
		} else return true;
	}
}
