package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Period of record: the instantaneous dates are not used.
 */
final class IdaPorCheckListener implements ActionListener
{
	final UsgsControlPanel panel;

	IdaPorCheckListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		boolean dates = !panel._idaPorCheckBox.isSelected();
		panel.idaStartDateField.setEnabled(dates);
		panel.idaEndDateField.setEnabled(dates);
	}
}
