/*
 * Applies InitialConstantDialog's table pattern to subbasins using the SCS loss method. Columns 1
 * to 3 hold initial abstraction, curve number and the state value. Rows come from each subbasin's
 * ScsLoss2, with two rows per kinematic-wave subbasin. save parses the row names back to a
 * subbasin and plane and writes the cells back, and beforeRefresh locks zero-area plane-2 rows.
 * Building, header updates, and row and table refreshes go through BuildThreeColumnTableTask,
 * UpdateCaColumnNamesTask, RefreshUElementRowTask and RefreshCaTableTask, each queued on the Swing
 * event thread.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.ScsLoss2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * For keeping track of SCS CN values
 */
public class SCSCNDialog extends BasinTableEditor {

    /**
     * The title uses basin, so the base constructor must already have set it.
     */
    public SCSCNDialog(ModelManager modelManager, List list) {
        super(modelManager, list);
        setTitle(
                Messages.getMessage("Global_SCSCN_Title").concat(
                        " [" + basin.getName() + "] "));
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public SedimentMethod2 getSedimentModel() {
        return SedimentMethod2.UNSPECIFIED;
    }

    @Override
    public BaseflowMethod getBaseflowModel() {
        return BaseflowMethod.UNSPECIFIED;
    }

    /**
     * SCS is the only method this editor fixes; the baseflow, transform and sediment getters
     * report unspecified.
     */
    @Override
    public LossMethod2 getLossModel() {
        return LossMethod2.SCS;
    }

    @Override
    public TransformMethod getTransformModel() {
        return TransformMethod.unspecified;
    }

    @Override
    public void showFrame() {
        // This dialog is passed as both the table to build and its parent; the builder runs after
        // the current event finishes.
        SwingUtilities.invokeLater(new BuildThreeColumnTableTask(this, this));
    }

    @Override
    protected Object[][] getRows() {
        Object rows[][] = null;
        List list;

        if (filtered) {
            // When filtered, only the listed subbasins are shown.
            list = basin.getSubbasinsByLoss(elements, LossMethod2.SCS);
        } else {
            list = basin.getSubbasinsByLoss(LossMethod2.SCS);
        }
        // null tells callers there are no SCS subbasins to list.
        if (list == null || list.size() < 1) {
            return null;
        }
        int size = list.size();
        if (size < 1) {
            return null;
        }
        Collections.sort(list, new ElementComparator());
        // The array needs one row per subbasin plus one per kinematic-wave subbasin. For example,
        // subbasins A and B with B on kinematic wave give three rows: A, B plane 1 and B plane 2.
        rows = new Object[countRows(list)][4];
        int j = 0;
        for (int k = 0; k < size; k++) {
            Subbasin2 subbasin = (Subbasin2) list.get(k);
            // kinematic wave subbasins get one row per plane
            if (subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
                // The plane label follows a space after the subbasin name. save and beforeRefresh
                // rely on exactly that format to recover the name.
                rows[j][0] = new String(subbasin.getName()
                        + " " + Messages.getMessage("Global_Plane1"));
                // The plane-1 object must be an ScsLoss2. Initial abstraction, curve number and
                // state fill columns 1 to 3, and each is blank when invalid.
                ScsLoss2 plane1Loss = (ScsLoss2) subbasin.setLossRate1Method(LossMethod2.SCS);
                if (plane1Loss.getInitialAbstraction().isValid()) {
                    rows[j][1] = plane1Loss.getInitialAbstraction().toString();
                } else {
                    rows[j][1] = new String();
                }
                if (plane1Loss.getCurveNumber().isValid()) {
                    rows[j][2] = plane1Loss.getCurveNumber().toString();
                } else {
                    rows[j][2] = new String();
                }
                if (plane1Loss.getState().isValid()) {
                    rows[j][3] = plane1Loss.getState().toString();
                } else {
                    rows[j][3] = new String();
                }
                j++;
                rows[j][0] = new String(subbasin.getName()
                        + " " + Messages.getMessage("Global_Plane2"));
                ScsLoss2 plane2Loss = (ScsLoss2) subbasin.setLossRate2Method(LossMethod2.SCS);
                // Plane-2 values appear only for a positive area percent. Otherwise the row keeps
                // three empty cells, which beforeRefresh makes read-only.
                if (((KinematicWaveReach) subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0D) {
                    if (plane2Loss.getInitialAbstraction().isValid()) {
                        rows[j][1] = plane2Loss.getInitialAbstraction().toString();
                    } else {
                        rows[j][1] = new String();
                    }
                    if (plane2Loss.getCurveNumber().isValid()) {
                        rows[j][2] = plane2Loss.getCurveNumber().toString();
                    } else {
                        rows[j][2] = new String();
                    }
                    if (plane2Loss.getState().isValid()) {
                        rows[j][3] = plane2Loss.getState().toString();
                    } else {
                        rows[j][3] = new String();
                    }
                    j++;
                } else {
                    rows[j][1] = new String();
                    rows[j][2] = new String();
                    rows[j][3] = new String();
                    j++;
                }
                continue;
            }
            // A subbasin on any other transform contributes one row from its plane-1 loss object.
            rows[j][0] = subbasin.getName();
            ScsLoss2 loss = (ScsLoss2) subbasin.setLossRate1Method(LossMethod2.SCS);
            if (loss.getInitialAbstraction().isValid()) {
                rows[j][1] = loss.getInitialAbstraction().toString();
            } else {
                rows[j][1] = new String();
            }
            if (loss.getCurveNumber().isValid()) {
                rows[j][2] = loss.getCurveNumber().toString();
            } else {
                rows[j][2] = new String();
            }
            if (loss.getState().isValid()) {
                rows[j][3] = loss.getState().toString();
            } else {
                rows[j][3] = new String();
            }
            j++;
        }

        return rows;
    }

    @Override
    public boolean save(boolean commit) {
        // Ending the active edit moves the typed text into the table before the rows are read.
        table.stopEditing(true);
        // Blocks onRowSelected from queueing refreshes until the writes below are done.
        suspended = true;
        boolean valid = true;
        int rowCount = table.getRowCount();
        for (int j = 0; j < rowCount; j++) {
            int initialStatus = 0;
            int curveNumberStatus = 0;
            int stateStatus = 0;
            String rowName = (String) table.getValueAt(j, 0);
            ScsLoss2 loss;
            // The label must appear after position 0. Cutting label length plus one removes the
            // label and its space: for a subbasin named North, the row has length 6 + L, and
            // removing L + 1 characters leaves the 5 characters of North.
            if (rowName.indexOf(Messages.getMessage("Global_Plane1")) > 0) {
                String subbasinName = rowName.substring(0, rowName.length() - Messages.getMessage("Global_Plane1").length() - 1);
                loss = (ScsLoss2) ((Subbasin2) basin.getElement(subbasinName)).setLossRate1Method(LossMethod2.SCS);
            } else if (rowName.indexOf(Messages.getMessage("Global_Plane2")) > 0) {
                String subbasinName = rowName.substring(0, rowName.length() - Messages.getMessage("Global_Plane2").length() - 1);
                loss = (ScsLoss2) ((Subbasin2) basin.getElement(subbasinName)).setLossRate2Method(LossMethod2.SCS);
            } else {
                loss = (ScsLoss2) ((Subbasin2) basin.getElement(rowName)).setLossRate1Method(LossMethod2.SCS);
            }
            // Statuses are summed per row. Any nonzero total makes the result false, but every
            // remaining row is still written.
            initialStatus += loss.setInitialAbstraction((String) table.getValueAt(j, 1));
            curveNumberStatus += loss.setCurveNumber((String) table.getValueAt(j, 2));
            stateStatus += loss.setStateName((String) table.getValueAt(j, 3));
            if (initialStatus + curveNumberStatus + stateStatus != 0) {
                valid = false;
            }
        }
        suspended = false;
        // Only a committing save refreshes the table; the validity flag is returned either way.
        if (commit) {
            refreshTable();
        }
        return valid;
    }

    @Override
    protected void onSelect(int unitSystem) {
        // New headers for the selected unit system are applied later on the event thread.
        SwingUtilities.invokeLater(new UpdateCaColumnNamesTask(this, unitSystem));
    }

    @Override
    protected void onRowSelected(String name) {
        // Selection changes made while save is running do not queue a row refresh.
        if (suspended) {
            return;
        }
        SwingUtilities.invokeLater(new RefreshUElementRowTask(this, name));
    }

    /**
     * Only the initial-abstraction header depends on basin.getUnitSystem() (1 gives _En, anything
     * else _SI). The curve number and state headers are the same in both.
     */
    Object[] getColumnNames(int unitSystem) {
        String names[] = new String[4];
        names[0] = Messages.getMessage("Global_SCSCN_Subbasin");
        if (basin.getUnitSystem() == 1) {
            names[1] = Messages.getMessage("Global_SCSCN_Initial_En");
        } else {
            names[1] = Messages.getMessage("Global_SCSCN_Initial_SI");
        }
        names[2] = Messages.getMessage("Global_SCSCN_CurveNumber");
        names[3] = Messages.getMessage("Global_SCSCN_Impervious");

        return names;
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    protected void onLossChanged(Subbasin2 subbasin) {
        super.onLossChanged(subbasin);
        // A loss change refreshes the whole table later on the event thread.
        SwingUtilities.invokeLater(new RefreshCaTableTask(this));
    }

    @Override
    protected void onDischargeChanged(Subbasin2 subbasin) {
        super.onDischargeChanged(subbasin);
        // A discharge change reruns only the editability pass, immediately.
        beforeRefresh();
    }

    @Override
    protected void showInitial() {
        // Runs after the base class shows the table, so zero-area plane-2 rows start locked.
        super.showInitial();
        beforeRefresh();
    }

    @Override
    protected void beforeRefresh() {
        // A plane-2 row is editable only while plane 2's area percent is above zero, and every
        // other row is editable. A plane-2 row whose subbasin is gone or no longer on kinematic
        // wave keeps its previous flags.
        EditableTableModel2 model = (EditableTableModel2) table.getModel();
        int rowCount = model.getRowCount();
        for (int j = 0; j < rowCount; j++) {
            String rowName = (String) model.getValueAt(j, 0);
            if (rowName.indexOf(Messages.getMessage("Global_Plane2")) > 0) {
                String subbasinName = rowName.substring(0, rowName.length() - Messages.getMessage("Global_Plane2").length() - 1);
                Subbasin2 subbasin = (Subbasin2) basin.getElement(subbasinName);
                if (subbasin != null && subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
                    // the second plane is only editable when it has a depth
                    if (((KinematicWaveReach) subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0D) {
                        model.setCellEditable(true, j, 1);
                        model.setCellEditable(true, j, 2);
                        model.setCellEditable(true, j, 3);
                    } else {
                        model.setCellEditable(false, j, 1);
                        model.setCellEditable(false, j, 2);
                        model.setCellEditable(false, j, 3);
                    }
                }
            } else {
                model.setCellEditable(true, j, 1);
                model.setCellEditable(true, j, 2);
                model.setCellEditable(true, j, 3);
            }
        }
    }

    /**
     * Static forwarder to the package-visible instance method.
     */
    static Object[] getColumnNames(SCSCNDialog dialog, int unitSystem) {
        return dialog.getColumnNames(unitSystem);
    }
}
