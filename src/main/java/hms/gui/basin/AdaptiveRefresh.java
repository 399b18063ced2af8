package hms.gui.basin;

import hms.Messages;

/**
 * Shows whether a reservoir's outlet structures adapt automatically, read when the update was asked for, on the event thread.
 */
final class AdaptiveRefresh implements Runnable {
	final ReservoirElementPanel owner;
	private final boolean automatic;

	AdaptiveRefresh(ReservoirElementPanel owner, boolean automatic) {
		this.owner = owner;
		this.automatic = automatic;
	}

	public void run() {
		if (owner.disposed)
			return;
		String text = Messages.getMessage(automatic ? "ElementReservoir_Adaptive_Automatic" : "ElementReservoir_Adaptive_ControlSpec");
		owner.adaptiveBox.setSelectedItem(text);
		owner.adaptiveBox.setText(text);
	}
}
