package hms.gui.basin;

/**
 * An editor that lists grids of the grid data and reloads its lists when grids are added,
 * removed or renamed.
 */
interface DataListener2 {
	void refreshInitialGridLater();

	void refreshMaxGridLater();

	void refreshConstGridLater();

	void refreshImpAreaGridLater();
}
