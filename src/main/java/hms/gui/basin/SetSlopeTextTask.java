package hms.gui.basin;

final class SetSlopeTextTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetSlopeTextTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.slopeField.resetText(value);
    }
}
