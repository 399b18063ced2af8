package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectSoilPercGridTask extends NameSelectTask {
    SelectSoilPercGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.soilPercGrid, value, "LGM_NoGrid");
    }
}
