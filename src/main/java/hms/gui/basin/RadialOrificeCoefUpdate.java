/*
 * Shows the given text in the spillway editor's radial orifice coefficient field.
 */
package hms.gui.basin;

final class RadialOrificeCoefUpdate extends PanelTask {
    RadialOrificeCoefUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.radialOrificeCoefField.resetText(value));
    }
}
