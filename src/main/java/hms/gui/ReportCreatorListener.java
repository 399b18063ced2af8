package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tools menu: opens the report dialog for a basin model (type 0) or a simulation run (type 1). */
final class ReportCreatorListener implements ActionListener
{
	private final MainFrame owner;
	private final int type;

	ReportCreatorListener(MainFrame owner, int type)
	{
		this.owner = owner;
		this.type = type;
	}

	public void actionPerformed(ActionEvent e)
	{
		new ReportCreatorDialog(owner, owner.getProjectManager(), type).showLater();
	}
}
