/*
 * Resets the text of a TempIndexPanel2's baseTempField to the given value.
 */
package hms.gui.basin;

final class ShowBaseTempTask extends PanelTask {
    ShowBaseTempTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.baseTempField.resetText(value));
    }
}
