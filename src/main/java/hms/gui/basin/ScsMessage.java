package hms.gui.basin;

/**
 * Shows the meteorologic model's new name.
 */
final class ScsMessage extends PanelTask {
    ScsMessage(ScsMethodPanel owner, String value) {
        super(owner, () -> owner.nameLabel.setText(value));
    }
}
