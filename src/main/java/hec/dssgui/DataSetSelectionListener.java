package hec.dssgui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Another data set was selected in the math window: the duration panel shows its facts. */
final class DataSetSelectionListener implements ItemListener
{
	final DurationPeriodPanel panel;

	DataSetSelectionListener(DurationPeriodPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && panel.isVisible())
			panel.refreshFromSelection();
	}
}
