package hms.gui.basin;

/**
 * Shows the element's new name.
 */
final class SetValueTask extends PanelTask {
    SetValueTask(BasinElementEditor owner, String value) {
        super(owner, () -> owner.nameLabel2.setText(value));
    }
}
