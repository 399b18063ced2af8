/*
 * Resets the text of an LgmGridPanel's gw2Field to the given value.
 */
package hms.gui.basin;

final class ShowGw2TextTask extends PanelTask {
    ShowGw2TextTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw2Field.resetText(value));
    }
}
