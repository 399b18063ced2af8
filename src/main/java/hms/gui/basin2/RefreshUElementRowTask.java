package hms.gui.basin2;

import hms.Messages;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.ScsLoss2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;
import hms.gui.table.EditableTableModel2;

/**
 * Refreshes the SCS loss cells of one subbasin in the dialog's table from the model. It writes
 * straight into the table model, so it must run where the table may be touched.
 */
final class RefreshUElementRowTask implements Runnable {

    final SCSCNDialog dialog;
	private final String key;

    /**
     * s is the element key. It fetches the subbasin. For non-kinematic-wave subbasins it is also
     * the row name searched for in column 0.
     */
    RefreshUElementRowTask(SCSCNDialog scscndialog, String s) {
        super();
		this.dialog = scscndialog;
        key = s;
    }

    @Override
    public void run() {
        // A queued refresh does nothing once the dialog is closed.
        if(dialog.closed) {
            return;
        }
        Subbasin2 subbasin = (Subbasin2)dialog.basin.getElement(key);
        // An unknown key leaves the table untouched.
        if(subbasin != null) {
            EditableTableModel2 editabletablemodel = (EditableTableModel2)dialog.table.getModel();
            int i = editabletablemodel.getRowCount();
            // Iterating through table
            for(int j = 0; j < i; j++) {
                String s = (String)editabletablemodel.getValueAt(j, 0);
                // A kinematic-wave subbasin takes two rows: name plus the first-plane label, then
                // the second-plane row at j + 1. Row j + 1 is written without a bounds check, so
                // it must always follow directly.
                if(subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
                    String s1 = subbasin.getName() + " " + Messages.getMessage("Global_Plane1");
                    // Rows are matched with the model's name comparator, not String.equals; only
                    // the first match is updated.
                    if(ModelSettings.getNameComparator().compare(s, s1) != 0) {
                        continue;
                    }
                    // The cast assumes an SCS loss; any other loss type throws ClassCastException.
                    ScsLoss2 scsloss2 = (ScsLoss2)subbasin.getLossRate1();
                    // Columns 1 to 3 are initial abstraction, curve number and impervious percent.
                    // A set parameter fills both the original and current text; an unset one
                    // leaves both empty.
                    if(scsloss2.getInitialAbstraction().hasValue()) {
                        editabletablemodel.setOriginalValueAt(scsloss2.getInitialAbstraction().toString(), j, 1);
                        editabletablemodel.setValueAt(scsloss2.getInitialAbstraction().toString(), j, 1);
                    } else {
                        editabletablemodel.setOriginalValueAt(new String(), j, 1);
                        editabletablemodel.setValueAt(new String(), j, 1);
                    }
                    // An empty cell gets its current value from the parameter's toString() again,
                    // while the original value stays empty.
                    if(((String)editabletablemodel.getValueAt(j, 1)).length() < 1) {
                        editabletablemodel.setValueAt(scsloss2.getInitialAbstraction().toString(), j, 1);
                    }
                    if(scsloss2.getCurveNumber().hasValue()) {
                        editabletablemodel.setOriginalValueAt(scsloss2.getCurveNumber().toString(), j, 2);
                        editabletablemodel.setValueAt(scsloss2.getCurveNumber().toString(), j, 2);
                    } else {
                        editabletablemodel.setOriginalValueAt(new String(), j, 2);
                        editabletablemodel.setValueAt(new String(), j, 2);
                    }
                    if(((String)editabletablemodel.getValueAt(j, 2)).length() < 1) {
                        editabletablemodel.setValueAt(scsloss2.getCurveNumber().toString(), j, 2);
                    }
                    if(scsloss2.getState().hasValue()) {
                        editabletablemodel.setOriginalValueAt(scsloss2.getState().toString(), j, 3);
                        editabletablemodel.setValueAt(scsloss2.getState().toString(), j, 3);
                    } else {
                        editabletablemodel.setOriginalValueAt(new String(), j, 3);
                        editabletablemodel.setValueAt(new String(), j, 3);
                    }
                    if(((String)editabletablemodel.getValueAt(j, 3)).length() < 1) {
                        editabletablemodel.setValueAt(scsloss2.getState().toString(), j, 3);
                    }
                    // The second plane row is only editable when that plane has an area
                    if(((KinematicWaveReach)subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0D) {
                        // The second plane has its own SCS loss object, separate from the first
                        // plane's.
                        ScsLoss2 scsloss2_2 = (ScsLoss2)subbasin.getLossRate2();
                        if(scsloss2_2.getInitialAbstraction().hasValue()) {
                            editabletablemodel.setOriginalValueAt(scsloss2_2.getInitialAbstraction().toString(), j + 1, 1);
                            editabletablemodel.setValueAt(scsloss2_2.getInitialAbstraction().toString(), j + 1, 1);
                        } else {
                            editabletablemodel.setOriginalValueAt(new String(), j + 1, 1);
                            editabletablemodel.setValueAt(new String(), j + 1, 1);
                        }
                        if(((String)editabletablemodel.getValueAt(j + 1, 1)).length() < 1) {
                            editabletablemodel.setValueAt(scsloss2_2.getInitialAbstraction().toString(), j + 1, 1);
                        }
                        // Editability is restored per cell, since an earlier refresh may have
                        // locked these cells when the plane had no area.
                        editabletablemodel.setCellEditable(true, j + 1, 1);
                        if(scsloss2_2.getCurveNumber().hasValue()) {
                            editabletablemodel.setOriginalValueAt(scsloss2_2.getCurveNumber().toString(), j + 1, 2);
                            editabletablemodel.setValueAt(scsloss2_2.getCurveNumber().toString(), j + 1, 2);
                        } else {
                            editabletablemodel.setOriginalValueAt(new String(), j + 1, 2);
                            editabletablemodel.setValueAt(new String(), j + 1, 2);
                        }
                        if(((String)editabletablemodel.getValueAt(j + 1, 2)).length() < 1) {
                            editabletablemodel.setValueAt(scsloss2_2.getCurveNumber().toString(), j + 1, 2);
                        }
                        editabletablemodel.setCellEditable(true, j + 1, 2);
                        if(scsloss2_2.getState().hasValue()) {
                            editabletablemodel.setOriginalValueAt(scsloss2_2.getState().toString(), j + 1, 3);
                            editabletablemodel.setValueAt(scsloss2_2.getState().toString(), j + 1, 3);
                        } else {
                            editabletablemodel.setOriginalValueAt(new String(), j + 1, 3);
                            editabletablemodel.setValueAt(new String(), j + 1, 3);
                        }
                        if(((String)editabletablemodel.getValueAt(j + 1, 3)).length() < 1) {
                            editabletablemodel.setValueAt(scsloss2_2.getState().toString(), j + 1, 3);
                        }
                        editabletablemodel.setCellEditable(true, j + 1, 3);
                    } else {
                        // An area of zero or less means no second plane, so its three cells are
                        // blanked and locked.
                        editabletablemodel.setOriginalValueAt("", j + 1, 1);
                        editabletablemodel.setValueAt("", j + 1, 1);
                        editabletablemodel.setCellEditable(false, j + 1, 1);
                        editabletablemodel.setOriginalValueAt("", j + 1, 2);
                        editabletablemodel.setValueAt("", j + 1, 2);
                        editabletablemodel.setCellEditable(false, j + 1, 2);
                        editabletablemodel.setOriginalValueAt("", j + 1, 3);
                        editabletablemodel.setValueAt("", j + 1, 3);
                        editabletablemodel.setCellEditable(false, j + 1, 3);
                    }
                    dialog.table.refresh();
                    return;
                }
                // Other transforms use one row named exactly by the key.
                if(ModelSettings.getNameComparator().compare(s, key) != 0) {
                    continue;
                }
                // Same column layout and empty-value handling as the first-plane row.
                ScsLoss2 scsloss2_1 = (ScsLoss2)subbasin.getLossRate1();
                if(scsloss2_1.getInitialAbstraction().hasValue()) {
                    editabletablemodel.setOriginalValueAt(scsloss2_1.getInitialAbstraction().toString(), j, 1);
                    editabletablemodel.setValueAt(scsloss2_1.getInitialAbstraction().toString(), j, 1);
                } else {
                    editabletablemodel.setOriginalValueAt(new String(), j, 1);
                    editabletablemodel.setValueAt(new String(), j, 1);
                }
                if(((String)editabletablemodel.getValueAt(j, 1)).length() < 1) {
                    editabletablemodel.setValueAt(scsloss2_1.getInitialAbstraction().toString(), j, 1);
                }
                if(scsloss2_1.getCurveNumber().hasValue()) {
                    editabletablemodel.setOriginalValueAt(scsloss2_1.getCurveNumber().toString(), j, 2);
                    editabletablemodel.setValueAt(scsloss2_1.getCurveNumber().toString(), j, 2);
                } else {
                    editabletablemodel.setOriginalValueAt(new String(), j, 2);
                    editabletablemodel.setValueAt(new String(), j, 2);
                }
                if(((String)editabletablemodel.getValueAt(j, 2)).length() < 1) {
                    editabletablemodel.setValueAt(scsloss2_1.getCurveNumber().toString(), j, 2);
                }
                if(scsloss2_1.getState().hasValue()) {
                    editabletablemodel.setOriginalValueAt(scsloss2_1.getState().toString(), j, 3);
                    editabletablemodel.setValueAt(scsloss2_1.getState().toString(), j, 3);
                } else {
                    editabletablemodel.setOriginalValueAt(new String(), j, 3);
                    editabletablemodel.setValueAt(new String(), j, 3);
                }
                if(((String)editabletablemodel.getValueAt(j, 3)).length() < 1) {
                    editabletablemodel.setValueAt(scsloss2_1.getState().toString(), j, 3);
                }
                dialog.table.refresh();
                return;
            }

        }
    }
}
