package hec.client;

import hec.lang.NamedType;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.awt.RmaJTable;

/**
 * The table shown in the object chooser. Extended to provide the name or
 * description of the row's object as a tool tip.
 */

final class ObjectChooserTable extends RmaJTable {
	final ObjectChooser objectChooser;
	
	ObjectChooserTable(ObjectChooser objectChooser) {
		super();
		
		this.objectChooser = objectChooser;
	}
	
	public String getToolTipText(MouseEvent e) {
		// The point is resolved against objectChooser.table. A point outside any row or column
		// gives no tool tip.
		int row = objectChooser.table.rowAtPoint(e.getPoint());
		if (row == -1) return null;
		
		int col = objectChooser.table.columnAtPoint(e.getPoint());
		if (col == -1) return null;
		
		Object o = objectChooser.model.getObjectAt(row);
		if (o == null) return null;
		
		// Named types show their name in column 0 and their description in column 1. Other objects
		// show toString in every column.
		if (o instanceof NamedType) {
			if (col == 0)
				return ((NamedType) o).getName();
			else if (col == 1)
				return ((NamedType) o).getDescription();
			else
				return null;
		} else {
			return o.toString();
		}
	}
	
	// always includes the intercell spacing in the cell rectangle
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		return super.getCellRect(row, column, true);
	}
}
