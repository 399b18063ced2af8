/*
 * Edits initial loss, constant loss rate and the state value of every subbasin whose loss method
 * is initial-and-constant, in a four-column table. getRows turns each subbasin's loss object into
 * strings and gives kinematic-wave subbasins two rows, one per plane. save maps each row name back
 * to a subbasin and plane and writes the three cells back. beforeRefresh decides which plane rows
 * may be edited. Building and refreshing run as runnables queued on the Swing event thread, and
 * the shared suspended flag stops row-selection refreshes while save is writing.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.InitialConstantLoss2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * For keeping track of initial and constant loss values
 */
public class InitialConstantDialog extends BasinTableEditor {

    /**
     * The base constructor must set basin before this point, because the title appends the basin
     * name in brackets.
     */
    public InitialConstantDialog(ModelManager modelManager, List list) {
        super(modelManager, list);
        setTitle(
                Messages.getMessage("Global_InitialConstant_Title").concat(
                        " [" + basin.getName() + "] "));
    }

    /**
     * This editor fixes only the loss method; the baseflow, transform and sediment getters all
     * report unspecified.
     */
    @Override
    public BaseflowMethod getBaseflowModel() {

        return BaseflowMethod.UNSPECIFIED;
    }

    @Override
    public LossMethod2 getLossModel() {
        return LossMethod2.INITIAL_CONSTANT;
    }

    @Override
    public TransformMethod getTransformModel() {
        return TransformMethod.unspecified;
    }

    @Override
    public SedimentMethod2 getSedimentModel() {
        return SedimentMethod2.UNSPECIFIED;
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    protected void showInitial() {
        // Editability is recomputed once the base class has shown the first table, so zero-area
        // plane-2 rows start locked.
        super.showInitial();
        beforeRefresh();
    }

    @Override
    protected Object[][] getRows() {
        Object rows[][] = null;
        List list;

        if (filtered) {
            // When filtered, only the listed subbasins are shown.
            list = basin.getSubbasinsByLoss(elements, LossMethod2.INITIAL_CONSTANT);
        } else {
            list = basin.getSubbasinsByLoss(LossMethod2.INITIAL_CONSTANT);
        }
        // A null result means there is nothing to show. TableRefreshTask, for one, disables its
        // panel when getRows returns null.
        if (list == null || list.size() < 1) {
            return null;
        }
        int size = list.size();
        if (size < 1) {
            return null;
        }
        // Sorting fixes the row order before indices are assigned. Each kinematic-wave subbasin
        // still fills two adjacent rows.
        Collections.sort(list, new ElementComparator());
        // countRows must give one row per subbasin plus one more for each kinematic-wave subbasin,
        // matching how j advances below. For example, three subbasins with one on kinematic wave
        // need four rows, and a smaller count would run past the array.
        rows = new Object[countRows(list)][4];
        int j = 0;
        for (int k = 0; k < size; k++) {
            Subbasin2 subbasin = (Subbasin2) list.get(k);
            // kinematic wave subbasins get one row per plane
            if (subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
                // The row name is the subbasin name, a space and the plane label. save and
                // beforeRefresh strip that suffix to find the subbasin again.
                rows[j][0] = new String(subbasin.getName()
                        + " " + Messages.getMessage("Global_Plane1"));
                // The object returned for plane 1 must be an InitialConstantLoss2. An invalid
                // value becomes an empty string so its cell shows blank.
                InitialConstantLoss2 plane1Loss = (InitialConstantLoss2) subbasin.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
                if (plane1Loss.getInitialLoss().isValid()) {
                    rows[j][1] = plane1Loss.getInitialLoss().toString();
                } else {
                    rows[j][1] = new String();
                }
                if (plane1Loss.getConstantLossRate().isValid()) {
                    rows[j][2] = plane1Loss.getConstantLossRate().toString();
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
                InitialConstantLoss2 plane2Loss = (InitialConstantLoss2) subbasin.setLossRate2Method(LossMethod2.INITIAL_CONSTANT);
                // Plane-2 values are shown only when plane 2's area percent is above zero. A
                // zero-area plane 2 still gets its row, with three empty cells that beforeRefresh
                // locks.
                if (((KinematicWaveReach) subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0D) {
                    if (plane2Loss.getInitialLoss().isValid()) {
                        rows[j][1] = plane2Loss.getInitialLoss().toString();
                    } else {
                        rows[j][1] = new String();
                    }
                    if (plane2Loss.getConstantLossRate().isValid()) {
                        rows[j][2] = plane2Loss.getConstantLossRate().toString();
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
            // Any other subbasin takes a single row, filled from its plane-1 loss object.
            rows[j][0] = subbasin.getName();
            InitialConstantLoss2 loss = (InitialConstantLoss2) subbasin.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
            if (loss.getInitialLoss().isValid()) {
                rows[j][1] = loss.getInitialLoss().toString();
            } else {
                rows[j][1] = new String();
            }
            if (loss.getConstantLossRate().isValid()) {
                rows[j][2] = loss.getConstantLossRate().toString();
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
        // Ending the active cell edit first puts the typed text into the table, so it is included
        // in what is read below.
        table.stopEditing(true);
        // While set, onRowSelected queues no row refresh, so writes to the loss objects do not
        // trigger refreshes mid-save.
        suspended = true;
        boolean valid = true;
        int rowCount = table.getRowCount();
        for (int j = 0; j < rowCount; j++) {
            int initialStatus = 0;
            int constantStatus = 0;
            int stateStatus = 0;
            String rowName = (String) table.getValueAt(j, 0);
            InitialConstantLoss2 loss;
            // indexOf(...) > 0 requires the label to follow at least one character, so a plain
            // name falls to the last branch. The substring drops the label plus the separating
            // space: for subbasin S1, the row "S1 " + label has length 3 + L, and removing L + 1
            // characters leaves S1.
            if (rowName.indexOf(Messages.getMessage("Global_Plane1")) > 0) {
                String subbasinName = rowName.substring(0, rowName.length() - Messages.getMessage("Global_Plane1").length() - 1);
                loss = (InitialConstantLoss2) ((Subbasin2) basin.getElement(subbasinName)).setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
            } else if (rowName.indexOf(Messages.getMessage("Global_Plane2")) > 0) {
                String subbasinName = rowName.substring(0, rowName.length() - Messages.getMessage("Global_Plane2").length() - 1);
                loss = (InitialConstantLoss2) ((Subbasin2) basin.getElement(subbasinName)).setLossRate2Method(LossMethod2.INITIAL_CONSTANT);
            } else {
                loss = (InitialConstantLoss2) ((Subbasin2) basin.getElement(rowName)).setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
            }
            // Each setter returns a status. The counters restart at zero on every row, and a
            // nonzero total marks the save invalid without stopping the loop, so later rows are
            // still written.
            initialStatus += loss.setInitialLoss((String) table.getValueAt(j, 1));
            constantStatus += loss.setConstantLossRate((String) table.getValueAt(j, 2));
            stateStatus += loss.setStateName((String) table.getValueAt(j, 3));
            if (initialStatus + constantStatus + stateStatus != 0) {
                valid = false;
            }
        }

        suspended = false;
        // With commit set, the table is refreshed from the model. The validity result is returned
        // in both cases.
        if (commit) {
            refreshTable();
        }
        return valid;
    }

    @Override
    protected void onSelect(int unitSystem) {
        // Header text for the chosen unit system is replaced later on the event thread.
        SwingUtilities.invokeLater(new UpdateInitialConstantColumnNamesTask(this, unitSystem));
    }

    @Override
    protected void onRowSelected(String name) {
        // While save is running, row-selection refreshes are dropped.
        if (suspended) {
            return;
        }
        SwingUtilities.invokeLater(new RefreshInitialConstantRowTask(this, name));
    }

    /**
     * The labels follow basin.getUnitSystem(): a value of 1 picks the _En initial and constant
     * headers, and any other value picks the _SI ones. The subbasin and state headers are the same
     * in both.
     */
    Object[] getColumnNames(int unitSystem) {
        String names[] = new String[4];
        names[0] = Messages.getMessage("Global_InitialConstant_Subbasin");
        if (basin.getUnitSystem() == 1) {
            names[1] = Messages.getMessage("Global_InitialConstant_Initial_En");
            names[2] = Messages.getMessage("Global_InitialConstant_Constant_En");
        } else {
            names[1] = Messages.getMessage("Global_InitialConstant_Initial_SI");
            names[2] = Messages.getMessage("Global_InitialConstant_Constant_SI");
        }
        names[3] = Messages.getMessage("Global_InitialConstant_Impervious");

        return names;
    }

    @Override
    public void showFrame() {
        // The table builder receives this dialog twice, as the dialog to build and as the parent,
        // and runs after the current event finishes.
        SwingUtilities.invokeLater(new InitTableRunnable(this, this));
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    protected void onLossChanged(Subbasin2 subbasin) {
        super.onLossChanged(subbasin);
        // After a loss change the whole table, not a single row, is refreshed later on the event
        // thread.
        SwingUtilities.invokeLater(new RefreshRunnable(this));
    }

    @Override
    protected void onDischargeChanged(Subbasin2 subbasin) {
        super.onDischargeChanged(subbasin);
        // A discharge change only repeats the editability pass, which runs immediately.
        beforeRefresh();
    }

    @Override
    protected void beforeRefresh() {
        // Walks the model's rows. A plane-2 row is unlocked only while plane 2 has a positive area
        // percent, and every other row is fully editable. A plane-2 row whose subbasin is missing
        // or no longer kinematic wave keeps the flags it already had.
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
     * Static forwarder to the instance method, shaped like
     * UserTransformDialog.getColumnNames(dialog, unitSystem).
     */
    static Object[] getColumnNames(InitialConstantDialog dialog, int unitSystem) {
        return dialog.getColumnNames(unitSystem);
    }
}
