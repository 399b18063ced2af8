package hms.gui.basin;

/**
 * Shows one subreach when none is stored.
 */
final class SubreachDefaultSetter implements Runnable {
    final HmuPanel owner;
    private final Integer value;

    SubreachDefaultSetter(HmuPanel owner, Integer value) {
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
