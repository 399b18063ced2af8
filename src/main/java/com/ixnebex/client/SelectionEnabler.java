package com.ixnebex.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the JButton when the user selects an item in the JList.
 */
final class SelectionEnabler implements ListSelectionListener
{
	final NewObjectListPanel owner;
	SelectionEnabler(NewObjectListPanel owner)
	{
		this.owner = owner;
	}
	public void valueChanged(ListSelectionEvent e)
	{
		// getSelectedIndex returns -1 when nothing is selected, so clearing the selection disables
		// the button.
		owner.dialog.nextButton.setEnabled(
			owner.list.getSelectedIndex() != -1);
	}
}
