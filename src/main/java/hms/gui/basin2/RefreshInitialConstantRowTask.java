package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

/**
 * Shows a subbasin's initial and constant loss values again in its rows (one a plane for a
 * kinematic wave subbasin) after they changed.
 */
final class RefreshInitialConstantRowTask implements Runnable {
	final InitialConstantDialog dialog;
	private final String name;

	RefreshInitialConstantRowTask(InitialConstantDialog dialog, String name) {
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void run() {
		if (dialog.closed)
			return;
		Object[][] rows = dialog.getRows();
		if (rows == null)
			return;
		EditableTableModel2 model = (EditableTableModel2) dialog.table.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			String label = (String) model.getValueAt(row, 0);
			if (!label.equals(name) && !label.startsWith(name + " "))
				continue;
			for (int i = 0; i < rows.length; i++) {
				if (ModelSettings.getNameComparator().compare((String) rows[i][0], label) != 0)
					continue;
				for (int col = 1; col < rows[i].length; col++) {
					model.setOriginalValueAt(rows[i][col], row, col);
					model.setValueAt(rows[i][col], row, col);
				}
			}
		}
		dialog.table.refresh();
	}
}
