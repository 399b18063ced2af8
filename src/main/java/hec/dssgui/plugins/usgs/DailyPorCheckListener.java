package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Period of record: the daily dates are not used.
 */
final class DailyPorCheckListener implements ActionListener
{
	final UsgsControlPanel panel;

	DailyPorCheckListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		boolean dates = !panel._porCheckBox.isSelected();
		panel.dailyStartDateField.setEnabled(dates);
		panel.dailyEndDateField.setEnabled(dates);
	}
}
