/*
 * Disposes the tool tip window given at construction whenever the action fires, whatever the
 * event.
 */
package rma.awt;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes a tool tip window.
 */
final class ToolTipCloseAction extends AbstractAction
{
	final ToolTipWindow window;

	ToolTipCloseAction(ToolTipWindow window)
	{
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.dispose();
	}
}
