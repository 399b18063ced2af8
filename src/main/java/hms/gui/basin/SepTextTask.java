package hms.gui.basin;

final class SepTextTask implements Runnable {
    final BasinInitPanel owner;
    private final String value;

    SepTextTask(BasinInitPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sepField.resetText(value);
    }
}
