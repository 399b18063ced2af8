package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMAIntegerField;

public class RmaIntegerVerifier extends InputVerifier {

	protected static RmaIntegerVerifier verifier = null;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	private RmaIntegerVerifier() {
	}

	public static RmaIntegerVerifier getVerifier() {
		if (verifier == null)
			verifier = new RmaIntegerVerifier();
		return verifier;
	}

	public boolean verify(JComponent target ) {
		return verify( target, true );
	}

	/**
	 * setting controls whether the error dialog is shown; the one-argument verify always passes
	 * true.
	 */
	public boolean verify(JComponent target, boolean setting ){

		if ( target == null ) return false;
		if ( !( target instanceof RMAIntegerField ) ) return false;
		RMAIntegerField df = (RMAIntegerField)target;
		// Empty text passes only when the field allows it.
		if (df.getText().length() < 1 && df.isEmptyOk() )
			return true;
		// checks are done on te min and max
		StringBuffer msg = new StringBuffer();
		int min = df.getMinValue();
		int max = df.getMaxValue();
		// Each bound is skipped when it equals Integer.MIN_VALUE.
		if(min !=  Integer.MIN_VALUE && 
			( df.getValue() < min )){
			msg.append("Value must be at least "+min);
		}
		if(max !=  Integer.MIN_VALUE  &&
			( df.getValue() > max )){
			msg.append("Value must be less than " + max);
		}
		if(msg.length() > 0){
			// The field name, when set, prefixes the message.
			if(df.getName() != null)msg.insert(0,df.getName() + " ");
			if(df.isEmptyOk())msg.append(" or empty");
			// always put up another dialog at this point
			if(setting){
				// turn off the verifier so we don't dispatch to this method
				// again before the user gets a chance to change the value
				df.setInputVerifier(null);
				df.errorMsg(msg.toString());
				df.setInputVerifier(this);
			}
			return false;
		}
		else return true;
	}
}
