package hms.gui.basin;

final class SetManningTextTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetManningTextTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.manningField.resetText(value);
    }
}
