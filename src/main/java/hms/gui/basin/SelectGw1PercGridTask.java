package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw1PercGridTask extends NameSelectTask {
    SelectGw1PercGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw1PercGrid, value, "LGM_NoGrid");
    }
}
