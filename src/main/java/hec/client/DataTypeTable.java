/*
 * Data type table whose tooltip over column 0 shows the DataType's name and a location label
 * chosen by getFileLocation(): 1, 2 or 3. Empty cells get no tooltip, while other columns and
 * other codes fall back to the default tooltip.
 */
package hec.client;

import hec.gfx2d.DataType;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.awt.RmaJTable;

final class DataTypeTable extends RmaJTable {
    final DataTypeEditor editor;

    DataTypeTable(DataTypeEditor dataTypeEditor, Component component,
        Object[] columnNames) {
        super(component, columnNames);
        editor = dataTypeEditor;
    }

    public String getToolTipText(MouseEvent e) {
        // The row and column are found through editor.table, but the cell is read through this
        // table's own getValueAt.
        int column = editor.table.columnAtPoint(e.getPoint());

        if (column == 0) {
            int row = editor.table.rowAtPoint(e.getPoint());
            DataType dataType = (DataType)getValueAt(row, column);

            if (dataType == null) {
                return null;
            }

            switch (dataType.getFileLocation()) {
            case 1:
                return "<html>Name:" + dataType.getName() +
                "<BR>Location:USER ALL</html>";

            case 2:
                return "<html>Name:" + dataType.getName() +
                "<BR>Location:CWMS WATERSHED</html>";

            case 3:
                return "<html>Name:" + dataType.getName() +
                "<BR>Location:CWMS ALL</html>";

            default:
                return super.getToolTipText(e);
            }
        } else {
            return super.getToolTipText(e);
        }
    }
}
