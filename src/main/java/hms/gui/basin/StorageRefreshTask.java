package hms.gui.basin;

/**
 * Fills the storage and elevation function lists again and selects the stored functions.
 */
final class StorageRefreshTask implements Runnable {
    final ReservoirPanel owner;

    StorageRefreshTask(ReservoirPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadStorageFunctions();
        owner.refreshStorageFunction(true);
        owner.loadElevationFunctions();
        owner.refreshElevDischarge(true);
    }
}
