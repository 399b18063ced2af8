/*
 * Shows the given text in the spillway editor's radial gate width field.
 */
package hms.gui.basin;

final class RadialWidthUpdate extends PanelTask {
    RadialWidthUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.radialWidthField.resetText(value));
    }
}
