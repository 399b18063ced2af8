package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that delegates to MainFrame.openSettingsWindow with no checks of its own.
 */
final class OpenSettingsWindowListener
	implements ActionListener
{

	OpenSettingsWindowListener(MainFrame frame)
	{
		super();
		this$0 = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		this$0.openSettingsWindow();
	}

	final MainFrame this$0;
}
