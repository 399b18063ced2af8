/*
 * Refreshes a single subbasin's row in a ClarkDialog table from that subbasin's Clark transform.
 * Column 1 gets the time of concentration and column 2 the storage coefficient. The run does
 * nothing while the dialog is suspended or when the name matches no element, and it stops at the
 * first matching row.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.ClarkTransform;
import hms.model.data.ModelSettings;

final class ConstantRowRefresher implements Runnable {
	final ClarkDialog frame;

	/**
	 * Name of the element whose row is refreshed; it is matched against column 0.
	 */
	private final String name;

	ConstantRowRefresher(ClarkDialog frame, String name) {
		this.frame = frame;
		this.name = name;
	}

	@Override
	public void run() {

		// No refresh while the dialog is suspended.
		if (frame.suspended)
			return;

      Subbasin2 element =
            (Subbasin2) frame.basin
					.getElement(name);

		if (element == null)
			return;

      EditableTableModel2 model =
            (EditableTableModel2) frame.table.getModel();

		int rows = model.getRowCount();
		for (int i = 0; i < rows; i++) {
			String rowName = (String) model.getValueAt(i, 0);
			// Rows are matched with the model's name comparator rather than equals, and only the
			// first match is updated.
			if (ModelSettings.getNameComparator().compare(rowName, name) == 0) {

				ClarkTransform clark = (ClarkTransform) element
						.getTransform();

				if (clark.getTimeOfConcentration().hasValue()) {
                  // Writing both the original and the current value keeps the two equal for this
                  // cell.
                  model.setOriginalValueAt(clark.getTimeOfConcentration()
							.toString(), i, 1);
					model.setValueAt(clark.getTimeOfConcentration()
							.toString(), i, 1);
				} else {
					model.setOriginalValueAt(new String(), i, 1);
					model.setValueAt(new String(), i, 1);
				}

                // If the cell is still empty, the value's own text is written, even when it has no
                // value.
                if (((String) model.getValueAt(i, 1)).length() < 1)
                  model.setValueAt(clark.getTimeOfConcentration().toString(), i, 1);


                //storage coef. column
                if (clark.getStorageCoefficient().hasValue()) {
                  model.setOriginalValueAt(clark.getStorageCoefficient().toString(), i, 2);
                  model.setValueAt(clark.getStorageCoefficient().toString(), i, 2);
                } else {
                  model.setOriginalValueAt(new String(), i, 2);
                  model.setValueAt(new String(), i, 2);
                }

                if (((String) model.getValueAt(i, 2)).length() < 1)
                  model.setValueAt(clark.getStorageCoefficient().toString(), i, 2);

				// The table is refreshed once, after both cells are set.
				frame.table.refresh();
				return;
			}
		}
	}

}
