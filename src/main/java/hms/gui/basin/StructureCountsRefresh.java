package hms.gui.basin;

/**
 * Shows the stored numbers of structures.
 */
final class StructureCountsRefresh extends PanelTask {
    StructureCountsRefresh(ReservoirElementPanel owner) {
        super(owner, () -> owner.updateStructureCounts(true));
    }
}
