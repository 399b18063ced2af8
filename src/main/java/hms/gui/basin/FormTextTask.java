package hms.gui.basin;

/**
 * Sets the text of the owner's title label unless the owner is disposed.
 */
final class FormTextTask implements Runnable {
    final FormPanel owner;
    private final String text;

    FormTextTask(FormPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // The owner may be disposed before this runs. In that case the title label is not touched.
        if (owner.disposed) {
            return;
        }

        owner.titleLabel.setText(text);
    }
}
