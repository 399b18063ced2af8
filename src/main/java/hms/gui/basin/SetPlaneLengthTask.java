/*
 * Resets the text of a PlaneElementPanel's planeLengthField to the given value.
 */
package hms.gui.basin;

final class SetPlaneLengthTask extends PanelTask {
    SetPlaneLengthTask(PlaneElementPanel owner, String value) {
        super(owner, () -> owner.planeLengthField.resetText(value));
    }
}
