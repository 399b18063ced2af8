/*
 * Resets the text of a CollectPanel's manningField to the given value.
 */
package hms.gui.basin;

final class SetManningTextTask extends PanelTask {
    SetManningTextTask(CollectPanel owner, String value) {
        super(owner, () -> owner.manningField.resetText(value));
    }
}
