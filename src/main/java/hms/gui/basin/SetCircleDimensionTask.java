package hms.gui.basin;

final class SetCircleDimensionTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetCircleDimensionTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.dimensionField.resetText(value);
    }
}
