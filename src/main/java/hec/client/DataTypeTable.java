package hec.client;

import hec.gfx2d.DataType;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.awt.RmaJTable;

final class DataTypeTable extends RmaJTable {
    final DataTypeEditor editor;

    DataTypeTable(DataTypeEditor datatypeeditor, Component component,
        Object[] aobj) {
        super(component, aobj);
        editor = datatypeeditor;
    }

    /**
     * Only column 0 gets a location tooltip. Locations 1, 2 and 3 show name and location; other
     * locations and other columns fall back to the default tooltip.
     */
    public String getToolTipText(MouseEvent mouseevent) {
        int i = editor.table.columnAtPoint(mouseevent.getPoint());

        if (i == 0) {
            int i2 = editor.table.rowAtPoint(mouseevent.getPoint());
            DataType datatype = (DataType)getValueAt(i2, i);

            // Rows without a DataType give no tooltip.
            if (datatype == null) {
                return null;
            }

            switch (datatype.getFileLocation()) {
            case 1: // '\001'
                return "<html>Name:" + datatype.getName() +
                "<BR>Location:USER ALL</html>";

            case 2: // '\002'
                return "<html>Name:" + datatype.getName() +
                "<BR>Location:CWMS WATERSHED</html>";

            case 3: // '\003'
                return "<html>Name:" + datatype.getName() +
                "<BR>Location:CWMS ALL</html>";

            default:
                return super.getToolTipText(mouseevent);
            }
        } else {
            return super.getToolTipText(mouseevent);
        }
    }
}
