package hms.gui.basin;

/**
 * A view that lists temperature gages, told by a DataTypeListener when they change.
 */
interface GageChoicePanel {
	void refreshGageList();
}
