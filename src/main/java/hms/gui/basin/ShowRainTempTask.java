/*
 * Resets the text of a TempIndexPanel2's rainTempField to the given value.
 */
package hms.gui.basin;

final class ShowRainTempTask extends PanelTask {
    ShowRainTempTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.rainTempField.resetText(value));
    }
}
