package hms.gui.basin;

/**
 * Lays out the rows again for the selected methods.
 */
final class SedimentRefreshTask1 extends PanelTask {
    SedimentRefreshTask1(SedimentOptionsPanel owner) {
        super(owner, () -> owner.updateComponents(true));
    }
}
