/*
 * Resets the text of a CollectPanel's sideField to the given value.
 */
package hms.gui.basin;

final class SetTrapSideTask extends PanelTask {
    SetTrapSideTask(CollectPanel owner, String value) {
        super(owner, () -> owner.sideField.resetText(value));
    }
}
