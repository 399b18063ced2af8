/*
 * Pushes the end-combo color into the panel's shared contour, then repaints the table so its cells
 * redraw.
 */
package hec.map.aishape.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UniqueSymbolPanel$EndColorListener implements ItemListener {
	private final UniqueSymbolPanel panel;

	UniqueSymbolPanel$EndColorListener(UniqueSymbolPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED)
			return;
		panel.colorContour.setEndColor(panel.endColorCombo.getSelectedColor());
		// The table is still null while initLayout selects the default end color, since the table
		// is built later.
		if (panel.table != null) {
			panel.table.invalidate();
			panel.table.repaint();
		}
	}
}
