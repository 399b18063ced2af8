package hms.gui.basin;

final class SetTrapDimensionTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetTrapDimensionTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.dimensionField.resetText(value);
    }
}
