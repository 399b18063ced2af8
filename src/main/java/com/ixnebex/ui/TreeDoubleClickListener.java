/*
 * Treats a double click on the component it listens to as a press of the owner's button, firing it
 * through doClick with no visible press delay.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * mouse double click listener
 */
final class TreeDoubleClickListener extends MouseAdapter
{
	final ListButtonPanel owner;

	/** Creates the listener */
	TreeDoubleClickListener(ListButtonPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		// Only a click count of exactly 2 acts; a third rapid click reports 3 and is ignored.
		if (evt.getClickCount() == 2)
			owner.buttonPanel.button.doClick(0);
	}
}
