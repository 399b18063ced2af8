package hms.gui.basin;

/**
 * Sets the value of the owner's value field unless the owner is disposed.
 */
final class FormRefreshTask implements Runnable {
    final FormPanel owner;
    private final String text;

    FormRefreshTask(FormPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // The owner may be disposed before this runs. In that case the value field is not touched.
        if (owner.disposed) {
            return;
        }

        owner.valueField.resetText(text);
    }
}
