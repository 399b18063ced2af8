/*
 * Each spinner change marks the form modified through the gradations checkbox and passes the new
 * count, 1 to 25 under the panel's spinner model, to the table model.
 */
package hec.map.aishape.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.util.RMAIO;
import rma.util.RMAUtil;

final class UniqueSymbolPanel$GradationsSpinnerListener implements ChangeListener {
	private final UniqueSymbolPanel panel;

	UniqueSymbolPanel$GradationsSpinnerListener(UniqueSymbolPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		RMAUtil.setParentModified(panel.gradationsCheckBox);
		int gradations = RMAIO.parseInt(panel.gradationsSpinner.getValue());
		panel.tableModel.setNumGradations(gradations);
	}
}
