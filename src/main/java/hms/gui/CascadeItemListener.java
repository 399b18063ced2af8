package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingUtilities;

/** Edit menu: opens the element selection dialog of the basin model. */
final class CascadeItemListener implements ActionListener
{
	private final MainFrame owner;

	CascadeItemListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		SwingUtilities.invokeLater(new ShowBasinDialogTask(owner));
	}
}
