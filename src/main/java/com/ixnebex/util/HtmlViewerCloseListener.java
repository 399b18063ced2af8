/*
 * Hides the HTML viewer dialog on any command panel action; it only hides the dialog, so it can be
 * shown again later.
 */
package com.ixnebex.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class HtmlViewerCloseListener implements ButtonCmdPanelListener
{
	final HtmlViewerDialog dialog;
	
	HtmlViewerCloseListener(HtmlViewerDialog aParent)
	{
		super();
		dialog = aParent;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);		
	}
}
