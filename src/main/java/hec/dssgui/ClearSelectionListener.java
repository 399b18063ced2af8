/*
 * Action listener that, when fired, calls clearSelection on the SelectionAndFilterPanel given to
 * its constructor; it keeps no other state.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener
	implements ActionListener
{
	final SelectionAndFilterPanel _panel;

	ClearSelectionListener(SelectionAndFilterPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.clearSelection();
	}
}
