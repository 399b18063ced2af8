/*
 * Resets the text of an LgmGridPanel's surfaceField to the given value.
 */
package hms.gui.basin;

final class ShowSurfaceTextTask extends PanelTask {
    ShowSurfaceTextTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.surfaceField.resetText(value));
    }
}
