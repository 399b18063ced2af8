/*
 * Resets the text of a TempIndexPanel2's wetRateField to the given value.
 */
package hms.gui.basin;

final class ShowWetRateTask extends PanelTask {
    ShowWetRateTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.wetRateField.resetText(value));
    }
}
