/*
 * Resets the text of an LgmGridPanel's canopyField to the given value.
 */
package hms.gui.basin;

final class ShowCanopyTextTask extends PanelTask {
    ShowCanopyTextTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.canopyField.resetText(value));
    }
}
