package hms.gui.basin;

/**
 * Shows the ground melt row that fits the selected ground melt method on the event thread.
 */
final class GroundFieldsRefresh extends PanelTask {
	GroundFieldsRefresh(GridTempIndexPanel owner) {
		super(owner, () -> owner.updateGroundFields(true));
	}
}
