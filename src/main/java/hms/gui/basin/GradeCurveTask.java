package hms.gui.basin;

import hms.Messages;

/**
 * Selects the gradation curve of a subbasin's street solids wash-off on the event thread; an unknown or empty name selects none.
 */
final class GradeCurveTask implements Runnable {
	final ElementSedimentPanel owner;
	private final String name;

	GradeCurveTask(ElementSedimentPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("EBW_GradeCurve_None");
		if (name != null && name.length() > 0) {
			owner.gradeCurveCombo.setSelectedItem(name);
			owner.gradeCurveCombo.setText(name);
		}
		if (name == null || name.length() == 0 || owner.gradeCurveCombo.getSelectedItem() == null) {
			owner.gradeCurveCombo.setSelectedItem(none);
			owner.gradeCurveCombo.setText(none);
		}
	}
}
