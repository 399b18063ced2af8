/*
 * Resets the text of an LgmGridPanel's gw1Field to the given value.
 */
package hms.gui.basin;

final class ShowGw1TextTask extends PanelTask {
    ShowGw1TextTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.gw1Field.resetText(value));
    }
}
