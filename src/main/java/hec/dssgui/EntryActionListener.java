/*
 * Routes the panel's actions by their source: the paste button, the type combo box and the
 * auto-generate button each call their own panel method, and events from any other source are
 * ignored.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Buttons and type choice of the time series entry panel. */
final class EntryActionListener implements ActionListener
{
	final TimeSeriesDataEntryPanel panel;

	EntryActionListener(TimeSeriesDataEntryPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == panel._pasteButton)
			panel.pasteData(e);
		else if (source == panel._typeComboBox)
			panel.updateType();
		else if (source == panel._generateAutoButton)
			panel.generateAutoSeries(e);
	}
}
