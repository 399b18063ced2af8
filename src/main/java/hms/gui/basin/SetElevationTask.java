/*
 * Resets the text of a TempIndexPanel's elevationField to the given value.
 */
package hms.gui.basin;

final class SetElevationTask extends PanelTask {
    SetElevationTask(TempIndexPanel owner, String value) {
        super(owner, () -> owner.elevationField.resetText(value));
    }
}
