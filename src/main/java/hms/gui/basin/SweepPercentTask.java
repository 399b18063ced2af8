package hms.gui.basin;

final class SweepPercentTask implements Runnable {
    final ElementSedimentPanel owner;
    private final String value;

    SweepPercentTask(ElementSedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sweepPercentField.resetText(value);
    }
}
