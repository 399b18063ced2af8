/*
 * A panel task that resets the spillway's elevation field to the given text.
 */
package hms.gui.basin;

final class RosElevTextUpdate extends PanelTask {
    RosElevTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rosElevField.resetText(value));
    }
}
