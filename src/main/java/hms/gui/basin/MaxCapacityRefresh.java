package hms.gui.basin;

/**
 * Shows the storage capacity of a reservoir on the event thread.
 */
final class MaxCapacityRefresh extends PanelTask {
	MaxCapacityRefresh(ReservoirElementPanel owner, String text) {
		super(owner, () -> owner.maxCapacityField.resetText(text));
	}
}
