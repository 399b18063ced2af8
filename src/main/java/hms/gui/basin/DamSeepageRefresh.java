package hms.gui.basin;

import hms.Messages;

/**
 * Shows whether a reservoir includes dam seepage, read when the update was asked for, on the event
 * thread.
 */
final class DamSeepageRefresh extends PanelTask {
	DamSeepageRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, boolean included) {
		super(panel, () -> {
			if (panel.damSeepageBox == null)
				return;
			String text = Messages.getMessage(included ? "ElementReservoir_DamSeepage_Yes" : "ElementReservoir_DamSeepage_No");
			// Selecting only on a difference keeps the box from writing the same choice back.
			if (!text.equals(panel.damSeepageBox.getSelectedItem()))
				panel.damSeepageBox.setSelectedItem(text);
			panel.damSeepageBox.setText(text);
		});
	}
}
