package hms.gui.basin;

final class SedimentLabelUpdateTask implements Runnable {
    final SedimentPanel owner;
    private final String value;

    SedimentLabelUpdateTask(SedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.siltRetention.resetText(value);
    }
}
