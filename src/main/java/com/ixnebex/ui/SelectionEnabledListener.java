/*
 * Keeps the owner's button enabled only while its list has a selection, rechecking on every
 * selection change.
 */
package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * class used for listening for when enable the button
 */
final class SelectionEnabledListener implements ListSelectionListener
{
	final ListButtonPanel owner;


	SelectionEnabledListener(ListButtonPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// getSelectedIndex returns -1 when nothing is selected, so clearing the list selection
		// disables the button.
		owner.buttonPanel.button.setEnabled( owner.list.getSelectedIndex() != -1 );
	}

}
