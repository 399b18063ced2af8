package hms.gui.basin;

/**
 * An editor of a Green and Ampt loss, told by a GreenAmptLossWatcher which parameter changed.
 */
interface GreenAmptLossPanel {
	void refreshInitialContent();

	void refreshSaturatedContent();

	void refreshSuction();

	void refreshConductivity();

	void refreshImpervious();
}
