package hms.gui.basin;

final class RosAbutElevTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RosAbutElevTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rosAElevField.resetText(value);
    }
}
