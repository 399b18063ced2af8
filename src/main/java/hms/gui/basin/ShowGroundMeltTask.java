/*
 * Resets the text of a TempIndexPanel2's groundMeltField to the given value.
 */
package hms.gui.basin;

final class ShowGroundMeltTask extends PanelTask {
    ShowGroundMeltTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.groundMeltField.resetText(value));
    }
}
