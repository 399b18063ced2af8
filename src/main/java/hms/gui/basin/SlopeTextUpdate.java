package hms.gui.basin;

final class SlopeTextUpdate implements Runnable {
    final BasinShapePanel owner;
    private final String value;

    SlopeTextUpdate(BasinShapePanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.slopeField.resetText(value);
    }
}
