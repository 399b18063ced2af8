/*
 * Resets the sediment panel's sweep efficiency field to the given text.
 */
package hms.gui.basin;

final class SweepEfficiencyTask extends PanelTask {
    SweepEfficiencyTask(ElementSedimentPanel owner, String value) {
        super(owner, () -> owner.sweepEfficiencyField.resetText(value));
    }
}
