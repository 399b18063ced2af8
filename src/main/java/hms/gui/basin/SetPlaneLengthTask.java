package hms.gui.basin;

final class SetPlaneLengthTask implements Runnable {
    final PlaneElementPanel owner;
    private final String value;

    SetPlaneLengthTask(PlaneElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.planeLengthField.resetText(value);
    }
}
