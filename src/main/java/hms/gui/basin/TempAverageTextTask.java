/*
 * Resets the SedimentPanel's temperature average field to the given text.
 */
package hms.gui.basin;

final class TempAverageTextTask extends PanelTask {
    TempAverageTextTask(SedimentPanel owner, String value) {
        super(owner, () -> owner.tempAverage.resetText(value));
    }
}
