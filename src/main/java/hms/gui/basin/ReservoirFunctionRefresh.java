package hms.gui.basin;

/**
 * Fills the storage-outflow function list again and selects the stored function.
 */
final class ReservoirFunctionRefresh implements Runnable {
    final ReservoirElementPanel owner;

    ReservoirFunctionRefresh(ReservoirElementPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadSoFunctions();
        owner.updateSoFunction(true);
    }
}
