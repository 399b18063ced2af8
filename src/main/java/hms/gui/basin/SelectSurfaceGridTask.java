package hms.gui.basin;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectSurfaceGridTask extends NameSelectTask {
    SelectSurfaceGridTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.surfaceGrid, value, "LGM_NoGrid");
    }
}
