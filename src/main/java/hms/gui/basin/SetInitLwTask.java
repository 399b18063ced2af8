/*
 * Resets the text of a TempIndexPanel's initLwField to the given value.
 */
package hms.gui.basin;

final class SetInitLwTask extends PanelTask {
    SetInitLwTask(TempIndexPanel owner, String value) {
        super(owner, () -> owner.initLwField.resetText(value));
    }
}
