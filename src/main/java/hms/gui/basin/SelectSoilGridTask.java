package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectSoilGridTask extends NameSelectTask {
    SelectSoilGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.soilGrid, value, "LGM_NoGrid");
    }
}
