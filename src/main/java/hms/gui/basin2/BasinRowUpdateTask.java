/*
 * Copies one reach's reservoir routing settings into the matching row of the owner dialog's table,
 * then refreshes the table. run looks the element up by name in owner.basin and finds the row
 * whose column 0 matches under the model-settings name comparator. It then writes columns 1 to 6
 * from the routing method. Nothing happens if the dialog is closed or the name is unknown. Each
 * cell is set as both its original and its current value, and the editability of columns 4 and 6
 * follows the routing settings.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.ReservoirReach;
import hms.model.data.ModelSettings;

/**
 * Runnable that carries the target name; the shared owner supplies the closed flag, basin and
 * table that run reads.
 */
final class BasinRowUpdateTask implements Runnable {
	final ModPulsDialog owner;
  private final String basinName;

	BasinRowUpdateTask(ModPulsDialog owner, String s) {
		this.owner = owner;
    basinName = s;
	}

  public void run() {
    // Does nothing once the dialog is closed.
    if (owner.closed)
      return;
    // A missing element ends the task; an element that is not a SedimentReach, or a routing method
    // that is not a ReservoirReach, fails with ClassCastException.
    final SedimentReach basin = (SedimentReach) owner.basin.getElement(basinName);
    if (basin == null) return;
    EditableTableModel2 model = (EditableTableModel2) owner.table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String temp = (String) model.getValueAt(i, 0);
      // Only the first row that matches under the comparator is updated, because the return after
      // refresh skips the rest.
      if (ModelSettings.getNameComparator().compare(temp, basinName) == 0) {
        ReservoirReach rmeth = (ReservoirReach) basin.getRoutingMethod();
        if (rmeth.getStorageOutflowTableName() != null &&
            rmeth.getStorageOutflowTableName().length() > 0) {
          model.setOriginalValueAt(rmeth.getStorageOutflowTableName(), i, 1);
          model.setValueAt(rmeth.getStorageOutflowTableName(), i, 1);
        } else {
          model.setOriginalValueAt(Messages.getMessage("Global_ModPuls_TableNoName"), i, 1);
          model.setValueAt(Messages.getMessage("Global_ModPuls_TableNoName"), i, 1);
        }
        // This check applies only to the current value: if column 1 still reads empty after the
        // step above, it takes the table name as read from the routing method.
        if (((String) model.getValueAt(i, 1)).length() < 1) {
          model.setValueAt(rmeth.getStorageOutflowTableName(), i, 1);
        }
        // The reach count shown is at least 1: an unset count, 0 or 1 all give 1, while a stored 4
        // gives 4.
        int reachVal = 1;
        if (rmeth.getNumberOfReaches().hasValue() && rmeth.getNumberOfReaches().intValue() > 1)
          reachVal = rmeth.getNumberOfReaches().intValue();
        model.setOriginalValueAt(new Integer(reachVal), i, 2);
        model.setValueAt(new Integer(reachVal), i, 2);
        // When initial outflow equals inflow, column 4 is blanked and locked; otherwise it shows
        // the initial flow (empty if unset) and is unlocked.
        if (rmeth.isInitialOutflowEqualsInflow()) {
          model.setOriginalValueAt(Messages.getMessage("Global_ModPuls_InOut"), i, 3);
          model.setValueAt(Messages.getMessage("Global_ModPuls_InOut"), i, 3);
          model.setOriginalValueAt("", i, 4);
          model.setValueAt("", i, 4);
          model.setCellEditable(false, i, 4);
        } else {
          model.setOriginalValueAt(Messages.getMessage("Global_ModPuls_InitQ"), i, 3);
          model.setValueAt(Messages.getMessage("Global_ModPuls_InitQ"), i, 3);
          if (rmeth.getInitialFlow().hasValue()) {
            model.setOriginalValueAt(rmeth.getInitialFlow().toString(), i, 4);
            model.setValueAt(rmeth.getInitialFlow().toString(), i, 4);
          } else {
            model.setOriginalValueAt(new String(), i, 4);
            model.setValueAt(new String(), i, 4);
          }
          if (((String) model.getValueAt(i, 4)).length() < 1) {
            model.setValueAt(rmeth.getInitialFlow().toString(), i, 4);
          }
          model.setCellEditable(true, i, 4);
        }
        // Without an elevation-discharge table name, column 5 shows the no-name text and column 6
        // is blanked and locked; with a name, column 6's editability is left as it was.
        if (rmeth.getElevationDischargeTableName() != null &&
            rmeth.getElevationDischargeTableName().length() > 0) {
          model.setOriginalValueAt(rmeth.getElevationDischargeTableName(), i, 5);
          model.setValueAt(rmeth.getElevationDischargeTableName(), i, 5);
          if (rmeth.getInvertElevation().hasValue()) {
            model.setOriginalValueAt(rmeth.getInvertElevation().toString(), i, 6);
            model.setValueAt(rmeth.getInvertElevation().toString(), i, 6);
          } else {
            model.setOriginalValueAt(new String(), i, 6);
            model.setValueAt(new String(), i, 6);
          }
          if (((String) model.getValueAt(i, 6)).length() < 1) {
            model.setValueAt(rmeth.getInvertElevation().toString(), i, 6);
          }
        } else {
          model.setOriginalValueAt(Messages.getMessage("Global_ModPuls_TableNoName"), i, 5);
          model.setValueAt(Messages.getMessage("Global_ModPuls_TableNoName"), i, 5);
          model.setOriginalValueAt(new String(), i, 6);
          model.setValueAt(new String(), i, 6);
          model.setCellEditable(false, i, 6);
        }
        if (((String) model.getValueAt(i, 5)).length() < 1) {
          model.setValueAt(rmeth.getElevationDischargeTableName(), i, 5);
        }
        owner.table.refresh();
        return;
      }
    }
  }
}
