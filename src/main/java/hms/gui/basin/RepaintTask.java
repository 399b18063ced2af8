package hms.gui.basin;

/**
 * Paints the gage table again.
 */
final class RepaintTask extends PanelTask {
    RepaintTask(GageTablePanel owner) {
        super(owner, () -> owner.table.refresh());
    }
}
