/*
 * Shows a jar's path as the tooltip when the pointer is over a JarInfo value in the first column,
 * and the inherited tooltip everywhere else.
 */
package rma.awt;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.util.JarInfo;

final class JarVersionTable extends RmaJTable {
	final JarVersionDialog dialog;
    JarVersionTable(JarVersionDialog diag, Component renderer, Object[] data) {
	    super(renderer, data);
	    dialog=diag;
    }

    //
    // Return a tooltip if on jar path.
    //
    @Override
	public String getToolTipText(MouseEvent evt) {
		int col = dialog.jarTable.columnAtPoint(evt.getPoint());
		if(col==0) { // jar path
			int row = dialog.jarTable.rowAtPoint(evt.getPoint());
			// rowAtPoint gives -1 below the last row, so no cell value is read there.
			if (row != -1) {
				Object obj = dialog.jarTable.getValueAt(row, col);
				if(obj instanceof JarInfo) {
					return ((JarInfo)obj).jarPath;
				}
			}
		}
		return super.getToolTipText(evt);
	}
}
