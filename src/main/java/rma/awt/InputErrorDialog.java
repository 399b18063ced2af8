/*
 * Shows a modal error message for a text field, then clears the field's errorDialogShowing flag
 * and wakes one thread waiting on the field's monitor.
 */
package rma.awt;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JOptionPane;

final class InputErrorDialog implements Runnable
	{
		final RmaJTextField textField;
		private final Component parentComponent;
		private final String message;

		InputErrorDialog(RmaJTextField textField, Component parentComponent,
						 String message)
			{
				this.textField = textField;
				this.parentComponent = parentComponent;
				this.message = message;
			}

		@Override
        public void run()
			{
				// A disabled or hidden field gets no dialog, and its flag and waiters stay
				// untouched.
				if (textField.isEnabled() && textField.isShowing())
					{
						InputVerifier inputVerifier = textField.getInputVerifier();
						// Removing the verifier keeps focus moving to the dialog from verifying
						// the field again.
						textField.setInputVerifier(null);
						JOptionPane.showMessageDialog(parentComponent, message, "",
								JOptionPane.ERROR_MESSAGE);
						textField.setInputVerifier(inputVerifier);
						// release whoever waits for the dialog to close
						synchronized (textField)
							{
								textField.errorDialogShowing=false;
								textField.notify();
							}
					}
			}
	}
