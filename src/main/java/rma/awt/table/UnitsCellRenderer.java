package rma.awt.table;

import javax.swing.table.TableCellRenderer;

/**
 * A table cell renderer whose display depends on a units system.
 */

public interface UnitsCellRenderer extends TableCellRenderer
{
    /**
     * Sets the units system in which the data is displayed.
     * @param sys The units system in which the data is displayed.
     */
    public void setDisplayUnitsSystem(int sys);
}
