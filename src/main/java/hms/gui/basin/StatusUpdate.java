package hms.gui.basin;

/**
 * Shows a message from the model in the name row.
 */
final class StatusUpdate extends PanelTask {
    StatusUpdate(ReservoirPanel owner, String value) {
        super(owner, () -> owner.nameLabel.setText(value));
    }
}
