package hec.map.aishape.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Checkbox listener: the spinner and the table model follow the checkbox state, and the parent is
 * marked modified.
 */
final class UniqueSymbolPanel$3 implements ActionListener {
	private final UniqueSymbolPanel this$0;

	UniqueSymbolPanel$3(UniqueSymbolPanel panel) {
		super();
		this$0 = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		boolean checked = this$0.gradationsCheckBox.isSelected();
		this$0.gradationsSpinner.setEnabled(checked);
		// The count is sent only when turning on; otherwise the spinner's own listener keeps it
		// current.
		if (checked) {
			int gradations = RMAIO.parseInt(this$0.gradationsSpinner.getValue());
			this$0.tableModel.setNumGradations(gradations);
		}
		this$0.tableModel.setUseGradations(this$0.gradationsCheckBox.isSelected());
		RMAUtil.setParentModified(this$0.gradationsCheckBox);
	}
}
