package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectCanopyGridTask extends NameSelectTask {
    SelectCanopyGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.canopyGrid, value, "LGM_NoGrid");
    }
}
