/*
 * Shows a table of subbasins that use the MUSLE erosion method, one row per subbasin with six
 * erosion parameters, and writes edited cells back to each subbasin's MusleErosion. getRows builds
 * the sorted rows, buildColumns supplies the matching seven headers, and showFrame defers table
 * construction to the event dispatch thread. save commits pending edits, writes every row through
 * the setters and reports whether all of them returned zero. The suspended flag, shared by save
 * and onRowSelected, stops row-refresh tasks from being queued while save writes.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class ErosionMusleDialog extends BasinTableEditor {

    public ErosionMusleDialog(ModelManager model,
            List elements) {
        super(model, elements);
        // The title appends the basin name in brackets with a trailing space, e.g. title text T
        // and basin B give "T [B] ".
        setTitle(Messages
                .getMessage("Global_ErosionMusle_Title")
                .concat(
                        new StringBuilder(" [").append(basin.getName())
                                .append("] ").toString()));
    }

    @Override
    public int getMode() {
        return 5;
    }

    @Override
    public SedimentMethod2 getSedimentModel() {
        return SedimentMethod2.MUSLE;
    }

    @Override
    public LossMethod2 getLossModel() {
        return LossMethod2.UNSPECIFIED;
    }

    @Override
    public TransformMethod getTransformModel() {
        return TransformMethod.unspecified;
    }

    @Override
    public BaseflowMethod getBaseflowModel() {
        return BaseflowMethod.UNSPECIFIED;
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    public void showFrame() {
        // Building the table is deferred to the event dispatch thread through TableBuildTask,
        // which receives this dialog as both of its arguments.
        SwingUtilities.invokeLater(new TableBuildTask(this,
                this));
    }

    @Override
    public boolean save
            (
                    boolean refresh) {
        // Pending edits are committed before cells are read, and suspended guards the write loop
        // against selection events.
        table.stopEditing(true);

        suspended = true;
        boolean valid = true;

        int num = table.getRowCount();

        for (int i = 0; i < num; i++) {
            // Statuses restart at zero for each row; any nonzero result from a setter below counts
            // as a failure.
            int coverStatus = 0;
            int erodibilityStatus = 0;
            int practiceStatus = 0;
            int topographicStatus = 0;
            int thresholdStatus = 0;
            int exponentStatus = 0;

            // Column 0 holds the subbasin name, which must resolve to a Subbasin2 with a
            // MusleErosion, as getRows lists only such subbasins; otherwise the casts throw.
            String name = (String) table.getValueAt(i, 0);

            MusleErosion elem = (MusleErosion) ((Subbasin2) basin
                    .getElement(name)).getErosion();
            // Columns 1 to 6 map in order to cover, erodibility, practice, topographic, threshold
            // and concentration exponent, the same order getRows fills.
            coverStatus = elem.setCoverFactor((String) table.getValueAt(
                    i, 1));
            erodibilityStatus = elem.setErodibilityFactor((String) table.getValueAt(i, 2));
            practiceStatus = elem.setPracticeFactor((String) table.getValueAt(i, 3));
            topographicStatus = elem.setTopographicFactor((String) table.getValueAt(i, 4));
            thresholdStatus = elem.setThreshold((String) table.getValueAt(i, 5));
            exponentStatus = elem.setConcentrationExponent((String) table.getValueAt(i, 6));
            // Only the sum's difference from zero is tested, e.g. statuses 0,0,1,0,0,0 sum to 1
            // and mark the save invalid; later rows are still written.
            if ((coverStatus + erodibilityStatus + practiceStatus + topographicStatus + thresholdStatus + exponentStatus) != 0) {
                valid = false;
            }
        }
        // Selection events are handled again only after every row has been written.
        suspended = false;

        if (refresh) {
            // refreshTable runs only on request, and only after suspended is cleared.
            refreshTable();
        }
        return valid;
    }

    @Override
    protected void onRowSelected(String name) {
        // Skipped while save is writing, so its own model updates do not queue one RowRefreshTask2
        // per row.
        if (suspended) {
            return;
        }

        SwingUtilities.invokeLater(new RowRefreshTask2(this,
                name));
    }

    @Override
    protected void onSelect(int unitSystem) {
        // A unit system change queues a TableDataTask that relabels the columns later on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new TableDataTask(this,
                unitSystem));
    }

    /**
     * Returns seven headers in the column order used by getRows and save.
     */
    Object[] buildColumns(int unitSystem) {
        String[] columns = new String[7];

        columns[0] = Messages
                .getMessage("Global_ErosionMusle_Subbasin");
        columns[1] = Messages
                .getMessage("Global_ErosionMusle_Cover");
        columns[2] = Messages
                .getMessage("Global_ErosionMusle_Erodibility");
        columns[3] = Messages
                .getMessage("Global_ErosionMusle_FarmingPractice");
        columns[4] = Messages
                .getMessage("Global_ErosionMusle_Topographic");

        // The threshold header follows the basin's own unit system rather than the argument: 1
        // picks the _En key, any other value the _SI key.
        if (basin.getUnitSystem() == 1) {
            columns[5] = Messages
                    .getMessage("Global_ErosionMusle_Threshold_En");
        } else {
            columns[5] = Messages
                    .getMessage("Global_ErosionMusle_Threshold_SI");
        }

        columns[6] = Messages
                .getMessage("Global_ErosionMusle_DistributionExponent");

        return columns;
    }

    @Override
    protected Object[][] getRows() {
        // When filtered, only MUSLE subbasins among the elements given to the constructor are
        // listed; otherwise every MUSLE subbasin in the basin.
        List list = filtered ?
                basin.getSubbasinsBySediment(this.elements, SedimentMethod2.MUSLE)
                : basin.getSubbasinsBySediment(SedimentMethod2.MUSLE);

        // No matching subbasins yields null rather than an empty array.
        if ((list == null) || (list.size() < 1)) {
            return null;
        }

        int num = list.size(); // subbasin count

        if (num < 1) {
            return null;
        }
        // Rows are sorted with ElementComparator before the array is filled, so row order follows
        // that comparator, not the basin's list order.
        Collections.sort(list, new ElementComparator());

        Object[][] rows = new Object[num][7];

        for (int i = 0; i < num; i++) {
            Subbasin2 element = (Subbasin2) list.get(i);
            rows[i][0] = element.getName();

            MusleErosion musle = (MusleErosion) element
                    .getErosion();
            // A parameter that is not set shows as an empty string instead of its toString text;
            // the same rule holds for each of the six parameter columns.
            if (musle.getCoverFactor().isSet()) {
                rows[i][1] = musle.getCoverFactor().toString();
            } else {
                rows[i][1] = new String();
            }
            if (musle.getErodibilityFactor().isSet()) {
                rows[i][2] = musle.getErodibilityFactor().toString();
            } else {
                rows[i][2] = new String();
            }
            if (musle.getPracticeFactor().isSet()) {
                rows[i][3] = musle.getPracticeFactor().toString();
            } else {
                rows[i][3] = new String();
            }
            if (musle.getTopographicFactor().isSet()) {
                rows[i][4] = musle.getTopographicFactor().toString();
            } else {
                rows[i][4] = new String();
            }
            if (musle.getThreshold().isSet()) {
                rows[i][5] = musle.getThreshold().toString();
            } else {
                rows[i][5] = new String();
            }
            if (musle.getConcentrationExponent().isSet()) {
                rows[i][6] = musle.getConcentrationExponent().toString();
            } else {
                rows[i][6] = new String();
            }
        }
        return rows;
    }

}
