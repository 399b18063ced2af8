/*
 * Resets the text of a PlaneElementPanel's planeSlopeField to the given value.
 */
package hms.gui.basin;

final class SetPlaneSlopeTask extends PanelTask {
    SetPlaneSlopeTask(PlaneElementPanel owner, String value) {
        super(owner, () -> owner.planeSlopeField.resetText(value));
    }
}
