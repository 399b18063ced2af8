/*
 * Copies one subbasin's deficit-and-constant loss parameters from the model into the
 * DeficitConstantFrame's table. run does nothing once frame.closed is set, or when frame.basin has
 * no element for key. Otherwise it walks the EditableTableModel2 rows in order, compares column 0
 * using ModelSettings' name comparator, and rewrites the first matching row in columns 1 to 4. For
 * a kinematic-wave subbasin the match is the plane-1 row, and the row right after it is treated as
 * plane 2. Each cell gets both an original and a current value, and frame.table.refresh() runs
 * only after a match.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;
import hms.gui.table.EditableTableModel2;

final class ElementRowRefreshTask implements Runnable {

    /**
     * run reads the frame's closed flag, basin and table, and never reassigns them.
     */
    final DeficitConstantFrame frame;
	private final String key;

    /**
     * key is the element key. It fetches the subbasin from the data cache. For non-kinematic-wave
     * subbasins it is also the row name searched for in column 0.
     */
    ElementRowRefreshTask(DeficitConstantFrame frame, String key) {
        super();
		this.frame = frame;
        this.key = key;
    }

    @Override
    public void run() {
        // Once the frame is closed, a queued refresh returns without rewriting any cell.
        if(frame.closed) {
            return;
        }
        // The cast requires the element for key to be a Subbasin2; a missing key leaves the table
        // untouched.
        Subbasin2 subbasin = (Subbasin2)frame.basin.getElement(key);
        if(subbasin != null) {
            // The cast requires an EditableTableModel2, which supplies the original-value and
            // per-cell editability setters used below.
            EditableTableModel2 tableModel = (EditableTableModel2)frame.table.getModel();
            // The row count is read once; the loop either returns after the first matching row or
            // ends without refreshing.
            int i = tableModel.getRowCount();
            for(int j = 0; j < i; j++) {
                String rowName = (String)tableModel.getValueAt(j, 0);
                // The transform method is tested on every row, so for a kinematic-wave subbasin
                // key itself is never compared with a row name.
                if(subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
                    // The plane-1 row name is the subbasin name, a space and the Global_Plane1
                    // message; the plane-2 row must follow it directly, since it is addressed as j
                    // + 1.
                    String plane1Name = subbasin.getName() + " " + Messages.getMessage("Global_Plane1");
                    if(ModelSettings.getNameComparator().compare(rowName, plane1Name) != 0) {
                        continue;
                    }
                    // Both plane losses are cast to DeficitConstantLoss2, so the subbasin must use
                    // that loss method.
                    DeficitConstantLoss2 plane1Loss = (DeficitConstantLoss2)subbasin.getLossRate1();
                    // Every cell uses this pattern. A parameter with a value sets both original
                    // and current to its text. One without a value sets both to an empty string,
                    // and the empty-length check then puts toString() back into the current value
                    // only. So for a parameter with no value, the original is empty while the
                    // displayed value is whatever toString returns.
                    if(plane1Loss.getInitialDeficit().hasValue()) {
                        tableModel.setOriginalValueAt(plane1Loss.getInitialDeficit().toString(), j, 1);
                        tableModel.setValueAt(plane1Loss.getInitialDeficit().toString(), j, 1);
                    } else {
                        tableModel.setOriginalValueAt(new String(), j, 1);
                        tableModel.setValueAt(new String(), j, 1);
                    }
                    if(((String)tableModel.getValueAt(j, 1)).length() < 1) {
                        tableModel.setValueAt(plane1Loss.getInitialDeficit().toString(), j, 1);
                    }
                    // Column 2 holds the maximum deficit, column 3 the constant loss rate and
                    // column 4 the state; column 1 above holds the initial deficit.
                    if(plane1Loss.getMaximumDeficit().hasValue()) {
                        tableModel.setOriginalValueAt(plane1Loss.getMaximumDeficit().toString(), j, 2);
                        tableModel.setValueAt(plane1Loss.getMaximumDeficit().toString(), j, 2);
                    } else {
                        tableModel.setOriginalValueAt(new String(), j, 2);
                        tableModel.setValueAt(new String(), j, 2);
                    }
                    if(((String)tableModel.getValueAt(j, 2)).length() < 1) {
                        tableModel.setValueAt(plane1Loss.getMaximumDeficit().toString(), j, 2);
                    }
                    if(plane1Loss.getConstantLossRate().hasValue()) {
                        tableModel.setOriginalValueAt(plane1Loss.getConstantLossRate().toString(), j, 3);
                        tableModel.setValueAt(plane1Loss.getConstantLossRate().toString(), j, 3);
                    } else {
                        tableModel.setOriginalValueAt(new String(), j, 3);
                        tableModel.setValueAt(new String(), j, 3);
                    }
                    if(((String)tableModel.getValueAt(j, 3)).length() < 1) {
                        tableModel.setValueAt(plane1Loss.getConstantLossRate().toString(), j, 3);
                    }
                    if(plane1Loss.getState().hasValue()) {
                        tableModel.setOriginalValueAt(plane1Loss.getState().toString(), j, 4);
                        tableModel.setValueAt(plane1Loss.getState().toString(), j, 4);
                    } else {
                        tableModel.setOriginalValueAt(new String(), j, 4);
                        tableModel.setValueAt(new String(), j, 4);
                    }
                    if(((String)tableModel.getValueAt(j, 4)).length() < 1) {
                        tableModel.setValueAt(plane1Loss.getState().toString(), j, 4);
                    }
                    // The second plane row is only editable when that plane has an area
                    if(((KinematicWaveReach)subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0D) {
                        // Example: an area percent of 30.0 fills row j + 1 from the second loss
                        // and makes its four cells editable, while 0.0 takes the else branch.
                        DeficitConstantLoss2 plane2Loss = (DeficitConstantLoss2)subbasin.getLossRate2();
                        if(plane2Loss.getInitialDeficit().hasValue()) {
                            tableModel.setOriginalValueAt(plane2Loss.getInitialDeficit().toString(), j + 1, 1);
                            tableModel.setValueAt(plane2Loss.getInitialDeficit().toString(), j + 1, 1);
                        } else {
                            tableModel.setOriginalValueAt(new String(), j + 1, 1);
                            tableModel.setValueAt(new String(), j + 1, 1);
                        }
                        if(((String)tableModel.getValueAt(j + 1, 1)).length() < 1) {
                            tableModel.setValueAt(plane2Loss.getInitialDeficit().toString(), j + 1, 1);
                        }
                        // Editability is set per cell, right after each value, so a row locked by
                        // an earlier refresh becomes editable again once plane 2 has area.
                        tableModel.setCellEditable(true, j + 1, 1);
                        if(plane2Loss.getMaximumDeficit().hasValue()) {
                            tableModel.setOriginalValueAt(plane2Loss.getMaximumDeficit().toString(), j + 1, 2);
                            tableModel.setValueAt(plane2Loss.getMaximumDeficit().toString(), j + 1, 2);
                        } else {
                            tableModel.setOriginalValueAt(new String(), j + 1, 2);
                            tableModel.setValueAt(new String(), j + 1, 2);
                        }
                        if(((String)tableModel.getValueAt(j + 1, 2)).length() < 1) {
                            tableModel.setValueAt(plane2Loss.getMaximumDeficit().toString(), j + 1, 2);
                        }
                        tableModel.setCellEditable(true, j + 1, 2);
                        if(plane2Loss.getConstantLossRate().hasValue()) {
                            tableModel.setOriginalValueAt(plane2Loss.getConstantLossRate().toString(), j + 1, 3);
                            tableModel.setValueAt(plane2Loss.getConstantLossRate().toString(), j + 1, 3);
                        } else {
                            tableModel.setOriginalValueAt(new String(), j + 1, 3);
                            tableModel.setValueAt(new String(), j + 1, 3);
                        }
                        if(((String)tableModel.getValueAt(j + 1, 3)).length() < 1) {
                            tableModel.setValueAt(plane2Loss.getConstantLossRate().toString(), j + 1, 3);
                        }
                        tableModel.setCellEditable(true, j + 1, 3);
                        if(plane2Loss.getState().hasValue()) {
                            tableModel.setOriginalValueAt(plane2Loss.getState().toString(), j + 1, 4);
                            tableModel.setValueAt(plane2Loss.getState().toString(), j + 1, 4);
                        } else {
                            tableModel.setOriginalValueAt(new String(), j + 1, 4);
                            tableModel.setValueAt(new String(), j + 1, 4);
                        }
                        if(((String)tableModel.getValueAt(j + 1, 4)).length() < 1) {
                            tableModel.setValueAt(plane2Loss.getState().toString(), j + 1, 4);
                        }
                        tableModel.setCellEditable(true, j + 1, 4);
                    } else {
                        // With no plane-2 area, row j + 1 is blanked in both its original and
                        // current values and all four cells are locked.
                        tableModel.setOriginalValueAt("", j + 1, 1);
                        tableModel.setValueAt("", j + 1, 1);
                        tableModel.setCellEditable(false, j + 1, 1);
                        tableModel.setOriginalValueAt("", j + 1, 2);
                        tableModel.setValueAt("", j + 1, 2);
                        tableModel.setCellEditable(false, j + 1, 2);
                        tableModel.setOriginalValueAt("", j + 1, 3);
                        tableModel.setValueAt("", j + 1, 3);
                        tableModel.setCellEditable(false, j + 1, 3);
                        tableModel.setOriginalValueAt("", j + 1, 4);
                        tableModel.setValueAt("", j + 1, 4);
                        tableModel.setCellEditable(false, j + 1, 4);
                    }
                    // Refresh and return after the plane pair, so no later row is rewritten.
                    frame.table.refresh();
                    return;
                }
                // Non-kinematic subbasins match the row whose column-0 name equals key under the
                // name comparator (compare returning 0).
                if(ModelSettings.getNameComparator().compare(rowName, key) != 0) {
                    continue;
                }
                // Only the first loss is used here, and it too must be a DeficitConstantLoss2.
                DeficitConstantLoss2 loss = (DeficitConstantLoss2)subbasin.getLossRate1();
                // Same original/current pattern as above, filling initial deficit, maximum
                // deficit, constant loss rate and state into columns 1 to 4 of row j.
                if(loss.getInitialDeficit().hasValue()) {
                    tableModel.setOriginalValueAt(loss.getInitialDeficit().toString(), j, 1);
                    tableModel.setValueAt(loss.getInitialDeficit().toString(), j, 1);
                } else {
                    tableModel.setOriginalValueAt(new String(), j, 1);
                    tableModel.setValueAt(new String(), j, 1);
                }
                if(((String)tableModel.getValueAt(j, 1)).length() < 1) {
                    tableModel.setValueAt(loss.getInitialDeficit().toString(), j, 1);
                }
                if(loss.getMaximumDeficit().hasValue()) {
                    tableModel.setOriginalValueAt(loss.getMaximumDeficit().toString(), j, 2);
                    tableModel.setValueAt(loss.getMaximumDeficit().toString(), j, 2);
                } else {
                    tableModel.setOriginalValueAt(new String(), j, 2);
                    tableModel.setValueAt(new String(), j, 2);
                }
                if(((String)tableModel.getValueAt(j, 2)).length() < 1) {
                    tableModel.setValueAt(loss.getMaximumDeficit().toString(), j, 2);
                }
                if(loss.getConstantLossRate().hasValue()) {
                    tableModel.setOriginalValueAt(loss.getConstantLossRate().toString(), j, 3);
                    tableModel.setValueAt(loss.getConstantLossRate().toString(), j, 3);
                } else {
                    tableModel.setOriginalValueAt(new String(), j, 3);
                    tableModel.setValueAt(new String(), j, 3);
                }
                if(((String)tableModel.getValueAt(j, 3)).length() < 1) {
                    tableModel.setValueAt(loss.getConstantLossRate().toString(), j, 3);
                }
                if(loss.getState().hasValue()) {
                    tableModel.setOriginalValueAt(loss.getState().toString(), j, 4);
                    tableModel.setValueAt(loss.getState().toString(), j, 4);
                } else {
                    tableModel.setOriginalValueAt(new String(), j, 4);
                    tableModel.setValueAt(new String(), j, 4);
                }
                if(((String)tableModel.getValueAt(j, 4)).length() < 1) {
                    tableModel.setValueAt(loss.getState().toString(), j, 4);
                }
                // Refreshes only once a row has matched; when no row name matches, the loop ends
                // and the table is not refreshed.
                frame.table.refresh();
                return;
            }

        }
    }
}
