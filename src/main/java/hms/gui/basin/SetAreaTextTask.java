package hms.gui.basin;

final class SetAreaTextTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetAreaTextTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.areaField.resetText(value);
    }
}
