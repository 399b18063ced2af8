package hms.gui.basin;

/**
 * Shows the side slope, which a triangle keeps in the dimension field.
 */
final class SetTrianSideTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetTrianSideTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.dimensionField.resetText(value);
    }
}
