/*
 * Resets the text of a TempIndexPanel's percentField to the given value.
 */
package hms.gui.basin;

final class SetPercentTask extends PanelTask {
    SetPercentTask(TempIndexPanel owner, String value) {
        super(owner, () -> owner.percentField.resetText(value));
    }
}
