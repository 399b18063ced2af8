package hms.gui.basin;

import hms.Messages;

/**
 * Selects the gradation curve of a subbasin's modified USLE erosion on the event thread; an unknown or empty name selects none.
 */
final class PendingSedimentPanelRequest implements Runnable {
	final SedimentErosionPanel owner;
	private final String name;

	PendingSedimentPanelRequest(SedimentErosionPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("EMU_GradeCurve_None");
		if (name != null && name.length() > 0) {
			owner.gradeCurveBox.setSelectedItem(name);
			owner.gradeCurveBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.gradeCurveBox.getSelectedItem() == null) {
			owner.gradeCurveBox.setSelectedItem(none);
			owner.gradeCurveBox.setText(none);
		}
	}
}
