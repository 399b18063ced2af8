package hms.gui.basin;

final class SetPlaneSlopeTask implements Runnable {
    final PlaneElementPanel owner;
    private final String value;

    SetPlaneSlopeTask(PlaneElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.planeSlopeField.resetText(value);
    }
}
