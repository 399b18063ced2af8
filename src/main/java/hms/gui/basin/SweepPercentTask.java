/*
 * Resets the sediment panel's sweep percent field to the given text.
 */
package hms.gui.basin;

final class SweepPercentTask extends PanelTask {
    SweepPercentTask(ElementSedimentPanel owner, String value) {
        super(owner, () -> owner.sweepPercentField.resetText(value));
    }
}
