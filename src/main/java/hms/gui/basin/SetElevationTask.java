package hms.gui.basin;

final class SetElevationTask implements Runnable {
    final TempIndexPanel owner;
    private final String value;

    SetElevationTask(TempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.elevationField.resetText(value);
    }
}
