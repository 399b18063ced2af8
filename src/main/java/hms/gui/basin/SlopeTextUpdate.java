/*
 * Resets the text of a BasinShapePanel's slopeField to the given value.
 */
package hms.gui.basin;

final class SlopeTextUpdate extends PanelTask {
    SlopeTextUpdate(BasinShapePanel owner, String value) {
        super(owner, () -> owner.slopeField.resetText(value));
    }
}
