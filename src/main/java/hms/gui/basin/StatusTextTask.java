package hms.gui.basin;

/**
 * Shows the meteorologic model's new name.
 */
final class StatusTextTask extends PanelTask {
    StatusTextTask(MetDataPanel owner, String value) {
        super(owner, () -> owner.nameLabel.setText(value));
    }
}
