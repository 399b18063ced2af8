package hms.gui.basin;

/**
 * Shows the subbasin's new name.
 */
final class ShowStatusTask extends PanelTask {
    ShowStatusTask(BasinInitPanel owner, String value) {
        super(owner, () -> owner.elementNameLabel.setText(value));
    }
}
