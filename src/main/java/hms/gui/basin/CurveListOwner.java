package hms.gui.basin;

/**
 * A divert method editor that lists stage-flow curves and follows their additions and removals.
 */
interface CurveListOwner {
	void reloadCurves();

	void restoreSelection();

	void updateControls();
}
