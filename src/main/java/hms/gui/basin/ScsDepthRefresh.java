package hms.gui.basin;

final class ScsDepthRefresh implements Runnable {
    final ScsMethodPanel owner;
    private final String value;

    ScsDepthRefresh(ScsMethodPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.depthField.resetText(value);
    }
}
