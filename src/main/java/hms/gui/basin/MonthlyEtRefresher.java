package hms.gui.basin;

import javax.swing.table.TableModel;

/**
 * Shows a subbasin's monthly evapotranspiration rates and coefficients again on the event thread.
 */
final class MonthlyEtRefresher extends PanelTask {
	MonthlyEtRefresher(MonthlyEtPanel owner) {
		super(owner, () -> {
			Object[][] data = owner.buildTableData();
			TableModel model = owner.table.getModel();
			for (int row = 0; row < data.length && row < model.getRowCount(); row++)
				for (int col = 1; col < data[row].length; col++)
					model.setValueAt(data[row][col], row, col);
		});
	}
}
