/*
 * Shows the given text in the spillway editor's radial head exponent field.
 */
package hms.gui.basin;

final class RadialHeadExpUpdate extends PanelTask {
    RadialHeadExpUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.radialHeadExpField.resetText(value));
    }
}
