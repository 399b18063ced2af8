package hms.gui.basin;

/**
 * Shows the stored numbers of structures.
 */
final class StructureCountsRefresh implements Runnable {
    final ReservoirElementPanel owner;

    StructureCountsRefresh(ReservoirElementPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.updateStructureCounts(true);
    }
}
