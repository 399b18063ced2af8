package hms.gui.basin;

final class RosDepthTextUpdate implements Runnable {
    final SpillwayPanel owner;
    private final String value;

    RosDepthTextUpdate(SpillwayPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rosDepthField.resetText(value);
    }
}
