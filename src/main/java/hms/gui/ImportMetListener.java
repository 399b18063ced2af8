package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportMetListener
	implements ActionListener
{

	ImportMetListener(MainFrame frame)
	{
		super();
		this$0 = frame;
	}

	/**
	 * Delegates to MainFrame.importMet without checking for an open project.
	 */
	public void actionPerformed(ActionEvent e)
	{
		this$0.importMet();
	}

	final MainFrame this$0;
}
