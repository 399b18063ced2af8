/*
 * A panel task that resets the spillway's loss field to the given text.
 */
package hms.gui.basin;

final class RosLossTextUpdate extends PanelTask {
    RosLossTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rosLossField.resetText(value));
    }
}
