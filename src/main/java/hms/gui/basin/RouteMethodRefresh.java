package hms.gui.basin;

/**
 * Shows the stored routing method.
 */
final class RouteMethodRefresh extends PanelTask {
    RouteMethodRefresh(ReservoirElementPanel owner) {
        super(owner, () -> owner.updateRouteMethod(true));
    }
}
