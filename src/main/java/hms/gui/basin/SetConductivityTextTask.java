package hms.gui.basin;

final class SetConductivityTextTask implements Runnable {
    final BasinElementEditor owner;
    private final String value;

    SetConductivityTextTask(BasinElementEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.conductivityField.resetText(value);
    }
}
