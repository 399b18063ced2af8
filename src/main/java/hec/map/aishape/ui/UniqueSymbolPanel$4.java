package hec.map.aishape.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.util.RMAIO;
import rma.util.RMAUtil;

final class UniqueSymbolPanel$4 implements ChangeListener {
	private final UniqueSymbolPanel this$0;

	UniqueSymbolPanel$4(UniqueSymbolPanel panel) {
		super();
		this$0 = panel;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		// The checkbox stands in for the spinner when marking the parent modified. Each step
		// re-sends the count to the table.
		RMAUtil.setParentModified(this$0.gradationsCheckBox);
		int gradations = RMAIO.parseInt(this$0.gradationsSpinner.getValue());
		this$0.tableModel.setNumGradations(gradations);
	}
}
