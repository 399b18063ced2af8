package hms.gui.basin;

/**
 * Sets the value of the owner's status field unless the owner is disposed.
 */
final class FormStatusTask implements Runnable {
    final FormPanel owner;
    private final String status;

    FormStatusTask(FormPanel owner, String status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        // The owner may be disposed before this runs. In that case the status field is not
        // touched.
        if (owner.disposed) {
            return;
        }

        owner.statusField.resetText(status);
    }
}
