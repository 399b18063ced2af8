/*
 * Recomputes the panel's column widths on every property change it receives, whatever property
 * changed and whatever its source.
 */
package rma.awt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class FilterTablePanelPropertyListener implements PropertyChangeListener {
	final FilterTablePanel panel;
    FilterTablePanelPropertyListener(FilterTablePanel panel) {
	    this.panel = panel;
    }
    
    @Override
	public void propertyChange(PropertyChangeEvent e) {
		panel.updateColumnWidths();
	}
}
