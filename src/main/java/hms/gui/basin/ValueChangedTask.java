package hms.gui.basin;

/**
 * Shows the soil moisture values again after one of them changed.
 */
final class ValueChangedTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    ValueChangedTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.refreshAllValues();
    }
}
