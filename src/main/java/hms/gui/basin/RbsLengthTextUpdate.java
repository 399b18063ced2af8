/*
 * Shows the given text in the spillway panel's rbsLengthField.
 */
package hms.gui.basin;

final class RbsLengthTextUpdate extends PanelTask {
    RbsLengthTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rbsLengthField.resetText(value));
    }
}
