package hms.gui.basin;

final class RosAbutWidthTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RosAbutWidthTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rosAWidthField.resetText(value);
    }
}
