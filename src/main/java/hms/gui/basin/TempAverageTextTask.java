package hms.gui.basin;

final class TempAverageTextTask implements Runnable {
    final SedimentPanel owner;
    private final String value;

    TempAverageTextTask(SedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.tempAverage.resetText(value);
    }
}
