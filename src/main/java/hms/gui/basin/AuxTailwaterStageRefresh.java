package hms.gui.basin;

/**
 * Shows the auxiliary fixed tailwater stage of a reservoir on the event thread.
 */
final class AuxTailwaterStageRefresh extends PanelTask {
	AuxTailwaterStageRefresh(ReservoirElementPanel owner, String text) {
		super(owner, () -> owner.auxFixedStageField.resetText(text));
	}
}
