package hms.gui.basin;

/**
 * Shows a stored length in the length field of a collector editor.
 */
final class SetLengthTextTask extends PanelTask {
    SetLengthTextTask(CollectPanel owner, String value) {
        super(owner, () -> owner.lengthField.resetText(value));
    }
}
