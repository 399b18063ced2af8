package hec.map.aishape.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UniqueSymbolPanel$5 implements ItemListener {
	private final UniqueSymbolPanel this$0;

	UniqueSymbolPanel$5(UniqueSymbolPanel panel) {
		super();
		this$0 = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED)
			return;
		// Updates the shared contour so the color cells redraw. table is null during initLayout's
		// default selection.
		this$0.colorContour.setStartColor(this$0.startColorCombo.getSelectedColor());
		if (this$0.table != null) {
			this$0.table.invalidate();
			this$0.table.repaint();
		}
	}
}
