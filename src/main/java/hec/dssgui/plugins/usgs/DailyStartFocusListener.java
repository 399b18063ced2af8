package hec.dssgui.plugins.usgs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

/**
 * Once a daily start date is given, an empty end date becomes today.
 */
final class DailyStartFocusListener extends FocusAdapter
{
	final UsgsControlPanel panel;

	DailyStartFocusListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		if (panel.dailyStartDateField.getDate() != null && panel.dailyEndDateField.getText().trim().length() == 0)
			panel.dailyEndDateField.setDate(new Date());
	}
}
