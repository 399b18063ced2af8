/*
 * Forwards every action event unchanged to the controller frame's handleView and keeps no state.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewActionHandler implements ActionListener
{
	final MainController owner;

	ViewActionHandler(MainController controller)
	{
		owner = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.frame.handleView(e);
	}
}
