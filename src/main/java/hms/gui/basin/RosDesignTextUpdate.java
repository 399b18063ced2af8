package hms.gui.basin;

final class RosDesignTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RosDesignTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rosDesignField.resetText(value);
    }
}
