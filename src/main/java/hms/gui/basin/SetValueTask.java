package hms.gui.basin;

/**
 * Shows the element's new name.
 */
final class SetValueTask implements Runnable {
    final BasinElementEditor owner;
    private final String value;

    SetValueTask(BasinElementEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.nameLabel2.setText(value);
    }
}
