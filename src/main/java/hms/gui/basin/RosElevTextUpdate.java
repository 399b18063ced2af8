package hms.gui.basin;

final class RosElevTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RosElevTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rosElevField.resetText(value);
    }
}
