/*
 * Reloads one subbasin's row in the gridded curve number editor from its GriddedScsLoss, as a
 * queued task. It stops when the dialog is closed, the element is missing or its first loss rate
 * is not gridded SCS. Otherwise the grid, ratio and factor go into columns 1 to 3 of the first row
 * whose name matches under the model's name comparator.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.GriddedScsLoss;
import hms.model.data.ModelSettings;

/**
 * Shows a subbasin's gridded curve number parameters again in its row after they changed.
 */
final class StatusTask implements Runnable {
	final GriddedCNDialog dialog;
	private final String name;

	StatusTask(GriddedCNDialog dialog, String name) {
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void run() {
		if (dialog.closed)
			return;
		Subbasin2 subbasin = (Subbasin2) dialog.basin.getElement(name);
		if (subbasin == null || !(subbasin.getLossRate1() instanceof GriddedScsLoss))
			return;
		GriddedScsLoss loss = (GriddedScsLoss) subbasin.getLossRate1();
		EditableTableModel2 model = (EditableTableModel2) dialog.table.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if (ModelSettings.getNameComparator().compare((String) model.getValueAt(row, 0), name) != 0)
				continue;
			String grid = loss.getCurveNumberGrid();
			// A null or empty grid shows the no-name label, and an undefined ratio or factor shows
			// an empty cell.
			Object[] values = { grid == null || grid.length() == 0 ? Messages.getMessage("Global_GriddedCN_TableNoName") : grid,
				loss.getRatio().isDefined() ? loss.getRatio().toString() : "",
				loss.getFactor().isDefined() ? loss.getFactor().toString() : "" };
			for (int col = 1; col < 4; col++) {
				model.setOriginalValueAt(values[col - 1], row, col);
				model.setValueAt(values[col - 1], row, col);
			}
			dialog.table.refresh();
			// Only the first matching row is updated; with no match the table is not refreshed.
			return;
		}
	}
}
