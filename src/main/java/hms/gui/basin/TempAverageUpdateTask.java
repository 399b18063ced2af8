/*
 * Resets the SedimentParamsPanel's temperature average field to the given text.
 */
package hms.gui.basin;

final class TempAverageUpdateTask extends PanelTask {
    TempAverageUpdateTask(SedimentParamsPanel owner, String value) {
        super(owner, () -> owner.tempAverageField.resetText(value));
    }
}
