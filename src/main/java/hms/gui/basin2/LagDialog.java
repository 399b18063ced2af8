/*
 * Shows reaches routed with the lag method in a two-column table, reach name and lag, and writes
 * edited lag values back to each reach's LagRoute. getRows supplies the sorted rows,
 * getColumnNames the headers, and showFrame queues table construction on the event dispatch
 * thread. save commits pending edits, sets each lag and reports whether every setLag call returned
 * zero; suspended keeps applyName from queuing row updates meanwhile.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.LagRoute;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class LagDialog extends AbstractSwitchTable {

    public LagDialog(ModelManager model,
            List elements) {
        super(model, elements);
        setTitle(Messages.getMessage("Global_Lag_Title").concat(
                new StringBuilder(" [").append(
                basin.getName()).append(
                "] ").toString()));
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public RouteType getModelType() {
        return RouteType.LAG;
    }

    @Override
    public void showFrame() {
        SwingUtilities.invokeLater(new TableLayoutTask(this,
                this));
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    public boolean save
            (
                    boolean refresh) {
        // Pending cell edits are committed first so getValueAt returns the edited text.
        table.stopEditing(true);

        suspended = true;
        boolean valid = true;

        int num = table.getRowCount();

        for (int i = 0; i < num; i++) {
            int status = 0;

            String name = (String) table.getValueAt(i, 0);
            // The row name must resolve to a SedimentReach whose routing method is a LagRoute.
            // getRows lists only lag-routed reaches.
            LagRoute lag = (LagRoute) ((SedimentReach) basin
                    .getElement(name))
                    .getRoutingMethod();

            status = lag
                    .setLag((String) table.getValueAt(i, 1));
            // A nonzero status from setLag marks the whole save invalid while the remaining rows
            // are still written.
            if ((status != 0)) {
                valid = false;
            }
        }
        suspended = false;

        if (refresh) {
            refreshTable();
        }

        return valid;
    }

    @Override
    protected void applyName(String name) {
        // While save runs, name updates are ignored so its writes do not queue a BasinRowUpdater
        // per row.
        if (suspended) {
            return;
        }
        SwingUtilities.invokeLater(new BasinRowUpdater(this,
                name));
    }

    /**
     * The unit system is not used; the two headers are the same in every system.
     */
    Object[] getColumnNames(int unitSystem) {
        return new String[]{
                Messages.getMessage("Global_Lag_Reach"),
                Messages.getMessage("Global_Lag_Lag")};
    }

    @Override
    protected Object[][] getRows() {
        // With filtered set, only lag-routed reaches among the given elements are listed, else
        // every lag-routed reach in the basin.
        List list = filtered ? basin.getReachesByRoute(elements,
                RouteType.LAG) : basin
                .getReachesByRoute(RouteType.LAG);

        // A null or empty result returns null, not an empty array.
        if ((list == null) || (list.size() < 1)) {
            return null;
        }

        int num = list.size(); // reach count

        if (num < 1) {
            return null;
        }
        Collections.sort(list, new ElementComparator());

        Object[][] rows = new Object[num][2];

        for (int i = 0; i < num; i++) {
            SedimentReach element = (SedimentReach) list
                    .get(i);
            rows[i][0] = element.getName();

            LagRoute lag = (LagRoute) element
                    .getRoutingMethod();
            // An unset lag shows as an empty cell.
            if (lag.getLag().isSet()) {
                rows[i][1] = lag.getLag().toString();
            } else {
                rows[i][1] = new String();
            }
        }
        return rows;
    }

    /**
     * No header depends on units, so a unit system change does nothing here.
     */
    @Override
    protected void onSelect(int unitSystem) {
    }

}
