/*
 * Manager table that always asks for a viewport 200 pixels high and 70 pixels narrower than the
 * main client frame, read from the frame each time it is asked.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.awt.RmaJTable;

final class ManagerTable extends RmaJTable {
    final ManagerInfoDialog dialog;

    ManagerTable(
        ManagerInfoDialog infoDialog, Component component,
        Object[] columnNames) {
        super(component, columnNames);
        dialog = infoDialog;
    }

    public Dimension getPreferredScrollableViewportSize() {
        Dimension dimension = super.getPreferredScrollableViewportSize();
        dimension.height = 200;
        dimension.width = ClientApp.app().frame().getWidth() - 70;

        return dimension;
    }
}
