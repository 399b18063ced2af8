/*
 * Shows the given text in the spillway editor's radial trunnion height field.
 */
package hms.gui.basin;

final class RadialTrunnionHeightUpdate extends PanelTask {
    RadialTrunnionHeightUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.radialTrunnionHeightField.resetText(value));
    }
}
