/*
 * Resets the text of a SpillwayEditor's sluiceWidthField to the given value.
 */
package hms.gui.basin;

final class SluiceWidthUpdate extends PanelTask {
    SluiceWidthUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.sluiceWidthField.resetText(value));
    }
}
