/*
 * Table used by CreateSimulationDialog that keeps RmaJTable's tooltip behaviour and fixes the
 * preferred viewport height at 150 pixels, so the scroll pane holding it opens at that height
 * whatever the row count.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import rma.awt.RmaJTable;

final class AlternativeTooltipTable extends RmaJTable {

    /**
     * Returns the table's default tooltip text.
     * @param mouseevent
     * @return tooltip text
     */
    public String getToolTipText(MouseEvent mouseevent)
    {
        // The text returned comes from the no-argument getToolTipText, so it is the same for every
        // cell.
        Point point= mouseevent.getPoint();
        int i= dialog.alternativeTable.columnAtPoint(point);
        return super.getToolTipText();
    }

    /**
     * Keeps the width RmaJTable computes and replaces only the height.
     */
    public Dimension getPreferredScrollableViewportSize() {
        Dimension dimension = super.getPreferredScrollableViewportSize();
        dimension.height = 150;
        return dimension;
    }//end getPreferredScrollableViewportSize()

    AlternativeTooltipTable(CreateSimulationDialog simulationDialog, Component component, Object columnNames[]) {
        super(component, columnNames);
        dialog = simulationDialog;
    }

  final CreateSimulationDialog dialog;

}
