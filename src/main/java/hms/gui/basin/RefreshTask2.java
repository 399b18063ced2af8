package hms.gui.basin;

/**
 * Lays out the rows again for the selected methods.
 */
final class RefreshTask2 extends PanelTask {
    RefreshTask2(SedimentParamsPanel owner) {
        super(owner, () -> owner.layoutComponents(true));
    }
}
