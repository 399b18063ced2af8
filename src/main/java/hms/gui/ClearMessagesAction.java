package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: empties the message area. */
final class ClearMessagesAction implements ActionListener
{
	private final MainFrame owner;

	ClearMessagesAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.getDesktopPane().clearMessages();
	}
}
