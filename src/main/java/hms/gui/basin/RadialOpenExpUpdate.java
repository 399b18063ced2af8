/*
 * Shows the given text in the spillway editor's radial opening exponent field.
 */
package hms.gui.basin;

final class RadialOpenExpUpdate extends PanelTask {
    RadialOpenExpUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.radialOpenExpField.resetText(value));
    }
}
