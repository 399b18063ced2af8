/*
 * Resets the sediment panel's sweep interval field to the given text.
 */
package hms.gui.basin;

final class SweepIntervalTask extends PanelTask {
    SweepIntervalTask(ElementSedimentPanel owner, String value) {
        super(owner, () -> owner.sweepIntervalField.resetText(value));
    }
}
