/*
 * Action that calls showMhDialog on the main frame each time it fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowMhDialogListener
	implements ActionListener
{

	ShowMhDialogListener(MainFrame anchor1)
	{
		super();
		this$0 = anchor1;
	}

	public void actionPerformed(ActionEvent e)
	{
		this$0.showMhDialog();
	}

	final MainFrame this$0;
}
