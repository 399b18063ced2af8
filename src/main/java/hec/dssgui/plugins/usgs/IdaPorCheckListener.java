package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Period of record: the instantaneous dates are not used.
 */
final class IdaPorCheckListener extends CallActionListener
{
	IdaPorCheckListener(UsgsControlPanel panel)
	{
		super(() -> {
			boolean dates = !panel._idaPorCheckBox.isSelected();
			panel.idaStartDateField.setEnabled(dates);
			panel.idaEndDateField.setEnabled(dates);
		});
	}
}
