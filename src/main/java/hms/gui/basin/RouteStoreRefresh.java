package hms.gui.basin;

/**
 * Fills the storage method list for the selected routing method.
 */
final class RouteStoreRefresh implements Runnable {
    final ReservoirElementPanel owner;

    RouteStoreRefresh(ReservoirElementPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.updateStoreChoices(true);
    }
}
