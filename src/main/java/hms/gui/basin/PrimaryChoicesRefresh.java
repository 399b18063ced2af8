package hms.gui.basin;

/**
 * On the event thread, lists the primary curve choices of a reservoir's storage method again.
 */
final class PrimaryChoicesRefresh extends PanelTask {
	PrimaryChoicesRefresh(ReservoirElementPanel owner) {
		super(owner, () -> owner.updatePrimaryChoices(true));
	}
}
