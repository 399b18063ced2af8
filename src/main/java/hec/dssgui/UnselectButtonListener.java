/*
 * Action listener that, when fired, calls removeFromSelection on the SelectionAndFilterPanel given
 * to its constructor; it keeps no other state.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnselectButtonListener
	implements ActionListener
{
	final SelectionAndFilterPanel _panel;

	UnselectButtonListener(SelectionAndFilterPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.removeFromSelection();
	}
}
