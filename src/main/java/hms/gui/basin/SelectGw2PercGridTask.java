package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw2PercGridTask extends NameSelectTask {
    SelectGw2PercGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw2PercGrid, value, "LGM_NoGrid");
    }
}
