package hms.gui.basin;

/**
 * Lays out the rows again for the selected methods.
 */
final class SedimentRefreshTask1 implements Runnable {
    final SedimentOptionsPanel owner;

    SedimentRefreshTask1(SedimentOptionsPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.updateComponents(true);
    }
}
