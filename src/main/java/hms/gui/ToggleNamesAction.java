package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: shows or hides the element names on the basin map. */
final class ToggleNamesAction implements ActionListener
{
	private final MainFrame owner;

	ToggleNamesAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.hasMapFrame()) owner.getProject().getBasinModel().getSchematic().setDrawIconLabels(owner.namesItem.isSelected());
	}
}
