package hms.gui.basin2;

import hms.Messages;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;
import hms.gui.table.EditableTableModel2;

/**
 * Refreshes the loss-parameter cells of one subbasin in the deficit-constant table from the model.
 * It writes straight into the table model, so it must run where the table may be touched.
 */
final class ElementRowRefreshTask implements Runnable {

    final DeficitConstantFrame frame;
	private final String key;

    /**
     * s is the element key. It fetches the subbasin from the data cache. For non-kinematic-wave
     * subbasins it is also the row name searched for in column 0.
     */
    ElementRowRefreshTask(DeficitConstantFrame deficitconstantframe, String s) {
        super();
		this.frame = deficitconstantframe;
        key = s;
    }

    @Override
    public void run() {
        // Once the frame is closed, a queued refresh returns without rewriting any cell.
        if(frame.closed) {
            return;
        }
        Subbasin2 subbasin = (Subbasin2)frame.basin.getElement(key);
        // An unknown key leaves the table untouched.
        if(subbasin != null) {
            EditableTableModel2 editabletablemodel = (EditableTableModel2)frame.table.getModel();
            int i = editabletablemodel.getRowCount();
            // Only the first matching row is updated, and the method returns right after it. If no
            // row matches, nothing changes.
            for(int j = 0; j < i; j++) {
                String s = (String)editabletablemodel.getValueAt(j, 0);
                // A kinematic-wave subbasin is shown as two rows: its name plus the first-plane
                // label, then the second-plane row directly below at j + 1. Row j + 1 is written
                // with no bounds check, so the table must always place it there.
                if(subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
                    String s1 = subbasin.getName() + " " + Messages.getMessage("Global_Plane1");
                    // Names are matched with the model's name comparator rather than
                    // String.equals.
                    if(ModelSettings.getNameComparator().compare(s, s1) != 0) {
                        continue;
                    }
                    // The cast assumes the subbasin holds a deficit-constant loss; any other loss
                    // type throws ClassCastException here.
                    DeficitConstantLoss2 deficitconstantloss2 = (DeficitConstantLoss2)subbasin.getLossRate1();
                    // Columns 1 to 4 are initial deficit, maximum deficit, constant rate and
                    // impervious percent. A parameter with a value sets both the original and the
                    // current text to it; without one, both start as empty text.
                    if(deficitconstantloss2.getInitialDeficit().hasValue()) {
                        editabletablemodel.setOriginalValueAt(deficitconstantloss2.getInitialDeficit().toString(), j, 1);
                        editabletablemodel.setValueAt(deficitconstantloss2.getInitialDeficit().toString(), j, 1);
                    } else {
                        editabletablemodel.setOriginalValueAt(new String(), j, 1);
                        editabletablemodel.setValueAt(new String(), j, 1);
                    }
                    // When the cell is empty, the current value is set again from the parameter's
                    // toString(), while the original value stays empty.
                    if(((String)editabletablemodel.getValueAt(j, 1)).length() < 1) {
                        editabletablemodel.setValueAt(deficitconstantloss2.getInitialDeficit().toString(), j, 1);
                    }
                    if(deficitconstantloss2.getMaximumDeficit().hasValue()) {
                        editabletablemodel.setOriginalValueAt(deficitconstantloss2.getMaximumDeficit().toString(), j, 2);
                        editabletablemodel.setValueAt(deficitconstantloss2.getMaximumDeficit().toString(), j, 2);
                    } else {
                        editabletablemodel.setOriginalValueAt(new String(), j, 2);
                        editabletablemodel.setValueAt(new String(), j, 2);
                    }
                    if(((String)editabletablemodel.getValueAt(j, 2)).length() < 1) {
                        editabletablemodel.setValueAt(deficitconstantloss2.getMaximumDeficit().toString(), j, 2);
                    }
                    if(deficitconstantloss2.getConstantLossRate().hasValue()) {
                        editabletablemodel.setOriginalValueAt(deficitconstantloss2.getConstantLossRate().toString(), j, 3);
                        editabletablemodel.setValueAt(deficitconstantloss2.getConstantLossRate().toString(), j, 3);
                    } else {
                        editabletablemodel.setOriginalValueAt(new String(), j, 3);
                        editabletablemodel.setValueAt(new String(), j, 3);
                    }
                    if(((String)editabletablemodel.getValueAt(j, 3)).length() < 1) {
                        editabletablemodel.setValueAt(deficitconstantloss2.getConstantLossRate().toString(), j, 3);
                    }
                    if(deficitconstantloss2.getState().hasValue()) {
                        editabletablemodel.setOriginalValueAt(deficitconstantloss2.getState().toString(), j, 4);
                        editabletablemodel.setValueAt(deficitconstantloss2.getState().toString(), j, 4);
                    } else {
                        editabletablemodel.setOriginalValueAt(new String(), j, 4);
                        editabletablemodel.setValueAt(new String(), j, 4);
                    }
                    if(((String)editabletablemodel.getValueAt(j, 4)).length() < 1) {
                        editabletablemodel.setValueAt(deficitconstantloss2.getState().toString(), j, 4);
                    }
                    // The second plane row is only editable when that plane has an area
                    if(((KinematicWaveReach)subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0D) {
                        // The second plane has its own loss object, read separately from the first
                        // plane's.
                        DeficitConstantLoss2 deficitconstantloss22 = (DeficitConstantLoss2)subbasin.getLossRate2();
                        if(deficitconstantloss22.getInitialDeficit().hasValue()) {
                            editabletablemodel.setOriginalValueAt(deficitconstantloss22.getInitialDeficit().toString(), j + 1, 1);
                            editabletablemodel.setValueAt(deficitconstantloss22.getInitialDeficit().toString(), j + 1, 1);
                        } else {
                            editabletablemodel.setOriginalValueAt(new String(), j + 1, 1);
                            editabletablemodel.setValueAt(new String(), j + 1, 1);
                        }
                        if(((String)editabletablemodel.getValueAt(j + 1, 1)).length() < 1) {
                            editabletablemodel.setValueAt(deficitconstantloss22.getInitialDeficit().toString(), j + 1, 1);
                        }
                        // Editability is turned back on per cell, since an earlier refresh may
                        // have locked these cells while the plane had no area.
                        editabletablemodel.setCellEditable(true, j + 1, 1);
                        if(deficitconstantloss22.getMaximumDeficit().hasValue()) {
                            editabletablemodel.setOriginalValueAt(deficitconstantloss22.getMaximumDeficit().toString(), j + 1, 2);
                            editabletablemodel.setValueAt(deficitconstantloss22.getMaximumDeficit().toString(), j + 1, 2);
                        } else {
                            editabletablemodel.setOriginalValueAt(new String(), j + 1, 2);
                            editabletablemodel.setValueAt(new String(), j + 1, 2);
                        }
                        if(((String)editabletablemodel.getValueAt(j + 1, 2)).length() < 1) {
                            editabletablemodel.setValueAt(deficitconstantloss22.getMaximumDeficit().toString(), j + 1, 2);
                        }
                        editabletablemodel.setCellEditable(true, j + 1, 2);
                        if(deficitconstantloss22.getConstantLossRate().hasValue()) {
                            editabletablemodel.setOriginalValueAt(deficitconstantloss22.getConstantLossRate().toString(), j + 1, 3);
                            editabletablemodel.setValueAt(deficitconstantloss22.getConstantLossRate().toString(), j + 1, 3);
                        } else {
                            editabletablemodel.setOriginalValueAt(new String(), j + 1, 3);
                            editabletablemodel.setValueAt(new String(), j + 1, 3);
                        }
                        if(((String)editabletablemodel.getValueAt(j + 1, 3)).length() < 1) {
                            editabletablemodel.setValueAt(deficitconstantloss22.getConstantLossRate().toString(), j + 1, 3);
                        }
                        editabletablemodel.setCellEditable(true, j + 1, 3);
                        if(deficitconstantloss22.getState().hasValue()) {
                            editabletablemodel.setOriginalValueAt(deficitconstantloss22.getState().toString(), j + 1, 4);
                            editabletablemodel.setValueAt(deficitconstantloss22.getState().toString(), j + 1, 4);
                        } else {
                            editabletablemodel.setOriginalValueAt(new String(), j + 1, 4);
                            editabletablemodel.setValueAt(new String(), j + 1, 4);
                        }
                        if(((String)editabletablemodel.getValueAt(j + 1, 4)).length() < 1) {
                            editabletablemodel.setValueAt(deficitconstantloss22.getState().toString(), j + 1, 4);
                        }
                        editabletablemodel.setCellEditable(true, j + 1, 4);
                    } else {
                        // An area of zero or less counts as no second plane, so all four cells are
                        // blanked and locked and no earlier values remain.
                        editabletablemodel.setOriginalValueAt("", j + 1, 1);
                        editabletablemodel.setValueAt("", j + 1, 1);
                        editabletablemodel.setCellEditable(false, j + 1, 1);
                        editabletablemodel.setOriginalValueAt("", j + 1, 2);
                        editabletablemodel.setValueAt("", j + 1, 2);
                        editabletablemodel.setCellEditable(false, j + 1, 2);
                        editabletablemodel.setOriginalValueAt("", j + 1, 3);
                        editabletablemodel.setValueAt("", j + 1, 3);
                        editabletablemodel.setCellEditable(false, j + 1, 3);
                        editabletablemodel.setOriginalValueAt("", j + 1, 4);
                        editabletablemodel.setValueAt("", j + 1, 4);
                        editabletablemodel.setCellEditable(false, j + 1, 4);
                    }
                    frame.table.refresh();
                    return;
                }
                // Subbasins with any other transform have a single row named exactly by the key.
                if(ModelSettings.getNameComparator().compare(s, key) != 0) {
                    continue;
                }
                // Same column layout and empty-value handling as the first-plane row above.
                DeficitConstantLoss2 deficitconstantloss1 = (DeficitConstantLoss2)subbasin.getLossRate1();
                if(deficitconstantloss1.getInitialDeficit().hasValue()) {
                    editabletablemodel.setOriginalValueAt(deficitconstantloss1.getInitialDeficit().toString(), j, 1);
                    editabletablemodel.setValueAt(deficitconstantloss1.getInitialDeficit().toString(), j, 1);
                } else {
                    editabletablemodel.setOriginalValueAt(new String(), j, 1);
                    editabletablemodel.setValueAt(new String(), j, 1);
                }
                if(((String)editabletablemodel.getValueAt(j, 1)).length() < 1) {
                    editabletablemodel.setValueAt(deficitconstantloss1.getInitialDeficit().toString(), j, 1);
                }
                if(deficitconstantloss1.getMaximumDeficit().hasValue()) {
                    editabletablemodel.setOriginalValueAt(deficitconstantloss1.getMaximumDeficit().toString(), j, 2);
                    editabletablemodel.setValueAt(deficitconstantloss1.getMaximumDeficit().toString(), j, 2);
                } else {
                    editabletablemodel.setOriginalValueAt(new String(), j, 2);
                    editabletablemodel.setValueAt(new String(), j, 2);
                }
                if(((String)editabletablemodel.getValueAt(j, 2)).length() < 1) {
                    editabletablemodel.setValueAt(deficitconstantloss1.getMaximumDeficit().toString(), j, 2);
                }
                if(deficitconstantloss1.getConstantLossRate().hasValue()) {
                    editabletablemodel.setOriginalValueAt(deficitconstantloss1.getConstantLossRate().toString(), j, 3);
                    editabletablemodel.setValueAt(deficitconstantloss1.getConstantLossRate().toString(), j, 3);
                } else {
                    editabletablemodel.setOriginalValueAt(new String(), j, 3);
                    editabletablemodel.setValueAt(new String(), j, 3);
                }
                if(((String)editabletablemodel.getValueAt(j, 3)).length() < 1) {
                    editabletablemodel.setValueAt(deficitconstantloss1.getConstantLossRate().toString(), j, 3);
                }
                if(deficitconstantloss1.getState().hasValue()) {
                    editabletablemodel.setOriginalValueAt(deficitconstantloss1.getState().toString(), j, 4);
                    editabletablemodel.setValueAt(deficitconstantloss1.getState().toString(), j, 4);
                } else {
                    editabletablemodel.setOriginalValueAt(new String(), j, 4);
                    editabletablemodel.setValueAt(new String(), j, 4);
                }
                if(((String)editabletablemodel.getValueAt(j, 4)).length() < 1) {
                    editabletablemodel.setValueAt(deficitconstantloss1.getState().toString(), j, 4);
                }
                frame.table.refresh();
                return;
            }

        }
    }
}
