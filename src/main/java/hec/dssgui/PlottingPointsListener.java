package hec.dssgui;

import hec.gui.CallActionListener;

/** The plotting points option changed: the number of points is asked for only for "other". */
final class PlottingPointsListener extends CallActionListener
{
	PlottingPointsListener(DurationPeriodPanel panel)
	{
		super(() -> panel.pointsSpinner.setEnabled(panel.otherRadio.isSelected()));
	}
}
