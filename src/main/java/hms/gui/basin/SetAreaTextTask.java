/*
 * Resets the text of a CollectPanel's areaField to the given value.
 */
package hms.gui.basin;

final class SetAreaTextTask extends PanelTask {
    SetAreaTextTask(CollectPanel owner, String value) {
        super(owner, () -> owner.areaField.resetText(value));
    }
}
