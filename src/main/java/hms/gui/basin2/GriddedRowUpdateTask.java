/*
 * Copies one subbasin's gridded deficit-constant loss settings into the matching row of the owner
 * editor's table, then refreshes the table. run looks the element up by name in owner.basin, scans
 * column 0 with the model-settings name comparator, and fills columns 1 to 8. It stops early if
 * the editor is closed or the name is not found. Each cell is set as both its original and its
 * current value.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.DeficitConstantLoss;
import hms.model.data.ModelSettings;

/**
 * Holds the target element name; owner supplies the closed flag, basin and table that run reads.
 */
final class GriddedRowUpdateTask implements Runnable {
	final GriddedDefConEditor owner;
  private final String basinName;

	GriddedRowUpdateTask(GriddedDefConEditor owner, String s) {
		this.owner = owner;
    basinName = s;
	}

  public void run() {
    if (owner.closed)
      return;

    // A null lookup ends the task; a non-Subbasin2 element, or a first loss rate that is not a
    // DeficitConstantLoss, throws ClassCastException at these casts.
    final Subbasin2 basin = (Subbasin2) owner.basin.getElement(basinName);
    if (basin == null) return;

    EditableTableModel2 model = (EditableTableModel2) owner.table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String temp = (String) model.getValueAt(i, 0);
      // Only the first matching row is written, because the return after refresh ends the scan.
      if (ModelSettings.getNameComparator().compare(temp, this.basinName) == 0) {
        DeficitConstantLoss def =
            (DeficitConstantLoss) basin.getLossRate1();
        // Columns 1 to 4 hold grid names: a non-empty name is shown as is, while a null or empty
        // name shows the localized no-name message.
        if (def.getInitialDeficitGrid() != null &&
            def.getInitialDeficitGrid().length() > 0) {
          model.setOriginalValueAt(def.getInitialDeficitGrid(), i, 1);
          model.setValueAt(def.getInitialDeficitGrid(), i, 1);
        } else {
          model.setOriginalValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 1);
          model.setValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 1);
        }
        // The empty check changes only the current value, not the original, and reuses the grid
        // name read above.
        if (((String) model.getValueAt(i, 1)).length() < 1) {
          model.setValueAt(def.getInitialDeficitGrid(), i, 1);
        }
        if (def.getMaximumDeficitGrid() != null &&
            def.getMaximumDeficitGrid().length() > 0) {
          model.setOriginalValueAt(def.getMaximumDeficitGrid(), i, 2);
          model.setValueAt(def.getMaximumDeficitGrid(), i, 2);
        } else {
          model.setOriginalValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 2);
          model.setValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 2);
        }
        if (((String) model.getValueAt(i, 2)).length() < 1) {
          model.setValueAt(def.getMaximumDeficitGrid(), i, 2);
        }
        if (def.getConstantRateGrid() != null &&
            def.getConstantRateGrid().length() > 0) {
          model.setOriginalValueAt(def.getConstantRateGrid(), i, 3);
          model.setValueAt(def.getConstantRateGrid(), i, 3);
        } else {
          model.setOriginalValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 3);
          model.setValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 3);
        }
        if (((String) model.getValueAt(i, 3)).length() < 1) {
          model.setValueAt(def.getConstantRateGrid(), i, 3);
        }
        if (def.getImperviousAreaGrid() != null &&
            def.getImperviousAreaGrid().length() > 0) {
          model.setOriginalValueAt(def.getImperviousAreaGrid(), i, 4);
          model.setValueAt(def.getImperviousAreaGrid(), i, 4);
        } else {
          model.setOriginalValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 4);
          model.setValueAt(Messages.getMessage("Global_GriddedDefCon_TableNoName"), i, 4);
        }
        if (((String) model.getValueAt(i, 4)).length() < 1) {
          model.setValueAt(def.getImperviousAreaGrid(), i, 4);
        }
        // Columns 5 to 8 hold scale factors as text: a set value is shown through toString, and an
        // unset one as an empty string.
        if (def.getInitialScale().hasValue()) {
          model.setOriginalValueAt(def.getInitialScale().toString(), i, 5);
          model.setValueAt(def.getInitialScale().toString(), i, 5);
        } else {
          model.setOriginalValueAt(new String(), i, 5);
          model.setValueAt(new String(), i, 5);
        }
        // An empty cell is then given the scale's toString form as its current value only; the
        // original stays as the empty string.
        if (((String) model.getValueAt(i, 5)).length() < 1) {
          model.setValueAt(def.getInitialScale().toString(), i, 5);
        }
        if (def.getMaximumScale().hasValue()) {
          model.setOriginalValueAt(def.getMaximumScale().toString(), i, 6);
          model.setValueAt(def.getMaximumScale().toString(), i, 6);
        } else {
          model.setOriginalValueAt(new String(), i, 6);
          model.setValueAt(new String(), i, 6);
        }
        if (((String) model.getValueAt(i, 6)).length() < 1) {
          model.setValueAt(def.getMaximumScale().toString(), i, 6);
        }
        if (def.getConstantScale().hasValue()) {
          model.setOriginalValueAt(def.getConstantScale().toString(), i, 7);
          model.setValueAt(def.getConstantScale().toString(), i, 7);
        } else {
          model.setOriginalValueAt(new String(), i, 7);
          model.setValueAt(new String(), i, 7);
        }
        if (((String) model.getValueAt(i, 7)).length() < 1) {
          model.setValueAt(def.getConstantScale().toString(), i, 7);
        }
        if (def.getImperviousScale().hasValue()) {
          model.setOriginalValueAt(def.getImperviousScale().toString(), i, 8);
          model.setValueAt(def.getImperviousScale().toString(), i, 8);
        } else {
          model.setOriginalValueAt(new String(), i, 8);
          model.setValueAt(new String(), i, 8);
        }
        if (((String) model.getValueAt(i, 8)).length() < 1) {
          model.setValueAt(def.getImperviousScale().toString(), i, 8);
        }
        // refresh is called once, after all eight columns of the row have been written.
        owner.table.refresh();
        return;
      }
    }
  }
}
