/*
 * Turns a double-click on the new-object list into a click of the owning dialog's next button,
 * with no press delay.
 */
package com.ixnebex.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener extends MouseAdapter
{
	final NewObjectListPanel owner;
	DoubleClickListener(NewObjectListPanel owner)
	{
		this.owner = owner;
	}
	public void mouseClicked(MouseEvent me)
	{
		if (me.getClickCount() == 2)
			owner.dialog.nextButton.doClick(0);
	}

}
