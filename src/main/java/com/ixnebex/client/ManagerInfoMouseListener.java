/*
 * Sends only double clicks to the dialog's handler; single and triple clicks are dropped because
 * the count must equal two.
 */
package com.ixnebex.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ManagerInfoMouseListener extends MouseAdapter
{

	final ManagerInfoDialog dialog;

	ManagerInfoMouseListener(ManagerInfoDialog infoDialog)
	{
		super();
		dialog = infoDialog;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{

		if (e.getClickCount() == 2)
		{
			dialog.handleDoubleClick(e);
		}
	}

}
