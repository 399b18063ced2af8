package hms.gui.basin;

final class ShowBaseTempTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowBaseTempTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.baseTempField.resetText(value);
    }
}
