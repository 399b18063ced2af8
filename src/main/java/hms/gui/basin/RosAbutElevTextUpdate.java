/*
 * A panel task that resets the spillway's abutment elevation field to the given text.
 */
package hms.gui.basin;

final class RosAbutElevTextUpdate extends PanelTask {
    RosAbutElevTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rosAElevField.resetText(value));
    }
}
