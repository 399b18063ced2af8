package hms.gui.basin;

import hms.gui.editor.ModifiableTextField;

/**
 * Shows a stored length in the length field of a collector editor or a baseflow editor.
 */
final class SetLengthTextTask implements Runnable {
    final BaseDataPanel owner;
    private final String value;

    SetLengthTextTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    SetLengthTextTask(BasinElementEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        ModifiableTextField field = owner instanceof CollectPanel ? ((CollectPanel) owner).lengthField
                : ((BasinElementEditor) owner).lengthField;
        field.resetText(value);
    }
}
