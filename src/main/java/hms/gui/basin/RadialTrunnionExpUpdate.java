/*
 * Shows the given text in the spillway editor's radial trunnion exponent field.
 */
package hms.gui.basin;

final class RadialTrunnionExpUpdate extends PanelTask {
    RadialTrunnionExpUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.radialTrunnionExpField.resetText(value));
    }
}
