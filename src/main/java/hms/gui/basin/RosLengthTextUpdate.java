package hms.gui.basin;

final class RosLengthTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RosLengthTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rosLengthField.resetText(value);
    }
}
