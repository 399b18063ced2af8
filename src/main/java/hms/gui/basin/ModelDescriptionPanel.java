package hms.gui.basin;

/**
 * A view of a basin model's description told by a BasinStateListener when the model becomes
 * active or inactive.
 */
interface ModelDescriptionPanel {
	void updateActiveState(boolean direct);
}
