package com.ixnebex.client;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.awt.RmaJTable;

/**
 * This table provides dynamic tooltip text for rows. If the row object is a {@link hec.lang.NamedType} then its name or description, depending on the column, will be the tooltip text.
 */
final class ObjectChooserTable extends RmaJTable 
{

    final ObjectChooser chooser;

    ObjectChooserTable(ObjectChooser chooser)
    {
        super();
        this.chooser = chooser;
    }

    /**
     * Determines actual tooltip text for an object based on column position of mouse event and object at specified row. Named types give their name in the first column and their description in the second; other objects give their string form.
     * @param e mouse event to determine text for.
     * @return string of determined tooltip text.
     */
    @Override
    public String getToolTipText(MouseEvent e)
    {
        // Falls back to the default tooltip when the point is outside any row or column, or when
        // the row holds no object.
        int row = chooser.table.rowAtPoint(e.getPoint());
        if (row == -1)
            return super.getToolTipText(e);
        int col = chooser.table.columnAtPoint(e.getPoint());
        if (col == -1)
            return super.getToolTipText(e);
        Object obj = chooser.model.getObjectAt(row);
        if (obj == null)
            return super.getToolTipText(e);
        if (obj instanceof hec.lang.NamedType)
        {
            // Column 0 shows the name and column 1 the description; any other column falls back.
            if (col == 0)
            {
                return ((hec.lang.NamedType)obj).getName();
            }
            else if (col == 1)
                return ((hec.lang.NamedType)obj).getDescription();
            else
                return super.getToolTipText(e);
        }
        else
            return obj.toString();
        
    }
    
    /**
     * Always includes the spacing in the cell rectangle.
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing)
    {
        // The includeSpacing argument is ignored, so even callers asking for the bare cell get the
        // rectangle with spacing.
        return super.getCellRect(row, column, true);
    }
}
