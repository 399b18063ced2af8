package hms.gui.basin;

final class SetPlaneAreaTask implements Runnable {
    final PlaneElementPanel owner;
    private final String value;

    SetPlaneAreaTask(PlaneElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.planeAreaField.resetText(value);
    }
}
