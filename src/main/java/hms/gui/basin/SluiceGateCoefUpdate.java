/*
 * Resets the text of a SpillwayEditor's sluiceGateCoefField to the given value.
 */
package hms.gui.basin;

final class SluiceGateCoefUpdate extends PanelTask {
    SluiceGateCoefUpdate(SpillwayEditor owner, String value) {
        super(owner, () -> owner.sluiceGateCoefField.resetText(value));
    }
}
