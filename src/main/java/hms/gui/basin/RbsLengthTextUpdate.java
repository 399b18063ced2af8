package hms.gui.basin;

final class RbsLengthTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RbsLengthTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rbsLengthField.resetText(value);
    }
}
