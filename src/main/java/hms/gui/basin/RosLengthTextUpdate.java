/*
 * A panel task that resets the spillway's length field to the given text.
 */
package hms.gui.basin;

final class RosLengthTextUpdate extends PanelTask {
    RosLengthTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rosLengthField.resetText(value));
    }
}
