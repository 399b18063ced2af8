package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Help menu: copies the sample projects into the project folder and lists them. */
final class ExportListener implements ActionListener
{
	private final MainFrame owner;

	ExportListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.installSamples();
	}
}
