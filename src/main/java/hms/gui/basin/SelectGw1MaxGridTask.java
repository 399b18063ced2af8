package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw1MaxGridTask extends NameSelectTask {
    SelectGw1MaxGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw1MaxGrid, value, "LGM_NoGrid");
    }
}
