/*
 * A panel task that resets the spillway's depth field to the given text.
 */
package hms.gui.basin;

final class RosDepthTextUpdate extends PanelTask {
    RosDepthTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rosDepthField.resetText(value));
    }
}
