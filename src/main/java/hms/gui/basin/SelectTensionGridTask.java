package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectTensionGridTask extends NameSelectTask {
    SelectTensionGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.tensionGrid, value, "LGM_NoGrid");
    }
}
