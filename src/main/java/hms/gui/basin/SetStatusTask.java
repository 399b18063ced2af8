package hms.gui.basin;

/**
 * Shows the basin model's new name in the header.
 */
final class SetStatusTask extends PanelTask {
    SetStatusTask(PlaneElementPanel owner, String value) {
        super(owner, () -> owner.statusLabel.setText(value));
    }
}
