package hms.gui.basin;

import hms.Messages;

/**
 * Selects the auxiliary tailwater rating curve of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class AuxRatingSetter implements Runnable {
	final ReservoirElementPanel owner;
	private final String name;

	AuxRatingSetter(ReservoirElementPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("ElementReservoir_NoFunction");
		if (name != null && name.length() > 0) {
			owner.auxRatingCurveBox.setSelectedItem(name);
			owner.auxRatingCurveBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.auxRatingCurveBox.getSelectedItem() == null) {
			owner.auxRatingCurveBox.setSelectedItem(none);
			owner.auxRatingCurveBox.setText(none);
		}
	}
}
