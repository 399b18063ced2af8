/*
 * Help menu action that builds a new licence dialog for the main frame and shows it each time the
 * item is chosen.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Help menu: shows the licence information. */
final class ExportListener2 implements ActionListener
{
	private final MainFrame owner;

	ExportListener2(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		new LicenseInfoDialog(owner).showDialog();
	}
}
