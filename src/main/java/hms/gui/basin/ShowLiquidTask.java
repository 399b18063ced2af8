/*
 * Resets the text of a TempIndexPanel2's liquidField to the given value.
 */
package hms.gui.basin;

final class ShowLiquidTask extends PanelTask {
    ShowLiquidTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.liquidField.resetText(value));
    }
}
