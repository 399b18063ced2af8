/*
 * Size changes only mark the enclosing form modified; the value itself is read from the spinner
 * when the panel saves its data.
 */
package hec.map.aishape.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.util.RMAUtil;

final class UniqueSymbolPanel$SizeSpinnerListener implements ChangeListener {
	private final UniqueSymbolPanel panel;

	UniqueSymbolPanel$SizeSpinnerListener(UniqueSymbolPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		RMAUtil.setParentModified(panel.sizeSpinner);
	}
}
