package hms.gui.basin;

/**
 * Lists the cross-section shapes a kinematic wave collector can take again, on the event thread.
 */
final class ClearShapeComboTask extends PanelTask {
	ClearShapeComboTask(CollectPanel owner) {
		super(owner, () -> owner.initShapeCombo(true));
	}
}
