/*
 * Resets the text of a SpillwayEditor's sluiceOrificeCoefField to the given value.
 */
package hms.gui.basin;

final class SluiceOrificeCoefUpdate extends PanelTask {
    SluiceOrificeCoefUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.sluiceOrificeCoefField.resetText(value));
    }
}
