package hms.gui.basin;

final class SweepIntervalTask implements Runnable {
    final ElementSedimentPanel owner;
    private final String value;

    SweepIntervalTask(ElementSedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sweepIntervalField.resetText(value);
    }
}
