/*
 * Resets the text of a TempIndexPanel's initCcAtiField to the given value.
 */
package hms.gui.basin;

final class SetInitCcAtiTask extends PanelTask {
    SetInitCcAtiTask(TempIndexPanel owner, String value) {
        super(owner, () -> owner.initCcAtiField.resetText(value));
    }
}
