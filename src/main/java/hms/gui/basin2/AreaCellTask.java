package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.data.ModelSettings;

/**
 * Shows a subbasin's area again in its row after the subbasin changed; an unset area shows as an
 * empty cell.
 */
final class AreaCellTask implements Runnable {
	final AreaEditor panel;
	private final String name;

	AreaCellTask(AreaEditor editor, String name) {
		this.panel = editor;
		this.name = name;
	}

	@Override
	public void run() {
		if (panel.closed)
			return;
		Subbasin2 subbasin = (Subbasin2) panel.basin.getElement(name);
		if (subbasin == null)
			return;
		EditableTableModel2 model = (EditableTableModel2) panel.table.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if (ModelSettings.getNameComparator().compare((String) model.getValueAt(row, 0), name) == 0) {
				String area = subbasin.getArea().isValid() ? subbasin.getArea().toString() : "";
				model.setOriginalValueAt(area, row, 1);
				model.setValueAt(area, row, 1);
				panel.table.refresh();
				return;
			}
		}
	}
}
