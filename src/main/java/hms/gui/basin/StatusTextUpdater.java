package hms.gui.basin;

/**
 * Shows a message from the model in the status line.
 */
final class StatusTextUpdater extends PanelTask {
    StatusTextUpdater(DivertLinearView owner, String value) {
        super(owner, () -> owner.statusLabel.setText(value));
    }
}
