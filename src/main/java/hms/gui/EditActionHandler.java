/*
 * Forwards every action event unchanged to the controller frame's handleEdit and keeps no state.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditActionHandler implements ActionListener
{
	final MainController owner;

	EditActionHandler(MainController controller)
	{
		owner = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.frame.handleEdit(e);
	}
}
