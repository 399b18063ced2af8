/*
 * Resets the text of a TempIndexPanel2's dryLimitField to the given value.
 */
package hms.gui.basin;

final class ShowDryLimitTask extends PanelTask {
    ShowDryLimitTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.dryLimitField.resetText(value));
    }
}
