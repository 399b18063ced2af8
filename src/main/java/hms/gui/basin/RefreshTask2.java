package hms.gui.basin;

/**
 * Lays out the rows again for the selected methods.
 */
final class RefreshTask2 implements Runnable {
    final SedimentParamsPanel owner;

    RefreshTask2(SedimentParamsPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.layoutComponents(true);
    }
}
