package hms.gui.basin;

/**
 * Shows the stored routing method.
 */
final class RouteMethodRefresh implements Runnable {
    final ReservoirElementPanel owner;

    RouteMethodRefresh(ReservoirElementPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.updateRouteMethod(true);
    }
}
