package hms.gui.basin;

import hms.Messages;

/**
 * Shows whether a reservoir's outlet structures adapt automatically, read when the update was asked for, on the event thread.
 */
final class AdaptiveRefresh extends PanelTask {
	AdaptiveRefresh(ReservoirElementPanel owner, boolean automatic) {
		super(owner, () -> {
			String text = Messages.getMessage(automatic ? "ElementReservoir_Adaptive_Automatic" : "ElementReservoir_Adaptive_ControlSpec");
			owner.adaptiveBox.setSelectedItem(text);
			owner.adaptiveBox.setText(text);
		});
	}
}
