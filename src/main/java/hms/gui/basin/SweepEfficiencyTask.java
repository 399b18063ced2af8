package hms.gui.basin;

final class SweepEfficiencyTask implements Runnable {
    final ElementSedimentPanel owner;
    private final String value;

    SweepEfficiencyTask(ElementSedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sweepEfficiencyField.resetText(value);
    }
}
