/*
 * Resets the text of a TempIndexPanel's initMeltField to the given value.
 */
package hms.gui.basin;

final class SetInitMeltTask extends PanelTask {
    SetInitMeltTask(TempIndexPanel owner, String value) {
        super(owner, () -> owner.initMeltField.resetText(value));
    }
}
