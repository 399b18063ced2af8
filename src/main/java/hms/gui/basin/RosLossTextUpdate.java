package hms.gui.basin;

final class RosLossTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RosLossTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rosLossField.resetText(value);
    }
}
