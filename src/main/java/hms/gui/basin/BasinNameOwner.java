package hms.gui.basin;

/**
 * A view told by a BasinNameListener2 when its basin model is renamed or its elements change.
 */
interface BasinNameOwner {
	void updateName(String basinName);

	void refreshElements();
}
