package hms.gui.basin;

final class ShowGroundMeltTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowGroundMeltTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.groundMeltField.resetText(value);
    }
}
