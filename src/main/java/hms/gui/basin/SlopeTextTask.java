package hms.gui.basin;

final class SlopeTextTask implements Runnable {
    final ReachChannelPanel owner;
    private final String value;

    SlopeTextTask(ReachChannelPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.slopeField.resetText(value);
    }
}
