package hms.gui.basin;

/**
 * A view of a transposition element told by an ErrorRetryHandler when its coefficient changes.
 */
interface ErrorTarget {
	void update();
}
