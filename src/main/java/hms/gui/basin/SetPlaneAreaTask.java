/*
 * Resets the text of a PlaneElementPanel's planeAreaField to the given value.
 */
package hms.gui.basin;

final class SetPlaneAreaTask extends PanelTask {
    SetPlaneAreaTask(PlaneElementPanel owner, String value) {
        super(owner, () -> owner.planeAreaField.resetText(value));
    }
}
