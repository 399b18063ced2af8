package hms.gui.basin;

/**
 * Fills the storage method list for the selected routing method.
 */
final class RouteStoreRefresh extends PanelTask {
    RouteStoreRefresh(ReservoirElementPanel owner) {
        super(owner, () -> owner.updateStoreChoices(true));
    }
}
