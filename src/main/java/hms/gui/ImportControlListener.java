package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to MainFrame.importControl; the event itself is ignored.
 */
final class ImportControlListener
	implements ActionListener
{

	ImportControlListener(MainFrame frame)
	{
		super();
		this$0 = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		this$0.importControl();
	}

	final MainFrame this$0;
}
