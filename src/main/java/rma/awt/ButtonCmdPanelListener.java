package rma.awt;

import java.awt.event.ActionEvent;

/**
 * Receives the presses of a ButtonCmdPanel's buttons; the event's id is the button's id.
 */
public interface ButtonCmdPanelListener
{
	public void buttonCmdActionPerformed(ActionEvent e);
}
