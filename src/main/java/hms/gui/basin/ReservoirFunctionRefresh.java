package hms.gui.basin;

/**
 * Fills the storage-outflow function list again and selects the stored function.
 */
final class ReservoirFunctionRefresh extends PanelTask {
    ReservoirFunctionRefresh(ReservoirElementPanel owner) {
        super(owner, () -> {
            owner.loadSoFunctions();
            owner.updateSoFunction(true);
        });
    }
}
