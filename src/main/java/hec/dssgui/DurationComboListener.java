package hec.dssgui;

import hec.hecmath.DurationPeriod;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The duration chosen changed: the period table is usable only for "Other" periods. */
final class DurationComboListener implements ItemListener
{
	final DurationPeriodPanel panel;

	DurationComboListener(DurationPeriodPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		panel.table.setEnabled(DurationPeriod.DURATION_PERIOD_STRINGS[3].equals(panel.durationCombo.getSelectedItem()));
		panel.tab.setComputeButtonEnabled(panel.isComputable());
	}
}
