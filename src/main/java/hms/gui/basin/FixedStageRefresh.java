package hms.gui.basin;

/**
 * On the event thread, shows a reservoir's fixed tailwater stage again.
 */
final class FixedStageRefresh extends PanelTask {
	FixedStageRefresh(ReservoirElementPanel owner) {
		super(owner, () -> owner.queueTailwaterStageUpdate());
	}
}
