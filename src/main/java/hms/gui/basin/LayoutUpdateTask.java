package hms.gui.basin;

/**
 * Lays out the rows of a reach's sediment parameters for the chosen deposition limit and temperature method, on the event thread.
 */
final class LayoutUpdateTask extends PanelTask {
	LayoutUpdateTask(SedimentParamsPanel owner) {
		super(owner, () -> owner.layoutComponents(true));
	}
}
