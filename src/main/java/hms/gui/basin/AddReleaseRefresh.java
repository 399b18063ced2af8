package hms.gui.basin;

import hms.Messages;

/**
 * Shows whether a reservoir includes additional release, read when the update was asked for, on the event
 * thread.
 */
final class AddReleaseRefresh extends PanelTask {
	AddReleaseRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, boolean included) {
		super(panel, () -> {
			if (panel.addReleaseBox == null)
				return;
			String text = Messages.getMessage(included ? "ElementReservoir_AddRelease_Yes" : "ElementReservoir_AddRelease_No");
			// Selecting only on a difference keeps the box from writing the same choice back.
			if (!text.equals(panel.addReleaseBox.getSelectedItem()))
				panel.addReleaseBox.setSelectedItem(text);
			panel.addReleaseBox.setText(text);
		});
	}
}
