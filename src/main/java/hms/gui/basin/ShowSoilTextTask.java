/*
 * Resets the text of an LgmGridPanel's soilField to the given value.
 */
package hms.gui.basin;

final class ShowSoilTextTask extends PanelTask {
    ShowSoilTextTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.soilField.resetText(value));
    }
}
