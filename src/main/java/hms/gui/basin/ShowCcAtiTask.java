/*
 * Resets the text of a TempIndexPanel2's ccAtiField to the given value.
 */
package hms.gui.basin;

final class ShowCcAtiTask extends PanelTask {
    ShowCcAtiTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.ccAtiField.resetText(value));
    }
}
