/*
 * Resets the text of a TempIndexPanel2's dryRateField to the given value.
 */
package hms.gui.basin;

final class ShowDryRateTask extends PanelTask {
    ShowDryRateTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.dryRateField.resetText(value));
    }
}
