/*
 * Resets the text of a CollectPanel's slopeField to the given value.
 */
package hms.gui.basin;

final class SetSlopeTextTask extends PanelTask {
    SetSlopeTextTask(CollectPanel owner, String value) {
        super(owner, () -> owner.slopeField.resetText(value));
    }
}
