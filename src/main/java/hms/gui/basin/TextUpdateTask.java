package hms.gui.basin;

/**
 * Sets the text of the owner's text field.
 */
final class TextUpdateTask implements Runnable {
    final PanelOwner owner;
    private final String text;

    TextUpdateTask(PanelOwner owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Skipped when the owner is disposed, since it may have released its state.
        if (owner.disposed) {
            return;
        }

        owner.textField.setText(text);
    }
}
