package hms.gui.basin;

final class SetPorosityTextTask implements Runnable {
    final BasinElementEditor owner;
    private final String value;

    SetPorosityTextTask(BasinElementEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.porosityField.resetText(value);
    }
}
