/*
 * Shows the given text in the spillway panel's rbsCoefField.
 */
package hms.gui.basin;

final class RbsCoefTextUpdate extends PanelTask {
    RbsCoefTextUpdate(SpillwayPanel owner, String value) {
        super(owner, () -> owner.rbsCoefField.resetText(value));
    }
}
