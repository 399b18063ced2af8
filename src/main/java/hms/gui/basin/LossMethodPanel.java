package hms.gui.basin;

/**
 * An editor of a deficit and constant loss, told by a LossMethodWatcher which parameter changed.
 */
interface LossMethodPanel {
	void refreshInitialValue();

	void refreshRate();

	void refreshCapacity();

	void refreshRecovery();

	void refreshImpervious();
}
