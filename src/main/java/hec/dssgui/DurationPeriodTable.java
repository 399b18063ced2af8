package hec.dssgui;

import hec.hecmath.DurationPeriod;

import java.awt.Component;

import rma.awt.RmaJTable;

/**
 * The table of user defined duration periods (name, start and end day of the year); it can be
 * edited only while "Other" periods are chosen.
 */
class DurationPeriodTable extends RmaJTable
{
	final DurationPeriodPanel panel;

	DurationPeriodTable(Component parent, DurationPeriodPanel panel, Object[] columnNames)
	{
		super(parent, columnNames);
		this.panel = panel;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return panel.durationCombo != null
				&& DurationPeriod.DURATION_PERIOD_STRINGS[3].equals(panel.durationCombo.getSelectedItem())
				&& super.isCellEditable(row, col);
	}
}
