/*
 * Recomputes the panel's column widths each time a component it is registered on is resized; other
 * component events are ignored.
 */
package rma.awt;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FilterTablePanelResizeListener extends ComponentAdapter {
	final FilterTablePanel panel;
    FilterTablePanelResizeListener(FilterTablePanel panel) {
	    this.panel = panel;
    }

    @Override
	public void componentResized(ComponentEvent e) {
		panel.updateColumnWidths();
	}
}
