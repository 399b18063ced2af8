/*
 * Resets the text of a BasinInitPanel's sepField to the given value.
 */
package hms.gui.basin;

final class SepTextTask extends PanelTask {
    SepTextTask(BasinInitPanel owner, String value) {
        super(owner, () -> owner.sepField.resetText(value));
    }
}
