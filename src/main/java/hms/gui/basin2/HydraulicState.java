package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

/**
 * Reloads the plane rows of one subbasin in the kinematic wave transform editor's element table
 * from its transform. The stored values become the rows' original and current values.
 */
final class HydraulicState implements Runnable {
	final KWaveTransformEditor owner;
	private final String basinName;

	HydraulicState(KWaveTransformEditor owner, String basinName) {
		this.owner = owner;
		this.basinName = basinName;
	}

	@Override
	public void run() {
		if (owner.closed) return;
		reloadRows(owner.elementTable, owner.buildElementRows(), basinName,
			new String[] {Messages.getMessage("Global_Plane1"), Messages.getMessage("Global_Plane2")});
	}

	/**
	 * Copies every built row whose key is the subbasin name followed by one of the suffixes into
	 * the table row with the same key.
	 */
	static void reloadRows(DataTable table, Object[][] rows, String name, String[] suffixes) {
		if (rows == null) return;
		EditableTableModel2 model = (EditableTableModel2)table.getModel();
		for (int r = 0; r < rows.length; r++) {
			String key = (String)rows[r][0];
			boolean match = false;
			for (int s = 0; s < suffixes.length; s++) {
				match |= ModelSettings.getNameComparator().compare(key, name + suffixes[s]) == 0;
			}
			if (!match) continue;
			for (int i = 0; i < model.getRowCount(); i++) {
				if (ModelSettings.getNameComparator().compare((String)model.getValueAt(i, 0), key) != 0) continue;
				for (int j = 1; j < rows[r].length && j < model.getColumnCount(); j++) {
					model.setOriginalValueAt(rows[r][j], i, j);
					model.setValueAt(rows[r][j], i, j);
				}
				break;
			}
		}
		table.refresh();
	}
}
