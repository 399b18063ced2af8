/*
 * Action that hides the license setup's dialog and then disposes it, which releases the dialog's
 * native window resources.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseWindowListener
	implements ActionListener
{

	CloseWindowListener(LicenseDialogSetup setup)
	{
		super();
		this$0 = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		this$0.dialog.setVisible(false);
		this$0.dialog.dispose();
	}

	final LicenseDialogSetup this$0;
}
