package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw1CoefGridTask extends NameSelectTask {
    SelectGw1CoefGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw1CoefGrid, value, "LGM_NoGrid");
    }
}
