package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectInfilGridTask extends NameSelectTask {
    SelectInfilGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.infilGrid, value, "LGM_NoGrid");
    }
}
