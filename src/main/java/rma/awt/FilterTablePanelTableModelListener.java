/*
 * Forwards every table model event unchanged to the panel's tableHasChanged method, so the panel
 * alone decides how to react to model changes.
 */
package rma.awt;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class FilterTablePanelTableModelListener implements TableModelListener {
	final FilterTablePanel panel;
    FilterTablePanelTableModelListener(FilterTablePanel panel) {
	    this.panel = panel;
    }
    
    @Override
	public void tableChanged(TableModelEvent e) {
		panel.tableHasChanged(e);
	}
}
