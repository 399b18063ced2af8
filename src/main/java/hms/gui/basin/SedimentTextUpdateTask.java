package hms.gui.basin;

final class SedimentTextUpdateTask implements Runnable {
    final SedimentPanel owner;
    private final String value;

    SedimentTextUpdateTask(SedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.activeFactor.resetText(value);
    }
}
