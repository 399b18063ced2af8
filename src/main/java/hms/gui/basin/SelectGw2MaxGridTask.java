package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw2MaxGridTask extends NameSelectTask {
    SelectGw2MaxGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw2MaxGrid, value, "LGM_NoGrid");
    }
}
