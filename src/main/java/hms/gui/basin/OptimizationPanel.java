package hms.gui.basin;

/**
 * A view of an optimization trial told by an OptimizationPanelListener when its runs change.
 */
interface OptimizationPanel {
	void refresh();
}
