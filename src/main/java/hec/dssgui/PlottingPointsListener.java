package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The plotting points option changed: the number of points is asked for only for "other". */
final class PlottingPointsListener implements ActionListener
{
	final DurationPeriodPanel panel;

	PlottingPointsListener(DurationPeriodPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.pointsSpinner.setEnabled(panel.otherRadio.isSelected());
	}
}
