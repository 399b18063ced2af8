/*
 * Resets the text of a TempIndexPanel's initSweField to the given value.
 */
package hms.gui.basin;

final class SetInitSweTask extends PanelTask {
    SetInitSweTask(TempIndexPanel owner, String value) {
        super(owner, () -> owner.initSweField.resetText(value));
    }
}
