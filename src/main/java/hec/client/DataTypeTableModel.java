/*
 * Table model that keeps one DataType per row in column 0 and derives column 1 (parameter) and
 * column 2 (DSS type) from it. Columns 3 and 4 are stored directly. Edits to columns 0 to 2 go
 * into the DataType, not the cell array.
 */
package hec.client;

import hec.gfx2d.DataType;

import rma.awt.RmaTableModel;

final class DataTypeTableModel extends RmaTableModel {
    final DataTypeEditor editor;

    DataTypeTableModel(DataTypeEditor dataTypeEditor, String[] columnNames,
        Object[][] data, boolean[] editable) {
        super(columnNames, data, editable);
        editor = dataTypeEditor;
    }

    public Object getValueAt(int i, int j) {
        DataType datatype = (DataType)super.getValueAt(i, 0);

        // A row without a DataType shows blank text in every column.
        if (datatype == null) {
            return "";
        }

        switch (j) {
        case 1:
            return datatype.getParameter();

        case 2:
            return datatype.getDSSType();

        case 0:
            return datatype;

        case 3:
        case 4:
            return super.getValueAt(i, j);

        default:
            return "";
        }
    }

    /**
     * Only the name, parameter and DSS type are editable; columns 3 and 4 are read-only.
     */
    public boolean isCellEditable(int i, int j) {
        return ((j == 0) || (j == 1) || (j == 2));
    }

    public void setValueAt(Object value, int i, int j) {
        // Null edits are dropped, so the DataType keeps its old value.
        if (value == null) {
            return;
        }

        switch (j) {
        case 0:
            ((DataType)super.getValueAt(i, 0)).setName(value.toString());

            break;

        case 1:
            ((DataType)super.getValueAt(i, 0)).setParameter(value.toString());

            break;

        case 2:
            ((DataType)super.getValueAt(i, 0)).setDSSType(value.toString());
        }
    }
}
