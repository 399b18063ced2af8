package hms.gui.basin;

/**
 * A view of a meteorologic model told by a ModelRecordListener when the model's records change.
 */
interface BasinModelView {
	void refresh();
}
