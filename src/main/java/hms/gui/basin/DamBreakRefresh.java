package hms.gui.basin;

import hms.Messages;

/**
 * Shows whether a reservoir includes dam break, read when the update was asked for, on the event
 * thread.
 */
final class DamBreakRefresh extends PanelTask {
	DamBreakRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, boolean included) {
		super(panel, () -> {
			if (panel.damBreakBox == null)
				return;
			String text = Messages.getMessage(included ? "ElementReservoir_DamBreak_Yes" : "ElementReservoir_DamBreak_No");
			// Selecting only on a difference keeps the box from writing the same choice back.
			if (!text.equals(panel.damBreakBox.getSelectedItem()))
				panel.damBreakBox.setSelectedItem(text);
			panel.damBreakBox.setText(text);
		});
	}
}
