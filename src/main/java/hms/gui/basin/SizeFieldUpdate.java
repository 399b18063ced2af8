package hms.gui.basin;

/**
 * Shows the stored sizes of the selected shape.
 */
final class SizeFieldUpdate implements Runnable {
    final BasinShapePanel owner;

    SizeFieldUpdate(BasinShapePanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.updateSizeFields(true);
    }
}
