package com.ixnebex.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Catches double clicks and simulates a click on the default button of the chooser's mode.
 */
final class ObjectChooserMouseAdapter extends MouseAdapter 
{
	final ObjectChooser	chooser;

	ObjectChooserMouseAdapter(ObjectChooser chooser)
	{
		super();
		this.chooser = chooser;
	}

	/**
	 * Catches double clicks in table and simulates a click on the mode's default button. Removes row selection if no row is selected.
	 * @param e event associated with click.
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		int row = chooser.table.getSelectedRow();
		// Only a double click on a selected row acts. Modes outside 0 to 7 do nothing.
		if (e.getClickCount() == 2 && row > -1)
		{
			// button to simulate depends on the chooser mode
			switch (chooser.mode)
			{
			// Modes 0 and 4 share one button id, as do 1 and 5. The remaining modes each map to
			// their own id.
			case 0:
			case 4:
				chooser.buttons.doButtonClick(32);
				break;
			case 1:
			case 5:
				chooser.buttons.doButtonClick(16);
				break;
			case 2:
				chooser.buttons.doButtonClick(64);
				break;
			case 3:
				chooser.buttons.doButtonClick(8);
				break;
			case 6:
				chooser.buttons.doButtonClick(1024);
				break;
			case 7:
				chooser.buttons.doButtonClick(2048);
				break;
			}
		}
		else if (row == -1)
		{
			chooser.table.clearSelection();
		}
	}
}
