/*
 * A panel task that resets the spillway's abutment width field to the given text.
 */
package hms.gui.basin;

final class RosAbutWidthTextUpdate extends PanelTask {
    RosAbutWidthTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rosAWidthField.resetText(value));
    }
}
