package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to MainFrame.importControl; the event itself is ignored.
 */
final class ImportControlListener
	implements ActionListener
{

	ImportControlListener(MainFrame anchor1)
	{
		super();
		this$0 = anchor1;
	}

	public void actionPerformed(ActionEvent e)
	{
		this$0.importControl();
	}

	final MainFrame this$0;
}
