package hms.gui.basin;

final class SetPlaneRoughTask implements Runnable {
    final PlaneElementPanel owner;
    private final String value;

    SetPlaneRoughTask(PlaneElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.planeRoughField.resetText(value);
    }
}
