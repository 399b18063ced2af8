package hms.gui.basin;

/**
 * Shows a message from the model in the status line.
 */
final class StatusTask extends PanelTask {
    StatusTask(ElementSedimentPanel owner, String value) {
        super(owner, () -> owner.label.setText(value));
    }
}
