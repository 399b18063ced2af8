/*
 * Resets the text of a TempIndexPanel's initCcField to the given value.
 */
package hms.gui.basin;

final class SetInitCcTask extends PanelTask {
    SetInitCcTask(TempIndexPanel owner, String value) {
        super(owner, () -> owner.initCcField.resetText(value));
    }
}
