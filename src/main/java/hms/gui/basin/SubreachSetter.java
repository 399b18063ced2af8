package hms.gui.basin;

/**
 * Shows the stored number of subreaches.
 */
final class SubreachSetter implements Runnable {
    final HmuPanel owner;
    private final Integer value;

    SubreachSetter(HmuPanel owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.subreachSpinner.setValue(value);
        owner.subreachSpinner.setInitialValue(value.intValue());
    }
}
