/*
 * Shows the given text in the grid temperature index panel's rain temperature field.
 */
package hms.gui.basin;

final class RainTempUpdate extends PanelTask {
    RainTempUpdate(GridTempIndexPanel owner, String value) {
        super(owner, () -> owner.rainTempField.resetText(value));
    }
}
