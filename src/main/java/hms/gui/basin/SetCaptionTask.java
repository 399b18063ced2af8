package hms.gui.basin;

/**
 * Shows the basin model's new name in the header.
 */
final class SetCaptionTask extends PanelTask {
    SetCaptionTask(CollectPanel owner, String value) {
        super(owner, () -> owner.header.setText(value));
    }
}
