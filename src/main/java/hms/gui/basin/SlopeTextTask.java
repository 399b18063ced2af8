/*
 * Resets the text of a ReachChannelPanel's slopeField to the given value.
 */
package hms.gui.basin;

final class SlopeTextTask extends PanelTask {
    SlopeTextTask(ReachChannelPanel owner, String value) {
        super(owner, () -> owner.slopeField.resetText(value));
    }
}
