/*
 * Copies one subbasin's SCS loss parameters from the model into the SCSCNDialog's three value
 * columns: initial abstraction, curve number and state. run returns at once if dialog.closed is
 * set or dialog.basin has no element for key. Otherwise it scans the EditableTableModel2 rows,
 * compares column 0 using ModelSettings' name comparator, and rewrites only the first match before
 * calling dialog.table.refresh(). Kinematic-wave subbasins are matched through their plane-1 row,
 * and the following row is either updated from the second loss or blanked and locked.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.ScsLoss2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;
import hms.gui.table.EditableTableModel2;

final class RefreshUElementRowTask implements Runnable {

    /**
     * run reads closed, basin and table from this dialog without reassigning them.
     */
    final SCSCNDialog dialog;
	private final String key;

    /**
     * key is the element key. It fetches the subbasin. For non-kinematic-wave subbasins it is also
     * the row name searched for in column 0.
     */
    RefreshUElementRowTask(SCSCNDialog dialog, String key) {
        super();
		this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void run() {
        // A queued refresh does nothing once the dialog is closed.
        if(dialog.closed) {
            return;
        }
        // The element must be a Subbasin2; a null result leaves the table as it was.
        Subbasin2 subbasin = (Subbasin2)dialog.basin.getElement(key);
        if(subbasin != null) {
            // EditableTableModel2 is needed for the original-value and per-cell editability
            // setters.
            EditableTableModel2 tableModel = (EditableTableModel2)dialog.table.getModel();
            int i = tableModel.getRowCount();
            // Iterating through table
            for(int j = 0; j < i; j++) {
                String rowName = (String)tableModel.getValueAt(j, 0);
                // Checked on each row: for kinematic-wave subbasins, rows are matched by the
                // plane-1 name and never by key.
                if(subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
                    // Built from the subbasin's name, a space and the Global_Plane1 message; row j
                    // + 1 below must be the matching plane-2 row.
                    String plane1Name = subbasin.getName() + " " + Messages.getMessage("Global_Plane1");
                    if(ModelSettings.getNameComparator().compare(rowName, plane1Name) != 0) {
                        continue;
                    }
                    // Both plane losses are cast to ScsLoss2, so the subbasin must use that loss
                    // method.
                    ScsLoss2 plane1Loss = (ScsLoss2)subbasin.getLossRate1();
                    // For each cell, a parameter with a value writes its text as both the original
                    // and the current value. Without a value, both become empty, and the length
                    // check then writes toString() into the current value only. The result is an
                    // empty original and a display showing toString().
                    if(plane1Loss.getInitialAbstraction().hasValue()) {
                        tableModel.setOriginalValueAt(plane1Loss.getInitialAbstraction().toString(), j, 1);
                        tableModel.setValueAt(plane1Loss.getInitialAbstraction().toString(), j, 1);
                    } else {
                        tableModel.setOriginalValueAt(new String(), j, 1);
                        tableModel.setValueAt(new String(), j, 1);
                    }
                    if(((String)tableModel.getValueAt(j, 1)).length() < 1) {
                        tableModel.setValueAt(plane1Loss.getInitialAbstraction().toString(), j, 1);
                    }
                    // Column 2 takes the curve number and column 3 the state.
                    if(plane1Loss.getCurveNumber().hasValue()) {
                        tableModel.setOriginalValueAt(plane1Loss.getCurveNumber().toString(), j, 2);
                        tableModel.setValueAt(plane1Loss.getCurveNumber().toString(), j, 2);
                    } else {
                        tableModel.setOriginalValueAt(new String(), j, 2);
                        tableModel.setValueAt(new String(), j, 2);
                    }
                    if(((String)tableModel.getValueAt(j, 2)).length() < 1) {
                        tableModel.setValueAt(plane1Loss.getCurveNumber().toString(), j, 2);
                    }
                    if(plane1Loss.getState().hasValue()) {
                        tableModel.setOriginalValueAt(plane1Loss.getState().toString(), j, 3);
                        tableModel.setValueAt(plane1Loss.getState().toString(), j, 3);
                    } else {
                        tableModel.setOriginalValueAt(new String(), j, 3);
                        tableModel.setValueAt(new String(), j, 3);
                    }
                    if(((String)tableModel.getValueAt(j, 3)).length() < 1) {
                        tableModel.setValueAt(plane1Loss.getState().toString(), j, 3);
                    }
                    // The second plane row is only editable when that plane has an area
                    if(((KinematicWaveReach)subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0D) {
                        ScsLoss2 plane2Loss = (ScsLoss2)subbasin.getLossRate2();
                        if(plane2Loss.getInitialAbstraction().hasValue()) {
                            tableModel.setOriginalValueAt(plane2Loss.getInitialAbstraction().toString(), j + 1, 1);
                            tableModel.setValueAt(plane2Loss.getInitialAbstraction().toString(), j + 1, 1);
                        } else {
                            tableModel.setOriginalValueAt(new String(), j + 1, 1);
                            tableModel.setValueAt(new String(), j + 1, 1);
                        }
                        if(((String)tableModel.getValueAt(j + 1, 1)).length() < 1) {
                            tableModel.setValueAt(plane2Loss.getInitialAbstraction().toString(), j + 1, 1);
                        }
                        // Editability is reset per cell, so a row locked by an earlier run is
                        // unlocked once plane 2 gains area.
                        tableModel.setCellEditable(true, j + 1, 1);
                        if(plane2Loss.getCurveNumber().hasValue()) {
                            tableModel.setOriginalValueAt(plane2Loss.getCurveNumber().toString(), j + 1, 2);
                            tableModel.setValueAt(plane2Loss.getCurveNumber().toString(), j + 1, 2);
                        } else {
                            tableModel.setOriginalValueAt(new String(), j + 1, 2);
                            tableModel.setValueAt(new String(), j + 1, 2);
                        }
                        if(((String)tableModel.getValueAt(j + 1, 2)).length() < 1) {
                            tableModel.setValueAt(plane2Loss.getCurveNumber().toString(), j + 1, 2);
                        }
                        tableModel.setCellEditable(true, j + 1, 2);
                        if(plane2Loss.getState().hasValue()) {
                            tableModel.setOriginalValueAt(plane2Loss.getState().toString(), j + 1, 3);
                            tableModel.setValueAt(plane2Loss.getState().toString(), j + 1, 3);
                        } else {
                            tableModel.setOriginalValueAt(new String(), j + 1, 3);
                            tableModel.setValueAt(new String(), j + 1, 3);
                        }
                        if(((String)tableModel.getValueAt(j + 1, 3)).length() < 1) {
                            tableModel.setValueAt(plane2Loss.getState().toString(), j + 1, 3);
                        }
                        tableModel.setCellEditable(true, j + 1, 3);
                    } else {
                        // With no plane-2 area, columns 1 to 3 of row j + 1 are emptied in both
                        // original and current values and made read-only.
                        tableModel.setOriginalValueAt("", j + 1, 1);
                        tableModel.setValueAt("", j + 1, 1);
                        tableModel.setCellEditable(false, j + 1, 1);
                        tableModel.setOriginalValueAt("", j + 1, 2);
                        tableModel.setValueAt("", j + 1, 2);
                        tableModel.setCellEditable(false, j + 1, 2);
                        tableModel.setOriginalValueAt("", j + 1, 3);
                        tableModel.setValueAt("", j + 1, 3);
                        tableModel.setCellEditable(false, j + 1, 3);
                    }
                    // Refresh once and return, so no later row is touched.
                    dialog.table.refresh();
                    return;
                }
                // Non-kinematic subbasins match the row whose column-0 name compares equal to key.
                if(ModelSettings.getNameComparator().compare(rowName, key) != 0) {
                    continue;
                }
                // Only the first loss is read, with the same three columns and the same
                // original/current pattern.
                ScsLoss2 loss = (ScsLoss2)subbasin.getLossRate1();
                if(loss.getInitialAbstraction().hasValue()) {
                    tableModel.setOriginalValueAt(loss.getInitialAbstraction().toString(), j, 1);
                    tableModel.setValueAt(loss.getInitialAbstraction().toString(), j, 1);
                } else {
                    tableModel.setOriginalValueAt(new String(), j, 1);
                    tableModel.setValueAt(new String(), j, 1);
                }
                if(((String)tableModel.getValueAt(j, 1)).length() < 1) {
                    tableModel.setValueAt(loss.getInitialAbstraction().toString(), j, 1);
                }
                if(loss.getCurveNumber().hasValue()) {
                    tableModel.setOriginalValueAt(loss.getCurveNumber().toString(), j, 2);
                    tableModel.setValueAt(loss.getCurveNumber().toString(), j, 2);
                } else {
                    tableModel.setOriginalValueAt(new String(), j, 2);
                    tableModel.setValueAt(new String(), j, 2);
                }
                if(((String)tableModel.getValueAt(j, 2)).length() < 1) {
                    tableModel.setValueAt(loss.getCurveNumber().toString(), j, 2);
                }
                if(loss.getState().hasValue()) {
                    tableModel.setOriginalValueAt(loss.getState().toString(), j, 3);
                    tableModel.setValueAt(loss.getState().toString(), j, 3);
                } else {
                    tableModel.setOriginalValueAt(new String(), j, 3);
                    tableModel.setValueAt(new String(), j, 3);
                }
                if(((String)tableModel.getValueAt(j, 3)).length() < 1) {
                    tableModel.setValueAt(loss.getState().toString(), j, 3);
                }
                // Reached only for a matching row; if none matches, the loop ends with no refresh.
                dialog.table.refresh();
                return;
            }

        }
    }
}
