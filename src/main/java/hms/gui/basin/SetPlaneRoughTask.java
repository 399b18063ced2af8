/*
 * Resets the text of a PlaneElementPanel's planeRoughField to the given value.
 */
package hms.gui.basin;

final class SetPlaneRoughTask extends PanelTask {
    SetPlaneRoughTask(PlaneElementPanel owner, String value) {
        super(owner, () -> owner.planeRoughField.resetText(value));
    }
}
