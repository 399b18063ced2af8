package hms.gui.basin;

final class RbsCoefTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RbsCoefTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rbsCoefField.resetText(value);
    }
}
