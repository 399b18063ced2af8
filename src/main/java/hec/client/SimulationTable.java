/*
 * Table for the simulation dialog that keeps RmaJTable's behaviour but fixes the preferred
 * viewport height at 150 pixels, keeping the computed width.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.awt.RmaJTable;

final class SimulationTable extends RmaJTable {

    public Dimension getPreferredScrollableViewportSize() {
        Dimension dimension = super.getPreferredScrollableViewportSize();
        dimension.height = 150;
        return dimension;
    }//end getPreferredScrollableViewportSize()

    SimulationTable(CreateSimulationDialog simulationDialog, Component component, Object columnNames[]) {
        super(component, columnNames);
        dialog = simulationDialog;
    }

  final CreateSimulationDialog dialog;

}
