/*
 * Shows the given text in the spillway editor's radial gate coefficient field.
 */
package hms.gui.basin;

final class RadialGateCoefUpdate extends PanelTask {
    RadialGateCoefUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.radialGateCoefField.resetText(value));
    }
}
