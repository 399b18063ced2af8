package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw2CoefGridTask extends NameSelectTask {
    SelectGw2CoefGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw2CoefGrid, value, "LGM_NoGrid");
    }
}
