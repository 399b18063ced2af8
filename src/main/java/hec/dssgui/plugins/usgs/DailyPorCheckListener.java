package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Period of record: the daily dates are not used.
 */
final class DailyPorCheckListener extends CallActionListener
{
	DailyPorCheckListener(UsgsControlPanel panel)
	{
		super(() -> {
			boolean dates = !panel._porCheckBox.isSelected();
			panel.dailyStartDateField.setEnabled(dates);
			panel.dailyEndDateField.setEnabled(dates);
		});
	}
}
