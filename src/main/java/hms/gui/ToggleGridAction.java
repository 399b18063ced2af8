package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: shows or hides the element icons on the basin map. */
final class ToggleGridAction implements ActionListener
{
	private final MainFrame owner;

	ToggleGridAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.hasMapFrame()) owner.getProject().getBasinModel().getSchematic().setDrawIcons(owner.gridCheckItem.isSelected());
	}
}
