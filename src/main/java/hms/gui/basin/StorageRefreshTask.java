package hms.gui.basin;

/**
 * Fills the storage and elevation function lists again and selects the stored functions.
 */
final class StorageRefreshTask extends PanelTask {
    StorageRefreshTask(ReservoirPanel owner) {
        super(owner, () -> {
            owner.loadStorageFunctions();
            owner.refreshStorageFunction(true);
            owner.loadElevationFunctions();
            owner.refreshElevDischarge(true);
        });
    }
}
