package com.ixnebex.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SelectionListener for the ObjectChooser.
 */
class ObjectChooserSelectionListener implements ListSelectionListener
{
	final ObjectChooser chooser;

	/**
	 * Create a SelectionListener for this ObjectChooser.
	 */
	ObjectChooserSelectionListener(ObjectChooser chooser)
	{
		this.chooser = chooser;
	}

	/**
	 * Called when the selection in the list is changed.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips the interim events fired while the selection is still changing, so only the final
		// selection is handled.
		if (e.getValueIsAdjusting())
			return;

		Object source = e.getSource();
		// Ignores events from other selection models, and all events while _list is still null.
		if (chooser._list != null && source == chooser._list.getSelectionModel())
			chooser.selectionChanged();
	}
}
