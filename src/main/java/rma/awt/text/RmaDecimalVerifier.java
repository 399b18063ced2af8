package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMADecimalField;

public class RmaDecimalVerifier extends InputVerifier {

	protected static RmaDecimalVerifier verifier = null;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	private RmaDecimalVerifier() {
	}

	public static RmaDecimalVerifier getVerifier() {
		if (verifier == null)
			verifier = new RmaDecimalVerifier();
		return verifier;
	}

	public boolean verify(JComponent target){
		if ( target == null ) return false;
		if ( !( target instanceof RMADecimalField ) ) return false;
		RMADecimalField df = (RMADecimalField)target;
		boolean setting = true;
		// Empty text passes only when the field allows it.
		if (df.getText().length() < 1 && df.isEmptyOk() )
			return true;
		// checks are done on te min and max
		StringBuffer msg = new StringBuffer();
		df.getTableMinMax();
		double min = df.getMinValue();
		double max = df.getMaxValue();
		// Each bound is skipped when it equals Double.NEGATIVE_INFINITY.
		if(min != Double.NEGATIVE_INFINITY && 
			( df.getValue() < min )){
			msg.append("Value must be at least "+min);
		}
		if(max != Double.NEGATIVE_INFINITY  &&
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
